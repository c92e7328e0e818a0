package com.zk.bannersdk.listener;

/**
 * What the app hears from an AdView: an ad shown, no ad (with the reason), an ad tapped.
 */
public interface AdListener {
    void onSucess();

    void onFail(String msg);

    void onClick();
}
