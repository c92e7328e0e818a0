/*
 * Lays out home-screen task tiles with every size scaled from a 720-wide design through
 * PhoneUtils.get720WScale, then picks a corner badge from the task's name. The isHasGetNovicePage
 * flag is shared across getView calls: the bind of position 0 sets it, and binds of later rows
 * read it. A row named as the literal high-price title therefore gets the recommend badge only
 * while the first row is not one of the three novice offers. The cell, icon and name sizes are
 * fixed once, when a row is inflated.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class HomeTaskAdapter extends BaseAdapter {
    private Context context;
    private List<HomeTaskItem> items;
    private PhoneUtils phoneUtils;
    /**
     * Starts true, so the high-price row shows its badge until position 0 has been bound with a
     * novice offer.
     */
    private boolean isHasGetNovicePage = true;

    public HomeTaskAdapter(Context context, List<HomeTaskItem> items) {
        this.context = context;
        this.items = items;
        this.phoneUtils = PhoneUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items==null?null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void updateItem(HomeTaskItem item, int currentPosition){
        // The list must be non-null and currentPosition in range, or List.set throws; the caller's
        // list itself is changed.
        this.items.set(currentPosition,item);
        notifyDataSetChanged();
    }

    public void setData(List<HomeTaskItem> items){
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity for its inflater, so the adapter must be built with
            // an Activity or this throws ClassCastException.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_home_task_layout, parent, false);
            holder = new ViewHolder();
            assert convertView != null;
            // Cell, icon and label sizes are given in 720-wide design units and converted once
            // here, so recycled rows keep them.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(phoneUtils.get720WScale(320), phoneUtils.get720WScale(163));
            convertView.setLayoutParams(params);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_home_task_icon);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_home_task_image);
            holder.textView = (TextView) convertView.findViewById(R.id.item_home_task_name);
            RelativeLayout.LayoutParams params_ico = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(59), phoneUtils.get720WScale(59));
            holder.icon.setLayoutParams(params_ico);
            RelativeLayout.LayoutParams params_name = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(150), phoneUtils.get720WScale(59));
            params_name.addRule(RelativeLayout.RIGHT_OF, R.id.item_home_task_icon);
            params_name.addRule(RelativeLayout.CENTER_VERTICAL);
            params_name.leftMargin = phoneUtils.get720WScale(12);
            holder.textView.setLayoutParams(params_name);
            holder.textView.setGravity(Gravity.CENTER);
            // The scaled pixel size is converted to sp because TextView.setTextSize(float) reads
            // its argument as sp.
            holder.textView.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setBackgroundResource(items.get(position).getIcon());
        holder.textView.setText(items.get(position).getName());
        String task = items.get(position).getName();
        // The first row decides the shared flag: a name equal to any of the three novice strings
        // shows the recommend badge and clears the flag, while any other name hides the badge and
        // sets it.
        if (position == 0) {
            if (task.equals(context.getString(R.string.one_yuan_get)) || task.equals(context.getString(R.string.five_yuan_get)) || task.equals(context.getString(R.string.ten_yuan_get))) {
                isHasGetNovicePage = false;
                showBadge(holder.imageView, R.mipmap.ic_recommend, phoneUtils.get720WScale(58), phoneUtils.get720WScale(56));
            } else {
                isHasGetNovicePage = true;
                holder.imageView.setVisibility(View.GONE);
            }
        } else if (task.equals(context.getString(R.string.get_bonus))) {
            RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(19), phoneUtils.get720WScale(19));
            params_view.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params_view.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.imageView.setLayoutParams(params_view);
            holder.imageView.setBackgroundResource(R.mipmap.item_home_task_image);
            holder.imageView.setVisibility(View.VISIBLE);
        } else if (task.equals("高价任务") && isHasGetNovicePage) {
            showBadge(holder.imageView, R.mipmap.ic_recommend, phoneUtils.get720WScale(58), phoneUtils.get720WScale(56));
        } else {
            // Hidden explicitly because a recycled view may still show a badge from an earlier
            // row.
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * New params are built on each call, so they replace any bottom-right params the bonus branch
     * left on a recycled view.
     */
    private void showBadge(ImageView imageView, int drawableId, int width, int height) {
        RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(width, height);
        params_view.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_view.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setLayoutParams(params_view);
        imageView.setBackgroundResource(drawableId);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Cached in each row's tag so findViewById and the layout setup run once per inflated view.
     */
    class ViewHolder {
        ImageView icon;
        TextView textView;
        ImageView imageView;
    }
}
