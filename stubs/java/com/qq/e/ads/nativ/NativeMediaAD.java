// Stand-in for the GDT (com.qq.e) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "gdt"; not the vendor's code.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

public class NativeMediaAD {
    private final String posId;
    private final NativeMediaADListener listener;

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, int errorCode);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);
    }

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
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
                List<NativeMediaADData> list = new ArrayList<NativeMediaADData>();
                list.add(new NativeMediaADData(posId, listener));
                listener.onADLoaded(list);
            }
        });
    }
}
