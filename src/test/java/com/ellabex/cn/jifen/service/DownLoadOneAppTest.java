package com.ellabex.cn.jifen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellabex.cn.adview.JFQ;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.jifen.activity.JFQActivity;
import com.obdabex.sdk.JiekuAdTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.obvelia.common.model.download.DownloadTest;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import stubs.server.LocalServers;

/** ellabex: an offer's APK downloaded through the wall's JFQ bridge and offered for install; a failed download. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadOneAppTest {

    /** Each test gets new folders while Constant.StorageLocation keeps the external storage of the test that loaded it:
     *  the storage is set back to the one Constant.StorageLocation lies in, and FileProvider reads its roots afresh. */
    @Before
    public void freshFileProvider() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.StorageLocation).getParentFile().getParentFile().toPath());
        DownloadTest.forgetFileProviderRoots();
    }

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
        DownloadTest.assertInstallerReads(install, Files.readAllBytes(apk.toPath()));
        assertTrue(apk.length() > 0);
    }

    /** A server that sends no Content-Length (chunked): the APK is still downloaded and offered for install. */
    @Test
    public void downloadWithoutContentLengthAsksToInstall() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[]{'P', 'K', 3, 4});
            exchange.close();
        });
        server.start();
        try {
            final Activity activity = Robolectric.setupActivity(Activity.class);
            new DownLoadOneApp(activity,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/offer.apk", "chunked", "com.example.offer");
            JiekuAdTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(Constant.StorageLocation + "chunked.apk")), install.getData());
            assertEquals(4, new File(Constant.StorageLocation + "chunked.apk").length());
        } finally {
            server.stop(0);
        }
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
