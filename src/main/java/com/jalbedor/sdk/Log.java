package com.jalbedor.sdk;

/** The SDK's debug log. */
final class Log {
    private Log() {
    }

    static void d(String msg) {
        android.util.Log.d("jalbedor", msg);
    }
}
