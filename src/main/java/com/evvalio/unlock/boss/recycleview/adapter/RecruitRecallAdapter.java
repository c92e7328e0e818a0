/*
 * Shows recall entries in a RecyclerView, one row each with a name, an income figure, a count and
 * a status label whose text, colour, background and clickability follow the entry's status code.
 * Tapping a label whose entry has status 0 opens a two-button dialog. Confirming it switches the
 * label to the recalling look, opens a QQ chat with the entry's QQ number, and posts the entry's
 * id to "/awakeSlave/save/slaveStatus" through the application's network operator. The server's
 * reply is only logged.
 */
package com.evvalio.unlock.boss.recycleview.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.tt.task.obj.RecruitRecallBean;

import java.util.List;

import org.json.JSONObject;

public class RecruitRecallAdapter extends RecyclerView.Adapter<RecruitRecallAdapter.MyViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports no rows and onBindViewHolder leaves the row unfilled.
     */
    private List<RecruitRecallBean> list;

    public RecruitRecallAdapter(Context context,List<RecruitRecallBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the row view is returned unattached and RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recruitrecallitem,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if(list!=null){
            final RecruitRecallBean recall=list.get(position);
            // The nickname is preferred; when it is null the login name is shown instead, turned
            // into text by concatenating it with an empty string.
            if(recall.getNickname()!=null){
                holder.tv_name.setText(recall.getNickname());
            }else{
                holder.tv_name.setText(""+recall.getLoginName());
            }
            // Multiplying by 1.0 forces floating-point division, so a total income of 2500 shows
            // as "2.5" and 3000 shows as "3.0".
            holder.tv_money.setText(""+(recall.getTotalIncome()*1.0/1000.00));
            holder.tv_number.setText(""+recall.getSlaveNum());
            // Codes: 0 awaiting recall (red, with background, clickable), 1 working, 2 recalling,
            // 3 cannot recall. Each case sets every label property because holders are recycled
            // and must not keep the previous entry's look. Any other code leaves the label as the
            // last bind drew it.
            switch(recall.getStatus()){
                case 0:
                    holder.tv_state.setText("待召回");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.home_red));
                    holder.tv_state.setBackgroundResource(R.drawable.recruite_bg);
                    holder.tv_state.setClickable(true);
                    break;
                case 1:
                    holder.tv_state.setText("干活中");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.dark_grey));
                    holder.tv_state.setBackgroundResource(R.color.transparent);
                    holder.tv_state.setClickable(false);

                    break;
                case 2:
                    holder.tv_state.setText("召回中");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.dark_grey));
                    holder.tv_state.setBackgroundResource(R.color.transparent);
                    holder.tv_state.setClickable(false);

                    break;
                case 3:
                    holder.tv_state.setText("无法召回");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.dark_grey));
                    holder.tv_state.setClickable(false);
                    holder.tv_state.setBackgroundResource(R.color.transparent);
                    break;
            }


            // A new listener is attached on every bind and replaces the old one, so a recycled
            // label always acts on the entry it currently shows.
            initlistener(holder.tv_state,recall);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 :list.size();
    }


    /**
     * Looks up the four TextViews once and scales their sizes and spacing through BossApplication
     * helpers, so this work runs per holder rather than per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_number;
        public TextView tv_state;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_name.setTextSize(BossApplication.getScaleTextSize(28));
            tv_name.setPadding(BossApplication.get720WScale(5),BossApplication.get720WScale(10),BossApplication.get720WScale(5),BossApplication.get720WScale(10));
            tv_money.setTextSize(BossApplication.getScaleTextSize(28));
            tv_money.setPadding(BossApplication.get720WScale(5),BossApplication.get720WScale(10),BossApplication.get720WScale(5),BossApplication.get720WScale(10));
            tv_state.setTextSize(BossApplication.getScaleTextSize(28));
            tv_state.setPadding(BossApplication.get720WScale(10),BossApplication.get720WScale(10),BossApplication.get720WScale(10),BossApplication.get720WScale(10));
            tv_number.setTextSize(BossApplication.getScaleTextSize(28));
            tv_number.setPadding(BossApplication.get720WScale(5),BossApplication.get720WScale(10),BossApplication.get720WScale(5),BossApplication.get720WScale(10));
            // The cast requires each TextView's parent in the row layout to be a LinearLayout;
            // otherwise the holder constructor throws ClassCastException.
            LinearLayout.LayoutParams tvnameparams= (LinearLayout.LayoutParams) tv_name.getLayoutParams();
            tvnameparams.width=BossApplication.get720WScale(180);
            tvnameparams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            tvnameparams.setMargins(BossApplication.get720WScale(15),BossApplication.get720WScale(15),BossApplication.get720WScale(15),BossApplication.get720WScale(15));
            LinearLayout.LayoutParams tvmparams= (LinearLayout.LayoutParams) tv_money.getLayoutParams();
            tvmparams.width=BossApplication.get720WScale(180);
            tvmparams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            tvmparams.setMargins(BossApplication.get720WScale(15),BossApplication.get720WScale(15),BossApplication.get720WScale(15),BossApplication.get720WScale(15));

            LinearLayout.LayoutParams tvnumparams= (LinearLayout.LayoutParams) tv_number.getLayoutParams();
            tvnumparams.width=BossApplication.get720WScale(180);
            tvnumparams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            tvnumparams.setMargins(BossApplication.get720WScale(15),BossApplication.get720WScale(15),BossApplication.get720WScale(15),BossApplication.get720WScale(15));

            LinearLayout.LayoutParams tvsparams= (LinearLayout.LayoutParams) tv_state.getLayoutParams();
            tvsparams.width=BossApplication.get720WScale(180);
            tvsparams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            // The status label gets wider side margins (35 rather than 15) than the other three
            // columns.
            tvsparams.setMargins(BossApplication.get720WScale(35),BossApplication.get720WScale(15),BossApplication.get720WScale(35),BossApplication.get720WScale(15));
        }
    }
    /**
     * Wires the label's click to the recall dialog for one entry; the handler reads the entry's
     * status when clicked, not when bound.
     */
    private void initlistener(final TextView tv_state, final RecruitRecallBean recall) {
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 0 opens the dialog, and a label already showing the cannot-recall
                // text is also excluded. This check is what gates the dialog.
                if(recall.getStatus()==0&&!tv_state.getText().equals("无法召回")){
                    new DialogManager(context,2,new DialogManager.setOnButtonClick(){

                        @Override
                        public void onLeftButtonClick(DialogManager dialog) {
                            // "Later" only closes the dialog and leaves the label unchanged.
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightButtonClick(DialogManager  dialog) {
                            try{
                                // Only the label changes here; the entry's status stays 0, so a
                                // later bind of this row draws it as awaiting recall again.
                                tv_state.setText("召回中");
                                tv_state.setTextColor(context.getResources().getColor(R.color.dark_grey));
                                tv_state.setBackgroundResource(R.color.transparent);
                                tv_state.setClickable(false);
                                String url="mqqwpa://im/chat?chat_type=wpa&uin="+recall.getQq()+"&version=1&src_type=web&web_src=oicqzone.com";
                                // If no installed app handles this URI, startActivity throws, the
                                // catch below shows a toast asking the user to check that QQ is
                                // installed, and the status request below is never sent.
                                context.startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(url)));

                                // Sent only after the chat activity has started, as an encrypted
                                // POST; the request body is built lazily in onCreate.
                                BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/awakeSlave/save/slaveStatus",
                                        new BossNetOperator.HttpResponseCallback() {
                                            @Override
                                            public JSONObject onCreate() {

                                                // The body carries just the entry's id, formatted by
                                                // ParamsUtils.
                                                return ParamsUtils.getInstance(context).pramsNormall2(recall.getId());
                                            }
                                            @Override
                                            public void onSuccess(String jsonData) {
                                                // Success is only logged; the row and the list are
                                                // not updated from the reply.
                                                Log.e("llllssss", ">>>>" + jsonData);

                                            }

                                            @Override
                                            public void onFailure(String error) {


                                                // Failure is only logged too, so the label keeps
                                                // showing recalling even though the server was not
                                                // updated.
                                                Log.e("llllssss", ">>>>" + error);

                                            }
                                        });

                            }catch(Exception e){
                                e.printStackTrace();
                                BossApplication.showToast("请检查手机是否安卓qq");
                            }
                            // Placed after the try/catch, so the dialog closes whether the chat
                            // launch succeeded or failed.
                            dialog.dismiss();
                        }

                        // Unused in this two-button dialog.
                        @Override
                        public void onCenterButtonClick(DialogManager dialog) {

                        }

                        @Override
                        public void onImageViewClick(DialogManager dialog) {

                        }
                    }).setTwoButtonRes(R.drawable.store_dialog_selector,"稍后再去",R.drawable.store_dialog_selector,"立即召回").setToastRes("温馨提示","报告老板，您要先添加好友才能召回,否则消息发不出去哦~").setLeftTextColor(R.color.black).setRightTextColor(R.color.black).showDialog();
                }
            }
        });

    }

}
