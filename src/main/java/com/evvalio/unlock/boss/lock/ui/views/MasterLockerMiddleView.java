/*
 * Builds the middle strip of the lock screen. It inflates layout_master_locker_middle into itself,
 * sizes paddings, margins and text through BossApplication's scaling helpers, and wires three
 * shortcut pairs (icon plus label): coins opens home, find disciples opens the recruit share
 * screen, and the ranking pair opens RankingListActivity. Each shortcut also calls unlock. That
 * method relies on the Handler given through setHandler, so the owner should call setHandler
 * before any tap can happen. updateView later fills today's coins and the disciple and
 * grand-disciple counts and incomes from two RealTimeUser snapshots.
 */
package com.evvalio.unlock.boss.lock.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.RankingListActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.lock.ui.activities.LockerActivity;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.RiseNumberTextView;

public class MasterLockerMiddleView extends RelativeLayout {

	/**
	 * Found once in initView and never replaced; the click listeners and updateView use these
	 * fields directly.
	 */
	private LinearLayout layout_coin, layout_find_disciples, layout_ranking_list;
	private ImageView image_coin, image_find_disciples, image_ranking_list;
	private RiseNumberTextView txt_coin;
	private TextView txt_find_disciples, txt_ranking_list;
	/**
	 * Value fields kept only so updateView can write them; their label counterparts stay local to
	 * initView.
	 */
	private TextView txt_apprentice_count_value, txt_apprentice_income_value, txt_apprentice_apprentice_count_value, txt_apprentice_apprentice_income_value;

	/**
	 * Kept because the click handlers cast it to Activity and start activities with it, so the
	 * view must be created from an Activity context or the cast throws ClassCastException.
	 */
	private Context context;

	public MasterLockerMiddleView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MasterLockerMiddleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Stays null until setHandler is called; unlock picks its branch on this.
	 */
	private Handler mainHandler = null;

