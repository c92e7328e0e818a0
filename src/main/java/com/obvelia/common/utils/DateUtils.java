package com.obvelia.common.utils;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between dates, their text forms ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "HH:mm")
 * and milliseconds, and date-window checks.
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses text in the first of the formats that reads the whole of it.
     */
    static Date parse(String text, String... formats) throws ParseException {
        if (text == null) {
            throw new ParseException("null date", 0);
        }
        for (String format : formats) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date date = sdf.parse(text.trim(), pos);
            if (date != null && pos.getIndex() == text.trim().length()) {
                return date;
            }
        }
        throw new ParseException("Unparseable date: " + text, 0);
    }

    /**
     * Day of the millis, "yyyy-MM-dd".
     */
    public static String ConverLongToStringDate(long millis) {
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Millis of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text; 0 when it can't be read.
     */
    public static long ConverStringDataToLong(String text) {
        Date date = ConverStringDateToDate(text);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Date of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text; null when it can't be read.
     */
    public static Date ConverStringDateToDate(String text) {
        try {
            return parse(text, DAY_TIME, DAY);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A time of day, "HH:mm:ss" or "HH:mm"; null when it can't be read.
     */
    public static Date ConverStringDateToDatess(String text) {
        try {
            return parse(text, "HH:mm:ss", "HH:mm");
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Date of a "yyyy-MM-dd" text; null when it can't be read.
     */
    public static Date ConverStringToDate(String text) {
        try {
            return parse(text, DAY);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when now is outside the window start..end ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"
     * or "yyyy-MM-dd"; a day-only end takes in the whole day).
     */
    public static boolean IsOutOfDate(String start, String end) throws ParseException {
        Date startDate = parse(start, DAY_TIME, "yyyy-MM-dd HH:mm", DAY);
        Date endDate = parse(end, DAY_TIME, "yyyy-MM-dd HH:mm", DAY);
        long endMillis = endDate.getTime();
        if (end.trim().length() <= 10) {
            endMillis += 24L * 60 * 60 * 1000 - 1;
        }
        long now = System.currentTimeMillis();
        return now < startDate.getTime() || now > endMillis;
    }

    /**
     * True when date is outside start..end (ends included), all three read with format.
     */
    public static boolean IsOutOfDate(String start, String date, String end, String format) throws ParseException {
        long s = parse(start, format).getTime();
        long d = parse(date, format).getTime();
        long e = parse(end, format).getTime();
        return d < s || d > e;
    }

    /**
     * Calendar days from startDate to endDate (negative when endDate is earlier).
     */
    public static int getGapCount(Date startDate, Date endDate) {
        return (int) Math.round((startOfDay(endDate) - startOfDay(startDate)) / (24.0 * 60 * 60 * 1000));
    }

    static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Whether a dialog can be shown over activity: it exists and is not finishing.
     */
    public static boolean isdialogShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
