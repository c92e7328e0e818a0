/*
 * Binds leaderboard rows to a RecyclerView: a null entry in the list is drawn as the column-header
 * row, and every other entry is drawn as a ranked user with an avatar, a score, a bonus and an
 * optional lucky-bonus line. The int type chooses the header labels and how the score is printed.
 * 10001 labels the score column with a count of valid apprentices, and 10002 labels it with task
 * income. onBindViewHolder rebuilds the layout params and text sizes on every bind, scaling each
 * size with get720WScale. It also resets the visibility of the badge, medal, avatar and header
 * views, because a recycled holder can move between the header role and the data role.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Function:排行榜列表适配器
 */
public class NewRankListAdapterRecycle extends RecyclerView.Adapter<NewRankListAdapterRecycle.MyViewHolder> {

    /**
     * Compared only against 10001 and 10002. It picks the header text for the score column and
     * decides whether the score is shown as a truncated integer or as its raw value.
     */
    private int type;
    private ImageLoader imageLoader;
    private Context context;
    private PhoneUtils phoneUtils;
    /**
     * Rebuilt on each bind. The same instance is then reapplied to the rank badge for ranks 1 to 3
     * and for every other rank below 100 except 0. Ranks of 100 and above use their own wider
     * params instead.
     */
    private RelativeLayout.LayoutParams reLayoutParams; //头像下 半透明背景布局
    /**
     * The constructor replaces this empty list with the caller's list reference. The caller's
     * later changes are therefore shared with the adapter. Null entries are allowed and mark
     * header rows.
     */
    private List<RankingRowVo> dataList = new ArrayList<>();

    public NewRankListAdapterRecycle(Context context, int type, List<RankingRowVo> dataList) {
        this.context = context;
        this.type = type;
        this.phoneUtils = BossApplication.getPhoneUtils();
        this.imageLoader = NetImageOperator.getInstance(context)
                .getImageLoader();
        this.dataList = dataList;
    }

