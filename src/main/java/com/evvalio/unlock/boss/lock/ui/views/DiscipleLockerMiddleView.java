/*
 * Builds the middle strip of the lock screen: three rows, for the coin balance, finding disciples
 * and the ranking list, each with an icon and a text that both react to a click. Every click first
 * runs unlock(), which posts LockerActivity.MSG_UN_LOCK to the handler passed to setHandler, and
 * then starts the target screen from the stored context. updateView is the only way the coin
 * figure changes after inflation: it compares two RealTimeUser snapshots and either sets the text
 * or animates between the counts. setHandler should be called before the user can tap, because
 * without a handler unlock() kills the process.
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

public class DiscipleLockerMiddleView extends RelativeLayout {
	private static final String TAG = DiscipleLockerMiddleView.class.getSimpleName();

	private LinearLayout layout_coin;
	private LinearLayout layout_find_disciples;
	private LinearLayout layout_ranking_list;

	private ImageView image_coin;
	private ImageView image_find_disciples;
	private ImageView image_ranking_list;

	private RiseNumberTextView txt_coin;
	private TextView txt_find_disciples;
	private TextView txt_ranking_list;
	/**
	 * Receives the unlock message. It stays null until setHandler is called, and unlock() treats
	 * null as the signal to end the process.
	 */
	private Handler mainHandler = null;
	/**
	 * Kept from the constructor because the click handlers cast it to Activity for ActivityUtils
	 * and use it to start RankingListActivity, so the view expects to be created with an Activity
	 * context.
	 */
	private Context context;

	public DiscipleLockerMiddleView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public DiscipleLockerMiddleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public void setHandler(Handler handler) {
		mainHandler = handler;
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_apprentice_locker_middle, this);

		layout_coin = (LinearLayout)findViewById(R.id.layout_coin);
		layout_find_disciples = (LinearLayout)findViewById(R.id.layout_find_disciples);
		layout_ranking_list = (LinearLayout)findViewById(R.id.layout_ranking_list);

		image_coin = (ImageView)findViewById(R.id.image_coin);
		image_find_disciples = (ImageView)findViewById(R.id.image_find_disciples);
		image_ranking_list = (ImageView)findViewById(R.id.image_ranking_list);

		txt_coin = (RiseNumberTextView)findViewById(R.id.txt_coin);
		txt_find_disciples = (TextView)findViewById(R.id.txt_find_disciples);
		txt_ranking_list = (TextView)findViewById(R.id.txt_ranking_list);

		// One LayoutParams instance is shared by all three icons. Each gets the same wrap-content
		// size and a right margin of 24 units scaled from a 720-wide design.
		LinearLayout.LayoutParams image_layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		image_layoutParams.rightMargin = BossApplication.get720WScale(24);
		image_coin.setLayoutParams(image_layoutParams);
		image_find_disciples.setLayoutParams(image_layoutParams);
		image_ranking_list.setLayoutParams(image_layoutParams);

		// The icon and text of each row get identical listeners, so a tap on either part unlocks
		// first and then opens the destination.
		image_coin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
				ActivityUtils.openHome((Activity)context);
			}
		});

		txt_coin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
				ActivityUtils.openHome((Activity)context);
			}
		});

		image_find_disciples.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
				ActivityUtils.openRecruitShare((Activity)context);
			}
		});

		txt_find_disciples.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlock();
				ActivityUtils.openRecruitShare((Activity)context);
			}
		});

		// The ranking row also calls YmengLogUtils.click_ranklist with the source "locker", after
		// starting RankingListActivity.
		image_ranking_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unlock();
				context.startActivity(new Intent(context, RankingListActivity.class));
				YmengLogUtils.click_ranklist(context,"locker");
			}
		});

		txt_ranking_list.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
				unlock();
				context.startActivity(new Intent(context, RankingListActivity.class));
				YmengLogUtils.click_ranklist(context,"locker");
            }
		});

		txt_coin.setTextSize(BossApplication.getScaleTextSize(35));
		txt_find_disciples.setTextSize(BossApplication.getScaleTextSize(35));
		txt_ranking_list.setTextSize(BossApplication.getScaleTextSize(35));

		// Only the first row gets top padding and the last row gets no bottom padding, so the
		// 16-unit gaps fall between and around the rows. All three share a 100-unit left indent.
		layout_coin.setPadding(BossApplication.get720WScale(100),BossApplication.get720WScale(16),0,BossApplication.getPhoneUtils().get720WScale(16));
		layout_find_disciples.setPadding(BossApplication.get720WScale(100),0,0,BossApplication.get720WScale(16));
		layout_ranking_list.setPadding(BossApplication.get720WScale(100),0,0,0);
	}

	/**
	 * Does nothing if either snapshot is null or txt_coin was not found. Equal counts set the
	 * three-style formatted text at once. Different counts animate from the float-formatted old
	 * value to the new one over 1500 ms, and the end listener then sets the same three-style text,
	 * so both paths finish on one format.
	 */
	public void updateView(RealTimeUser oldRealTimeUser,RealTimeUser updateRealTimeUser){
			if(oldRealTimeUser != null && updateRealTimeUser != null && txt_coin != null) {
				final int oldAvail=oldRealTimeUser.getCoinsAvail();
				final int newAvail = updateRealTimeUser.getCoinsAvail();

				if(oldAvail == newAvail){
					txt_coin.setText("" + AvailLogic.formatStringAvailThree(newAvail));
				}else{
					txt_coin.withNumber(AvailLogic.formatFloatAvail(oldAvail),AvailLogic.formatFloatAvail(newAvail)).setDuration(1500).start();
					txt_coin.setOnEnd(new RiseNumberTextView.EndListener() {
						@Override
						public void onEndFinish() {
							txt_coin.setText("" + AvailLogic.formatStringAvailThree(newAvail));
						}
					});
				}
			}
	}

	/**
	 * Posts MSG_UN_LOCK so LockerActivity can dismiss itself. With no handler set, it kills the
	 * app's own process instead.
	 */
	private void unlock() {
		if (mainHandler != null) {
			mainHandler.obtainMessage(LockerActivity.MSG_UN_LOCK).sendToTarget();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
