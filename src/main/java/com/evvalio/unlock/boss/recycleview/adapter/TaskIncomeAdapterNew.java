/*
 * Binds a list of TaskLog records to rows of item_task_income_layout: each row shows the log date,
 * a label built from the task type, broadcast flag and names, and the gain formatted by
 * AvailLogic. The constructor stores the caller's list and a PhoneUtils instance. The non-static
 * MyViewHolder reads that PhoneUtils to set scaled sizes, margins and text sizes once per created
 * row. onBindViewHolder then only fills in text and background.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskIncomeAdapterNew extends RecyclerView.Adapter<TaskIncomeAdapterNew.MyViewHolder> {

	/**
	 * The constructor replaces this empty list with the caller's list reference, so getItemCount
	 * and binding always read the caller's current list.
	 */
	private List<TaskLog> dataList = new ArrayList<>();
	private Context context;
	private PhoneUtils phoneUtils;

	public TaskIncomeAdapterNew(Context context, List<TaskLog> dataList) {
		this.dataList = dataList;
		this.context = context;
			// Must be set before any holder is created, because MyViewHolder reads this field in
			// its constructor.
			phoneUtils = PhoneUtils.getInstance(context);
	}


	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context is cast to Activity to reach its inflater, so the adapter must be built with
		// an Activity context or this throws ClassCastException.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.item_task_income_layout, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		TaskLog income = dataList.get(position);
		if (position == dataList.size() - 1) {
			holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_top_normal);
		} else {
			holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_top_normal);
		}
		
		holder.tvTime.setText(income.getLogDate());

		// With a data name, type "016" uses the 安装 wording when broadcast is "inst" and the 深度
		// wording otherwise; every other type uses plain 任务, with the data name in 《》.
		if (income.getDataName() != null) {
			// The null checks come first so a missing type or broadcast falls to the else branch
			// instead of throwing.
			if(income.getTaskType()!=null&&income.getTaskType().equals("016")) {
				if(income.getBroadcast()!=null&&income.getBroadcast().equals("inst")){
					holder.tvName.setText("完成"+income.getTaskName() + "安装任务《" + income.getDataName() + "》");
				}else{
					holder.tvName.setText("完成"+income.getTaskName() + "深度任务《" + income.getDataName() + "》");
				}

			}else{
				holder.tvName.setText("完成"+income.getTaskName() + "任务《" + income.getDataName() + "》");
			}

		} else {
			// With no data name, task name is read without a null check for types "012" and "013".
			if ("012".equals(income.getTaskType()) || "013".equals(income.getTaskType())) {
				if (income.getTaskName().equals("3看赚")   || income.getTaskName().equals("3点赚") || income.getTaskName().equals("3看看")|| income.getTaskName().equals("3必点")) {
					// substring(1, 3) drops the leading "3", so "3看赚" becomes "看赚" and the label
					// reads "完成看赚任务".
					holder.tvName.setText("完成"+income.getTaskName().substring(1, 3) + "任务");
				} else if(income.getTaskName().equals("3抢红包")){
					// "3抢红包" has four characters, so substring(1, 4) keeps "抢红包".
					holder.tvName.setText("完成"+income.getTaskName().substring(1, 4) + "任务");
				}else{
					holder.tvName.setText("完成"+income.getTaskName() + "任务");
				}
			} else {
				// Types other than "012" and "013" with no data name show the raw task name,
				// without the 完成 prefix.
				holder.tvName.setText(income.getTaskName());
			}

		}

		holder.tvPrice.setText(AvailLogic.formatYuanAvailThree(income.getGain()));
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * Non-static so its constructor can use the adapter's phoneUtils field.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layoutRl;
		RelativeLayout leftRl;
		RelativeLayout rightRl;
		TextView tvTime;
		TextView tvName;
		TextView tvHint;
		TextView tvPrice;

		public MyViewHolder(View itemView) {
			super(itemView);
			layoutRl = (RelativeLayout) itemView.findViewById(R.id.item_income_rl);
			leftRl = (RelativeLayout) itemView.findViewById(R.id.item_income_left_rl);
			rightRl = (RelativeLayout) itemView.findViewById(R.id.item_income_right_rl);
			tvTime = (TextView) itemView.findViewById(R.id.item_income_time);
			tvName = (TextView) itemView.findViewById(R.id.item_income_name);
			tvPrice = (TextView) itemView.findViewById(R.id.item_income_price);
			tvHint = (TextView) itemView.findViewById(R.id.item_income_hint);
			// Left block: full width, height from get720WScale(127), left edge aligned with the
			// right block, and a scaled left margin of 30.
			RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, phoneUtils.get720WScale(127));
			leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftLp.addRule(RelativeLayout.ALIGN_LEFT,R.id.item_income_right_rl);
			leftLp.leftMargin = phoneUtils.get720WScale(30);
			leftRl.setLayoutParams(leftLp);
			RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, phoneUtils.get720WScale(127));
			rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightLp.rightMargin = phoneUtils.get720WScale(30);
			rightRl.setLayoutParams(rightLp);
			// setTextSize(float) takes sp, so the scaled pixel size is passed through px2sp first.
			tvTime.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
			tvHint.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
			tvTime.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
			tvHint.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
			tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
			tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));

		}

	}
}
