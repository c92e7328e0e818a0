package com.syvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.syvaza.allplatforms.AllPlatforms;
import com.syvaza.allplatforms.AllPlatformsActivity;
import com.syvaza.utils.ShareListenUtils;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDialogTest {

    /** The share dialog lists six platforms; its Sina cell reaches the Sina API, which the app also reads after the dialog. */
    @Test
    public void shareDialogSharesToSina() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AllPlatforms.getInstance().init(activity, "qq", "wx", "sina", "http://share-site.example", "txwb");
        AllPlatforms.getInstance().showShareDialog("text", null, "http://static.example/a.png", "http://static.example/");
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.syvaza_dialog_gridView);
        assertEquals(6, grid.getAdapter().getCount());
        assertNotNull(AllPlatforms.getInstance().getSinaWeiBoAPI());
        grid.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("授权失败"));// the Sina stand-in answers as a cancelled sign-in
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());// and the dialog is told the share failed
    }

    /** The Tencent Weibo cell signs in first: the sign-in page's redirect (the configured redirect URI) gives the token, kept for later shares. */
    @Test
    public void tencentWeiboSignsInThroughTheRedirect() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AllPlatforms.getInstance().init(activity, "qq", "wx", "sina", "http://share-site.example", "txwb");
        AllPlatforms.getInstance().showShareDialog("text", null, "http://static.example/a.png", "http://static.example/");
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.syvaza_dialog_gridView);
        grid.performItemClick(null, 5, 5);
        WebView signIn = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shadowOf(signIn).getLastLoadedUrl().contains("client_id=txwb"));
        shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, "http://share-site.example/#access_token=tok&expires_in=1");
        ShadowLooper.idleMainLooper();
        assertEquals("tok", Util.getSharePersistent(activity, "ACCESS_TOKEN"));
    }

    /** The share screen given only a local image sends that image to a WeChat friend and to the WeChat timeline. */
    @Test
    public void weChatGetsTheLocalImage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        AllPlatforms.getInstance().init(activity, "qq", "wx", "sina", "http://share-site.example", "txwb");
        AllPlatforms.getInstance().showShareActivity("text", new File("stubs/data/static/placeholder.png").getAbsolutePath(), null, "http://static.example/", new ShareListenUtils());
        Activity share = Robolectric.buildActivity(AllPlatformsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        for (int cell : new int[]{0, 3}) {
            ((GridView) share.findViewById(R.id.syvaza_dialog_gridView)).performItemClick(null, cell, cell);
            Intent sent = null;
            for (int i = 0; i < 100 && sent == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                sent = shadowOf(share).getNextStartedActivity();
            }
            assertNotNull("cell " + cell, sent);
            assertEquals("image/*", sent.getType());
        }
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
