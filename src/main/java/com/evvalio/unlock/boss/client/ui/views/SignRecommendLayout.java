/*
 * Shows a sign-in description plus one of two actions: a recommended task card through
 * showRecommendCpa, or a single button through showNormalButton. Each constructor fetches
 * phoneUtils and calls initViews, which inflates sign_recommend_layout into this view, looks up
 * the children and sizes the card once. Sizes and text sizes pass through phoneUtils.get720WScale
 * and getScaleTextSize. Each show method hides the other action's view, so the most recent call
 * decides which one is visible.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;

public class SignRecommendLayout extends LinearLayout {
	private Context context;
	private PhoneUtils phoneUtils;
	private FilletNetImageView sign_icon;
	private TextView sign_cpa_dec;
	private TextView sign_cpa_hint;
	private Button sign_cpa_bt;
	private ImageView sign_jiang;
	private TextView sign_dec;
	private RelativeLayout sign_cpa_rl;
	private Button sign_bt;

	public SignRecommendLayout(Context context) {
		super(context);
		this.context = context;
		phoneUtils = BossApplication.getPhoneUtils();
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SignRecommendLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		phoneUtils = BossApplication.getPhoneUtils();
		initViews();
	}

	public SignRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		phoneUtils = BossApplication.getPhoneUtils();
		initViews();
	}

	/**
	 * Inflation must come first, because findViews only finds children that already exist and
	 * initCPAView reads the fields that findViews fills.
	 */
	private void initViews() {
		inflate(context, R.layout.sign_recommend_layout, this);
		findViews();
		initCPAView();
	}

	private void findViews() {
		sign_dec = (TextView) findViewById(R.id.sign_dec);
		sign_cpa_rl = (RelativeLayout) findViewById(R.id.sign_cpa_rl);
		sign_icon = (FilletNetImageView) findViewById(R.id.sign_icon);
		sign_cpa_dec = (TextView) findViewById(R.id.sign_cpa_dec);
		sign_cpa_hint = (TextView) findViewById(R.id.sign_cpa_hint);
		sign_cpa_bt = (Button) findViewById(R.id.sign_cpa_bt);
		sign_jiang = (ImageView) findViewById(R.id.sign_jiang);
		sign_bt = (Button) findViewById(R.id.sign_bt);
	}

	private void initDecView(){
		// The cast requires sign_dec's parent in the layout to be a LinearLayout; the width is
		// changed on the existing params object, in place.
		LinearLayout.LayoutParams layoutParams = (LayoutParams) sign_dec.getLayoutParams();
		layoutParams.width = phoneUtils.get720WScale(580);
		sign_dec.setTextSize(phoneUtils.getScaleTextSize(30));
	}
	public void setSignDec(String decr){
		initDecView();
		sign_dec.setText(decr);
	}
	/**
	 * Sizes the card at 580 by 148 units with the bottom_grey fill, a line-colour border and
	 * 10-unit corners, then sizes the icon, texts, button and sign_jiang; each cast needs that
	 * child to sit in a RelativeLayout.
	 */
	private void initCPAView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sign_cpa_rl
				.getLayoutParams();
		layoutParams.width = phoneUtils.get720WScale(580);
		layoutParams.height = phoneUtils.get720WScale(148);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(getResources().getColor(R.color.bottom_grey));
		// The stroke width of 1 does not pass through get720WScale, so the border stays one pixel
		// wide on every screen.
		gradientDrawable.setStroke(1, getResources().getColor(R.color.line));
		gradientDrawable.setCornerRadius(phoneUtils.get720WScale(10));
		sign_cpa_rl.setBackgroundDrawable(gradientDrawable);
		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) sign_icon
				.getLayoutParams();
		iconParams.width = phoneUtils.get720WScale(96);
		iconParams.height = phoneUtils.get720WScale(96);
		iconParams.leftMargin = phoneUtils.get720WScale(42);
		iconParams.rightMargin = phoneUtils.get720WScale(20);
		sign_icon.setRectAdius(phoneUtils.get720WScale(10));
		sign_cpa_dec.setPadding(0, 0, 0, phoneUtils.get720WScale(12));
		sign_cpa_dec.setTextSize(phoneUtils.getScaleTextSize(25));
		sign_cpa_hint.setTextSize(phoneUtils.getScaleTextSize(22));
		RelativeLayout.LayoutParams cpabtParams = (RelativeLayout.LayoutParams) sign_cpa_bt
				.getLayoutParams();
		cpabtParams.width = phoneUtils.get720WScale(132);
		cpabtParams.height = phoneUtils.get720WScale(66);
		cpabtParams.rightMargin = phoneUtils.get720WScale(24);
		RelativeLayout.LayoutParams jiangParams = (RelativeLayout.LayoutParams) sign_jiang
				.getLayoutParams();
		jiangParams.width = phoneUtils.get720WScale(76);
		jiangParams.height = phoneUtils.get720WScale(76);
		sign_cpa_bt.setText("去赚钱");
	}

	public void showRecommendCpa(final TTTask ttTask,
		final OnClickListener listener) {
		// Hides the plain button and shows the card, with the same listener on the card's button
		// and on the whole card, so a tap on either does the same thing.
		sign_bt.setVisibility(View.GONE);
		sign_cpa_rl.setVisibility(View.VISIBLE);
		initDecView();
		sign_dec.setText("签到奖励不过瘾？来,做个任务获取额外奖励。只有在这做才有额外奖励哦！");
		sign_icon.setImageUrl(ttTask.getIcon(),
				NetImageOperator.getInstance(context).getImageLoader());
		// A name over four characters is cut to its first four plus "...", so a six-character name
		// shows four characters and the dots, while a name of four or fewer shows whole; the name
		// must not be null.
		sign_cpa_dec.setText("快速任务:"
				+ (ttTask.getName().length() > 4 ? (ttTask
						.getName().substring(0, 4) + "...") : ttTask
						.getName()));
		// The price string goes through Integer.parseInt, so a non-integer price throws
		// NumberFormatException; the extra gain is taken with intValue, and both are formatted by
		// AvailLogic.formatYuanAvailThree.
		sign_cpa_hint.setText("原价:" + AvailLogic.formatYuanAvailThree(Integer.parseInt(ttTask.getPrice()))
				+ " 额外+"
				+AvailLogic.formatYuanAvailThree(ttTask.getExtraSignGain().intValue()));
		sign_cpa_bt.setOnClickListener(listener);
		sign_cpa_rl.setOnClickListener(listener);
	}
	private void initNormalButton(){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sign_bt
				.getLayoutParams();
		layoutParams.width = phoneUtils.get720WScale(372);
		layoutParams.height = phoneUtils.get720WScale(82);
		sign_bt.setTextSize(phoneUtils.getScaleTextSize(32));
	}
	public void showNormalButton(OnClickListener listener) {
		// Hides the card, sizes sign_bt to 372 by 82 units with text size 32, then shows it; the
		// given listener replaces any earlier one on sign_bt.
		sign_cpa_rl.setVisibility(View.GONE);
		initNormalButton();
		sign_bt.setVisibility(View.VISIBLE);
		sign_bt.setText("立即参与");
		sign_bt.setOnClickListener(listener);
	}
}
