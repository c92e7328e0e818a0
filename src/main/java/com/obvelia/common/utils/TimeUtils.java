package com.obvelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date and the current time as text, weekday names, and day comparisons.
 */
public class TimeUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today, "yyyy-MM-dd".
     */
    public static String getDateForCurrent() {
        return getDateForCurrent("yyyy-MM-dd");
    }

    public static String getDateForCurrent(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * The day n days before today, "yyyy-MM-dd".
     */
    public static String getTheDayBeforeDay(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /**
     * Now, "HH:mm:ss".
     */
    public static String getCurrTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or millis) text shortened to "yyyy-MM-dd HH:mm"; other text as given.
     */
    public static String getChangeDateFormat(String date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            return out.format(DateUtils.parse(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            try {
                return out.format(new Date(Long.parseLong(date.trim())));
            } catch (NumberFormatException e2) {
                return date;
            }
        }
    }

    /**
     * Time of day, "HH:mm".
     */
    public static String getChangeTimeFormat(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Weekday name, "星期一" … "星期日".
     */
    public static String getChangeWeekFormat(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        return DateUtils.startOfDay(new Date(millis1)) == DateUtils.startOfDay(new Date(millis2));
    }

    /**
     * True when currDate is another day than lastDate, both "y<sep>M<sep>d"; an unreadable
     * lastDate (none stored yet) counts as a change.
     */
    public static boolean judgeIfDateChange(String lastDate, String currDate, String separator) {
        int[] last = toParts(lastDate, separator);
        int[] curr = toParts(currDate, separator);
        if (last == null) {
            return true;
        }
        if (curr == null) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            if (curr[i] != last[i]) {
                return true;
            }
        }
        return false;
    }

    private static int[] toParts(String date, String separator) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split(java.util.regex.Pattern.quote(separator));
        if (parts.length < 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
