/*
 * Checks the DateUtils patterns for parsing and formatting, the Chinese weekday names, and the day
 * labels worked out relative to the start of today.
 */
package com.velrimex.app.core.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void parsesAndFormatsThePatternsCallersUse() {
        Date date = DateUtils.parse("2024-02-10", DateUtils.PATTERN_DATE);
        assertEquals("2024-02-10", DateUtils.format(date, DateUtils.PATTERN_DATE));
        assertEquals("02/10", DateUtils.format(date, DateUtils.PATTERN_DISPLAY_DATE));
        assertEquals("2/10", DateUtils.format(date, DateUtils.PATTERN_COMPACT));
        // Adds 8 h 5 min to the parsed date's local midnight, that is 485 minutes × 60,000 ms,
        // giving 08:05.
        assertEquals("08:05", DateUtils.format(new Date(date.getTime() + (8 * 60 + 5) * 60_000L), DateUtils.PATTERN_TIME));
        // A string in a different layout must throw IllegalArgumentException rather than yield a
        // date.
        assertThrows(IllegalArgumentException.class, () -> DateUtils.parse("02/10", DateUtils.PATTERN_DATE));
    }

    @Test
    public void namesWeekDaysInChinese() {
        // 2024-02-10 是周六
        String[] expected = {"周六", "周日", "周一", "周二", "周三", "周四", "周五"};
        // Seven days in a row from a known Saturday cover each weekday once, and the day numbers
        // 10 to 16 stay two digits long.
        for (int i = 0; i < expected.length; i++) {
            Date date = DateUtils.parse("2024-02-" + (10 + i), DateUtils.PATTERN_DATE);
            assertEquals(expected[i], DateUtils.getDayOfWeek(date));
        }
    }

    @Test
    public void startOfDayIsTodaysMidnightAndDayLabelsAreRelativeToIt() {
        Calendar start = DateUtils.getStartOfDay();
        assertEquals(DateUtils.format(new Date(), DateUtils.PATTERN_DATE), DateUtils.format(start.getTime(), DateUtils.PATTERN_DATE));
        // The sum of the time fields is zero only when each of them is zero.
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) + start.get(Calendar.SECOND) + start.get(Calendar.MILLISECOND));

        // 23:00 today is still today. The steps that follow go back one day, forward two, then
        // forward one more to the day after tomorrow, which falls back to the weekday name.
        start.add(Calendar.HOUR_OF_DAY, 23);
        assertEquals("今天", DateUtils.toDayLabel(start.getTime()));
        start.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", DateUtils.toDayLabel(start.getTime()));
        start.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals("明天", DateUtils.toDayLabel(start.getTime()));
        start.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(DateUtils.getDayOfWeek(start.getTime()), DateUtils.toDayLabel(start.getTime()));
    }
}
