/*
 * Shows why a high-price task submission failed. It reads a TaskLog from the intent, shows the
 * review message and the non-picture form fields, and computes a review deadline from the upload
 * date. It then downloads the submitted pictures as a zip. The handler collects the png files from
 * the extracted folder and updatePictures adds one photo row for each. Each row sits beside the
 * matching sample image from the TaskLog, and tapping either image opens
 * HighPriceFailurePicShowActivity. Both the "知道了" button and the back control finish the screen
 * through ActivityUtils.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.model.highPrice.HighPriceOperator;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.HighPriceFailurePicShowActivity;
import com.evvalio.unlock.boss.client.ui.views.InputHighPricePhoto;
import com.evvalio.unlock.boss.client.ui.views.ItemDefeatHighPriceTask;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HighPriceFailureCheckActivity extends TopBaseActivity {
    private TaskLog taskLog;
    private Button button;
    private LinearLayout input_from;
    TextView duiba_order_tv4;
    TextView duiba_order_btn1;
    TextView duiba_order_tv5;
    TextView duiba_order_allege;
    TextView allegeLastTime;
    private String type;
    private RelativeLayout highPriceAuditin;
    private TextView shibaiwarning, hp_audit_message;
    private RelativeLayout auditTime;
    private RelativeLayout auditInformation;
    private List<String> picturePaths;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs only when the intent has a non-null "taskLog" extra, and
        // setShowBack(false) is set just before it. picturePaths is created only after
        // super.onCreate returns.
        if (getIntent().hasExtra("taskLog")) {
            taskLog = (TaskLog) getIntent().getSerializableExtra("taskLog");
            type = getIntent().getStringExtra("type");
            if (taskLog != null) {
                setShowBack(false);
                super.onCreate(savedInstanceState);
                picturePaths = new ArrayList<>();
            }
        }
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_highprice_auditfail_layout,null);
        initview(view);
        return view;
    }

    private void initview(View view ) {
             shibaiwarning=(TextView) view.findViewById(R.id.shibai);
             shibaiwarning.setTextSize(getPhoneUtils().getScaleTextSize(30));
             hp_audit_message=(TextView) view.findViewById(R.id.hp_audit_message);
             input_from=(LinearLayout) view.findViewById(R.id.input_from);
             hp_audit_message.setTextSize(getPhoneUtils().getScaleTextSize(30));
             // The message text is limited to a width of 400 through get720WScale and set
             // right-aligned with zero margins.
             LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                     BossApplication.get720WScale(400),LinearLayout.LayoutParams.WRAP_CONTENT);
             messageParams.setMargins(0,0,0,0);
             messageParams.gravity=Gravity.RIGHT;
             hp_audit_message.setLayoutParams(messageParams);
        button=(Button) view.findViewById(R.id.hp_audit_bt);
             /*highPriceAuditin*/
             highPriceAuditin=(RelativeLayout)view.findViewById(R.id.HighPriceAuditin);
             auditInformation=(RelativeLayout)view.findViewById(R.id.HighPriceAuditinformation);
             auditTime=(RelativeLayout)view.findViewById(R.id.HighPriceAudittime);
             duiba_order_tv4=(TextView)view.findViewById(R.id.duiba_order_tv4);
             duiba_order_btn1=(TextView)view.findViewById(R.id.duiba_order_btn1);
             duiba_order_tv5=(TextView)view.findViewById(R.id.duiba_order_tv5);
             /*allege information*/
             duiba_order_allege=(TextView)view.findViewById(R.id.duiba_order_allege);
             allegeLastTime=(TextView)view.findViewById(R.id.allegeLastTime);
             shibaiwarning.setPadding(BossApplication.get720WScale(15), 0, 0, 0);
             //未审核头的字体size
             int btSize = BossApplication.getPhoneUtils().getScaleTextSize(22);
             int btSize1 = BossApplication.getPhoneUtils().getScaleTextSize(18);
             duiba_order_tv4.setTextSize(btSize);
             duiba_order_btn1.setTextSize(btSize1);
             duiba_order_tv5.setTextSize(btSize);
             duiba_order_allege.setTextSize(btSize);
             allegeLastTime.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(18));

             duiba_order_btn1.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // The click is logged with the task name before the chat URI is opened.
                     YmengLogUtils.highPriceDetailFailClick(HighPriceFailureCheckActivity.this,taskLog.getDataName(),"qq");

                     try {
                         String url = "mqqwpa://im/chat?chat_type=wpa&uin=1234567890";//uin是发送过去的qq号码
                         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                     }catch (Exception e){
                         e.printStackTrace();
                         BossApplication.showToast("请安装最新版QQ", Toast.LENGTH_SHORT);
                     }
                 }
             });

             //取得审核开始时间，时间戳
             long applyTasksAllege=DateUtils.ConverStringDataToLong(taskLog.getUploadDate());
             TimeUtils.getDateForCurrent();
             //上传日期是周几
             String week = TimeUtils.getChangeWeekFormat(new Date(applyTasksAllege));
             if(String.valueOf(applyTasksAllege)!=null&&!String.valueOf(applyTasksAllege).equals("")){
                 if(!DateUtils.ConverLongToStringDate(applyTasksAllege).equals(1990)&&!DateUtils.ConverLongToStringDate(applyTasksAllege).equals(1978)){
                     if(!DateUtils.ConverLongToStringDate(applyTasksAllege).equals(2012)&&!DateUtils.ConverLongToStringDate(applyTasksAllege).equals(1985)&&!DateUtils.ConverLongToStringDate(applyTasksAllege).equals(1985)){
                         // An upload on Thursday or Friday gets 345600000 ms, which is 4 days,
                         // added. Any other weekday gets 172800000 ms, which is 2 days. For
                         // example, an upload on a Monday at 10:00 gives a deadline of Wednesday
                         // at 10:00.
                         if(week.equals("星期四")||week.equals("星期五")){
                             //星期四五，审核时间为上传时间+4天
                             applyTasksAllege=applyTasksAllege+345600000;
                         }else{
                             //两天后开奖
                             applyTasksAllege=applyTasksAllege+172800000;
                         }
                     }else{
                         applyTasksAllege=applyTasksAllege+345600000;
                     }

                 }else{
                     // In this branch the offset is 777600000 ms, which is 9 days.
                     applyTasksAllege=applyTasksAllege+777600000;
                 }
             }
             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
             allegeLastTime.setText(sdf.format(applyTasksAllege));
             // Once the computed deadline has passed, the "under review" block is hidden.
             // allegeLastTime still shows the formatted deadline.
             if(applyTasksAllege<System.currentTimeMillis()){
                 highPriceAuditin.setVisibility(View.GONE);
             }
             LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                     getPhoneUtils().get720WScale(381), getPhoneUtils().get720WScale(94));
             buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
             buttonParams.topMargin = getPhoneUtils().get720WScale(80);
             buttonParams.bottomMargin = getPhoneUtils().get720WScale(30);
             button.setLayoutParams(buttonParams);
             button.setTextSize(getPhoneUtils().getScaleTextSize(35));
             button.setText("知道了");

        // Falls back to a fixed notice when the data or its message is missing or empty.
        if(taskLog.getData()!=null&&!TextUtils.isEmpty(taskLog.getData().getMessage())){
            hp_audit_message.setText(taskLog.getData().getMessage());
        }else {
            hp_audit_message.setText("截图不符合要求，请上传正确截图");
        }
        // Each form entry whose key contains "picture" is skipped, since pictures come from the
        // zip instead. Every other entry becomes a label/value row, in the map's own iteration
        // order.
        if(taskLog!=null&&taskLog.getData()!=null&&taskLog.getData().getForm()!=null){
            Iterator tit = taskLog.getData().getForm().entrySet().iterator();
            while (tit.hasNext()) {
                Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) tit.next();
                if(!e.getKey().toString().contains("picture")){
                    ItemDefeatHighPriceTask itemDefeatHighPriceTask = new ItemDefeatHighPriceTask(this);
                    itemDefeatHighPriceTask.setLable(e.getKey().toString());
                    itemDefeatHighPriceTask.setValue(e.getValue().toString());
                    input_from.addView(itemDefeatHighPriceTask);
                }
            }
        }
        if(taskLog.getData()!=null&&!TextUtils.isEmpty(taskLog.getData().getZip())){
            // The file name passed is the part of the zip URL after its last '/'. For example,
            // ".../a/b/shot.zip" gives "shot.zip".
            HighPriceOperator.getInstance().doDownloadZip(HighPriceFailureCheckActivity.this, handler, taskLog.getData().getZip(),
                    taskLog.getData().getZip().substring(taskLog.getData().getZip().lastIndexOf("/") + 1));
            // When called here, picturePaths holds only what the handler has already added. The handler
            // calls this again after extraction.
            updatePictures();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YmengLogUtils.highPriceDetailFailClick(HighPriceFailureCheckActivity.this,taskLog.getDataName(),"知道了");
                ActivityUtils.finishActivity(HighPriceFailureCheckActivity.this);
            }
        });
        setShowBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(HighPriceFailureCheckActivity.this);
            }
        });
    }

    @Override
    public String setTitle() {
        // The title is the task's data name, so a missing taskLog would fail here.
        return taskLog.getDataName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Message 0 carries the extracted folder path in obj. Only files whose names contain "png" are
     * collected. The loading dialog is dismissed even when the path is not an existing folder.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    File file = new File(msg.obj.toString());
                    if(file.exists()&&file.isDirectory()){
                        //收集解压目录中的png图片
                        File [] fils=file.listFiles();
                        for (File f:fils){
                            if(f.getName().contains("png")){
                                picturePaths.add(f.getPath());
                            }
                        }
                    }
                    AnyscHttpLoadingShow.dismissLoadingDialog();
                    updatePictures();
                    break;
                default:break;
            }
        }
    };
    private void updatePictures() {
        // Adds a row for every collected path on each call. It does nothing while the list is null
        // or empty.
        if(taskLog!=null&&picturePaths!=null&&picturePaths.size()!=0){
            for (int i=0;i<picturePaths.size();i++){
                final InputHighPricePhoto inputHighPricePhoto=new InputHighPricePhoto(HighPriceFailureCheckActivity.this);
                inputHighPricePhoto.setIv_defelt(picturePaths.get(i));
                // Only the first row keeps its label and name; later rows hide them.
                if(i>0){
                    inputHighPricePhoto.setlabel_gone();
                    inputHighPricePhoto.setname_gone();
                }
                // A sample image is shown only when picSamples has a non-empty entry at this
                // index. For example, with 3 pictures and 2 samples, the third row has no sample.
                if(taskLog.getPicSamples() != null && taskLog.getPicSamples().length>i && !TextUtils.isEmpty(taskLog.getPicSamples()[i])){
                    inputHighPricePhoto.setiv_success(taskLog.getPicSamples()[i]);
                }
                input_from.addView(inputHighPricePhoto);
                if(inputHighPricePhoto.getIv_defelt(i)!=null){
                    // The loop index is copied to a final local so the click listener can capture
                    // it; the listener reads picturePaths at that index when tapped.
                    final int finalI = i;
                    inputHighPricePhoto.getIv_defelt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HighPriceFailureCheckActivity.this, HighPriceFailurePicShowActivity.class);
                            intent.putExtra("image", picturePaths.get(finalI));
                            startActivity(intent);
                        }
                    });
                }
                if(inputHighPricePhoto.getIv_success(i)!=null&&taskLog.getPicSamples()!=null&&taskLog.getPicSamples().length>i){
                    final int finalI1 = i;
                    inputHighPricePhoto.getIv_success(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HighPriceFailureCheckActivity.this, HighPriceFailurePicShowActivity.class);
                            // The sample is passed under "image_success" while the submitted
                            // picture uses "image", so the viewer can tell the two apart.
                            intent.putExtra("image_success", taskLog.getPicSamples()[finalI1]);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

}
