/*
 * Dialog closed by its nested countdown: TimeCount dismisses it on finish while the activity is
 * alive, and on any tick once the activity is finishing. mContext must be an Activity for these
 * casts to succeed.
 */
package com.ellabex.cn.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

public class FullScreenAd extends Dialog {

	private Context mContext;

	protected FullScreenAd(Context context) {
		super(context);
		mContext = context;
	}

	class TimeCount extends CountDownTimer {
		protected TimeCount() {
			super(0, 0);
		}

		@Override
		public void onFinish() {
			if (!((Activity) mContext).isFinishing()) {
				FullScreenAd.this.dismiss();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 为true执行onTick 时，退出
			if (((Activity) mContext).isFinishing()) {
				FullScreenAd.this.dismiss();
			}
		}
	}
}
