/*
 * Binds a list of HighPriceTaskData into RecyclerView rows inflated from new_high_price_task_item.
 * Each bind first rescales margins, sizes and text sizes through get720WScale and
 * getScaleTextSize, then styles the row by the task's highPriceTaskType1 state
 * ("currentcanbedone", "abouttobegin", "hasended", or other) and its highPriceTaskType2 time mode
 * ("notlimittime" or "limittime"). Tag chips and status views are rebuilt inside hp_ll4, partly
 * through setTextView. Countdown text runs in TimeCount views that share the clockListener_my
 * given to the constructor. A row click opens a detail screen chosen by the task's type, and only
 * for tasks that can currently be done.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import static com.evvalio.unlock.boss.BossApplication.get720WScale;
import static com.evvalio.unlock.boss.BossApplication.getScaleTextSize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.DetailsActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.NewHighPriceTaskUtils;
import com.evvalio.unlock.boss.client.ui.activities.ShowGameDogActivity;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewHighPriceTaskAdapterNew  extends RecyclerView.Adapter<NewHighPriceTaskAdapterNew.MyViewHoder>{

    /**
     * Used to inflate rows, to load resources and to build tag views. The click handler casts it
     * to Activity, so it must be an Activity instance when rows are tapped, or the cast throws
     * ClassCastException.
     */
    private Context context;
    private NetImageOperator netImageOperator;
    /**
     * Handed to every TimeCount this adapter configures: the row's own hp_time_and_number in
     * "limittime" mode, and the start countdown built for "abouttobegin" tasks.
     */
    private TimeCount.ClockListener_My clockListener_my;
    private PhoneUtils phoneUtils;
    /**
     * The constructor always replaces this initial list with the caller's list object itself, not
     * a copy. Later changes the caller makes to that list are seen by getItemCount and by the next
     * bind. A null list makes getItemCount throw.
     */
    List<HighPriceTaskData> dataList = new ArrayList<>();

    public NewHighPriceTaskAdapterNew(Context context, TimeCount.ClockListener_My clockListener_my, List<HighPriceTaskData> dataList) {
        this.dataList = dataList;
        this.context = context;
        this.clockListener_my = clockListener_my;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
    }


    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's root params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.new_high_price_task_item, parent, false);
        return new MyViewHoder(view);
    }



    @Override
    public void onBindViewHolder(MyViewHoder viewHolder,final int position) {
        /**
         * 布局适配
         */
        LinearLayout.LayoutParams ll_image_and_flag_rl = (LinearLayout.LayoutParams) viewHolder.image_and_flag_rl.getLayoutParams();
        // These params are the view's own object, edited in place, so the new margins apply on the
        // next layout pass without calling setLayoutParams.
        ll_image_and_flag_rl.setMargins(get720WScale(27), get720WScale(10), 0, 0);

        // A fresh 100 by 100 params object replaces whatever the icon had, so every bind resets
        // its size and its margins to zero.
        RelativeLayout.LayoutParams rl_hp_icon = new RelativeLayout.LayoutParams(get720WScale(100),get720WScale(100));
        rl_hp_icon.setMargins(get720WScale(0), 0, get720WScale(0), 0);
        viewHolder.hp_icon.setLayoutParams(rl_hp_icon);

        RelativeLayout.LayoutParams rl_image_end = new RelativeLayout.LayoutParams(get720WScale(100),get720WScale(100));
        viewHolder.image_end.setLayoutParams(rl_image_end);
        viewHolder.hp_name.setTextSize(getScaleTextSize(27));

        LinearLayout.LayoutParams ll_hp_ll2 = (LinearLayout.LayoutParams) viewHolder.hp_ll2.getLayoutParams();
        // The negative top margin pulls hp_ll2 slightly up, toward the row above it.
        ll_hp_ll2.setMargins(0, get720WScale(-2), 0, 0);

        LinearLayout.LayoutParams ll_hp_ll3 = (LinearLayout.LayoutParams) viewHolder.hp_ll3.getLayoutParams();
        ll_hp_ll3.setMargins(0, get720WScale(10), 0, get720WScale(8));

        viewHolder.hp_tv_difficulty.setTextSize(getScaleTextSize(22));
        viewHolder.hp_submit_number.setTextSize(getScaleTextSize(22));

        LinearLayout.LayoutParams ll_hp_rl1 = (LinearLayout.LayoutParams) viewHolder.hp_rl1.getLayoutParams();
        ll_hp_rl1.setMargins(0, 0, get720WScale(34), 0);

        // Despite the variable name, these are RelativeLayout params, because hp_price sits inside
        // a RelativeLayout.
        RelativeLayout.LayoutParams ll_tm_price = (RelativeLayout.LayoutParams) viewHolder.hp_price.getLayoutParams();
        ll_tm_price.bottomMargin = get720WScale(25);
        ll_tm_price.width = get720WScale(114);
        ll_tm_price.height = get720WScale(45);


        // This runs on every bind, which undoes the smaller size set in the "hasended" sold-out
        // branch when the holder is recycled for another task.
        viewHolder.hp_price.setTextSize(getScaleTextSize(22));

        viewHolder.hp_time_and_number.setTextSize(getScaleTextSize(19));
        /**
         * 数据填充
         */
        HighPriceTaskData data = dataList.get(position);
        // A recycled row may have been hidden for an off-shelf task.
        viewHolder.hp_ll1.setVisibility(View.VISIBLE);
        // Clearing the URL before setting the new one makes a recycled NetworkImageView drop the
        // previous task's image first. The error and default images are set to the same
        // placeholder. With no icon, the URL is cleared and only the placeholder is set.
        if (data.getIcon() != null){
            viewHolder.hp_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
            viewHolder.hp_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            viewHolder.hp_icon.setImageUrl(null,null);
            viewHolder.hp_icon.setImageUrl(data.getIcon(), NetImageOperator.getInstance(context).getImageLoader());
        }else {
            viewHolder.hp_icon.setImageUrl(null,null);
            viewHolder.hp_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
        }
        viewHolder.hp_name.setText(data.getName());
        // The null check runs first, so a missing flag simply hides the badge. INVISIBLE rather
        // than GONE keeps the badge's space, so the name does not shift between rows.
        if (data.getFlag() != null && data.getFlag().equals("gameHighTask")){
            viewHolder.image_flag.setVisibility(View.VISIBLE);
        }else {
            viewHolder.image_flag.setVisibility(View.INVISIBLE);
        }

        // The price is stored in thousandths. The cast makes the division floating-point, so 1500
        // shows as "+1.5" and 2000 as "+2.0". The "hasended" sold-out branch may later overwrite
        // this text.
        viewHolder.hp_price.setText("+"+ (double)data.getPrice()/1000);

        // When either type string is null, none of the state branches run. Recycled views such as
        // image_end, hp_ll4 and the countdown then keep whatever the previous task left in them.
        if (data.getHighPriceTaskType1()!= null && data.getHighPriceTaskType2() != null){
            // This is the active state: the end marker is hidden, the price is styled orange, and
            // the difficulty row is shown. The rating is the difficulty halved, so a difficulty of
            // 7 gives 3.5 stars.
            if (data.getHighPriceTaskType1().equals("currentcanbedone")){
                viewHolder.image_end.setVisibility(View.GONE);
                viewHolder.hp_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
                viewHolder.hp_price.setTextColor(0xFFE64302);
                viewHolder.hp_ll3.setVisibility(View.VISIBLE);
                viewHolder.hp_rb_difficulty.setRating(data.getTaskDataConfig().getDifficulty()/2.0F);
                // Tags are appended, not replaced, so clearing hp_ll4 first keeps a recycled row
                // from piling its previous task's chips on top of the new ones.
                viewHolder.hp_ll4.removeAllViews();
                // A null tag array yields one "任务进行中" chip. An empty array yields no chips at all,
                // because the loop runs zero times.
                String[] tagCodes = data.getTaskDataConfig().getTaskTag();
                if(tagCodes!=null){
                    for (int z = 0;z<tagCodes.length;z++){
                        // Each code picks a label, a text colour and a background. Codes "14" and
                        // "15" reuse the tag12 and tag13 backgrounds, and any unknown code falls
                        // to the default label. A null element would make the String switch throw
                        // NullPointerException.
                        switch (tagCodes[z]){
                            case "01":
                                setTextView(new TextView(context),"关注",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag1),viewHolder.hp_ll4);
                                break;
                            case "02":
                                setTextView(new TextView(context),"注册",0xFFEF7544, context.getResources().getDrawable(R.drawable.new_high_price_task_tag2),viewHolder.hp_ll4);
                                break;
                            case "03":
                                setTextView(new TextView(context),"下载",0xFFEF7544, context.getResources().getDrawable(R.drawable.new_high_price_task_tag3),viewHolder.hp_ll4);
                                break;
                            case "04":
                                setTextView(new TextView(context),"绑卡",0xFFEF7544, context.getResources().getDrawable(R.drawable.new_high_price_task_tag4),viewHolder.hp_ll4);
                                break;
                            case "05":
                                setTextView(new TextView(context),"投资",0xFFEF7544, context.getResources().getDrawable(R.drawable.new_high_price_task_tag5),viewHolder.hp_ll4);
                                break;
                            case "06":
                                setTextView(new TextView(context),"开户",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag6),viewHolder.hp_ll4);
                                break;
                            case "07":
                                setTextView(new TextView(context),"转发",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag7),viewHolder.hp_ll4);
                                break;
                            case "08":
                                setTextView(new TextView(context),"加群",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag8),viewHolder.hp_ll4);
                                break;
                            case "09":
                                setTextView(new TextView(context),"评论",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag9),viewHolder.hp_ll4);
                                break;
                            case "10":
                                setTextView(new TextView(context),"回访",0xFF8b8b8b, context.getResources().getDrawable(R.drawable.new_high_price_task_tag10),viewHolder.hp_ll4);
                                break;
                            case "11":
                                setTextView(new TextView(context),"购买",0xFF8b8b8b, context.getResources().getDrawable(R.drawable.new_high_price_task_tag11),viewHolder.hp_ll4);
                                break;
                            case "12":
                                setTextView(new TextView(context),"充值",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag12),viewHolder.hp_ll4);
                                break;
                            case "13":
                                setTextView(new TextView(context),"电脑单",0xFF8b8b8b, context.getResources().getDrawable(R.drawable.new_high_price_task_tag13),viewHolder.hp_ll4);
                                break;
                            case "14":
                                setTextView(new TextView(context),"外部任务",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag12),viewHolder.hp_ll4);
                                break;
                            case "15":
                                setTextView(new TextView(context),"游戏",0xFF8b8b8b, context.getResources().getDrawable(R.drawable.new_high_price_task_tag13),viewHolder.hp_ll4);
                                break;
                            default:
                                setTextView(new TextView(context),"高价任务",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag12),viewHolder.hp_ll4);
                        }
                    }
                }else {
                    setTextView(new TextView(context),"任务进行中",0xFFE59D2F, context.getResources().getDrawable(R.drawable.new_high_price_task_tag12),viewHolder.hp_ll4);
                }
                // With no time limit, the row shows only the remaining count, for example "剩余3份"
                // when getLeftChance returns 3.
                if (data.getHighPriceTaskType2().equals("notlimittime")){
                    viewHolder.hp_time_and_number.setVisibility(View.VISIBLE);
                    // This clear, stopRun and clear-time-text sequence, repeated in the branches
                    // below, stops any countdown a recycled TimeCount was still running for an
                    // earlier task before static text is written.
                    viewHolder.hp_time_and_number.setText(null);
                    viewHolder.hp_time_and_number.stopRun();
                    viewHolder.hp_time_and_number.setTimeText(null);
                    viewHolder.hp_time_and_number.setText("剩余"+data.getLeftChance()+"份");
                }else if (data.getHighPriceTaskType2().equals("limittime")){
                    viewHolder.hp_time_and_number.setVisibility(View.VISIBLE);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String nowTime = sdf.format(NewHighPriceTaskUtils.getNetTime());
                    Date nowDate = null;
                    try {
                        nowDate = sdf.parse(nowTime);
                        // The listener is attached before the end time is checked, so it is set
                        // even when the end time is null or fails to parse.
                        viewHolder.hp_time_and_number.setClockListener_My(clockListener_my,data.getTaskDataConfig().getEndTime(),data.getName(),data.getHighPriceTaskType1());
                        if (data.getTaskDataConfig().getEndTime() == null){
                            viewHolder.hp_time_and_number.setText(null);
                            viewHolder.hp_time_and_number.stopRun();
                            viewHolder.hp_time_and_number.setTimeText(null);
                            viewHolder.hp_time_and_number.setText("剩余"+data.getLeftChance()+"份");
                        }else {
                            // This gives whole minutes to the end time. For example, 14:50 now
                            // with an end of 15:05 gives 15. An end that lies past midnight, such
                            // as 00:10 seen at 23:55, gives a negative value.
                            int endCountDown = (int) ((sdf.parse(data.getTaskDataConfig().getEndTime()).getTime() - nowDate.getTime()) / (60 * 1000));
                            // More than 11 minutes left gives static text. Otherwise the countdown
                            // runs, including negative values. For example, 14:58 now with an end
                            // of 15:05 gives 7, so setTimes starts counting.
                            if (endCountDown > 11){
                                // If getGlobalRepeated is above 4000, the end time is shown, as in
                                // "15:05结束". At 4000 or below, the remaining count is shown
                                // instead.
                                if (data.getTaskDataConfig().getGlobalRepeated() > 4000){
                                    viewHolder.hp_time_and_number.setText(null);
                                    viewHolder.hp_time_and_number.stopRun();
                                    viewHolder.hp_time_and_number.setTimeText(null);
                                    viewHolder.hp_time_and_number.setText(data.getTaskDataConfig().getEndTime()+"结束");
                                }else{
                                    viewHolder.hp_time_and_number.setText(null);
                                    viewHolder.hp_time_and_number.stopRun();
                                    viewHolder.hp_time_and_number.setTimeText(null);
                                    viewHolder.hp_time_and_number.setText("剩余"+data.getLeftChance()+"份");
                                }
                            }else{
                                viewHolder.hp_time_and_number.setTimes(data.getTaskDataConfig().getEndTime(),NewHighPriceTaskUtils.getNetTime());
                            }
                        }
                    } catch (ParseException e) {
                        // A malformed time string is only printed. In that case hp_time_and_number
                        // was not cleared in this branch, so it keeps its earlier text.
                        e.printStackTrace();
                    }
                }
            } else if (data.getHighPriceTaskType1().equals("abouttobegin")){
                viewHolder.image_end.setVisibility(View.GONE);
                viewHolder.hp_price.setBackgroundResource(R.drawable.tt_task_textview_button_style);
                viewHolder.hp_price.setTextColor(0xFFE64302);
                viewHolder.hp_ll3.setVisibility(View.INVISIBLE);
                viewHolder.hp_time_and_number.setVisibility(View.VISIBLE);
                viewHolder.hp_time_and_number.setText(null);
                viewHolder.hp_time_and_number.stopRun();
                viewHolder.hp_time_and_number.setTimeText(null);

                ImageView hp_state_image = new ImageView(context);
                // A new TimeCount is made on each bind and placed in hp_ll4 after removeAllViews
                // clears the old content. It takes the one-argument listener overload, so it
                // carries no end time or name.
                TimeCount hp_state_text = new TimeCount(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(get720WScale(20),get720WScale(20));
                layoutParams.setMargins(get720WScale(0),0,get720WScale(5),0);
                hp_state_image.setLayoutParams(layoutParams);
                hp_state_image.setImageResource(R.drawable.my_gaojia_timeflage);
                hp_state_text.setTextSize(getScaleTextSize(22));

                hp_state_text.setTimeText("距离开始还有:");
                hp_state_text.setTimes(data.getTaskDataConfig().getStartTime(),NewHighPriceTaskUtils.getNetTime());
                hp_state_text.setClockListener_My(clockListener_my);

                viewHolder.hp_ll4.removeAllViews();
                // The explicit indices put the icon before the text, because the cleared layout
                // has no other children.
                viewHolder.hp_ll4.addView(hp_state_image,0);
                viewHolder.hp_ll4.addView(hp_state_text,1);
                // Only "limittime" tasks write text here. For "notlimittime", hp_time_and_number
                // stays visible but empty after the reset above. With no end time, or with
                // getGlobalRepeated at 4000 or below, the text reads "限量N份". Above 4000 it reads
                // "限时".
                if (data.getHighPriceTaskType2().equals("limittime")){
                    if (TextUtils.isEmpty(data.getTaskDataConfig().getEndTime())){
                        viewHolder.hp_time_and_number.setText(null);
                        viewHolder.hp_time_and_number.stopRun();
                        viewHolder.hp_time_and_number.setTimeText(null);
                        viewHolder.hp_time_and_number.setText("限量"+data.getTaskDataConfig().getGlobalRepeated()+"份");
                    }else {
                        if (data.getTaskDataConfig().getGlobalRepeated() > 4000){
                            viewHolder.hp_time_and_number.setText(null);
                            viewHolder.hp_time_and_number.stopRun();
                            viewHolder.hp_time_and_number.setTimeText(null);
                            viewHolder.hp_time_and_number.setText("限时");
                        }else {
                            viewHolder.hp_time_and_number.setText(null);
                            viewHolder.hp_time_and_number.stopRun();
                            viewHolder.hp_time_and_number.setTimeText(null);
                            viewHolder.hp_time_and_number.setText("限量"+data.getTaskDataConfig().getGlobalRepeated()+"份");
                        }
                    }
                }
            } else if (data.getHighPriceTaskType1().equals("hasended")){
                // This is the ended state: the end marker is shown, the price turns grey, and the
                // tags and timer are cleared. Nothing further changes unless getLeftChance is
                // exactly 0.
                viewHolder.image_end.setVisibility(View.VISIBLE);
                viewHolder.hp_price.setBackgroundResource(R.drawable.task_end_button);
                viewHolder.hp_price.setTextColor(0xFF8b8b8b);
                viewHolder.hp_ll3.setVisibility(View.INVISIBLE);
                viewHolder.hp_ll4.removeAllViews();
                viewHolder.hp_time_and_number.setText(null);
                viewHolder.hp_time_and_number.stopRun();
                viewHolder.hp_time_and_number.setTimeText(null);
                if (data.getLeftChance() == 0){
                    viewHolder.hp_time_and_number.setVisibility(View.VISIBLE);
                    ImageView hp_state_image = new ImageView(context);
                    TextView hp_state_text = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(get720WScale(65),get720WScale(25));
                    layoutParams.setMargins(0,0,get720WScale(5),0);
                    hp_state_image.setLayoutParams(layoutParams);
                    hp_state_image.setImageResource(R.drawable.my_gaojia_down_falge);
                    hp_state_text.setTextSize(getScaleTextSize(22));
                    hp_state_text.setText("任务已经被抢完啦");

                    viewHolder.hp_ll4.removeAllViews();
                    viewHolder.hp_ll4.addView(hp_state_text,0);

                    viewHolder.hp_time_and_number.setText(null);
                    viewHolder.hp_time_and_number.stopRun();
                    viewHolder.hp_time_and_number.setTimeText(null);
                    viewHolder.hp_time_and_number.setVisibility(View.INVISIBLE);
                    viewHolder.hp_price.setText("今日已抢完");
                    viewHolder.hp_price.setTextSize(getScaleTextSize(18));
                }
            } else {
                // For any other state string, a status of 0 collapses the whole row. The
                // visibility reset before the icon code restores it when the holder is reused.
                if(data.getStatus()==0){
                    viewHolder.hp_ll1.setVisibility(View.GONE);
                }
            }
        }
        if(dataList.get(position)!=null) {
            // Only the last position gets the bottom-edge background, so the list looks like one
            // grouped block. Every other row uses the top-style background.
            if (position==(dataList.size()-1)){
                viewHolder.hp_ll1.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            }else {
                viewHolder.hp_ll1.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
            // The row's height is fixed at a scaled 140, replacing any params it had.
            LinearLayout.LayoutParams rl_hp_ll1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, get720WScale(140));
            viewHolder.hp_ll1.setLayoutParams(rl_hp_ll1);

            // The handler captures the position from bind time but reads dataList when clicked. If
            // the list changes without a rebind, it may act on a different task or index past the
            // end.
            viewHolder.new_high_price_task_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HighPriceTaskData highPriceTaskData = dataList.get(position);
                    // The analytics event is logged on every tap, before the eligibility check, so
                    // taps on rows that open nothing are counted too.
                    YmengLogUtils.hp_entertask_click(context, "newhighpricetask", highPriceTaskData.getName());
                    // A tap opens something only when the status is 1, at least one chance is
                    // left, and the state is "currentcanbedone". The constant is compared as
                    // "currentcanbedone".equals(...), so a null state is simply ineligible.
                    if(highPriceTaskData.getStatus()==1 && highPriceTaskData.getLeftChance()>0 && "currentcanbedone".equals(highPriceTaskData.getHighPriceTaskType1())){
                        // "hp" and "maoHp" open their own detail screens with the same source
                        // labels. "hpWeb" opens ShowGameDogActivity with the task's detail as the
                        // url extra and its name as the title. Any other type does nothing, and a
                        // null type throws.
                        if (highPriceTaskData.getType().equals("hp")){
                            MyHighPriceTaskDetailActivity.startHighPriceDetailActivity((Activity) context, highPriceTaskData, "newhighpricetask", "newhighpricetask");
                        }else if (highPriceTaskData.getType().equals("maoHp")){
                            DetailsActivity.startHighPriceDetailActivityjianzhimao((Activity) context,highPriceTaskData,"newhighpricetask", "newhighpricetask");
                        }else if (highPriceTaskData.getType().equals("hpWeb")){
                            Intent intent = new Intent(context, ShowGameDogActivity.class);
                            intent.putExtra("url", highPriceTaskData.getDetail());
                            intent.putExtra("title", highPriceTaskData.getName());
                            ActivityUtils.startActivity((Activity) context, intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the caller must notify the adapter
        // after changing that list.
        return dataList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the same references instead
     * of searching the tree again.
     */
    public class MyViewHoder extends RecyclerView.ViewHolder{

        LinearLayout hp_ll1;
        LinearLayout hp_ll2;
        LinearLayout hp_ll3;
        LinearLayout hp_ll4;
        RelativeLayout hp_rl1,image_and_flag_rl;
        TextView hp_name,hp_tv_difficulty,hp_submit_number,hp_price,image_end;
        ImageView image_flag;
        NetworkImageView hp_icon;
        TimeCount hp_time_and_number;
        RatingBar hp_rb_difficulty;
        LinearLayout new_high_price_task_ll;

        public MyViewHoder(View view) {
            super(view);
            hp_ll1 = (LinearLayout) view.findViewById(R.id.hp_ll1);
            hp_ll2 = (LinearLayout) view.findViewById(R.id.hp_ll2);
            hp_ll3 = (LinearLayout) view.findViewById(R.id.hp_ll3);
            hp_ll4 = (LinearLayout) view.findViewById(R.id.hp_ll4);
            hp_rl1 = (RelativeLayout) view.findViewById(R.id.hp_rl1);
            image_and_flag_rl = (RelativeLayout) view.findViewById(R.id.image_and_flag_rl);
            hp_name = (TextView) view.findViewById(R.id.hp_name);
            hp_tv_difficulty = (TextView) view.findViewById(R.id.hp_tv_difficulty);
            hp_submit_number = (TextView) view.findViewById(R.id.hp_submit_number);
            hp_price = (TextView) view.findViewById(R.id.hp_price);
            image_end = (TextView) view.findViewById(R.id.image_end);
            image_flag = (ImageView) view.findViewById(R.id.image_flag);
            hp_icon = (NetworkImageView) view.findViewById(R.id.hp_icon);
            hp_time_and_number = (TimeCount) view.findViewById(R.id.hp_time_and_number);
            hp_rb_difficulty = (RatingBar) view.findViewById(R.id.hp_rb_difficulty);
            new_high_price_task_ll = (LinearLayout) view.findViewById(R.id.new_high_price_task_ll);
        }
    }

    /**
     * Styles one tag chip with a small scaled text size, 10-unit side padding, 5-unit side margins
     * and wrap-content size, then appends it to the end of groupLayout. Calls keep the tag code
     * order, and the caller supplies a fresh TextView for each chip.
     */
    public void setTextView(TextView textView, String tagName,int tagColor , Drawable drawable,LinearLayout groupLayout){
        textView.setTextSize(getScaleTextSize(18));
        textView.setPadding(get720WScale(10), 0, get720WScale(10), 0);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(get720WScale(5),0,get720WScale(5),0);
        textView.setLayoutParams(ll);
        textView.setText(tagName);
        textView.setTextColor(tagColor);
        textView.setBackgroundDrawable(drawable);
        groupLayout.addView(textView);
    }

}
