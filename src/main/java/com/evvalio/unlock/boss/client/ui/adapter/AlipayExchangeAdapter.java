/*
 * Shows a list of goods as single-choice radio buttons and keeps the hosting activity in step with
 * the current choice. The `states` map records which position is selected, and the click listeners
 * and `setData` are the only places that change it. Each bind of the selected row writes that
 * row's goods back to the activity, refreshes the info text, and turns the commit action on or off
 * by comparing the price with the balance from `AvailLogic`.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.activities.AlipayExchangeActivity;
import com.evvalio.unlock.boss.logic.AvailLogic;

import java.util.HashMap;
import java.util.List;

public class AlipayExchangeAdapter extends BaseAdapter {
    private List<Goods> goodsList;
    private AlipayExchangeActivity context;
    /**
     * Selection per position, keyed by the position as a decimal string; a missing key counts as
     * unselected. Clicks and `setData` leave at most one entry true.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private TextView tv_info;

    public AlipayExchangeAdapter(AlipayExchangeActivity context,
                                 List<Goods> goodsList, TextView tv_info) {
        this.goodsList = goodsList;
        this.context = context;
        this.tv_info = tv_info;
    }

    /**
     * Replaces the list and resets the selection so that position 0 ("0") is selected. The next
     * bind of row 0 therefore pushes its goods and commit state to the activity.
     */
    public void setData(List<Goods> goodsList) {
        this.goodsList = goodsList;
        states.clear();
        states.put(String.valueOf(0), true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Goods goods = goodsList.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        boolean checked;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_adapter_alipay_exchange, null);
            // Row size is set only when a view is first inflated; a recycled view keeps the 153 x
            // 108 size scaled from a 720-wide design.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    BossApplication.get720WScale(153), BossApplication
                    .get720WScale(108));
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio);
        holder.radio = radio;
        String name = goods.getName();
        // Keeps the name up to and including the first "元", so "10元话费" shows "10元". With no "元",
        // indexOf is -1 and the label becomes empty.
        if(!TextUtils.isEmpty(name)) {
            name = name.substring(0, name.indexOf("元") + 1);
        }
        holder.radio.setText(name);
        holder.radio.setTextSize(BossApplication.getScaleTextSize(33));
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every recorded selection before marking the clicked position, so only one
                // row stays selected after the refresh.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), radio.isChecked());
                AlipayExchangeAdapter.this.notifyDataSetChanged();
            }
        });

        // A null entry means the row has never been selected and is treated as false.
        if ((states.get(String.valueOf(position)) == null ? false : states
                .get(String.valueOf(position)))) {
            checked = true;
            context.goods = goods;
            holder.radio
                    .setBackgroundResource(R.mipmap.bg_alipay_exchange_check);

            if (tv_info != null) {
                tv_info.setText(context.getString(R.string.alipay_exchange_info,
                        AvailLogic.formatYuanAvailThree(goods.getPrice())));
            }
            // A price equal to the balance still allows commit; only a price above it blocks
            // commit.
            if (goods.getPrice() > AvailLogic.getInstance().getIntNewAvail()) {
                context.setCannotCommit();
            } else {
                context.setCanCommit();
            }
        } else {
            checked = false;
            holder.radio
                    .setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            // Records an explicit false for each unselected row, so the key set grows to every
            // bound position and the click loop can clear them all.
            states.put(String.valueOf(position), false);
        }
        holder.radio.setChecked(checked);
        return convertView;
    }

    class ViewHolder {
        RadioButton radio;
    }

}
