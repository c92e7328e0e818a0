// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// The interstitial shows as a dialog holding the placeholder; a tap clicks, closing the dialog dismisses the ad.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import stubs.ads.StubAds;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private Dialog dialog;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public static void setAppSid(Context context, String sid) {
        AdView.appSid = sid;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("baidu")) {
                    listener.onAdFailed("no fill");
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready || dialog != null) {
            return;
        }
        final InterstitialAd self = this;
        dialog = new Dialog(activity);
        View ad = StubAds.placeholder(activity, StubAds.title("baidu", adPlaceId));
        StubAds.onClick(ad, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick(self);
                }
            }
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                ready = false;
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        listener = null;
    }
}
