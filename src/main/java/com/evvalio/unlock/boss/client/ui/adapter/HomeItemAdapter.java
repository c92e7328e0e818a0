/*
 * Binds a list of HomeTaskItem rows to item views built by HomeTaskItemView, one icon, one name,
 * one click target and one optional badge per row. Each bind first picks the icon from the item's
 * URL or, failing that, from its drawable resource id. A second pass, keyed by that resource id,
 * lets a non-empty URL stored in the process-data preferences replace the icon. A third pass does
 * the same for the badge. The list is held by reference, so updateItem and addItem change the
 * caller's list, and every mutator calls notifyDataSetChanged to redraw.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.ui.views.HomeTaskItemView;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter{
    private Context context;
    private List<HomeTaskItem> items;
    private boolean canRecommendHP = false;

    public HomeItemAdapter(Context context, List<HomeTaskItem> items) {
        this.context = context;
        this.items = items;
        this.canRecommendHP = false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; an index outside the list still throws from List.get.
        return items==null?null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the row in place, so currentPosition must lie in 0..size-1 and the list must be
     * non-null and support set, or List.set throws.
     */
    public void updateItem(HomeTaskItem item, int currentPosition){
      
        this.items.set(currentPosition,item);
        notifyDataSetChanged();
    }
    
    /**
     * The list must be non-null and support add; a fixed-size list throws
     * UnsupportedOperationException here.
     */
    public void addItem(HomeTaskItem item){
      
      this.items.add(item);
      notifyDataSetChanged();
  }

    /**
     * Passing null is allowed and leaves the adapter empty, because getCount then returns 0.
     */
    public void setData(List<HomeTaskItem> items){
        this.items = items;
        notifyDataSetChanged();
    }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    HomeTaskItemView homeTaskItemView = null;
    HomeTaskItemView.HomeItemViewHolder holder;
    // A fresh row is created, its holder is pulled out and initialised once, and the holder is
    // stored in the tag so later recycled rows skip this setup.
    if(convertView == null) {
      homeTaskItemView = new HomeTaskItemView();
      convertView = homeTaskItemView.getHomeTaskItemView(context);
      holder = homeTaskItemView.getItemViewHolder(convertView);
      assert convertView != null;
      homeTaskItemView.initHomeGirdItem(holder);
      convertView.setTag(holder);
    }else {
      // A recycled row still carries the previous row's icon, badge and listener, so every field
      // below is set again on each bind.
      holder = (HomeTaskItemView.HomeItemViewHolder) convertView.getTag();
    }
    items.get(position).getName();
    // With no URL, a null URL is passed to clear any image a recycled row loaded before, and the
    // drawable id is used as the background instead, where 0 means the item has no icon of its
    // own.
    if(items.get(position).getIconUrl() == null || items.get(position).getIconUrl().equals("")){
      holder.task_icon.setImageUrl(null, NetImageOperator.getInstance(context).getImageLoader());
      if(items.get(position).getIcon() == 0){
        holder.task_icon.setBackgroundResource(R.mipmap.icon_home_recommend);//默认图片
      }else{
        holder.task_icon.setBackgroundResource(items.get(position).getIcon());
      }
    }else{
      // The background is made transparent so a resource background left by an earlier bind does
      // not show behind the loaded image.
      holder.task_icon.setBackgroundColor(Color.TRANSPARENT);
      holder.task_icon.setImageUrl(items.get(position).getIconUrl(), NetImageOperator.getInstance(context).getImageLoader());
    }
    // Runs after the choice above and overrides it: when the preference for this icon id holds a
    // non-empty URL, that URL becomes the image. The default "" leaves the earlier choice, for
    // example an icon_fast row with no ICON_FAST value keeps its resource background.
    switch (items.get(position).getIcon()){
        case R.mipmap.icon_activity_center:
            String ICON_ACTIVITY_CENTER = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_ACTIVITY_CENTER","");
            if(!TextUtils.isEmpty(ICON_ACTIVITY_CENTER))
                holder.task_icon.setImageUrl(ICON_ACTIVITY_CENTER, NetImageOperator.getInstance(context).getImageLoader());
            break;
        case R.mipmap.icon_fast:
            String ICON_FAST = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_FAST","");
            if(!TextUtils.isEmpty(ICON_FAST))
                holder.task_icon.setImageUrl(ICON_FAST, NetImageOperator.getInstance(context).getImageLoader());
            break;
        // These three icon ids share the single key ICON_HOME_ONE, so one stored URL changes all
        // three rows.
        case R.mipmap.icon_home_one:
        case R.mipmap.icon_home_pakeage:
        case R.mipmap.icon_home_union:
            String ICON_HOME_ONE = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_HOME_ONE","");
            if(!TextUtils.isEmpty(ICON_HOME_ONE))
                holder.task_icon.setImageUrl(ICON_HOME_ONE,NetImageOperator.getInstance(context).getImageLoader());
            break;
        case R.mipmap.icon_home_sign:
            String ICON_HOME_SIGN = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_HOME_SIGN","");
            if(!TextUtils.isEmpty(ICON_HOME_SIGN))
                holder.task_icon.setImageUrl(ICON_HOME_SIGN,NetImageOperator.getInstance(context).getImageLoader());
            break;
        case R.mipmap.icon_home_simple:
            String ICON_HOME_SIMPLE = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_HOME_SIMPLE","");
            if(!TextUtils.isEmpty(ICON_HOME_SIMPLE))
                holder.task_icon.setImageUrl(ICON_HOME_SIMPLE,NetImageOperator.getInstance(context).getImageLoader());
            break;
        case R.mipmap.icon_hp_center:
            String ICON_HP_CENTER = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_HP_CENTER","");
            if(!TextUtils.isEmpty(ICON_HP_CENTER))
                holder.task_icon.setImageUrl(ICON_HP_CENTER,NetImageOperator.getInstance(context).getImageLoader());
            break;
        case R.mipmap.icon_url_youxi:
            String ICON_URL_YOUXI = BossApplication.getProcessDataSPOperator().getValueByKey("ICON_URL_YOUXI","");
            if(!TextUtils.isEmpty(ICON_URL_YOUXI))
                holder.task_icon.setImageUrl(ICON_URL_YOUXI,NetImageOperator.getInstance(context).getImageLoader());
            break;
    }

      // The badge is hidden first and shown only when a matching key holds a non-empty URL, so a
      // recycled row never keeps a badge from a different item.
      holder.homeicon_sign.setVisibility(View.GONE);
      switch (items.get(position).getIcon()){
          case R.mipmap.icon_activity_center:
              String homeiconnews_sign = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_NEWS","");
              if(!TextUtils.isEmpty(homeiconnews_sign)){
                  // The error image is set on every bind, just before each badge load.
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(homeiconnews_sign,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
          case R.mipmap.icon_fast:
              String homeiconfast_sign = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_FAST","");
              if(!TextUtils.isEmpty(homeiconfast_sign)){
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(homeiconfast_sign,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
          // As with the icons, these three ids read one shared key, HOMEICONSIGN_UNION.
          case R.mipmap.icon_home_one:
          case R.mipmap.icon_home_pakeage:
          case R.mipmap.icon_home_union:
              String union_homeicon = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_UNION","");
              if(!TextUtils.isEmpty(union_homeicon)){
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(union_homeicon,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
          case R.mipmap.icon_home_sign:
              String signUrl = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_SIGN","");
              if(!TextUtils.isEmpty(signUrl)){
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(signUrl,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
          case R.mipmap.icon_home_simple:
              String homeicon_simple_sign = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_SIMPLE","");
              if(!TextUtils.isEmpty(homeicon_simple_sign)){
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(homeicon_simple_sign,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
          case R.mipmap.icon_hp_center:
              String homeicon_high_sign = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_HIGH","");
              if(!TextUtils.isEmpty(homeicon_high_sign)){
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(homeicon_high_sign,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
          case R.mipmap.icon_url_youxi:
              String homeiconhome_game = BossApplication.getProcessDataSPOperator().getValueByKey("HOMEICONSIGN_GAME","");
              if(!TextUtils.isEmpty(homeiconhome_game)){
                  holder.homeicon_sign.setErrorImageResId(R.color.transparent);
                  holder.homeicon_sign.setImageUrl(homeiconhome_game,NetImageOperator.getInstance(context).getImageLoader());
                  holder.homeicon_sign.setVisibility(View.VISIBLE);
              }
              break;
      }
    // The name and click listener come straight from the item and are reset on every bind, so a
    // recycled row takes over the current item's listener rather than the previous one.
    holder.task_name.setText(items.get(position).getName());
    holder.task_rl.setOnClickListener(items.get(position).getOnClickListener());
    return convertView;
  }

}
