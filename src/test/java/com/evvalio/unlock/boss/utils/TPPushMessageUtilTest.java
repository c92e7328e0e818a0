package com.evvalio.unlock.boss.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.obj.PushMessageObj;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.List;

import stubs.server.LocalServers;

/** Push notices: an expired entry is skipped, the next one is shown once and the rotation moves on. */
@RunWith(RobolectricTestRunner.class)
public class TPPushMessageUtilTest {

    @Test
    public void skipsExpiredNoticesAndMarksTheShownOne() throws Exception {
        LocalServers.start();
        List<PushMessageObj> notices = GsonUtils.loadAs("["
                + "{\"startTime\":\"2000-01-01\",\"endTime\":\"2000-01-02\",\"frametype\":\"text\",\"title\":\"old\",\"content\":\"c\","
                + "\"iconUrl\":\"http://static.example/i.png\",\"opentype\":\"openWeb\",\"link\":\"http://static.example/a\"},"
                + "{\"startTime\":\"2000-01-01\",\"endTime\":\"2999-01-01\",\"frametype\":\"text\",\"title\":\"new\",\"content\":\"c\","
                + "\"iconUrl\":\"http://static.example/i.png\",\"opentype\":\"openWeb\",\"link\":\"http://static.example/b\"}]",
                new TypeToken<List<PushMessageObj>>() {
                }.getType());
        BossApplication.getProcessDataSPOperator().putValue("isPushNotification", 0);
        TP_PushMessageUtil.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).showNotification(notices);
        assertEquals(2, (int) BossApplication.getProcessDataSPOperator().getValueByKey("isPushNotification", 0));
        assertFalse(BossApplication.getProcessDataSPOperator().getValueByKey("1notification2000-01-01", true));
    }
}
