/*
 * Feeds a RecyclerView with one row per uploaded high-price task, showing an icon, an optional
 * badge, the name, the upload time, an expected review or payout message and a price. The
 * constructor keeps the caller's list and fetches the shared PhoneUtils and NetImageOperator
 * instances. onCreateViewHolder inflates a row, MyViewHolder sizes and places its views once, and
 * onBindViewHolder fills them for each position. Most of the binding work turns the upload time
 * string into the message: a chain of fixed date-window checks runs first, then a weekday and
 * cutoff rule moves the upload timestamp forward by whole days.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyHighPriceTaskUploadAdapterNew extends RecyclerView.Adapter<MyHighPriceTaskUploadAdapterNew.MyViewHolder> {

    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list rather than
     * a copy; it must not be null, because getItemCount and onBindViewHolder call it directly, and
     * changes to it appear only after the caller notifies the adapter.
     */
    List<HighPriceTaskData> dataList = new ArrayList<>();
    private Context context;
    /**
     * Used by MyViewHolder to scale every size and margin; netImageOperator supplies the image
     * loader for the icon.
     */
    private PhoneUtils phoneUtils;
    private NetImageOperator netImageOperator;

    public MyHighPriceTaskUploadAdapterNew(Context context, List<HighPriceTaskData> dataList) {
        this.context = context;
        this.dataList = dataList;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets the parent's layout params, but attachToRoot is
        // false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_myhighpricetaskuploaditem, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HighPriceTaskData taskData = dataList.get(position);
        if (taskData.getIcon() != null) {
            // The default image shows while the URL loads; when the icon is null, neither call is
            // made for this row.
            holder.taskUpload_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.taskUpload_icon.setImageUrl(taskData.getIcon(), netImageOperator.getImageLoader());
        }

        // The isEmpty check runs before equals, so a null flag goes to the GONE branch. Only the
        // exact value "newHignTask" shows the badge, and both branches set visibility because
        // holders are reused across positions.
        if(!TextUtils.isEmpty(taskData.getFlag())&&taskData.getFlag().equals("newHignTask")){
            holder.image_flag_gonghui02.setVisibility(View.VISIBLE);
        } else {
            holder.image_flag_gonghui02.setVisibility(View.GONE);
        }
        if (taskData.getName() != null) {
            holder.taskUpload_name.setText(taskData.getName());
        }
        // Rejects null, the empty string and the literal text "null" alike, all of which fall
        // through to clearing both text fields.
        if (taskData.getUploadDate() != null && !taskData.getUploadDate().equals("") && !taskData.getUploadDate().equals("null")) {
            holder.taskUpload_data.setText("提交：" + taskData.getUploadDate());

            Date date = DateUtils.ConverStringDateToDate(taskData.getUploadDate());
            // Milliseconds since midnight, built from the parsed hours, minutes and seconds; for
            // example 17:30:00 gives 17*3600000 + 30*60000 = 63,000,000, which is below the
            // 64,800,000 cutoff.
            long uploadTimeOfDay = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000 + date.getSeconds()*1000;
            // uploads up to 18:00 are reviewed one day earlier
            long cutoffTimeOfDay = 18 * 60 * 60 * 1000L;
            // The same string is parsed again to a timestamp, which gives the weekday name and is
            // the base for every day offset below; timeDate is its string form for the window
            // checks.
            long timelog = DateUtils.ConverStringDataToLong(taskData.getUploadDate());
            Date mDate = new Date(timelog);
            String today = TimeUtils.getChangeWeekFormat(mDate);
            String timeDate = DateUtils.ConverLongToStringDate(timelog);

            try {
                // The windows are tried in order, and the first call returning false sets a fixed
                // message and skips the weekday rule. Any exception thrown inside this try is only
                // printed.
                if (!DateUtils.IsOutOfDate("2017-1-25", timeDate, "2017-2-2", "yyyy-MM-dd")) {
                    holder.taskUpload_verify.setText("预计2月7号24点前到账");
                } else if (!DateUtils.IsOutOfDate("2017-3-30", timeDate, "2017-4-4", "yyyy-MM-dd")) {
                    holder.taskUpload_verify.setText("预计4月7号24点前到账");
                } else if (!DateUtils.IsOutOfDate("2017-4-27", timeDate, "2017-5-1", "yyyy-MM-dd")) {
                    holder.taskUpload_verify.setText("预计5月4号24点前到账");
                }else if (!DateUtils.IsOutOfDate("2017-5-25", timeDate, "2017-5-30", "yyyy-MM-dd")) {
                    holder.taskUpload_verify.setText("预计6月2号24点前到账");
                }else if (!DateUtils.IsOutOfDate("2017-9-28", timeDate, "2017-10-8", "yyyy-MM-dd")) {
                    holder.taskUpload_verify.setText("预计10月11号24点前到账");
                }else{
                    // The weekday rule matches only these seven full names. From Monday to
                    // Wednesday it adds one day at or before the cutoff and two days after it, and
                    // each label names the weekday reached. For example, Monday 18:00:00 equals
                    // the cutoff and gives Tuesday, while 18:00:01 gives Wednesday.
                    if (today.equals("星期一")) {
                        if (uploadTimeOfDay <= cutoffTimeOfDay) {
                            long time1 = timelog + 24 * 60 * 60 * 1000L;
                            // Only month and day are shown, formatted with a new SimpleDateFormat
                            // in the default locale and time zone each time.
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周二）24点前审核完成");
                        } else {
                            long time1 = timelog + 48 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周三）24点前审核完成");
                        }

                    } else if (today.equals("星期二")) {
                        if (uploadTimeOfDay <= cutoffTimeOfDay) {
                            long time1 = timelog + 24 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周三）24点前审核完成");
                        } else {
                            long time1 = timelog + 48 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周四）24点前审核完成");
                        }

                    } else if (today.equals("星期三")) {
                        if (uploadTimeOfDay <= cutoffTimeOfDay) {
                            long time1 = timelog + 24 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周四）24点前审核完成");
                        } else {
                            long time1 = timelog + 48 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周五）24点前审核完成");
                        }

                    } else if (today.equals("星期四")) {
                        if (uploadTimeOfDay <= cutoffTimeOfDay) {
                            long time1 = timelog + 24 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（周五）24点前审核完成");
                        } else {
                            // Thursday after the cutoff jumps over the weekend: 96 hours from
                            // Thursday lands on Monday.
                            long time1 = timelog + 96 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（下周一）24点前审核完成");
                        }

                    } else if (today.equals("星期五")) {
                        if (uploadTimeOfDay <= cutoffTimeOfDay) {
                            // Friday at or before the cutoff adds 72 hours to reach Monday, and
                            // after it adds 96 hours to reach Tuesday.
                            long time1 = timelog + 72 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（下周一）24点前审核完成");
                        } else {
                            long time1 = timelog + 96 * 60 * 60 * 1000L;
                            String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));
                            holder.taskUpload_verify.setText("预计" + daystr + "（下周二）24点前审核完成");
                        }

                    } else if (today.equals("星期六")) {
                        // Saturday ignores the time of day, and 72 hours always lands on Tuesday.
                        long time1 = timelog + 72 * 60 * 60 * 1000L;
                        String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));

                        holder.taskUpload_verify.setText("预计" + daystr + "（下周二）24点前审核完成");
                    } else if (today.equals("星期日")) {
                        // Sunday also ignores the cutoff, and 48 hours lands on Tuesday.
                        long time1 = timelog + 48 * 60 * 60 * 1000L;
                        String daystr = new SimpleDateFormat("MM-dd").format(new Date(time1));

                        holder.taskUpload_verify.setText("预计" + daystr + "（下周二）24点前审核完成");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clears both texts so a reused row shows none of a previous task's dates or messages.
            holder.taskUpload_data.setText("");
            holder.taskUpload_verify.setText("");
        }
        // A price of 0 shows an empty price text.
        if (taskData.getPrice() != 0) {
            // Non-zero prices get a leading plus sign before the AvailLogic formatting.
            holder.taskUpload_price.setText("+" + AvailLogic.formatStringAvailThree(taskData.getPrice()));
        } else {
            holder.taskUpload_price.setText("");
        }
        // Only the last position gets the bottom-styled background. This is recomputed on every
        // bind because a holder can move between the last row and others.
        if (position == dataList.size() - 1) {
            holder.taskUpload_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
        } else {
            holder.taskUpload_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * An inner, non-static class, so its constructor can read the adapter's phoneUtils. All layout
     * is set here once per holder rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView taskUpload_icon;
        ImageView image_flag_gonghui02;
        TextView taskUpload_name;
        TextView taskUpload_data;
        TextView taskUpload_verify;
        TextView taskUpload_price;
        TextView taskUpload_describe;
        RelativeLayout taskUpload_rl;
        RelativeLayout taskUpload_rl0;
        RelativeLayout taskUpload_rl1;

        public MyViewHolder(View itemView) {
            super(itemView);
            taskUpload_icon = itemView.findViewById(R.id.taskUpload_icon);
            image_flag_gonghui02= itemView.findViewById(R.id.image_flag_gonghui02);
            taskUpload_name = itemView.findViewById(R.id.taskUpload_name);
            taskUpload_data = itemView.findViewById(R.id.taskUpload_data);
            taskUpload_verify = itemView.findViewById(R.id.taskUpload_verify);
            taskUpload_price = itemView.findViewById(R.id.taskUpload_price);
            taskUpload_describe = itemView.findViewById(R.id.taskUpload_describe);
            taskUpload_rl = itemView.findViewById(R.id.taskUpload_rl);
            taskUpload_rl0 = itemView.findViewById(R.id.taskUpload_rl0);
            taskUpload_rl1 = itemView.findViewById(R.id.taskUpload_rl1);

            // One params object is shared by the icon and the badge, so the badge covers the icon
            // exactly at a scaled 100 by 100 size.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(100), phoneUtils.get720WScale(100));
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.leftMargin = phoneUtils.get720WScale(25);
            iconParams.topMargin = phoneUtils.get720WScale(20);
            taskUpload_icon.setLayoutParams(iconParams);
            image_flag_gonghui02.setLayoutParams(iconParams);
            RelativeLayout.LayoutParams rl1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
            rl1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl1Params.rightMargin = phoneUtils.get720WScale(25);
            taskUpload_rl1.setLayoutParams(rl1Params);
            RelativeLayout.LayoutParams rl0Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
            // rl0 sits between the icon and rl1, which needs both ids to be siblings in the same
            // RelativeLayout.
            rl0Params.addRule(RelativeLayout.RIGHT_OF, R.id.taskUpload_icon);
            rl0Params.addRule(RelativeLayout.LEFT_OF, R.id.taskUpload_rl1);
            rl0Params.leftMargin = phoneUtils.get720WScale(22);
            taskUpload_rl0.setLayoutParams(rl0Params);

            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = phoneUtils.get720WScale(20);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            taskUpload_name.setLayoutParams(nameParams);
            // TextView.setTextSize(float) takes sp, so the scaled pixel size is converted with
            // px2sp first.
            taskUpload_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

            RelativeLayout.LayoutParams dataParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dataParams.addRule(RelativeLayout.BELOW, R.id.taskUpload_name);
            taskUpload_data.setLayoutParams(dataParams);
            taskUpload_data.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));

            RelativeLayout.LayoutParams verifyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            verifyParams.bottomMargin = phoneUtils.get720WScale(20);
            verifyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            taskUpload_verify.setLayoutParams(verifyParams);
            taskUpload_verify.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));


            // Unlike the views above, price and describe keep the params inflated from XML and
            // change them in place, so their existing rules stay. The cast needs their parent to
            // be a RelativeLayout.
            RelativeLayout.LayoutParams priceParam = (RelativeLayout.LayoutParams) taskUpload_price.getLayoutParams();
            priceParam.topMargin = BossApplication.getPhoneUtils().get720WScale(33);
            priceParam.width = BossApplication.getPhoneUtils().get720WScale(123);
            priceParam.height = BossApplication.getPhoneUtils().get720WScale(42);
            taskUpload_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));

            // The bottom alignment and margin are added on top of the describe view's XML rules,
            // and its width matches the price width of 123 scaled units.
            RelativeLayout.LayoutParams describeParam = (RelativeLayout.LayoutParams) taskUpload_describe.getLayoutParams();
            describeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            describeParam.bottomMargin = BossApplication.getPhoneUtils().get720WScale(20);
            describeParam.width = BossApplication.getPhoneUtils().get720WScale(123);
            describeParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            taskUpload_describe.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));
        }
    }
}
