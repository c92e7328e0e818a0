/*
 * Binds a list of TTTask entries to rows of the tt_online_task_item layout and sends row taps to a
 * detail screen. The constructor keeps the caller's list by reference, so getItemCount and every
 * bind read it live. onBindViewHolder first resizes the row's views through the BossApplication
 * scale helpers. It then fills them by the task's broadcast value, and for all other tasks by
 * taskType1 and taskType2. Because holders are recycled, each branch resets visibility, text and
 * any running TimeCount before writing new content, and countdown rows get the clock listener
 * passed to the constructor.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.LMTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.OnLineTaskUtils;
import com.evvalio.unlock.boss.client.ui.activities.ShowGameDogActivity;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.valderen.sdk.api.ValdeRenView;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnlineTaskAdapterNew extends
		RecyclerView.Adapter<OnlineTaskAdapterNew.MyViewHolder> {

	/**
	 * Used to inflate rows and build intents. It is also cast to Activity to start screens, so
	 * tapping a row needs an Activity context.
	 */
	private Context context;
	private PhoneUtils phoneUtils;
	private NetImageOperator netImageOperator;
	/**
	 * Shared by all rows. It is handed to each TimeCount given a countdown, in the limittime and
	 * abouttobegin paths.
	 */
	private TimeCount.ClockListener_My clockListener_my;

	private List<TTTask> dataList = new ArrayList<TTTask>();

	/**
	 * Stores dataList by reference instead of copying it, so the caller must call the adapter's
	 * notify methods after changing that list.
	 */
	public OnlineTaskAdapterNew(Context context, TimeCount.ClockListener_My clockListener_my,List<TTTask> dataList) {
		this.context = context;
		this.clockListener_my=clockListener_my;
		this.phoneUtils = PhoneUtils.getInstance(context);
		this.netImageOperator = NetImageOperator.getInstance(context);
		this.dataList=dataList;
	}

	/* 创建ViewHolder */

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each inflated view gets a MyViewHolder that looks up its children once; binding later
		// only touches those cached references.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tt_online_task_item, null);
		return new MyViewHolder(view);
	}

	/* 绑定ViewHolder */
	
	@Override
	public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
		
		//根据分辨率设置相应控件的大小

		RelativeLayout.LayoutParams ll_tm_icon = new RelativeLayout.LayoutParams(BossApplication.get720WScale(100), BossApplication.get720WScale(100));
		// Sizes and text sizes are reapplied on every bind, each taken from the BossApplication
		// scale helpers. For example, both icon sides come from get720WScale(100).
		viewHolder.tm_icon.setLayoutParams(ll_tm_icon);

		RelativeLayout.LayoutParams rl_image_end = new RelativeLayout.LayoutParams(BossApplication.get720WScale(100), BossApplication.get720WScale(100));
		viewHolder.image_end.setLayoutParams(rl_image_end);

		viewHolder.tm_name.setTextSize(BossApplication.getScaleTextSize(27));

		// These views' existing layout params are edited in place and must be LinearLayout params,
		// or the cast throws ClassCastException. tm_price below must likewise sit in a
		// RelativeLayout.
		LinearLayout.LayoutParams ll_tm_finish = (LinearLayout.LayoutParams) viewHolder.tm_finish.getLayoutParams();
		ll_tm_finish.setMargins(0, BossApplication.get720WScale(8), 0,
				BossApplication.get720WScale(8));
		viewHolder.tm_finish.setTextSize(BossApplication.getScaleTextSize(22));

		// Kept as a reference so the abouttobegin and hasended branches can resize the state image
		// later in this method.
		LinearLayout.LayoutParams ll_tm_state_image = (LinearLayout.LayoutParams) viewHolder.tm_state_image.getLayoutParams();

		viewHolder.tm_describe.setTextSize(BossApplication.getScaleTextSize(22));

		LinearLayout.LayoutParams ll_tm_ll2 = (LinearLayout.LayoutParams) viewHolder.tm_ll2.getLayoutParams();
		ll_tm_ll2.setMargins(0, BossApplication.get720WScale(-2), 0, 0);

		LinearLayout.LayoutParams ll_tm_rl1 = (LinearLayout.LayoutParams) viewHolder.tm_rl1.getLayoutParams();
		ll_tm_rl1.setMargins(BossApplication.get720WScale(27), 0,
				BossApplication.get720WScale(20), 0);

		LinearLayout.LayoutParams ll_tm_rl3 = (LinearLayout.LayoutParams) viewHolder.tm_rl3.getLayoutParams();
		ll_tm_rl3.setMargins(0, 0, BossApplication.get720WScale(34), 0);
		
		RelativeLayout.LayoutParams ll_tm_price= (android.widget.RelativeLayout.LayoutParams) viewHolder.tm_price.getLayoutParams();
		ll_tm_price.bottomMargin = BossApplication.get720WScale(25);
		ll_tm_price.width=BossApplication.get720WScale(114);
		ll_tm_price.height=BossApplication.get720WScale(45);

		viewHolder.tm_price.setTextSize(BossApplication.getScaleTextSize(22));
		viewHolder.tm_time_and_number.setTextSize(BossApplication
				.getScaleTextSize(19));

		// Some branches below hide this container, so it is made visible again first. Otherwise a
		// recycled row hidden for one task would stay hidden for the next.
		viewHolder.tm_ll1.setVisibility(View.VISIBLE);
		
		// A null entry still gets the sizing above, but no content or click listener.
		final TTTask data = dataList.get(position);
		if (data != null) {
			// The last row uses the bottom item background and every other row the top one. With 5
			// tasks, only position 4 gets the bottom drawable.
			if (position == dataList.size() - 1) {
				viewHolder.tm_ll1.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
			} else {
				viewHolder.tm_ll1.setBackgroundResource(R.drawable.expanded_selector_item_top);
			}
			
			
			// Replaces the container's params with full width and a height of get720WScale(140).
			LinearLayout.LayoutParams ll_tm_ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(140));
			viewHolder.tm_ll1.setLayoutParams(ll_tm_ll1);
			viewHolder.tt_online_task_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap is logged through YmengLogUtils before the destination is chosen.
					final TTTask task = dataList.get(position);
					
					YmengLogUtils.fast_entertask_click(context, "onlineTask",
							task.getName());
					
					// Broadcast is tested before type, so a kyCpa, qumi or zhongyi task always
					// goes to its own screen even if its type is cpaWeb. kyCpa opens the
					// ValdeRenView detail for a result with request code 10. qumi and zhongyi both
					// open LMTaskDetailActivity with the task as an extra, and zhongyi adds type
					// 567. cpaWeb opens ShowGameDogActivity with the detail as url, and anything
					// else opens MyTTTaskDetailsActivity.
					if(data.getBroadcast().equals("kyCpa")){
						ValdeRenView.enterNormalDetailUIForResult((Activity)context, task.getId(), task.getTid(), 10);
					}else if(data.getBroadcast().equals("qumi")){
						Intent intent = new Intent(context, LMTaskDetailActivity.class);
						intent.putExtra("task", data);
						ActivityUtils.startActivity((Activity)context, intent);
					}else if(data.getBroadcast().equals("zhongyi")){
						Intent intent = new Intent(context, LMTaskDetailActivity.class);
						intent.putExtra("task", data);
						intent.putExtra("type", 567);
						ActivityUtils.startActivity((Activity)context, intent);
					}else if(data.getType().equals("cpaWeb")){
						Intent intent = new Intent(context, ShowGameDogActivity.class);
						intent.putExtra("url", data.getDetail());
						intent.putExtra("title", data.getName());
						ActivityUtils.startActivity((Activity)context, intent);
					}else{
					MyTTTaskDetailsActivity.startDetailActivity((Activity)context, task,
							"onlineTask","onlineTask");
					}
					
				}
			});
		
			
			// Uses the same order as the click handler: the three broadcast values first, then the
			// taskType1 and taskType2 rules for every other task.
			if(data.getBroadcast().equals("kyCpa")){
				
				// Only a state of exactly "1" is bound for kyCpa tasks.
				if(data.getState() != null && data.getState().equals("1")){
					
					// The error and default images are set before the URL, so a failed or missing
					// load shows icon_highprice_del. setImageUrl(null, null) first drops whatever
					// the recycled view was loading.
					if (data.getIcon() != null) {
						viewHolder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
						viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
						viewHolder.tm_icon.setImageUrl(null, null);
						viewHolder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator
								.getInstance(context).getImageLoader());
					} else {
						viewHolder.tm_icon.setImageUrl(null, null);
						viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
					}

					if (data.getName() != null) {
						viewHolder.tm_name.setText(data.getName() +"(小友任务)");
					}

					// The price text must parse as an integer, or Integer.valueOf throws
					// NumberFormatException. Dividing by 100.00 gives a double, so "250" shows as
					// "+2.5".
					if (data.getPrice() != null) {
						viewHolder.tm_price.setText("+"
								+ Integer.valueOf(data.getPrice()).intValue()/100.00);
					}
					
					viewHolder.image_end.setVisibility(View.GONE);
					viewHolder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
					viewHolder.tm_price.setTextColor(-1686782);
					viewHolder.tm_finish.setVisibility(View.INVISIBLE);
					viewHolder.tm_state_image.setVisibility(View.GONE);
					viewHolder.tm_time_and_number.setVisibility(View.VISIBLE);
					viewHolder.tm_describe.setText(null);
					viewHolder.tm_describe.setTimeText(null);
					// Stops any countdown left from an earlier binding before the brief intro is
					// written as plain text.
					viewHolder.tm_describe.stopRun();
					viewHolder.tm_describe.setText(data.getBriefIntro());
					// The remaining count is (int)(Math.random()*45+5), a value from 5 to 49
					// picked anew on each bind.
					viewHolder.tm_time_and_number.setText("剩余"+String.valueOf((int)(Math.random()*45+5))+"份");
					
				}
				
			}else if(data.getBroadcast().equals("qumi")){
				
				if(data.getIcon() != null){
				
				viewHolder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
				viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				viewHolder.tm_icon.setImageUrl(null, null);
				viewHolder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator
						.getInstance(context).getImageLoader());
				}else{
				viewHolder.tm_icon.setImageUrl(null, null);
				viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				}
				
				if(data.getName() != null){
					viewHolder.tm_name.setText(data.getName());
				}

				if(data.getPrice() != null){
					// Parsed as a float and shown with three decimals, so "250" becomes "+2.500".
					// A non-numeric price throws NumberFormatException.
					viewHolder.tm_price.setText("+" + String.format("%.3f", Float.valueOf(data.getPrice()).floatValue()/100.0));
				}

				viewHolder.image_end.setVisibility(View.GONE);
				viewHolder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
				viewHolder.tm_price.setTextColor(-1686782);
				viewHolder.tm_finish.setVisibility(View.INVISIBLE);
				viewHolder.tm_state_image.setVisibility(View.GONE);
				viewHolder.tm_time_and_number.setVisibility(View.VISIBLE);
				viewHolder.tm_describe.setText(null);
				viewHolder.tm_describe.setTimeText(null);
				viewHolder.tm_describe.stopRun();
				viewHolder.tm_describe.setText(data.getBriefIntro());
				// Same 5 to 49 random count as the kyCpa branch.
				viewHolder.tm_time_and_number.setText("剩余"+String.valueOf((int)(Math.random()*45+5))+"份");
				
			}else if(data.getBroadcast().equals("zhongyi")){
				
				if(data.getIcon() != null){
				viewHolder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
				viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				viewHolder.tm_icon.setImageUrl(null, null);
				viewHolder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator
						.getInstance(context).getImageLoader());
				}else{
				viewHolder.tm_icon.setImageUrl(null, null);
				viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				}
				if(data.getName() != null){
					viewHolder.tm_name.setText(data.getName()+"(小亿任务)");
				}
				if(data.getPrice() != null){
					// Two decimals here, so "250" becomes "+2.50".
					viewHolder.tm_price.setText("+"+ String.format("%.2f", Float.valueOf(data.getPrice()).floatValue()/100.0));
				}
				viewHolder.image_end.setVisibility(View.GONE);
				viewHolder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
				viewHolder.tm_price.setTextColor(-1686782);
				viewHolder.tm_finish.setVisibility(View.INVISIBLE);
				viewHolder.tm_state_image.setVisibility(View.GONE);
				viewHolder.tm_time_and_number.setVisibility(View.VISIBLE);
				viewHolder.tm_describe.setText(null);
				viewHolder.tm_describe.setTimeText(null);
				viewHolder.tm_describe.stopRun();
				viewHolder.tm_describe.setText(data.getBriefIntro());
				
			}else{
			
				if(data.getIcon() != null){
				viewHolder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
				viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				viewHolder.tm_icon.setImageUrl(null, null);
				viewHolder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator
						.getInstance(context).getImageLoader());
				}else{
				viewHolder.tm_icon.setImageUrl(null, null);
				viewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				}
				
				if(data.getName() != null){
					viewHolder.tm_name.setText(data.getName());
				}

				if(data.getPrice() != null){
					// Other tasks divide by 1000.00, so "2500" shows as "+2.5".
					viewHolder.tm_price.setText("+"+ Integer.valueOf(data.getPrice()).intValue()/1000.00);
				}

				// When either task type is null nothing below runs, and only the icon, name and
				// price are updated.
				if(data.getTaskType1() != null && data.getTaskType2() != null){
				if(data.getTaskType1().equals("currentcanbedone")){
					
					viewHolder.image_end.setVisibility(View.GONE);
					viewHolder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
					viewHolder.tm_price.setTextColor(-1686782);
					viewHolder.tm_finish.setVisibility(View.INVISIBLE);
					viewHolder.tm_finish.setText(data.getTotalSubmit()+"人已完成");
					viewHolder.tm_state_image.setVisibility(View.GONE);
					viewHolder.tm_time_and_number.setVisibility(View.VISIBLE);
					viewHolder.tm_describe.setText(null);
					viewHolder.tm_describe.setTimeText(null);
					viewHolder.tm_describe.stopRun();
					viewHolder.tm_describe.setText(data.getBriefIntro());
					
					// notlimittime shows the remaining chances as static text, with any countdown
					// stopped first.
					if(data.getTaskType2().equals("notlimittime")){
						viewHolder.tm_time_and_number.setText(null);
						viewHolder.tm_time_and_number.stopRun();
						viewHolder.tm_time_and_number.setTimeText(null);
						viewHolder.tm_time_and_number.setText("剩余"+data.getLeftChance()+"份");
						
					}else if(data.getTaskType2().equals("limittime")){
						//时间格式化
						SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
						// The current network time is cut to HH:mm and parsed back, so both sides
						// of the subtraction below share the same day base and only hours and
						// minutes are compared.
						String nowTime = sdf.format(OnLineTaskUtils.getNetTime());//获取当前时间
						Date nowDate;
						
						try {
							nowDate = sdf.parse(nowTime);
							// The listener is attached before the end time is checked, so it is
							// set even when static text is shown.
							viewHolder.tm_time_and_number.setClockListener_My(clockListener_my,data.getEndTime(),data.getName(),data.getTaskType1());
							// A null end time means no countdown; the remaining chances are shown
							// instead.
							if(data.getEndTime() == null){
								viewHolder.tm_time_and_number.setText(null);
								viewHolder.tm_time_and_number.stopRun();
								viewHolder.tm_time_and_number.setTimeText(null);
								viewHolder.tm_time_and_number.setText("剩余"+data.getLeftChance()+"份");
								
							}else{
								// Whole minutes between two same-day HH:mm times. Example: now
								// 10:00 and end 10:30 give 30. An end time earlier in the day than
								// now is taken as falling on the next day.
								int endCountDown = (int) ((sdf.parse(data.getEndTime()).getTime()-nowDate.getTime())/60000);//获取结束日期差
								if (endCountDown < 0) {
									endCountDown += 24 * 60;
								}
								// More than 11 minutes left shows static text. Eleven or fewer
								// starts the live countdown.
								if(endCountDown > 11){
									// With more than 11 minutes left, tasks whose globalRepeated
									// exceeds 2000 show the end time followed by the end label,
									// for example "18:30结束". Others show the remaining chances.
									if(data.getGlobalRepeated() > 2000){
										viewHolder.tm_time_and_number.setText(null);
										viewHolder.tm_time_and_number.stopRun();
										viewHolder.tm_time_and_number.setTimeText(null);
										viewHolder.tm_time_and_number.setText(data.getEndTime()+"结束");
										
									}else{
										viewHolder.tm_time_and_number.setText(null);
										viewHolder.tm_time_and_number.stopRun();
										viewHolder.tm_time_and_number.setTimeText(null);
										viewHolder.tm_time_and_number.setText("剩余"+data.getLeftChance()+"份");
									}
								
								}else{
									// At 11 minutes or fewer, the TimeCount gets the end time and
									// the current network time and runs the countdown itself.
									viewHolder.tm_time_and_number.setTimes(data.getEndTime(), OnLineTaskUtils.getNetTime());
								}	
							}
							
						} catch (ParseException e) {
							// A malformed time string is caught here and its stack trace printed.
							e.printStackTrace();
						}
					}
					
				}else if(data.getTaskType1().equals("abouttobegin")){
					
					viewHolder.image_end.setVisibility(View.GONE);
					viewHolder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
					viewHolder.tm_price.setTextColor(-1686782);
					viewHolder.tm_finish.setVisibility(View.INVISIBLE);
					// Shows a small timer flag beside the description, sized 20 by 20 through
					// get720WScale with negative side margins.
					viewHolder.tm_state_image.setVisibility(View.VISIBLE);
					viewHolder.tm_time_and_number.setVisibility(View.VISIBLE);
					
					ll_tm_state_image.width = BossApplication.get720WScale(20);
					ll_tm_state_image.height = BossApplication.get720WScale(20);
					
					ll_tm_state_image.setMargins(BossApplication.get720WScale(-10), 0,
							BossApplication.get720WScale(-5), 0);
					viewHolder.tm_state_image.setImageResource(R.drawable.my_gaojia_timeflage);
					viewHolder.tm_describe.setText(null);
					// The description becomes a countdown to the start time, with its own label as
					// prefix and the shared clock listener attached.
					viewHolder.tm_describe.setTimeText("距离开始还有:");
					viewHolder.tm_describe.setTimes(data.getStartTime(), OnLineTaskUtils.getNetTime());
					viewHolder.tm_describe.setClockListener_My(clockListener_my);
				
					// For limittime tasks the second line shows the limited quantity, or the
					// limited-time label when an end time exists and globalRepeated exceeds 2000.
					// TextUtils.isEmpty treats a null or "" end time alike and falls back to the
					// quantity. For example, globalRepeated 500 shows "限量500份".
					if(data.getTaskType2().equals("limittime")){

					if(TextUtils.isEmpty(data.getEndTime())){
						viewHolder.tm_time_and_number.setText(null);
						viewHolder.tm_time_and_number.stopRun();
						viewHolder.tm_time_and_number.setTimeText(null);
						viewHolder.tm_time_and_number.setText("限量"+data.getGlobalRepeated()+"份");
						
					}else{
						if(data.getGlobalRepeated() > 2000){
							viewHolder.tm_time_and_number.setText(null);
							viewHolder.tm_time_and_number.stopRun();
							viewHolder.tm_time_and_number.setTimeText(null);
							viewHolder.tm_time_and_number.setText("限时");
							
						}else{
							viewHolder.tm_time_and_number.setText(null);
							viewHolder.tm_time_and_number.stopRun();
							viewHolder.tm_time_and_number.setTimeText(null);
							viewHolder.tm_time_and_number.setText("限量"+data.getGlobalRepeated()+"份");
						}
					
					}
						
					} else {
						// Other task types leave the second line empty, with its countdown
						// stopped.
						viewHolder.tm_time_and_number.setText(null);
						viewHolder.tm_time_and_number.stopRun();
						viewHolder.tm_time_and_number.setTimeText(null);
					}
					
				}else if(data.getTaskType1().equals("hasended")){
					
					// Ended tasks switch the price button to the end style with smaller text and
					// widen the state image to 65 by 25 through get720WScale.
					viewHolder.image_end.setVisibility(View.VISIBLE);
					viewHolder.tm_price.setBackgroundResource(R.drawable.task_end_button);
					viewHolder.tm_price.setTextColor(-7631989);
					viewHolder.tm_price.setTextSize(BossApplication.getScaleTextSize(18));
					viewHolder.tm_finish.setVisibility(View.INVISIBLE);
					
					ll_tm_state_image.width = BossApplication.get720WScale(65);
					ll_tm_state_image.height = BossApplication.get720WScale(25);
					
					ll_tm_state_image.setMargins(BossApplication.get720WScale(-40), 0,
							BossApplication.get720WScale(-40), 0);
					
					// Only a leftChance of "0" with status 1 keeps the row visible with a sold-out
					// message. Every other ended task hides tm_ll1 and shows the delisted text in
					// both the description and the price.
					if(data.getLeftChance().equals("0")){
						if(data.getStatus() == 1){
							viewHolder.tm_price.setText("今日已抢完");
							viewHolder.tm_state_image.setVisibility(View.GONE);
							viewHolder.tm_time_and_number.setVisibility(View.VISIBLE);
							viewHolder.tm_state_image.setImageResource(R.drawable.my_gaojia_down_falge);
							viewHolder.tm_describe.setText(null);
							viewHolder.tm_describe.stopRun();
							viewHolder.tm_describe.setTimeText(null);
							viewHolder.tm_describe.setText("任务已经被抢完啦");
							viewHolder.tm_time_and_number.setText(null);
							viewHolder.tm_time_and_number.stopRun();
							viewHolder.tm_time_and_number.setTimeText(null);
						}else{
							viewHolder.tm_ll1.setVisibility(View.GONE);
							viewHolder.tm_state_image.setVisibility(View.GONE);
							viewHolder.tm_time_and_number.setVisibility(View.INVISIBLE);
							viewHolder.tm_describe.setText(null);
							viewHolder.tm_describe.stopRun();
							viewHolder.tm_describe.setTimeText(null);
							viewHolder.tm_describe.setText("已下架");
							viewHolder.tm_price.setText("已下架");
						}
					}else{
						viewHolder.tm_ll1.setVisibility(View.GONE);
						viewHolder.tm_state_image.setVisibility(View.GONE);
						viewHolder.tm_time_and_number.setVisibility(View.INVISIBLE);
						viewHolder.tm_describe.setText(null);
						viewHolder.tm_describe.stopRun();
						viewHolder.tm_describe.setTimeText(null);
						viewHolder.tm_describe.setText("已下架");
						viewHolder.tm_price.setText("已下架");
					}
					
				}else{
					// For any other taskType1, status 0 hides the row as delisted. Any other
					// status only clears both TimeCount views and leaves the rest of the row as
					// bound above.
					if(data.getStatus() == 0){
						viewHolder.tm_ll1.setVisibility(View.GONE);
						viewHolder.image_end.setVisibility(View.GONE);
						viewHolder.tm_price.setBackgroundResource(R.drawable.task_end_button);
						viewHolder.tm_price.setTextColor(-7631989);
						viewHolder.tm_finish.setVisibility(View.INVISIBLE);
						viewHolder.tm_state_image.setVisibility(View.GONE);
						viewHolder.tm_time_and_number.setVisibility(View.INVISIBLE);
						viewHolder.tm_describe.setText(null);
						viewHolder.tm_describe.stopRun();
						viewHolder.tm_describe.setTimeText(null);
						viewHolder.tm_describe.setText("已下架");
					}else{
						viewHolder.tm_describe.setText(null);
						viewHolder.tm_describe.setTimeText(null);
						viewHolder.tm_describe.stopRun();
						viewHolder.tm_time_and_number.setText(null);
						viewHolder.tm_time_and_number.stopRun();
						viewHolder.tm_time_and_number.setTimeText(null);
					}
				}
				}
		}			
		}	
	}

	@Override
	public int getItemCount() {
		// The size of the list passed to the constructor, read live.
		return dataList.size();
	}

	/**
	 * Holds the row's child views, looked up once per inflated view. Each cast must match the
	 * view's type in the layout, or construction throws ClassCastException.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		LinearLayout tm_ll1, tm_ll2, tm_ll3;
		RelativeLayout tm_rl1, tm_rl3;
		NetworkImageView tm_icon;
		ImageView tm_state_image;
		TextView tm_name, tm_finish,tm_price,image_end;
		LinearLayout tt_online_task_ll;
		/**
		 * Both are TimeCount views, which can show plain text or run a countdown; binding stops
		 * them before writing plain text.
		 */
		TimeCount tm_describe,tm_time_and_number;

		public MyViewHolder(View itemView) {
			super(itemView);

			tm_ll1 = (LinearLayout) itemView.findViewById(R.id.tm_ll1);
			tm_ll2 = (LinearLayout) itemView.findViewById(R.id.tm_ll2);
			tm_ll3 = (LinearLayout) itemView.findViewById(R.id.tm_ll3);
			tm_rl1 = (RelativeLayout) itemView.findViewById(R.id.tm_rl1);
			tm_rl3 = (RelativeLayout) itemView.findViewById(R.id.tm_rl3);
			tm_icon = (NetworkImageView) itemView.findViewById(R.id.tm_icon);
			tm_state_image = (ImageView) itemView.findViewById(R.id.tm_state_image);
			tm_name = (TextView) itemView.findViewById(R.id.tm_name);
			tm_finish = (TextView) itemView.findViewById(R.id.tm_finish);
			tm_describe = (TimeCount) itemView.findViewById(R.id.tm_describe);
			tm_price = (TextView) itemView.findViewById(R.id.tm_price);
			image_end = (TextView) itemView.findViewById(R.id.image_end);
			tm_time_and_number = (TimeCount) itemView.findViewById(R.id.tm_time_and_number);

			// The outer container that gets the click listener in onBindViewHolder.
			tt_online_task_ll = (LinearLayout) itemView.findViewById(R.id.tt_online_task_ll);
		}
	}

}
