/*
 * A RelativeLayout that inflates a check-in footprint screen holding seven check-in icons and a
 * bonus icon drawn over a rotating background. While being built it sizes all seven icons and sets
 * their top-right margins from values passed through get720WScale, then records them in order in
 * imageViews. Callers then choose which icon the bonus sits beside, switch the bonus between its
 * new and opened look, mark how many days are signed, and attach a click listener to the bonus.
 * ShowBonusView reads the bonus visibility, so it should follow initBonusPosition.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class FootprintLayout extends RelativeLayout {

	private Context context;
	private PhoneUtils phoneUtils;
	// 7处打卡图标
	private ImageView sign_1;
	private ImageView sign_2;
	private ImageView sign_3;
	private ImageView sign_4;
	private ImageView sign_5;
	private ImageView sign_6;
	private ImageView sign_7;
	// 打卡红包图标
	private ImageView sign_bonus;
	private ImageView sign_bonus_bg;
	/**
	 * Index i holds sign_(i+1), because setPositionParams appends the icons in the order
	 * initSignPosition calls it; setSignedPosition depends on that order.
	 */
	private List<ImageView> imageViews;

	public FootprintLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public FootprintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public FootprintLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Inflation must come before findViews, and phoneUtils and imageViews must be set before
	 * initSignPosition, since setPositionParams uses both.
	 */
	private void initView() {
		View.inflate(context, R.layout.activity_sign_footprint_layout, this);
		findViews();
		phoneUtils = BossApplication.getPhoneUtils();
		imageViews = new ArrayList<ImageView>();
		initSignPosition();
	}

	private void initSignPosition() {
		setPositionParams(1, sign_1);
		setPositionParams(2, sign_2);
		setPositionParams(3, sign_3);
		setPositionParams(4, sign_4);
		setPositionParams(5, sign_5);
		setPositionParams(6, sign_6);
		setPositionParams(7, sign_7);
	}

	private void findViews() {
		sign_1 = (ImageView) findViewById(R.id.sign_1);
		sign_2 = (ImageView) findViewById(R.id.sign_2);
		sign_3 = (ImageView) findViewById(R.id.sign_3);
		sign_4 = (ImageView) findViewById(R.id.sign_4);
		sign_5 = (ImageView) findViewById(R.id.sign_5);
		sign_6 = (ImageView) findViewById(R.id.sign_6);
		sign_7 = (ImageView) findViewById(R.id.sign_7);
		sign_bonus = (ImageView) findViewById(R.id.sign_bonus);
		sign_bonus_bg = (ImageView) findViewById(R.id.sign_bonus_bg);
	}

	/**
	 * Edits the icon's existing params in place without calling setLayoutParams, which relies on
	 * this running during construction. A position outside 1 to 7 still gets the size and
	 * alignment rules but keeps its margins, and is still added to the list.
	 */
	private void setPositionParams(int position, ImageView imageView) {
		LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
		layoutParams.width = phoneUtils.get720WScale(70);
		layoutParams.height = phoneUtils.get720WScale(70);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		switch (position) {
		case 1:
			layoutParams.rightMargin = phoneUtils.get720WScale(203);
			layoutParams.topMargin = phoneUtils.get720WScale(764);
			break;
		case 2:
			layoutParams.rightMargin = phoneUtils.get720WScale(174);
			layoutParams.topMargin = phoneUtils.get720WScale(637);
			break;
		case 3:
			layoutParams.rightMargin = phoneUtils.get720WScale(269);
			layoutParams.topMargin = phoneUtils.get720WScale(529);
			break;
		case 4:
			layoutParams.rightMargin = phoneUtils.get720WScale(275);
			layoutParams.topMargin = phoneUtils.get720WScale(386);
			break;
		case 5:
			layoutParams.rightMargin = phoneUtils.get720WScale(181);
			layoutParams.topMargin = phoneUtils.get720WScale(285);
			break;
		case 6:
			layoutParams.rightMargin = phoneUtils.get720WScale(257);
			layoutParams.topMargin = phoneUtils.get720WScale(159);
			break;
		case 7:
			layoutParams.rightMargin = phoneUtils.get720WScale(281);
			layoutParams.topMargin = phoneUtils.get720WScale(23);
			break;
		default:
			break;
		}
		// Appending here is what builds imageViews, so each icon should be passed only once.
		imageViews.add(imageView);
	}

	/**
	 * 设置红包位置 position==0时不显示红包。
	 * 
	 * @param position
	 */
	public void initBonusPosition(int position) {
		// Fresh params on every call, so a LEFT_OF rule from an earlier position does not carry
		// over. Both bonus views share this one object.
		LayoutParams layoutParams = new LayoutParams(phoneUtils.get720WScale(104), phoneUtils.get720WScale(104));
		// Shown first so that a packet hidden by an earlier call reappears for positions 1 to 7.
		sign_bonus.setVisibility(View.VISIBLE);
		sign_bonus_bg.setVisibility(View.VISIBLE);
		switch (position) {
		case 1:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_1);
			// The top margin is always 17 less than the matching icon's, for example 764 - 747.
			// That equals (104 - 70) / 2, so the bonus is centred vertically on its 70-unit icon.
			layoutParams.topMargin = phoneUtils.get720WScale(747);
			break;
		case 2:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_2);
			layoutParams.topMargin = phoneUtils.get720WScale(620);
			break;
		case 3:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_3);
			layoutParams.topMargin = phoneUtils.get720WScale(512);
			break;
		case 4:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_4);
			layoutParams.topMargin = phoneUtils.get720WScale(369);
			break;
		case 5:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_5);
			layoutParams.topMargin = phoneUtils.get720WScale(268);
			break;
		case 6:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_6);
			layoutParams.topMargin = phoneUtils.get720WScale(142);
			break;
		case 7:
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sign_7);
			layoutParams.topMargin = phoneUtils.get720WScale(6);
			break;
		default:
			// 没红包
			sign_bonus.setVisibility(View.GONE);
			sign_bonus_bg.setVisibility(View.GONE);
			break;
		}
		sign_bonus.setLayoutParams(layoutParams);
		sign_bonus_bg.setLayoutParams(layoutParams);
	}

	/**
	 * @param isGet
	 *            true红包是新红包有可领取。false：是打开的红包。
	 */
	public void ShowBonusView(boolean isGet) {
		sign_bonus_bg.setBackgroundResource(R.drawable.sign_bonus_bg);
		if (isGet) {
			sign_bonus.setBackgroundResource(R.drawable.sign_bonus);
			// Follows the bonus, so it stays gone when initBonusPosition hid the packet.
			sign_bonus_bg.setVisibility(sign_bonus.getVisibility());
			// Pivots at the view's centre, 0.5 of its own width and height, so the background
			// spins in place.
			Animation an = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			an.setInterpolator(new LinearInterpolator());
			// One full turn every 10000 ms, at constant speed because of the linear interpolator,
			// repeated without end.
			an.setDuration(10000);// 设置动画持续时间
			an.setRepeatMode(Animation.RESTART);
			an.setRepeatCount(Animation.INFINITE);
			sign_bonus_bg.setAnimation(an);
		} else {
			sign_bonus.setBackgroundResource(R.drawable.sign_bonus_open);
			// INVISIBLE, not GONE, so the background keeps its space in the layout.
			sign_bonus_bg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Marks each icon whose index is below position, so 3 marks sign_1 to sign_3. Values of 0 or
	 * less change nothing, and 7 or more mark all seven. Icons at or above position are not reset.
	 */
	public void setSignedPosition(int position) {
		for (int i = 0; i < imageViews.size(); i++) {
			if (i < position) {
				imageViews.get(i).setImageResource(R.drawable.sign_suc);
			}
		}
	}

	/**
	 * Only the bonus icon gets the listener, not its rotating background.
	 */
	public void setSignBonusListen(android.view.View.OnClickListener listen) {
		sign_bonus.setOnClickListener(listen);
	}

}
