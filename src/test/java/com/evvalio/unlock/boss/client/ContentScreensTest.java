package com.evvalio.unlock.boss.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.ui.activities.AboutActivity;
import com.evvalio.unlock.boss.client.ui.activities.CreditActivity;
import com.evvalio.unlock.boss.client.ui.activities.MainStartJobsTest;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.Journal.JorunalActivity;
import com.evvalio.unlock.boss.client.ui.activities.Journal.widget.SortActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.VideoPlayActivity;
import com.obvelia.common.model.download.DownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.LocalServers;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * Content screens: the news feed's channel tabs, the help page with its demo bar, the points mall
 * opened through the backend's sign-in link and the update check of the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /** Every host the screens call is answered on this machine. */
    @Before
    public void localServers() {
        LocalServers.start();
    }

    @Test
    public void newsFeedShowsTheDefaultChannelsAndOpensTheSortScreen() {
        Activity news = Robolectric.buildActivity(JorunalActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.tl_9)).getChildAt(0);
        assertEquals(15, tabs.getChildCount());
        assertEquals("热搜", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(BossApplication.getProcessDataSPOperator().getValueByKey("SORTS", "").startsWith("热搜,头条"));
        news.findViewById(R.id.button_add).performClick();
        Intent sort = shadowOf(news).getNextStartedActivity();
        assertEquals(SortActivity.class.getName(), sort.getComponent().getClassName());
        assertTrue(sort.getStringExtra("jorunData").startsWith("热搜,头条"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The 头条 channel shows the news pool's titles. */
    @Test
    public void headlinesShowTheNewsTitles() throws InterruptedException {
        Activity news = Robolectric.buildActivity(JorunalActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) news.findViewById(R.id.vp)).setCurrentItem(1);
        View root = news.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 15000; !shows(root, "本地新闻: 今日天气晴") && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(shows(root, "本地新闻: 今日天气晴"));
    }

    /** A 换一换 of the hot words that fails for want of a network leaves 换一换 usable (in its usable colour) again. */
    @Test
    public void aHotWordRefreshThatFailsLeavesTheRefreshUsable() throws Exception {
        Activity news = Robolectric.buildActivity(JorunalActivity.class).setup().get();
        GridView words = (GridView) news.findViewById(R.id.gridview1);
        EarnLoopTest.until(() -> words.getAdapter().getCount() > 0);
        TextView refresh = (TextView) news.findViewById(R.id.title_right);
        int usable = news.getResources().getColor(R.color.black_grey_2);
        int closed;
        try (ServerSocket nobody = new ServerSocket(0)) {
            closed = nobody.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));   // nobody answers: the request fails as offline
        try {
            refresh.performClick();
            EarnLoopTest.until(() -> refresh.getCurrentTextColor() == usable);
        } finally {
            LocalServers.start();
        }
        assertEquals(usable, refresh.getCurrentTextColor());
    }

    @Test
    public void helpPageShowsItsDemoVideoBar() {
        Intent intent = new Intent().putExtra(NoticeWebActivity.LINKURL, "http://www.helpcenter.example/huodong/boss/help/cpa_help.html")
                .putExtra(NoticeWebActivity.TITLENAME, "快速任务帮助");
        Activity help = Robolectric.buildActivity(NoticeWebActivity.class, intent).setup().get();
        ViewGroup bar = (ViewGroup) help.findViewById(R.id.base_shownet_ll);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.getChildAt(0).performClick();
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("video", -1));
    }

    @Test
    public void pointsMallOpensWithTheBackendsSignInLink() throws Exception {
        EarnLoopTest.register();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new DuiBaLogic().open(from, "http://www.duiba.com.cn/mobile/detail?itemId=53", "123");
        EarnLoopTest.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent mall = shadowOf(from).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getStringExtra("url").contains("redirect=http://www.duiba.com.cn/mobile/detail?itemId=53"));
        Activity credit = Robolectric.buildActivity(CreditActivity.class, mall).setup().get();
        assertEquals(mall.getStringExtra("url"), shadowOf((android.webkit.WebView) find(credit.getWindow().getDecorView())).getLastLoadedUrl());
    }

    private static Button dialogButton(String text) {
        return ShadowDialog.getLatestDialog() == null ? null : MainStartJobsTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void updateCheckOnTheAboutPageOffersTheNewVersionAndDownloadsIt() throws Exception {
        DownloadTest.useTheStorageOfTheAppsFolders();
        EarnLoopTest.register();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.OnChildItemClickListener(null, 3, false);
        EarnLoopTest.until(() -> dialogButton("马上升级") != null);
        dialogButton("马上升级").performClick();
        dialogButton("继续下载").performClick();   // not on Wi-Fi
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://static.example/app/boss-locker.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        DownloadTest.assertInstallerGets(DownloadTest.finishSystemDownload("http://static.example/app/boss-locker.apk"));
    }

    private static View find(View v) {
        if (v instanceof android.webkit.WebView) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }
}
