/*
 * Binds RankingUser rows to a RecyclerView, where position 0 is always drawn as the header row
 * whatever entry the list holds there. Every later position is drawn as a ranked user. The type,
 * compared against RankingListFragment.TYPE_INCOME and TYPE_RECRUIT, picks the header text and
 * decides whether the score is money-formatted or printed as a plain count. Fixed sizes are
 * applied once per holder in MyViewHolder's constructor. The rank and score colours and the avatar
 * visibility are set on each bind, because recycled holders move between the header and the data
 * rows.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.RankingUser;
import com.evvalio.unlock.boss.client.ui.fragment.RankingListFragment;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class RankingListAdapterNew extends RecyclerView.Adapter<RankingListAdapterNew.MyViewHolder> {

    private int type;
    /**
     * Index 0 must exist to make room for the header. Its contents are never read for text, though
     * its null-ness still decides the header's background. Entries at later positions must be
     * non-null, or getRank throws.
     */
    private List<RankingUser> dataList;
    private ImageLoader imageLoader;
    private Context context;
    private PhoneUtils phoneUtils;

    public RankingListAdapterNew(Context context, int type, List<RankingUser> dataList) {
        this.context = context;
        this.type = type;
        this.phoneUtils = BossApplication.getPhoneUtils();
        this.imageLoader = NetImageOperator.getInstance(context)
                .getImageLoader();
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater.from accepts any Context. The null parent drops the root's XML params, so
        // onBindViewHolder sets the row height explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ranking_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //设置表头文本
        if (position == 0) {
            holder.ranking.setText("排名");
            holder.name.setText("昵称");
            holder.tv_ranking_head.setText("头像");
            holder.ranking.setTextColor(context.getResources().getColor(R.color.black_grey));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
            holder.tv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head.setVisibility(View.GONE);
            // For a type that matches neither constant, the header's score text is not set.
            if (type == RankingListFragment.TYPE_INCOME) {
                holder.price.setText("总收入(元)");
            } else if (type == RankingListFragment.TYPE_RECRUIT) {
                holder.price.setText("徒弟数");
            }
        } else {
            RankingUser rankingObj = dataList.get(position);
            int rank = rankingObj.getRank();
            holder.ranking.setText(rank + "");
            String name = getNickName(rankingObj);
            holder.name.setText(name);

            holder.tv_ranking_head.setVisibility(View.GONE);
            holder.iv_ranking_head.setVisibility(View.VISIBLE);
            holder.iv_ranking_head.setDefaultImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setErrorImageResId(R.mipmap.icon_man);
            holder.iv_ranking_head.setImageUrl(rankingObj.getIcon(), imageLoader);

            // An income score is formatted with AvailLogic.formatStringAvail. A recruit score is
            // concatenated as a plain number. Any other type leaves the score text unset.
            if (type == RankingListFragment.TYPE_INCOME) {
                holder.price.setText(AvailLogic.formatStringAvail(rankingObj.getNumber()));
            } else if (type == RankingListFragment.TYPE_RECRUIT) {
                holder.price.setText(rankingObj.getNumber() + "");
            }

            // Ranks 1, 2 and 3 colour both the rank and the score with ranking_first,
            // ranking_second and ranking_third. Every other rank falls back to black_grey so a
            // reused holder drops a previous medal colour.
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

        // Same background rule as the header check. The last position gets the bottom drawable and
        // earlier ones the top drawable, but a null entry, such as a placeholder at index 0, keeps
        // the holder's existing background.
        if (null != dataList.get(position)) {
            if (position == dataList.size() - 1) {
                holder.item_ranking_ll.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                holder.item_ranking_ll.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
        }
        // The row is 90 scaled units high, with 32 units of horizontal padding on both sides.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(90));
        holder.item_ranking_ll.setPadding(BossApplication.get720WScale(32), 0, BossApplication.get720WScale(32), 0);
        holder.item_ranking_ll.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Applies text size 30 and the fixed column widths once, when a row is inflated, since none of
     * them depend on position. It reads phoneUtils from the enclosing adapter, which the
     * constructor has set before any holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ranking;
        TextView name;
        RelativeLayout rv_ranking_head;
        TextView tv_ranking_head;
        FilletNetImageView iv_ranking_head;
        TextView price;
        LinearLayout item_ranking_ll;

        public MyViewHolder(View view) {
            super(view);
            ranking = (TextView) view
                    .findViewById(R.id.ranking_count);
            name = (TextView) view
                    .findViewById(R.id.ranking_name);
            rv_ranking_head = (RelativeLayout) view.findViewById(R.id.rv_ranking_head);
            tv_ranking_head = (TextView) view.findViewById(R.id.tv_ranking_head);
            iv_ranking_head = (FilletNetImageView) view.findViewById(R.id.iv_ranking_head);
            price = (TextView) view.findViewById(R.id.ranking_price);
            item_ranking_ll = (LinearLayout) view.findViewById(R.id.item_ranking_ll);

            ranking.setTextSize(phoneUtils.getScaleTextSize(30));
            name.setTextSize(phoneUtils.getScaleTextSize(30));
            tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(30));
            tv_ranking_head.setTextSize(phoneUtils.getScaleTextSize(30));
            price.setTextSize(phoneUtils.getScaleTextSize(30));
            // The avatar is 60 by 60 scaled units with a corner radius of 30 passed to
            // setRectAdius.
            iv_ranking_head.setLayoutParams(new RelativeLayout.LayoutParams(phoneUtils.get720WScale(60),
                    phoneUtils.get720WScale(60)));
            iv_ranking_head.setRectAdius(30);
            // The rank column is 110 units wide and the avatar column is 130 units wide, and both
            // fill the row's height.
            LinearLayout.LayoutParams rankingParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(110), LinearLayout.LayoutParams.MATCH_PARENT);
            ranking.setLayoutParams(rankingParams);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(130), LinearLayout.LayoutParams.MATCH_PARENT);
            rv_ranking_head.setLayoutParams(headParams);
        }
    }

    /**
     * 获取昵称，如果昵称为空，用“老板”+登录账号作为昵称
     */
    private String getNickName(RankingUser rankingUser) {
        // Same fallback rule: with an empty nickname and login name abc, the shown name becomes
        // 老板abc.
        return TextUtils.isEmpty(rankingUser.getNickName()) ? ("老板" + rankingUser.getLoginName()) : rankingUser.getNickName();
    }
}
