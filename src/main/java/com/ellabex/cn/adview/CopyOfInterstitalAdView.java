/*
 * Dialog whose content is set through two helpers: MainContentTrigger sends a message to the
 * dialog's handler, and MainContentHandler sets main as the content on receiving any message. Both
 * helpers need outer set before use, and the trigger also needs handler set.
 */
package com.ellabex.cn.adview;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

public class CopyOfInterstitalAdView extends Dialog {

	public RelativeLayout main;
	public Handler handler;

	protected CopyOfInterstitalAdView() {
		super(null);
	}

	static class MainContentHandler extends Handler {
		CopyOfInterstitalAdView outer;

		public void handleMessage(Message message)
		{
			outer.setContentView(outer.main);
		}
	}

	static class MainContentTrigger implements Runnable {
		CopyOfInterstitalAdView outer;

		public void run()
		{
			Message message = new Message();
			message.obj = "11";
			outer.handler.sendMessage(message);
		}
	}
}
