/*
 * Shows each reward task as one list row. getView inflates a row only when no recycled row is
 * given, and keeps the row's views in an AddViewHolder stored as the view tag. On every call it
 * resizes the row with BossApplication's scaling helpers and then fills it. The day number, price
 * and description all come from the task's current monitored broadcast JSON, which is parsed with
 * Gson.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

public class AdditionalRewardAdapter extends ArrayAdapter<TTTask> {

    private Context context;

    private PhoneUtils phoneUtils;

    private NetImageOperator netImageOperator;


    public AdditionalRewardAdapter(Context context) {
        // No item list is passed to super, so the adapter starts empty, and the same row layout is
        // the one getView inflates.
        super(context, R.layout.tt_additional_reward_item);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddViewHolder holder;

        // Views are looked up only when a row is first inflated; a recycled row gives back the
        // holder it was tagged with.
        if (convertView == null) {

            holder = new AddViewHolder();

            // With a null parent, the layout params of the XML root are not applied, so the sizes
            // set below decide the row's layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.tt_additional_reward_item, null);

            holder.tm_ll1 = (LinearLayout) convertView.findViewById(R.id.tm_ll1);
            holder.tm_ll2 = (LinearLayout) convertView.findViewById(R.id.tm_ll2);
            holder.tm_rl3 = (RelativeLayout) convertView.findViewById(R.id.tm_rl3);
            holder.tm_icon = (NetworkImageView) convertView.findViewById(R.id.tm_icon);
            holder.tm_name = (TextView) convertView.findViewById(R.id.tm_name);
            holder.tm_describe = (TextView) convertView.findViewById(R.id.tm_describe);
            holder.tm_price = (TextView) convertView.findViewById(R.id.tm_price);

            convertView.setTag(holder);

        } else {
            holder = (AddViewHolder) convertView.getTag();
        }

        // Sizes and margins are set again on every call, for new and recycled rows alike, and each
        // one goes through get720WScale with a design value, such as 140 for the row height.
        LinearLayout.LayoutParams ll_tm_ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_tm_ll1.height = BossApplication.get720WScale(140);

        holder.tm_ll1.setLayoutParams(ll_tm_ll1);

        LinearLayout.LayoutParams ll_tm_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_tm_icon.width = BossApplication.get720WScale(100);
        ll_tm_icon.height = BossApplication.get720WScale(100);
        ll_tm_icon.setMargins(BossApplication.get720WScale(31), 0, BossApplication.get720WScale(20), 0);

        holder.tm_icon.setLayoutParams(ll_tm_icon);

        // These params are read from the inflated views and changed in place, and the casts need
        // tm_ll2, tm_rl3 and tm_name to sit in a LinearLayout and tm_price in a RelativeLayout, or
        // a ClassCastException is thrown.
        LinearLayout.LayoutParams rl_tm_ll2 = (LinearLayout.LayoutParams) holder.tm_ll2.getLayoutParams();
        rl_tm_ll2.setMargins(0, BossApplication.get720WScale(-2), 0, 0);

        LinearLayout.LayoutParams rl_tm_rl3 = (LinearLayout.LayoutParams) holder.tm_rl3.getLayoutParams();
        rl_tm_rl3.setMargins(0, BossApplication.get720WScale(-30), BossApplication.get720WScale(34), 0);

        LinearLayout.LayoutParams rl_tm_name = (LinearLayout.LayoutParams) holder.tm_name.getLayoutParams();
        rl_tm_name.bottomMargin = BossApplication.get720WScale(45);

        holder.tm_name.setTextSize(BossApplication.getScaleTextSize(27));
        holder.tm_describe.setTextSize(BossApplication.getScaleTextSize(22));

        RelativeLayout.LayoutParams ll_tm_price = (RelativeLayout.LayoutParams) holder.tm_price.getLayoutParams();
        ll_tm_price.bottomMargin = BossApplication.get720WScale(50);
        ll_tm_price.width = BossApplication.get720WScale(114);
        ll_tm_price.height = BossApplication.get720WScale(45);

        holder.tm_price.setTextSize(BossApplication.getScaleTextSize(22));

        // These are the defaults the row shows when the broadcast can't be parsed: day 0, price 0
        // and an empty description.
        final TTTask data = getItem(position);
        int cfg = 0;
        String des = "";
        int price = 0;
        try {
            Broadcast bc = GsonUtils.loadAs(data.getCurrMonitorBc(), Broadcast.class);
            // The last character of the broadcast type is read as a number and 2 is added to give
            // the day shown in the name, so a type ending in "1" shows day 3; a type whose last
            // character isn't a digit throws here, so price and description also keep their
            // defaults.
            String typeChange = bc.getType().substring(bc.getType().length() - 1, bc.getType().length());
            cfg = Integer.valueOf(typeChange).intValue() + 2;
            price = bc.getPrice();
            String s = bc.getHintMsg();
            // The hint is split on the full-width comma. A single piece is shown whole; otherwise
            // the last piece is dropped and the rest are joined again, so "A，B，C" shows as "A，B".
            String[] split = s.split("\\，");
            if (split.length == 1) {//只有一位
                des += bc.getHintMsg();
            } else {//多段时去掉最后一段
                for (int i = 0; i < split.length - 1; i++) {
                    if (i != split.length - 2) {
                        des = des + split[i] + "，";
                    } else {
                        des += split[i];
                    }

                }
            }
        } catch (Exception e) {

        }

        // Setting a null URL first resets a recycled row to its default image before the new
        // task's icon is loaded; with no icon, only the default image is shown.
        if (data.getIcon() != null) {
            holder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setImageUrl(null, null);
            holder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator.getInstance(context).getImageLoader());
        } else {
            holder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setImageUrl(null, null);
        }

        if (data.getName() != null) {
            // The name is shown with the day number appended, for example a name plus "-第3天" when
            // cfg is 3.
            holder.tm_name.setText(data.getName() + "-" + "第" + cfg + "天");
        } else {
            holder.tm_name.setText("");
        }
        // The price is divided by 1000 as a double, so 1500 shows as "+1.5" and an unparsed price
        // shows as "+0.0".
        holder.tm_price.setText("+" + ((double) price) / 1000);
        holder.tm_describe.setText(des);


        return convertView;
    }

}