	private void initView() {
		// Passing this as root attaches the inflated children directly, so every findViewById
		// below must come after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_master_locker_middle, this);
		setPadding(0, BossApplication.getPhoneUtils().get720WScale(80), 0, 0);
		layout_coin = (LinearLayout) findViewById(R.id.layout_coin);
		layout_find_disciples = (LinearLayout) findViewById(R.id.layout_find_disciples);
		layout_ranking_list = (LinearLayout) findViewById(R.id.layout_ranking_list);
		image_coin = (ImageView) findViewById(R.id.image_coin);
		image_find_disciples = (ImageView) findViewById(R.id.image_find_disciples);
		image_ranking_list = (ImageView) findViewById(R.id.image_ranking_list);
		txt_coin = (RiseNumberTextView) findViewById(R.id.txt_coin);
		txt_find_disciples = (TextView) findViewById(R.id.txt_find_disciples);
		txt_ranking_list = (TextView) findViewById(R.id.txt_ranking_list);

		// One LayoutParams object is given to all three icons, so any later change to it moves all
		// three together.
		LinearLayout.LayoutParams image_layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		image_layoutParams.rightMargin = BossApplication.get720WScale(24);
		image_coin.setLayoutParams(image_layoutParams);
		image_find_disciples.setLayoutParams(image_layoutParams);
		image_ranking_list.setLayoutParams(image_layoutParams);

		image_coin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the target screen before unlock so the navigation is issued even if unlock
				// ends the process.
				ActivityUtils.openHome((Activity) context);
				unlock();
			}
		});
		// The label repeats its icon's action so either one can be tapped; the other two pairs
		// follow the same pattern.
		txt_coin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openHome((Activity) context);
				unlock();
			}
		});
		image_find_disciples.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openRecruitShare((Activity)context);
				unlock();
			}
		});
		txt_find_disciples.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.openRecruitShare((Activity)context);
				unlock();
			}
		});
		image_ranking_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This pair unlocks first and starts the activity afterwards, then logs the click
				// with the source "locker".
				unlock();
				context.startActivity(new Intent(context, RankingListActivity.class));
				// 友盟数据采集--锁屏点击排行榜
				YmengLogUtils.click_ranklist(context, "locker");
			}
		});
		txt_ranking_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
				context.startActivity(new Intent(context, RankingListActivity.class));
				// 友盟数据采集--锁屏点击排行榜
				YmengLogUtils.click_ranklist(context, "locker");
			}
		});

		// All three shortcut labels share the scaled size 35, while the apprentice rows below use
		// 28.
		txt_coin.setTextSize(BossApplication.getScaleTextSize(35));
		txt_find_disciples.setTextSize(BossApplication.getScaleTextSize(35));
		txt_ranking_list.setTextSize(BossApplication.getScaleTextSize(35));

		LinearLayout layout_center = (LinearLayout) findViewById(R.id.layout_center);
		layout_center.setPadding(BossApplication.get720WScale(64), BossApplication.get720WScale(8), BossApplication.get720WScale(64), 0);

		RelativeLayout layout_center_item_0 = (RelativeLayout) findViewById(R.id.layout_center_item_0);
		layout_center_item_0.setPadding(BossApplication.get720WScale(24), BossApplication.get720WScale(6), BossApplication.get720WScale(8), BossApplication.get720WScale(6));

		RelativeLayout layout_center_item_1 = (RelativeLayout) findViewById(R.id.layout_center_item_1);
		layout_center_item_1.setPadding(BossApplication.get720WScale(24), BossApplication.get720WScale(6), BossApplication.get720WScale(8), BossApplication.get720WScale(6));

		// Shared by both apprentice icons; CENTER_VERTICAL centres each one in its RelativeLayout
		// row.
		RelativeLayout.LayoutParams layoutParams_image_apprentice = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams_image_apprentice.addRule(CENTER_VERTICAL);
		layoutParams_image_apprentice.rightMargin = BossApplication.get720WScale(24);

		ImageView image_apprentice = (ImageView) findViewById(R.id.image_apprentice);
		image_apprentice.setLayoutParams(layoutParams_image_apprentice);

		ImageView image_apprentice_apprentice = (ImageView) findViewById(R.id.image_apprentice_apprentice);
		image_apprentice_apprentice.setLayoutParams(layoutParams_image_apprentice);

		layout_coin.setPadding(BossApplication.get720WScale(92), 0, 0, 0);
		layout_ranking_list.setPadding(BossApplication.get720WScale(92), BossApplication.get720WScale(16), 0, 0);
		layout_find_disciples.setPadding(0, BossApplication.get720WScale(16), BossApplication.get720WScale(65), 0);

		TextView txt_apprentice_count_label = (TextView) findViewById(R.id.txt_apprentice_count_label);
		txt_apprentice_count_label.setTextSize(BossApplication.getScaleTextSize(28));
		txt_apprentice_count_value = (TextView) findViewById(R.id.txt_apprentice_count_value);
		txt_apprentice_count_value.setTextSize(BossApplication.getScaleTextSize(28));
		TextView txt_apprentice_income_label = (TextView) findViewById(R.id.txt_apprentice_income_label);
		txt_apprentice_income_label.setTextSize(BossApplication.getScaleTextSize(28));
		txt_apprentice_income_value = (TextView) findViewById(R.id.txt_apprentice_income_value);
		txt_apprentice_income_value.setTextSize(BossApplication.getScaleTextSize(28));

		TextView txt_apprentice_apprentice_count_label = (TextView) findViewById(R.id.txt_apprentice_apprentice_count_label);
		txt_apprentice_apprentice_count_label.setTextSize(BossApplication.getScaleTextSize(28));
		txt_apprentice_apprentice_count_value = (TextView) findViewById(R.id.txt_apprentice_apprentice_count_value);
		txt_apprentice_apprentice_count_value.setTextSize(BossApplication.getScaleTextSize(28));
		TextView txt_apprentice_apprentice_income_label = (TextView) findViewById(R.id.txt_apprentice_apprentice_income_label);
		txt_apprentice_apprentice_income_label.setTextSize(BossApplication.getScaleTextSize(28));
		txt_apprentice_apprentice_income_value = (TextView) findViewById(R.id.txt_apprentice_apprentice_income_value);
		txt_apprentice_apprentice_income_value.setTextSize(BossApplication.getScaleTextSize(28));
	}

	/**
	 * Returns without touching anything when either snapshot is null. The coin text animates only
	 * when today's coins differ between the two snapshots; the four apprentice fields always show
	 * the new snapshot's values.
	 */
	public void updateView(RealTimeUser oldRealTimeUser, RealTimeUser updateRealTimeUser) {
		if (oldRealTimeUser == null || updateRealTimeUser == null) {
			return;
		}
		if (txt_coin !=null) {
			int oldAvail = oldRealTimeUser.getCoinsToday();
			final int newAvail = updateRealTimeUser.getCoinsToday();
			// Equal values skip the animation and write the final text at once.
			if (oldAvail == newAvail) {
				txt_coin.setText(AvailLogic.formatStringAvailThree(newAvail) + context.getString(R.string.avail_today));
			} else {
				// Counts up from old to new over 1500 ms using float amounts. Stored coins are
				// thousandths, so 1500 animates as 1.5.
				txt_coin.withNumber(AvailLogic.formatFloatAvail(oldAvail), AvailLogic.formatFloatAvail(newAvail)).setDuration(1500).start();
				// When the animation ends, the bare number is replaced with the formatted value
				// and the avail_today suffix, so the resting text matches the equal-value branch.
				txt_coin.setOnEnd(new RiseNumberTextView.EndListener() {
					@Override
					public void onEndFinish() {
						txt_coin.setText(AvailLogic.formatStringAvailThree(newAvail) + context.getString(R.string.avail_today));
					}
				});
			}
		}
		if (txt_apprentice_count_value != null) {
			// Concatenating with an empty string turns the int count into its decimal text.
			txt_apprentice_count_value.setText("" + updateRealTimeUser.getNumDisciple());
		}
		if (txt_apprentice_apprentice_count_value != null) {
			txt_apprentice_apprentice_count_value.setText("" + updateRealTimeUser.getNumGrandDisciple());
		}
		if (txt_apprentice_income_value != null) {
			txt_apprentice_income_value.setText(AvailLogic.formatStringAvailThree(updateRealTimeUser.getShareOfDisciple()));
		}
		if (txt_apprentice_apprentice_income_value != null) {
			txt_apprentice_apprentice_income_value.setText(AvailLogic.formatStringAvailThree(updateRealTimeUser.getShareOfGrandDisciple()));
		}
	}
	public void setHandler(Handler handler) {
		mainHandler = handler;
	}

	/**
	 * Sends MSG_UN_LOCK to the handler's target when a handler was set; otherwise it ends the
	 * app's own process.
	 */
	private void unlock() {
		if (mainHandler != null) {
			mainHandler.obtainMessage(LockerActivity.MSG_UN_LOCK).sendToTarget();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
