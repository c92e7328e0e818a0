/*
 * Grid adapter that shows one image and caption for each ItemButtomGridViewInfo in the given list.
 * It recycles cell views through a ViewHolder kept in each view's tag. A cell is created and sized
 * once, and each bind only refreshes the bold flag, the network image and the text.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.ItemButtomGridViewInfo;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

class MyAdapter extends BaseAdapter {

    private Context context;
    private List<ItemButtomGridViewInfo> list;

    /**
     * The context must be an Activity, because getView casts it to reach the layout inflater. The
     * list is kept by reference, so getCount and getView always read its current contents.
     */
    public MyAdapter(Context context,List<ItemButtomGridViewInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.item_grid_activity_center_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.item_grid_cener_image = ((NetworkImageView) convertView
                    .findViewById(R.id.item_grid_cener_image));
            viewHolder.item_grid_cener_text = ((TextView) convertView
                    .findViewById(R.id.item_grid_cener_text));
            // Sizing runs only when a cell is first inflated. Recycled cells keep the scaled
            // square image, centred in its RelativeLayout parent, and the scaled text size.
            RelativeLayout.LayoutParams rvParams = new RelativeLayout.LayoutParams(
                    BossApplication.getPhoneUtils().get720WScale(157),
                    BossApplication.getPhoneUtils().get720WScale(157));
            rvParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewHolder.item_grid_cener_image.setLayoutParams(rvParams);
            viewHolder.item_grid_cener_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(35));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_grid_cener_text.getPaint().setFakeBoldText(true);
        // The URL is set on every bind so that a recycled NetworkImageView switches from the
        // previous cell's picture to this position's picture, loaded through the shared image
        // loader.
        viewHolder.item_grid_cener_image.setImageUrl(list.get(position).getImage(), NetImageOperator.getInstance(context).getImageLoader());
        viewHolder.item_grid_cener_text.setText(list.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        NetworkImageView item_grid_cener_image;
        TextView item_grid_cener_text;

        ViewHolder() {
        }
    }
}
