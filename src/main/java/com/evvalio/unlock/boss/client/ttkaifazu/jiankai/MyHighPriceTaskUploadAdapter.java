/*
 * Renders a list of submitted high-price tasks, one row per HighPriceTaskData, with icon, name,
 * submit time, expected review or payout time and price. getView inflates a row only when no
 * recycled view is offered, sizes its children through PhoneUtils scaling, and caches the children
 * in a ViewHolder stored as the view's tag. Each call then fills the holder from the item at that
 * position. The expected-completion text is derived from the upload time string: fixed date ranges
 * get a fixed message, and other days get a weekday rule with an 18:00 cutoff.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Items come from ArrayAdapter's own list, so callers fill it with add/addAll before the list view
 * asks for rows.
 */
public class MyHighPriceTaskUploadAdapter extends ArrayAdapter<HighPriceTaskData> {

    private Context context;
    /**
     * Source of the get720WScale and px2sp sizes applied once per inflated row.
     */
    private PhoneUtils phoneUtils;
    /**
     * Supplies the ImageLoader handed to NetworkImageView for the icon URL.
     */
    private NetImageOperator netImageOperator;

    /**
     * Caches the row's child views after the first findViewById pass, so recycled rows skip the
     * lookups.
     */
    public class ViewHolder {
        RelativeLayout taskUpload_rl;
        RelativeLayout taskUpload_rl0;
        RelativeLayout taskUpload_rl1;
        NetworkImageView taskUpload_icon;
        ImageView image_flag_gonghui02;
        TextView taskUpload_name;
        TextView taskUpload_data;
        TextView taskUpload_verify;
        TextView taskUpload_price;
        TextView taskUpload_describe;
    }

    /**
     * The layout id given to super is only used by ArrayAdapter's default view; getView here
     * inflates the same layout itself.
     */
    public MyHighPriceTaskUploadAdapter(Context context) {
        super(context, R.layout.activity_myhighpricetaskuploaditem);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
    }

