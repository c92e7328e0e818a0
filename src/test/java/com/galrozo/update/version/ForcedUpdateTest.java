package com.galrozo.update.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The forced-update gate: an online upgrade_version at or past this build's 1.5.8.1 forces the update; none or an older one does not. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    @After
    public void clearConfig() {
        System.clearProperty(OnlineConfigAgent.SETTINGS_PROPERTY);
    }

    private static boolean forcedWith(String config) throws Exception {
        File file = File.createTempFile("onlineconfig", ".properties");
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        System.setProperty(OnlineConfigAgent.SETTINGS_PROPERTY, file.getPath());
        return UmengUpgradeVersionOperator.getInstance(Robolectric.setupActivity(Activity.class)).needForcedUpdate();
    }

    @Test
    public void onlineVersionDecidesTheForcedUpdate() throws Exception {
        assertTrue(forcedWith("upgrade_version=1.6.0\n"));
        assertTrue(forcedWith("upgrade_version=1.5.8.1\n"));
        assertFalse(forcedWith("upgrade_version=1.5.0\n"));
        assertFalse(forcedWith(""));
    }
}
