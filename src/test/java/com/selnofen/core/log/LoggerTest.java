package com.selnofen.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The SDK's logger writes error() as an error and user() as information, under its tag, with the formatted text. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void errorAndUserReachTheLog() {
        Logger logger = new Logger("selnofen");
        logger.error("request %d failed", 3);
        logger.user("started");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("selnofen");
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg, logs.get(0).msg.endsWith("request 3 failed"));
        assertEquals(Log.INFO, logs.get(1).type);
    }
}
