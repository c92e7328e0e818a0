// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

public class NativeAD {
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, int errorCode);
    }

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Serves one ad whatever the count asked for. */
    public void loadAD(int count) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("gdt")) {
                    listener.onNoAD(StubAds.NO_FILL_CODE);
                    return;
                }
                List<NativeADDataRef> list = new ArrayList<NativeADDataRef>();
                list.add(new Ad(posId));
                listener.onADLoaded(list);
            }
        });
    }

    static class Ad implements NativeADDataRef {
        final String posId;
        boolean exposed;
        int clicks;

        Ad(String posId) {
            this.posId = posId;
        }

        public String getTitle() {
            return StubAds.title("gdt", posId);
        }

        public String getDesc() {
            return getTitle();
        }

        public String getIconUrl() {
            return StubAds.imageUrl();
        }

        public String getImgUrl() {
            return StubAds.imageUrl();
        }

        public int getAPPStatus() {
            return 0;
        }

        public void onExposured(View view) {
            exposed = true;
        }

        public void onClicked(View view) {
            clicks++;
        }

        @Override
        public String toString() {
            return getTitle();
        }
    }
}
