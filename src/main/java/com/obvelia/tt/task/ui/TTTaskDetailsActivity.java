/*
 * Shows one task's detail page in a WebView and runs a single bottom button through download,
 * install and open states for the task's app. The button's text is the state. getStatusRunnable
 * sets the first state, onClick acts on the current text, and download callbacks post codes 10001
 * to 10005 to handler, which updates the text, background and progress bar. Received_BR is
 * registered in onCreate and removed in onDestroy; it stores commit data in static fields that
 * onResume resends a second later. Flags read from the process preferences in onResume show or
 * dismiss a reminder dialog through messages 5000 and 5001.
 */
package com.obvelia.tt.task.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.downloadmanager.ListenDownloadService;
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

import java.io.File;

/**
 * TaskMonitorService.CommitToNet is given this activity as its CommitCallBack, so both of its
 * outcomes end in clearCommitTask.
 */
public class TTTaskDetailsActivity extends TopBaseActivity implements View.OnClickListener, TaskMonitorService.CommitCallBack {

    /**
     * Broadcast action that makes Received_BR call finish() on this activity.
     */
    public static final String ACTION_BC_FINISH_SELF = "action.bc.finish.self_task_activity";
    private WebView webview;
    private TextView tv_download;
    private RelativeLayout web_container;
    private LinearLayout ll_web_cpa;
    private LinearLayout layoutAd;
    private ProgressBar progressBarWebViewLoader;
    private ProgressBar download_progressBar;
    /**
     * Guards register and unregister so each runs at most once per registration, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean registerReceiver = false;
    private Received_BR receivedUser = new Received_BR();
    private TTTaskUILogic ttTaskUILogic;
    private TTTask ttTask;
    private String typeTask;
    private PhoneUtils mPhoneUtils;
    private DialogManager dialogManager;

    private boolean isCommitSuccess = false;

    private Broadcast broadcast;

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity, and every message below updates views on that thread. Codes 5000 and 5001 drive
     * the reminder dialog; codes 10001 to 10005 are posted by the download code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5001:
                    if (dialogManager != null) {
                        dialogManager.dismiss();
                    }
                    break;
                case 5000:
                    try {
                        // If parsing throws, broadcast keeps whatever value it had before, and
                        // when that is null the dialog is skipped.
                        broadcast = GsonUtils.loadAs(ttTask.getCurrMonitorBc(), Broadcast.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (broadcast == null) {
                        break;
                    }
                    YmengLogUtils.lead_window_show(TTTaskDetailsActivity.this, ttTask.getName(), "\u9996\u6b21\u4f53\u9a8c");
                    // The hint timeout string is parsed as an int and divided by 60 with integer
                    // division, so "150" puts 2 into the message. The dialog's right button opens
                    // the task's app.
                    showdialog("\u62a5\u544a\u8001\u677f\uff01\u672c\u6b21\u4efb\u52a1\u672a\u8fde\u7eed\u4f53\u9a8c" + Integer.parseInt(broadcast.getHintTimeout()) / 60 + "\u5206\u949f\uff0c\u539f\u56e0\u53ef\u80fd\u5982\u4e0b\uff1a\n\u4f53\u9a8c\u8fc7\u7a0b\u4e2d\uff08\u9000\u51fa\u4e86\u5e94\u7528\u3001\u4e0b\u62c9\u4e86\u72b6\u6001\u680f\u3001\u6253\u5f00\u4e86\u5176\u5b83\u5e94\u7528\u3001\u624b\u673a\u6697\u5c4f\u4e86\u6216\u8005\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff09\n\u8bf7\u6309\u7167\u8981\u6c42\u91cd\u65b0\u4f53\u9a8c\uff0c\u4ee5\u4fbf\u83b7\u53d6\u5956\u52b1\n\u5982\u679c\u60a8\u521a\u5f00\u59cb\u4f53\u9a8c\u4e00\u4e2a\u65b0\u4efb\u52a1\u5f39\u51fa\u6b64\u5f39\u6846\uff0c\u662f\u56e0\u4e3a\u60a8\u4e0a\u4e00\u6b21\u4f53\u9a8c\u65f6\u610f\u5916\u5173\u95ed\u4e86\u8001\u677f\u9501\u5c4f\uff0c\u5173\u95ed\u5f39\u6846\u5373\u53ef", ttTask, typeTask);
                    // Deleting the key means a later onResume does not schedule message 5000 again
                    // until the flag is set once more.
                    BossApplication.getProcessDataSPOperator().delValueByKey("show_ttdialog_task");
                    break;

                case 10005:
                    // msg.obj is the boxed percent from downloadListener.onDownloading, already
                    // clamped to 0..100.
                    int progress = (Integer) msg.obj;
                    // Only the first progress message clears the background, because
                    // setTextViewDownloadColor flips isCanDownload to false.
                    setTextViewDownloadColor();
                    tv_download.setText(progress + "%");
                    updateProgress(progress);
                    break;

                case 10001:
                    if (tv_download != null) {
                        tv_download.setText(getString(R.string.lockmanger_down));
                    }
                    break;

                case 10002:
                    if (tv_download != null) {
                        tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    }
                    break;

                case 10003:
                    // Download complete: the button shows the install text, and the normal
                    // background and a zero progress bar come back.
                    tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    setTextViewDownloadNomalColor();
                    break;

                case 10004:
                    setTextViewDownloadNomalColor();
                    // The failure text is one of the texts onClick handles, so the next tap
                    // retries with the method chosen just below.
                    tv_download.setText(getString(R.string.lockmanger_downfail));
                    // switch to the other download method for the next attempt
                    if (isDownloadByDownloadManager) {
                        isDownloadByDownloadManager = false;
                    } else {
                        isDownloadByDownloadManager = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * -1 means no download manager job is being tracked. The value comes from TTTaskDownload or
     * from a running job found by getStatusRunnable, goes back to -1 on completion or failure, and
     * onDestroy passes any other value to ListenDownloadService.
     */
    private long downloadId = -1;
    /**
     * True while the button has its normal background. The two colour methods test and flip it, so
     * each background change happens once per transition.
     */
    private boolean isCanDownload = false;
    /**
     * Starts on the download manager path; message 10004 flips it after every reported failure.
     */
    private boolean isDownloadByDownloadManager = true;
    private DownloadManagerOperator downloadManagerOperator;

