package com.evvalio.unlock.boss.client.ui.activities.Journal.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;

import java.util.List;

/**
 * The channel cells of the sort screen. Each move reorders the list and reports the new order
 * through TitleList.
 */
public class GridViewSortAdapter extends BaseAdapter implements DragSortGridView.DragSortAdapter {

    public interface TitleList {
        void getList(List<String> list);
    }

    private final DragSortGridView gridView;
    private final Context context;
    private final List<String> list;
    private TitleList titleList;

    public GridViewSortAdapter(DragSortGridView gridView, Context context, List<String> list) {
        this.gridView = gridView;
        this.context = context;
        this.list = list;
    }

    public void setTitleList(TitleList titleList) {
        this.titleList = titleList;
    }

    @Override
    public void move(int from, int to) {
        list.add(to, list.remove(from));
        notifyDataSetChanged();
        if (titleList != null)
            titleList.getList(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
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
            int pad = BossApplication.get720WScale(20);
            tv.setPadding(0, pad, 0, pad);
            tv.setBackgroundColor(0xfff2f2f2);
            tv.setTextColor(0xff333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(28));
        }
        tv.setText(list.get(position));
        return tv;
    }
}
