/*
 * Builds and fills one home-screen task entry from home_task_item_layout. getHomeTaskItemView
 * inflates the row and getItemViewHolder looks up its children once. Then one of two sizing styles
 * is applied: initHomeCenterItem for the centre layout or initHomeGirdItem for the grid layout.
 * setHomeTaskItem copies a HomeTaskItem's icon, name, hint and click listener into the holder. The
 * two-argument initHomeCenterItem runs lookup, centre sizing and binding in that order for a
 * freshly inflated row.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;

public class HomeTaskItemView {

    public View getHomeTaskItemView(Context context) {
        return View.inflate(context, R.layout.home_task_item_layout, null);
    }

    /**
     * Every lookup is cast, so the layout must contain each listed id with the matching widget
     * type; the holder keeps the references for the sizing and binding methods.
     */
    public HomeItemViewHolder getItemViewHolder(View v) {
        HomeItemViewHolder itemViewHolder = new HomeItemViewHolder();
        itemViewHolder.task_icon = (NetworkImageView) v.findViewById(R.id.task_icon);
        itemViewHolder.task_name = (TextView) v.findViewById(R.id.task_name);
        itemViewHolder.task_hint = (TextView) v.findViewById(R.id.task_hint);
        itemViewHolder.task_recommend = (ImageView) v.findViewById(R.id.task_recommend);
        itemViewHolder.task_gamecenter = (ImageView) v.findViewById(R.id.task_gamecenter);
        itemViewHolder.task_rl = (RelativeLayout) v.findViewById(R.id.task_rl);
        itemViewHolder.homeicon_sign = (NetworkImageView)v.findViewById(R.id.homeicon_sign);//签到

        return itemViewHolder;
    }

    public void initHomeCenterItem(HomeItemViewHolder v) {
        // Edits the icon's existing params in place, so its parent in the layout must be a
        // RelativeLayout; the new sizes take effect on the next layout pass, so call this before
        // the row is shown.
        RelativeLayout.LayoutParams iconPara = (RelativeLayout.LayoutParams) v.task_icon.getLayoutParams();
        iconPara.width = BossApplication.get720WScale(68);
        iconPara.height = BossApplication.get720WScale(68);
        iconPara.bottomMargin = BossApplication.get720WScale(8);
        v.task_name.setTextSize(BossApplication.getScaleTextSize(28));
        v.task_hint.setTextSize(BossApplication.getScaleTextSize(18));
        v.task_name.setTextColor(BossApplication.getBossApplication().getResources().getColor(R.color.home_red));
        v.task_hint.setTextColor(BossApplication.getBossApplication().getResources().getColor(R.color.home_grey));
        v.task_hint.setPadding(0,BossApplication.get720WScale(5),0,0);
    }

    /**
     * Grid style: a larger icon with top and bottom margins, a bigger name, the hint hidden with
     * GONE so it takes no space, and all three small badge images set to the same 43 by 42 size
     * through get720WScale.
     */
    public void initHomeGirdItem(HomeItemViewHolder v) {

        RelativeLayout.LayoutParams iconPara = (RelativeLayout.LayoutParams) v.task_icon.getLayoutParams();
        iconPara.width = BossApplication.get720WScale(82);
        iconPara.height = BossApplication.get720WScale(82);
        iconPara.topMargin = BossApplication.get720WScale(25);
        iconPara.bottomMargin = BossApplication.get720WScale(15);
        v.task_name.setTextSize(BossApplication.getScaleTextSize(30));
        v.task_name.setTextColor(BossApplication.getBossApplication().getResources().getColor(R.color.black_grey));
        v.task_hint.setVisibility(View.GONE);

        RelativeLayout.LayoutParams hintPara = (RelativeLayout.LayoutParams) v.task_recommend.getLayoutParams();
        hintPara.width = BossApplication.get720WScale(43);
        hintPara.height = BossApplication.get720WScale(42);

        RelativeLayout.LayoutParams taskgamecenter = (RelativeLayout.LayoutParams) v.task_gamecenter.getLayoutParams();
        taskgamecenter.width = BossApplication.get720WScale(43);
        taskgamecenter.height = BossApplication.get720WScale(42);

        //签到
        RelativeLayout.LayoutParams signparam = (RelativeLayout.LayoutParams) v.homeicon_sign.getLayoutParams();
        signparam.width = BossApplication.get720WScale(43);
        signparam.height = BossApplication.get720WScale(42);

    }


    /**
     * The hint is set only when non-empty and the listener only when non-null, so in those cases
     * the row keeps whatever the layout or an earlier bind left there. The icon is set as a
     * background resource, so NetworkImageView loads no URL here.
     */
    public void setHomeTaskItem(HomeItemViewHolder itemViewHolder, HomeTaskItem homeTaskItem) {
         if (!TextUtils.isEmpty(homeTaskItem.getHint()))
             itemViewHolder.task_hint.setText(homeTaskItem.getHint());
         if (homeTaskItem.getOnClickListener() != null)
            itemViewHolder.task_rl.setOnClickListener(homeTaskItem.getOnClickListener());
         itemViewHolder.task_icon.setBackgroundResource(homeTaskItem.getIcon());
         itemViewHolder.task_name.setText(homeTaskItem.getName());
    }


    /**
     * Callers must pass a view from getHomeTaskItemView, since the holder lookup and the
     * RelativeLayout casts depend on that layout.
     */
    public void initHomeCenterItem(View v, HomeTaskItem homeTaskItem) {

        HomeItemViewHolder itemViewHolder = getItemViewHolder(v);
        initHomeCenterItem(itemViewHolder);
        setHomeTaskItem(itemViewHolder, homeTaskItem);
    }

    public class HomeItemViewHolder {
        public NetworkImageView task_icon;
        public TextView task_name;
        public TextView task_hint;
        public ImageView task_recommend;
        public ImageView task_gamecenter;

        public RelativeLayout task_rl;
        public NetworkImageView homeicon_sign;

    }

}
