// Shared part of the share and sign-in SDK stand-ins in stubs/ (no vendor's code): the setting that gives their result.
// System property stubs.share.result: unset, empty or "cancel" = the user cancels (the default); "error" = the platform
// reports an error; anything else = success, the value (a JSON object, e.g. {"openid":"1","access_token":"t",
// "expires_in":"3600","nickname":"n"}) being the data the platform hands back.
package stubs.share;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Iterator;

public final class StubShare {
    public static final String RESULT = "stubs.share.result";
    public static final int CANCEL = 0;
    public static final int ERROR = 1;
    public static final int COMPLETE = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubShare() {
    }

    public static int outcome() {
        String v = value();
        if (v.isEmpty() || v.equalsIgnoreCase("cancel")) {
            return CANCEL;
        }
        return v.equalsIgnoreCase("error") ? ERROR : COMPLETE;
    }

    public static String value() {
        return System.getProperty(RESULT, "").trim();
    }

    /** The success data as a JSON object (a value that is no JSON object comes as {"result": value}). */
    public static JSONObject json() {
        try {
            return new JSONObject(value());
        } catch (Exception e) {
            JSONObject o = new JSONObject();
            try {
                o.put("result", value());
            } catch (Exception ignored) {
            }
            return o;
        }
    }

    public static android.os.Bundle bundle() {
        android.os.Bundle b = new android.os.Bundle();
        JSONObject o = json();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            b.putString(k, o.optString(k));
        }
        return b;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
