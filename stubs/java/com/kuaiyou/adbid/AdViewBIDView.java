// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
// The banner fills itself with the placeholder once it is first attached to a window.
package com.kuaiyou.adbid;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.kuaiyou.interfaces.OnAdViewListener;

import stubs.ads.StubAds;

public class AdViewBIDView extends FrameLayout {
    private final String key;
    private OnAdViewListener listener;

    public AdViewBIDView(Activity activity, String key, int adType, boolean closeable) {
        super(activity);
        this.key = key;
        StubAds.onFirstAttach(this, new Runnable() {
            @Override
            public void run() {
                fill();
            }
        });
    }

    public void setReFreshTime(int seconds) {
    }

    public void setShowCloseBtn(boolean show) {
    }

    public void setOnAdViewListener(OnAdViewListener listener) {
        this.listener = listener;
    }

    private void fill() {
        final View self = this;
        if (listener == null) {
            return;
        }
        if (StubAds.noFill("kuaiyou")) {
            listener.onAdRecieveFailed(self, "no fill");
            return;
        }
        StubAds.show(this, StubAds.title("kuaiyou", key), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(self);
                }
            }
        });
        listener.onAdRecieved(self);
        listener.onAdDisplayed(self);
    }
}
