package com.zk.bannersdk;

import android.view.View;

/**
 * Finishes AdWebActivity when the view this listener is set on is clicked.
 */
final class AdWebCloseListener implements android.view.View.OnClickListener {
	
	AdWebCloseListener(AdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
	
	private final AdWebActivity activity;
}
