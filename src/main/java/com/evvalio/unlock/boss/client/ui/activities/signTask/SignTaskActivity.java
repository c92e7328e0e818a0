/*
 * Runs the daily check-in screen. onCreate registers a receiver for two in-app broadcasts, shows a
 * progress overlay and asks SignTaskLogic for the sign task. The answer comes back through
 * onSuccess or onFailed, which post message 100 so that initData runs on the handler's thread.
 * initData shows either the not-yet-signed view, whose buttons call commitTask, or the signed
 * view, whose recommendation area is filled through onComplete and handler codes 300 to 303. The
 * task field is shared state that every click, share and broadcast path reads, and onDestroy
 * removes the pending guide dialog, the receiver and the ad helpers.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.AdDialogConfigLogic;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.Logic.HomeAdConfigLogic;
import com.evvalio.unlock.boss.client.Logic.SignRecommendLogic;
import com.evvalio.unlock.boss.client.Logic.SignTaskLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.obj.HomeAdConfig;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.views.SignRecommendLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.obj.SignShare;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskDetailsActivity;
import com.syvaza.TencentQQAPI;
import com.syvaza.utils.ShareListenUtils;

import java.util.ArrayList;

/**
 * Serves four callback roles. SignTaskLogic.CallBack gives onSuccess(Task) and onFailed(String),
 * SignRecommendLogic.CallBack gives onComplete, SignTaskDialog.ItemClickListen gives
 * onItemClickListen, and ShareListenUtils.ShareListen gives onSuccess(String), onClick and
 * onFailed(String, String).
 */
public class SignTaskActivity extends TopBaseActivity implements SignRecommendLogic.CallBack, SignTaskLogic.CallBack, SignTaskDialog.ItemClickListen, ShareListenUtils.ShareListen {

    /**
     * When received, commits the task under the "朋友圈" channel with the configured shared gain, the
     * same as a ShareListen success.
     */
    public static final String ACTION_WECHAT_SHARE_SUC = "com.evvalio.unlock.boss.action_wechat_share_sign_suc";

    /**
     * When received, re-fetches the sign task 200 ms later through handler message 200.
     */
    public static final String ACTION_GET_SIGN_BONUS_SUC = "com.evvalio.unlock.boss.action_get_bonus_suc";

    private View childView;

    private LinearLayout sign_ll;

    private TextView sign_dec;

    private TextView sign_hint;

    private Button sign_bt_normal;

    private TextView sign_bt_share;

    private ImageView im_singtask_ad;

    private RelativeLayout progress_bar_rl;

    private SignRecommendLayout sign_recommanded_ll;

    private PhoneUtils phoneUtils;

    private int largeMargin;

    /**
     * Null until the first fetch returns; it is set only in onSuccess(Task) and onFailed(String),
     * and every button, share and broadcast path reads it.
     */
    private Task task;

    /**
     * Makes the before-sign or after-sign analytics event and the delayed signFoot check fire once
     * per activity instance, even though initData can run several times (message 100, onResume
     * after a recommended task).
     */
    private boolean isFirstOpen = true;

    private ShareListenUtils shareListenUtils;

    /**
     * Layout params of the ad image, captured in initViews; initData later changes their
     * topMargin, so initViews must have run first.
     */
    private LinearLayout.LayoutParams rv_im_ad;
    private LinearLayout sign_ad_ll;


