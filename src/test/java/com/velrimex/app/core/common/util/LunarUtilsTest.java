/*
 * Checks the lunar names given to Gregorian dates: festival days, a leap month, and the last day
 * of the twelfth month, including one where that month ends on its 29th.
 */
package com.velrimex.app.core.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarUtilsTest {

    /**
     * The month argument is 1-based and is turned into Calendar's 0-based month; noon keeps the
     * instant well away from a day boundary.
     */
    private static String lunar(int year, int month, int day) {
        return LunarUtils.getLunarDate(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
    }

    @Test
    public void namesKnownLunarDates() {
        assertEquals("正月初一", lunar(2024, 2, 10)); // 春节
        assertEquals("五月初五", lunar(2023, 6, 22)); // 端午
        assertEquals("八月十五", lunar(2024, 9, 17)); // 中秋
        assertEquals("闰六月初一", lunar(2025, 7, 25));
        assertEquals("冬月二十", lunar(2024, 1, 1));
        assertEquals("腊月三十", lunar(2024, 2, 9)); // 除夕
        assertEquals("腊月廿九", lunar(2025, 1, 28)); // 除夕
    }
}
