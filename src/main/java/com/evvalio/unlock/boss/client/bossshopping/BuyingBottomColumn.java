/*
 * Bottom purchase bar that shows exactly one of four panels: loading, a prompt to finish the
 * one-yuan task, the buy row with total and postage, or an insufficient-balance prompt. Only the
 * attribute constructor, which XML inflation uses, inflates the layout and runs findView and then
 * fitView, initData and initEvent. The other constructors leave the frame without children. The
 * host screen attaches click handlers through setBuyEvent, setyiyuan and setnotsufficient, sends
 * price text through setTotalPrice, setPostage and onPostageGetFail, and chooses the visible panel
 * with show.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class BuyingBottomColumn extends FrameLayout {
	public Context mContext;
	LayoutInflater mInflater;
	private View mRootView;
	/**
	 * These codes are the inputs to show. They are instance constants, so callers reach them
	 * through a BuyingBottomColumn reference.
	 */
	public final int STATE_LOADING = 1001;// 获取用户账户状态前的加载状态
	public final int STATE_YIYUAN = 1002;// 需要完成一元任务
	public final int STATE_CANBUY = 1003;// 可以购买
	public final int STATE_INSUFFICIENT = 1004;// 余额不足
	// 余额不足
	private RelativeLayout mRl_insufficient;
	private TextView mTv_makemoney;
	private TextView mTv_totle_count;
	// 加载
	private RelativeLayout mRl_loading;
	private TextView mTv_loading;
	// 一元任务
	private RelativeLayout mRl_need1yuan;
	private TextView mTv_bottom_notice;
	// 价格信息
	private LinearLayout mLl_priceinfo;
	// 显示真正的底栏
	private RelativeLayout mRl_canbuy;
	private TextView mTv_postage_info;
	private ImageView mIv_bottom_right;

	public BuyingBottomColumn(Context context) {
		super(context);
	}

	public BuyingBottomColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the layout's root layout_* attributes are ignored, and addView gives
		// the root the frame's default params.
		mRootView = mInflater.inflate(R.layout.buying_bottom_column, null);
		addView(mRootView);
		// findView has to run first, because fitView and initData read the child views it looks
		// up.
		findView();
		initView();
	}

	public BuyingBottomColumn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView() {
		fitView();
		initData();
		initEvent();
	}

	private void initEvent() {
	}

	private void initData() {
		// 一元任务提示，中间部分字符标红
		String string = "您需完成\"一元提现\"任务才可以进行购买哦~";
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// The end index is exclusive, so characters 5 to 8 turn red. That is the task name inside
		// the quotes, without the quote marks.
		builder.setSpan(colorSpan, 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTv_bottom_notice.setText(builder);
		// 赚钱
		String str = "余额不足哦~赶快做任务赚取更多的钱!点这里";
		SpannableStringBuilder builder2 = new SpannableStringBuilder(str);
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.RED);
		// Span 18 to 21 colours the last three characters. 21 is the full string length, so
		// shortening the text without moving these indices makes setSpan throw.
		builder2.setSpan(colorSpan2, 18, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTv_makemoney.setMovementMethod(LinkMovementMethod.getInstance());
		mTv_makemoney.setText(builder2);
	}

	private void fitView() {
		mTv_loading.setTextSize(getTextSizi(30));
		// 购买须知
		RelativeLayout.LayoutParams mTv_bottom_noticeLayoutParams = (RelativeLayout.LayoutParams) mTv_bottom_notice
				.getLayoutParams();
		mTv_bottom_noticeLayoutParams.leftMargin = fit(15);
		mTv_bottom_noticeLayoutParams.rightMargin = fit(50);
		mTv_bottom_notice.setTextSize(getTextSizi(30));
		// 购买栏
		mTv_totle_count.setTextSize(getTextSizi(30));
		mTv_postage_info.setTextSize(getTextSizi(30));
		RelativeLayout.LayoutParams mIv_bottom_rightLayoutParams = (RelativeLayout.LayoutParams) mIv_bottom_right
				.getLayoutParams();
		mIv_bottom_rightLayoutParams.width = fit(135);
		mIv_bottom_rightLayoutParams.height = fit(55);
		mIv_bottom_rightLayoutParams.rightMargin = fit(25);
		// 赚钱
		RelativeLayout.LayoutParams mTv_makemoneyLayoutParams = (RelativeLayout.LayoutParams) mTv_makemoney
				.getLayoutParams();
		mTv_makemoneyLayoutParams.leftMargin = fit(15);
		mTv_makemoneyLayoutParams.rightMargin = fit(50);
		mTv_makemoney.setTextSize(getTextSizi(30));
	}

	private void findView() {
		// 加载
		mRl_loading = (RelativeLayout) mRootView.findViewById(R.id.rl_loading);
		mTv_loading = (TextView) mRootView.findViewById(R.id.tv_loading);

		// 一元用户
		mRl_need1yuan = (RelativeLayout) mRootView
				.findViewById(R.id.rl_need1yuan);
		mTv_bottom_notice = (TextView) mRootView
				.findViewById(R.id.tv_bottom_notice);

		// 可以购买
		mRl_canbuy = (RelativeLayout) mRootView.findViewById(R.id.rl_canbuy);
		mTv_totle_count = (TextView) mRootView.findViewById(R.id.tv_totle_count);
		mTv_postage_info = (TextView) mRootView
				.findViewById(R.id.tv_postage_info);
		mIv_bottom_right = (ImageView) mRootView
				.findViewById(R.id.iv_bottom_right);
		mLl_priceinfo = (LinearLayout) mRootView
				.findViewById(R.id.ll_priceinfo);

		// 余额不足
		mRl_insufficient = (RelativeLayout) mRootView
				.findViewById(R.id.rl_insufficient);
		mTv_makemoney = (TextView) mRootView.findViewById(R.id.tv_makemoney);
	}

	/**
	 * Scales a design size with BossApplication.get720WScale. Margins and sizes use it directly,
	 * and text sizes use it through getTextSizi.
	 */
	private int fit(int i) {
		return BossApplication.get720WScale(i);
	}

	/**
	 * 设置购买事件
	 * 
	 * @param listener
	 */
	public void setBuyEvent(OnClickListener listener) {
		mIv_bottom_right.setOnClickListener(listener);
	}

	/**
	 * 设置一元事件
	 * 
	 * @param listener
	 */
	public void setyiyuan(OnClickListener listener) {
		mTv_bottom_notice.setOnClickListener(listener);
	}

	/**
	 * 设置余额不足
	 * 
	 * @param listener
	 */
	public void setnotsufficient(OnClickListener listener) {
		mTv_makemoney.setOnClickListener(listener);
	}

	/**
	 * 修改总价格
	 * 
	 * @param buyNumber
	 * @param total
	 */
	public void setTotalPrice(int buyNumber, double total) {
		// For example, setTotalPrice(2, 39.9) shows 共2件，合计39.90元, with the total always formatted
		// to two decimals.
		String text = "共" + buyNumber + "件，合计"
				+ String.format("%.2f", total) + "元";
		mTv_totle_count.setText(text);
	}

	/**
	 * 修改邮费
	 * 
	 * @param postage
	 */
	public void setPostage(double postage) {
		// Postage is joined to the text without formatting, so 8 shows as 8.0 rather than in the
		// two-decimal form used for the total.
		String text = "(含运费" + postage + "元)";
		mTv_postage_info.setText(text);
	}

	/**
	 * 邮费地址失败
	 */
	public void onPostageGetFail() {
		mTv_postage_info.setText("请填写地址获取邮费");
	}

	/**
	 * 显示的状态
	 * 
	 * @param code
	 */
	public void show(int code) {
		// Each case makes its own panel visible and hides the other three. An unknown code falls
		// back to the loading panel by calling show once more with STATE_LOADING.
		switch (code) {
		case STATE_LOADING:
			mRl_loading.setVisibility(View.VISIBLE);
			mRl_need1yuan.setVisibility(View.GONE);
			mRl_canbuy.setVisibility(View.GONE);
			mRl_insufficient.setVisibility(View.GONE);
			break;
		case STATE_YIYUAN:
			mRl_loading.setVisibility(View.GONE);
			mRl_need1yuan.setVisibility(View.VISIBLE);
			mRl_canbuy.setVisibility(View.GONE);
			mRl_insufficient.setVisibility(View.GONE);
			break;
		case STATE_CANBUY:
			mRl_loading.setVisibility(View.GONE);
			mRl_need1yuan.setVisibility(View.GONE);
			mRl_canbuy.setVisibility(View.VISIBLE);
			mRl_insufficient.setVisibility(View.GONE);
			break;
		case STATE_INSUFFICIENT:
			mRl_loading.setVisibility(View.GONE);
			mRl_need1yuan.setVisibility(View.GONE);
			mRl_canbuy.setVisibility(View.GONE);
			mRl_insufficient.setVisibility(View.VISIBLE);
			break;
		default:
			show(STATE_LOADING);
			break;
		}
	}

	/**
	 * 适配文字大小
	 * 
	 * @param i
	 * @return
	 */
	private int getTextSizi(int i) {
		// TextView.setTextSize(float) takes sp, so the scaled pixel size from fit is converted to
		// sp before use.
		return PhoneUtils.getInstance(mContext).px2sp((fit(i)));
	}
}
