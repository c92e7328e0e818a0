package com.cn.valderel.intad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.model.AL;

/**
 * A tap on the ad picture: reports the click, opens the ad's landing page and closes the dialog.
 */
class AdClickListener implements View.OnClickListener {
	private final IntView intView;

	AdClickListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public void onClick(View v) {
		AL al = (AL) v.getTag();
		ReportUtil.StartReport(ReportUtil.type_c, al, ReportUtil.adRequestInt, ReportUtil.getIntCount.get());
		if (ReportUtil.intListenr != null) {
			ReportUtil.intListenr.onClick();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(al.getCu()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			intView.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intView.dialog != null) {
			intView.dialog.cancel();
		}
	}
}
