/*
 * Broadcasts interstitial ad events to every InterstitalListener in a public list, in insertion
 * order. The class has no add method, so callers fill list directly. The two-argument
 * notifyWatchers handles only "onAdReady" and passes the readiness flag through. The one-argument
 * form matches six other event names, each mapped to one callback.
 */
package com.ellabex.cn.op;

import com.ellabex.cn.adview.InterstitalListener;

import java.util.ArrayList;
import java.util.List;

public class IntLOperateImp implements IntlOperate {

    public List<InterstitalListener> list = new ArrayList<InterstitalListener>();

    /**
     * Any event other than "onAdReady" is ignored; onReady is forwarded unchanged, even when null.
     */
    @Override public void notifyWatchers(String event, Boolean onReady) {
        if (event.equals("onAdReady")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onAdReady(onReady);
            }
        }
    }

    @Override public void notifyWatchers(String event) {
        if (event.equals("onRequestAd")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onRequestAd();
            }
        } else if (event.equals("onImpressionAd")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onImpressionAd();
            }
        } else if (event.equals("onClickAd")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onClickAd();
            }
        } else if (event.equals("onImpressioinFailed")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onImpressionFailed();
            }
        } else if (event.equals("onRequestAdFailed")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onRequestAdFailed();
            }
        } else if (event.equals("onDismissed")) {
            for (InterstitalListener adListenering : list) {
                adListenering.onDismissed();
            }
        }
    }

}
