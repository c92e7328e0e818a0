/*
 * Binds a list of high-price task records to grid item views, reusing each inflated row through a
 * ViewHolder kept in the view's tag. Every getView call first re-applies sizes, margins and text
 * sizes through the BossApplication scaling helpers, given as values on a 720-wide layout. It then
 * fills the row from the item at that position: price, completion count, name, optional size,
 * difficulty rating and icon. The caller's list is stored as passed, not copied, so later changes
 * to it show up on the next bind.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class NewHighPriceAdapter extends BaseAdapter {
  private Context context;
  private List<HighPriceTaskData> lists;
  private PhoneUtils mPhoneUtils;

  /**
   * Both arguments are kept as given; init runs last, once the fields are set.
   */
  public NewHighPriceAdapter(Context context, List<HighPriceTaskData> lists) {
    this.context = context;
    this.lists = lists;
    init();
  }

  private void init() {
    mPhoneUtils = BossApplication.getPhoneUtils();
  }

  @Override
  public int getCount() {
    return lists.size();
  }

  @Override
  public Object getItem(int position) {
    return lists.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position itself, so it is not stable when items are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A layout is inflated and its child lookups cached only when there is no recycled view; a
    // recycled row gets its holder back from the tag.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.myhighpricegridview_item, null);
      holder=new ViewHolder();
      holder.imageViewicon= (NetworkImageView) convertView.findViewById(R.id.imageViewicon);
      holder.textname= (TextView) convertView.findViewById(R.id.textname);
      holder.textcontent= (TextView) convertView.findViewById(R.id.textcontent);
      holder.tv_mp_size= (TextView) convertView.findViewById(R.id.tv_mp_size);
      holder.myhp_difficulty_tv= (TextView) convertView.findViewById(R.id.myhp_difficulty_tv);
      holder.textprice= (TextView) convertView.findViewById(R.id.textprice);
      holder.myhp_ll1= (LinearLayout) convertView.findViewById(R.id.myhp_ll1);
      holder.myhp_ll2= (LinearLayout) convertView.findViewById(R.id.myhp_ll2);
      holder.myhp_ll3= (LinearLayout) convertView.findViewById(R.id.myhp_ll3);
      holder.myhp_rl1= (RelativeLayout) convertView.findViewById(R.id.myhp_rl1);
      holder.myhpratingbar= (RatingBar) convertView.findViewById(R.id.myhpratingbar);
      convertView.setTag(holder);
    }else {
      holder= (ViewHolder) convertView.getTag();
    }
    // Layout params are rebuilt on every bind, so a recycled row gets the same scaled sizes as a
    // new one (for example 230 units wide for the first block).
    RelativeLayout.LayoutParams rl_myhp_ll1 = new RelativeLayout.LayoutParams(
        BossApplication.get720WScale(230), RelativeLayout.LayoutParams.WRAP_CONTENT);
    holder.myhp_ll1.setLayoutParams(rl_myhp_ll1);

    LinearLayout.LayoutParams ll_imageViewicon = new LinearLayout.LayoutParams(
        BossApplication.get720WScale(95), BossApplication.get720WScale(95));
    ll_imageViewicon.topMargin = BossApplication.get720WScale(45);
    holder.imageViewicon.setLayoutParams(ll_imageViewicon);

    // These params are the view's own object, changed in place instead of replaced.
    LinearLayout.LayoutParams ll_textname = (LinearLayout.LayoutParams) holder.textname.getLayoutParams();
    ll_textname.topMargin = BossApplication.get720WScale(15);
    holder.textname.setTextSize(BossApplication.getScaleTextSize(26));

    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.myhp_ll2.getLayoutParams();

    holder.textcontent.setTextSize(BossApplication.getScaleTextSize(22));
    holder.tv_mp_size.setTextSize(BossApplication.getScaleTextSize(22));
    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.myhp_ll3.getLayoutParams();
    holder.myhp_difficulty_tv.setTextSize(BossApplication.getScaleTextSize(22));
    // The price badge is 70 by 34 units, offset 140 units from the left and 30 from the top.
    RelativeLayout.LayoutParams rl_textprice = new RelativeLayout.LayoutParams(
        BossApplication.get720WScale(70), BossApplication.get720WScale(34));
    rl_textprice.setMargins(BossApplication.get720WScale(140), BossApplication.get720WScale(30), 0, 0);
    holder.textprice.setLayoutParams(rl_textprice);
    holder.textprice.setTextSize(BossApplication.getScaleTextSize(24));


    // Rows are filled only when the list has items. The difficulty is halved for the rating bar,
    // so a difficulty of 7 shows as 3.5.
    if (lists != null && lists.size() > 0) {
      // The cast to double keeps the fraction, so a price of 1500 shows as "+1.5" rather than
      // "+1".
      double dou = (double) lists.get(position).getPrice() / 1000;
      holder.textprice.setText("+" + dou);
      holder.textcontent.setText(lists.get(position).getTaskDataConfig().getTotalSubmit()
          + "人完成");
      holder.textname.setText(lists.get(position).getName());

      // The size label is hidden when the size is zero or less; otherwise 12 shows as "(12M)".
      // Hiding it also stops a recycled row from keeping the previous item's size.
      if (lists.get(position).getSize() > 0) {
        holder.tv_mp_size.setVisibility(View.VISIBLE);
        holder.tv_mp_size.setText("(" + lists.get(position).getSize() + "M)");
      } else {
        holder.tv_mp_size.setVisibility(View.GONE);
      }
      //难度
      holder.myhpratingbar.setRating((float)lists.get(position).getTaskDataConfig().getDifficulty()/2);
      if (lists.get(position).getIcon() != null) {
        holder.imageViewicon.setBackgroundResource(0);
        holder.imageViewicon.setErrorImageResId(R.mipmap.icon_umfb_left);
        holder.imageViewicon.setDefaultImageResId(R.mipmap.icon_umfb_left);
        // Setting a null URL first clears the image and request left over from the row's earlier
        // item before the new URL is loaded with the shared image loader.
        holder.imageViewicon.setImageUrl(null, null);
        holder.imageViewicon.setImageUrl(lists.get(position).getIcon(), NetImageOperator.getInstance(context).getImageLoader());
      } else {
        // When there is no icon URL, any pending request and image are cleared and the background is set.
        holder.imageViewicon.setDefaultImageResId(0);
        holder.imageViewicon.setImageUrl(null, null);
        holder.imageViewicon.setBackgroundResource(R.mipmap.icon_highprice_del);
      }
    }
    return convertView;
  }

  /**
   * Caches a row's child views so they are looked up only once per inflated layout.
   */
  public class ViewHolder{
    public TextView textprice,textcontent,tv_mp_size,myhp_difficulty_tv,textname;
    public LinearLayout myhp_ll1,myhp_ll2,myhp_ll3;
    public RelativeLayout myhp_rl1;
    public RatingBar myhpratingbar;
    public NetworkImageView imageViewicon;
  }
}
