package com.zk.bannersdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the Back key by returning true, so it does not reach the dialog's default handling;
 * every other key returns false and is handled as usual.
 */
final class InterstitialBackKeyListener implements DialogInterface.OnKeyListener {
	
	InterstitialBackKeyListener(ZkInterstitialAd ad) {
		this.ad = ad;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			return true;
		}
		return false;
	}
	
	private final ZkInterstitialAd ad;
}
