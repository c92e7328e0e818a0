/*
 * Builds the bottom slider of the lock screen: a SeekBar that rests at 50, with a task target on
 * the left and an unlock target on the right. On creation, showTask picks the left task from
 * IntegralWallLogic's lock list and rotates through that list with an index saved in process
 * preferences, so each new view shows the next entry. Releasing the slider at 5 or below unlocks,
 * logs by task name, opens the chosen wall and starts CommitStatusService. At 95 or above it
 * unlocks and starts the service with a task chosen by the rank from setRealTimeUser. Anywhere
 * else it snaps back to 50.
 */
package com.evvalio.unlock.boss.lock.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.integralwall.WallObj;
import com.evvalio.unlock.boss.lock.ui.activities.LockerActivity;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.services.CommitStatusService;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.util.List;

public class LockerBottomView extends RelativeLayout {

	private SeekBar seekBar_locker;
	private LinearLayout layout_do_left;
	private LinearLayout layout_do_right;
	private ImageView image_do_left;
	private TextView txt_do_left;
	private Handler mainHandler = null;
	/**
	 * The task shown on the left, set once by showTask. It stays null when the lock list is empty,
	 * which selects the default icon and skips both logging and opening a wall.
	 */
	private WallObj wallObj = null;
	/**
	 * Progress when the current drag began. It starts at 50, matching the rest position the slider
	 * is reset to.
	 */
	private int startProgress=50;
	private RealTimeUser realTimeUser = null;

	public LockerBottomView(Context context) {
		super(context);
		initView();
	}

