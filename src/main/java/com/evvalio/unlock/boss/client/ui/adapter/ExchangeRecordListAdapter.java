/*
 * Shows exchange records, each with a rounded avatar and a line holding the nickname and price,
 * plus a relative time. `setData` replaces the whole content. Long nicknames are shortened by
 * `subStringCN`, which counts characters at code 161 or above as double width. Rows are
 * display-only because `isEnabled` returns false.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ExchangeRecord;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

/**
 * 兑换记录列表
 */
public class ExchangeRecordListAdapter extends ArrayAdapter<ExchangeRecord> {

    private Context context;
    private final NetImageOperator imageNetOperator;
    private PhoneUtils phoneUtils;

    public ExchangeRecordListAdapter(Context context) {
        super(context, R.layout.item_adapter_exchange_record);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        imageNetOperator = NetImageOperator.getInstance(context);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Clears the adapter first, so the list is replaced rather than appended to. Only one change
     * notification is issued at the end.
     */
    public void setData(List<ExchangeRecord> dataList) {
        clear();
        // `addAll` exists from API 11 (HONEYCOMB). Older versions add the records one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addAll(dataList);
        } else {
            for (ExchangeRecord exchangeRecord : dataList) {
                add(exchangeRecord);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_adapter_exchange_record, null);
            holder = new ViewHolder();
            // Each new row has full width, a height of 90 scaled from a 720-wide design, and side
            // padding of 30.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, phoneUtils.get720WScale(90));
            view.setLayoutParams(params);
            view.setPadding(phoneUtils.get720WScale(30), 0, phoneUtils.get720WScale(30), 0);

            holder.iv_icon = (FilletNetImageView) view.findViewById(R.id.iv_icon);
            holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);

            holder.iv_icon.setDefaultImageResId(R.mipmap.icon_man);  // 设置加载图片
            holder.iv_icon.setErrorImageResId(R.mipmap.icon_man);
            //头部设置
            RelativeLayout.LayoutParams image_head_layoutParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(60),
                    BossApplication.get720WScale(60));
            image_head_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL); // 居中
            image_head_layoutParams.rightMargin = BossApplication.get720WScale(16);
            holder.iv_icon.setLayoutParams(image_head_layoutParams);
            // The corner radius of 75 is larger than the 60-pixel icon, which rounds the avatar as
            // far as the view allows.
            holder.iv_icon.setRectAdius(BossApplication.get720WScale(75)); // 弧度


            holder.tv_info.setTextSize(BossApplication.getScaleTextSize(26));
            holder.tv_time.setTextSize(BossApplication.getScaleTextSize(20));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ExchangeRecord exchangeRecord = getItem(position);
        String icon = exchangeRecord.getIcon();
        // An empty or null icon is passed on as null, so a recycled row does not keep loading the
        // previous row's URL.
        if (!TextUtils.isEmpty(icon)) {

            holder.iv_icon.setImageUrl(icon, imageNetOperator.getImageLoader());
        } else {
            holder.iv_icon.setImageUrl(null, imageNetOperator.getImageLoader());
        }
        String nickName = exchangeRecord.getNickName();
        // The nickname is limited to a display width of 16 before it is formatted with the price.
        holder.tv_info.setText(context.getString(R.string.exchange_record_price,
                subStringCN(nickName,16), exchangeRecord.getPrice()));
        holder.tv_time.setText(exchangeRecord.getTimeDifference());

        return view;
    }

    class ViewHolder {
        FilletNetImageView iv_icon;
        TextView tv_info, tv_time;
    }

    /**
     * Shortens a string to a display width, where characters with code 161 or above count 2 and
     * all others count 1. A string within the limit is returned unchanged, without trimming, and
     * null returns null.
     */
    public static String subStringCN(String str, int maxLength) {
        if (str != null) {
            String endWith = "...";
            int endLen = endWith.length();
            StringBuffer sbuffer = new StringBuffer();
            int len = 0;
            char[] chr = str.trim().toCharArray();
            for (int i = 0; i < chr.length; i++) {
                if (chr[i] >= 161) {
                    len += 2;
                } else {
                    len += 1;
                }
            }
            // Characters are kept while their running width plus the 3 of "..." fits the limit.
            // For example, with a limit of 16, ten double-width characters (width 20) keep 6 (12 +
            // 3 = 15 fits, while 14 + 3 = 17 does not), giving 6 characters plus "...". Seventeen
            // ASCII letters keep 13, plus "...", for a width of 16.
            if (len > maxLength) {
                len = 0;
                for (int i = 0; i < chr.length; i++) {
                    if (chr[i] >= 161) {
                        len += 2;
                        if (len + endLen > maxLength) {
                            break;
                        } else {
                            sbuffer.append(chr[i]);
                        }
                    } else {
                        len += 1;
                        if (len + endLen > maxLength) {
                            break;
                        } else {
                            sbuffer.append(chr[i]);
                        }
                    }
                }
                sbuffer.append(endWith);
                str =  sbuffer.toString();
            }
        }
        // A shortened result is built from the trimmed text, while an unshortened one keeps the
        // original spacing.
        return str;
    }
}
