package com.ellabex.cn.adview;

import android.os.Message;

class CopyOfInterstitalAdView$2 implements Runnable {
    CopyOfInterstitalAdView outer;

    /**
     * Triggers outer.handler from this thread; Message.obj carries a fixed string.
     */
    public void run()
    {
        Message message = new Message();
        message.obj = "11";
        outer.handler.sendMessage(message);
    }
}
