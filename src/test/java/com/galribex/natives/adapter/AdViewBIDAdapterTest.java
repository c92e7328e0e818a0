package com.galribex.natives.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.natives.NativeAdInfo;
import com.galribex.util.obj.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The bid network's native adapter: registered, requested through its manager, ads mapped to NativeAdInfo. */
@RunWith(RobolectricTestRunner.class)
public class AdViewBIDAdapterTest {

    private static b ration() {
        b ration = new b();
        ration.key = "app";
        ration.key2 = "slot";
        ration.aA = "feed";
        return ration;
    }

    @Test
    public void registeredAdapterDeliversTheNetworksAdsToItsManager() throws Exception {
        com.galribex.a_2 registry = new com.galribex.a_2();
        AdViewBIDAdapter.load(registry);
        AdViewAdapter adapter = (AdViewAdapter) registry.b("998_native").newInstance();
        final List<Object> returned = new ArrayList<>();
        AdViewManager manager = new AdViewManager(Robolectric.setupActivity(Activity.class), "feed", 1, new AdViewManager.NativeListener() {
            public void onAdReturned(String key, List ads) {
                returned.addAll(ads);
            }

            public void onAdFailed(String key) {
            }

            public void onAdStatusChange(String key, int code) {
            }
        });
        adapter.initAdapter(manager, ration());
        adapter.handle();
        ShadowLooper.idleMainLooper();
        assertEquals("slot-1", ((NativeAdInfo) returned.get(0)).getId());
    }
}
