package com.valderen.sdk.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valderen.sdk.admain.IntegraWallDetailActivity;
import com.valderen.sdk.admain.IntegralWallActivity;
import com.valderen.sdk.api.ValdeRenSdk;
import com.valderen.sdk.api.ValdeRenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValdeRenWallTest {

    /** The point wall opens with the app's id and user in the wall page's address. */
    @Test
    public void pointWallOpensTheWallPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ValdeRenSdk.setUserId(activity, "u1");
        ValdeRenView.requestPointWall(activity, "app1", "secret", false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralWallActivity.class.getName(), started.getComponent().getClassName());
        IntegralWallActivity wall = Robolectric.buildActivity(IntegralWallActivity.class, started).setup().get();
        assertEquals("http://api.valderen.example/wall?appid=app1&userid=u1", shadowOf(wall.webView).getLastLoadedUrl());
    }

    /** Without id and secret (none in the manifest) the wall is refused with the key error. */
    @Test
    public void pointWallNeedsKeys() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ValdeRenView.requestPointWall(activity, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("-1 "));
    }

    /** Task detail opens only for task JSON; the page's success link closes it with the success result. */
    @Test
    public void taskDetailOpensForTaskJsonOnly() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertFalse(ValdeRenView.enterNormalDetailUIForResult(activity, "7", "7", 10));
        assertTrue(ValdeRenView.enterDeepDetailUIForResult(activity, "7", "{\"AdsId\":7,\"PackName\":\"a.b\"}", 10));
        Intent started = shadowOf(activity).getNextStartedActivity();
        IntegraWallDetailActivity detail = Robolectric.buildActivity(IntegraWallDetailActivity.class, started).setup().get();
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().endsWith("&taskid=7&type=2"));
        shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, "valderen://success");
        assertEquals(ValdeRenView.KUAIYOU_DETAIL_TASK_SUCCESS, shadowOf(detail).getResultCode());
    }
}
