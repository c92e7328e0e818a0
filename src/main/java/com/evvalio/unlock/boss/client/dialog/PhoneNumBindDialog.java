/*
 * Shows a confirmation dialog for binding a phone number. It has a title, a hint, the number with
 * a fixed "+86 " prefix, and two buttons. Both buttons call the single click listener given to the
 * constructor, so the caller must tell them apart by view id (bt_left or bt_right). The window and
 * its children are sized from 720-wide design values through PhoneUtils. A button press never
 * dismisses the dialog by itself; closing it is left to that listener.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class PhoneNumBindDialog extends Dialog {
	private Context context;
	private TextView title;
	private TextView phonenum;
	private TextView hint;
	private Button bt_left, bt_right;
	private View.OnClickListener listener;
	/**
	 * Stored at construction and shown only once onCreate runs.
	 */
	private String phoneNum;
	private PhoneUtils phoneUtils;

	public PhoneNumBindDialog(Context context, String phoneNum,
			View.OnClickListener l) {
		super(context, R.style.Theme_showdialog);
		this.context = context;
		phoneUtils = PhoneUtils.getInstance(this.context);
		this.phoneNum = phoneNum;
		// One listener serves both buttons, so its onClick should branch on v.getId().
		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_phonenum_bind_layout);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 906 - 293 = 613 design pixels, the same width as the title row below, so the title spans
		// the whole window.
		lp.width = phoneUtils.get720WScale(906 - 293);
		lp.height = phoneUtils.get720WScale(420);
		dialogWindow.setAttributes(lp);
		title = (TextView) findViewById(R.id.dialog_phonebind_title);
		hint = (TextView) findViewById(R.id.dialog_phonebind_hint);
		phonenum = (TextView) findViewById(R.id.dialog_phonenum);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				phoneUtils.get720WScale(906 - 293), phoneUtils.get720WScale(86));
		title.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(40)));
		title.setLayoutParams(llp);
		hint.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
		hint.setPadding(0, phoneUtils.get720WScale(30),
				0, phoneUtils.get720WScale(30));
		phonenum.setTextSize(phoneUtils.px2sp(phoneUtils
				.get720WScale(40)));
		// String concatenation turns a null number into the text "null" after the prefix.
		phonenum.setText("+86 " + phoneNum);

		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
				phoneUtils.get720WScale(492 / 2), phoneUtils.get720WScale(94));
		llp2.setMargins(phoneUtils.get720WScale(20),
				phoneUtils.get720WScale(30), phoneUtils.get720WScale(20),
				phoneUtils.get720WScale(10));
		bt_left.setTextSize(phoneUtils.px2sp(phoneUtils
				.get720WScale(35)));
		bt_right.setTextSize(phoneUtils.px2sp(phoneUtils
				.get720WScale(35)));
		bt_left.setLayoutParams(llp2);
		bt_right.setLayoutParams(llp2);
		bt_right.setLayoutParams(llp2);
		// A click passes the pressed Button as the view argument, which is how the listener can
		// tell left from right.
		bt_left.setOnClickListener(listener);
		bt_right.setOnClickListener(listener);
	}

}
