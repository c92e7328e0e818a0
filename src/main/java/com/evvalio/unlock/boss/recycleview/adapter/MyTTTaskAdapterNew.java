/*
 * Binds a list of TTTask entries to rows in which null entries act as section headers and non-null
 * entries show a task with an icon, a name, status text, a price and a countdown. A header's text
 * depends on its position and on the status of the entry after it. Task rows pass the
 * constructor's clock listener to their TimeCount view, and a tap opens the task's detail screen
 * when chances remain. The view holder sizes every child in code from PhoneUtils when the row is
 * created.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.recycleview.OnRecycleItemClickListener;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description 高推任务 类
 */
public class MyTTTaskAdapterNew extends RecyclerView.Adapter<MyTTTaskAdapterNew.MyViewHolder> {
    /**
     * Passed to each task row's TimeCount during bind; the adapter only forwards it.
     */
    private TimeCount.ClockListener_My clockListener_my;
    private Context context;
    private List<TTTask> dataList;
    private NetImageOperator netImageOperator;
    private PhoneUtils phoneUtils;
    public MyTTTaskAdapterNew(Context context,
                               TimeCount.ClockListener_My clockListener_my,List<TTTask> list) {
        this.context = context;
        this.clockListener_my = clockListener_my;
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator = NetImageOperator.getInstance(context);
        // The caller's list is kept as it is, including the null entries that become header rows.
        dataList=list;
    }
    /**
     * 创建返回ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mytttask_item_view, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * 设置数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TTTask data = dataList.get(position);
        // A null entry at position 0 reads dataList.get(1), so such a list needs a non-null task
        // at index 1. If that task's status is 1, 2000, 3000 or 4000, the row shows the
        // first-reward header and hides the icon and both task blocks.
        if(position==0&&data==null&&(dataList.get(1).getStatus()==1||dataList.get(1).getStatus()==2000||dataList.get(1).getStatus()==3000||dataList.get(1).getStatus()==4000)) {
            RelativeLayout.LayoutParams rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(60));//设置 标题控件的宽和高
            rllayoutParams.leftMargin = phoneUtils.get720WScale(25);
            holder.headview.setLayoutParams(rllayoutParams);
            holder.headview.setText("首次奖励");
            holder.headview.setVisibility(View.VISIBLE);
            holder.headview.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            holder.myitem_left_imageview.setVisibility(View.GONE);
            holder.myitem_left_rl.setVisibility(View.GONE);
            holder.myitem_righr_rl.setVisibility(View.GONE);
        }else if(position==0&&data==null&&dataList.get(1).getStatus()==0||position!=0&&data==null) {
            RelativeLayout.LayoutParams rllayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(60));//设置 标题控件的宽和高
            rllayoutParams.leftMargin = phoneUtils.get720WScale(25);
            holder.headview.setLayoutParams(rllayoutParams);
            holder.headview.setText("已结束");
            holder.headview.setVisibility(View.VISIBLE);
            holder.headview.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
            holder.myitem_left_imageview.setVisibility(View.GONE);
            holder.myitem_left_rl.setVisibility(View.GONE);
            holder.myitem_righr_rl.setVisibility(View.GONE);
        } else if (data != null) {
            holder.myitem_time.setClockListener_My(clockListener_my);
            // Only a non-null URL sets the placeholder and starts the load through the shared
            // image loader.
            if (data.getIcon() != null) {
                holder.myitem_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
                holder.myitem_left_imageview.setImageUrl(data.getIcon(), netImageOperator.getImageLoader());
            }
            if (data.getName() != null) {
                holder.mytxt_name.setText(data.getName());
            }
            // A recycled holder may last have shown a header, so the header is hidden and the task
            // views made visible before the status is applied.
            holder.headview.setVisibility(View.GONE);
            holder.myitem_left_imageview.setVisibility(View.VISIBLE);
            holder.myitem_left_rl.setVisibility(View.VISIBLE);
            holder.myitem_righr_rl.setVisibility(View.VISIBLE);
            // Status 0 marks the task as taken down, and the right block with price and timer
            // becomes INVISIBLE, keeping its space, rather than GONE. Statuses 1, 2000, 3000 and
            // 4000 only change the description text. Any other value leaves the previous text.
            switch (data.getStatus()) {
                case 0:
                    holder.mytxt_desc.setText("已下架");
                    holder.myitem_left_imageview.setVisibility(View.VISIBLE);
                    holder.myitem_left_rl.setVisibility(View.VISIBLE);
                    holder.myitem_righr_rl.setVisibility(View.INVISIBLE);
                    holder.headview.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mytxt_desc.setText("已申请，待完成");
                    break;
                case 2000:
                    holder.mytxt_desc.setText("已安装，待打开");
                    break;
                case 3000:
                    holder.mytxt_desc.setText("已下载，待安装");
                    break;
                case 4000:
                    holder.mytxt_desc.setText("正在下载");
                    break;
            }

            if (data.getPrice() != null) {
                // The price is a string parsed as an int, so a non-numeric price throws
                // NumberFormatException; for example, "250" is shown as "+" plus
                // formatYuanAvailThree(250).
                holder.mytxt_price.setText("+"+AvailLogic.formatYuanAvailThree(Integer.parseInt(data.getPrice())));
            }

            // A value of -1 means no deadline and hides the timer with INVISIBLE, keeping its
            // space. Any other value is treated as seconds and multiplied by 1000 to make a
            // millisecond Date; for example, 1000 becomes 1,000,000 ms. That Date goes to the
            // timer together with the task's now time.
            if (data.getQualifyExpireAt()==-1) {
                holder.myitem_time.setVisibility(View.INVISIBLE);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date(data.getQualifyExpireAt()*1000);
                holder.myitem_time.setVisibility(View.VISIBLE);
                holder.myitem_time.setTimes(new Date(data.getQualifyExpireAt()*1000), data.getNowtime());
            }

            // The background is set in two passes. First the last row gets the bottom drawable and
            // others the top one. Then a row above position 0 whose next entry is a null header is
            // switched to bottom, closing its section. For example, with [null, A, B, null, C], A
            // gets top while B and C get bottom.
            if (position == dataList.size() - 1) {
                holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
            if (position < dataList.size() - 1 ) {
                if(dataList.get(position+1) == null && position>0){
                    holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
                }

            }

            // On tap the entry is read again from dataList. The detail screen opens only when the
            // status is non-null and leftChance, parsed as an int, is above 0. The context must be
            // an Activity for the cast.
            holder.myitem_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataList.get(position) != null) {
                        TTTask ttTask = dataList.get(position);
                        if (ttTask.getStatus() != null&&Integer.parseInt(ttTask.getLeftChance())>0) {
                            MyTTTaskDetailsActivity.startDetailActivity((Activity) context,
                                    ttTask, "myTaskOpenType",
                                    "myTaskOpenType");
                        }
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Inner class so it can use the adapter's phoneUtils; children are looked up and sized once
     * per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        NetworkImageView myitem_left_imageview;
        TextView mytxt_name;
        TextView mytxt_desc;
        TextView mytxt_price;
        TimeCount myitem_time;
        TextView headview;
        ImageView myitem_right_arrow;
        RelativeLayout myitem_left_rl;
        RelativeLayout myitem_righr_rl;
        RelativeLayout myitem_rl;

        public MyViewHolder(View view) {
            super(view);
            myitem_left_imageview = (NetworkImageView) view
                    .findViewById(R.id.myitem_left_imageview);
            mytxt_name = (TextView) view
                    .findViewById(R.id.mytxt_name);
            mytxt_desc = (TextView) view
                    .findViewById(R.id.mytxt_desc);

            mytxt_price = (TextView) view
                    .findViewById(R.id.mytxt_price);
            myitem_time = (TimeCount) view.findViewById(R.id.myitem_time);

            myitem_right_arrow= (ImageView) view.findViewById(R.id.myitem_right_arrow);
            myitem_left_rl= (RelativeLayout) view.findViewById(R.id.myitem_left_rl);
            myitem_righr_rl= (RelativeLayout) view.findViewById(R.id.myitem_righr_rl);
            myitem_rl= (RelativeLayout) view.findViewById(R.id.myitem_rl);
            headview= (TextView) view.findViewById(R.id.headview);
            // The icon is 100 by 100 scaled units and centred vertically at the left. The text
            // block sits RIGHT_OF the icon with no right bound, and the price block is aligned to
            // the parent's right; both blocks are 140 units high.
            RelativeLayout.LayoutParams imageLeftParams=new RelativeLayout.LayoutParams(phoneUtils.get720WScale
                    (100),phoneUtils.get720WScale(100));

            imageLeftParams.addRule(RelativeLayout.CENTER_VERTICAL );
            imageLeftParams.leftMargin=phoneUtils.get720WScale(25);
            imageLeftParams.topMargin=phoneUtils.get720WScale(20);
            myitem_left_imageview.setLayoutParams(imageLeftParams);

            RelativeLayout.LayoutParams leftParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.
                    WRAP_CONTENT,phoneUtils.get720WScale(140));
            leftParams.addRule(RelativeLayout.RIGHT_OF,R.id.myitem_left_imageview);
            leftParams.leftMargin=phoneUtils.get720WScale(22);
            myitem_left_rl.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,phoneUtils.get720WScale(140));
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParams.rightMargin=phoneUtils.get720WScale(25);
            myitem_righr_rl.setLayoutParams(rightParams);


            RelativeLayout.LayoutParams nameParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin=phoneUtils.get720WScale(20);
            mytxt_name.setLayoutParams(nameParams);
            // Text sizes go through px2sp because setTextSize reads its argument as sp.
            mytxt_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));;

            RelativeLayout.LayoutParams descParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            descParams.bottomMargin=phoneUtils.get720WScale(20);
            mytxt_desc.setLayoutParams(descParams);
            mytxt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));;

            // Arrow, price and timer keep their XML layout params, which must be RelativeLayout
            // params. The params are edited in place before the first layout, so no
            // setLayoutParams call is made.
            RelativeLayout.LayoutParams arrowParams= (RelativeLayout.LayoutParams) myitem_right_arrow.getLayoutParams();
            arrowParams.width=MyTTTaskAdapterNew.this.phoneUtils.get720WScale(16);
            arrowParams.height=MyTTTaskAdapterNew.this.phoneUtils.get720WScale(26);
            arrowParams.topMargin= BossApplication.getPhoneUtils().get720WScale(50);
            arrowParams.leftMargin= BossApplication.getPhoneUtils().get720WScale(35);

            RelativeLayout.LayoutParams priceParams= (RelativeLayout.LayoutParams) mytxt_price.getLayoutParams();
            priceParams.topMargin= BossApplication.getPhoneUtils().get720WScale(37);
            priceParams.width=BossApplication.getPhoneUtils().get720WScale(123);
            priceParams.height=BossApplication.getPhoneUtils().get720WScale(42);
            mytxt_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));;

            // The timer is pinned to the bottom of its parent while the price hangs from a fixed
            // top margin; both are 123 scaled units wide.
            RelativeLayout.LayoutParams timeParams= (RelativeLayout.LayoutParams) myitem_time.getLayoutParams();
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            timeParams.bottomMargin= BossApplication.getPhoneUtils().get720WScale(35);
            timeParams.width=BossApplication.getPhoneUtils().get720WScale(123);
            timeParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            myitem_time.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));;
        }
    }
    /**
     * 设置Item的监听事件
     */
    public OnRecycleItemClickListener onRecycleItemClickListener;
    /**
     * Replaces any listener set earlier; the value is stored as given, null included.
     */
    public  void setOnRecycleItemClickListener(OnRecycleItemClickListener onRecycleItemClickListener){
        this.onRecycleItemClickListener=onRecycleItemClickListener;
    }
}
