/*
 * Binds a list of StoreGoods to grid cells, each showing a network image, a name and a two-decimal
 * price. Tapping a cell opens CommodityInfoActivity with the goods name and id when a network is
 * available, and otherwise shows a toast. The adapter keeps the list reference it is given, and
 * getItemCount reads that list's size directly.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreGoods;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐中适配器
 */
public class JingpinCommodityAdapter extends RecyclerView.Adapter<JingpinCommodityAdapter.MyViewHolder> {

    private Activity context;
    private PhoneUtils phoneUtils;
    /**
     * The empty list is replaced by the constructor argument, so the adapter shares that list with
     * the caller.
     */
    private List<StoreGoods> dataList = new ArrayList<>();
    private NetImageOperator netImageOperator;

    public JingpinCommodityAdapter(Activity context, List<StoreGoods> list) {
        dataList = list;
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);

    }

    @Override
    public JingpinCommodityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.commodity_item_laypout, parent, false);
        // The corner badge is hidden on every inflated cell, so this adapter never shows it.
        view.findViewById(R.id.commodity_corner).setVisibility(View.GONE);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JingpinCommodityAdapter.MyViewHolder holder, int position) {

        final StoreGoods data = dataList.get(position);

        // The same drawable serves as the loading placeholder and the error image.
        holder.commodity_list_img.setDefaultImageResId(R.drawable.icon_dialog_lock_card);
        holder.commodity_list_img.setErrorImageResId(R.drawable.icon_dialog_lock_card);
        if (data.getPicUrl() != null) {
            // picUrl is appended to a fixed base path. With a null picUrl, a null URL makes
            // NetworkImageView cancel any earlier request on a reused holder and show the default
            // image.
            holder.commodity_list_img.setImageUrl("http://www.store.example/buyInfo/files/" + data.getPicUrl(), netImageOperator.getImageLoader());
        } else {
            holder.commodity_list_img.setImageUrl(null, netImageOperator.getImageLoader());
        }
        holder.commodity_list_name.setText(data.getName());
        // Formats the price to two decimals, so 12.5 becomes "12.50" followed by the unit.
        holder.commodity_list_money.setText(String.format("%.2f", data.getPrice()) + "元");


        // The three text sizes are set on every bind from the same scaled value of 30.
        holder.commodity_list_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
        holder.commodity_list_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
        holder.commodity_list_money.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));

        holder.commodity_list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network state is checked at tap time, not at bind time.
                if (phoneUtils.hasNetWork(context)) {
                    Intent intent = new Intent(context, CommodityInfoActivity.class);
                    // The "title" and "goodsId" extras carry the goods name and id to the detail
                    // screen.
                    intent.putExtra("title", data.getName());
                    intent.putExtra("goodsId", data.getId());
                    context.startActivity(intent);
                    // Matches the slide-in from the right with the reverse animation used by the
                    // shop's finish.
                    context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    BossApplication.showToast(context.getString(R.string.client_no_net_info));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the cell's views once per inflated cell, so binds only set values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout commodity_list_ll;
        NetworkImageView commodity_list_img;
        TextView commodity_list_name;
        TextView commodity_list_desc;
        TextView commodity_list_money;
        ImageView commodity_corner;

        public MyViewHolder(View itemView) {
            super(itemView);

            commodity_list_ll = (LinearLayout) itemView.findViewById(R.id.commodity_list_ll);
            commodity_list_img = (NetworkImageView) itemView.findViewById(R.id.commodity_list_img);
            commodity_list_name = (TextView) itemView.findViewById(R.id.commodity_list_name);
            commodity_list_desc = (TextView) itemView.findViewById(R.id.commodity_list_desc);
            commodity_list_money = (TextView) itemView.findViewById(R.id.commodity_list_money);
            commodity_corner = (ImageView) itemView.findViewById(R.id.commodity_corner);

        }
    }
}