    /**
     * Sizes and positions are set only in the inflate branch, so a recycled row keeps them and
     * only its contents are rewritten below.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_myhighpricetaskuploaditem, null);
            holder = new ViewHolder();

            holder.taskUpload_icon = (NetworkImageView) convertView.findViewById(R.id.taskUpload_icon);
            holder.image_flag_gonghui02 = (ImageView) convertView.findViewById(R.id.image_flag_gonghui02);
            holder.taskUpload_name = (TextView) convertView.findViewById(R.id.taskUpload_name);
            holder.taskUpload_data = (TextView) convertView.findViewById(R.id.taskUpload_data);
            holder.taskUpload_verify = (TextView) convertView.findViewById(R.id.taskUpload_verify);
            holder.taskUpload_price = (TextView) convertView.findViewById(R.id.taskUpload_price);
            holder.taskUpload_describe = (TextView) convertView.findViewById(R.id.taskUpload_describe);

            holder.taskUpload_rl = (RelativeLayout) convertView.findViewById(R.id.taskUpload_rl);
            holder.taskUpload_rl0 = (RelativeLayout) convertView.findViewById(R.id.taskUpload_rl0);
            holder.taskUpload_rl1 = (RelativeLayout) convertView.findViewById(R.id.taskUpload_rl1);

            //重新设置图片
            RelativeLayout.LayoutParams param_imageleft = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(100), phoneUtils.get720WScale(100));
            // The icon and the flag image get the same params object, so the flag covers the icon
            // at the same size and offset.
            param_imageleft.addRule(RelativeLayout.CENTER_VERTICAL);
            param_imageleft.leftMargin = phoneUtils.get720WScale(25);
            param_imageleft.topMargin = phoneUtils.get720WScale(20);
            holder.taskUpload_icon.setLayoutParams(param_imageleft);
            holder.image_flag_gonghui02.setLayoutParams(param_imageleft);

            //右边区域
            RelativeLayout.LayoutParams param_button = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
            // The right block has a fixed scaled height of 140 and is pinned to the parent's right
            // edge; the content block is placed against it.
            param_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            param_button.rightMargin = phoneUtils.get720WScale(25);
            holder.taskUpload_rl1.setLayoutParams(param_button);

            //左边放其他内容
            RelativeLayout.LayoutParams param_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
            // These rules tie the middle block between the icon and the right block, so its width
            // is whatever room those two leave.
            param_content.addRule(RelativeLayout.RIGHT_OF, R.id.taskUpload_icon);
            param_content.addRule(RelativeLayout.LEFT_OF, R.id.taskUpload_rl1);
            param_content.leftMargin = phoneUtils.get720WScale(22);
            holder.taskUpload_rl0.setLayoutParams(param_content);

            RelativeLayout.LayoutParams param_name = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param_name.topMargin = phoneUtils.get720WScale(20);
            param_name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.taskUpload_name.setLayoutParams(param_name);
            // Text sizes are given as scaled pixel values turned to sp with px2sp, so
            // setTextSize's default sp unit holds the intended size.
            holder.taskUpload_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));//25号字号

            RelativeLayout.LayoutParams param_data = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param_data.addRule(RelativeLayout.BELOW, R.id.taskUpload_name);
            holder.taskUpload_data.setLayoutParams(param_data);
            holder.taskUpload_data.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));//22号字号

            RelativeLayout.LayoutParams param_verify = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param_verify.bottomMargin=phoneUtils.get720WScale(20);
            param_verify.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.taskUpload_verify.setLayoutParams(param_verify);
            holder.taskUpload_verify.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));//22号字号

            // Price and description params are edited in place rather than replaced, so rules set
            // in the layout file stay in effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.taskUpload_price.getLayoutParams();
            params.topMargin = BossApplication.getPhoneUtils().get720WScale(33);
            params.width = BossApplication.getPhoneUtils().get720WScale(123);
            params.height = BossApplication.getPhoneUtils().get720WScale(42);
            holder.taskUpload_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));//22号字号

            RelativeLayout.LayoutParams paramsdescribe = (RelativeLayout.LayoutParams) holder.taskUpload_describe.getLayoutParams();
            paramsdescribe.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsdescribe.bottomMargin = BossApplication.getPhoneUtils().get720WScale(20);
            paramsdescribe.width = BossApplication.getPhoneUtils().get720WScale(123);
            paramsdescribe.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.taskUpload_describe.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));//20号字号
            // The holder is stored as the tag so the else branch can read it back when this view
            // is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // From here on every call runs, for fresh and recycled rows alike, so each field that can
        // differ between items is set here.
        HighPriceTaskData taskinfo = this.getItem(position);

        //任务图标
        if (taskinfo.getIcon() != null) {
            // A null URL makes the NetworkImageView show the default resource, and the same
            // default is used while a real URL loads.
            holder.taskUpload_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.taskUpload_icon.setImageUrl(taskinfo.getIcon(), netImageOperator.getImageLoader());
        } else {
            holder.taskUpload_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.taskUpload_icon.setImageUrl(null, netImageOperator.getImageLoader());
        }

        // Hidden first so a recycled row does not keep the flag from an earlier item; it shows
        // only when the flag equals "newHignTask".
        holder.image_flag_gonghui02.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(taskinfo.getFlag())) {
            if (taskinfo.getFlag().equals("newHignTask")) {
                holder.image_flag_gonghui02.setVisibility(View.VISIBLE);
            }
        }

        //任务名称
        if (taskinfo.getName() != null) {
            holder.taskUpload_name.setText(taskinfo.getName());
        }
        //提交时间
        if (taskinfo.getUploadDate() != null && !taskinfo.getUploadDate().equals("") && !taskinfo.getUploadDate().equals("null")) {
            // The upload date is checked for null, empty and the literal text "null" before any
            // parsing; otherwise both time lines are cleared.
            holder.taskUpload_data.setText("提交：" + taskinfo.getUploadDate());
            //提交时刻距当天零点的毫秒数，与18点比较
            Date date = DateUtils.ConverStringDateToDate(taskinfo.getUploadDate());
            // Milliseconds since midnight of the upload day, e.g. 17:30:00 gives 17*3600000 +
            // 30*60000 = 63000000.
            long dataget = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000 + date.getSeconds() * 1000;
            // 18:00 as milliseconds since midnight, 64800000; the comparisons use <=, so an upload
            // at exactly 18:00:00 still counts as before the cutoff.
            long datacompare=18 * 60 * 60 * 1000L;

            // The same string parsed to epoch milliseconds; the due dates below add whole days to
            // this value, then format it as MM-dd.
            long timelog = DateUtils.ConverStringDataToLong(taskinfo.getUploadDate());
            // The weekday name returned here chooses the branch below; a name matching none of the
            // seven leaves the verify text unchanged.
            String today = TimeUtils.getChangeWeekFormat(new Date(timelog));

            long timeSubmit = 0;
            String datesubmit = "";

            // Re-formats the upload time so the range checks below can compare it with their
            // yyyy-MM-dd bounds.
            String timeDate=DateUtils.ConverLongToStringDate(timelog);

            // The fixed date ranges are checked first, so an upload inside one of them never
            // reaches the weekday rules.
            try {
                //节假日期间提交的任务使用固定到账日期
                if(!DateUtils.IsOutOfDate("2017-1-25",timeDate,"2017-2-2", "yyyy-MM-dd")){
                    holder.taskUpload_verify.setText("预计2月7号24点前到账");
                }else if(!DateUtils.IsOutOfDate("2017-3-30",timeDate,"2017-4-4", "yyyy-MM-dd")){
                    holder.taskUpload_verify.setText("预计4月7号24点前到账");
                }else if(!DateUtils.IsOutOfDate("2017-4-27",timeDate,"2017-5-1", "yyyy-MM-dd")){
                    holder.taskUpload_verify.setText("预计5月4号24点前到账");
                }else if(!DateUtils.IsOutOfDate("2017-5-25",timeDate,"2017-5-30", "yyyy-MM-dd")){
                    holder.taskUpload_verify.setText("预计6月2号24点前到账");
                }else if(!DateUtils.IsOutOfDate("2017-9-28",timeDate,"2017-10-8", "yyyy-MM-dd")){
                    holder.taskUpload_verify.setText("预计10月11号24点前到账");
                } else if (today.equals("星期一")) {
                    // Before or at 18:00 the due day is the next day; after it, two days on;
                    // Monday through Wednesday follow this pattern.
                    if (dataget <= datacompare) {
                        // 86400000 ms is one day, 172800000 two, 259200000 three and 345600000
                        // four.
                        timeSubmit = timelog + 86400000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周二）24点前审核完成");
                    } else {
                        timeSubmit = timelog + 172800000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周三）24点前审核完成");
                    }
                } else if (today.equals("星期二")) {
                    if (dataget <= datacompare) {
                        timeSubmit = timelog + 86400000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周三）24点前审核完成");
                    } else {
                        timeSubmit = timelog + 172800000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周四）24点前审核完成");
                    }
                } else if (today.equals("星期三")) {
                    if (dataget <= datacompare) {
                        timeSubmit = timelog + 86400000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周四）24点前审核完成");
                    } else {
                        timeSubmit = timelog + 172800000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周五）24点前审核完成");
                    }
                } else if (today.equals("星期四")) {
                    if (dataget <= datacompare) {
                        timeSubmit = timelog + 86400000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（周五）24点前审核完成");
                    } else {
                        // A Thursday upload after 18:00 skips the weekend: four days on lands on
                        // Monday.
                        timeSubmit = timelog + 345600000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（下周一）24点前审核完成");
                    }
                } else if (today.equals("星期五")) {
                    if (dataget <= datacompare) {
                        // A Friday upload by 18:00 adds three days, landing on Monday; after 18:00
                        // it adds four, landing on Tuesday.
                        timeSubmit = timelog + 259200000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（下周一）24点前审核完成");
                    } else {
                        timeSubmit = timelog + 345600000L;
                        datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                        holder.taskUpload_verify.setText("预计" + datesubmit + "（下周二）24点前审核完成");
                    }
                } else if (today.equals("星期六")) {
                    // Weekend uploads ignore the cutoff: Saturday plus three days and Sunday plus
                    // two days both land on Tuesday.
                    timeSubmit = timelog + 259200000L;
                    datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                    holder.taskUpload_verify.setText("预计" + datesubmit + "（下周二）24点前审核完成");
                } else if (today.equals("星期日")) {
                    timeSubmit = timelog + 172800000L;
                    datesubmit = new SimpleDateFormat("MM-dd").format(new Date(timeSubmit));
                    holder.taskUpload_verify.setText("预计" + datesubmit + "（下周二）24点前审核完成");
                }

            } catch (Exception e) {
                // A failure in the range checks or formatting is only logged, so the rest of the
                // row still gets its price and background.
                e.printStackTrace();
            }
        } else {
            // Both lines are cleared so a recycled row does not show the previous item's time.
            holder.taskUpload_data.setText("");
            holder.taskUpload_verify.setText("");
        }

        //价格
        if (taskinfo.getPrice() != 0) {
            // A price of zero is treated as no price and leaves the field blank; any other value
            // is prefixed with "+".
            holder.taskUpload_price.setText("+" + AvailLogic.formatStringAvailThree(taskinfo.getPrice()));
        } else {
            holder.taskUpload_price.setText("");
        }

        //底色变换
        if (position == getCount() - 1) {
            // Only the final row of the current count gets the bottom background; every other row
            // gets the top one, set each call since positions change on recycle.
            holder.taskUpload_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
        } else {
            holder.taskUpload_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
        }

        return convertView;
    }
}
