/*
 * Binds ranking rows to list item views: a null item is drawn as a header row of fixed column
 * titles, and each non-null RankingRowVo as a row with avatar, name, number, bonus and a rank
 * badge or medal image. getView inflates and sizes a row view once, caching its child views in a
 * ViewHolder stored as the view's tag. On each later bind it resets the visibilities and texts its
 * branches touch, so a recycled view does not keep another row's state. The type given at
 * construction picks header titles and number formatting, and the shared reLayoutParams field is
 * reused for the standard rank badge.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.RankingRowVo;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

public class NewRankListAdapter extends ArrayAdapter<RankingRowVo> {
    /**
     * Used both to inflate rows, so it must be an Activity, and to read color resources.
     */
    private Context mContexts;
    /**
     * Only 10001 and 10002 are checked in getView: both pick a header title and control the price
     * text, and 10002 also prints the number without the int cast.
     */
    private int type;
    /**
     * Created anew on each inflation and then applied to the badge of every row with a rank other
     * than 0 or above 99, so all such rows share the most recently created instance.
     */
    private RelativeLayout.LayoutParams reLayoutParams;
    private PhoneUtils phoneUtils;
    /**
     * Volley image loader handed to the avatar view on every bind to fetch the row's icon URL.
     */
    private ImageLoader imageLoader;

    public NewRankListAdapter(Context context, int types) {
        super(context, R.layout.item_ranking_list);
        mContexts = context;
        type = types;
        phoneUtils = BossApplication.getPhoneUtils();
        imageLoader = NetImageOperator.getInstance(context).getImageLoader();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException here.
            convertView = ((Activity) mContexts).getLayoutInflater().inflate(
                    R.layout.item_newrank_list, null);
            holder = new ViewHolder();
            assert convertView != null;
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking_count);
            holder.name = (TextView) convertView.findViewById(R.id.ranking_name);
            holder.rv_ranking_head = (RelativeLayout) convertView.findViewById(R.id.rv_ranking_head);
            holder.tv_ranking_head = (TextView) convertView.findViewById(R.id.tv_ranking_head);
            holder.iv_ranking_head = (FilletNetImageView) convertView.findViewById(R.id.iv_ranking_head);
            holder.price = (TextView) convertView.findViewById(R.id.ranking_price);
            holder.rv_ranking_pick = (RelativeLayout) convertView.findViewById(R.id.rv_ranking_pick);
            holder.iv_ranking_background = (ImageView) convertView.findViewById(R.id.iv_ranking_background);
            holder.ranking_number = (TextView) convertView.findViewById(R.id.ranking_number);
            // All sizes and layout params are set only when a row view is first inflated; later
            // binds of a recycled view change only text, images, visibility and the row background.
            RelativeLayout.LayoutParams iv_ranking_background_params = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(120), BossApplication.getPhoneUtils().get720WScale(108));
            iv_ranking_background_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.iv_ranking_background.setLayoutParams(iv_ranking_background_params);
            holder.iv_ranking_background.setVisibility(View.GONE);
            holder.ranking_number.setTextSize(BossApplication.getScaleTextSize(19));
            RelativeLayout.LayoutParams ranking_numberrv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ranking_numberrv.addRule(RelativeLayout.BELOW, R.id.ranking_price);
            ranking_numberrv.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ranking_numberrv.setMargins(0, BossApplication.get720WScale(20), 0, 0);
            holder.ranking_number.setLayoutParams(ranking_numberrv);
            holder.iv_ranking_head_count = (TextView) convertView.findViewById(R.id.iv_ranking_head_count);
            holder.iv_ranking_head_count.setTextSize(phoneUtils.getScaleTextSize(24));
            // Kept in a field rather than a local because the bind code restores this 36-by-36
            // size after a row with a rank above 99 has swapped in wider params.
            reLayoutParams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(36), BossApplication.getPhoneUtils().get720WScale(36));
            reLayoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(71), BossApplication.getPhoneUtils().get720WScale(5), 0, 0);
            holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
            holder.ranking.setTextSize(phoneUtils.getScaleTextSize(26));
            holder.name.setTextSize(phoneUtils.getScaleTextSize(26));
            holder.tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(26));
            holder.tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(26));
            holder.price.setTextSize(phoneUtils.getScaleTextSize(26));
            RelativeLayout.LayoutParams iv_ranking_headParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(65), phoneUtils.get720WScale(65));
            iv_ranking_headParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_ranking_headParams.setMargins(BossApplication.getPhoneUtils().get720WScale(27), 0, 0, 0);
            holder.iv_ranking_head.setLayoutParams(iv_ranking_headParams);
            holder.iv_ranking_head.setRectAdius(30f);
            LinearLayout.LayoutParams rv_rankingParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(150), ViewGroup.LayoutParams.WRAP_CONTENT);
            rv_rankingParams.setMargins(BossApplication.getPhoneUtils().get720WScale(50),0,BossApplication.getPhoneUtils().get720WScale(50),0);
            rv_rankingParams.gravity = Gravity.CENTER;
            holder.ranking.setLayoutParams(rv_rankingParams);
            LinearLayout.LayoutParams namelayoutParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(170), ViewGroup.LayoutParams.MATCH_PARENT);
            namelayoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(15), 0, 0, 0);
            holder.name.setLayoutParams(namelayoutParams);
            holder.rv_ranking_head.setLayoutParams(new LinearLayout.LayoutParams(BossApplication.get720WScale(130), ViewGroup.LayoutParams.MATCH_PARENT));
            // Fixes each row's height to 100 passed through get720WScale, using list-item layout
            // params on the row root.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(100));
            convertView.setLayoutParams(layoutParams);
            // Caching the holder as the tag lets recycled views skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is chosen on every bind from the current position.
        if (position == getCount() - 1) {
            //最下面的item
            convertView.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
        } else {
            convertView.setBackgroundResource(R.drawable.expanded_selector_item_top);
        }
        RankingRowVo rankingObj = getItem(position);
        // A null entry is drawn as the header row of column titles.
        if (rankingObj == null) {
            // Every view a data row may change is reset here, since a recycled data-row view can
            // be handed back for the header position.
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText("奖金(元)");
            holder.name.setText("昵称");
            holder.tv_ranking_head.setText("排名");
            holder.ranking_number.setVisibility(View.GONE);
            holder.price.setTextColor(Color.BLACK);
            holder.iv_ranking_head_count.setVisibility(View.GONE);
            holder.tv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head.setVisibility(View.GONE);
            holder.iv_ranking_background.setVisibility(View.GONE);
            // The title above the number column depends on the adapter type.
            if (type == 10001) {
                holder.ranking.setText("有效徒弟数");
            } else if (type == 10002){
                holder.ranking.setText("任务收益(元)");
            }
        } else {
            // For type 10002 the raw getNumber value is printed; otherwise the int cast drops any
            // fractional part, so a value of 12.7 would show as 12.
            int number = (int) rankingObj.getNumber();
            if (type == 10002){
                holder.ranking.setText("" +  rankingObj.getNumber());
            } else {
                holder.ranking.setText("" + number);
            }

            int rank = rankingObj.getRank();
            holder.name.setText(getNickName(rankingObj));
            holder.tv_ranking_head.setVisibility(View.GONE);
            holder.iv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head_count.setVisibility(View.VISIBLE);
            // Default and error images are set before setImageUrl, so a missing or failed icon
            // falls back to the same placeholder.
            holder.iv_ranking_head.setDefaultImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setErrorImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setImageUrl(rankingObj.getIcon(), imageLoader);

            // For both checked types a zero bonus hides the price and clears its text, and any
            // other bonus is shown as formatted by AvailLogic.formatString.
            if (type == 10002){
                if (rankingObj.getBonus() == 0){
                    holder.price.setVisibility(View.GONE);
                    holder.price.setText("");
                } else {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(""+ AvailLogic.formatString(rankingObj.getBonus()));
                }
            } else if (type == 10001){
                if (rankingObj.getBonus() == 0){
                    holder.price.setVisibility(View.GONE);
                    holder.price.setText("");
                } else {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText("" + AvailLogic.formatString((rankingObj.getBonus())));
                }
            }
            // A nonzero random bonus shows an extra line below the price made of '+', the
            // formatted value and a fixed suffix; zero hides that line again for recycled views.
            if (rankingObj.getRandomBonus() != 0) {
                holder.ranking_number.setVisibility(View.VISIBLE);
                holder.ranking_number.setText("+" + AvailLogic.formatString(rankingObj.getRandomBonus()) + "元幸运奖");
            } else {
                holder.ranking_number.setVisibility(View.GONE);

            }
            // Data rows use the ranking_first color for the price; the header branch sets black
            // back, so a view recycled between the two always shows the right color.
            holder.price.setTextColor(mContexts.getResources().getColor(R.color.ranking_first));
            // Ranks 1 to 3 hide the numeric badge and show a medal drawable in the background
            // image view instead. The shared params are reapplied because a recycled view may
            // still carry the wider ones from a rank above 99.
            if (rank == 1){
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("");
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setBackgroundResource(R.drawable.rank_new_one);

            } else if (rank == 2){
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("");
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setBackgroundResource(R.drawable.rank_new_two);
            } else if (rank ==3){
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("");
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setBackgroundResource(R.drawable.rank_new_three);
            } else if (rank > 99){
                RelativeLayout.LayoutParams newreLayoutParams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(45), BossApplication.getPhoneUtils().get720WScale(36));
                newreLayoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(71), BossApplication.getPhoneUtils().get720WScale(5), 0, 0);
                holder.iv_ranking_head_count.setLayoutParams(newreLayoutParams);
                holder.iv_ranking_head_count.setText("" + rank);
                holder.iv_ranking_head_count.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setVisibility(View.GONE);
                holder.iv_ranking_head_count.setBackgroundResource(R.drawable.rank_list_nomal);
            }else if (rank == 0){
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.GONE);
            }else {
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("" + rank);
                holder.iv_ranking_head_count.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setVisibility(View.GONE);
                holder.iv_ranking_head_count.setBackgroundResource(R.drawable.rank_list_nomal);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so each bind only updates them.
     */
    class ViewHolder {
        TextView ranking;
        TextView name;
        RelativeLayout rv_ranking_head;
        TextView iv_ranking_head_count;
        RelativeLayout rv_ranking_pick;
        ImageView iv_ranking_background;
        FilletNetImageView iv_ranking_head;
        TextView price;
        TextView ranking_number;
        TextView tv_ranking_head;
    }

    /**
     * Falls back to a fixed prefix followed by the login name when the nickname is null or empty,
     * since TextUtils.isEmpty treats both alike; otherwise it returns the nickname unchanged.
     */
    private String getNickName(RankingRowVo rankingUser) {
        return TextUtils.isEmpty(rankingUser.getNickName()) ? "老板" + rankingUser.getLoginName() : rankingUser.getNickName();
    }
}
