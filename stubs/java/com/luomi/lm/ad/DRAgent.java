// Stand-in for the Luomi ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "luomi"; not the vendor's code.
// The ad view is handed over with OnLoadAd, then OnSuccess; a tap reports onClick.
package com.luomi.lm.ad;

import android.app.Activity;
import android.view.View;

import stubs.ads.StubAds;

public class DRAgent {
    private static final DRAgent INSTANCE = new DRAgent();

    public static DRAgent getInstance() {
        return INSTANCE;
    }

    public void getAdvertisementViewa(final Activity activity, final ADType type, boolean fullScreen, final IAdSuccessBack back) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (back == null) {
                    return;
                }
                if (StubAds.noFill("luomi")) {
                    back.onError("no fill");
                    return;
                }
                View ad = StubAds.placeholder(activity, StubAds.title("luomi", type.name()));
                StubAds.onClick(ad, new Runnable() {
                    @Override
                    public void run() {
                        back.onClick("click");
                    }
                });
                back.OnLoadAd(ad);
                back.OnSuccess("success");
            }
        });
    }

    public void onPause(Activity activity) {
    }
}
