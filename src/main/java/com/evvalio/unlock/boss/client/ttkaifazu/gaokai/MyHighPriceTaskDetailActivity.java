package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;

/**
 * Detail screen of a high-price task. A task the user already holds (TASK_QUALIFIED, or opened
 * from "my high-price tasks" / after a submit) goes straight to download/open and commit through
 * MyHignPickDownloadUtils; any other task first shows "申请任务", which applies through
 * MyHighPriceAcquireData (/task/qualify) and goes on when the state is Ok or AlreadyQualified.
 * Extras: highPriceTaskData, myHighTaskOpenType, from.
 */
public class MyHighPriceTaskDetailActivity extends TopBaseActivity {

    public static final String EXTRA_TASK = "highPriceTaskData";
    public static final String EXTRA_OPEN_TYPE = "myHighTaskOpenType";
    public static final String APPLY = "申请任务";

    private HighPriceTaskData taskData;
    private String openType;
    private TextView tv_download;
    private ProgressBar download_progressBar;
    private LinearLayout btn_commit_hign;
    private MyHignPickDownloadUtils downloadUtils;
    private boolean applying = false;

    public static void startHighPriceDetailActivity(Activity activity, HighPriceTaskData data, String openType, String from) {
        Intent intent = new Intent(activity, MyHighPriceTaskDetailActivity.class);
        intent.putExtra(EXTRA_TASK, data);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        intent.putExtra("from", from);
        ActivityUtils.startActivity(activity, intent);
    }

    public static void startHighPriceDetailActivity(Activity activity, HighPriceTaskData data) {
        startHighPriceDetailActivity(activity, data, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        taskData = (HighPriceTaskData) getIntent().getSerializableExtra(EXTRA_TASK);
        openType = getIntent().getStringExtra(EXTRA_OPEN_TYPE);
        super.onCreate(savedInstanceState);
        if (taskData == null) {
            finish();
            return;
        }
        if (isQualified()) {
            startTask();
        } else {
            tv_download.setText(APPLY);
            tv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apply();
                }
            });
            btn_commit_hign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BossApplication.showToast("申请任务后方可提交任务");
                }
            });
        }
    }

    @Override
    public String setTitle() {
        return taskData != null && taskData.getName() != null ? taskData.getName() : "任务详情";
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_my_high_price_task_detail, null);
        tv_download = (TextView) view.findViewById(R.id.tv_download);
        download_progressBar = (ProgressBar) view.findViewById(R.id.download_progressBar);
        btn_commit_hign = (LinearLayout) view.findViewById(R.id.btn_commit_hign);
        if (taskData != null) {
            ((TextView) view.findViewById(R.id.tv_hp_detail_name)).setText(taskData.getName());
            ((TextView) view.findViewById(R.id.tv_hp_detail_price)).setText("+" + AvailLogic.formatYuanAvailThree(taskData.getPrice()));
            ((TextView) view.findViewById(R.id.tv_hp_detail_descr)).setText(taskData.getDescr());
            if (!TextUtils.isEmpty(taskData.getDetail())) {
                ((WebView) view.findViewById(R.id.wv_hp_detail)).loadUrl(taskData.getDetail());
            }
        }
        return view;
    }

    /** Held already: TASK_QUALIFIED, or opened from the user's own list or after a submit. */
    boolean isQualified() {
        return "TASK_QUALIFIED".equals(taskData.getTaskStatus()) || "myHighTaskOpenType".equals(openType)
                || "myHighTaskTiJiao".equals(openType);
    }

    private void apply() {
        if (applying) {
            BossApplication.showToast("正在申请，请稍等...");
            return;
        }
        applying = true;
        new MyHighPriceAcquireData(this, new MyHighPriceAcquireData.MyHighCallBackInterface() {
            @Override
            public void callBackFunction(HighPriceTaskData data) {
                applying = false;
                String state = data.getState();
                if ("Ok".equals(state) || "AlreadyQualified".equals(state)) {
                    data.setTaskStatus("TASK_QUALIFIED");
                    startTask();
                } else {
                    BossApplication.showToast(stateMessage(state));
                }
            }
        }).getTaskList(taskData);
    }

    static String stateMessage(String state) {
        if ("UserLimitReached".equals(state)) {
            return "申请已达上限,同时只能申请三个任务";
        } else if ("TaskLimitReached".equals(state)) {
            return "该任务已被申请完，快去试试别的任务吧";
        } else if ("TaskExpired".equals(state)) {
            return "该任务已下架,试试别的任务吧";
        } else if ("TaskNotStart".equals(state)) {
            return "任务还没有开始试试别的任务吧";
        }
        return "申请失败，请稍后再试";
    }

    private void startTask() {
        tv_download.setOnClickListener(null);
        downloadUtils = MyHignPickDownloadUtils.getInstance(download_progressBar, taskData, tv_download, btn_commit_hign, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadUtils != null) {
            downloadUtils.removeDownload();
        }
    }
}
