package com.ellabex.cn.adview;

import android.app.Dialog;
import android.os.Handler;
import android.widget.RelativeLayout;

/**
 * Dialog whose content view main is set when a handler message arrives.
 */
public class CopyOfInterstitalAdView extends Dialog {

	public RelativeLayout main;
	public Handler handler;

	protected CopyOfInterstitalAdView() {
		super(null);
	}
}
