/*
 * Lists additional-reward tasks as RecyclerView rows and opens a task-specific detail screen when
 * a row is tapped. Each bind first re-applies sizes, margins and text sizes scaled through
 * BossApplication, then fills the name, price and description in one of three ways chosen by the
 * task's broadcast value ("kyCpa", "zhongyi", or any other). The icon is loaded through the shared
 * NetImageOperator image loader. The adapter keeps the caller's list rather than a copy, so the
 * caller must notify the adapter after changing that list.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.LMTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.valderen.sdk.api.ValdeRenView;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

import java.util.ArrayList;
import java.util.List;

public class AdditionalRewardAdapterNew extends RecyclerView.Adapter<AdditionalRewardAdapterNew.MyViewHolder> {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    List<TTTask> dataList = new ArrayList<TTTask>();
    private PhoneUtils phoneUtils;
    private NetImageOperator netImageOperator;

    public AdditionalRewardAdapterNew(Context context, List<TTTask> datas) {
        this.context = context;
        this.dataList = datas;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // tm_ll1 gets explicit params at bind time.
        View view = LayoutInflater.from(context).inflate(R.layout.tt_additional_reward_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //任务列表Item布局设置
        LinearLayout.LayoutParams ll_tm_icon = new LinearLayout.LayoutParams
                (BossApplication.get720WScale(100), BossApplication.get720WScale(100));
        // Layout params are rebuilt on every bind, so a recycled row never keeps sizes from an
        // earlier row.
        ll_tm_icon.setMargins(BossApplication.get720WScale(31), 0, BossApplication.get720WScale(20), 0);
        holder.tm_icon.setLayoutParams(ll_tm_icon);

        LinearLayout.LayoutParams rl_tm_ll2 = (LinearLayout.LayoutParams) holder.tm_ll2.getLayoutParams();
        // The negative top margin pulls this block slightly upward.
        rl_tm_ll2.setMargins(0, BossApplication.get720WScale(-2), 0, 0);

        LinearLayout.LayoutParams rl_tm_rl3 = (LinearLayout.LayoutParams) holder.tm_rl3.getLayoutParams();
        rl_tm_rl3.setMargins(0, BossApplication.get720WScale(-30), BossApplication.get720WScale(34), 0);

        LinearLayout.LayoutParams rl_tm_name = (LinearLayout.LayoutParams) holder.tm_name.getLayoutParams();
        rl_tm_name.bottomMargin = BossApplication.get720WScale(45);
        holder.tm_name.setTextSize(BossApplication.getScaleTextSize(27));

        holder.tm_describe.setTextSize(BossApplication.getScaleTextSize(22));

        RelativeLayout.LayoutParams ll_tm_price = (RelativeLayout.LayoutParams) holder.tm_price.getLayoutParams();
        ll_tm_price.bottomMargin = BossApplication.get720WScale(50);
        ll_tm_price.width = BossApplication.get720WScale(114);
        ll_tm_price.height = BossApplication.get720WScale(45);

        holder.tm_price.setTextSize(BossApplication.getScaleTextSize(22));
        final TTTask data = dataList.get(position);
        int day = 0;
        String name = "";
        int price = 0;

        // The rest of the row depends on the broadcast value, and each value scales the price
        // differently.
        if (data.getBroadcast().equals("kyCpa")) {
            if (data.getName() != null) {
                holder.tm_name.setText(data.getName());
            }
            // The price is divided by 100 with no fixed decimals, e.g. 250 gives "+2.5".
            holder.tm_price.setText("+" + Integer.valueOf(data.getPrice()) / 100.0);
            holder.tm_describe.setText(data.getBriefIntro());
        } else if (data.getBroadcast().equals("zhongyi")) {
            holder.tm_name.setText(data.getName());
            // The price is formatted to two decimals with no plus sign, e.g. 250 gives "2.50".
            holder.tm_price.setText(String.format("%.2f", Float.valueOf(data.getPrice()) / 100.0));
            holder.tm_describe.setText(data.getBriefIntro());
        } else {
            // Any parse failure in this block is swallowed. Day, price and description then keep
            // whatever was set before the failure, starting from 0, 0 and "".
            try {
                Broadcast bc = GsonUtils.loadAs(data.getCurrMonitorBc(), Broadcast.class);
                // The day is the last character of the broadcast type plus 2. For example, a type
                // ending in "3" shows day 5.
                day = Integer.valueOf(bc.getType().substring(bc.getType().length() - 1)) + 2;
                price = bc.getPrice();
                // The hint is split on the full-width comma and the last segment is dropped. For
                // example, "A，B，C" becomes "A，B", while a hint with no comma is kept whole.
                String[] infors = bc.getHintMsg().split("\\，");
                if (infors.length == 1) {
                    name += bc.getHintMsg();
                } else {
                    for (int i = 0; i < infors.length - 1; i++) {
                        if (i != infors.length - 2) {
                            name += infors[i] + "，";
                        } else {
                            name += infors[i];
                        }
                    }
                }
            } catch (Exception e) {

            }
            if (data.getName() != null) {
                holder.tm_name.setText(data.getName() + "-第" + day + "天");
            } else {
                holder.tm_name.setText("");
            }
            // This branch divides the price by 1000 rather than 100, e.g. 1500 gives "+1.5".
            holder.tm_price.setText("+" + price / 1000.0);
            holder.tm_describe.setText(name);
        }

        if (data.getIcon() != null) {
            holder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            // Clearing the URL first drops any image or request left from the row's previous item
            // before the new URL is set.
            holder.tm_icon.setImageUrl(null, null);
            holder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator.getInstance(context).getImageLoader());
        } else {
            holder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setImageUrl(null, null);
        }

        //item的点击跳转
        if (dataList.get(position) != null) {
            // Only the last row gets the bottom-edge background, so the list reads as one grouped
            // block.
            if (position == dataList.size() - 1) {
                holder.tm_ll1.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                holder.tm_ll1.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(140));
            holder.tm_ll1.setLayoutParams(layoutParams);

            // The target screen is chosen by the same broadcast value used for display. The task
            // is re-read from the list at the position captured at bind time.
            holder.tt_addition_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    TTTask task = dataList.get(position);
                    if (data.getBroadcast().equals("kyCpa")) {
                        // The context must be an Activity here, and the result comes back with
                        // request code 10.
                        ValdeRenView.enterDeepDetailUIForResult((Activity) context, task.getId(), task.getTid(),10);
                    } else if (data.getBroadcast().equals("zhongyi")) {
                        Intent intent = new Intent(context, LMTaskDetailActivity.class);
                        intent.putExtra("task", data);
                        intent.putExtra("type", 567);
                        ActivityUtils.startActivity((Activity) context, intent);
                    } else {
                        MyTTTaskDetailsActivity.startDetailActivity((Activity) context, task, "additionalTask", "additionalTask");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Non-static so it shares the adapter's context, and it only caches the row's child views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout tm_ll1,tm_ll2,tt_addition_ll;
        RelativeLayout tm_rl3;
        NetworkImageView tm_icon;
        TextView tm_name;
        TextView tm_describe;
        TextView tm_price;

        public MyViewHolder(View root) {
            super(root);
            tm_ll1 = (LinearLayout) root.findViewById(R.id.tm_ll1);
            tm_ll2 = (LinearLayout) root.findViewById(R.id.tm_ll2);
            tm_rl3 = (RelativeLayout) root.findViewById(R.id.tm_rl3);
            tm_icon = (NetworkImageView) root.findViewById(R.id.tm_icon);
            tm_name = (TextView) root.findViewById(R.id.tm_name);
            tm_describe = (TextView) root.findViewById(R.id.tm_describe);
            tm_price = (TextView) root.findViewById(R.id.tm_price);
            tt_addition_ll = (LinearLayout) root.findViewById(R.id.tt_addition_ll);
        }
    }
}
