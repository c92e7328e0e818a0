// Shared part of the ad and offer-wall SDK stand-ins in stubs/ (no vendor's code): the no-fill setting, the
// one plain placeholder ad they serve (text from the request's slot, image URL from a setting) and the main thread.
package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StubAds {
    /** System property: "all" (or "true") or a comma list of SDK names (gdt, baidu, bytedance, adhub, uniplay,
     * kuaiyou, luomi, ak, yumi, iflytek; "wall" for every offer wall) that answer no-fill instead of the placeholder ad. */
    public static final String NO_FILL = "stubs.ads.nofill";
    /** System property: image URL the placeholder ads report (empty when not set). */
    public static final String IMAGE = "stubs.ads.image";
    /** Error code handed to no-fill callbacks. */
    public static final int NO_FILL_CODE = 5004;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    public static boolean noFill(String sdk) {
        String v = System.getProperty(NO_FILL, "").trim();
        if (v.equalsIgnoreCase("all") || v.equalsIgnoreCase("true")) {
            return true;
        }
        for (String s : v.split(",")) {
            if (s.trim().equalsIgnoreCase(sdk)) {
                return true;
            }
        }
        return false;
    }

    public static String title(String sdk, String slot) {
        return sdk + " ad " + (slot == null ? "" : slot);
    }

    public static String imageUrl() {
        return System.getProperty(IMAGE, "");
    }

    /** The plain placeholder view of one ad: grey box with its text. */
    public static TextView placeholder(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.LTGRAY);
        v.setTextColor(Color.BLACK);
        v.setMinHeight(100);
        return v;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /** An offer wall's page: a dialog holding the placeholder (shown only over an Activity); returns it or null. */
    public static android.app.Dialog showWall(Context context, String text) {
        if (!(context instanceof android.app.Activity) || noFill("wall")) {
            return null;
        }
        android.app.Dialog d = new android.app.Dialog(context);
        d.setContentView(placeholder(context, text));
        d.show();
        return d;
    }

    /** Adds the placeholder of one ad to an ad view, as wide as the view; a click runs onClick (the SDK's click callbacks). */
    public static void show(android.view.ViewGroup adView, String text, Runnable onClick) {
        View v = placeholder(adView.getContext(), text);
        onClick(v, onClick);
        adView.addView(v, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Posts r to the main thread the first time the view is attached to a window (a banner asks for its ad then). */
    public static void onFirstAttach(View view, final Runnable r) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Click on the placeholder: run r (the SDK's click callbacks). */
    public static void onClick(View v, final Runnable r) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r.run();
            }
        });
    }
}
