package com.obvelia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.LoadingVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** The video-reward entry cards open the video page with the network's name and the slot's ad id. */
@RunWith(RobolectricTestRunner.class)
public class VideoEntryTest {

    private static Intent tap(Activity activity, LinearLayout card) {
        card.findViewById(R.id.videoitem_rightimg).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entryCardsCarryNameAndAdId() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        AdListener listener = new AdListener() {
            public void onAdReceive(String adid, String type) {
                events.add("receive " + adid + " " + type);
            }

            public void onAdFailed(String adid, String type, String message) {
                events.add("failed " + adid);
            }

            public void onAdClick(String adid, String type) {
            }

            public void onAdClose(String adid, String type) {
            }
        };
        LinearLayout ky = new LinearLayout(activity);
        new TP_KYYsUtil().showKY_VideoAd(activity, ky, "ky-7", listener);
        Intent kyVideo = tap(activity, ky);
        assertEquals(LoadingVideoActivity.class.getName(), kyVideo.getComponent().getClassName());
        assertEquals("KUIYOU", kyVideo.getStringExtra("name"));
        assertEquals("ky-7", kyVideo.getStringExtra("adid"));

        LinearLayout yumi = new LinearLayout(activity);
        TP_YUMI_Util.getInstance().showYUMI_NativeAd(activity, yumi, "ym-3", listener);
        Intent yumiVideo = tap(activity, yumi);
        assertEquals(LoadingVideoActivity.YUMI, yumiVideo.getStringExtra("name"));
        assertEquals("ym-3", yumiVideo.getStringExtra("adid"));
        assertEquals("[receive ym-3 " + TP_YUMI_Util.TYPE_YUMI + "]", events.toString());
    }

    /** A Kuaiyou video that does not load closes the loading page with a message. */
    @Test
    public void kuaiyouVideoThatFailsClosesTheLoadingPage() {
        System.setProperty(StubAds.NO_FILL, "kuaiyou");
        try {
            Intent intent = new Intent().putExtra("name", LoadingVideoActivity.KUIYOU).putExtra("adid", "ky-7");
            Activity loading = Robolectric.buildActivity(LoadingVideoActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(loading.isFinishing());
            assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty(StubAds.NO_FILL);
        }
    }
}
