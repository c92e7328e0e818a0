// Stand-in for the iFlytek voiceads ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "iflytek"; not the vendor's code.
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

public class IFLYNativeAd {
    private final String adUnitId;
    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /** Serves one ad whatever the count asked for. */
    public void loadAd(int count) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StubAds.noFill("iflytek")) {
                    listener.onAdFailed(new AdError(AdError.NO_FILL));
                    return;
                }
                List<NativeADDataRef> list = new ArrayList<NativeADDataRef>();
                list.add(new NativeADDataRef() {
                    public String getTitle() {
                        return StubAds.title("iflytek", adUnitId);
                    }

                    public String getIcon() {
                        return StubAds.imageUrl();
                    }

                    public String getImage() {
                        return StubAds.imageUrl();
                    }

                    public boolean onExposured(View view) {
                        return true;
                    }

                    public boolean onClicked(View view) {
                        return true;
                    }
                });
                listener.onADLoaded(list);
            }
        });
    }
}
