package com.jalbedor.sdk;

/** The pop-up ads' trackers ("～"-separated URLs) for each download/install step (the second ad's end in 1). */
public class PopAdObject {
    public static String downloadcomplete = "";
    public static String installstart = "";
    public static String installcomplete = "";
    public static String downloadstart1 = "";
    public static String downloadcomplete1 = "";
    public static String installstart1 = "";
    public static String installcomplete1 = "";
}
