package com.ellabex.cn.adview;

import android.os.Handler;
import android.os.Message;

class CopyOfInterstitalAdView$1 extends Handler {
    CopyOfInterstitalAdView outer;

    /**
     * Ignores the message content and shows main as the dialog's content.
     */
    public void handleMessage(Message message)
    {
        outer.setContentView(outer.main);
    }
}
