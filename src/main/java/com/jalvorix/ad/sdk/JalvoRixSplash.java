/*
 * Shows a full-screen splash ad inside the caller's container for engine types 1 or 3. loadAd does
 * nothing. showAd builds a WinaSplashView with the code id and the timeout given at construction,
 * replaces the container's contents with it at full size, and only then starts its load. Dismiss,
 * error, shown and click callbacks are all reported under the engine type passed to showAd.
 */
package com.jalvorix.ad.sdk;

import android.view.ViewGroup;

import com.jalvorix.ad.sdk.third.wina.WinaSplashListener;
import com.jalvorix.ad.sdk.third.wina.WinaSplashView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The class is typed on JalvoRixSplashListener so that listeners can also be told when the splash
 * is dismissed.
 */
public class JalvoRixSplash extends JalvoRixAd<JalvoRixSplashListener> {

    /**
     * Passed unchanged to each WinaSplashView; this class does not check its value or its unit.
     */
    private long timeout;

    public JalvoRixSplash(ViewGroup container, AdConfiguration conf, long timeout) {
        super(container, conf);
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    protected Set<Integer> getAdTypes() {
        return new HashSet<>(Arrays.asList(1, 3));
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void showAd(final int adType) {
        WinaSplashView splash = new WinaSplashView(getContext(), adType, this.getConfiguration().getCodeId(), this.getTimeout());
        splash.setAdListener(new WinaSplashListener() {
            @Override
            public void onDismissed() {
                notifyDismissed(adType);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(adType, code, message);
            }

            @Override
            public void onShown() {
                notifyAdShown(adType);
            }

            @Override
            public void onClicked() {
                notifyAdClick(adType);
            }
        });
        ViewGroup root = getContainer();
        root.removeAllViews();
        // MATCH_PARENT in both directions makes the splash fill the container.
        root.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splash.load();
    }

    /**
     * Unlike shown and click events, a dismissal only reaches listeners and is not recorded by the
     * event logger.
     */
    protected void notifyDismissed(int engineType) {
        for (JalvoRixSplashListener l : listeners) {
            l.onDismissed();
        }
    }
}