    /**
     * Clears commitPosted first, so once the resend has run onDestroy no longer re-arms canCommit.
     * It then sends the static commit data, with this activity as the callback.
     */
    private Runnable taskCommitRunable = new Runnable() {

        @Override
        public void run() {
            commitPosted = false;
            BossApplication.showToast("\u91cd\u65b0\u63d0\u4ea4\u4efb\u52a1");
            TaskMonitorService.CommitToNet(TTTaskDetailsActivity.this, extraCommit, currentBroadcast, mTTTtTask, TTTaskDetailsActivity.this);
        }
    };

    /**
     * Static so the commit data set by Received_BR outlives this instance; a later
     * TTTaskDetailsActivity reads it in onResume.
     */
    private static boolean extraCommit;
    private static Broadcast currentBroadcast = null;
    private static TTTask mTTTtTask = null;
    /**
     * Set by Received_BR, or by onDestroy when a resend was posted but never ran. Cleared in
     * onResume before posting and in clearCommitTask.
     */
    private static boolean canCommit = false;
    /**
     * Per instance: true from the moment onResume posts taskCommitRunable until the runnable
     * starts.
     */
    private boolean commitPosted = false;


    @Override
    public View setChildView(LayoutInflater inflater) {
        // mPhoneUtils must be set before initViews, which uses it to scale the bar height and text
        // size.
        View view = inflater.inflate(R.layout.layout_tt_task_details, null);
        mPhoneUtils = BossApplication.getPhoneUtils();
        ttTaskUILogic = TTTaskUILogic.getInstance(this);
        findViews(view);
        initViews();
        tv_download.setOnClickListener(this);
        downloadManagerOperator = DownloadManagerOperator.getInstance(this);
        // Posted rather than run directly, so the button state is checked after the current
        // main-thread work. onDestroy removes it if it is still pending.
        handler.post(getStatusRunnable);
        return view;
    }

    private void findViews(View view) {
        ll_web_cpa = (LinearLayout) view.findViewById(R.id.ll_web_cpa);
        webview = (WebView) view.findViewById(cn.yqzq.sharelib.R.id.webview);
        progressBarWebViewLoader = (ProgressBar) view.findViewById(R.id.progressBar_webview_loader);
        download_progressBar = (ProgressBar) view.findViewById(R.id.download_progressBar);
        web_container = (RelativeLayout) view.findViewById(R.id.rl_client_content);
        tv_download = (TextView) view.findViewById(R.id.btn_download);
        layoutAd = (LinearLayout) view.findViewById(R.id.layoutAd_cpa);
    }

