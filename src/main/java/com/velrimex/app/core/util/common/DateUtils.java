/*
 * Formats and parses dates in the default locale, and turns a date into a weekday name or a
 * yesterday, today or tomorrow label; toDayLabel builds on getStartOfDay, format and getDayOfWeek.
 */
package com.velrimex.app.core.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析以及星期、昨天/今天/明天等显示用文字。
 */
public class DateUtils {

    /** 服务端预报日期的格式，与 forecast.date 按字符串比较 */
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_TIME = "HH:mm";
    public static final String PATTERN_DISPLAY_DATE = "MM/dd";
    public static final String PATTERN_COMPACT = "M/d";

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(Date date, String pattern) {
        // Each call builds a new formatter, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按 pattern 解析；格式不符时抛出 IllegalArgumentException。
     */
    public static Date parse(String source, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(source);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Cannot parse \"" + source + "\" with " + pattern, e);
        }
    }

    /**
     * 周一 … 周日
     */
    public static String getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives index 0
        // for Sunday through 6 for Saturday.
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * 今天 00:00:00.000
     */
    public static Calendar getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 昨天、今天、明天，其余日期显示星期。
     */
    public static String toDayLabel(Date date) {
        String target = format(date, PATTERN_DATE);
        Calendar day = getStartOfDay();
        // Starts one day back, and each loop pass compares and then steps forward a day, so the
        // three labels line up with yesterday, today and tomorrow; add rolls over month and year
        // ends.
        day.add(Calendar.DAY_OF_YEAR, -1);
        for (String label : new String[]{"昨天", "今天", "明天"}) {
            // Comparing yyyy-MM-dd strings ignores the time of day, so any moment tomorrow gets
            // the tomorrow label, while a date two days away matches none of the three and falls
            // through to its weekday.
            if (format(day.getTime(), PATTERN_DATE).equals(target)) {
                return label;
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return getDayOfWeek(date);
    }
}
