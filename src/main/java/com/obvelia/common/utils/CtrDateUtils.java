package com.obvelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-and-time texts and the gaps between two moments in days, hours or seconds.
 */
public class CtrDateUtils {

    /**
     * Date of a "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH" text; null when it
     * can't be read.
     */
    public static Date ConverHourStringToDate(String text) {
        try {
            return DateUtils.parse(text, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH");
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the millis.
     */
    public static String ConverLongToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Calendar days from startDate to endDate.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        return DateUtils.getGapCount(startDate, endDate);
    }

    /**
     * Whole hours from startDate to endDate.
     */
    public static int getGapHourCount(Date startDate, Date endDate) {
        return (int) ((endDate.getTime() - startDate.getTime()) / (60 * 60 * 1000));
    }

    /**
     * Whole seconds from startMillis to endMillis.
     */
    public static long getGapSecondCount(long startMillis, long endMillis) {
        return (endMillis - startMillis) / 1000;
    }
}
