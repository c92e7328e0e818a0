/*
 * Binds BossCollegeInfo entries to list rows, each showing the entry's icon through Volley's
 * NetworkImageView and its title. Rows follow the view-holder pattern: sizes are set once when a
 * row is inflated, and each later bind only swaps the image URL and the text.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.BossCollegeInfo;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

class BossCollegeAdapter extends BaseAdapter {
    /**
     * The list passed in is kept as given; it must be non-null because getCount calls size on it.
     */
    private List<BossCollegeInfo> bossCollegeInfos;
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;

    public BossCollegeAdapter(Context context, List<BossCollegeInfo> bossCollegeInfos) {
        this.bossCollegeInfos = bossCollegeInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bossCollegeInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return bossCollegeInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so a new one is inflated, sized once and
        // tagged with its holder.
        if (view == null) {
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            view = mInflater.inflate(R.layout.item_college_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.item_college_layout = (LinearLayout) view.findViewById(R.id.item_college_layout);
            viewHolder.item_collegeimage = (NetworkImageView) view.findViewById(R.id.item_collegeimage);
            viewHolder.item_collegetext = (TextView) view.findViewById(R.id.item_collegetext);
            // Row height, icon size and icon side margins all go through get720WScale, and the
            // icon is centred vertically in the row.
            RelativeLayout.LayoutParams layoutParamslayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(122));
            viewHolder.item_college_layout.setLayoutParams(layoutParamslayout);
            LinearLayout.LayoutParams layoutParamsimage = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(83), BossApplication.getPhoneUtils().get720WScale(83));
            layoutParamsimage.setMargins(BossApplication.getPhoneUtils().get720WScale(14), 0, BossApplication.getPhoneUtils().get720WScale(14), 0);
            layoutParamsimage.gravity = Gravity.CENTER_VERTICAL;
            viewHolder.item_collegeimage.setLayoutParams(layoutParamsimage);
            viewHolder.item_collegetext.setTextSize(BossApplication.getScaleTextSize(30));
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder and the sizing it got at inflation.
            viewHolder = (ViewHolder) view.getTag();
        }
        // The URL and title are set on every bind so a recycled row never keeps another entry's
        // content.
        viewHolder.item_collegeimage.setImageUrl(bossCollegeInfos.get(i).getIcon(), NetImageOperator.getInstance(context).getImageLoader());
        viewHolder.item_collegetext.setText(bossCollegeInfos.get(i).getTitle());
        return view;
    }

    class ViewHolder {
        LinearLayout item_college_layout;
        NetworkImageView item_collegeimage;
        TextView item_collegetext;
    }
}
