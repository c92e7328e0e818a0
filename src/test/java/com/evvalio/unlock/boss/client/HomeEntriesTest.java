package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.MakeMoneyNewActivity;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.TreeSet;

/** The home page's entries: the activity centre, the boss college and the make-money guide, on the online config. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    @Test
    public void activityCentreListsItsEntriesAndOpensOne() {
        Activity centre = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.recycler_view);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount()); // two entries and the bottom grid
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(NoticeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://static.example/center/1.html", web.getStringExtra(NoticeWebActivity.LINKURL));
    }

    /** The centre's ticker shows each of its two notices in turn; a tap opens the one shown. */
    @Test
    public void activityCentreNoticesOpenTheirPages() {
        Activity centre = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        MightyTextViewAnimation ticker = (MightyTextViewAnimation) centre.findViewById(R.id.message_right_tv);
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            ticker.performClick();
            Intent web = shadowOf(centre).getNextStartedActivity();
            assertEquals(NoticeWebActivity.class.getName(), web.getComponent().getClassName());
            opened.add(web.getStringExtra(NoticeWebActivity.TITLENAME) + " " + web.getStringExtra(NoticeWebActivity.LINKURL));
        }
        assertEquals("[参加活动领红包 http://static.example/notice/center-2.html, 活动中心上新啦 http://static.example/notice/center.html]", opened.toString());
    }

    @Test
    public void bossCollegeListsItsPostsAndOpensOneWithItsChatButton() throws Exception {
        Activity college = Robolectric.buildActivity(BossCollegeActivity.class).setup().get();
        ListView posts = (ListView) college.findViewById(R.id.college_listviwe);
        assertEquals(3, posts.getAdapter().getCount());
        posts.performItemClick(posts.getAdapter().getView(1, null, posts), 1, 1);
        Activity post = EarnLoopTest.start(shadowOf(college).getNextStartedActivity());
        assertEquals("http://static.example/college/2.html", shadowOf((WebView) post.findViewById(R.id.college_webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, post.findViewById(R.id.college_web_image).getVisibility());
    }

    /** Each of the guide's seven pages has a button into its way of earning, and the app declares each target. */
    @Test
    public void makeMoneyGuideButtonsOpenTheirScreens() {
        Activity guide = Robolectric.buildActivity(MakeMoneyNewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guideViewPager);
        Set<String> opened = new TreeSet<>();
        for (int page = 0; page < 7; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).findViewById(R.id.bt_make_money).performClick();
            }
        }
        for (Intent next = shadowOf(guide).getNextStartedActivity(); next != null; next = shadowOf(guide).getNextStartedActivity()) {
            assertNotNull(guide.getPackageManager().resolveActivity(next, 0));
            opened.add(next.getComponent().getShortClassName() + next.getIntExtra("currentPage", 0) + next.getStringExtra("open_type"));
        }
        assertEquals("[.client.ui.activities.BossMainActivity0type_recruit_share, .client.ui.activities.MoneyTasksActivity1null, "
                + ".client.ui.activities.MoneyTasksActivity2null, .client.ui.activities.SimpleMakeMoneyActivity0null, "
                + ".client.ui.activities.signTask.ExchangeActivity0null, .client.ui.activities.signTask.SignTaskActivity0null, "
                + "com.obvelia.tt.task.ui.TTTaskActivity0null]", opened.toString());
    }
}