    @Override
    public NewRankListAdapterRecycle.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Casting the Context to Activity means the adapter must be built with an Activity, or a
        // ClassCastException is thrown here. Inflating with a null parent drops the root's XML
        // layout params, which is why onBindViewHolder sets the row size itself.
        View item_newrank_list = ((Activity)context).getLayoutInflater()
                .inflate(R.layout.item_newrank_list, null);
        return new NewRankListAdapterRecycle.MyViewHolder(item_newrank_list);
    }

    @Override
    public void onBindViewHolder(NewRankListAdapterRecycle.MyViewHolder holder, int position) {

        // The medal background is 120 by 108 scaled units and starts hidden on each bind. Only the
        // rank 1 to 3 branches below make it visible again, so a recycled holder never keeps a
        // stale medal.
        RelativeLayout.LayoutParams iv_ranking_background_params = new RelativeLayout.LayoutParams
                (BossApplication.getPhoneUtils().get720WScale(120), BossApplication.getPhoneUtils().get720WScale(108));
        iv_ranking_background_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.iv_ranking_background.setLayoutParams(iv_ranking_background_params);
        holder.iv_ranking_background.setVisibility(View.GONE);

        holder.ranking_number.setTextSize( BossApplication.getScaleTextSize(19));

        // The lucky-bonus line sits below the bonus text, centred, with a scaled top margin of 20.
        RelativeLayout.LayoutParams ranking_numberrv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ranking_numberrv.addRule(RelativeLayout.BELOW, R.id.ranking_price);
        ranking_numberrv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ranking_numberrv.setMargins(0, BossApplication.get720WScale(20), 0, 0);
        holder.ranking_number.setLayoutParams(ranking_numberrv);

        holder.iv_ranking_head_count.setTextSize(phoneUtils.getScaleTextSize(24));
        // The rank badge is a 36 by 36 square offset 71 units right and 5 units down. It is kept
        // in the field so the rank branches below can reuse it.
        reLayoutParams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(36),
                BossApplication.getPhoneUtils().get720WScale(36));
        reLayoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(71),
                BossApplication.getPhoneUtils().get720WScale(5), 0, 0);
        holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
        holder.ranking.setTextSize(phoneUtils.getScaleTextSize(26));

        holder.name.setTextSize(phoneUtils.getScaleTextSize(26));   //设置账号名字

        holder.tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(26));

        holder.tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(26));    //设置头像下字体

        holder.price.setTextSize(phoneUtils.getScaleTextSize(26));

        //设置头像布局参数
        RelativeLayout.LayoutParams iv_ranking_headParams =
                new RelativeLayout.LayoutParams(phoneUtils.get720WScale(65), phoneUtils.get720WScale(65));
        // The avatar is 65 by 65 scaled units, vertically centred, with a left margin of 27. It is
        // rounded by the setRectAdius call that follows.
        iv_ranking_headParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_ranking_headParams.setMargins(BossApplication.getPhoneUtils().get720WScale(27), 0, 0, 0);
        holder.iv_ranking_head.setLayoutParams(iv_ranking_headParams);
        //设置圆角
        holder.iv_ranking_head.setRectAdius(30);

        // The score column is 150 units wide, with 50-unit margins on each side and centred
        // gravity.
        LinearLayout.LayoutParams rv_rankingParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        rv_rankingParams.setMargins(BossApplication.getPhoneUtils().get720WScale(50), 0, BossApplication.getPhoneUtils().get720WScale(50), 0);
        rv_rankingParams.gravity = Gravity.CENTER;
        holder.ranking.setLayoutParams(rv_rankingParams);

        LinearLayout.LayoutParams namelayoutParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(170), LinearLayout.LayoutParams.MATCH_PARENT);
        namelayoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(15), 0, 0, 0);
        holder.name.setLayoutParams(namelayoutParams);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(130), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rv_ranking_head.setLayoutParams(linearLayoutParams);

        //设置表头文本
        RankingRowVo rankingObj = dataList.get(position);
        // A null entry is the header row. It shows fixed labels and hides the avatar, the rank
        // badge and the lucky-bonus line. For a type other than 10001 or 10002, this branch does
        // not set the score column's text.
        if (null == rankingObj) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText("奖金(元)");
            holder.name.setText("昵称");

            if (type == 10001) {
                holder.ranking.setText("有效徒弟数");
            } else if (type == 10002) {
                holder.ranking.setText("任务收益(元)");
            }

            holder.tv_ranking_head.setText("排名");
            holder.ranking_number.setVisibility(View.GONE);

            holder.price.setTextColor(Color.BLACK);
            holder.iv_ranking_head_count.setVisibility(View.GONE);
            holder.tv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head.setVisibility(View.GONE);
        } else {
            // For type 10002 the raw number is concatenated into the text. Other types show the
            // int-cast value, which drops any fraction: a value of 12.7 would print as 12.
            int number = (int) rankingObj.getNumber();
            if (type == 10002) {
                holder.ranking.setText(rankingObj.getNumber() + "");//收益
            } else {
                holder.ranking.setText(number + "");//有效徒弟数
            }
            int rank = rankingObj.getRank();
            String name = getNickName(rankingObj);
            holder.name.setText(name);

            holder.tv_ranking_head.setVisibility(View.GONE);
            holder.iv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head_count.setVisibility(View.VISIBLE);
            // The default and error images are set before the URL is assigned, so icon_man is
            // configured for the avatar whenever the URL is assigned.
            holder.iv_ranking_head.setDefaultImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setErrorImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setImageUrl(rankingObj.getIcon(), imageLoader);
            // Both types apply the same bonus rule. A zero bonus hides the bonus column and clears
            // its text, and any other value is shown formatted by AvailLogic.formatString. For any
            // other type, this branch leaves the column's visibility unchanged.
            if (type == 10002) {
                if (rankingObj.getBonus() == 0) {
                    holder.price.setVisibility(View.GONE);
                    holder.price.setText("");
                } else {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText("" + AvailLogic.formatString(rankingObj.getBonus()));//奖金

                }
            } else if (type == 10001) {
                if (rankingObj.getBonus() == 0) {
                    holder.price.setVisibility(View.GONE);
                    holder.price.setText("");
                } else {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText("" + AvailLogic.formatString(rankingObj.getBonus()));//奖金
                }
            }

            // A non-zero random bonus shows as "+" followed by the formatted amount and the 元幸运奖
            // suffix. Zero hides the line.
            if(rankingObj.getRandomBonus()!=0){
                holder.ranking_number.setVisibility(View.VISIBLE);
                holder.ranking_number.setText("+"+AvailLogic.formatString(rankingObj.getRandomBonus())+"元幸运奖");
            }else {
                holder.ranking_number.setVisibility(View.GONE);
            }
            // The bonus colour is reset on each data bind because the header branch paints it
            // black.
            holder.price.setTextColor(context.getResources().getColor(R.color.ranking_first));

            // Ranks 1 to 3 show a medal drawable and hide the number badge. Ranks of 100 and above
            // get a wider badge. Rank 0 shows neither a badge nor a medal. Every other rank,
            // meaning 4 to 99 or a negative value, shows its number on the 36-wide badge.
            if (rank == 1) {
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("");
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setBackgroundResource(R.drawable.rank_new_one);
            } else if (rank == 2) {
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("");
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setBackgroundResource(R.drawable.rank_new_two);
            } else if (rank == 3) {
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText("");
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setBackgroundResource(R.drawable.rank_new_three);

            } else if (rank >= 100) {
                // The badge is widened from 36 to 45 units so that three-digit ranks such as 100
                // fit. It keeps the same 71 and 5 offsets.
                RelativeLayout.LayoutParams newreLayoutParams =
                        new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(45), BossApplication.getPhoneUtils().get720WScale(36));
                newreLayoutParams.setMargins(BossApplication.getPhoneUtils().get720WScale(71),
                        BossApplication.getPhoneUtils().get720WScale(5), 0, 0);
                holder.iv_ranking_head_count.setLayoutParams(newreLayoutParams);
                holder.iv_ranking_head_count.setText(rank + "");
                holder.iv_ranking_head_count.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setVisibility(View.GONE);
                holder.iv_ranking_head_count.setBackgroundResource(R.drawable.rank_list_nomal);

            } else if (rank == 0) {
                // Rank 0 does not reapply layout params. The badge keeps whatever params the
                // recycled holder had, and it is hidden anyway.
                holder.iv_ranking_head_count.setVisibility(View.GONE);
                holder.iv_ranking_background.setVisibility(View.GONE);
            } else {
                holder.iv_ranking_head_count.setLayoutParams(reLayoutParams);
                holder.iv_ranking_head_count.setText(rank + "");
                holder.iv_ranking_head_count.setVisibility(View.VISIBLE);
                holder.iv_ranking_background.setVisibility(View.GONE);
                holder.iv_ranking_head_count.setBackgroundResource(R.drawable.rank_list_nomal);
            }
        }

        // Only non-null rows choose a background. The last position gets the bottom drawable and
        // every earlier position gets the top drawable. A header row keeps whatever background its
        // holder already had.
        if (null != dataList.get(position)) {
            if (position == dataList.size() - 1) {
                holder.item_newrank_ll.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                holder.item_newrank_ll.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
        }
        // The row height is fixed at 100 scaled units on every bind, overriding the params that
        // were dropped at inflation.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(100));
        holder.item_newrank_ll.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // The count includes the null header entries, so they take positions like any other row.
        return dataList.size();
    }


    /**
     * Caches the row's child views once per inflated layout. Every layout and size choice is left
     * to onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ranking;
        TextView name;
        RelativeLayout rv_ranking_head;  //头像框
        TextView tv_ranking_head;
        FilletNetImageView iv_ranking_head;
        TextView price;
        RelativeLayout rv_ranking_pick;
        ImageView iv_ranking_background;
        TextView ranking_number;
        TextView iv_ranking_head_count;
        LinearLayout item_newrank_ll;

        public MyViewHolder(View view) {
            super(view);
            ranking = (TextView) view
                    .findViewById(R.id.ranking_count);
            name = (TextView) view
                    .findViewById(R.id.ranking_name);
            rv_ranking_head=(RelativeLayout)view.findViewById(R.id.rv_ranking_head);
            tv_ranking_head=(TextView)view.findViewById(R.id.tv_ranking_head);
            iv_ranking_head=(FilletNetImageView)view.findViewById(R.id.iv_ranking_head);
            price=(TextView)view.findViewById(R.id.ranking_price);
            rv_ranking_pick=(RelativeLayout)view.findViewById(R.id.rv_ranking_pick);
            iv_ranking_background=(ImageView)view.findViewById(R.id.iv_ranking_background);
            ranking_number=(TextView)view.findViewById(R.id.ranking_number);
            iv_ranking_head_count=(TextView)view.findViewById(R.id.iv_ranking_head_count);
            item_newrank_ll = (LinearLayout) view.findViewById(R.id.item_newrank_ll);
        }
    }

    /**
     * 获取昵称，如果昵称为空，用“老板”+登录账号作为昵称
     */
    private String getNickName(RankingRowVo rankingUser) {
        // Nickname fallback example: an empty or null nickname with login name abc yields 老板abc.
        // TextUtils.isEmpty treats null and "" alike.
        return TextUtils.isEmpty(rankingUser.getNickName()) ? ("老板" + rankingUser.getLoginName()) : rankingUser.getNickName();
    }
}
