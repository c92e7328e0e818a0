/*
 * Shows and hides a no-network panel inside a given layout. showNoNetView looks up the
 * client_no_net panel and its child views in the passed view, styles and fills the texts, and
 * makes the panel visible. clossNoNetView hides the panel found by the last show call. The full
 * overload sends the image and retry text to the system settings screen and the reconnect text to
 * the caller's listener; the short overload shows the title and hides both links.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class ClientNonetUtils {

	private Context context;
	private View client_no_net;
	private TextView retry, title;
	private ImageView img = null;
	private PhoneUtils phoneUtils;

	private TextView reconncet;

	/**
	 * The context is cast to Activity when a settings link is clicked, so it has to be an Activity
	 * for the full overload.
	 */
	public ClientNonetUtils(Context context) {
		this.context = context;
		phoneUtils = BossApplication.getPhoneUtils();
	}

	public void showNoNetView(View view, String titleN, String retryN, int nonetimgId, final NonetClickListen clickListen) {
		findViews(view);
		initView();
		// An id of 0 keeps whatever image the layout already has.
		if (nonetimgId != 0) {
			img.setBackgroundResource(nonetimgId);
		}
		title.setText(titleN);
		retry.setText(retryN);
		reconncet.setText("刷新");
		retry.setVisibility(View.VISIBLE);
		reconncet.setVisibility(View.VISIBLE);

		client_no_net.setVisibility(View.VISIBLE);
		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(Settings.ACTION_SETTINGS);
				ActivityUtils.startActivity((Activity) context, it);
			}
		});

		reconncet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListen != null) {
					clickListen.clickListen();
				}
			}
		});
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Settings.ACTION_SETTINGS);
				ActivityUtils.startActivity((Activity) context, it);
			}
		});

	}

	public void showNoNetView(View view, String titleN, final NonetClickListen clickListen) {
		findViews(view);
		initView();
		title.setText(titleN);
		client_no_net.setVisibility(View.VISIBLE);
		reconncet.setVisibility(View.GONE);
		retry.setVisibility(View.GONE);
	}

	private void initView() {
		// Both links are underlined and anti-aliased, and all three texts get the size PhoneUtils
		// scales from 30.
		retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		retry.getPaint().setAntiAlias(true);
		retry.setTextSize(phoneUtils.getScaleTextSize(30));
		reconncet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		reconncet.getPaint().setAntiAlias(true);
		reconncet.setTextSize(phoneUtils.getScaleTextSize(30));
		title.setTextSize(phoneUtils.getScaleTextSize(30));
	}

	private void findViews(View view) {
		client_no_net = view.findViewById(R.id.client_no_net);
		img = (ImageView) client_no_net.findViewById(R.id.nonet_img);
		title = (TextView) client_no_net.findViewById(R.id.nonet_title);
		retry = (TextView) client_no_net.findViewById(R.id.nonet_retry);
		reconncet = (TextView) client_no_net.findViewById(R.id.nonet_reconnect);

	}

	/**
	 * Does nothing until a show call has found the panel.
	 */
	public void clossNoNetView() {
		if (client_no_net != null) {
			client_no_net.setVisibility(View.GONE);
		}
	}

	public interface NonetClickListen {
		public void clickListen();
	}
}
