/*
 * Shows why a submitted high-price task was rejected: the audit message, the submitted form values
 * and the pictures from the task's zip archive, each paired with a sample image where one exists.
 * The task data arrives as a serialized intent extra, and initview lays out the screen and starts
 * the zip download. On a message with what 0, handler collects PNG files from the reported
 * directory before updatePictures appends photo views. The main button finishes this screen and
 * opens the edit screen with the same data, while back navigation first reopens the detail screen
 * when the type extra is "detail".
 */
package com.evvalio.unlock.boss.client.ui.activities.highprice;

import android.content.Intent;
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

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.model.highPrice.HighPriceOperator;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataFormInput;
import com.evvalio.unlock.boss.client.ui.views.InputHighPricePhoto;
import com.evvalio.unlock.boss.client.ui.views.ItemDefeatHighPriceTask;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HighPriceAuditFailureActivity extends TopBaseActivity {
    View view;
    private RelativeLayout auditTime;
    private RelativeLayout auditInformation;
    private RelativeLayout highPriceAuditin;
    private TextView shibaiwarning;
    TextView duiba_order_tv4;
    TextView duiba_order_btn1;
    TextView duiba_order_tv5;
    TextView duiba_order_allege;
    TextView allegeLastTime;
    private HighPriceTaskData highPriceTaskData;
    private TextView hp_audit_message;
    private LinearLayout input_from;
    /**
     * Filled only by handler from the downloaded directory; created in onCreate, so it stays null
     * if the task extra is missing or null.
     */
    private List<String> picturePaths;
    /**
     * Value of the "type" extra; "detail" makes both back paths reopen the task detail screen
     * first.
     */
    private String type;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs only when the extra exists and deserializes to a non-null task;
        // setShowBack(false) is called ahead of it.
        if (getIntent().hasExtra("highPriceTaskData")) {
            highPriceTaskData = (HighPriceTaskData) getIntent().getSerializableExtra("highPriceTaskData");
            type = getIntent().getStringExtra("type");
            if (highPriceTaskData != null) {
                setShowBack(false);
                super.onCreate(savedInstanceState);
                picturePaths = new ArrayList<>();

            }
        }
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.activity_highprice_auditfail_layout, null);
        initview();
        return view;
    }

    private void initview() {
        shibaiwarning = (TextView) view.findViewById(R.id.shibai);
        // Sizes on this screen are passed through the scaling helpers rather than used as raw
        // values.
        shibaiwarning.setTextSize(getPhoneUtils().getScaleTextSize(30));
        hp_audit_message = (TextView) view.findViewById(R.id.hp_audit_message);
        input_from = (LinearLayout) view.findViewById(R.id.input_from);
        hp_audit_message.setTextSize(getPhoneUtils().getScaleTextSize(30));
        // Fixed scaled width from 400, content height, aligned right with no margins.
        LinearLayout.LayoutParams auditParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(400), LinearLayout.LayoutParams.WRAP_CONTENT);
        auditParams.setMargins(0, 0, 0, 0);
        auditParams.gravity = Gravity.RIGHT;
        hp_audit_message.setLayoutParams(auditParams);
        button = (Button) view.findViewById(R.id.hp_audit_bt);
        highPriceAuditin = (RelativeLayout) view.findViewById(R.id.HighPriceAuditin);
        auditInformation = (RelativeLayout) view.findViewById(R.id.HighPriceAuditinformation);
        auditTime = (RelativeLayout) view.findViewById(R.id.HighPriceAudittime);
        duiba_order_tv4 = (TextView) view.findViewById(R.id.duiba_order_tv4);
        duiba_order_btn1 = (TextView) view.findViewById(R.id.duiba_order_btn1);
        duiba_order_tv5 = (TextView) view.findViewById(R.id.duiba_order_tv5);
        duiba_order_allege = (TextView) view.findViewById(R.id.duiba_order_allege);
        allegeLastTime = (TextView) view.findViewById(R.id.allegeLastTime);
        shibaiwarning.setPadding(BossApplication.get720WScale(15), 0, 0, 0);
        int size = BossApplication.getPhoneUtils().getScaleTextSize(22);
        int size1 = BossApplication.getPhoneUtils().getScaleTextSize(18);
        duiba_order_tv4.setTextSize(size);
        duiba_order_btn1.setTextSize(size1);
        duiba_order_tv5.setTextSize(size);
        duiba_order_allege.setTextSize(size);
        allegeLastTime.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(18));
        highPriceAuditin.setVisibility(View.GONE);
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(381), getPhoneUtils().get720WScale(94));
        btParams.gravity = Gravity.CENTER_HORIZONTAL;
        btParams.topMargin = getPhoneUtils().get720WScale(80);
        btParams.bottomMargin = getPhoneUtils().get720WScale(30);
        button.setLayoutParams(btParams);
        button.setTextSize(getPhoneUtils().getScaleTextSize(35));
        button.setText("知道了");
        // Falls back to a default message when the task's message is null or empty.
        if (!TextUtils.isEmpty(highPriceTaskData.getMessage())) {
            hp_audit_message.setText(highPriceTaskData.getMessage());
        } else {
            hp_audit_message.setText("截图不符合要求，请上传正确截图");
        }
        // Adds one label/value row per form input, in list order, ahead of any pictures; a null
        // anywhere in the chain skips all rows.
        if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getForm() != null && highPriceTaskData.getTaskDataConfig().getForm().getInputs() != null) {
            for (HighPriceTaskDataFormInput input : highPriceTaskData.getTaskDataConfig().getForm().getInputs()) {
                ItemDefeatHighPriceTask itemDefeatHighPriceTask = new ItemDefeatHighPriceTask(HighPriceAuditFailureActivity.this);
                itemDefeatHighPriceTask.setLable(input.getName());
                itemDefeatHighPriceTask.setValue(input.getValue());
                input_from.addView(itemDefeatHighPriceTask);
            }
        }
        // Downloads only when a zip URL is set; the file name passed along is the text after the
        // last '/', e.g. "x/y/pics.zip" gives "pics.zip", and a URL without '/' is used whole
        // because lastIndexOf returns -1.
        if (highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getForm() != null && !TextUtils.isEmpty(highPriceTaskData.getTaskDataConfig().getForm().getZip())) {
            HighPriceOperator.getInstance().doDownloadZip(HighPriceAuditFailureActivity.this, handler, highPriceTaskData.getTaskDataConfig().getForm().getZip(), highPriceTaskData.getTaskDataConfig().getForm().getZip().substring(highPriceTaskData.getTaskDataConfig().getForm().getZip().lastIndexOf("/") + 1));
            // Adds nothing while picturePaths is still empty; handler calls it again when the download
            // reports back.
            updatePictures();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen and then starts the edit screen, handing over the same task
                // data.
                Intent intent = new Intent(HighPriceAuditFailureActivity.this, EditHighPriceTaskActivity.class);
                intent.putExtra("highPriceTaskData", highPriceTaskData);
                ActivityUtils.finishActivity(HighPriceAuditFailureActivity.this);
                ActivityUtils.startActivity(HighPriceAuditFailureActivity.this, intent);
            }
        });
        setShowBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same rule as onBackPressed; keep the two in step when changing
                // navigation.
                if (type != null && type.equals("detail")) {
                    MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(HighPriceAuditFailureActivity.this, highPriceTaskData);
                }
                ActivityUtils.finishActivity(HighPriceAuditFailureActivity.this);
            }
        });


    }

    @Override
    public String setTitle() {
        return "失败原因";
    }

    @Override
    public void onBackPressed() {
        if (type != null && type.equals("detail")) {
            MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(HighPriceAuditFailureActivity.this, highPriceTaskData);
        }
        super.onBackPressed();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on that thread's looper; only what 0 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is expected to hold a path; a missing path or one that is a plain
                    // file adds no pictures but still closes the loading dialog and refreshes.
                    File file = new File(msg.obj.toString());
                    if (file.exists()) {
                        if (file.isDirectory()) {//目录
                            File[] files = file.listFiles();
                            for (File f : files) {
                                // Matches "png" anywhere in the name, not just the extension, e.g.
                                // "shot.png" and "pngfile.jpg" both pass; picture order follows
                                // listFiles, whose order is unspecified.
                                if (f.getName().contains("png")) {
                                    picturePaths.add(f.getPath());
                                }
                            }
                        }
                    }
                    AnyscHttpLoadingShow.dismissLoadingDialog();
                    // Appends a view for every path currently stored, not only the ones just
                    // added.
                    updatePictures();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns each stored path into a photo view appended to input_from. Only the first view keeps
     * its label and name, and the i-th view shows the i-th sample picture when there is one, e.g.
     * three paths and two samples leave the third without a sample.
     */
    private void updatePictures() {
        // Tolerates a null or empty picturePaths list and then adds nothing.
        if (highPriceTaskData != null && picturePaths != null && picturePaths.size() != 0) {
            for (int i = 0; i < picturePaths.size(); i++) {
                InputHighPricePhoto inputHighPricePhoto = new InputHighPricePhoto(HighPriceAuditFailureActivity.this);
                inputHighPricePhoto.setIv_defelt(picturePaths.get(i));
                if (i > 0) {
                    inputHighPricePhoto.setlabel_gone();
                    inputHighPricePhoto.setname_gone();
                }
                if (highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getSamplePicUrls() != null && highPriceTaskData.getTaskDataConfig().getSamplePicUrls().size() > i) {
                    inputHighPricePhoto.setiv_success(highPriceTaskData.getTaskDataConfig().getSamplePicUrls().get(i));
                }
                input_from.addView(inputHighPricePhoto);
            }
        }
    }
}
