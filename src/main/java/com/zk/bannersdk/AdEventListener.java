package com.zk.bannersdk;

/** What the banner views report to their host: shown, loaded, tapped, failed, closed. */
public interface AdEventListener {
    void onClick();

    void onFail(String reason);

    void onSucess();

    void onShow();

    void onClose();
}