    @Override
    public String setTitle() {
        return "\u5feb\u901f\u4efb\u52a1";
    }

    public void initViews() {
        InitWebviewAtr();
        // The bar's height is 80 scaled by mPhoneUtils.getWScale(480), truncated to int, and the
        // bar is pinned to the bottom of its RelativeLayout parent.
        RelativeLayout.LayoutParams llPramsCpa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (80 * mPhoneUtils.getWScale(480)));
        llPramsCpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ll_web_cpa.setLayoutParams(llPramsCpa);

        // 25 is scaled the same way and converted with px2sp, because setTextSize(float) takes
        // scaled pixels.
        tv_download.setTextSize(mPhoneUtils.px2sp(25 * mPhoneUtils.getWScale(480)));

        // On the first call isCanDownload is false, so this applies the normal background and sets
        // the flag to true.
        setTextViewDownloadNomalColor();
        // Loads an ad into layoutAd under the "ad_divert_xiaotian" key. Receive and click events
        // are reported through YmengLogUtils; failure and close are ignored.
        new ADRateUtils().showAdView(TTTaskDetailsActivity.this, layoutAd, null, "ad_divert_xiaotian", new AdListener() {

            @Override
            public void onAdReceive(String adId, String type) {
                YmengLogUtils.uad_cpa_show(TTTaskDetailsActivity.this, adId, type);
            }

            @Override
            public void onAdFailed(String adId, String type, String error) {
            }

            @Override
            public void onAdClose(String adId, String type) {
            }

            @Override
            public void onAdClick(String adId, String type) {
                YmengLogUtils.uad_cpa_click(TTTaskDetailsActivity.this, adId, type);
            }
        });
    }

    /**
     * Parameter types are taken from the runtime class of each argument, so getMethod only finds
     * methods declared with exactly those classes. A method taking int does not match an Integer
     * argument, and a null argument throws NullPointerException in the loop.
     */
    public Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class ownerClass = Class.forName(className);
        Class[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();
        }

        java.lang.reflect.Method staticMethod = ownerClass.getMethod(methodName, argsClass);

        return staticMethod.invoke(null, args);
    }

    /**
     * Maps the screen density bucket to a WebView zoom density: low gives CLOSE, medium gives
     * MEDIUM, and high or any other bucket (for example 320 dpi) gives FAR. The MEDIUM start value
     * is always overwritten by the switch.
     */
    public WebSettings.ZoomDensity getWebviewZoomDensity() {
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

        switch (screenDensity) {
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
                break;
        }

        return zoomDensity;
    }

    public void InitWebviewAtr() {
        // The loader bar is visible from the start; the WebViewClient below adds it back to
        // web_container and removes it per page.
        progressBarWebViewLoader.setVisibility(View.VISIBLE);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setDefaultZoom(getWebviewZoomDensity());
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);

        // With no task nothing is loaded, and the WebView stays empty.
        if (ttTask != null) {
            // prefer a locally downloaded copy of the detail page
            String htmlPath = Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_HTML + Md5Utils.getMD5String(ttTask.getName()) + ".html";
            String webviewLoadUrl = "";
            if (FileUtils.isFileExists(htmlPath)) {
                webviewLoadUrl = "file://" + new File(htmlPath).getAbsolutePath();
            } else {
                webviewLoadUrl = ttTask.getDetail();
            }
            webview.loadUrl(webviewLoadUrl);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The check skips addView when the bar is already in web_container, for example on
                // a second page start before the first page finished.
                if (progressBarWebViewLoader.getParent() != web_container) {
                    web_container.addView(progressBarWebViewLoader);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is removed only once the WebView reports progress 100, not on every
                // onPageFinished call.
                if (view.getProgress() == 100) {
                    web_container.removeView(progressBarWebViewLoader);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to WebViewClient's default handling of SSL errors.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

    }

    /**
     * Registers one receiver for three actions. On Android 13 (API 33) and later it is registered
     * not exported; below that, the two-argument overload is used.
     */
    public void register() {
        if (!registerReceiver) {
            IntentFilter user_activity_intentfilter = new IntentFilter();
            user_activity_intentfilter.addAction(ACTION_BC_FINISH_SELF);
            user_activity_intentfilter.addAction("com.evvalio.unlock.boss.commit_ttask_action");
            user_activity_intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receivedUser, user_activity_intentfilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receivedUser, user_activity_intentfilter);
            }
            registerReceiver = true;
        }
    }

    public void unregister() {
        if (registerReceiver) {
            unregisterReceiver(receivedUser);
            registerReceiver = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so ttTask and typeTask are set before any
        // base-class setup runs.
        if (getIntent().hasExtra("task")) {
            ttTask = (TTTask) getIntent().getSerializableExtra("task");
        }

        if (getIntent().hasExtra("type")) {
            typeTask = getIntent().getStringExtra("type");
        }

        super.onCreate(savedInstanceState);
        register();
        // ttTask is dereferenced without a null check, so callers must supply the "task" extra, as
        // startDetailActivity does.
        NetDataInteraction.getInstance().RecordLog(this, "detail", ttTask.getId(), ttTask.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default value "false" never matches, so a missing key is a no-op. This check runs
        // first and also deletes the show key, so when both flags are set the same resume
        // dismisses the dialog and does not schedule 5000.
        if (BossApplication.getProcessDataSPOperator().getValueByKey("show_ttdialog_dismiss", "false").equals("dismiss")) {
            BossApplication.getProcessDataSPOperator().delValueByKey("show_ttdialog_dismiss");

            BossApplication.getProcessDataSPOperator().delValueByKey("show_ttdialog_task");
            handler.sendEmptyMessage(5001);
        }
        if (BossApplication.getProcessDataSPOperator().getValueByKey("show_ttdialog_task", "false").equals("istop")) {
            // One second later the handler builds the dialog. onDestroy removes this message if it
            // has not been handled yet.
            handler.sendEmptyMessageDelayed(5000, 1000);
        }
        // This only switches the button to the open state; if the app is gone, the text is left as
        // it was.
        if (mPhoneUtils.isExistsAppByPkgName(ttTask.getPkg())) {
            tv_download.setVisibility(View.VISIBLE);
            tv_download.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
            tv_download.setText(getString(R.string.lockmanger_open));
        }
        // Reset before posting, so one armed commit leads to one resend per resume. The broadcast
        // is sent first, then the commit follows after 1000 ms.
        if (canCommit) {
            canCommit = false;
            sendBroadcast(new Intent("com.evvalio.unlock.boss.commit_ttask_in_details"));
            handler.postDelayed(taskCommitRunable, 1000);
            commitPosted = true;
        }
        // isOnPause is only set in onPause, so the monitor service is stopped when the activity
        // comes back from a pause, not on the first resume. Any exception from the stop is
        // swallowed.
        if (isOnPause) {
            isOnPause = false;
            try {
                TaskScheduling.getInstance(this).stopTaskMonitorService();
            } catch (Exception e) {
            }
        }
    }

    boolean isOnPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoing the receiver first stops broadcasts from reaching an activity that is being torn
        // down.
        unregister();
        if (ttTaskUILogic != null) {
            // The return value of exitDownloadBySecond is ignored here; in Received_BR the same
            // call decides whether the continue text is shown.
            ttTaskUILogic.recycleDownloadData();
            if (ttTask != null) {
                ttTaskUILogic.exitDownloadBySecond(ttTask);
            }

            // hand a running download over to the service so it keeps being watched
            if (downloadId > -1) {
                Intent intent = new Intent(this, ListenDownloadService.class);
                intent.putExtra("downloadId", downloadId);
                startService(intent);
            }
        }

        if (handler != null) {
            // Pending callbacks and the delayed 5000 message are dropped so none of them runs
            // after destruction.
            handler.removeCallbacks(getStatusRunnable);
            handler.removeCallbacks(showAdRunable);
            handler.removeMessages(5000);
            handler.removeCallbacks(taskCommitRunable);
            // If the resend was posted but never ran, the static flag is re-armed so the next
            // instance's onResume posts it again.
            if (commitPosted) {
                canCommit = true;
            }
        }
        try {
            // The monitor service is stopped again here, and exceptions are swallowed just as in
            // onResume.
            TaskScheduling.getInstance(TTTaskDetailsActivity.this).stopTaskMonitorService();
        } catch (Exception e) {
        }
        // Releases the ad helpers held by these singletons.
        TP_SANLIULINGUtil.getInstance().delebanner();
        TP_DIANKAIUtil.getInstance().deleDk();
    }

    /**
     * Handles the three actions added in register. The commit action only stores data, and the
     * resend happens in onResume.
     */
    class Received_BR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_BC_FINISH_SELF)) {
                finish();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Connectivity changes only matter when the network is lost; regaining it changes
                // nothing here.
                if (!NetUtils.getInstance(TTTaskDetailsActivity.this).hasNetWork()) {
                    if (ttTaskUILogic != null && ttTask != null) {
                        // The toast and the continue text appear only when exitDownloadBySecond
                        // returns true, which puts the button into the branch that resumes the
                        // second method.
                        if (ttTaskUILogic.exitDownloadBySecond(ttTask)) {
                            if (tv_download != null) {
                                BossApplication.showToast(getString(R.string.lockmanger_net_close));
                                tv_download.setText(getString(R.string.lockmanger_continue_down));
                            }
                        }
                    }
                }

            } else if (action.equals("com.evvalio.unlock.boss.commit_ttask_action")) {
                // These are copied into static fields so the data survives this instance;
                // clearCommitTask clears them after CommitToNet reports back.
                extraCommit = intent.getBooleanExtra("extraCommit", false);
                currentBroadcast = (Broadcast) intent.getSerializableExtra("currentBroadcast");
                mTTTtTask = (TTTask) intent.getSerializableExtra("mTTTtTask");
                canCommit = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The button's text acts as its state, compared against the same string resources the code
        // sets, so any new state needs both a setText and a matching branch here.
        switch (v.getId()) {
            case R.id.btn_download:
                // Hides the page loader once the user starts acting on the task.
                if (progressBarWebViewLoader != null && progressBarWebViewLoader.getVisibility() == View.VISIBLE) {
                    progressBarWebViewLoader.setVisibility(View.INVISIBLE);
                }
                String btnText = tv_download.getText().toString();
                if (btnText.equals(getString(R.string.lockmanger_open))) {
                    ttTaskUILogic.openAPP(ttTask, typeTask);
                } else if (btnText.equals(getString(R.string.lockmanger_anzhuang))) {
                    ttTaskUILogic.InstallAPP(typeTask, ttTask);
                } else if (btnText.equals(getString(R.string.lockmanger_down))) {
                    // The downloading text is set before the space check. If the check fails, the
                    // text becomes the failure text, which a later tap retries.
                    tv_download.setText(getString(R.string.lockmanger_downing));
                    if (!ttTaskUILogic.isSDFreeDownload(this, ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_downfail));
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(this).printf("log_file_model_task", "\u4e0b\u8f7d\u5931\u8d25", "\u5931\u8d25\u539f\u56e0", LogType.ERROR, "reason: SD\u5361\u7a7a\u95f4\u4e0d\u8db3");
                        }
                        return;
                    }
                    // Only the download manager path returns an id; the second method leaves
                    // downloadId unchanged.
                    if (isDownloadByDownloadManager) {
                        downloadId = ttTaskUILogic.TTTaskDownload(ttTask, downloadListener);
                    } else {
                        ttTaskUILogic.downloadBySecond(ttTask, downloadListener);
                    }
                    YmengLogUtils.cpa_download_start(this);
                    // typeTask is dereferenced here, so the "type" extra must be present as well.
                    if (typeTask.equals("limitedTask")) {
                        BossApplication.showToast("\u8bf7\u53ca\u65f6\u5b8c\u6210\u9650\u91cf\u4efb\u52a1,\u957f\u65f6\u95f4\u4e0d\u5b8c\u6210\u6216\u5bfc\u81f4\u4efb\u52a1\u8fc7\u671f");
                    }

                    NetDataInteraction.getInstance().RecordLog(this, "detaildown", ttTask.getId(), ttTask.getName());
                } else if (btnText.equals(getString(R.string.lockmanger_continue_down))) {
                    // Resuming always uses the second method, because this text is only set by
                    // Received_BR and getStatusRunnable for second-method downloads.
                    tv_download.setText(getString(R.string.lockmanger_downing));
                    if (!ttTaskUILogic.isSDFreeDownload(this, ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_downfail));
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(this).printf("log_file_model_task", "\u4e0b\u8f7d\u5931\u8d25", "\u5931\u8d25\u539f\u56e0", LogType.ERROR, "reason: SD\u5361\u7a7a\u95f4\u4e0d\u8db3");
                        }
                        return;
                    }
                    ttTaskUILogic.downloadBySecond(ttTask, downloadListener);
                } else if (btnText.equals(getString(R.string.lockmanger_downfail))) {
                    tv_download.setText(getString(R.string.lockmanger_downing));
                    if (!ttTaskUILogic.isSDFreeDownload(this, ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_downfail));
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(this).printf("log_file_model_task", "\u4e0b\u8f7d\u5931\u8d25", "\u5931\u8d25\u539f\u56e0", LogType.ERROR, "reason: SD\u5361\u7a7a\u95f4\u4e0d\u8db3");
                        }
                        return;
                    }
                    if (isDownloadByDownloadManager) {
                        downloadId = ttTaskUILogic.TTTaskDownload(ttTask, downloadListener);
                    } else {
                        ttTaskUILogic.downloadBySecond(ttTask, downloadListener);
                    }
                } else if (btnText.equals(getString(R.string.lockmanger_downing))) {
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        clearCommitTask();
    }

    @Override
    public void onFailed(String errorInfo) {
        clearCommitTask();
    }

    /**
     * Clearing canCommit keeps a later onResume from resending data that has already been handled.
     */
    private void clearCommitTask() {
        canCommit = false;
        currentBroadcast = null;
        mTTTtTask = null;
    }

    public void setTextViewDownloadColor() {
        // Acts only while the normal background is on, so a series of progress updates clears it
        // once.
        if (isCanDownload) {
            isCanDownload = false;
            tv_download.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setTextViewDownloadNomalColor() {
        // Besides restoring the background, this resets the progress bar to 0 so a later download
        // starts from an empty bar.
        if (!isCanDownload) {
            isCanDownload = true;
            tv_download.setBackgroundResource(R.drawable.task_ps_button_lockscreen_cpa_bottombtn);
            download_progressBar.setProgress(0);
        }
    }

    public void updateProgress(int result) {
        if (download_progressBar != null) {
            download_progressBar.setProgress(result);
        }
    }

    /**
     * Sets the button text from the app's install and download state.
     **/
    Runnable getStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (tv_download != null) {
                // Checks in priority order: app installed, then the package file present, then a
                // download manager job for the URL, then a partial second-method download, and
                // otherwise nothing started.
                if (BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask.getPkg())) {
                    tv_download.setText(getString(R.string.lockmanger_open));
                } else if (ttTaskUILogic.isExistsinFile(ttTask)) {
                    tv_download.setText(getString(R.string.lockmanger_anzhuang));
                    // The completeness check runs on a worker thread and only with a network, and
                    // its result reaches the button through message 10001.
                    if (NetUtils.getInstance(TTTaskDetailsActivity.this).hasNetWork()) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // an incomplete file is deleted so it gets downloaded again
                                if (!ttTaskUILogic.ifCompleteFile(ttTask)) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(10001);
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
                    // Reattaches the listener to a job that is still running for this URL and
                    // records its id, so progress resumes on the button and onDestroy can hand the
                    // job over.
                    DownloadInfo downloadInfo = downloadManagerOperator.getDownloadingInfoByUrl(ttTask.getDownload());
                    if (downloadInfo != null) {
                        tv_download.setText(getString(R.string.lockmanger_downing));
                        downloadId = downloadInfo.get_id();
                        downloadManagerOperator.monitorDownloadStatus(TTTaskDetailsActivity.this, downloadInfo.get_id(), downloadListener);
                    } else if (ttTaskUILogic.isDownloadingBySecond(ttTask)) {
                        tv_download.setText(getString(R.string.lockmanger_continue_down));
                    } else {
                        tv_download.setText(getString(R.string.lockmanger_down));
                        if (ttTaskUILogic.isExistsinFileOfDownloadedManager(ttTask)) {
                            // move a finished download manager file to the regular location
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // An incomplete file is left alone. A complete one whose
                                    // rename fails is deleted, so only a file that was moved
                                    // successfully switches the button to install through 10002.
                                    if (ttTaskUILogic != null && ttTaskUILogic.ifCompleteFileOfDownloadManager(ttTask)) {
                                        File tempFile = ttTaskUILogic.getFileOfDownloadManager(ttTask);
                                        if (tempFile.exists() && tempFile.renameTo(ttTaskUILogic.getFile(ttTask))) {
                                            if (handler != null) {
                                                handler.sendEmptyMessage(10002);
                                            }
                                        } else {
                                            tempFile.delete();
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

    private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
        @Override
        public void onReady(DownloadInfo downloadInfo) {
        }

        @Override
        public void onDownloading(DownloadInfo downloadInfo, int downloadSize, int countSize) {
            // Float division then truncation, so 512 of 2048 gives 25. A zero total gives NaN (0
            // after the cast) or Infinity (clamped to 100), and a negative total such as -1 gives
            // a negative number that is clamped to 0.
            float num = (float) downloadSize / countSize;
            int result = (int) (num * 100);
            if (result < 0) {
                result = 0;
            } else if (result > 100) {
                result = 100;
            }
            if (handler != null) {
                // UI updates go through handler so the views change on the handler's looper.
                handler.sendMessage(handler.obtainMessage(10005, result));
            }
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
        }

        @Override
        public void onComplete(DownloadInfo downloadInfo, String downloadSavePath) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(10003));
            }
            // The install starts from the callback itself, while the button text is updated
            // through message 10003.
            ttTaskUILogic.InstallAPP(ttTask, downloadSavePath, typeTask);
            // Reset so onDestroy does not hand a finished job to ListenDownloadService.
            downloadId = -1;
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo, String reason) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(10004));
            }
            // Reset for the same reason as in onComplete; the failure is then reported and logged
            // when logging is on.
            downloadId = -1;
            YmengLogUtils.cpa_download_error(TTTaskDetailsActivity.this);
            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance(TTTaskDetailsActivity.this).printf("log_file_model_task", "\u4e0b\u8f7d\u5931\u8d25", "\u5931\u8d25\u539f\u56e0", LogType.ERROR, "reason: " + reason);
            }
        }
    };


    Runnable showAdRunable = new Runnable() {

        @Override
        public void run() {
            // View.animate needs API 12, so newer devices fade the ad in over two seconds while
            // older ones just show it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                if (layoutAd != null) {
                    layoutAd.setAlpha((float) 0.0);
                    layoutAd.setVisibility(View.VISIBLE);
                    layoutAd.animate().alpha((float) 1.0).setDuration(2000).setListener(null);
                }
            } else {
                layoutAd.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Supplies both extras onCreate reads, so ttTask and typeTask are set for the new activity.
     */
    public static void startDetailActivity(Activity activity, TTTask ttTask, String type) {
        Intent intent = new Intent(activity, TTTaskDetailsActivity.class);
        intent.putExtra("task", ttTask);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(activity, intent);
    }

    public void showdialog(String tishi, TTTask task, String type) {
        try {
            // Builds a one-button dialog whose right button opens the given task's app with the
            // given type; the left button only dismisses it.
            dialogManager = new DialogManager(this, 1, new DialogManager.setOnButtonClick() {

                @Override
                public void onRightButtonClick(DialogManager diaLogManager) {
                    diaLogManager.dismiss();
                    YmengLogUtils.lead_window_click(TTTaskDetailsActivity.this, ttTask.getName(), "\u9996\u6b21\u5b89\u88c5");
                    TTTaskUILogic.getInstance(TTTaskDetailsActivity.this).openAPP(task, type);
                }

                @Override
                public void onLeftButtonClick(DialogManager diaLogManager) {
                    diaLogManager.dismiss();
                }

                @Override
                public void onCenterButtonClick(DialogManager diaLogManager) {
                }

                @Override
                public void onImageViewClick(DialogManager diaLogManager) {
                }
            }).setToastRes(("\u83b7\u53d6\u5956\u52b1\u5931\u8d25\u63d0\u9192"), tishi).setOneButtonRes(R.drawable.item_botton_bg_selector, "\u91cd\u65b0\u4f53\u9a8c");
            // The dialog is kept in dialogManager so message 5001 can dismiss it later; any
            // exception while building or showing it is swallowed.
            dialogManager.showDialog();
        } catch (Exception e) {
        }

    }
}
