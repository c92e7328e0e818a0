package com.jalbedor.sdk;

/** The splash ad's trackers ("～"-separated URLs) for each download/install step, and its deep link. */
public class SplashADInfo {
    public static String downloadstart = "";
    public static String downloadcomplete = "";
    public static String installstart = "";
    public static String installcomplete = "";
    public static String dplink = "";
}