	public LockerBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_locker_bottom, this);
		setPadding(BossApplication.getPhoneUtils().get720WScale(16), BossApplication.getPhoneUtils().get720WScale(8), BossApplication.getPhoneUtils().get720WScale(16), BossApplication.getPhoneUtils().get720WScale(8));

		seekBar_locker = (SeekBar) findViewById(R.id.seekBar_locker);
		layout_do_left = (LinearLayout) findViewById(R.id.layout_do_left);
		layout_do_right = (LinearLayout) findViewById(R.id.layout_do_right);
		image_do_left = (ImageView) findViewById(R.id.image_do_left);
		ImageView image_do_right = (ImageView) findViewById(R.id.image_do_right);
		txt_do_left = (TextView) findViewById(R.id.txt_do_left);
		TextView txt_do_right = (TextView) findViewById(R.id.txt_do_right);
		ImageView iv_hint_left = (ImageView) findViewById(R.id.iv_hint_left);
		ImageView iv_hint_right = (ImageView) findViewById(R.id.iv_hint_right);
		
		showTask();
		
		// The right target gets the fixed unlock icon. Passing "" rather than null still runs the
		// text branch of setLockDraw, so its label is cleared and sized.
		setLockDraw(layout_do_right, image_do_right, R.mipmap.ic_locker_right_for_unlock, txt_do_right, "");

		RelativeLayout.LayoutParams layoutParams_iv_hint_left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams_iv_hint_left.addRule(RelativeLayout.RIGHT_OF,R.id.layout_do_left);
		layoutParams_iv_hint_left.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams_iv_hint_left.leftMargin = BossApplication.getPhoneUtils().get720WScale(34);
		layoutParams_iv_hint_left.rightMargin = BossApplication.getPhoneUtils().get720WScale(34);
		iv_hint_left.setLayoutParams(layoutParams_iv_hint_left);

		RelativeLayout.LayoutParams layoutParams_iv_hint_right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams_iv_hint_right.addRule(RelativeLayout.LEFT_OF,R.id.layout_do_right);
		layoutParams_iv_hint_right.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams_iv_hint_right.leftMargin = BossApplication.getPhoneUtils().get720WScale(34);
		layoutParams_iv_hint_right.rightMargin = BossApplication.getPhoneUtils().get720WScale(34);
		iv_hint_right.setLayoutParams(layoutParams_iv_hint_right);

		seekBar_locker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags toggle the targets: the left one hides when the thumb reaches 0,
				// the right one hides at 100, and any value between shows both again. Programmatic
				// setProgress(50) calls arrive with fromUser false and are ignored here.
				if (fromUser) {
					if (progress == 0) {
						layout_do_left.setVisibility(INVISIBLE);
					} else if (progress == 100) {
						layout_do_right.setVisibility(INVISIBLE);
					} else {
						layout_do_left.setVisibility(VISIBLE);
						layout_do_right.setVisibility(VISIBLE);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				startProgress  =seekBar.getProgress();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A release at the same progress where the touch started counts as a tap, not a
				// swipe, and snaps back to 50 without unlocking.
				if (startProgress ==seekBar.getProgress()) {
					seekBar_locker.setProgress(50);
				} else {
					// The ends use a 5-point tolerance. Dragging from 50 to 3 lands here, while a
					// release at 40 falls through to the final branch and resets to 50.
					if (seekBar.getProgress() <= 5) {
						if (mainHandler != null) {
							mainHandler.obtainMessage(LockerActivity.MSG_UN_LOCK).sendToTarget();
						} else {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						//埋点
						if(wallObj == null){
							// no wall task to log
						}else if(wallObj.getName().equals("看赚")){
							// Exact names are tested before the substring matches, so a name equal
							// to one of the three exact strings logs only its own events. The
							// later branches cover other names containing either character, and
							// names matching none log nothing.
							YmengLogUtils.newkanzhuan_visit(getContext(),"locker");
							YmengLogUtils.kanzhuan3_visit(getContext(),"locker");
						}else if(wallObj.getName().equals("点赚")){
							YmengLogUtils.newdianzhuan_visit(getContext(),"locker");
							YmengLogUtils.newdianzhuan_visit3(getContext(),"locker");
						}else if(wallObj.getName().equals("看看")){
							YmengLogUtils.kankan_visit(getContext(),"locker");
							YmengLogUtils.kankan3_visit(getContext(),"locker");
						}else if(wallObj.getName().indexOf("看") >= 0 &&
								!wallObj.getName().equals("看赚") &&
								!wallObj.getName().equals("看看")
								){
							YmengLogUtils.newkan_visit(getContext(),"locker");
						}else if(wallObj.getName().indexOf("点") >= 0 &&
								!wallObj.getName().equals("点赚")
								){
							YmengLogUtils.newdian_visit(getContext(),"locker");
						}

						// The wall is opened after the unlock message is posted. The status commit
						// runs whether or not a task was present.
						if(wallObj != null){
							IntegralWallLogic.getInstance().openWall((Activity)getContext(),wallObj);
						}
						CommitStatusService.startServiceOfCommitStatus(getContext(), "update_user_status");
					} else if (seekBar.getProgress() >= 95) {
						if (mainHandler != null) {
							mainHandler.obtainMessage(LockerActivity.MSG_UN_LOCK).sendToTarget();
						} else {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						// A rank-1 user commits the lock task. Every other rank, and a missing
						// user, only updates the status.
						if (realTimeUser != null && realTimeUser.getRank() == 1) {
							CommitStatusService.startServiceOfCommitStatus(getContext(), "commit_lock_task");
						} else {
							CommitStatusService.startServiceOfCommitStatus(getContext(), "update_user_status");
						}
					} else {
						seekBar_locker.setProgress(50);
					}
				}
			}
		});
	}

	public void setHandler(Handler handler) {
		mainHandler = handler;
	}
	
	/**
	 * Reads the saved rotation index, defaulting to 0 and wrapping to 0 if the list has shrunk
	 * below it. An entry of type TYPE_DAOW is skipped for the next one, wrapping at the end. For
	 * example, with three entries, saved index 2 and entry 2 of that type, entry 0 is shown and 1
	 * is saved. With an empty list nothing is picked and 0 is saved.
	 */
	private void showTask() {
		int index = BossApplication.getProcessDataSPOperator().getValueByKey("show_task_index", 0);
		
		List<WallObj> wallObjList = IntegralWallLogic.getInstance().getRankWallListForLock();
		if(index >= wallObjList.size()){
			index = 0;
		}
		String type = null;
		if(wallObjList.size()>0){
			wallObj = wallObjList.get(index);
			type = wallObj.getType();
		}
		if(type != null && type.equals("TYPE_DAOW")){
			index++;
			if(index >= wallObjList.size()){
				index = 0;
			}
			 wallObj = wallObjList.get(index);
		}
		
		if (wallObj != null) {
			// A positive gain adds a "+" label with the two-style formatted amount. A gain of zero
			// or less passes null, so the label keeps its inflated text.
			if (wallObj.getGain() > 0) {
				setLockDraw(layout_do_left, image_do_left, wallObj.getRes(), txt_do_left,"+" + AvailLogic.formatStringAvailTwo(wallObj.getGain()));
			} else {
				setLockDraw(layout_do_left, image_do_left, wallObj.getRes(), txt_do_left,null);
			}
		} else {
			setLockDraw(layout_do_left, image_do_left, R.mipmap.ic_locker_left_for_cpa, txt_do_left,null);
		}
		index++;
		if(index >= wallObjList.size()){
			index = 0;
		}
		BossApplication.getProcessDataSPOperator().putValue("show_task_index", index);
	}

	/**
	 * A null strGain leaves the text view untouched. Any other value, even an empty one, is set as
	 * the text with a scaled size of 28 and 8 units of top padding.
	 */
	private void setLockDraw(LinearLayout linearLayout, ImageView imageView, int res, TextView textView,String strGain) {
		linearLayout.setPadding(0, BossApplication.get720WScale(50), 0, 0);
		imageView.setBackgroundResource(res);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(imageParams);

		if(strGain != null){
			textView.setText(strGain);
			textView.setTextSize(BossApplication.getScaleTextSize(28));
			textView.setPadding(0, BossApplication.get720WScale(8),0 , 0);
		}
	}

	/**
	 * Read only when the slider is released at the right end, to choose the service task by rank.
	 */
	public void setRealTimeUser(RealTimeUser realTimeUser) {
		this.realTimeUser = realTimeUser;
	}
}
