/*
 * Shows one reward task's detail page, loaded into a WebView, with a single bottom button that
 * moves the user through applying, downloading, installing and opening the task's app. The
 * button's label text is the state: onClick reads the label to choose the action. Most UI changes
 * go through the main Handler as message codes, and download callbacks and net-time lookups post
 * back into it. Static fields keep a pending task commit across instances: the receiver stores it,
 * onResume sends it after a delay, and onDestroy re-arms it if the delayed send never ran.
 * Countdowns use TimeCount, and timeEnd decides what happens when one runs out.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyTTTaskStatesActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.OnLineTaskUtils;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.TranslateAnimationUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.ListenDownloadService;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.tt.task.Interaction.NetDataInteraction;
import com.obvelia.tt.task.monitor.TaskMonitorService;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.io.File;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Besides the activity role, it is the TimeCount listener (timeEnd) and the commit callback for
 * TaskMonitorService, which clears the pending commit on success or failure.
 */
public class MyTTTaskDetailsActivity extends TopBaseActivity implements
        View.OnClickListener, TimeCount.ClockListener_My, TaskMonitorService.CommitCallBack {

    private LinearLayout ll_web_cpa;
    private WebView webview;
    private TextView tv_download;
    /**
     * Static, so a commit request stored by the receiver survives into a new instance of this
     * activity; onResume consumes it and resets it to false.
     */
    private static boolean canCommit = false;
    /**
     * True while taskCommitRunable is posted but has not run yet; onDestroy uses it to set
     * canCommit again, so the next instance retries the commit.
     */
    private boolean commitPosted = false;
    private TTTask ttTask;
    private String typeTask;
    private ProgressBar progressBarWebViewLoader;
    private RelativeLayout web_container;
    private boolean registerReceiver = false;
    private Received_BR receivedUser = new Received_BR();
    private TTTaskUILogic ttTaskUILogic;
    private boolean isCommitSuccess = false;
    /**
     * Broadcast and task taken from the commit intent and passed to
     * TaskMonitorService.CommitToNet; static for the same cross-instance handoff as canCommit, and
     * cleared by clearCommitTask.
     */
    private static Broadcast currentBroadcast = null;
    private static TTTask mTTTtTask = null;
    private PhoneUtils mPhoneUtils;
    private static final int WAHT_CHECKED_ERROR = 10001;
    private static final int WAHT_CHECKED_SUCCESS = 10002;
    private static final int WHAT_DOWNLOAD_COMPLETE = 10003;
    private static final int WHAT_DOWNLOAD_FAILED = 10004;
    private static final int WHAT_DOWNLOADING = 10005;
    /**
     * Boolean from the commit intent's "extraCommit" extra, passed unchanged to CommitToNet.
     */
    private static boolean extraCommit;
    private Broadcast broadcast;
    private DialogManager dialogManager;
    private TimeCount showtime;
    private LinearLayout llbottomShowtime;
    public static final String ACTION_BC_FINISH_SELF = "action.bc.finish.self_task_activity";
    private RelativeLayout my_kuaisu_layout;
    private ImageView my_kuaisu_bg;
    private TextView my_kuaisu_number;

    // 倒计时获取网络时间
    private Date nowtime;
    /**
     * Both come from the net-time lookup in message 20000 and are compared in 20001; they stay
     * null until that callback has run.
     */
    private Date expireDate;
    private String from;
    private MyTaskQualityjson taskQualityLoader;
    /**
     * Set before the apply request is sent, so a second tap on "申请任务" shows a status toast and
     * does not send another request.
     */
    private boolean CommitSuccess = false;
    private SimpleDateFormat sdf;
    Date date;
    /**
     * Time-of-day values for the start countdown, filled by message 20002 and compared in 20003.
     */
    private Date jinowtime;
    private Date jistarttime;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity, and every view update below runs there, even when it is posted from a
     * download callback or a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("kaige", ">>>>>" + msg.what);
            switch (msg.what) {
                // Sent by the background file check when a downloaded file is incomplete; that
                // check has already deleted the file, so the label goes back to download.
                case WAHT_CHECKED_ERROR:
                    if (tv_download != null) {
                        tv_download.setText(getString(R.string.lockmanger_down));
                    }
                    break;
                // Sent after a finished DownloadManager file was moved to the main download path,
                // so the app can now be installed.
                case WAHT_CHECKED_SUCCESS:
                    if (tv_download != null) {
                        tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    }
                    break;
                case WHAT_DOWNLOAD_COMPLETE:
                    tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    setTextViewDownloadNomalColor();
                    break;
                // Each failure switches between the two download paths, so the next retry uses the
                // other one; e.g. it starts as true (DownloadManager), the first failure makes it
                // false, and tapping the failure label then calls downloadBySecond.
                case WHAT_DOWNLOAD_FAILED:
                    setTextViewDownloadNomalColor();
                    tv_download.setText(getString(R.string.lockmanger_downfail));
                    if (isDownloadByDownloadManager) {
                        isDownloadByDownloadManager = false;
                    } else {
                        isDownloadByDownloadManager = true;
                    }
                    break;
                // msg.obj holds the percentage, already limited to 0..100 by onDownloading.
                case WHAT_DOWNLOADING:
                    int progress = (Integer) msg.obj;
                    setTextViewDownloadColor();
                    tv_download.setText("下载" + progress + "%");
                    updateProgress(progress);
                    break;
                // Shows the warning that the task was not used for long enough in one go; the
                // number of minutes is hintTimeout in seconds divided by 60 with integer division,
                // e.g. "300" gives 5 and "90" gives 1. A non-numeric hintTimeout makes parseInt
                // throw here.
                case 5000:
                    try {
                        broadcast = GsonUtils.loadAs(
                                ttTask.getCurrMonitorBc(),
                                Broadcast.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without a monitored broadcast there is nothing to report, so the dialog is
                    // skipped and the stored flag is left as it is.
                    if (broadcast == null) {
                        break;
                    }
                    YmengLogUtils.lead_window_show(
                            MyTTTaskDetailsActivity.this,
                            ttTask.getName(), "首次体验");
                    showdialog("报告老板！本次任务未连续体验"
                                    + Integer.parseInt(broadcast
                                    .getHintTimeout())
                                    / 60
                                    + "分钟，原因可能如下：\n体验过程中（退出了应用、下拉了状态栏、打开了其它应用、手机暗屏了或者网络不稳定）\n请按照要求重新体验，以便获取奖励\n如果您刚开始体验一个新任务弹出此弹框，是因为您上一次体验时意外关闭了老板锁屏，关闭弹框即可",
                            ttTask, typeTask);
                    // The flag that requested this dialog is removed, so onResume does not show it
                    // again.
                    BossApplication.getProcessDataSPOperator()
                            .delValueByKey("show_ttdialog_task");
                    break;
                case 5001:
                    if (dialogManager != null) {
                        dialogManager.dismiss();
                    }
                    break;
                // An expiry of -1 means there is no time limit, which mytask sets for
                // "additionalTask", so the countdown is hidden and no network time is fetched.
                case 20000:
                    if (ttTask != null
                            && ttTask.getQualifyExpireAt() == -1L) {
                        showtime.setVisibility(View.GONE);
                    } else {
                        new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                            @Override
                            public void gettime(Date time) {
                                sdf = new SimpleDateFormat("HH:mm:ss");
                                // The expiry is stored in seconds and Date needs milliseconds,
                                // e.g. 3600 becomes 3,600,000 ms after the epoch.
                                expireDate = new Date(
                                        ttTask.getQualifyExpireAt() * 1000L);
                                nowtime = time;
                                // The result goes back through the handler, so the view changes in
                                // 20001 run on the handler's thread whichever thread the callback
                                // runs on.
                                handler.sendEmptyMessage(20001);
                            }
                        });
                    }
                    break;
                case 20001:
                    // Compares the server time with the expiry: once it has passed, the button is
                    // greyed out, labelled as ended and disabled; otherwise TimeCount counts down
                    // to the expiry and later calls timeEnd.
                    if (nowtime.getTime() > expireDate.getTime()) {
                        llbottomShowtime
                                .setBackgroundResource(R.color.moren);
                        tv_download.setText("已结束");
                        showtime.setVisibility(View.GONE);
                        llbottomShowtime.setEnabled(false);
                    } else {
                        showtime.setVisibility(View.VISIBLE);

                        showtime.setTimeText("限时完成");
                        showtime.setTimes(expireDate, nowtime);
                    }
                    break;
                // Start countdown for "abouttobegin" tasks, using network time instead of the
                // device clock.
                case 20002:
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            if (ttTask != null) {
                                date = DateUtils.ConverStringDateToDatess(ttTask.getStartTime());
                                try {
                                    sdf = new SimpleDateFormat(
                                            "HH:mm:ss");
                                    // Both times are formatted to "HH:mm:ss" and parsed back,
                                    // which drops the date, so only the time of day is compared.
                                    // For example, a start of 09:00:00 and a current time of
                                    // 10:00:00 counts as started even if the start date is a later
                                    // day.
                                    String snowtime = sdf.format(time);
                                    String endtime = sdf.format(date);
                                    jistarttime = sdf.parse(endtime);
                                    jinowtime = sdf.parse(snowtime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Sent even when parsing threw, in which case 20003 sees whatever
                                // values the two fields held before.
                                handler.sendEmptyMessage(20003);
                            }
                        }
                    });
                    break;
                case 20003:
                    // Once the time of day has passed the start time, the apply button is enabled;
                    // before that, TimeCount counts down and the button stays disabled until
                    // timeEnd enables it.
                    if (jinowtime.getTime() > jistarttime.getTime()) {
                        llbottomShowtime
                                .setBackgroundResource(R.drawable.newhign_task_download_bottombtn);
                        tv_download.setText("申请任务");
                        llbottomShowtime.setEnabled(true);
                        showtime.setVisibility(View.GONE);
                    } else {
                        showtime.setVisibility(View.VISIBLE);
                        showtime.setTimeText("倒计时");
                        showtime.setTimes(jistarttime, jinowtime);
                        llbottomShowtime.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Id of a DownloadManager download in progress, or -1 when there is none; onDestroy hands a
     * live id to ListenDownloadService.
     */
    private long downloadId = -1L;
    private LinearLayout layoutAd;
    private boolean isCanDownload = false;
    private ProgressBar download_progressBar;
    /**
     * Sends the commit stored in the static fields through TaskMonitorService, with this activity
     * as callback, so onSuccess or onFailed clears the stored state.
     */
    private Runnable taskCommitRunable = new Runnable() {
        @Override
        public void run() {
            commitPosted = false;
            BossApplication.showToast("重新提交任务");
            TaskMonitorService.CommitToNet(MyTTTaskDetailsActivity.this,
                    extraCommit, currentBroadcast, mTTTtTask,
                    MyTTTaskDetailsActivity.this);
        }
    };

    /**
     * Builds the content view and sets it up; the intent extras are already read because onCreate
     * reads them before calling super.onCreate.
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layout_tt_task_details, null);
        mPhoneUtils = BossApplication.getPhoneUtils();
        ttTaskUILogic = TTTaskUILogic.getInstance(this);
        findViews(v);
        initViews();
        initview();
        // mytask may post getStatusRunnable, which uses downloadManagerOperator; this is fine
        // because the post runs only after this method returns and the operator is assigned below.
        mytask();
        llbottomShowtime.setOnClickListener(this);
        downloadManagerOperator = DownloadManagerOperator
                .getInstance(MyTTTaskDetailsActivity.this);
        return v;
    }

    /**
     * Becomes true after a successful apply, after which onResume can show "open" for online
     * tasks.
     */
    private boolean showonetime = false;
    private boolean isqingqiuzhuangtai = false;

    /**
     * Sets the first button state from typeTask: "myTaskOpenType" and "additionalTask" are
     * already-applied tasks and go straight to the download state, and any other type is set by
     * taskType1. A null or empty typeTask leaves the button as laid out.
     */
    private void mytask() {
        if (!TextUtils.isEmpty(typeTask)) {
            if (typeTask.equals("myTaskOpenType")) {
                handler.sendEmptyMessage(20000);
                tv_download.setText("下 载");
                handler.post(getStatusRunnable);

            } else if (typeTask.equals("additionalTask")) {
                // Marks the task as having no expiry, so message 20000 hides the countdown.
                ttTask.setQualifyExpireAt(-1L);
                handler.sendEmptyMessage(20000);
                tv_download.setText("下 载");
                handler.post(getStatusRunnable);
            } else if (!showonetime) {
                if (ttTask.getTaskType1().equals(
                        "currentcanbedone")) {
                    llbottomShowtime
                            .setBackgroundResource(R.drawable.newhign_task_download_bottombtn);
                    tv_download.setText("申请任务");
                    llbottomShowtime.setEnabled(true);
                    showtime.setVisibility(View.GONE);
                } else if (ttTask.getTaskType1().equals(
                        "abouttobegin")) {
                    llbottomShowtime
                            .setBackgroundResource(R.color.moren);
                    tv_download.setText("即将开始");
                    handler.sendEmptyMessage(20002);
                } else if (ttTask.getTaskType1().equals(
                        "hasended")) {
                    llbottomShowtime
                            .setBackgroundResource(R.color.moren);
                    tv_download.setText("已结束");
                    showtime.setVisibility(View.GONE);
                    llbottomShowtime.setEnabled(false);
                }
            }
        }
    }

    /**
     * Places the floating shortcut in the bottom-right corner, with a small count badge in its
     * top-right corner; all sizes and margins go through get720WScale.
     */
    private void initview() {
        my_kuaisu_number
                .setTextSize(BossApplication.getScaleTextSize(25));
        my_kuaisu_layout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams my_kuai_layout = (RelativeLayout.LayoutParams) my_kuaisu_layout
                .getLayoutParams();
        my_kuai_layout.width = BossApplication.getPhoneUtils()
                .get720WScale(125);
        my_kuai_layout.height = BossApplication.getPhoneUtils()
                .get720WScale(125);
        my_kuai_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        my_kuai_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        my_kuai_layout.setMargins(0, 0, BossApplication.getPhoneUtils()
                .get720WScale(32), BossApplication.getPhoneUtils()
                .get720WScale(168));
        RelativeLayout.LayoutParams my_kuai_number = (RelativeLayout.LayoutParams) my_kuaisu_number
                .getLayoutParams();
        my_kuai_number.width = BossApplication.getPhoneUtils()
                .get720WScale(34);
        my_kuai_number.height = BossApplication.getPhoneUtils()
                .get720WScale(34);
        my_kuai_number.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        my_kuai_number.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        my_kuaisu_number.setBackgroundResource(R.drawable.my_xuanfuchuang_number);
        my_kuai_number.setMargins(0, BossApplication.getPhoneUtils()
                .get720WScale(4), BossApplication.getPhoneUtils()
                .get720WScale(15), 0);
        RelativeLayout.LayoutParams my_iv = (RelativeLayout.LayoutParams) my_kuaisu_bg
                .getLayoutParams();
        my_iv.width = BossApplication.getPhoneUtils().get720WScale(117);
        my_iv.height = BossApplication.getPhoneUtils().get720WScale(117);
        my_iv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        my_iv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        my_kuaisu_bg
                .setBackgroundResource(R.drawable.my_kuasu_xunfuchuang);

        // The shortcut opens the task-state screen and closes this one, so the user does not come
        // back to a stale detail page.
        my_kuaisu_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YmengLogUtils.myfast_click(
                        MyTTTaskDetailsActivity.this, "taskinformation");
                ActivityUtils.startActivity(MyTTTaskDetailsActivity.this,
                        MyTTTaskStatesActivity.class);
                finish();
            }
        });
    }

    /**
     * All later setup depends on these lookups, so this runs first in setChildView; it also
     * registers this activity as the countdown listener.
     */
    private void findViews(View v) {
        ll_web_cpa = (LinearLayout) v.findViewById(R.id.ll_web_cpa);
        webview = (WebView) v.findViewById(R.id.webview);
        progressBarWebViewLoader = (ProgressBar) v
                .findViewById(R.id.progressBar_webview_loader);
        download_progressBar=(ProgressBar) v
                .findViewById(R.id.download_progressBar);
        web_container = (RelativeLayout) v
                .findViewById(R.id.rl_client_content);
        tv_download = (TextView) v.findViewById(R.id.btn_download);
        showtime = (TimeCount) v.findViewById(R.id.btn_showtime);
        llbottomShowtime = (LinearLayout) v
                .findViewById(R.id.ll_bottomShowtime);
        layoutAd = (LinearLayout) v.findViewById(R.id.layoutAd_cpa);
        showtime.setClockListener_My(this);
        my_kuaisu_layout = (RelativeLayout) v
                .findViewById(R.id.my_kuaisu_layout);
        my_kuaisu_bg = (ImageView) v.findViewById(R.id.my_kuaisu_bg);
        my_kuaisu_number = (TextView) v.findViewById(R.id.my_kuaisu_number);
    }

    @Override
    public String setTitle() {
        return "快速任务";
    }

    /**
     * Loads the WebView, pins the bottom bar to the parent's bottom with a scaled height of 110,
     * and requests a banner ad for the "ad_divert_xiaotian" slot. Show and click events are
     * reported to analytics.
     */
    public void initViews() {

        InitWebviewAtr();

        RelativeLayout.LayoutParams ll_params_cpa = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                BossApplication.get720WScale(110));
        ll_params_cpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ll_web_cpa.setLayoutParams(ll_params_cpa);
        tv_download.setTextSize(BossApplication.getScaleTextSize(30));
        showtime
                .setTextSize(BossApplication.getScaleTextSize(25));
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, 4, 0, 3);
        tv_download.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_download.setLayoutParams(tvParams);

        setTextViewDownloadNomalColor();

        new ADRateUtils().showAdView(this, layoutAd, null,
                "ad_divert_xiaotian", new AdListener() {
                    @Override
                    public void onAdReceive(String adId, String type) {
                        // 友盟统计show
                        YmengLogUtils.uad_cpa_show(
                                MyTTTaskDetailsActivity.this, adId, type);
                    }

                    @Override
                    public void onAdFailed(String adId, String type,
                                           String error) {
                    }

                    @Override
                    public void onAdClick(String adId, String type) {
                        // 友盟统计click
                        YmengLogUtils.uad_cpa_click(
                                MyTTTaskDetailsActivity.this, adId, type);
                    }

                    @Override
                    public void onAdClose(String adId, String type) {
                    }
                });

    }

    /**
     * Calls a public static method by reflection, matching parameter types to the runtime classes
     * of args. Every element must be non-null, and a method declared with a supertype or primitive
     * parameter will not be found, because getMethod needs the exact classes.
     */
    public Object invokeStaticMethod(String class_name, String method_name,
                                     Object[] args) throws Exception {
        Class ownerClass = Class.forName(class_name);

        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        Method method = ownerClass.getMethod(method_name, argsClass);

        return method.invoke(null, args);
    }

    /**
     * Hides the ad area, fills it, and shows it again after 2 seconds. Touching the page hides the
     * ad straight away, and lifting the finger brings it back through showAdRunable.
     */
    private void setAdView() {

        layoutAd.setVisibility(View.INVISIBLE);

        if ("wandoujia".contains("baidu")) {
            try {
                Class ownerClass = Class
                        .forName("com.obvelia.ad.TP_BaiduAdUtil");

                Class[] argsClass = new Class[]{Activity.class,
                        ViewGroup.class};

                Method method = ownerClass.getMethod("showBDBannerAd",
                        argsClass);

                method.invoke(null, this, layoutAd);

            } catch (Exception e) {
            }
        } else {
            new ADRateUtils().showAdView(this, layoutAd, null,
                    "ad_divert_xiaotian", new AdListener() {
                        @Override
                        public void onAdReceive(String adId, String type) {
                            // 友盟统计show
                            YmengLogUtils.uad_cpa_show(
                                    MyTTTaskDetailsActivity.this, adId,
                                    type);
                        }

                        @Override
                        public void onAdFailed(String adId, String type,
                                               String error) {
                        }

                        @Override
                        public void onAdClick(String adId, String type) {
                            // 友盟统计click
                            YmengLogUtils.uad_cpa_click(
                                    MyTTTaskDetailsActivity.this, adId,
                                    type);
                        }

                        @Override
                        public void onAdClose(String adId, String type) {
                        }
                    });
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutAd.setVisibility(View.VISIBLE);
            }
        }, 2000);

        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (handler != null) {
                            // Removes a pending re-show, so quick repeated touches keep the ad
                            // hidden instead of letting an earlier lift bring it back.
                            handler.removeCallbacks(showAdRunable);
                        }
                        if (layoutAd != null
                                && layoutAd.getVisibility() == View.VISIBLE) {
                            if (Build.VERSION.SDK_INT > 11) {
                                layoutAd.animate().alpha(0).setDuration(1)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(
                                                    Animator animation) {
                                                layoutAd.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                layoutAd.setVisibility(View.GONE);
                            }
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        if (handler != null) {
                            handler.postDelayed(showAdRunable, 200);
                        }
                        break;
                }
                // Returning false lets the WebView still handle the touch, so scrolling and
                // tapping the page keep working.
                return false;
            }
        });
    }

    /**
     * Fades the ad in from alpha 0 to 1 over 2 seconds. Its alpha must first be reset, because
     * hiding it left alpha at 0.
     */
    Runnable showAdRunable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT > 11) {
                if (layoutAd != null) {
                    layoutAd.setAlpha(0);
                    layoutAd.setVisibility(View.VISIBLE);
                    layoutAd.animate().alpha(1).setDuration(2000)
                            .setListener(null);
                }
            } else {
                layoutAd.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Maps screen density to WebView zoom: low density gives CLOSE, medium gives MEDIUM, and high
     * or any other density gives FAR; for example 320 dpi falls to the default and gives FAR.
     */
    public WebSettings.ZoomDensity getWebviewZoomDensity() {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.FAR;
        }
        return zoomDensity;
    }

    /**
     * Needs findViews to have run, and it needs ttTask set to load a page. Without a task, only
     * the settings and client are applied.
     */
    public void InitWebviewAtr() {
        progressBarWebViewLoader.setVisibility(View.VISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setDefaultZoom(getWebviewZoomDensity());
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setCacheMode(0);
        if (ttTask != null) {
            String html_file_download_url;
            // Uses a locally saved page named by the MD5 of the task name when it exists, and
            // otherwise the task's detail URL.
            String filePath = Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HTML
                    + Md5Utils.getMD5String(ttTask.getName()) + ".html";
            if (FileUtils.isFileExists(filePath)) {
                html_file_download_url = "file://"
                        + new File(filePath).getAbsolutePath();
            } else {
                html_file_download_url = ttTask.getDetail();
            }
            webview.loadUrl(html_file_download_url);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loader is added back only if it is not already a child of web_container,
                // because adding a view that already has a parent throws.
                if (progressBarWebViewLoader.getParent() != web_container) {
                    web_container.addView(progressBarWebViewLoader);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire before the page is fully loaded, so the loader is
                // removed only when progress reports 100.
                if (view.getProgress() == 100) {
                    web_container.removeView(progressBarWebViewLoader);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

    }

    /**
     * Listens for the finish-self action, the commit action and connectivity changes. On Android
     * 13 and later the receiver is registered as not exported, so other apps cannot deliver these
     * actions. The flag keeps it from being registered twice.
     */
    public void register() {
        if (!registerReceiver) {
            IntentFilter user_activity_intentfilter = new IntentFilter();
            user_activity_intentfilter.addAction(ACTION_BC_FINISH_SELF);
            user_activity_intentfilter
                    .addAction("com.evvalio.unlock.boss.commit_ttask_action");
            user_activity_intentfilter
                    .addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receivedUser, user_activity_intentfilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receivedUser, user_activity_intentfilter);
            }
            registerReceiver = true;
        }
    }

    /**
     * Checked by flag, because unregistering a receiver that is not registered throws.
     */
    public void unregister() {
        if (registerReceiver) {
            unregisterReceiver(receivedUser);
            registerReceiver = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, because the base class builds the content through
        // setChildView, which needs ttTask and typeTask.
        if (getIntent().hasExtra("task")) {
            ttTask = (TTTask) getIntent().getSerializableExtra("task");
        }
        if (getIntent().hasExtra("type")) {
            typeTask = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        super.onCreate(savedInstanceState);
        register();
        // Logs the detail-page view only when the task has both an id and a name.
        if (ttTask != null && ttTask.getId() != null
                && ttTask.getName() != null) {
            NetDataInteraction.getInstance().RecordLog(this, "detail",
                    ttTask.getId(), ttTask.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An installed app for an additional task switches the button to "open". This check and
        // the next one need ttTask and typeTask to be non-null.
        if (mPhoneUtils.isExistsAppByPkgName(ttTask
                .getPkg()) && typeTask.equals("additionalTask")) {
            llbottomShowtime.setVisibility(View.VISIBLE);
            llbottomShowtime
                    .setBackgroundResource(R.drawable.newhign_task_download_bottombtn);
            tv_download.setText(getString(R.string.lockmanger_open));
        }
        if (showonetime
                && mPhoneUtils.isExistsAppByPkgName(ttTask
                .getPkg()) && typeTask.equals("onlineTask")) {
            llbottomShowtime.setVisibility(View.VISIBLE);
            llbottomShowtime
                    .setBackgroundResource(R.drawable.newhign_task_download_bottombtn);
            tv_download.setText(getString(R.string.lockmanger_open));
        }
        // Uses a commit that the receiver stored, possibly in an earlier instance. The in-details
        // broadcast goes out first, and the actual commit is delayed 1 second. commitPosted lets
        // onDestroy re-arm it if the activity closes first.
        if (canCommit) {
            canCommit = false;
            sendBroadcast(new Intent("com.evvalio.unlock.boss.commit_ttask_in_details"));
            handler.postDelayed(taskCommitRunable, 1 * 1000);
            commitPosted = true;
        }
        // Only after a real pause: coming back to this page stops the task monitor service.
        if (isOnPause) {
            isOnPause = false;
            try {
                TaskScheduling.getInstance(this).stopTaskMonitorService();
            } catch (Exception e) {
            }
        }
        my_kuaisu_number.setText(""
                + OnLineTaskUtils.getQualifyLeftChance());
        // Reads the process-wide flags 100 ms after resuming. A "dismiss" flag clears both keys
        // and closes the dialog, and because it runs first it also stops the "istop" check below
        // from showing the dialog in the same pass. Missing keys read as "false" and match neither
        // value.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (BossApplication
                        .getProcessDataSPOperator()
                        .getValueByKey("show_ttdialog_dismiss", "false")
                        .equals("dismiss")) {
                    BossApplication.getProcessDataSPOperator()
                            .delValueByKey("show_ttdialog_dismiss");
                    BossApplication.getProcessDataSPOperator()
                            .delValueByKey("show_ttdialog_task");
                    handler.sendEmptyMessage(5001);
                }
                if (BossApplication
                        .getProcessDataSPOperator()
                        .getValueByKey("show_ttdialog_task", "false")
                        .equals("istop")) {
                    handler.sendEmptyMessageDelayed(5000, 1000);
                }
            }
        }, 100);
    }

    boolean isOnPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    /**
     * Releases download state. A DownloadManager download still running is handed to
     * ListenDownloadService, so its completion is still handled after this page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister();
        if (ttTaskUILogic != null) {
            ttTaskUILogic.recycleDownloadData();
            if (ttTask != null) {
                ttTaskUILogic.exitDownloadBySecond(ttTask);
            }
            if (downloadId > -1) {
                Intent intent = new Intent(MyTTTaskDetailsActivity.this,
                        ListenDownloadService.class);
                intent.putExtra("downloadId", downloadId);
                startService(intent);
            }
        }
        // Removes every pending runnable and message that would touch this activity's views. If a
        // commit was posted but had not run, canCommit is set again so the next instance retries
        // it.
        if (handler != null) {
            handler.removeCallbacks(getStatusRunnable);
            handler.removeCallbacks(showAdRunable);
            handler.removeMessages(5000);
            handler.removeCallbacks(taskCommitRunable);
            if (commitPosted) {
                canCommit = true;
            }
        }
        try {
            TaskScheduling.getInstance(this).stopTaskMonitorService();
        } catch (Exception e) {

        }
        TP_SANLIULINGUtil.getInstance().delebanner();
        TP_DIANKAIUtil.getInstance().deleDk();
    }

    /**
     * The label text acts as the state: each label leads to its own action, and taps while a
     * download is in progress ("downing") do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottomShowtime:
                if (progressBarWebViewLoader != null
                        && progressBarWebViewLoader.getVisibility() == View.VISIBLE) {
                    progressBarWebViewLoader.setVisibility(View.INVISIBLE);
                }
                String txt = tv_download.getText().toString();
                if (txt.equals("申请任务")) {
                    YmengLogUtils.fast_apply_click(
                            MyTTTaskDetailsActivity.this, from,
                            ttTask.getName());
                    // The callback's parameter is also called ttTask and hides the field, so
                    // inside it every ttTask is the server's reply, not the task this page was
                    // opened with.
                    if (!CommitSuccess) {
                        taskQualityLoader = new MyTaskQualityjson(
                                MyTTTaskDetailsActivity.this,
                                new MyTaskQualityjson.MyCallBackInterface() {

                                    @Override
                                    public void callBackFunction(TTTask ttTask) {
                                        if (!TextUtils.isEmpty(ttTask.getState())) {
                                            if (ttTask.getState().equals("Ok")) {
                                                YmengLogUtils
                                                        .fast_applysuccess_click(
                                                                MyTTTaskDetailsActivity.this,
                                                                from,
                                                                ttTask.getName());
                                                // After a successful apply, the button animates into
                                                // the shortcut badge, the expiry countdown starts,
                                                // and getStatusRunnable sets the real download
                                                // label.
                                                showonetime = true;
                                                try {
                                                    TranslateAnimationUtils
                                                            .getInstance(
                                                                    MyTTTaskDetailsActivity.this)
                                                            .setAnim(
                                                                    tv_download,
                                                                    my_kuaisu_bg,
                                                                    my_kuaisu_number);
                                                    handler.sendEmptyMessage(
                                                            20000);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                tv_download.setText("下 载");
                                                handler.post(getStatusRunnable);
                                            } else if (ttTask.getState()
                                                    .equals("UserLimitReached")) {
                                                Toast.makeText(
                                                        MyTTTaskDetailsActivity.this,
                                                        "申请已达上限,同时只能申请三个任务",
                                                        Toast.LENGTH_SHORT).show();
                                            } else if (ttTask.getState()
                                                    .equals("AlreadyQualified")) {
                                                Toast.makeText(
                                                                MyTTTaskDetailsActivity.this,
                                                                "该任务已申请成功，去我的快速完成吧",
                                                                Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (ttTask.getState()
                                                    .equals("TaskLimitReached")) {
                                                Toast.makeText(
                                                                MyTTTaskDetailsActivity.this,
                                                                "该任务已被申请完，快去试试别的任务吧",
                                                                Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (ttTask.getState()
                                                    .equals("TaskExpired")) {
                                                Toast.makeText(
                                                                MyTTTaskDetailsActivity.this,
                                                                "该任务已下架,试试别的任务吧",
                                                                Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (ttTask.getState()
                                                    .equals("TaskNotStart")) {
                                                Toast.makeText(
                                                                MyTTTaskDetailsActivity.this,
                                                                "任务还没有开始试试别的任务吧",
                                                                Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }
                                });
                        // The request goes out only when the task has both an id and a tid;
                        // CommitSuccess is set just before, so repeated taps go to the status
                        // branch.
                        if (ttTask != null
                                && !TextUtils.isEmpty(ttTask.getId())
                                && !TextUtils.isEmpty(ttTask.getTid())) {
                            CommitSuccess = true;
                            taskQualityLoader.getTaskList(ttTask);
                        }
                    } else {
                        // A repeated tap: reports the field task's state if it has one. An empty
                        // state means no answer has arrived yet, so it shows "please wait".
                        if (ttTask != null
                                && !TextUtils.isEmpty(ttTask.getState())) {
                            if (ttTask.getState().equals("UserLimitReached")) {
                                Toast.makeText(MyTTTaskDetailsActivity.this,
                                        "申请已达上限,同时只能申请三个任务", Toast.LENGTH_SHORT).show();
                            } else if (ttTask.getState().equals(
                                    "AlreadyQualified")) {
                                Toast.makeText(MyTTTaskDetailsActivity.this,
                                        "该任务已申请成功，去我的快速完成吧", Toast.LENGTH_SHORT).show();
                            } else if (ttTask.getState().equals(
                                    "TaskLimitReached")) {
                                Toast.makeText(MyTTTaskDetailsActivity.this,
                                        "该任务已被申请完，快去试试别的任务吧", Toast.LENGTH_SHORT).show();
                            } else if (ttTask.getState()
                                    .equals("TaskExpired")) {
                                Toast.makeText(MyTTTaskDetailsActivity.this,
                                        "该任务已下架,试试别的任务吧", Toast.LENGTH_SHORT).show();
                            } else if (ttTask.getState().equals(
                                    "TaskNotStart")) {
                                Toast.makeText(MyTTTaskDetailsActivity.this,
                                        "任务还没有开始试试别的任务吧", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MyTTTaskDetailsActivity.this, "正在申请，请稍等...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (txt.equals(getString(R.string.lockmanger_open))) {
                    ttTaskUILogic.openAPP(ttTask, typeTask);
                } else if (txt.equals(getString(R.string.lockmanger_anzhuang))) {
                    ttTaskUILogic.InstallAPP(typeTask, ttTask);
                } else if (txt.equals(getString(R.string.lockmanger_down))) {
                    tv_download.setText(getString(R.string.lockmanger_downing));
                    if (!ttTaskUILogic.isSDFreeDownload(MyTTTaskDetailsActivity.this,
                            ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_downfail));
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(this).printf(
                                    "log_file_model_task",
                                    "下载失败",
                                    "失败原因",
                                    LogType.ERROR,
                                    "reason: SD卡空间不足"
                            );
                        }
                        return;
                    }
                    // The DownloadManager path returns an id that is kept for monitoring and for
                    // the onDestroy handoff; the second path returns none.
                    if (isDownloadByDownloadManager) {
                        downloadId = ttTaskUILogic
                                .TTTaskDownload(ttTask, downloadListener);
                    } else {
                        ttTaskUILogic.downloadBySecond(ttTask,
                                downloadListener);
                    }
                    YmengLogUtils
                            .cpa_download_start(MyTTTaskDetailsActivity.this);
                    if (typeTask.equals("limitedTask")) {
                        BossApplication
                                .showToast("请及时完成限量任务,长时间不完成或导致任务过期");
                    }
                    NetDataInteraction.getInstance().RecordLog(
                            MyTTTaskDetailsActivity.this, "detaildown",
                            ttTask.getId(), ttTask.getName());
                } else if (txt.equals(getString(R.string.lockmanger_continue_down))) {
                    tv_download.setText(getString(R.string.lockmanger_downing));
                    if (!ttTaskUILogic.isSDFreeDownload(MyTTTaskDetailsActivity.this,
                            ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_downfail));
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(this).printf(
                                    "log_file_model_task",
                                    "下载失败",
                                    "失败原因",
                                    LogType.ERROR,
                                    "reason: SD卡空间不足"
                            );
                        }
                        return;
                    }
                    ttTaskUILogic.downloadBySecond(ttTask, downloadListener);
                } else if (txt.equals(getString(R.string.lockmanger_downfail))) {
                    tv_download.setText(getString(R.string.lockmanger_downing));
                    if (!ttTaskUILogic.isSDFreeDownload(MyTTTaskDetailsActivity.this,
                            ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_downfail));
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(this).printf(
                                    "log_file_model_task",
                                    "下载失败",
                                    "失败原因",
                                    LogType.ERROR,
                                    "reason: SD卡空间不足"
                            );
                        }
                        return;
                    }
                    if (isDownloadByDownloadManager) {
                        downloadId = ttTaskUILogic
                                .TTTaskDownload(ttTask, downloadListener);
                    } else {
                        ttTaskUILogic.downloadBySecond(ttTask, downloadListener);
                    }
                } else if (txt.equals(getString(R.string.lockmanger_downing))) {
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        clearCommitTask();
    }

    @Override
    public void onFailed(String errorMsg) {
        clearCommitTask();
    }

    /**
     * Drops the stored commit in both outcomes, so neither onResume nor a new instance sends it
     * again.
     */
    private void clearCommitTask() {
        canCommit = false;
        currentBroadcast = null;
        mTTTtTask = null;
    }

    class Received_BR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_BC_FINISH_SELF)) {
                MyTTTaskDetailsActivity.this.finish();
            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (!NetUtils.getInstance(MyTTTaskDetailsActivity.this).hasNetWork()) {
                    if (ttTaskUILogic != null && ttTask != null
                            && ttTaskUILogic.exitDownloadBySecond(ttTask)) {
                        if (tv_download != null) {
                            BossApplication.showToast(getString(R.string.lockmanger_net_close));
                            tv_download.setText(getString(R.string.lockmanger_continue_down));
                        }
                    }
                }
            } else if (action.equals("com.evvalio.unlock.boss.commit_ttask_action")) {
                extraCommit = intent.getBooleanExtra("extraCommit", false);
                currentBroadcast = (Broadcast) intent
                        .getSerializableExtra("currentBroadcast");
                mTTTtTask = (TTTask) intent.getSerializableExtra("mTTTtTask");
                canCommit = true;
            }
        }

    }

    @Override
    public void tenTime(String date, String time, String runTimes) {
    }

    /**
     * Called by TimeCount when a countdown runs out. If the label is "即将开始", the start time has
     * arrived, so applying is enabled; for any other label the expiry countdown has ended, so the
     * page closes.
     */
    @Override
    public void timeEnd() {
        if (tv_download.getText().equals("即将开始")) {
            llbottomShowtime
                    .setBackgroundResource(R.drawable.task_ps_button_lockscreen_cpa_bottombtn);
            tv_download.setText("申请任务");
            llbottomShowtime.setEnabled(true);
            showtime.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private DownloadManagerOperator downloadManagerOperator;
    /**
     * Chooses the download path for new downloads and retries: true uses the DownloadManager-based
     * TTTaskDownload, false uses downloadBySecond. Each failure flips it.
     */
    private boolean isDownloadByDownloadManager = true;

    private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {

        @Override
        public void onReady(DownloadInfo info) {
        }

        @Override
        public void onDownloading(DownloadInfo info, int size,
                                  int countSize) {
            // Converts bytes to a whole percentage, e.g. 512 of 2048 gives 0.25 and so 25. With
            // countSize 0 the division gives NaN or Infinity, which the int cast and the clamp
            // turn into a value in 0..100.
            float perent = (float) size / countSize;
            int count = (int) (100 * (perent));
            if (count < 0) {
                count = 0;
            } else if (count > 100) {
                count = 100;
            }
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(
                        WHAT_DOWNLOADING, count));
            }

        }

        @Override
        public void onPause(DownloadInfo info) {
        }

        @Override
        public void onComplete(DownloadInfo info, String file) {
            if (handler != null) {
                handler.sendMessage(handler
                        .obtainMessage(WHAT_DOWNLOAD_COMPLETE));
            }
            // Starts installation right away; the id is reset so onDestroy does not hand a
            // finished download to the service.
            ttTaskUILogic.InstallAPP(ttTask, file, typeTask);
            downloadId = -1L;
        }

        @Override
        public void onFailed(DownloadInfo info, String reason) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOAD_FAILED));
            }
            // Reset so onDestroy does not hand a failed download to the service.
            downloadId = -1L;
            YmengLogUtils.cpa_download_error(MyTTTaskDetailsActivity.this);
            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance(MyTTTaskDetailsActivity.this).printf(
                        "log_file_model_task",
                        "下载失败",
                        "失败原因",
                        LogType.ERROR,
                        "reason: " + reason
                );
            }
        }
    };

    /**
     * Sets the label from what exists on the device, checked in order: installed app gives open, a
     * downloaded file gives install, a live DownloadManager entry gives downloading with
     * monitoring, a partial second-path download gives continue, and anything else gives download.
     */
    Runnable getStatusRunnable = new Runnable() {

        @Override
        public void run() {
            if (tv_download != null) {
                if (BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask
                        .getPkg())) {
                    tv_download.setText(getString(R.string.lockmanger_open));
                } else if (ttTaskUILogic.isExistsinFile(ttTask)) {
                    tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    // The completeness check runs on a worker thread and only with a network
                    // connection. An incomplete file is deleted, and WAHT_CHECKED_ERROR switches
                    // the label back to download.
                    if (NetUtils.getInstance(MyTTTaskDetailsActivity.this).hasNetWork()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (!ttTaskUILogic
                                        .ifCompleteFile(ttTask)) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(WAHT_CHECKED_ERROR);
                                    }
                                    File file = ttTaskUILogic.getFile(ttTask);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }).start();
                    }
                } else {
                    DownloadInfo downloadInfo = downloadManagerOperator
                            .getDownloadingInfoByUrl(ttTask
                                    .getDownload());
                    if (downloadInfo != null) {
                        tv_download.setText(getString(R.string.lockmanger_downing));
                        downloadId = downloadInfo.get_id();
                        downloadManagerOperator.monitorDownloadStatus(
                                MyTTTaskDetailsActivity.this, downloadInfo.get_id(), downloadListener);
                    } else if (ttTaskUILogic
                            .isDownloadingBySecond(ttTask)) {
                        tv_download
                                .setText(getString(R.string.lockmanger_continue_down));
                    } else {
                        tv_download.setText(getString(R.string.lockmanger_down));
                        // A finished DownloadManager file is renamed into the main download
                        // location, and the label then becomes install. If the file is complete
                        // but missing or cannot be renamed, it is deleted.
                        if (ttTaskUILogic.isExistsinFileOfDownloadedManager(ttTask)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ttTaskUILogic != null &&
                                            ttTaskUILogic.ifCompleteFileOfDownloadManager(ttTask)) {
                                        File oldfile = ttTaskUILogic.getFileOfDownloadManager(ttTask);
                                        if (oldfile.exists()
                                                && oldfile.renameTo(ttTaskUILogic.getFile(ttTask))) {
                                            if (handler != null) {
                                                handler.sendEmptyMessage(WAHT_CHECKED_SUCCESS);
                                            }
                                        } else {
                                            oldfile.delete();
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                }
            }
        }
    };

    /**
     * The flag makes each background change happen once per state change: this clears the
     * background when progress starts, and the normal-color method below restores it.
     */
    public void setTextViewDownloadColor() {
        if (isCanDownload) {
            isCanDownload = false;
            llbottomShowtime.setBackgroundColor(Color.TRANSPARENT);
        }
    }



    /**
     * Restores the button background and resets the progress bar to 0; it runs at setup and again
     * when a download completes or fails.
     */
    public void setTextViewDownloadNomalColor() {
        if (!isCanDownload) {
            isCanDownload = true;
            llbottomShowtime
                    .setBackgroundResource(R.drawable.newhign_task_download_bottombtn);
            download_progressBar.setProgress(0);
        }
    }
    public void updateProgress(int progress) {
        if (download_progressBar != null) {
            download_progressBar.setProgress(progress);
        }
    }
    /**
     * The extra keys "task", "type" and "from" must match the ones onCreate reads.
     */
    public static void startDetailActivity(Activity context, TTTask ttTask,
                                           String typeTask, String fromActivity) {
        Intent detailIntent = new Intent(context,
                MyTTTaskDetailsActivity.class);
        detailIntent.putExtra("task", ttTask);
        detailIntent.putExtra("type", typeTask);
        detailIntent.putExtra("from", fromActivity);
        ActivityUtils.startActivity(context, detailIntent);
    }
    // 弹出dialog
    public void showdialog(String dialoghient, final TTTask tTask,
                           final String type) {
        // The right button opens the task's app with the type given here. Its analytics event uses
        // the field task's name, while openAPP gets the passed tTask. Any exception while building
        // or showing the dialog is swallowed, so the page carries on without it.
        try {
            dialogManager = new DialogManager(
                    this,
                    1,
                    new DialogManager.setOnButtonClick() {

                        @Override
                        public void onRightButtonClick(DialogManager dialog) {
                            dialog.dismiss();
                            YmengLogUtils.lead_window_click(
                                    MyTTTaskDetailsActivity.this,
                                    ttTask.getName(), "首次安装");
                            TTTaskUILogic.getInstance(
                                    MyTTTaskDetailsActivity.this).openAPP(tTask,
                                    type);

                        }

                        @Override
                        public void onLeftButtonClick(DialogManager dialog) {
                            dialog.dismiss();

                        }

                        @Override
                        public void onImageViewClick(DialogManager dialog) {
                        }

                        @Override
                        public void onCenterButtonClick(DialogManager dialog) {
                        }

                    }).setToastRes("获取奖励失败提醒", dialoghient)
                    .setOneButtonRes(R.drawable.newitem_botton_bg_selector,
                            "重新体验");
            dialogManager.showDialog();
        } catch (Exception e) {
        }
    }
}
