/*
 * Lists TaskLog income records; each row shows the log date, a task title built from the record's
 * fields, and the gain formatted by AvailLogic. A new row is inflated once with its left and right
 * panels laid out and its text sized through PhoneUtils, then reused through a ViewHolder. getView
 * rebuilds the title on each bind by checking the data name, task type, broadcast and task name in
 * that order.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 任务收入适配器
 */
public class TaskIncomeAdapter extends ArrayAdapter<TaskLog> {
    /**
     * Cast to Activity for inflation, so an Activity context is required.
     */
    private Context context;
    private PhoneUtils phoneUtils;

    public TaskIncomeAdapter(Context context) {
        super(context, R.layout.item_task_income_layout);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is read before the view branch and used for every field below.
        TaskLog income = getItem(position);
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_task_income_layout, null);
            holder = new ViewHolder();
            assert convertView != null;
            // layoutRl carries the per-row background, while leftRl and rightRl are kept only to
            // set their layout params at inflate time.
            holder.layoutRl = (RelativeLayout) convertView.findViewById(R.id.item_income_rl);
            holder.leftRl = (RelativeLayout) convertView.findViewById(R.id.item_income_left_rl);
            holder.rightRl = (RelativeLayout) convertView.findViewById(R.id.item_income_right_rl);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_income_time);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_income_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.item_income_price);
            holder.tvHint = (TextView) convertView.findViewById(R.id.item_income_hint);


            // set item left rl
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    phoneUtils.get720WScale(127));
            // The left panel is 127 scaled units tall and pinned to the parent's left with a
            // 30-unit left margin; its left edge is also aligned to the right panel's left edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_income_right_rl);
            params.leftMargin = phoneUtils.get720WScale(30);
            holder.leftRl.setLayoutParams(params);

            // set item right rl
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    phoneUtils.get720WScale(127));
            // The right panel has the same 127-unit height and is pinned to the parent's right
            // with a 30-unit right margin.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = phoneUtils.get720WScale(30);
            holder.rightRl.setLayoutParams(params);

            // set text size
            holder.tvTime.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            // Time and hint use 25 units and name and price 30 units, each converted with px2sp
            // because setTextSize takes sp units.
            holder.tvHint.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            // Time and hint also get 10 scaled units of bottom padding.
            holder.tvTime.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
            holder.tvHint.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
            holder.tvName.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
            holder.tvPrice.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        //set layout background
        if (position == getCount() - 1) {
            // The background is set on the inner layoutRl rather than the row root, and is chosen
            // again on every bind by position.
            holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
        } else {
            holder.layoutRl.setBackgroundResource(R.drawable.expanded_item_top_normal);
        }

        //set info time
        holder.tvTime.setText(income.getLogDate());

        // With a data name, type 016 reads 完成{taskName}安装任务《{dataName}》 when broadcast is inst and
        // 深度任务 otherwise; any other type reads 完成{taskName}任务《{dataName}》. For example, task name
        // X, data name Y, type 016 and broadcast inst give 完成X安装任务《Y》.
        if (income.getDataName() != null) {
            // A null task type or broadcast fails these checks and takes the else branch.
            if (income.getTaskType() != null && income.getTaskType().equals("016")) {
                if (income.getBroadcast() != null && income.getBroadcast().equals("inst")) {
                    holder.tvName.setText("完成" + income.getTaskName() + "安装任务《" + income.getDataName() + "》");
                } else {
                    holder.tvName.setText("完成" + income.getTaskName() + "深度任务《" + income.getDataName() + "》");
                }
            } else {
                holder.tvName.setText("完成" + income.getTaskName() + "任务《" +
                        income.getDataName() + "》");
            }
        } else if ("012".equals(income.getTaskType()) || "013".equals(income.getTaskType())) {
            // Reached only with no data name and type 012 or 013; the string-first equals above
            // accepts a null type, but the task name must be non-null here. For the five listed
            // names, substring(1, 3) keeps the second and third characters, so 新看赚 gives 完成看赚任务
            // and 3看看 gives 完成看看任务.
            if (income.getTaskName().equals("新看赚") || income.getTaskName().equals("3看赚") ||
                    income.getTaskName().equals("新点赚") || income.getTaskName().equals("3点赚") || income.getTaskName().equals("3看看"))
                holder.tvName.setText("完成" + income.getTaskName().substring(1, 3) + "任务");
            else {

                // Any other name in these two types is wrapped whole; records of any other type
                // show the bare task name.
                holder.tvName.setText("完成" + income.getTaskName() + "任务");
            }
        } else
            holder.tvName.setText(income.getTaskName());

        // Gain formatted by AvailLogic.formatYuanAvailThree.
        holder.tvPrice.setText(AvailLogic.formatYuanAvailThree(income.getGain()));
        return convertView;
    }

    /**
     * Child views cached at inflate time; tvHint is sized and padded there but given no text in
     * this adapter.
     */
    class ViewHolder {
        RelativeLayout layoutRl;
        RelativeLayout leftRl;
        RelativeLayout rightRl;
        TextView tvTime;
        TextView tvName;
        TextView tvPrice;
        TextView tvHint;
    }
}
