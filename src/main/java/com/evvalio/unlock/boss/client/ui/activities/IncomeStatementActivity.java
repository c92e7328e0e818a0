/*
 * Hosts the income and expenditure report as two tabs, income first and expenditure second, plus
 * an underlined summary link in the top-right corner that opens IncomeExpenditureSummaryActivity.
 * The tab base class builds the tabs from the Init hooks and reports tab taps through onTopClick.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopClickTabBaseActivity;
import com.evvalio.unlock.boss.client.ui.fragment.ExpenditureFragment;
import com.evvalio.unlock.boss.client.ui.fragment.IncomeFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支报表
 * 
 */
public class IncomeStatementActivity extends TopClickTabBaseActivity {

	
	@Override
	public void initData() {
		
	}

	@Override
	protected void InitTopRight(TextView top_right) {
		top_right.setText(Html.fromHtml("<u>"+ getResources().getText(R.string.summary)+"</u>"));
		top_right.setTextColor(getResources().getColor(R.color.white));
		top_right.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(33));
		top_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YmengLogUtils.click_collect(IncomeStatementActivity.this);
				ActivityUtils.startActivity(IncomeStatementActivity.this,IncomeExpenditureSummaryActivity.class);
			}
		});
	}

	@Override
	public List<Fragment> InitTabFragments() {
		// Built in the same order as the names in InitTabNames, income then expenditure.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new IncomeFragment());
		list.add(new ExpenditureFragment());
		return list;
	}

	@Override
	public List<String> InitTabNames() {
		List<String> list = new ArrayList<String>();
		list.add("收入");
		list.add("支出");
		return list;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityUtils.finishActivity(this);
	}

	@Override
	public void onTopClick(int index, String text, Fragment fragment) {
		super.onTopClick(index, text, fragment);
		// Matches the exact literal used in InitTabNames, so changing that tab label without
		// changing this check stops expenditure taps from being logged.
		if (text.equals("支出")) {
			YmengLogUtils.click_pay(this);
		}
	}
}
