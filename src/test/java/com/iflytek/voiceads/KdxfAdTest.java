package com.iflytek.voiceads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_KDXFAdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** iFlytek's banner and native ad as the app shows them (TP_KDXFAdUtil): the served ad lands in the container, a tap is reported. */
@RunWith(RobolectricTestRunner.class)
public class KdxfAdTest {

    @Test
    public void bannerAndNativeAdShowTheServedAdAndReportATap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        AdListener listener = new AdListener() {
            public void onAdReceive(String adid, String type) {
                events.add("receive " + type);
            }

            public void onAdFailed(String adid, String type, String message) {
                events.add("failed " + message);
            }

            public void onAdClick(String adid, String type) {
                events.add("click " + type);
            }

            public void onAdClose(String adid, String type) {
            }
        };
        FrameLayout banner = new FrameLayout(activity);
        new TP_KDXFAdUtil().showKDXFBanner("kan-1", banner, activity, listener);
        FrameLayout nativeAd = new FrameLayout(activity);
        new TP_KDXFAdUtil().showNativeAdView(activity, "nav-1", nativeAd, null, listener);
        ShadowLooper.idleMainLooper();

        IFLYBannerAd ad = (IFLYBannerAd) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(1, ad.getChildCount());
        assertEquals("iflytek ad nav-1", ((TextView) nativeAd.findViewById(R.id.mm_ad_title)).getText().toString());
        nativeAd.performClick();
        assertTrue(events.contains("receive TYPE_KDXF_BANNER"));
        assertEquals("click TYPE_KDXF_NAV", events.get(events.size() - 1));
        assertTrue(events.contains("receive TYPE_KDXF_NAV"));
    }
}
