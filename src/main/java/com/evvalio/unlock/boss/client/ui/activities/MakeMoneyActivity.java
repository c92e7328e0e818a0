/*
 * Sets up the sliding-tab base screen with one tab, titled "积分墙", whose page is a
 * MakeMoneyContentFragemnt; the title list and the fragment list each hold that single entry.
 * setTabParams returns null and initTabs applies no tab styling.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.SlidingTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.MakeMoneyContentFragemnt;
import com.evvalio.unlock.boss.client.ui.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyActivity extends SlidingTabBaseActivity {
	private TextView tv_content_title;
	@Override
	public String setTitle() {
		return getString(R.string.makemoney);
	}
	
	@Override
	protected LinearLayout.LayoutParams setTabParams() {	
		return null;
	}

	@Override
	public void initTabs(PagerSlidingTabStrip tabs) {
	
		
	}

	@Override
	public List<String> setTabsTitle() {
		List<String> list =new ArrayList<>();
		list.add("积分墙");

		return list;
	}

	@Override
	public List<Fragment> setFragments() {
		List<Fragment> list =new ArrayList<>();
		list.add(new MakeMoneyContentFragemnt());
		
		return list;
	}

	@Override
	public void setContentTitle() {
		// Looks up the content title view from getView() and only stores it in the field.
		tv_content_title= (TextView) getView().findViewById(R.id.tv_content_title);
	}
}
