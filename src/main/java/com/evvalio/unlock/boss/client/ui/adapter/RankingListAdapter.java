/*
 * Renders a ranking list in which row 0 is a header of column titles and each later row shows one
 * RankingUser's rank, nickname, avatar and a number column. The type code given to the constructor
 * picks both the header label for that column and how the number is formatted, so it must match
 * the data loaded. A row is inflated and sized through PhoneUtils scaling only when no view is
 * recycled. getView then rebinds text, colors, visibility and background on every call, because a
 * recycled row may have been the header or a user row before.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.RankingUser;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 排行榜适配器
 */
public class RankingListAdapter extends ArrayAdapter<RankingUser> {
    /**
     * Volley image loader taken once from NetImageOperator and passed to each avatar request in
     * getView.
     */
    private ImageLoader imageLoader;
    /**
     * Cast to Activity in getView to get the layout inflater, so this must be an Activity context
     * or the first inflate throws ClassCastException.
     */
    private Context context;
    private PhoneUtils phoneUtils;
    /**
     * Only 10001 and 10002 change the price column; any other value leaves its text untouched in
     * both the header and user rows.
     */
    private int type;

    public RankingListAdapter(Context context,int type) {
        super(context, R.layout.item_ranking_list);
        this.context = context;
        this.type = type;
        this.phoneUtils = BossApplication.getPhoneUtils();
        imageLoader = NetImageOperator.getInstance(context).getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout root's own LayoutParams, which is why
            // AbsListView params are set explicitly further down.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_ranking_list, null);
            holder = new ViewHolder();
            assert convertView != null;
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking_count);
            holder.name = (TextView) convertView.findViewById(R.id.ranking_name);

            holder.rv_ranking_head = (RelativeLayout) convertView.findViewById(R.id.rv_ranking_head);
            holder.tv_ranking_head = (TextView) convertView.findViewById(R.id.tv_ranking_head);
            holder.iv_ranking_head = (FilletNetImageView) convertView.findViewById(R.id.iv_ranking_head);

            holder.price = (TextView) convertView.findViewById(R.id.ranking_price);

            // set text size
            holder.ranking.setTextSize(phoneUtils.getScaleTextSize(30));
            holder.name.setTextSize(phoneUtils.getScaleTextSize(30));
            holder.tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(30));//头像的尺寸
            holder.tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(30));//头像的尺寸
            holder.price.setTextSize(phoneUtils.getScaleTextSize(30));

            //set image size
            holder.iv_ranking_head.setLayoutParams(new RelativeLayout.LayoutParams(phoneUtils.get720WScale(60), phoneUtils.get720WScale(60)));
            // Corner radius is a fixed 30, while the avatar box above is 60 units passed through
            // get720WScale.
            holder.iv_ranking_head.setRectAdius(30.0F);

            //set layout params
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(110), LinearLayout.LayoutParams.MATCH_PARENT);
            holder.ranking.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(130), LinearLayout.LayoutParams.MATCH_PARENT);
            holder.rv_ranking_head.setLayoutParams(layoutParams);

            //set item height
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(90));
            // Side padding is 32 scaled units with no vertical padding, so the 90-unit row height
            // is all content.
            convertView.setPadding(BossApplication.get720WScale(32), 0, BossApplication.get720WScale(32), 0);
            convertView.setLayoutParams(params);

            // Storing the holder on the view lets the recycle branch skip every findViewById and
            // sizing call.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        //set background
        if (position == getCount() - 1) {
            // The last position gets the bottom drawable and every other position the top one;
            // this is checked on each bind because a recycled view can move between last and
            // non-last positions.
            convertView.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
        } else {
            convertView.setBackgroundResource(R.drawable.expanded_selector_item_top);
        }
        // Position 0 shows titles instead of getItem(0), so whatever item sits at index 0 is never
        // displayed.
        if (position == 0) {
            holder.ranking.setText("排名");
            holder.name.setText("昵称");
            holder.tv_ranking_head.setText("头像");
            holder.ranking.setTextColor(context.getResources().getColor(R.color.black_grey));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
            // The header swaps the avatar image for a text label, and the user branch reverses
            // this, so both visibilities are set on every bind.
            holder.tv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head.setVisibility(View.GONE);
            if(type == 10001)
                holder.price.setText("总收入(元)");
            else if(type == 10002)
                holder.price.setText("徒弟数");
        } else {
            RankingUser rankingObj = getItem(position);
            int rank = rankingObj.getRank();
            // Prefixing an empty string turns the int into text; passing the int alone would call
            // setText(int) and treat it as a string resource id.
            holder.ranking.setText("" + rank);
            holder.name.setText(getNickName(rankingObj));
            holder.tv_ranking_head.setVisibility(View.GONE);
            holder.iv_ranking_head.setVisibility(View.VISIBLE);
            // The same fallback icon is set as both the default and the error image before the url
            // is applied.
            holder.iv_ranking_head.setDefaultImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setErrorImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setImageUrl(rankingObj.getIcon(), imageLoader);

            // For 10001 the number goes through AvailLogic.formatStringAvail; for 10002 it is
            // shown as a plain integer string.
            if(type == 10001)
                holder.price.setText(AvailLogic.formatStringAvail(rankingObj.getNumber()));
            else if(type == 10002)
                holder.price.setText("" + rankingObj.getNumber());

            // Ranks 1 to 3 color both the rank and the price; every other rank resets them to
            // black_grey, which is needed because a recycled row may still carry a top-three
            // color.
            if (rank == 1) {
                holder.ranking.setTextColor(context.getResources().getColor(R.color.ranking_first));
                holder.price.setTextColor(context.getResources().getColor(R.color.ranking_first));
            } else if (rank == 2) {
                holder.ranking.setTextColor(context.getResources().getColor(R.color.ranking_second));
                holder.price.setTextColor(context.getResources().getColor(R.color.ranking_second));
            } else if (rank == 3) {
                holder.ranking.setTextColor(context.getResources().getColor(R.color.ranking_third));
                holder.price.setTextColor(context.getResources().getColor(R.color.ranking_third));
            } else {
                holder.ranking.setTextColor(context.getResources().getColor(R.color.black_grey));
                holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
            }
        }
        return convertView;
    }

    /**
     * TextUtils.isEmpty covers both null and "", and either case falls back to 老板 followed by the
     * login name. For example, an empty nickname with login name 1234 gives 老板1234.
     */
    private String getNickName(RankingUser rankingUser) {
        return TextUtils.isEmpty(rankingUser.getNickName()) ? "老板" + rankingUser.getLoginName() : rankingUser.getNickName();
    }

    /**
     * Child views looked up once at inflate time; rv_ranking_head is the container whose width is
     * set, and tv_ranking_head and iv_ranking_head are the header label and the avatar image
     * inside it.
     */
    class ViewHolder {
        TextView ranking;
        TextView name;
        TextView price;

        RelativeLayout rv_ranking_head;
        TextView tv_ranking_head;
        FilletNetImageView iv_ranking_head;
    }
}
