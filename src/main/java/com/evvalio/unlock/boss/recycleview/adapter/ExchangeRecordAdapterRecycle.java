/*
 * Binds a list of withdrawal Order records into RecyclerView rows, each showing an icon, a name, a
 * negative price, a status line and a time line. The adapter keeps the caller's list reference, so
 * the size and contents of that list decide what is shown. The EyeStatus flag, set at construction
 * and changed through updateData, decides whether each row shows the account id or asterisks.
 * Tapping a failed row that carries an error message opens a dialog whose single button leads to
 * the PlayBaoErrorMessage screen.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.Order;
import com.evvalio.unlock.boss.client.ui.activities.PlayBaoErrorMessage;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.recycleview.OnRecycleItemClickListener;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.List;

public class ExchangeRecordAdapterRecycle extends RecyclerView.Adapter<ExchangeRecordAdapterRecycle.MyViewHolder> {

    private Context context;
    private PhoneUtils phoneUtils;
    private List<Order> dataList;
    private final NetImageOperator imageNetOperator;
    /**
     * When true, the time line starts with asterisks in place of order.getAlipayId(); when false,
     * it starts with the id itself.
     */
    private boolean EyeStatus;
    /**
     * This is read when a row is bound, so setting it affects only rows bound afterwards; it
     * receives the row position on long-click.
     */
    public OnRecycleItemClickListener onRecycleItemClickListener;


    public ExchangeRecordAdapterRecycle(Context context, boolean EyeStatus, List<Order> dataList) {

        this.context = context;
        this.EyeStatus = EyeStatus;
        phoneUtils = PhoneUtils.getInstance(context);
        imageNetOperator = NetImageOperator.getInstance(context);
        this.dataList = dataList;
    }

    /**
     * Stores the new masking flag and redraws every row. An empty list skips the redraw because
     * there are no rows to change.
     */
    public void updateData(boolean EyeStatus) {
        this.EyeStatus = EyeStatus;
        if (dataList.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_record_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Order order = dataList.get(position);

        // Status 0 (processing) is the only case with an orange price, and 1 means success. Any
        // other value, negatives included, falls into the failed-and-refunded branch. That
        // branch's underlined Html text matches the click handler below, which reacts only to
        // statuses other than 0 and 1.
        if (order.getStatus() == 0) {
            holder.price.setTextColor(context.getResources().getColor(R.color.orange_normal));
            holder.status.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.status.setText("提现处理中");
        } else if (order.getStatus() == 1) {
            holder.status.setText("提现成功");
            holder.status.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.light_grey));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_grey));
            holder.status.setText(Html.fromHtml("<u>提现失败,已退款</u>"));
        }

        // The minus sign is prepended to whatever AvailLogic.formatYuanAvailThree returns for the
        // order price.
        holder.price.setText("-" + AvailLogic.formatYuanAvailThree(order.getPrice()));
        holder.name.setText(order.getName());
        holder.icon.setImageUrl(order.getIconUrl(), imageNetOperator.getImageLoader());
        // Both branches append the same formatted create date after the gap; only the prefix
        // before it differs.
        if (EyeStatus) {
            holder.time.setText("******    " + TimeUtils.getChangeDateFormat(order.getCreateDate()));
        } else {
            holder.time.setText(order.getAlipayId() + "  " + TimeUtils.getChangeDateFormat(order.getCreateDate()));
        }


        if (dataList.get(position) != null) {
            // The last row gets the bottom background and every other row gets the top one, so the
            // list closes its block on the final row.
            if (position == dataList.size() - 1) {
                holder.item_exchange_record_rl.setBackgroundResource(R.drawable.expanded_item_bottom_normal);
            } else {
                holder.item_exchange_record_rl.setBackgroundResource(R.drawable.expanded_item_top_normal);
            }
        }
        // Row height and side padding are set again on every bind, so a recycled holder always
        // gets the get720WScale(127) height and the get720WScale(30) side padding.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(127));
        holder.item_exchange_record_rl.setLayoutParams(params);
        holder.item_exchange_record_rl.setPadding(phoneUtils.get720WScale(30), 0, phoneUtils.get720WScale(30), 0);

        // The long-click handler is attached only when a listener exists at bind time. It passes
        // the position captured at bind and returns true to consume the event.
        if (onRecycleItemClickListener != null) {
            holder.item_exchange_record_rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecycleItemClickListener.onLongClick(position);
                    return true;
                }
            });
        }
        holder.item_exchange_record_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the order up again by the position captured at bind. The dialog opens only
                // for statuses other than 0 and 1 that also have a non-null error message; every
                // other tap does nothing.
                final Order clickedOrder = dataList.get(position);
                if (clickedOrder.getStatus() != 0 && clickedOrder.getStatus() != 1 && clickedOrder.getErrorMessage() != null) {
                    new DialogManager(context, 1, new DialogManager.setOnButtonClick() {
                        @Override
                        public void onLeftButtonClick(DialogManager dialog) {

                        }

                        @Override
                        public void onRightButtonClick(DialogManager dialog) {
                            // Only the right button acts: it starts PlayBaoErrorMessage and closes
                            // the dialog. The cast requires the adapter's context to be an
                            // Activity.
                            Intent intent = new Intent(context, PlayBaoErrorMessage.class);
                            ActivityUtils.startActivity((Activity) context, intent);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCenterButtonClick(DialogManager dialog) {

                        }

                        @Override
                        public void onImageViewClick(DialogManager dialog) {

                        }
                    }).setToastRes("失败原因", clickedOrder.getErrorMessage()).setOneButtonRes(R.drawable.item_botton_bg_selector, "查看更多原因").showDialog();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row views once and fixes icon size, text sizes and top padding at creation, so
     * onBindViewHolder only sets content, colours and the row-level layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView icon;
        TextView name;
        TextView status;
        TextView time;
        TextView price;
        RelativeLayout item_exchange_record_rl;

        public MyViewHolder(View view) {
            super(view);
            icon = (NetworkImageView) view.findViewById(R.id.item_exchange_record_icon);
            name = (TextView) view.findViewById(R.id.item_exchange_record_name);
            time = (TextView) view.findViewById(R.id.item_exchange_record_time);
            price = (TextView) view.findViewById(R.id.item_exchange_record_price);
            status = (TextView) view.findViewById(R.id.item_exchange_record_status);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(74), phoneUtils.get720WScale(74));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = phoneUtils.get720WScale(30);
            icon.setLayoutParams(params);

            name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
            price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(35)));
            time.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            status.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

            time.setPadding(0, phoneUtils.get720WScale(10), 0, 0);
            status.setPadding(0, phoneUtils.get720WScale(10), 0, 0);

            // The withdraw default image shows while the network icon loads and when the URL is
            // empty.
            icon.setDefaultImageResId(R.mipmap.icon_withdraw_deft);

            item_exchange_record_rl = (RelativeLayout) view.findViewById(R.id.item_exchange_record_rl);
        }
    }

    /**
     * Call this before rows are bound. Rows already bound keep the long-click setup they received
     * at their last bind.
     */
    public void setOnRecycleItemClickListener(OnRecycleItemClickListener onRecycleItemClickListener) {
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }


}
