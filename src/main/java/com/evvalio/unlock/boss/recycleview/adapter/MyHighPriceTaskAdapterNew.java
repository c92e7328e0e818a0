/*
 * Binds high-price task entries into RecyclerView rows; a null entry in the list acts as a
 * separator rather than a task. A null first entry followed by a TASK_QUALIFIED task becomes a
 * section header. Each non-null entry fills an icon, a flag, a name, a status text, a price and a
 * countdown, and the countdown's TimeCount view gets the clock listener supplied to the
 * constructor. Row backgrounds depend on the neighbouring entries, so the last row of the list or
 * of a group ends with the bottom style. A tap goes to the DetailsActivity screen for miaoType
 * tasks, and otherwise through openDetail to the qualified-task detail screen.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.DetailsActivity;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyHighPriceTaskAdapterNew extends RecyclerView.Adapter<MyHighPriceTaskAdapterNew.MyViewHolder> {


    /**
     * The constructor replaces this with the caller's list. Entries may be null, and every method
     * indexes the list directly by position.
     */
    private List<HighPriceTaskData> dataList = new ArrayList<HighPriceTaskData>();
    private Context context;
    private PhoneUtils phoneUtils;
    /**
     * Handed to each bound row's TimeCount through setClockListener_My.
     */
    private TimeCount.ClockListener_My clockListener_my;
    private NetImageOperator netImageOperator;



    public MyHighPriceTaskAdapterNew(Context context, TimeCount.ClockListener_My clockListener_my, List<HighPriceTaskData> dataList) {
        this.context = context;
        this.clockListener_my = clockListener_my;

        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching applies the item root's XML layout
        // params, while RecyclerView adds the view itself.
        View view  = LayoutInflater.from(context).inflate(R.layout.activity_myhighpricetaskitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        HighPriceTaskData taskData = dataList.get(position);
        // The header case needs three things: position 0, a null entry there, and a TASK_QUALIFIED
        // task at index 1. It shows the '已申请' (applied) label at a get720WScale(60) height and
        // hides the icon and both content blocks.
        if (position == 0 && taskData == null && dataList.get(1).getTaskStatus().equals("TASK_QUALIFIED")) {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(60));
            relativeLayoutParams.leftMargin = phoneUtils.get720WScale(25);
            holder.headview.setLayoutParams(relativeLayoutParams);
            holder.headview.setText("已申请");
            holder.headview.setVisibility(View.VISIBLE);
            holder.headview.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

            holder.myitem_left_imageview.setVisibility(View.GONE);
            holder.myitem_left_rl.setVisibility(View.GONE);
            holder.myitem_righr_rl.setVisibility(View.GONE);

        } else {
            // Null entries outside the header case skip all content binding here; only their click
            // listener is reset further down.
            if (taskData != null) {
                holder.myitem_time.setClockListener_My(clockListener_my);
                // A null icon URL leaves the image view as it was. Otherwise the default image
                // shows until the URL loads.
                if (taskData.getIcon() != null) {
                    holder.myitem_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
                    holder.myitem_left_imageview.setImageUrl(taskData.getIcon(), netImageOperator.getImageLoader());
                }
                // The flag shows only for new tasks and is hidden for all others.
                if (!TextUtils.isEmpty(taskData.getFlag()) && taskData.getFlag().equals("newHignTask")) {
                    holder.image_flag_gonghui01.setVisibility(View.VISIBLE);
                } else {
                    holder.image_flag_gonghui01.setVisibility(View.GONE);
                }
                if (taskData.getName() != null) {
                    holder.mytxt_name.setText(taskData.getName());
                }
                // Status 0 shows the left parts and hides the right block and header. Status 1
                // shows the icon and both blocks and hides the header. Any other value leaves the
                // description as it was.
                switch (taskData.getStatus()) {
                    case 0:
                        holder.mytxt_desc.setText("已下架");
                        holder.myitem_left_imageview.setVisibility(View.VISIBLE);
                        holder.myitem_left_rl.setVisibility(View.VISIBLE);
                        holder.myitem_righr_rl.setVisibility(View.GONE);
                        holder.headview.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.mytxt_desc.setText("已申请，待完成");
                        holder.myitem_left_imageview.setVisibility(View.VISIBLE);
                        holder.myitem_left_rl.setVisibility(View.VISIBLE);
                        holder.myitem_righr_rl.setVisibility(View.VISIBLE);
                        holder.headview.setVisibility(View.GONE);
                        break;


                }
                // A price of 0 clears the price text.
                if (taskData.getPrice() != 0) {
                    holder.mytxt_price.setText("+" + AvailLogic.formatYuanAvailThree(taskData.getPrice()));
                } else {
                    holder.mytxt_price.setText("");
                }
                if (taskData != null) {
                    // A value of -1 means there is no expiry. The timer becomes INVISIBLE rather
                    // than GONE, so it still takes its space in the layout.
                    if (taskData.getQualifyExpireAt() == -1) {
                        holder.myitem_time.setVisibility(View.INVISIBLE);
                    } else {
                        holder.myitem_time.setVisibility(View.VISIBLE);
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");//日期格式
                        Date endTime = new Date(taskData.getQualifyExpireAt() * 1000L);
                        // QualifyExpireAt is in seconds and is multiplied by 1000L to get the
                        // milliseconds that Date expects; for example, 1000 gives 1,000,000 ms.
                        // The L suffix makes the product long arithmetic. The expiry is passed to
                        // the timer together with getNowtime().
                        holder.myitem_time.setTimes(new Date(taskData.getQualifyExpireAt() * 1000L), taskData.getNowtime());

                    }

                }
                // The last row uses the bottom background and every other row the top one. The
                // next check overrides this for a row that sits just before a null separator.
                if (position == dataList.size() - 1) {
                    holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
                } else {
                    holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
                }
                // A non-first row followed by a null entry closes its group with the bottom
                // background. For example, in [null, A, B, null, C], B at position 2 becomes
                // bottom, A at 1 stays top, and C at 4 is bottom as the last row. Position 0 is
                // excluded, so a first task directly before a separator keeps the top style.
                if (position < dataList.size() - 1) {
                    if (dataList.get(position + 1) == null)
                        if (position > 0) {
                            holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
                        }

                }
            }

        }
        // Only non-null entries are clickable. Null rows have their listener cleared, so a
        // recycled holder does not keep the listener of a task row.
        if (dataList.get(position) != null) {
            holder.myitem_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the entry by the position captured when the row was bound.
                    HighPriceTaskData highPriceTaskData = dataList.get(position);

                    // For miaoType tasks, the DetailsActivity screen opens with an empty string
                    // and "GAO", and then the hosting Activity is finished; this requires the
                    // context to be an Activity. All other types go through openDetail.
                    if (highPriceTaskData.getType() != null && highPriceTaskData.getType().equals("miaoType")) {
                        DetailsActivity.startHighPriceDetailActivityjianzhimao((Activity) context, highPriceTaskData, "", "GAO");
                        ((Activity) context).finish();
                    } else {
                        openDetail(highPriceTaskData);
                    }

                }
            });
        } else {
            holder.myitem_rl.setOnClickListener(null);
        }

    }



    /**
     * Only TASK_QUALIFIED tasks open MyHighPriceTaskDetailActivity, passing the task under
     * "highPriceTaskData" plus a "myHighTaskOpenType" marker extra. Putting the task into the
     * Intent requires HighPriceTaskData to be Serializable or Parcelable. Every other status
     * ignores the tap.
     */
    private void openDetail(HighPriceTaskData item) {
        switch (item.getTaskStatus()) {
            case "TASK_QUALIFIED":
                //打开展示/提交页面
                Intent intent = new Intent(context, MyHighPriceTaskDetailActivity.class);
                intent.putExtra("highPriceTaskData", item);
                intent.putExtra("myHighTaskOpenType","myHighTaskOpenType");
                ActivityUtils.startActivity((Activity) context, intent);
                break;
            default:
                break;
        }
    }



    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Finds every row view once and fixes sizes, margins and text sizes at creation time, so
     * binding only changes content, visibility and backgrounds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
         NetworkImageView myitem_left_imageview;
        ImageView myitem_right_arrow;
        TextView headview;
        ImageView image_flag_gonghui01;
        TextView mytxt_name;
        TextView mytxt_desc;
        TextView mytxt_price;
        TimeCount myitem_time;
        RelativeLayout myitem_rl ;
        RelativeLayout myitem_left_rl;
        RelativeLayout myitem_righr_rl;


        public MyViewHolder(View view) {
            super(view);
            myitem_left_imageview = (NetworkImageView) view.findViewById(R.id.myitem_left_imageview);
            image_flag_gonghui01 = (ImageView) view.findViewById(R.id.image_flag_gonghui01);
            mytxt_name = (TextView) view.findViewById(R.id.mytxt_name);
            mytxt_desc = (TextView) view.findViewById(R.id.mytxt_desc);
            mytxt_price = (TextView) view.findViewById(R.id.mytxt_price);
            myitem_time = (TimeCount) view.findViewById(R.id.myitem_time);
            myitem_right_arrow = (ImageView) view.findViewById(R.id.myitem_right_arrow);

            myitem_left_rl = (RelativeLayout) view.findViewById(R.id.myitem_left_rl);
            myitem_righr_rl = (RelativeLayout) view.findViewById(R.id.myitem_righr_rl);
            myitem_rl = (RelativeLayout) view.findViewById(R.id.myitem_rl);
            headview = (TextView) view.findViewById(R.id.headview);

           //适应屏幕
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(100), phoneUtils.get720WScale(100));
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayoutParams.leftMargin = phoneUtils.get720WScale(25);
            relativeLayoutParams.topMargin = phoneUtils.get720WScale(20);
            // The icon and the flag receive this one params object, so the flag occupies the
            // icon's exact square, vertically centred with the same margins.
            myitem_left_imageview.setLayoutParams(relativeLayoutParams);
            image_flag_gonghui01.setLayoutParams(relativeLayoutParams);


            // The left block sits right of the icon by its id, while the right block is pinned to
            // the parent's right edge. Both blocks share a get720WScale(140) height.
            RelativeLayout.LayoutParams leftBlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
            leftBlockParams.addRule(RelativeLayout.RIGHT_OF, R.id.myitem_left_imageview);
            leftBlockParams.leftMargin = phoneUtils.get720WScale(22);
            myitem_left_rl.setLayoutParams(leftBlockParams);

            RelativeLayout.LayoutParams rightBlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
            rightBlockParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightBlockParams.rightMargin = phoneUtils.get720WScale(25);
            myitem_righr_rl.setLayoutParams(rightBlockParams);

            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = phoneUtils.get720WScale(20);
            mytxt_name.setLayoutParams(nameParams);
            mytxt_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            descParams.bottomMargin = phoneUtils.get720WScale(20);
            mytxt_desc.setLayoutParams(descParams);
            mytxt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));

            // The arrow, price and timer params are edited in place on the params inflated from
            // XML, so the rules from the layout file are kept. The edits apply when the views are
            // first laid out.
            RelativeLayout.LayoutParams pic = (RelativeLayout.LayoutParams) myitem_right_arrow.getLayoutParams();
            pic.width = phoneUtils.get720WScale(16);
            pic.height = phoneUtils.get720WScale(26);
            pic.topMargin = BossApplication.getPhoneUtils().get720WScale(50);
            pic.leftMargin = BossApplication.getPhoneUtils().get720WScale(35);



            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mytxt_price.getLayoutParams();
            param.topMargin = BossApplication.getPhoneUtils().get720WScale(37);
            param.width = BossApplication.getPhoneUtils().get720WScale(123);
            param.height = BossApplication.getPhoneUtils().get720WScale(42);
            mytxt_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));


            RelativeLayout.LayoutParams paramtime = (RelativeLayout.LayoutParams) myitem_time.getLayoutParams();
            // The timer is pinned to the bottom and given the same get720WScale(123) width as the
            // price above it, so the two share one column width.
            paramtime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramtime.bottomMargin = BossApplication.getPhoneUtils().get720WScale(35);
            paramtime.width = BossApplication.getPhoneUtils().get720WScale(123);
            paramtime.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            myitem_time.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));



        }
    }
}
