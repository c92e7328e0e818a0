/*
 * Full-screen host activity: it drops the title bar, and ShowOffer builds the offer web page and
 * sets it as the content view. Back is passed to jfq.goBack() instead of to super, so the default
 * back handling in onKeyDown is skipped.
 */
package com.ellabex.cn.jifen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class JFQActivity extends Activity{
	
	ShowOffer show ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		show = new ShowOffer(JFQActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			show.jfq.goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
