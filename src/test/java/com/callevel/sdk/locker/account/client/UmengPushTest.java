package com.callevel.sdk.locker.account.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.callevel.sdk.Constants;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The application's push setup hands a custom push message on to the app as its own broadcast. */
@RunWith(RobolectricTestRunner.class)
public class UmengPushTest {

    @Test
    public void customMessageIsRebroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.custom = "{\"type\":\"notice\"}";
        UmengPushBaseApplication.uMesgHandler.dealWithCustomMessage(app, message);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Constants.ACTION_UMENG_PUSH_CUSTOM_MESSAGE_RECEIVED, last.getAction());
        assertEquals(app.getPackageName(), last.getPackage());
        assertEquals(message.custom, last.getStringExtra("custom"));
    }
}
