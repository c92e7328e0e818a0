/*
 * Shows a scrollable list of strings from a JobAdapter in a themed dialog with a cancel button
 * underneath. Picking a row passes that row's string to the registered DialogItemClickListen and
 * then dismisses the dialog. Cancel only dismisses. Every size is a 720-wide design value
 * converted by PhoneUtils.get720WScale. The listener is read when a row is clicked, so it can be
 * registered before or after the dialog is shown.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.adapter.JobAdapter;
import com.obvelia.common.utils.PhoneUtils;

public class PersonalDataDialog extends Dialog {
	/**
	 * Kept for building the adapter and loading the cancel button's drawable in onCreate.
	 */
	private Context context;
	private DialogItemClickListen clickListen;

	private ListView listView;
	private JobAdapter adapter;
	private TextView cancel;
	private PhoneUtils phoneUtils;

	/**
	 * If no listener is set, a pick still dismisses the dialog but reports nothing.
	 */
	public void setOnDialogItemClickListen(DialogItemClickListen listen) {
		this.clickListen = listen;
	}

	/**
	 * Receives the adapter item at the clicked position, cast to String.
	 */
	public interface DialogItemClickListen {
		public void onDialogItemClickListen(String s);
	}

	public PersonalDataDialog(Context context) {
		super(context, R.style.Theme_showdialog);
		this.context = context;
		// Converts 720-wide design pixels to screen pixels for every size set in onCreate.
		phoneUtils = PhoneUtils.getInstance(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_personal_layout);
		listView = (ListView) findViewById(R.id.listView);
		// A transparent cache hint and selector plus zero divider height remove the default row
		// highlight and separators.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(0);
		listView.setDrawSelectorOnTop(false);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		cancel = (TextView) findViewById(R.id.tv_cancel);
		// The fixed height makes a long list scroll inside the dialog instead of stretching it.
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				phoneUtils.get720WScale(800));
		listView.setLayoutParams(llparams);
		adapter = new JobAdapter(context);
		listView.setAdapter(adapter);
		// The cancel button is 581 by 94 design pixels, with 30 px side margins and 15 px top and
		// bottom margins.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				phoneUtils.get720WScale(581), phoneUtils.get720WScale(94));
		llp.setMargins(phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(15), phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(15));
		cancel.setLayoutParams(llp);
		// The design size of 35 px is scaled and then converted to sp, because setTextSize takes
		// sp.
		cancel.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
		cancel.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.dialog_botton_bg_selector));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is cast to String, so the adapter's items must be strings or the click
				// throws ClassCastException.
				if (clickListen != null)
					clickListen.onDialogItemClickListen((String) adapter
							.getItem(position));
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
