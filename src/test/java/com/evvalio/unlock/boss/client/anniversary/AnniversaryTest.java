package com.evvalio.unlock.boss.client.anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.EarnLoopTest;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/**
 * The home carousel's 周年庆 banner opens the anniversary page, whose date check stays in force: past its 2017 dates
 * the page says the event is over and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {

    @Test
    public void homeBannerOpensThePageWhichClosesOnceTheEventIsOver() throws Exception {
        LocalServers.start();
        final List<Object> done = new ArrayList<>();
        UserLogic.getInstance(RuntimeEnvironment.getApplication()).handyRegister(new UserLogic.Callback() {
            public void onSuccess(User user) {
                done.add(user);
            }

            public void onFailure(String error) {
                done.add(error);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
        Activity home = Robolectric.buildActivity(BossMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BossMainActivity.class).putExtra("open_type", "type_home")).setup().get();
        ViewGroup carousel = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_ad_rl_new)).getChildAt(0);
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        View banner = null;
        for (int i = 0; banner == null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (page instanceof NetworkImageView && "http://static.example/banner/anniversary.png".equals(((NetworkImageView) page).getImageURL())) {
                    banner = page;
                }
            }
        }
        banner.performClick();
        AnniversaryActivity page = (AnniversaryActivity) EarnLoopTest.start(shadowOf(home).getNextStartedActivity());
        end = System.currentTimeMillis() + 15000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
        assertEquals("该活动已结束", ShadowToast.getTextOfLatestToast());
    }
}
