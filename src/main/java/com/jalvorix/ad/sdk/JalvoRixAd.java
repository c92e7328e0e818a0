/*
 * Base class for banner, interstitial and splash ads that adds shown and click reporting. Each
 * notifier first calls every registered listener and then creates a new event logger, which
 * records the event against the configured code id and the engine type passed in.
 */
package com.jalvorix.ad.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.jalvorix.ad.sdk.log.AdEventLogger;

abstract class JalvoRixAd<T extends JalvoRixAdListener> extends AdBase<T> {

    JalvoRixAd(Context context, AdConfiguration conf) {
        super(context, conf);
    }

    JalvoRixAd(ViewGroup container, AdConfiguration conf) {
        super(container, conf);
    }

    protected void notifyAdShown(int engineType) {
        for (JalvoRixAdListener l : listeners) {
            l.onAdShown();
        }
        new AdEventLogger(getContext(), getConfiguration().getCodeId(), engineType).logShow();
    }

    protected void notifyAdClick(int engineType) {
        for (JalvoRixAdListener l : listeners) {
            l.onAdClick();
        }
        new AdEventLogger(getContext(), getConfiguration().getCodeId(), engineType).logClick();
    }
}
