package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.DuiBaCostConfig;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

/**
 * Rows of the phone top-up list: each entry's icon and name.
 */
public class DuiBaCostAdapter extends BaseAdapter {
    private final Context context;
    private final List<DuiBaCostConfig> list;

    public DuiBaCostAdapter(Context context, List<DuiBaCostConfig> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DuiBaCostConfig getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = BossApplication.get720WScale(30);
            row.setPadding(pad, pad, pad, pad);
            NetworkImageView icon = new NetworkImageView(context);
            icon.setDefaultImageResId(R.mipmap.ic_exchange_duiba_huafei);
            row.addView(icon, new LinearLayout.LayoutParams(BossApplication.get720WScale(80), BossApplication.get720WScale(80)));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(30));
            name.setTextColor(context.getResources().getColor(android.R.color.black));
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
        }
        DuiBaCostConfig config = list.get(position);
        ((NetworkImageView) row.getChildAt(0)).setImageUrl(config.getIcon(), NetImageOperator.getInstance(context).getImageLoader());
        ((TextView) row.getChildAt(1)).setText(config.getName());
        return row;
    }
}
