// Stand-in for the iFlytek ad SDK (its obfuscated name for the SDK's log); not the vendor's code.
package com.iflytek.voiceads.g;

public final class l {
    private l() {
    }

    /** Debug log. */
    public static void f(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** Error log. */
    public static void a(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
