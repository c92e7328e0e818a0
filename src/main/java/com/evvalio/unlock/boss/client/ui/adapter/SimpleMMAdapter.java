/*
 * Shows ChannelTaskBean entries as channel task rows whose views are built and sized by
 * ChannelTaskItem. On each bind getView picks an icon source, fills the name, hint, formatted
 * price, a fixed 领取 label and the star rating, and gives the last row a different background from
 * the rest.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ChannelTaskBean;
import com.evvalio.unlock.boss.client.ui.views.ChannelTaskItem;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

/***
 * 频道任务列表适配器
 */
public class SimpleMMAdapter extends ArrayAdapter<ChannelTaskBean> {

    /**
     * Passed to ChannelTaskItem to build rows and to NetImageOperator to get the image loader.
     */
    private Context context;

    public SimpleMMAdapter(Context context) {
        super(context, R.layout.channel_task_item_layout);
        this.context = context;
    }

    /**
     * Adds the whole list and then notifies once. Below API 11, where
     * ArrayAdapter.addAll(Collection) is not available, items are added one at a time, and each
     * add can itself notify while notify-on-change is enabled.
     */
    public void addAll(List<ChannelTaskBean> items) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(items);//Since api 11, we can use addAll function;
        } else {
            for (ChannelTaskBean task : items)
                add(task);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelTaskItem.ChannelViewHolder viewHolder;
        ChannelTaskBean task = getItem(position);

        // ChannelTaskItem builds the view, finds its holder from that view, and sizes it with
        // PhoneUtils, all only when no view is recycled.
        if (convertView == null) {
            ChannelTaskItem itemView = new ChannelTaskItem();
            convertView = itemView.getChannelView(context);
            assert convertView != null;
            viewHolder = itemView.getChannelView(convertView);
            itemView.initChannelView(viewHolder, BossApplication.getPhoneUtils());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelTaskItem.ChannelViewHolder) convertView.getTag();
        }
        // Icon choice, first match wins: a non-null url loads remotely with the fallback mipmap as
        // placeholder and error image. Otherwise an iconRes of 0 uses the fallback mipmap, and any
        // other value uses the bean's own resource as the default image, with a null url in both
        // cases.
        if (task.getIconUrl() != null) {
            viewHolder.item_icon.setErrorImageResId(R.mipmap.icon_umfb_left);
            viewHolder.item_icon.setDefaultImageResId(R.mipmap.icon_umfb_left);
            // A null url is set just before the real one, so the view's previous url is replaced
            // first.
            viewHolder.item_icon.setImageUrl(null, null);
            viewHolder.item_icon.setImageUrl(task.getIconUrl(),
                    NetImageOperator.getInstance(context).getImageLoader());
        } else if (task.getIconRes() == 0) {
            viewHolder.item_icon.setDefaultImageResId(R.mipmap.icon_umfb_left);
            viewHolder.item_icon.setImageUrl(null, null);
        } else {
            viewHolder.item_icon.setDefaultImageResId(task.getIconRes());
            viewHolder.item_icon.setImageUrl(null, null);
        }
        viewHolder.item_name.setText(task.getName());
        viewHolder.item_hint.setText(task.getHint());
        // The price uses AvailLogic.formatYuanAvailThree, the same formatter TaskIncomeAdapter
        // uses for gains.
        viewHolder.item_center_top.setText(AvailLogic.formatYuanAvailThree(task.getPrice()));
        viewHolder.item_right_tv.setText("领取");
        // The star count goes straight into the rating bar.
        viewHolder.ratingBar.setRating(task.getStarNums());
        // The background is chosen again on every bind because recycled rows change position.
        if (position == getCount() - 1)
            convertView.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
        else
            convertView.setBackgroundResource(R.drawable.expanded_selector_item_top);
        return convertView;
    }
}
