/*
 * Shows withdrawal orders with an icon, name, amount, status and a time line. A flag set at
 * construction, and changed later with `updateData`, chooses whether the account id in the time
 * line is masked. Row views are sized once on inflation; status colours, texts and the icon URL
 * are set again on every bind.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.Order;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;

/**
 * 提现记录
 */
public class ExchangeRecordAdapter extends ArrayAdapter<Order> {

    private Context context;
    private PhoneUtils phoneUtils;
    private final NetImageOperator imageNetOperator;
    /**
     * When true, the time line shows asterisks instead of the order's account id.
     */
    private boolean EyeStatus;

    public ExchangeRecordAdapter(Context context, boolean EyeStatus) {
        super(context, R.layout.item_exchange_record_layout);
        this.context = context;
        this.EyeStatus = EyeStatus;
        phoneUtils = PhoneUtils.getInstance(context);
        imageNetOperator = NetImageOperator.getInstance(context);
    }

    /**
     * Stores the new masking flag and redraws only when rows exist; an empty list has nothing to
     * redraw.
     */
    public void updateData(boolean eye) {
        this.EyeStatus = eye;
        if (this.getCount() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        Order order = getItem(position);
        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_exchange_record_layout, null);
            holder = new ViewHolder();
            assert view != null;
            // Each new row has full width, a height of 127 scaled from a 720-wide design, and side
            // padding of 30 on both sides.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(127));
            view.setLayoutParams(params);
            view.setPadding(phoneUtils.get720WScale(30), 0, phoneUtils.get720WScale(30), 0);

            holder.icon = (NetworkImageView) view.findViewById(R.id.item_exchange_record_icon);
            holder.name = (TextView) view.findViewById(R.id.item_exchange_record_name);
            holder.time = (TextView) view.findViewById(R.id.item_exchange_record_time);
            holder.price = (TextView) view.findViewById(R.id.item_exchange_record_price);
            holder.status = (TextView) view.findViewById(R.id.item_exchange_record_status);

            // 设置布局参数
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    phoneUtils.get720WScale(74), phoneUtils.get720WScale(74));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  //左对齐
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.rightMargin = phoneUtils.get720WScale(30);
            holder.icon.setLayoutParams(iconParams);
            // The default image is shown until the icon URL loads.
            holder.icon.setDefaultImageResId(R.mipmap.icon_withdraw_deft);  // 设置加载图片

            holder.name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
            holder.price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
            holder.time.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            holder.status.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            holder.time.setPadding(0, phoneUtils.get720WScale(10), 0, 0);
            holder.status.setPadding(0, phoneUtils.get720WScale(10), 0, 0);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 背景随位置设置，复用的视图也要更新
        if (position == getCount() - 1) {
            view.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
        } else {
            view.setBackgroundResource(R.drawable.expanded_item_top_normal);
        }

        // 提现中状态
        if (order.getStatus() == 0) {
            holder.price.setTextColor(context.getResources().getColor(R.color.orange_normal));
            holder.status.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.status.setText("提现处理中");
        } else if (order.getStatus() == 1) {  // 提现成功
            holder.status.setText("提现成功");
            holder.status.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
        } else {  // 提现失败
            holder.status.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
            // The failure text is parsed as HTML, so it is drawn underlined.
            holder.status.setText(Html.fromHtml("<u>提现失败,已退款</u>"));
        }
        // The amount is always shown with a leading minus, whatever the status.
        holder.price.setText("-" + AvailLogic.formatYuanAvailThree(order.getPrice()));
        holder.name.setText(order.getName());
        String iconUrl = order.getIconUrl();
        holder.icon.setImageUrl(iconUrl, imageNetOperator.getImageLoader());

        // Both branches add the converted creation date, so only the part before it changes with
        // the flag.
        if(EyeStatus) {
            holder.time.setText("******" + "    " + TimeUtils.getChangeDateFormat(order.getCreateDate()));
        } else {
            holder.time.setText(order.getAlipayId() + "  " + TimeUtils.getChangeDateFormat(order.getCreateDate()));
        }


        return view;
    }

    class ViewHolder {
        NetworkImageView icon;
        TextView time, price, status, name;
    }
}
