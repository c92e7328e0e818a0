/*
 * Binds each online task to a list row, choosing the row's look from the task's first type:
 * "currentcanbedone", "abouttobegin", "hasended", or an unmatched type combined with status 0.
 * Views come from a ViewHolder stored as the row's tag, so recycled rows are reused and every bind
 * has to overwrite what the previous task left behind. For this reason most branches clear, stop
 * and reset each TimeCount view before giving it new text or a new countdown. Prices arrive as
 * integer strings and are shown divided by 1000. Completed counts are shown as (global repeat
 * total minus chances left) over the total. For time-limited tasks the minutes left are measured
 * against the network time from OnLineTaskUtils.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ArrayAdapter over TTTask rows that also passes the caller's ClockListener_My on to the TimeCount
 * views it binds.
 */
public class OnlineTaskAdapter extends ArrayAdapter<TTTask> {
    private Context context;
    /**
     * Given to each TimeCount that runs a countdown (start countdown or limited-time end
     * countdown), so the caller hears about its clock events.
     */
    private TimeCount.ClockListener_My clockListener_my;
    private PhoneUtils phoneUtils;
    private NetImageOperator netImageOperator;

    /**
     * The layout id passed to super is not used to draw rows, because getView always inflates the
     * same layout itself.
     */
    public OnlineTaskAdapter(Context context, TimeCount.ClockListener_My clockListener_my) {
        super(context, R.layout.tt_online_task_item);
        this.context = context;
        this.clockListener_my = clockListener_my;
        this.phoneUtils = PhoneUtils.getInstance(context);
        this.netImageOperator = NetImageOperator.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row gets its holder back from
        // the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout params come from the layout itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.tt_online_task_item, (ViewGroup) null);
            holder.tm_ll1 = (LinearLayout) convertView.findViewById(R.id.tm_ll1);
            holder.tm_ll2 = (LinearLayout) convertView.findViewById(R.id.tm_ll2);
            holder.tm_ll3 = (LinearLayout) convertView.findViewById(R.id.tm_ll3);
            holder.tm_rl1 = (RelativeLayout) convertView.findViewById(R.id.tm_rl1);
            holder.tm_rl3 = (RelativeLayout) convertView.findViewById(R.id.tm_rl3);
            holder.tm_icon = (NetworkImageView) convertView.findViewById(R.id.tm_icon);
            holder.tm_state_image = (ImageView) convertView.findViewById(R.id.tm_state_image);
            holder.tm_name = (TextView) convertView.findViewById(R.id.tm_name);
            holder.tm_finish = (TextView) convertView.findViewById(R.id.tm_finish);
            holder.tm_describe = (TimeCount) convertView.findViewById(R.id.tm_describe);
            holder.tm_price = (TextView) convertView.findViewById(R.id.tm_price);
            holder.image_end = (TextView) convertView.findViewById(R.id.image_end);
            holder.tm_time_and_number = (TimeCount) convertView.findViewById(R.id.tm_time_and_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All sizes and margins are passed through BossApplication.get720WScale or
        // getScaleTextSize and are set again on every bind, not only when the row is inflated.
        LinearLayout.LayoutParams ll_tm_ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(140));
        holder.tm_ll1.setLayoutParams(ll_tm_ll1);
        RelativeLayout.LayoutParams ll_tm_icon = new RelativeLayout.LayoutParams(BossApplication.get720WScale(100), BossApplication.get720WScale(100));
        holder.tm_icon.setLayoutParams(ll_tm_icon);
        RelativeLayout.LayoutParams rl_image_end = new RelativeLayout.LayoutParams(BossApplication.get720WScale(100), BossApplication.get720WScale(100));
        holder.image_end.setLayoutParams(rl_image_end);
        holder.tm_name.setTextSize(BossApplication.getScaleTextSize(27));
        // These params are fetched from the view and changed in place, so the new margins apply
        // without another setLayoutParams call.
        LinearLayout.LayoutParams ll_tm_finish = (LinearLayout.LayoutParams) holder.tm_finish.getLayoutParams();
        ll_tm_finish.setMargins(0, BossApplication.get720WScale(8), 0, BossApplication.get720WScale(8));
        holder.tm_finish.setTextSize(BossApplication.getScaleTextSize(22));
        // Kept in a local because the "abouttobegin" and "hasended" branches resize the state
        // image through it.
        LinearLayout.LayoutParams ll_tm_state_image = (LinearLayout.LayoutParams) holder.tm_state_image.getLayoutParams();
        holder.tm_describe.setTextSize(BossApplication.getScaleTextSize(22));
        LinearLayout.LayoutParams ll_tm_ll2 = (LinearLayout.LayoutParams) holder.tm_ll2.getLayoutParams();
        ll_tm_ll2.setMargins(0, BossApplication.get720WScale(-2), 0, 0);
        LinearLayout.LayoutParams ll_tm_rl1 = (LinearLayout.LayoutParams) holder.tm_rl1.getLayoutParams();
        ll_tm_rl1.setMargins(BossApplication.get720WScale(27), 0, BossApplication.get720WScale(20), 0);
        LinearLayout.LayoutParams ll_tm_rl3 = (LinearLayout.LayoutParams) holder.tm_rl3.getLayoutParams();
        ll_tm_rl3.setMargins(0, 0, BossApplication.get720WScale(34), 0);
        RelativeLayout.LayoutParams ll_tm_price = (RelativeLayout.LayoutParams) holder.tm_price.getLayoutParams();
        ll_tm_price.bottomMargin = BossApplication.get720WScale(25);
        ll_tm_price.width = BossApplication.get720WScale(114);
        ll_tm_price.height = BossApplication.get720WScale(45);
        holder.tm_price.setTextSize(BossApplication.getScaleTextSize(22));
        holder.tm_time_and_number.setTextSize(BossApplication.getScaleTextSize(19));
        // The task for this position; its fields decide every branch below.
        TTTask data = getItem(position);
        // With an icon URL, the URL is first reset to null so the previous row's image is dropped,
        // and then the new URL is loaded; failures and the placeholder use the same mipmap.
        if (data.getIcon() != null) {
            holder.tm_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.tm_icon.setImageUrl(null, null);
            holder.tm_icon.setImageUrl(data.getIcon(), NetImageOperator.getInstance(this.context).getImageLoader());
        } else {
            holder.tm_icon.setImageUrl(null, null);
            holder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
        }
        if (data.getName() != null) {
            holder.tm_name.setText(data.getName());
        }
        // The price string is parsed as an int and divided by 1000, so "1500" gives 1.5 and is
        // shown as "+1.5".
        if (data.getPrice() != null) {
            double con = Integer.valueOf(data.getPrice()).intValue() / 1000.0d;
            holder.tm_price.setText("+" + con);
        }
        // If either type is null, nothing below runs and the row keeps whatever a recycled view
        // last showed.
        if (data.getTaskType1() != null && data.getTaskType2() != null) {
            // Task open now: no end marker, active price style, a visible completed-count line,
            // and the brief intro in place of any running description countdown.
            if (data.getTaskType1().equals("currentcanbedone")) {
                holder.image_end.setVisibility(View.GONE);
                holder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
                holder.tm_price.setTextColor(-1686782);
                holder.tm_finish.setVisibility(View.VISIBLE);
                // Shows the total number of submissions followed by a fixed label.
                holder.tm_finish.setText(data.getTotalSubmit() + "人已完成");
                holder.tm_state_image.setVisibility(View.GONE);
                holder.tm_time_and_number.setVisibility(View.VISIBLE);
                holder.tm_describe.setText((CharSequence) null);
                holder.tm_describe.setTimeText(null);
                holder.tm_describe.stopRun();
                holder.tm_describe.setText(data.getBriefIntro());
                // No time limit: the second line shows the completed ratio, e.g. 100 repeats with
                // leftChance "30" gives "70/100份" with 70 in green.
                if (data.getTaskType2().equals("notlimittime")) {
                    holder.tm_time_and_number.setText((CharSequence) null);
                    holder.tm_time_and_number.stopRun();
                    holder.tm_time_and_number.setTimeText(null);
                    holder.tm_time_and_number.setText(Html.fromHtml("<font color=\"#60b522\">" + (data.getGlobalRepeated() - Integer.valueOf(data.getLeftChance()).intValue()) + "</font>/" + data.getGlobalRepeated() + "份"));
                } else if (data.getTaskType2().equals("limittime")) {
                    // Formatting the network time as HH:mm and parsing it back drops the date, so
                    // "now" and the end time are compared on the same day base.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String nowTime = sdf.format(OnLineTaskUtils.getNetTime());
                    try {
                        Date nowDate = sdf.parse(nowTime);
                        // The listener and end time are set before the null check, so even the
                        // branch with no end time has them.
                        holder.tm_time_and_number.setClockListener_My(this.clockListener_my, data.getEndTime(), data.getName(), data.getTaskType1());
                        if (data.getEndTime() == null) {
                            holder.tm_time_and_number.setText((CharSequence) null);
                            holder.tm_time_and_number.stopRun();
                            holder.tm_time_and_number.setTimeText(null);
                            holder.tm_time_and_number.setText(Html.fromHtml("<font color=\"#60b522\">" + (data.getGlobalRepeated() - Integer.valueOf(data.getLeftChance()).intValue()) + "</font>/" + data.getGlobalRepeated() + "份"));
                        } else {
                            Date endDate = sdf.parse(data.getEndTime());
                            // Minutes left until the end time. For example, now 10:00 and end
                            // 10:10 give 10, which takes the countdown branch. An end time earlier
                            // in the day than now is taken as falling on the next day.
                            int endCountDown = (int) ((endDate.getTime() - nowDate.getTime()) / 60000);
                            if (endCountDown < 0) {
                                endCountDown += 24 * 60;
                            }
                            // More than 11 minutes left gives a static label; 11 or fewer starts a
                            // live countdown. For example, now 23:50 and end 00:05 give -1425,
                            // then 15 after adding 1440, so the static branch is taken.
                            if (endCountDown > 11) {
                                // Above 2000 repeats the end time is shown with a fixed suffix;
                                // otherwise the completed ratio is shown, as in the unlimited
                                // case.
                                if (data.getGlobalRepeated() > 2000) {
                                    holder.tm_time_and_number.setText((CharSequence) null);
                                    holder.tm_time_and_number.stopRun();
                                    holder.tm_time_and_number.setTimeText(null);
                                    holder.tm_time_and_number.setText(data.getEndTime() + "结束");
                                } else {
                                    holder.tm_time_and_number.setText((CharSequence) null);
                                    holder.tm_time_and_number.stopRun();
                                    holder.tm_time_and_number.setTimeText(null);
                                    holder.tm_time_and_number.setText(Html.fromHtml("<font color=\"#60b522\">" + (data.getGlobalRepeated() - Integer.valueOf(data.getLeftChance()).intValue()) + "</font>/" + data.getGlobalRepeated() + "份"));
                                }
                            } else {
                                // Hands the end time and the network time to the TimeCount so it
                                // shows the remaining time itself.
                                holder.tm_time_and_number.setTimes(data.getEndTime(), OnLineTaskUtils.getNetTime());
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (data.getTaskType1().equals("abouttobegin")) {
                holder.image_end.setVisibility(View.GONE);
                holder.tm_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
                holder.tm_price.setTextColor(-1686782);
                holder.tm_finish.setVisibility(View.INVISIBLE);
                holder.tm_state_image.setVisibility(View.VISIBLE);
                holder.tm_time_and_number.setVisibility(View.VISIBLE);
                // The state image's width and height are both set from the same scaled value.
                ll_tm_state_image.width = BossApplication.get720WScale(20);
                ll_tm_state_image.height = BossApplication.get720WScale(20);
                // Negative side margins pull the flag image into the space of its neighbours.
                ll_tm_state_image.setMargins(BossApplication.get720WScale(-10), 0, BossApplication.get720WScale(-5), 0);
                holder.tm_state_image.setImageResource(R.drawable.my_gaojia_timeflage);
                holder.tm_describe.setText((CharSequence) null);
                // The fixed prefix goes in front of the countdown that setTimes starts from the
                // task's start time and the network time.
                holder.tm_describe.setTimeText("距离开始还有:");
                holder.tm_describe.setTimes(data.getStartTime(), OnLineTaskUtils.getNetTime());
                holder.tm_describe.setClockListener_My(this.clockListener_my);
                // For time-limited tasks the second line shows a limited-quantity label with the
                // repeat count, except when there is an end time and more than 2000 repeats, which
                // shows a limited-time label instead. Other second types leave the line empty.
                if (data.getTaskType2().equals("limittime")) {
                    if (TextUtils.isEmpty(data.getEndTime())) {
                        holder.tm_time_and_number.setText((CharSequence) null);
                        holder.tm_time_and_number.stopRun();
                        holder.tm_time_and_number.setTimeText(null);
                        holder.tm_time_and_number.setText("限量" + data.getGlobalRepeated() + "份");
                    } else if (data.getGlobalRepeated() > 2000) {
                        holder.tm_time_and_number.setText((CharSequence) null);
                        holder.tm_time_and_number.stopRun();
                        holder.tm_time_and_number.setTimeText(null);
                        holder.tm_time_and_number.setText("限时");
                    } else {
                        holder.tm_time_and_number.setText((CharSequence) null);
                        holder.tm_time_and_number.stopRun();
                        holder.tm_time_and_number.setTimeText(null);
                        holder.tm_time_and_number.setText("限量" + data.getGlobalRepeated() + "份");
                    }
                } else {
                    holder.tm_time_and_number.setText((CharSequence) null);
                    holder.tm_time_and_number.stopRun();
                    holder.tm_time_and_number.setTimeText(null);
                }
            } else if (data.getTaskType1().equals("hasended")) {
                holder.image_end.setVisibility(View.VISIBLE);
                holder.tm_price.setBackgroundResource(R.drawable.task_end_button);
                holder.tm_price.setTextColor(-7631989);
                holder.tm_finish.setVisibility(View.INVISIBLE);
                ll_tm_state_image.width = BossApplication.get720WScale(65);
                ll_tm_state_image.height = BossApplication.get720WScale(25);
                ll_tm_state_image.setMargins(BossApplication.get720WScale(-40), 0, BossApplication.get720WScale(-40), 0);
                // Only a sold-out task (leftChance "0") with status 1 shows the sold-out flag and
                // message and a full ratio such as "50/50份". Any other ended task is shown as
                // removed, with the count line hidden.
                if (data.getLeftChance().equals("0")) {
                    if (data.getStatus().intValue() == 1) {
                        holder.tm_state_image.setVisibility(View.VISIBLE);
                        holder.tm_time_and_number.setVisibility(View.VISIBLE);
                        holder.tm_state_image.setImageResource(R.drawable.my_gaojia_down_falge);
                        holder.tm_describe.setText((CharSequence) null);
                        holder.tm_describe.stopRun();
                        holder.tm_describe.setTimeText(null);
                        holder.tm_describe.setText("任务已经被抢完啦");
                        holder.tm_time_and_number.setText((CharSequence) null);
                        holder.tm_time_and_number.stopRun();
                        holder.tm_time_and_number.setTimeText(null);
                        holder.tm_time_and_number.setText((data.getGlobalRepeated() - Integer.valueOf(data.getLeftChance()).intValue()) + "/" + data.getGlobalRepeated() + "份");
                    } else {
                        holder.tm_state_image.setVisibility(View.GONE);
                        holder.tm_time_and_number.setVisibility(View.INVISIBLE);
                        holder.tm_describe.setText((CharSequence) null);
                        holder.tm_describe.stopRun();
                        holder.tm_describe.setTimeText(null);
                        holder.tm_describe.setText("已下架");
                    }
                } else {
                    holder.tm_state_image.setVisibility(View.GONE);
                    holder.tm_time_and_number.setVisibility(View.INVISIBLE);
                    holder.tm_describe.setText((CharSequence) null);
                    holder.tm_describe.stopRun();
                    holder.tm_describe.setTimeText(null);
                    holder.tm_describe.setText("已下架");
                }
            } else if (data.getStatus().intValue() == 0) {
                holder.image_end.setVisibility(View.GONE);
                holder.tm_price.setBackgroundResource(R.drawable.task_end_button);
                holder.tm_price.setTextColor(-7631989);
                holder.tm_finish.setVisibility(View.INVISIBLE);
                holder.tm_state_image.setVisibility(View.GONE);
                holder.tm_time_and_number.setVisibility(View.INVISIBLE);
                holder.tm_describe.setText((CharSequence) null);
                holder.tm_describe.stopRun();
                holder.tm_describe.setTimeText(null);
                holder.tm_describe.setText("已下架");
            } else {
                // Any other unknown type or status only stops and clears both TimeCount views, and
                // visibility and styles stay as the recycled row had them.
                holder.tm_describe.setText((CharSequence) null);
                holder.tm_describe.setTimeText(null);
                holder.tm_describe.stopRun();
                holder.tm_time_and_number.setText((CharSequence) null);
                holder.tm_time_and_number.stopRun();
                holder.tm_time_and_number.setTimeText(null);
            }
        }
        return convertView;
    }
}
