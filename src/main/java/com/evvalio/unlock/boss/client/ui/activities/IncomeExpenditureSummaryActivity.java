/*
 * Shows the income and expenditure summary: three headline labels for income, expenditure and
 * historical income sit above an expandable list of per-item amounts. onCreate checks the network
 * and either calls loadData or shows a no-network view, whose retry button calls clickListen.
 * loadData asks AvailLogic for two lists of Recruit, stores them in fields and posts SUCCESS, FAIL
 * or TIMEOUT to the handler. On SUCCESS, addData fills the labels from the first three income
 * entries and turns the rest of both lists into ExpandedItem rows.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.Recruit;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支汇总
 * 
 */
public class IncomeExpenditureSummaryActivity extends ExpandedItemBaseActivity
		implements ClientNonetUtils.NonetClickListen {
	private TextView tvIncome;
	private TextView tvtExpenditure;
	private TextView tvHistoryIncome;
	/**
	 * Handed to the base class by initData while still empty; addData later appends rows to it and
	 * passes it to the layout.
	 */
	private List<ExpandedItem> itemList;
    private ClientNonetUtils clientNonetUtils;
	private static final int SUCCESS = 1;
	private static final int FAIL = 2;
	private static final int TIMEOUT = 3;
	/**
	 * Hold the entries from the last successful fetch; the network callback writes them before
	 * posting SUCCESS, and addData reads them.
	 */
	private List<Recruit> recruits;
	private List<Recruit> expenditureList;
	private ExpandedItemLayout itemLayout;

		/**
		 * Brings callback results onto the thread that created the activity before any view is
		 * touched, and each posted code hides the progress indicator that loadData turned on.
		 */
		private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case SUCCESS:
					addData();
					showProgress(false);
					break;
				case FAIL:
					showProgress(false);
					break;
				case TIMEOUT:
					// A timeout reuses the no-network view with a timeout message, so the same
					// retry button reaches clickListen.
					clientNonetUtils.showNoNetView(getChildView(), getString(R.string.client_time_out), getString(R.string.check_net), 0, IncomeExpenditureSummaryActivity.this);
					showProgress(false);
					break;
				default:
					break;
			}
		}
	};
	

	@Override
	protected void bindListen(ExpandedItemLayout itemLayout) {

	}

	@Override
	protected List<ExpandedItem> initData() {
		itemList = new ArrayList<ExpandedItem>();
		
		return itemList;
	}

	@Override
	protected void initExpandedItem(ExpandedItemLayout itemLayout) {
		LinearLayout viewTop = (LinearLayout) getLayoutInflater().inflate(R.layout.top_activity_income_expenditure_summary, null);
		tvIncome = (TextView) viewTop.findViewById(R.id.tv_income);
		tvtExpenditure = (TextView) viewTop.findViewById(R.id.tv_expenditure);
		tvHistoryIncome = (TextView) viewTop.findViewById(R.id.tv_history_income);
		tvIncome.setTextSize(BossApplication.getScaleTextSize(33));
		tvtExpenditure.setTextSize(BossApplication.getScaleTextSize(33));
		tvHistoryIncome.setTextSize(BossApplication.getScaleTextSize(33));

		// Dashes stand in until addData has figures. The grey colouring is applied after setText
		// because setText replaces any earlier spans.
		tvIncome.setText(getString(R.string.activity_tv_income,"--"));
		tvtExpenditure.setText(getString(R.string.activity_tv_expenditure,"--"));
		tvHistoryIncome.setText(getString(R.string.activity_tv_history_income, "--"));
		setAvailLabelColor(tvHistoryIncome, 5);
		setAvailLabelColor(tvtExpenditure, 2);
		setAvailLabelColor(tvIncome, 4);

		LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, BossApplication.get720WScale(160));
		layoutLayoutParams.topMargin = BossApplication.get720WScale(16);
		itemLayout.addView(viewTop,layoutLayoutParams);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, getPhoneUtils().get720WScale(110));
		itemLayout.setLayoutParams(layoutParams);
		itemLayout.setTitleTextSize(33);
		itemLayout.setRightTextSize(33);
		itemLayout.setDividerTitleGravity(Gravity.LEFT);
		this.itemLayout = itemLayout;
	}

	@Override
	public String setTitle() {
		return getString(R.string.activity_title_income_expenditure_summary);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientNonetUtils = new ClientNonetUtils(this);
		// Without a network the fetch is skipped, and the labels keep their dash placeholders.
		if(NetUtils.getInstance(this).hasNetWork()) {
			loadData();
		} else {
			clientNonetUtils.showNoNetView(getChildView(),getString(R.string.client_no_net_info),getString(R.string.check_net),0,this);
		}
		YmengLogUtils.click_income(this);
	}

	private void loadData() {
		showProgress(true);
		AvailLogic.getInstance().getAvailFromNet(this,new AvailLogic.CallBack() {
			@Override
			public void onSuccess(List<Recruit> recruits, List<Recruit> expenditureList) {
				IncomeExpenditureSummaryActivity.this.recruits = recruits;
				IncomeExpenditureSummaryActivity.this.expenditureList = expenditureList;
				handler.sendEmptyMessage(SUCCESS);
			}

			@Override
			public void onFail(String error) {
				// Only an error text starting with this exact timeout prefix brings up the retry
				// view. Any other failure just hides the progress indicator and leaves the dashes.
				if(error.startsWith("error: 网络连接超时(TimeoutError)")) {
					handler.sendEmptyMessage(TIMEOUT);
				} else {
					handler.sendEmptyMessage(FAIL);
				}
			}
		});
	}

	/**
	 * Needs initExpandedItem to have run and both lists to be set. Income indexes 0, 1 and 2 fill
	 * the three labels, and index 3 opens a titled section. Later entries get 201 if last and 101
	 * otherwise. For example, six entries give labels from indexes 0 to 2, a titled row for 3, a
	 * 101 row for 4 and a 201 row for 5.
	 */
	private void addData() {
		for(int i = 0; i < recruits.size(); i++) {
			if(i == 0) {
				tvIncome.setText(getString(R.string.activity_tv_income,AvailLogic.formatStringAvailThree(recruits.get(i).getValue())));
				setAvailLabelColor(tvIncome,4);
			} else if(i == 1) {
				tvtExpenditure.setText(getString(R.string.activity_tv_expenditure,AvailLogic.formatStringAvailThree(recruits.get(i).getValue())));
				setAvailLabelColor(tvtExpenditure,2);
			} else if(i == 2) {
				tvHistoryIncome.setText(getString(R.string.activity_tv_history_income,AvailLogic.formatStringAvailThree(recruits.get(i).getValue())));
				setAvailLabelColor(tvHistoryIncome, 5);
			} else if(i == 3) {
				ExpandedItem expandedItem = new ExpandedItem(20,recruits.get(i).getName(),101,1,AvailLogic.formatYuanAvailThree(recruits.get(i).getValue()),true);
				expandedItem.setDividerTitle(getString(R.string.activity_second_title_income_summary));
				itemList.add(expandedItem);
			} else if(i == recruits.size() - 1) {
				itemList.add(new ExpandedItem(0,recruits.get(i).getName(),201,1,AvailLogic.formatYuanAvailThree(recruits.get(i).getValue()),true));
			} else {
				itemList.add(new ExpandedItem(0,recruits.get(i).getName(),101,1,AvailLogic.formatYuanAvailThree(recruits.get(i).getValue()),true));
			}
		}
		// Expenditure follows the same pattern: the first entry opens a titled section, the last
		// gets 201, and the rest get 101. A one-entry list takes only the titled branch.
		for(int i = 0; i < expenditureList.size(); i++) {
			Recruit recruit = expenditureList.get(i);
			if(i == 0) {
				ExpandedItem expandedItem = new ExpandedItem(20,recruit.getName(),101,1,AvailLogic.formatYuanAvailThree(recruit.getValue()),true);
				expandedItem.setDividerTitle(getString(R.string.activity_second_title_expenditure_summary));
				itemList.add(expandedItem);
			} else if(i == expenditureList.size() - 1) {
				itemList.add(new ExpandedItem(0,recruit.getName(),201,1,AvailLogic.formatYuanAvailThree(recruit.getValue()),true));
			} else {
				itemList.add(new ExpandedItem(0,recruit.getName(),101,1,AvailLogic.formatYuanAvailThree(recruit.getValue()),true));
			}

		}
		itemLayout.setExpandedItems(itemList);
		itemLayout.setDividerTitleGravity(Gravity.LEFT);
	}

	/**
	 * Greys the first endIndex characters of the label's current text and sets it back as spanned
	 * text. endIndex must not exceed the text length, or setSpan throws IndexOutOfBoundsException.
	 */
	private void setAvailLabelColor(TextView label,int endIndex) {
		String txt = label.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(txt);
		ForegroundColorSpan greySpan = new ForegroundColorSpan(getResources().getColor(R.color.black_grey));
		builder.setSpan(greySpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		label.setText(builder);
	}

	@Override
	public void clickListen() {
		// With a network, the no-network view is closed and the fetch runs again. Otherwise only a
		// toast is shown and the view stays.
		if(NetUtils.getInstance(this).hasNetWork()) {
			clientNonetUtils.clossNoNetView();
			loadData();
		} else {
			BossApplication.showToast(getString(R.string.client_no_net_info));
		}
	}

}
