/*
 * Sets up the "my high-price tasks" screen on SlidingTabBaseActivity with four tabs: pending,
 * under review, passed and not passed. The tab titles and fragments are built in the same order,
 * so adding or moving a tab means changing both lists at the same position. The last two tabs use
 * the same record fragment class and differ only by a type code placed in its arguments. A
 * top-right button opens a help web page.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的高价任务
 */
public class MyHighPriceActivity extends SlidingTabBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Arguments key under which getHighPriceTaskRecordFragmentByType stores the record type code.
	 */
	public static final String KEY_HIGH_PRICE_TASK_TYPE = "highPriceTaskType";
	public static final int HIGH_PRICE_TASK_TYPE_COMPLETED = 1003;
	public static final int HIGH_PRICE_TASK_TYPE_VERIFY_FAIL = 1004;


	@Override
	public String setTitle() {
		return "我的高价";
	}

	@Override
	public void initTabs(PagerSlidingTabStrip tabs) {

	}

	@Override
	protected LinearLayout.LayoutParams setTabParams() {
		return null;
	}

	@Override
	public void setContentTitle() {
	}

	@Override
	public List<String> setTabsTitle() {
		List<String> list =new ArrayList<>();
		list.add("待完成");
		list.add("审核中");
		list.add("已通过");
		list.add("未通过");
		return list;
	}

	@Override
	public List<Fragment> setFragments() {
		// The first two tabs use their own fragment classes; the last two are record fragments
		// built with the completed and verify-fail codes, in the same order as the titles.
		List<Fragment> list =new ArrayList<>();
		MyHighPriceTaskFragment fragment=new MyHighPriceTaskFragment();
		list.add(fragment);
		MyHighPriceTaskUploadFragment myHighPriceTaskUploadFragment=new MyHighPriceTaskUploadFragment();
		list.add(myHighPriceTaskUploadFragment);
		list.add(getHighPriceTaskRecordFragmentByType(HIGH_PRICE_TASK_TYPE_COMPLETED));
		list.add(getHighPriceTaskRecordFragmentByType(HIGH_PRICE_TASK_TYPE_VERIFY_FAIL));
		return list;
	}

	/**
	 * The type goes into the fragment's arguments bundle, which the framework keeps when it
	 * recreates the fragment.
	 */
	private MyHighPriceTaskRecordFragment getHighPriceTaskRecordFragmentByType(int type) {
		MyHighPriceTaskRecordFragment result = new MyHighPriceTaskRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(MyHighPriceActivity.KEY_HIGH_PRICE_TASK_TYPE, type);
		result.setArguments(bundle);
		return result;
	}


	@Override
	public View setChildView(LayoutInflater inflater) {
		// The top button is set up before the base class builds the child view.
		initTopView();
		return super.setChildView(inflater);
	}

	private void initTopView() {
		// The base view's existing RelativeLayout params are changed in place to a 54 by 52 size
		// with a 30-unit right margin, all passed through the 720-width scaling helper.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBase_ref().getLayoutParams();
		params.rightMargin = BossApplication.get720WScale(30);
		params.width = BossApplication.get720WScale(54);
		params.height = BossApplication.get720WScale(52);
		getBase_ref().setVisibility(View.VISIBLE);
		getBase_ref().setBackgroundResource(R.mipmap.customer_icon);
		getBase_ref().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the help page in NoticeWebActivity under the title "高价任务帮助".
				NoticeWebActivity.startNoticeWeb(MyHighPriceActivity.this, "高价任务帮助", "http://www.portal.example/huodong/boss/help/hp_help.html");
			}
		});
	}
}
