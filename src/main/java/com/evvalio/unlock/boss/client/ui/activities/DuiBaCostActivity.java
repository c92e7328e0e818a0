/*
 * Lists phone-credit top-up options, read as JSON from the online config key "duiba_phone", and
 * opens the tapped entry's URL through DuiBaLogic. onCreate loads the list before initview, and
 * initview attaches the adapter and click handler only when the list has entries. The title bar
 * shows the current balance with an icon. Leaving by the top-left view or the back key first
 * requests the novice page status, with callbacks that do nothing.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.DuiBaCostConfig;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

public class DuiBaCostActivity extends TopBaseActivity {

	private DuiBaLogic duiBaLogic;
	private ListView lv_duibalistview;
	private List<DuiBaCostConfig> duiBaCostConfigList;

	@Override
	public View setChildView(LayoutInflater inflater) {
		// The content view handed to TopBaseActivity, which supplies the title bar views used in
		// initview.
		return inflater.inflate(R.layout.activity_duibacost, null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loaddata runs here on the main thread, and runOnUiThread runs its Runnable at once when
		// already on that thread, so the list is set before initview reads it.
		loaddata();
		initview();
	}

	private void initview() {
		lv_duibalistview=(ListView)findViewById(R.id.lv_duibalistview);
		lv_duibalistview.setDivider(new ColorDrawable(getResources().getColor(R.color.button_grey_normal)));
		lv_duibalistview.setDividerHeight(1);
		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) getTopRightText().getLayoutParams();
		iconParams.rightMargin = BossApplication.getPhoneUtils().get720WScale(30);
		getTopRightText().setVisibility(View.VISIBLE);
		getTopRightText().setTextColor(Color.WHITE);
		// The balance comes from AvailLogic and is formatted by formatYuanAvailThree.
		getTopRightText().setText(AvailLogic.formatYuanAvailThree(AvailLogic.getInstance().getIntNewAvail()));
		Drawable drawable = getResources().getDrawable(R.mipmap.icon_top_new);//指定图片
		// The bounds must be set because setCompoundDrawables draws with the drawable's own
		// bounds; here they are a square of 26 design units.
		drawable.setBounds(0, 0, BossApplication.getPhoneUtils().get720WScale(26), BossApplication.getPhoneUtils().get720WScale(26));
		getTopRightText().setCompoundDrawables(drawable, null, null, null); // 设置图标
		getTopRightText().setCompoundDrawablePadding(BossApplication.getPhoneUtils().get720WScale(10));

		// A null list from a failed parse, or an empty list, leaves the list view with no adapter
		// and no click handling.
		if (duiBaCostConfigList!=null&&duiBaCostConfigList.size()!=0){
			lv_duibalistview.setAdapter(new DuiBaCostAdapter(this,duiBaCostConfigList));
			lv_duibalistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//点击条目跳转到兑吧
					gotoDuiBa(duiBaCostConfigList.get(position).getUrl(),"phone_fees");
				}
			});
		}
		getTopLeftView().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The status request is sent and the activity is finished straight away, without
				// waiting for either callback.
				NovicePageLogic.getInstance(DuiBaCostActivity.this).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
					@Override
					public void onSuccess(List<Boolean> booleanCallback) {

					}
					@Override
					public void onFailed(String reason) {

					}
				});
				ActivityUtils.finishActivity(DuiBaCostActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		NovicePageLogic.getInstance(this).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
			@Override
			public void onSuccess(List<Boolean> booleanCallback) {

			}
			@Override
			public void onFailed(String reason) {

			}
		});
		super.onBackPressed();
	}

	private void loaddata() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				duiBaCostConfigList = getdata();
			}
		});
	}
	@Override
	public String setTitle() {
		return "话费充值";
	}

	private List<DuiBaCostConfig> getdata() {
		String s = OnlineConfigAgent.getInstance().getConfigParams(DuiBaCostActivity.this, "duiba_phone");
		List<DuiBaCostConfig> duiBaCostConfigs = null;
		try {
			// Parse failures are caught and leave the result null, which initview treats as having
			// no entries.
			duiBaCostConfigs = GsonUtils.loadAs(s, new TypeToken<List<DuiBaCostConfig>>() {
			}.getType());
		}catch (Exception e){

		}
		return duiBaCostConfigs;
	}

	private void gotoDuiBa(String url,String pageId) {
		// Created on the first tap and reused for later taps.
		if (duiBaLogic == null) {
			duiBaLogic = new DuiBaLogic();
		}
		duiBaLogic.open(this, url, pageId);
	}

}
