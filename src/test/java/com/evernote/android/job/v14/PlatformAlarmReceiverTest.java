package com.evernote.android.job.v14;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm's intent reaches the receiver, which starts the job service for that job id. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAlarmReceiverTest {
    @Test
    public void alarmStartsTheJobServiceWithItsId() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(PlatformAlarmReceiver.d(app, 7));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals(7, service.getIntExtra(PlatformAlarmService.EXTRA_JOB_ID, -1));
    }
}
