/*
 * Shows a one-button notice dialog whose title, message and button text are stored by the setters
 * and copied into the views when the dialog is first created. Call the setters before the dialog
 * is first shown. onCreate inflates the layout, sizes the views through BossApplication scaling,
 * fills in the texts, and makes the button dismiss the dialog.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

/**
 * QB兑换提示Dialog
 */
public class QBExchangeDisableDialog extends Dialog {
	// 全局变量
	private TextView qb_exchange_dialog_title;
	private TextView qb_exchange_dialog_content;
	private Button qb_exchange_dialog__button;
	private LinearLayout qb_exchange_dialog;
	private LinearLayout qb_exchange_dialog_title_ll;
	private LinearLayout qb_exchange_dialog_content_ll;
	private LinearLayout qb_exchange_dialog_button_ll;
	/**
	 * Each text stays null until its setter is called, and a null text is shown as empty.
	 */
	private String titleStr,messageStr,buttonStr;

	public QBExchangeDisableDialog(Context context) {
		super(context,  R.style.Guide_Dialog2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must follow setContentView, because findViewById only finds views once the
		// layout is inflated. initData must follow initView, because it writes into the views
		// initView found.
		setContentView(R.layout.qb_exchange_disable_dialog);
		initView();
		initData();
		initListener();
	}

	/**
	 * This String overload only stores the text for the custom title view and leaves the window
	 * title alone. Calling it after the dialog is created has no visible effect, since initData
	 * runs only from onCreate.
	 */
	public void setTitle(String titleStr2) {
		titleStr=titleStr2;
	}
	public void setMessage(String messageStr2) {
		messageStr=messageStr2;
	}
	public void setButton(String buttonStr2) {
		buttonStr=buttonStr2;
	}
	private void initView() {
		qb_exchange_dialog = (LinearLayout) findViewById(R.id.qb_exchange_dialog);
		qb_exchange_dialog_title_ll = (LinearLayout) findViewById(R.id.qb_exchange_dialog_title_ll);
		qb_exchange_dialog_content_ll = (LinearLayout) findViewById(R.id.qb_exchange_dialog_content_ll);
		qb_exchange_dialog_button_ll = (LinearLayout) findViewById(R.id.qb_exchange_dialog_button_ll);
		qb_exchange_dialog_title = (TextView) findViewById(R.id.qb_exchange_dialog_title);
		qb_exchange_dialog_content= (TextView) findViewById(R.id.qb_exchange_dialog_content);
		qb_exchange_dialog__button = (Button) findViewById(R.id.qb_exchange_dialog__button);

		//兑换Dialog
		qb_exchange_dialog.getLayoutParams().width=BossApplication.get720WScale(600);    //自定义Dialog宽度
		// The outer container is resized to 600 by 300 scaled units.
		qb_exchange_dialog.getLayoutParams().height=BossApplication.get720WScale(300);  //自定义Dialog高度
		//Dialog标题
		LinearLayout.LayoutParams ll_qb_exchange_dialog_title=(LinearLayout.LayoutParams)qb_exchange_dialog_title.getLayoutParams();
		ll_qb_exchange_dialog_title.setMargins(0, BossApplication.get720WScale(20), 0, BossApplication.get720WScale(20));
		qb_exchange_dialog_title.setTextSize(BossApplication.getScaleTextSize(40));

		//Dialog内容
		LinearLayout.LayoutParams ll_qb_exchange_dialog_content=(LinearLayout.LayoutParams)qb_exchange_dialog_content.getLayoutParams();
		ll_qb_exchange_dialog_content.setMargins(0, BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30));
		qb_exchange_dialog_content.setTextSize(BossApplication.getScaleTextSize(34));

		//Dialog按钮
		LinearLayout.LayoutParams ll_qb_exchange_dialog__button=(LinearLayout.LayoutParams)qb_exchange_dialog__button.getLayoutParams();
		ll_qb_exchange_dialog__button.setMargins(0, BossApplication.get720WScale(10), 0, BossApplication.get720WScale(10));
		// The button gets a fixed size of 250 by 80 scaled units, in addition to its 10-unit
		// vertical margins.
		ll_qb_exchange_dialog__button.width=BossApplication.get720WScale(250);
		ll_qb_exchange_dialog__button.height=BossApplication.get720WScale(80);
		qb_exchange_dialog__button.setTextSize(BossApplication.getScaleTextSize(34));

	}

	private void initData() {
		if(titleStr!=null)
		{
			qb_exchange_dialog_title.setText(titleStr);
		}else{
			// A missing title blanks the view instead of keeping whatever text the layout gave it.
			qb_exchange_dialog_title.setText("");
		}
		if(messageStr!=null)
		{
			qb_exchange_dialog_content.setText(messageStr);
		}else{
			qb_exchange_dialog_content.setText("");
		}
		if(buttonStr!=null)
		{
			qb_exchange_dialog__button.setText(buttonStr);
		}else{
			qb_exchange_dialog__button.setText("");
		}
		
	}

	private void initListener() {
		qb_exchange_dialog__button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After dismiss, a later show reuses this instance without running onCreate again,
				// so texts set in between are not applied.
				dismiss();
			}
		});
	}
}
