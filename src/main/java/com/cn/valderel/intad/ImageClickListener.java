package com.cn.valderel.intad;

import android.view.View;

/**
 * The close icon: cancels the dialog.
 */
class ImageClickListener implements View.OnClickListener {
	private final IntView intView;

	ImageClickListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public void onClick(View v) {
		if (intView.dialog != null) {
			intView.dialog.cancel();
		}
	}
}
