package com.mx.zenbeno.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.zenbeno.data.TaskDetailBean;

import java.util.List;

/**
 * 任务步骤: 每行 "第 n 步 说明 +积分"
 */
public class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.Holder> {
    private final List<TaskDetailBean.TaskDetailItemResponseBean> steps;

    public StepsAdapter(List<TaskDetailBean.TaskDetailItemResponseBean> steps) {
        this.steps = steps;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView v) {
            super(v);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView v = new TextView(parent.getContext());
        v.setPadding(20, 10, 20, 10);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TaskDetailBean.TaskDetailItemResponseBean step = steps.get(position);
        String desc = step.getDesc() == null ? "" : Html.fromHtml(step.getDesc()).toString();
        ((TextView) holder.itemView).setText("第" + (position + 1) + "步 " + desc + " +" + step.getTaskPoints());
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }
}
