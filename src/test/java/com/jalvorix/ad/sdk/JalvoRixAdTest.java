package com.jalvorix.ad.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.jalvorix.ad.sdk.api.AdRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JalvoRixAdTest {
    private final List<String> events = new ArrayList<>();
    private FrameLayout container;

    private final JalvoRixSplashListener listener = new JalvoRixSplashListener() {
        public void onDismissed() { events.add("dismissed"); }
        public void onAdShown() { events.add("shown"); }
        public void onAdClick() { events.add("click"); }
        public void onError(int code, String message) { events.add("error " + code); }
    };

    @Before
    public void setUp() {
        LocalServers.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        JalvoRixSDK.INSTANCE.setAppId("local");
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 600 && events.size() < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A splash shows the served ad in the container and ends after its time. */
    @Test
    public void splashShowsThenEnds() throws Exception {
        AdRequester.SERVER = "http://api.jalvorix.example/";
        JalvoRixSplash splash = new JalvoRixSplash(container, new AdConfiguration("s1"), 100);
        splash.addListener(listener);
        splash.load();
        waitFor(1);
        assertEquals(1, container.getChildCount());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[shown, dismissed]", events.toString());
    }

    /** When no engine serves an ad, the caller hears of it once, after every engine was tried. */
    @Test
    public void allEnginesFailingReportOneError() throws Exception {
        AdRequester.SERVER = "http://127.0.0.1:1/";// nothing listens there
        JalvoRixSplash splash = new JalvoRixSplash(container, new AdConfiguration("s1"), 100);
        splash.addListener(listener);
        splash.load();
        waitFor(1);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("[error -1]", events.toString());
    }
}
