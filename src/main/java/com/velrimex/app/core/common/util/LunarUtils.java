/*
 * Formats a date as a Chinese lunar month and day with the ICU ChineseCalendar, prefixing leap
 * months and naming days in the traditional style.
 */
package com.velrimex.app.core.common.util;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * 农历日期，历法计算交给系统的 ChineseCalendar（API 24+）。
 */
public class LunarUtils {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_PREFIXES = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 今天的农历月日，不带“农历”前缀，如“十月廿三”、“闰六月初一”。
     */
    public static String getLunarDate() {
        return getLunarDate(new Date());
    }

    static String getLunarDate(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        // MONTH is zero-based, so index 0 selects the first month's name.
        return leap + MONTH_NAMES[month] + "月" + getDayName(day);
    }

    /**
     * 初一…初十、十一…十九、二十、廿一…廿九、三十
     */
    private static String getDayName(int day) {
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Day 23 gives prefix index 2 and digit index 2, which is 廿 followed by 三; days 20 and 30
        // are returned above because this formula would pair the 十 and 廿 prefixes with 十.
        return DAY_PREFIXES[(day - 1) / 10] + DIGITS[(day - 1) % 10];
    }
}
