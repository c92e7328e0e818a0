package com.mx.zenbeno.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.task.db.SdkInitializer;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.view.LoadWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZenbenoTaskTest {
    private final List<Object> finished = new ArrayList<>();

    @Before
    public void setUp() {
        LocalServers.start();
        InitPrefs.contextRef = new WeakReference<>(RuntimeEnvironment.getApplication());
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        EventBus.getInstance().register(EventNames.downloadFinishEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object data) {
                finished.add(data);
            }
        });
    }

    /** The game wall's JS download: the SDK client fetches the APK, installs it and tells the wall (downfinsh). */
    @Test
    public void gameWallDownloadInstallsTheApk() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadWeb web = new LoadWeb(activity);
        activity.setContentView(web);
        String url = "http://static.example/games/game.apk?id=7";
        final boolean[] done = {false};
        web.startDownload(url, (current, total, d) -> done[0] |= d);
        for (int i = 0; i < 200 && finished.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(url, finished.get(0));
        assertTrue(done[0] && web.idle);
        assertTrue(new File(DownloadCache.downloadDir, HashUtils.toFileName(url)).exists());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Only the package the SDK installed counts: another package's install is not reported to the wall. */
    @Test
    public void onlyThePendingPackageFinishesADownload() {
        BroadcastManager.pendingPackageName = "com.example.game";
        BroadcastManager.pendingInstall = true;
        BroadcastManager receiver = new BroadcastManager();
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertTrue(finished.isEmpty());
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertEquals("com.example.game", finished.get(0));
    }
}
