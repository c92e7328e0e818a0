/*
 * Builds single-line home entries, icon plus name, from home_task_item_layout_new, using the same
 * steps as HomeTaskItemView: inflate, look up the holder, size, then bind. getHomeTaskItemViewNew
 * also saves the context, and setHomeTaskItem later uses it to get the image loader. So on one
 * instance the inflate call must come before any bind that reaches the remote-icon branch. Binding
 * shows the item's local icon first, then for four known icons swaps in an image URL read from
 * process data when one is stored.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.obvelia.common.model.net.NetImageOperator;

public class HomeTaskItemViewNew {
	/**
	 * Set only by getHomeTaskItemViewNew and read in setHomeTaskItem; it stays null on an instance
	 * that never inflated a row.
	 */
	private Context context;

   public View getHomeTaskItemViewNew(Context context) {
	   this.context = context;
        return View.inflate(context, R.layout.home_task_item_layout_new, null);
    }

    public HomeItemViewHolder getItemViewHolder(View v) {
        HomeItemViewHolder itemViewHolder = new HomeItemViewHolder();
        itemViewHolder.task_ll_new = (LinearLayout) v.findViewById(R.id.task_ll_new);
        itemViewHolder.task_icon_new = (NetworkImageView) v.findViewById(R.id.task_icon_new);
        itemViewHolder.task_name_new = (TextView) v.findViewById(R.id.task_name_new);
        return itemViewHolder;
    }

    public void initHomeCenterItem(HomeItemViewHolder v) {
    	
    	// Replaces the row's params with new RelativeLayout params of full width and a fixed
    	// height, so the row's parent must be a RelativeLayout and any rules from the XML are
    	// dropped.
    	RelativeLayout.LayoutParams llparams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(120));
        v.task_ll_new.setLayoutParams(llparams);
    	
        // The icon's parent is the LinearLayout row, so its params are edited in place as
        // LinearLayout params; the name text gets a left padding to space it from the icon.
        LinearLayout.LayoutParams iconPara = (LinearLayout.LayoutParams) v.task_icon_new.getLayoutParams();
        iconPara.width = BossApplication.get720WScale(68);
        iconPara.height = BossApplication.get720WScale(68);
        iconPara.leftMargin = BossApplication.get720WScale(60);
        v.task_name_new.setTextSize(BossApplication.getScaleTextSize(30));
        v.task_name_new.setTextColor(BossApplication.getBossApplication().getResources().getColor(R.color.black_grey));
        v.task_name_new.setPadding(BossApplication.get720WScale(30),0,0,0);
    }


    public void setHomeTaskItem(HomeItemViewHolder itemViewHolder, HomeTaskItem homeTaskItem) {
        if (homeTaskItem.getOnClickListener() != null)
            itemViewHolder.task_ll_new.setOnClickListener(homeTaskItem.getOnClickListener());
        // The local resource is set as the background first, so a row still shows an icon when no
        // URL is stored or the remote load fails.
        itemViewHolder.task_icon_new.setBackgroundResource(homeTaskItem.getIcon());
         // The resource id chooses which stored key to read; any other icon falls to default and
         // shows only its background. Each case skips the network load when the stored value is
         // empty, and an empty string is also the default when the key is missing.
         switch (homeTaskItem.getIcon()) {
		case R.mipmap.icon_school://学堂
			String icon_school = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_SCHOOL", "");
			if(!TextUtils.isEmpty(icon_school)){
				itemViewHolder.task_icon_new.setImageUrl(icon_school, NetImageOperator.getInstance(context).getImageLoader());
			}
			break;
			case R.mipmap.icon_home_miji://秘籍
			String icon_home_miji = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_HOME_MIJI", "");
			if(!TextUtils.isEmpty(icon_home_miji)){
				itemViewHolder.task_icon_new.setImageUrl(icon_home_miji, NetImageOperator.getInstance(context).getImageLoader());
			}
			break;
			case R.mipmap.home_newrank://首页排行榜
			String NEWRANK = BossApplication.getProcessDataSPOperator().getValueByKey("HOME_NEWRANK", "");
			if(!TextUtils.isEmpty(NEWRANK)){
				itemViewHolder.task_icon_new.setImageUrl(NEWRANK, NetImageOperator.getInstance(context).getImageLoader());
			}
			break;
			case R.mipmap.icon_ranklist://秘籍排行榜
			String ICON_RANKLIST = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_RANKLIST", "");
			if(!TextUtils.isEmpty(ICON_RANKLIST)){
				itemViewHolder.task_icon_new.setImageUrl(ICON_RANKLIST, NetImageOperator.getInstance(context).getImageLoader());
			}
			break;

		default:
			break;
		}
        itemViewHolder.task_name_new.setText(homeTaskItem.getName());
    }


    /**
     * Runs lookup, sizing and binding in order; the view should come from getHomeTaskItemViewNew
     * on this same instance so that context is already set.
     */
    public void initHomeCenterItem(View v, HomeTaskItem homeTaskItem) {

        HomeItemViewHolder itemViewHolder = getItemViewHolder(v);
        initHomeCenterItem(itemViewHolder);
        setHomeTaskItem(itemViewHolder, homeTaskItem);
    }

    public class HomeItemViewHolder {
    	 public LinearLayout task_ll_new;
        public NetworkImageView task_icon_new;
        public TextView task_name_new;

    }

}
