package com.jalbedor.sdk;

import android.content.Context;
import android.webkit.WebSettings;

/** The publisher id the AdView was given, and the user agent the SDK's requests carry. */
public final class Utils {
    public static String APP_KEY = "";

    private Utils() {
    }

    public static String getDefaultUserAgentString(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception noWebView) {
            return System.getProperty("http.agent", "");
        }
    }
}
