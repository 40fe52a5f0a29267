// Stand-in for com.lib.core's TimeUtil (the app maker's own library, not available): date formatting and parsing.
package com.lib.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String datePattern = "yyyy-MM-dd";
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date parseDate(String time, String pattern) {
        if (time == null || pattern == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses a {@link #dateTimePattern} (or {@link #datePattern}) text; unparsable text gives the epoch. */
    public static Calendar parseCalendar(String time) {
        Date date = parseDate(time, dateTimePattern);
        if (date == null) date = parseDate(time, datePattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date != null ? date.getTime() : 0L);
        return calendar;
    }

    /**
     * Formats a time relative to now: 刚刚 / N分钟前 / N小时前 (today), 昨天 HH:mm, MM-dd HH:mm (this year),
     * else yyyy-MM-dd. Text that does not parse with the pattern is returned unchanged.
     */
    public static String formatRelativeDateString(String time, String pattern) {
        Date date = parseDate(time, pattern);
        if (date == null) return time == null ? "" : time;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (diff >= 0 && sameYear && dayDiff == 0) {
            if (diff < 60 * 1000L) return "刚刚";
            if (diff < 3600 * 1000L) return (diff / (60 * 1000L)) + "分钟前";
            return (diff / (3600 * 1000L)) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + formatDate(date, "HH:mm");
        }
        if (sameYear) return formatDate(date, "MM-dd HH:mm");
        return formatDate(date, datePattern);
    }
}
