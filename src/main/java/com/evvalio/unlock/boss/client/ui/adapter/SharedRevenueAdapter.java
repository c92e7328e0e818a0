/*
 * Lists Recruit entries as rows showing a name and a money amount followed by 元. Each new row is
 * inflated once with a scaled 110-unit height, 30-unit side padding, a background and scaled text
 * sizes, then cached in a ViewHolder. After that, each bind only sets the two texts.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.Recruit;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 共享收益适配器
 */
public class SharedRevenueAdapter extends ArrayAdapter<Recruit> {
    /**
     * Cast to Activity for inflation, so an Activity context is required.
     */
    private Context context;
    private PhoneUtils phoneUtils;

    public SharedRevenueAdapter(Context context) {
        super(context, R.layout.item_shared_revenue_layout);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_shared_revenue_layout, null);
            holder = new ViewHolder();
            assert convertView != null;
            // set item height and padding
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    phoneUtils.get720WScale(110));
            // This replaces the params lost by inflating with a null parent, fixing the row height
            // at 110 scaled units.
            convertView.setLayoutParams(params);

            // adapter background
            if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.expanded_item_bottom_down);
            } else {
                convertView.setBackgroundResource(R.drawable.expanded_item_top_down);
            }
            // padding
            convertView.setPadding(phoneUtils.get720WScale(30), 0, phoneUtils.get720WScale(30), 0);

            holder.name = (TextView) convertView.findViewById(R.id.item_shared_revenue_name);
            holder.money = (TextView) convertView.findViewById(R.id.item_shared_revenue_money);

            // set text size
            holder.name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(33)));
            // Both sizes convert the scaled pixel value with px2sp because setTextSize(float)
            // takes sp units.
            holder.money.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(33)));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(getItem(position).getName());
        // getValue is concatenated as is, so its default string form appears before 元 with no
        // number formatting.
        holder.money.setText(getItem(position).getValue() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView money;
    }

}
