package com.galrozo.update.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.evvalio.unlock.boss.client.ui.activities.AboutActivity;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.CannotContinueIntoAppActivity;
import com.evvalio.unlock.boss.client.ui.activities.MainStartJobsTest;
import com.evvalio.unlock.boss.client.ui.activities.MasterTest;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Umeng update: an online upgrade_version at or past this build's 1.5.8.1 stops the start at the forced update,
 * whose 更新 downloads the newer release the local servers hold and asks to install it; 关于's check, with the update
 * server down, falls back to Umeng, whose 马上升级 downloads it with a progress notification and asks to install it,
 * and a second 马上升级 installs the kept file.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    private static Button dialogButton(String text) {
        return ShadowDialog.getLatestDialog() == null ? null : MainStartJobsTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Points the remote config at a copy of stubs/data's with the given lines added; clearing
     * OnlineConfigAgent.SETTINGS_PROPERTY goes back to stubs/data's.
     */
    public static void useConfigWith(String lines) throws IOException {
        File config = File.createTempFile("onlineconfig", ".properties");
        Files.copy(Paths.get(System.getProperty("stubs.data", "stubs/data"), "onlineconfig.properties"), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(config.toPath(), ("\n" + lines + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
        System.setProperty(OnlineConfigAgent.SETTINGS_PROPERTY, config.getPath());
    }

    /** The next started activity of the given class or action; the ones before it are passed over. */
    private static Intent started(String what) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void aForcedVersionStopsTheStartAndItsUpdateAsksToInstallTheDownload() throws Exception {
        useConfigWith("upgrade_version=1.6.0");
        try {
            MainStartJobsTest.start();
            Intent forced = started(CannotContinueIntoAppActivity.class.getName());
            Robolectric.buildActivity(CannotContinueIntoAppActivity.class, forced).setup();
            MasterTest.await(() -> dialogButton("更新") != null);
            dialogButton("更新").performClick();
            dialogButton("继续下载").performClick();   // not on Wi-Fi
            AtomicReference<Intent> install = new AtomicReference<>();
            MasterTest.await(() -> {
                install.set(started(Intent.ACTION_VIEW));
                return install.get() != null;
            });
            assertEquals("application/vnd.android.package-archive", install.get().getType());
            assertTrue(new File(install.get().getData().getPath()).isFile());
        } finally {
            System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
        }
    }

    @Test
    public void aboutsUmengUpdateShowsItsDownloadAndASecondTapInstallsTheKeptFile() throws Exception {
        ProxySelector local = ProxySelector.getDefault();
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        gone.close();
        final Proxy down = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), gone.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return uri.getPath().startsWith("/app_update/") ? Collections.singletonList(down) : local.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.OnChildItemClickListener(null, 3, false);
            MasterTest.await(() -> dialogButton("马上升级") != null);
            dialogButton("马上升级").performClick();
            AtomicReference<Intent> install = new AtomicReference<>();
            MasterTest.await(() -> {
                install.set(started(Intent.ACTION_VIEW));
                return install.get() != null;
            });
            assertTrue(new File(install.get().getData().getPath()).isFile());
            Notification progress = shadowOf((NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));
            assertEquals("下载完成", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            about.OnChildItemClickListener(null, 3, false);
            MasterTest.await(() -> ShadowDialog.getLatestDialog().isShowing());
            dialogButton("马上升级").performClick();
            assertEquals(install.get().getData(), started(Intent.ACTION_VIEW).getData());   // at once: no second download
        } finally {
            ProxySelector.setDefault(local);
        }
    }
}
