/*
 * Shows an offers wall for the current user id and closes the activity when the wall goes away.
 * onCreate opens the offers, then finishes the activity from the SDK close callback and from the
 * offers dialog's dismiss listener, so either path ends the screen. onDestroy clears the close
 * listener so the shared AppConnect instance stops holding this finished activity.
 */
package com.evvalio.unlock.boss.client.integralwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.ads.wp.AppConnect;
import com.obvelia.ads.wp.AppListener;

public class WPActivity extends Activity {
	private static final String TAG = WPActivity.class.getSimpleName();
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConnect.getInstance(this).showOffers(this,UserLogic.getInstance(this).getUserId());
		// The dialog is fetched only after showOffers has been called on the same instance.
		mDialog = AppConnect.getInstance(this).getOffersDialog();
		AppConnect.getInstance(this).setOffersCloseListener(new AppListener(){
			@Override
			public void onOffersClose() {
				super.onOffersClose();
                ActivityUtils.finishActivity(WPActivity.this);
			}
		});
		
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ActivityUtils.finishActivity(WPActivity.this);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so a later close event cannot finish an activity that is
		// already destroyed.
		AppConnect.getInstance(this).setOffersCloseListener(null);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        ActivityUtils.finishActivity(this);
	}
}
