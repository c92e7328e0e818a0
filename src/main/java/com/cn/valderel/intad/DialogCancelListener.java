package com.cn.valderel.intad;

import android.content.DialogInterface;

import com.cn.valderel.manager.ReportUtil;

/**
 * The dialog closed (close icon, back key or ad click).
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final IntView intView;

	DialogCancelListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		intView.dialog = null;
		if (ReportUtil.intListenr != null) {
			ReportUtil.intListenr.onClose();
		}
	}
}
