package com.ellabex.cn.jifen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellabex.cn.adview.JFQ;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.jifen.activity.JFQActivity;
import com.obdabex.sdk.JiekuAdTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;

import stubs.server.LocalServers;

/** ellabex: an offer's APK downloaded through the wall's JFQ bridge and offered for install; a failed download. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadOneAppTest {

    @Test
    public void offerWallDownloadsTheAppAndAsksToInstallIt() throws Exception {
        LocalServers.start();
        final JFQActivity wall = Robolectric.setupActivity(JFQActivity.class);
        WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        ((JFQ) shadowOf(web).getJavascriptInterface("JFQ")).download("http://static.example/ad/app.apk", "offer", "com.example.offer");
        JiekuAdTest.await(() -> shadowOf(wall).peekNextStartedActivity() != null);
        Intent install = shadowOf(wall).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Constant.StorageLocation + "offer.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void failedDownloadSetsProgressMinusOneAndInstallsNothing() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final DownLoadOneApp download = new DownLoadOneApp(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + closed.getLocalPort() + "/offer.apk", "refused", "com.example.offer");
        JiekuAdTest.await(() -> download.progress == -1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
