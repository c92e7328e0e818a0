/*
 * Binds a list of TaskLog records to RecyclerView rows that show an icon, a name, submit and
 * review dates, and either a formatted gain or a failure button. The constructor keeps the
 * caller's list and fetches the PhoneUtils and NetImageOperator singletons. The view holder uses
 * PhoneUtils to size every child in code, and onBindViewHolder fills those children for each
 * record. The record's state string picks the success or failure look, and in the failure look a
 * click on the button opens a failure-check screen chosen by the record's task type.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.activity.JianZhiMaoFailureCheckActivity;
import com.evvalio.unlock.boss.client.ui.activities.HighPriceFailureCheckActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class MyHighTaskRecordAdapterNew extends  RecyclerView.Adapter<MyHighTaskRecordAdapterNew.MyViewHolder>{
    private NetImageOperator netImageOperator;
    /**
     * The constructor replaces this empty list with its argument, so rows read the caller's own
     * list; after the caller changes it, the usual RecyclerView notify calls are needed for rows
     * to update.
     */
    private List<TaskLog> dataList = new ArrayList<TaskLog>();
    private PhoneUtils phoneUtils;

    private Context context;
    public MyHighTaskRecordAdapterNew(Context context, List<TaskLog> dataList) {

        this.dataList = dataList;
        this.context = context;
        // Both helpers are set once per adapter. The inner view holder reads phoneUtils while
        // building each row, so they must exist before any holder is created.
        phoneUtils = PhoneUtils.getInstance(context);
        netImageOperator= NetImageOperator.getInstance(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder sets child layout params in code.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_hightaskrecorditem,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows map one-to-one to list entries, so position indexes dataList directly and
        // getItemCount returns its size.
        final TaskLog taskData = dataList.get(position);

        // With an icon URL, the placeholder drawable is set before the load. With no URL, null is
        // passed to the NetworkImageView, which clears any image a recycled row still shows.
        if (taskData.getIcon() != null) {
            holder.taskRecord_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
            holder.taskRecord_icon.setImageUrl(taskData.getIcon(), netImageOperator.getImageLoader());
        } else {
            holder.taskRecord_icon.setImageUrl(null, netImageOperator.getImageLoader());
        }

        if (taskData.getDataName() != null) {
            holder.taskRecord_name.setText(taskData.getDataName());
        }


        // Dates arrive as strings, and the literal text "null" counts as missing just like an
        // empty string; for example, an upload date of "null" leaves the submit line untouched.
        if (taskData.getUploadDate() != null && !taskData.getUploadDate().equals("") && !taskData.getUploadDate().equals("null")) {
            holder.taskRecord_data.setText("提交：" + taskData.getUploadDate());
        }


        // Without a usable review date, the line still shows the plain reviewed label rather than
        // staying blank.
        if (taskData.getLogDate() != null && !taskData.getLogDate().equals("") && !taskData.getLogDate().equals("null")) {
            holder.taskRecord_verify.setText("审核：" + taskData.getLogDate());
        } else {
            holder.taskRecord_verify.setText("已审核");
        }
        // State strings fall into two groups. Completed or verified rows show the price and hide
        // the check button. Blacklisted, failed or started rows hide the price and show the
        // not-passed label with a check button. A state in neither group changes none of these
        // views.
        switch(taskData.getState())
        {  case "TASK_COMPLETED":
            case  "VERIFY_SUCCESS":
                holder.taskRecord_price.setVisibility(View.VISIBLE);
                holder.taskRecord_btncheck.setVisibility(View.GONE);
                holder.taskRecord_describe.setText("");
                // A zero gain shows an empty price instead of "+0"; for example, a gain of 150
                // becomes "+" followed by formatStringAvailThree(150).
                if(taskData.getGain()!=0)
                {
                    holder.taskRecord_price.setText("+"+ AvailLogic.formatStringAvailThree(taskData.getGain()));
                } else {
                    holder.taskRecord_price.setText("");
                }
                 break;
            case "BLACK_LIST":
            case "VERIFY_FAIL":
            case "TASK_START":
                holder.taskRecord_price.setVisibility(View.GONE);
                holder.taskRecord_btncheck.setVisibility(View.VISIBLE);
                holder.taskRecord_describe.setText("未通过");
                // When pressed, the listener reads the record back from dataList at the bound
                // position rather than using taskData captured above.
                holder.taskRecord_btncheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataList.get(position) != null) {
                            if(dataList.get(position).getTaskType()!=null) {
                                // Task types "017" and "010" open the high-price failure screen
                                // with the whole record and type "detail". Any other non-null type
                                // does nothing on click. A null type opens the other failure
                                // screen with the task id and the name.
                                if (dataList.get(position).getTaskType().equals("017")|| dataList.get(position).getTaskType().equals("010")) {
                                    Intent intentFail = new Intent(context,HighPriceFailureCheckActivity.class);  //跳转到失败页面
                                    intentFail.putExtra("taskLog",dataList.get(position));
                                    intentFail.putExtra("type","detail");
                                    // The context is cast to Activity here, so the adapter must be
                                    // built with an Activity context for this click to work.
                                    ActivityUtils.startActivity((Activity) context,intentFail);

                                }
                            }else{
                                Intent intent=new Intent(context,JianZhiMaoFailureCheckActivity.class);

                                intent.putExtra("task_apply_id",dataList.get(position).getTaskId());
                                intent.putExtra("title",dataList.get(position).getDataName());
                                ActivityUtils.startActivity((Activity) context,intent);
                            }

                        }
                    }
                });
                break;
        }

        // The last row gets the bottom item background and every other row the top one; for
        // example, with three records only position 2 gets the bottom drawable.
        if (position == dataList.size() - 1) {
            holder.taskRecord_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
        } else {
            holder.taskRecord_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
        }
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * This is an inner, non-static class, so its constructor can use the adapter's phoneUtils. It
     * finds each child once and sizes it with get720WScale values when the row is created.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{

        TextView taskRecord_name;
        TextView taskRecord_data;
        TextView taskRecord_verify;
        TextView taskRecord_price;
        TextView taskRecord_describe;
        NetworkImageView taskRecord_icon;
        RelativeLayout taskRecord_rl;
        RelativeLayout taskRecord_rl0;

        TextView taskRecord_btncheck;
        RelativeLayout taskRecord_rl1;
        public MyViewHolder(View itemView) {
            super(itemView);
            taskRecord_icon= (NetworkImageView) itemView.findViewById(R.id.taskRecord_icon);
            taskRecord_name = (TextView) itemView.findViewById(R.id.taskRecord_name);
            taskRecord_data = (TextView) itemView.findViewById(R.id.taskRecord_data);
            taskRecord_verify = (TextView)itemView.findViewById(R.id.taskRecord_verify);
            taskRecord_price= (TextView) itemView.findViewById(R.id.taskRecord_price);
            taskRecord_describe = (TextView) itemView.findViewById(R.id.taskRecord_describe);
            taskRecord_rl = (RelativeLayout) itemView.findViewById(R.id.taskRecord_rl);
            taskRecord_rl1 = (RelativeLayout) itemView.findViewById(R.id.taskRecord_rl1);
            taskRecord_rl0 = (RelativeLayout) itemView.findViewById(R.id.taskRecord_rl0);
            taskRecord_btncheck = (TextView)itemView.findViewById(R.id.taskRecord_btncheck);
            // The 100 by 100 icon is centred vertically at the left, and the right block is
            // aligned to the parent's right edge. The left text block is placed RIGHT_OF the icon
            // and LEFT_OF the right block, so both bound its width.
            RelativeLayout.LayoutParams imageLeftParams=new RelativeLayout.LayoutParams(phoneUtils.get720WScale(100),phoneUtils.get720WScale(100));
            imageLeftParams.addRule(RelativeLayout.CENTER_VERTICAL );
            imageLeftParams.leftMargin=phoneUtils.get720WScale(25);
            imageLeftParams.topMargin=phoneUtils.get720WScale(20);
            taskRecord_icon.setLayoutParams(imageLeftParams);
            RelativeLayout.LayoutParams rightParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,phoneUtils.get720WScale(140));
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParams.rightMargin=phoneUtils.get720WScale(25);
            taskRecord_rl1.setLayoutParams(rightParams);
            RelativeLayout.LayoutParams leftParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,phoneUtils.get720WScale(140));
            leftParams.addRule(RelativeLayout.RIGHT_OF,R.id.taskRecord_icon);
            leftParams.addRule(RelativeLayout.LEFT_OF,R.id.taskRecord_rl1);

            leftParams.leftMargin=phoneUtils.get720WScale(22);
            taskRecord_rl0.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams nameParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin=phoneUtils.get720WScale(20);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            taskRecord_name.setLayoutParams(nameParams);
            // setTextSize takes sp by default, so each scaled pixel size is converted with px2sp
            // before use.
            taskRecord_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));;
            RelativeLayout.LayoutParams dataParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dataParams.addRule(RelativeLayout.BELOW,R.id.taskRecord_name);
            taskRecord_data.setLayoutParams(dataParams);
            taskRecord_data.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));;


            RelativeLayout.LayoutParams verifyParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            verifyParams.bottomMargin=phoneUtils.get720WScale(20);
            verifyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            taskRecord_verify.setLayoutParams(verifyParams);
            taskRecord_verify.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));;

            // Price, check button and description keep their XML layout params, which must be
            // RelativeLayout params for these casts. The params are edited in place. Because the
            // holder is built before the row is first laid out, the new sizes apply without a
            // setLayoutParams call.
            RelativeLayout.LayoutParams priceParams= (RelativeLayout.LayoutParams) taskRecord_price.getLayoutParams();
            priceParams.topMargin= BossApplication.getPhoneUtils().get720WScale(33);
            priceParams.width=BossApplication.getPhoneUtils().get720WScale(123);
            priceParams.height=BossApplication.getPhoneUtils().get720WScale(42);
            taskRecord_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));;

            RelativeLayout.LayoutParams checkParams= (RelativeLayout.LayoutParams) taskRecord_btncheck.getLayoutParams();
            checkParams.topMargin= BossApplication.getPhoneUtils().get720WScale(33);
            checkParams.width=BossApplication.getPhoneUtils().get720WScale(123);
            checkParams.height=BossApplication.getPhoneUtils().get720WScale(42);
            taskRecord_btncheck.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));;

            // The description is pinned to the bottom with the same scaled bottom margin as the
            // verify line. The price and check button share one top margin and size, and each of
            // the two switch branches in bind shows only one of them.
            RelativeLayout.LayoutParams describe_Params= (RelativeLayout.LayoutParams) taskRecord_describe.getLayoutParams();
            describe_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            describe_Params.bottomMargin= BossApplication.getPhoneUtils().get720WScale(20);
            describe_Params.width=BossApplication.getPhoneUtils().get720WScale(123);
            describe_Params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            taskRecord_describe.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));;
        }
    }
}
