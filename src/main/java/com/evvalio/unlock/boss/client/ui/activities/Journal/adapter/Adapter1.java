package com.evvalio.unlock.boss.client.ui.activities.Journal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.ui.activities.Journal.HotWordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of hot search words: one word per cell.
 */
public class Adapter1 extends BaseAdapter {
    private final Context context;
    private List<HotWordBean> data = new ArrayList<>();

    public Adapter1(Context context) {
        this.context = context;
    }

    public void setData(List<HotWordBean> data) {
        this.data = data != null ? data : new ArrayList<HotWordBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HotWordBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(0xff333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(28));
        }
        tv.setText(data.get(position).getWord());
        return tv;
    }
}
