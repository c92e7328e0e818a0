package com.galrozo.update.version;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Umeng update check: an online upgrade_version older than this build's 1.5.8.1 checks by network, whose
 * "no update" reply reaches its listener (logged as update_um_net_error); one at or past it takes the forced check.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    @After
    public void clearConfig() {
        System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
    }

    private static long checkWith(Activity activity, String config) throws Exception {
        File file = File.createTempFile("onlineconfig", ".properties");
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        System.setProperty(OnlineConfigAgent.SETTINGS_PROPERTY, file.getPath());
        UmengUpgradeVersionOperator.getInstance(activity).checkUpdate();
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("update_um_net_error")).count();
    }

    @Test
    public void onlyAnOlderOnlineVersionChecksByNetwork() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(1, checkWith(activity, "upgrade_version=1.5.0\n"));
        assertEquals(1, checkWith(activity, "upgrade_version=1.6.0\n"));
    }
}
