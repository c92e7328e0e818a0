package com.cn.valderel.intad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cn.valderel.model.AD_RES;

/**
 * Hands a batch request's result to IntView on the main thread.
 */
class UiHandler extends Handler {
	static final int REQUEST_SUCCESS = 1;
	static final int REQUEST_ERROR = 2;
	private final IntView intView;

	UiHandler(IntView intView) {
		super(Looper.getMainLooper());
		this.intView = intView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == REQUEST_SUCCESS) {
			intView.doRequestSuccess((AD_RES) msg.obj);
		} else if (msg.what == REQUEST_ERROR) {
			intView.doRequestError(msg.arg1);
		}
	}
}
