package com.evvalio.unlock.boss.client.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evvalio.unlock.boss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The high-price sort bar: the arrow a tap shows is the order the list is asked for. */
@RunWith(RobolectricTestRunner.class)
public class HighPickTaskTopBannerTest {

    @Test
    public void theUpArrowAsksForAscendingAndTheSecondTapForDescending() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HighPickTaskTopBanner banner = new HighPickTaskTopBanner(activity);
        final List<String> calls = new ArrayList<>();
        banner.setHighPickTaskTopBannerListener(new HighPickTaskTopBanner.HighPickTaskTopBannerListener() {
            public void OnClickZongHe() { calls.add("综合"); }
            public void OnClickJiaGeSheng() { calls.add("价格升"); }
            public void OnClickJiaGeJiang() { calls.add("价格降"); }
            public void OnClickZuiReSheng() { calls.add("最热升"); }
            public void OnClickZuiReJiang() { calls.add("最热降"); }
            public void OnClickNanDuSheng() { calls.add("难度升"); }
            public void OnClickNanDuJiang() { calls.add("难度降"); }
            public void OnClickSaiXuan(List<String> list) { calls.add("筛选"); }
        });
        int[] taps = {R.id.zui_re, R.id.zui_re, R.id.jia_ge, R.id.jia_ge, R.id.nan_du};
        for (int id : taps) {
            banner.findViewById(id).performClick();
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(List.of("最热升", "最热降", "价格升", "价格降", "难度降"), calls);
    }
}
