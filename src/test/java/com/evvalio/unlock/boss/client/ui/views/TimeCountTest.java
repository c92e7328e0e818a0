package com.evvalio.unlock.boss.client.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Date;

/** The task countdown: whole days shown as hours, and the end told once the time is up. */
@RunWith(RobolectricTestRunner.class)
public class TimeCountTest {

    @Test
    public void aCountdownOverADayEndsWhenItsHoursRunOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeCount timeCount = new TimeCount(activity);
        activity.setContentView(timeCount);
        final int[] ended = {0};
        timeCount.setClockListener_My(new TimeCount.ClockListener_My() {
            @Override
            public void timeEnd() {
                ended[0]++;
            }

            @Override
            public void tenTime(String endTime, String name, String type) {
            }
        });
        Date now = new Date(1_700_000_000_000L);
        timeCount.setTimes(new Date(now.getTime() + Duration.ofDays(1).plusSeconds(3).toMillis()), now);
        assertEquals("24:00:02", timeCount.getText().toString());

        ShadowLooper.idleMainLooper(Duration.ofDays(1).plusSeconds(5).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("00:00:00", timeCount.getText().toString());
        assertEquals(1, ended[0]);
    }
}