    /**
     * Message codes: 100 runs initData, 200 re-fetches the task, 300 to 302 show the signed view
     * plus a TTTask, AdDialogConfig or HomeAdConfig recommendation, and 303 hides the
     * recommendation area and shows the signed view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    initData();
                    break;
                case 200:
                    SignTaskLogic.getInstance().getSignTask(SignTaskActivity.this, SignTaskActivity.this);
                    break;

                case 300:
                    initSignedView();
                    showTTTaskData(msg.obj);
                    break;
                case 301:
                    initSignedView();
                    showAdDialogData(msg.obj);
                    break;
                case 302:
                    initSignedView();
                    showHomeAdData(msg.obj);
                    break;
                case 303:
                    // Code 303 hides the recommendation area that initData's signed branch had
                    // just made visible.
                    sign_recommanded_ll.setVisibility(View.GONE);
                    initSignedView();
                    break;
            }
        }
    };

    /**
     * Set when a recommended task is opened; onResume clears it and reruns initData once, so the
     * screen refreshes after the user comes back.
     */
    private boolean clickCPA = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked for null before it is compared, so an intent with no action is
            // ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_WECHAT_SHARE_SUC)) {
                SignTaskLogic.getInstance().commitTask("朋友圈", SignTaskActivity.this, task, task.getConfigObj().getSharedGain(), SignTaskActivity.this);
            } else if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_GET_SIGN_BONUS_SUC)) {
                // The 200 ms delay gives the bonus step time to settle before the task is fetched
                // again; the result goes back through onSuccess(Task).
                handler.sendEmptyMessageDelayed(200, 200);
            }
        }
    };

    /**
     * Builds the not-yet-signed state. The share button gets its label and listener but stays
     * hidden, so only the normal sign button is visible.
     */
    private void initSignView() {
        // 显示普通签到
        task.getDescr();
        sign_dec.setVisibility(View.GONE);
        sign_hint.setText("连续签到,领手气红包");
        // The label shows the task gain in whole units, formatted by
        // AvailLogic.formatYuanAvailThree.
        sign_bt_normal.setText("普通签到(" + AvailLogic.formatYuanAvailThree(task.getGain().intValue()) + ")");
        sign_bt_share.setVisibility(View.GONE);
        sign_bt_share.setText("分享签到(" + AvailLogic.formatYuanAvailThree(task.getConfigObj().getSharedGain()) + ")");
        sign_bt_normal.setVisibility(View.VISIBLE);
        sign_bt_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.click_common_sign(SignTaskActivity.this);

                // A normal sign commits with 0 as the gain argument, while both share paths pass
                // the configured shared gain.
                SignTaskLogic.getInstance().commitTask("普通签到", SignTaskActivity.this, task, 0, SignTaskActivity.this);

            }
        });

        sign_bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YmengLogUtils.click_share_sign(SignTaskActivity.this);

                // The dialog reports the chosen share target back to onItemClickListen, since this
                // activity is passed as its listener.
                SignTaskDialog dialog = new SignTaskDialog(SignTaskActivity.this, R.style.syvaza_dialogtheme, SignTaskActivity.this);
                dialog.show();
            }
        });

        sign_recommanded_ll.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first start; clickCPA is false then, so the first data comes
        // only from the fetch in onCreate.
        if (clickCPA){
            clickCPA = false;
            initData();
        }

    }

    /**
     * Builds the signed state: the normal button is hidden, the share button becomes a link to the
     * sign record, and the progress overlay is removed.
     */
    private void initSignedView() {
        // 显示签到记录、显示已经签到过了!
        sign_dec.setText("今日已签到,连续签到领红包");
        sign_hint.setText("");
        sign_bt_normal.setVisibility(View.GONE);
        sign_bt_share.setVisibility(View.VISIBLE);

        sign_bt_share.setText("查看签到记录领取红包");
        sign_bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the footprint screen for the current task, then closes this one.
                SignFootprintActivity.openFootPrintActivity(SignTaskActivity.this, task);
                ActivityUtils.finishActivity(SignTaskActivity.this);
            }
        });
        LinearLayout.LayoutParams recommendParams = (LinearLayout.LayoutParams) sign_recommanded_ll.getLayoutParams();
        // Height 410 in 720-width design units, set directly on the existing params object.
        recommendParams.height = phoneUtils.get720WScale(410);
        progress_bar_rl.setVisibility(View.GONE);
    }

    /**
     * Chooses the view from SignTaskLogic.canSign(task) and hides the overlay first; the signed
     * branch shows it again until message 303 runs initSignedView.
     */
    private void initData() {
        progress_bar_rl.setVisibility(View.GONE);

        if (SignTaskLogic.canSign(task)) {
            initSignView();
            // 签到
            if (isFirstOpen) {
                isFirstOpen = false;
                YmengLogUtils.click_daily_sign(this, "签到前");
            }


        } else {
            sign_recommanded_ll.setVisibility(View.VISIBLE);
            progress_bar_rl.setVisibility(View.VISIBLE);
            // Moves the ad image down by 130 design units in the signed state only.
            rv_im_ad.topMargin = BossApplication.getPhoneUtils().get720WScale(130);
            // Sending 303 here gives the signed view at once, even before any recommendation
            // callback arrives.
            handler.sendEmptyMessage(303);
            if (isFirstOpen) {
                isFirstOpen = false;
                YmengLogUtils.click_daily_sign(this, "签到后");
                // After 1500 ms it checks the "signFoot" intent extra. When it equals "signFoot"
                // and the task's total times is 1, it clears the "issignfoot" flag, which defaults
                // to true, so the write happens only on the first such visit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (getIntent() != null) {
                            String data = getIntent().getStringExtra("signFoot");
                            if (data != null && !data.equals("")) {
                                if (data.equals("signFoot")) {
                                    if (task.getConfigObj().getTotalTimes() == 1) {
                                        Boolean firstSignFoot = BossApplication.getProcessDataSPOperator().getValueByKey("issignfoot", true);
                                        if (firstSignFoot) {
                                            BossApplication.getProcessDataSPOperator().putValue("issignfoot",
                                                    false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 1500);

            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions are handled by one receiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter(ACTION_WECHAT_SHARE_SUC);
        filter.addAction(ACTION_GET_SIGN_BONUS_SUC);
        // On API 33 and above, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Share results from ShareListenUtils come back to onSuccess(String), onClick and
        // onFailed(String, String).
        shareListenUtils = new ShareListenUtils();
        shareListenUtils.setShareListen(this);

        // progress_bar_rl is used right after super.onCreate, so the views must be bound by then;
        // the fetch result arrives in onSuccess(Task) or onFailed(String).
        progress_bar_rl.setVisibility(View.VISIBLE);
        SignTaskLogic.getInstance().getSignTask(this, this);

    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        // findViews must run before initViews, because initViews reads the fields that findViews
        // sets.
        childView = inflater.inflate(R.layout.activity_sign_task_layout, null);

        findViews();
        initViews();

        return childView;
    }

    /**
     * Sizes the layout from 720-width design values. For example, the sign panel gets 70 units of
     * padding on the left, top and right and 30 at the bottom, and both buttons are 580 by 94.
     */
    private void initViews() {
        phoneUtils = getPhoneUtils();
        largeMargin = phoneUtils.get720WScale(70);

        sign_ll.setPadding(largeMargin, largeMargin, largeMargin, phoneUtils.get720WScale(30));
        sign_dec.setTextSize(phoneUtils.getScaleTextSize(40));
        sign_hint.setTextSize(phoneUtils.getScaleTextSize(40));
        sign_bt_normal.setTextSize(phoneUtils.getScaleTextSize(30));
        sign_bt_share.setTextSize(phoneUtils.getScaleTextSize(30));

        LinearLayout.LayoutParams bt_normal = (LinearLayout.LayoutParams) sign_bt_normal.getLayoutParams();
        bt_normal.width = phoneUtils.get720WScale(580);
        bt_normal.height = phoneUtils.get720WScale(94);
        bt_normal.topMargin = phoneUtils.get720WScale(150);
        bt_normal.bottomMargin = phoneUtils.get720WScale(150);
        LinearLayout.LayoutParams bt_share = (LinearLayout.LayoutParams) sign_bt_share.getLayoutParams();
        bt_share.width = phoneUtils.get720WScale(580);
        bt_share.height = phoneUtils.get720WScale(94);
        bt_share.topMargin = phoneUtils.get720WScale(50);
        bt_share.bottomMargin = phoneUtils.get720WScale(70);
        // Kept in a field so that initData can change its top margin later.
        rv_im_ad = (LinearLayout.LayoutParams) im_singtask_ad.getLayoutParams();
        rv_im_ad.width = BossApplication.getPhoneUtils().get720WScale(720);
        rv_im_ad.height = BossApplication.getPhoneUtils().get720WScale(28);
        // Replaces the ad container's params with wrap_content and a 10-unit top margin.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adParams.topMargin = BossApplication.getPhoneUtils().get720WScale(10);
        sign_ad_ll.setLayoutParams(adParams);
        // When already on the main thread, runOnUiThread runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads an ad into sign_ad_ll under the "ad_divert_qiandao" key. Shows and clicks
                // are logged; failure and close are ignored.
                new ADRateUtils().showAdView(SignTaskActivity.this,sign_ad_ll,null,"ad_divert_qiandao",new AdListener(){

                    @Override
                    public void onAdReceive(String adId, String type) {
                        YmengLogUtils.uad_sign_show(SignTaskActivity.this,adId,type);
                    }

                    @Override
                    public void onAdFailed(String adId, String type, String error) {

                    }

                    @Override
                    public void onAdClick(String adId, String type) {
                        YmengLogUtils.uad_sign_click(SignTaskActivity.this,adId,type);
                    }

                    @Override
                    public void onAdClose(String adId, String type) {

                    }
                });
            }
        });
    }
    private void findViews() {
        sign_ll = (LinearLayout) childView.findViewById(R.id.sign_ll);
        sign_dec = (TextView) childView.findViewById(R.id.sign_dec);
        sign_hint = (TextView) childView.findViewById(R.id.sign_hint);
        sign_bt_normal = (Button) childView.findViewById(R.id.sign_bt_normal);
        sign_bt_share = (TextView) childView.findViewById(R.id.sign_bt_share);

        im_singtask_ad = (ImageView) childView.findViewById(R.id.im_singtask_ad);
        sign_recommanded_ll = (SignRecommendLayout) childView.findViewById(R.id.sign_recommanded_ll);
        progress_bar_rl = (RelativeLayout) childView.findViewById(R.id.progress_bar_rl);
        // The ad container comes from the id sign_ad_ll_new.
        sign_ad_ll = (LinearLayout) childView.findViewById(R.id.sign_ad_ll_new);
    }


    @Override
    public String setTitle() {
        return "每日签到";
    }

    /**
     * Stores the fetched task, logs it as JSON and schedules initData after 100 ms; a null task
     * shows a toast and finishes the activity.
     */
    @Override
    public void onSuccess(Task t) {
        task = t;

        LogUtils.getInstance(this).printf("log_file_model_task", SignTaskActivity.class.getSimpleName(), "签到任务", LogType.INFO, "获取签到任务" + GsonUtils.toJson(t));
        if (task != null) {
            handler.sendEmptyMessageDelayed(100, 100);
        } else {
            BossApplication.showToast("报告老板，正在拉取任务，请稍后");
            finish();
        }
        // Only when the configured total times is 1 and the "issigntask" flag is still true (its
        // default): the flag is cleared and the guide dialog is posted after 1500 ms, so it
        // appears once.
        if (task != null && task.getConfigObj() != null && task.getConfigObj().getTotalTimes() == 1) {
            Boolean firstSignTask = BossApplication.getProcessDataSPOperator().getValueByKey("issigntask", true);
            if (firstSignTask) {
                BossApplication.getProcessDataSPOperator().putValue("issigntask",false);
                handler.postDelayed(DialogRunnable,1500);
            }
        }

    }


    /**
     * Kept as a field so that onDestroy can remove it from the handler if it has not run yet.
     */
    private Runnable DialogRunnable = new Runnable() {
        @Override
        public void run() {

            showPopwndowDialog(R.drawable.new_sign_guide_2);
        }
    };


    /**
     * Shows the error as a toast; for codes "501" or "506" it passes the current task to
     * saveSignTask with true and reruns initData with the result.
     */
    @Override
    public void onFailed(String error) {
        BossApplication.showToast(error + "出错了");
        if ((error != null) && (error.equals("501") || error.equals("506"))) {
            task = SignTaskLogic.getInstance().saveSignTask(task, true);
            handler.sendEmptyMessageDelayed(100, 100);
        }
    }

    /**
     * Reads the first share entry before branching, so getShares() is expected to hold at least
     * one entry. Position 0 only shows a toast; any other position shares to QQ Zone.
     */
    @Override
    public void onItemClickListen(View view, int position, String shareName) {
        SignShare share = task.getConfigObj().getShares().get(0);
        if (position == 0) {
            // 朋友圈
            YmengLogUtils.choose_share_way(this, "朋友圈");
            BossApplication.showToast("暂未开启");
        } else {
            // QQ空间
            BossApplication.showToast(shareName);
            YmengLogUtils.choose_share_way(this, "QQ空间");
            ArrayList<String> imageUrl = new ArrayList<>();
            imageUrl.add(share.getIcon());
            // Shares the title, link and icon of the first share entry; cancel and error do
            // nothing, and only completion commits the task.
            TencentQQAPI.shareToQzone(this, "YOUR_QQ_APP_ID", share.getTitle(), "", share.getUrl(), imageUrl, new TencentQQAPI.setOnShareToQzoneListener() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int code, String message, String detail) {
                }

                @Override
                public void onComplete(Object response) {
                    BossApplication.showToast("分享成功,提交任务");
                    // Commits under the "QQ空间" channel with the configured shared gain.
                    SignTaskLogic.getInstance().commitTask("QQ空间", SignTaskActivity.this, task,
                            task.getConfigObj().getSharedGain(), SignTaskActivity.this);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the guide dialog if its 1500 ms delay has not passed, so it cannot show after
        // the screen is gone.
        if (DialogRunnable!=null){
            handler.removeCallbacks(DialogRunnable);
        }

        unregisterReceiver(receiver);
        // Releases the banner and open-screen ad helpers.
        TP_SANLIULINGUtil.getInstance().delebanner();
        TP_DIANKAIUtil.getInstance().deleDk();
    }

    //推荐CPA的回调
    @Override
    public void onComplete(Object obj, String type) {
        // Only posts handler messages, so views are changed on the handler's thread whatever
        // thread calls back.
        handelRecommendCallBack(obj, type);
    }

    //推荐CPA的时候对界面变化计算的处理
    private void handelRecommendCallBack(Object o, String type) {
        // A type not listed here leaves the screen unchanged.
        switch (type) {

            case "TTTask":
                handler.sendMessage(handler.obtainMessage(300, o));
                break;
            case "ADDIALOG":
                handler.sendMessage(handler.obtainMessage(301, o));
                break;
            case "HOMEAD":
                handler.sendMessage(handler.obtainMessage(302, o));
                break;
            case "NULL":
                handler.sendEmptyMessage(303);
                break;
        }
    }

    /**
     * Ignores null and anything that is not a HomeAdConfig; otherwise it sets the background and
     * title and wires the button by openType.
     */
    private void showHomeAdData(Object obj) {
        if (obj == null)
            return;

        if (obj instanceof HomeAdConfig) {

            final HomeAdConfig homeAdConfig = (HomeAdConfig) obj;
            sign_recommanded_ll.setBackgroundResource(R.drawable.app_icon_recommend_bg);
            sign_recommanded_ll.setSignDec(homeAdConfig.getTitle());
            sign_recommanded_ll.showNormalButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YmengLogUtils.click_sign_other(SignTaskActivity.this);
                    String openType = homeAdConfig.getOpenType();
                    // Five open types are handled, and any other value does nothing on click. The
                    // "share" and "webView" types both open NoticeWebActivity, with getShare() or
                    // getWebView() as the last argument.
                    switch (openType) {
                        case "share"://打开一个分享窗口
                            NoticeWebActivity.startNoticeWeb(SignTaskActivity.this, homeAdConfig.getTitle(), homeAdConfig.getContent(), homeAdConfig.getShare());
                            YmengLogUtils.ad_home_click(SignTaskActivity.this,"share",homeAdConfig.getTitle());
                            break;
                        case "normal":
                            HomeAdConfigLogic.getInstance().goToDetail(SignTaskActivity.this, homeAdConfig.getTitle(), homeAdConfig.getContent(), true);
                            break;
                        case "webView"://打开一个webView
                            NoticeWebActivity.startNoticeWeb(SignTaskActivity.this, homeAdConfig.getTitle(), homeAdConfig.getContent(), homeAdConfig.getWebView());
                            YmengLogUtils.ad_home_click(SignTaskActivity.this,"webView",homeAdConfig.getTitle());
                            break;
                        case "browser":
                            // Opens the config's content in the default browser.
                            BossApplication.getPhoneUtils().StartDefaultBrower(SignTaskActivity.this, homeAdConfig.getContent());
                            YmengLogUtils.ad_home_click(SignTaskActivity.this,"browser",homeAdConfig.getTitle());
                            break;

                        case "duiba":
                            // Opens the content through DuiBaLogic with the "ad_duiba_config_home"
                            // key.
                            new DuiBaLogic().open(SignTaskActivity.this, homeAdConfig.getContent(), "ad_duiba_config_home");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Ignores null and anything that is not a TTTask.
     */
    private void showTTTaskData(Object obj) {
        if (obj == null)
            return;

        if (obj instanceof TTTask) {

            final TTTask ttTask = (TTTask) obj;
            sign_recommanded_ll.showRecommendCpa(ttTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before launching the detail screen, so that onResume refreshes this
                    // screen on return.
                    clickCPA = true;
                    YmengLogUtils.click_sign_day_task(SignTaskActivity.this);
                    TTTaskDetailsActivity.startDetailActivity(SignTaskActivity.this, ttTask, "type_extra");
                }
            });
        }
    }

    /**
     * Ignores null and anything that is not an AdDialogConfig; the click hands the config to
     * AdDialogConfigLogic with the "Sign" tag.
     */
    private void showAdDialogData(Object obj) {
        if (obj == null)
            return;

        if (obj instanceof AdDialogConfig) {

            final AdDialogConfig adDialogConfig = (AdDialogConfig) obj;
            sign_recommanded_ll.setBackgroundResource(R.drawable.app_icon_recommend_bg);
            sign_recommanded_ll.setSignDec(adDialogConfig.getTitle());
            sign_recommanded_ll.showNormalButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YmengLogUtils.click_sign_other(SignTaskActivity.this);
                    AdDialogConfigLogic.getInstance().goToDetail(SignTaskActivity.this, adDialogConfig, "Sign");

                }
            });
        }
    }

    @Override
    public void onSuccess(String signName) {
        // A share success from ShareListenUtils commits the same way as the
        // ACTION_WECHAT_SHARE_SUC broadcast.
        SignTaskLogic.getInstance().commitTask("朋友圈", this, task,
                task.getConfigObj().getSharedGain(), this);
    }

    @Override
    public void onClick(String signName) {

    }

    @Override
    public void onFailed(String signName, String error) {

    }

    /**
     * Finishes through ActivityUtils as well, after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.finishActivity(this);
    }
    /**
     * Shows the drawable full-size in a dialog. Tapping the sign-guide image opens the footprint
     * screen and closes this activity; tapping any other image only dismisses the dialog.
     */
    private void showPopwndowDialog(final int icon ) {
        final Dialog  mDialog = new Dialog(this, R.style.dialog);
        ImageView imageView=new ImageView(this);
        imageView.setScaleType( ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(icon );
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icon ==R.drawable.new_sign_guide_2){
                    SignFootprintActivity.openFootPrintActivity(SignTaskActivity.this,task);
                    ActivityUtils.finishActivity(SignTaskActivity.this);
                    mDialog.dismiss();
                }else{
                    mDialog.dismiss();
                }

            }
        });
        mDialog.setContentView( imageView);
        mDialog.show();
    }


}
