/*
 * Shows a task screen that lists video ads taken from the task's config and credits the user once
 * an ad is clicked. setChildView reads the task and name from the launching Intent, builds one
 * grey block per ad group with one view per ad entry, and adds a bottom banner. This activity is
 * the AdListener for every ad view it builds, so the first click schedules commitTask five seconds
 * later; an ad id and type left in preferences are also committed on resume. commitTask posts the
 * reward through TaskScheduling and, on success, updates the per-name daily count, logs, notifies
 * and raises the stored balance. Back or the top-left view opens DialogActivity, whose result code
 * 1001 finishes this screen.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.obj.AdShowList;
import com.evvalio.unlock.boss.client.obj.AdShowObj;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.log.BannerAdLogUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.evvalio.unlock.boss.obj.VersionConfigClass;
import com.evvalio.unlock.boss.obj.VersionConfigClassVersion;
import com.evvalio.unlock.boss.obj.VersionConfigFm;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.BossLockLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_ADHUBUtil;
import com.obvelia.ad.TP_KYYsUtil;
import com.obvelia.ad.TP_WANZHUAN_Util;
import com.obvelia.ad.TP_YUMI_Util;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Task;
import com.yumi.android.sdk.ads.publish.YumiMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 看视频
 */
public class ADBannerActivity_Video extends TopBaseActivity implements AdListener {

    public static final String TYPE_KANSHIPING = "TYPE_KANSHIPING";
    private static final String TAG = ADBannerActivity_Video.class.getSimpleName();
    // 打开方式
    private String openType = "";
    /**
     * Filled in onResume from the KANSHIPING_ADID and KANSHIPING_TYPE preferences; being static,
     * they are shared by every instance of this activity.
     */
    private static String madid = "";
    private static String mtype = "";
    private VersionConfigClass versionConfig;
    private String titleName = "";
    /**
     * Default count for titleName, computed in create() as the config's extra-gain repeat count
     * plus the task's repeat count.
     */
    private int clickNum;
    private TextView ad_decr_sp;
    private Task task;
    private LinearLayout base_ad_sp;
    private List<AdShowList> adList = new ArrayList<>();
    private PhoneUtils phoneUtils;
    /**
     * Lets only the first ad click of this activity instance schedule a commit; no code here sets
     * it back to true.
     */
    private boolean canCommit = true;
    private LinearLayout bottomAdView;
    /**
     * Count stored under titleName when the screen opened, defaulting to clickNum; commitTask
     * decrements this in-memory copy on each same-day success.
     */
    private int judgeClickNum;
    /**
     * Date stored under "date" when the screen opened, or today if none is stored; commitTask
     * compares it with date to detect a new day.
     */
    private String judgeDate;
    /**
     * Today as yyyy-MM-dd, set in create().
     */
    private String date;
    /**
     * Set by checkVersion and checkFM: true when the config holds no version or no fm rule list,
     * which checkShowNewAd uses to ignore that rule.
     */
    private boolean versionIsNull;
    private boolean fmIsNull;
    private boolean isFM;
    private boolean isVersion;
    /**
     * True means the ad list comes from versionConfig instead of the task's sdkConfig; stays false
     * when checkShowNewAd finds no version config.
     */
    private boolean isShowAd;
    private int lookTime = 60;
    /**
     * Only created for type-3 entries; each such entry replaces it, and whatever it holds is
     * destroyed in onDestroy.
     */
    private YumiMedia mYumiMedia;

    /**
     * The callbacks run later, so create() must already have set judgeDate, date, titleName and
     * judgeClickNum before any call.
     */
    public void commitTask(int extraGain, final String adId, final String type) {// extraGain=100
        TaskScheduling.getInstance(ADBannerActivity_Video.this).commitAdTask(extraGain, task, new CallBack() {

            @Override
            public void onSuccess(String reward) {
                /** 按天记数 */
                if (!judgeDate.equals(date)) {// 新的一天，记数为第一次
                    BossApplication.getProcessDataDBOperator().putValue("date", date);
                    BossApplication.getProcessDataDBOperator().putValue(titleName, clickNum);
                } else {// 如果是同一天，记数减一
                    BossApplication.getProcessDataDBOperator().putValue("date", judgeDate);
                    // A stored adbanernumber value (anything other than the 1000 default given
                    // here) replaces the count; otherwise judgeClickNum is decremented and stored,
                    // e.g. 5 becomes 4, then 3 on the next success.
                    int number = BossApplication.getProcessDataSPOperator().getValueByKey("adbanernumber", 1000);
                    if (number != 1000) {
                        BossApplication.getProcessDataDBOperator().putValue(titleName, number);
                    } else {
                        BossApplication.getProcessDataDBOperator().putValue(titleName, --judgeClickNum);
                    }
                }

                // The success is logged with result code "000" before the reward is handled, so
                // the log is written even when reward is null or fails to parse.
                BossLogInfo logInfo = BossLockLogUtils.getInstance(ADBannerActivity_Video.this).saveADBnnerLogInfo(type, adId, System.currentTimeMillis(),
                        "000", openType);
                BannerAdLogUtils.getInstance(ADBannerActivity_Video.this).writeToLocalLogFile(logInfo);

                if (reward != null) {

                    LogUtils.getInstance(ADBannerActivity_Video.this).printf("log_file_model_task", TAG,
                            "广告墙任务 ", LogType.INFO, "任务提交成功！服务器返回结果是 ： " + reward);
                    try {
                        // 任务名称
                        String title = "看视频任务";
                        // 金额/1000
                        float thousandths = Float.parseFloat(reward);
                        // Reward is in thousandths, e.g. "250" gives 0.25 in the tip.
                        float yuan = thousandths / 1000;
                        // 提示语
                        String tip = "报告老板!" + yuan + "元任务收益到手啦~";
                        BossApplication.showToast(tip);
                        new NotificationController(ADBannerActivity_Video.this, R.mipmap.icon_launcher).show(
                                NotiType.TYPE_SHOW_S_FIXED, title, tip, new NotiCallback() {
                                    @Override
                                    public Intent OnClickCallBack() {
                                        // 转到主页面
                                        Intent intent = new Intent(ADBannerActivity_Video.this, BossMainActivity.class);
                                        intent.putExtra("open_type", "type_home");
                                        return intent;
                                    }
                                });
                        int money = AvailLogic.getInstance().getIntNewAvail();// 更新金额
                        // The raw reward, not the yuan value, is added to the balance, e.g. 1000
                        // plus "250" gives 1250. A value like "12.5" passes Float.parseFloat but
                        // throws here after the toast and notification, leaving the balance
                        // unchanged.
                        AvailLogic.getInstance().updateNewAvail(money + Integer.parseInt(reward));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Failures are logged with the error message in the place of the result code.
                BossLogInfo logInfo = BossLockLogUtils.getInstance(ADBannerActivity_Video.this).saveADBnnerLogInfo(type, adId, System.currentTimeMillis(), errMsg, openType);
                BannerAdLogUtils.getInstance(ADBannerActivity_Video.this).writeToLocalLogFile(logInfo);
                // 特殊处理
                if (Config.__DEBUG_1_2_5__) {
                    // With the debug flag on, error "501" or "506" sets the count stored under
                    // titleName to 0.
                    if (errMsg.equals("501") || errMsg.equals("506")) {
                        BossApplication.getProcessDataDBOperator().putValue(titleName, 0);
                    }
                }
            }
        });

    }

    /**
     * Used only to delay runnables; handleMessage handles no message codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
    /**
     * One shared instance, so onDestroy can remove it from the handler.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            showpopAdWindow();
        }
    };

    /**
     * Passed to DialogActivity; nothing in this class changes it from false.
     */
    private boolean redisclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        // The layout is inflated before create() so that a view can still be returned if create()
        // finishes the activity.
        View ad_content = inflater.inflate(R.layout.activity_adbanner_activity__sp, null);
        create();
        // create() has finished the activity when the task or its config is missing; the rest
        // needs them.
        if (isFinishing()) {
            return ad_content;
        }
        initView(ad_content);
        initData();
        showAdView();
        return ad_content;
    }

    /**
     * Finishes when the intent, the task or its config is missing; otherwise stores today's date
     * and loads the saved date and count.
     */
    private void create() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("open")) {
                openType = intent.getStringExtra("open");
            }
            task = (Task) intent.getSerializableExtra("task");
            titleName = intent.getStringExtra("name");
            if (task == null || task.getConfigObj() == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        // String form of the day; comparing two such strings is how commitTask tells a new day
        // from the same one.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new Date());

        if (task != null) {
            if (task.getConfigObj() != null) {
                // e.g. extraGainRepeated 3 and repeated 2 give clickNum 5, the default used when
                // nothing is stored under titleName.
                clickNum = task.getConfigObj().getExtraGainRepeated() + task.getRepeated();
                judgeDate = BossApplication.getProcessDataDBOperator().getValueByKey("date", date);
                // The count is keyed by titleName, so screens opened with the same name share it.
                judgeClickNum = BossApplication.getProcessDataDBOperator().getValueByKey(titleName, clickNum);
            }

        }

    }

    private void initView(View ad_content) {
        ad_decr_sp = (TextView) ad_content.findViewById(R.id.ad_decr_sp);
        base_ad_sp = (LinearLayout) ad_content.findViewById(R.id.base_ad_sp);// 基础广告布局

    }

    private void initData() {
        // phoneUtils must be set here before showAdView runs, because initBaseAdLayout reads this
        // field.
        phoneUtils = BossApplication.getPhoneUtils();
        ad_decr_sp.setTextSize(phoneUtils.getScaleTextSize(25));
        ad_decr_sp.setLineSpacing(phoneUtils.getScaleTextSize(12), 1.0f);
        ad_decr_sp.setTextColor(getResources().getColor(R.color.orange_normal));
        // The top-left view acts like back: it uploads the local ad log and opens the dialog after
        // 200 ms.
        getTopLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 弹窗 */
                BannerAdLogUtils.getInstance(ADBannerActivity_Video.this).commitLogToServer();
                handler.postDelayed(runnable, 200);
            }
        });
    }

    /**
     * Picks the ad list, shows the tips, adds a grey block per non-empty group with one view per
     * entry, then appends the header image and the bottom banner.
     */
    private void showAdView() {
        if (openType.equals("012")) {
            if (task.getName().equals("看视频")) {
            }
        }

        // 如果配置表中存在就解析，屏蔽本地版本
        try {
            // checkShowNewAd must run first, as it sets versionConfig and isShowAd. A parse
            // failure leaves the initial empty list, and a null list is caught by the checks
            // below, so in both cases no ad blocks are built.
            checkShowNewAd();
            if (isShowAd) {
                adList = versionConfig.getConfig();
            } else {
                adList = GsonUtils.loadAs(task.getConfigObj().getSdkConfig(),
                        new TypeToken<List<AdShowList>>() {
                        }.getType());
            }
        } catch (Exception e) {

        }

        // Config tips use the &tpad& marker for line breaks, e.g. "a&tpad&b" shows as two lines.
        String tips = task.getConfigObj().getTips().replace("&tpad&", "\n");

        ad_decr_sp.setText(tips);
        if (adList != null) {
            if (!adList.isEmpty()) {
                for (AdShowList adShowList : adList) {// 判断大类
                    if (adShowList.getAdList() != null) {
                        if (!adShowList.getAdList().isEmpty()) {
                            // Each group gets its own container, so entries of one group stack
                            // together inside it.
                            LinearLayout baseLayout = initBaseAdLayout();// 默认添加一个布局
                            base_ad_sp.addView(baseLayout);
                            for (AdShowObj config : adShowList.getAdList()) {// 判断广告平台

                                if (Config.__DEBUG_1_2_5__) {
                                }
                                baseLayout.addView(initAdView(config));
                            }
                        }
                    }
                }
            }
        }

        // 底部图片
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(720), BossApplication.getPhoneUtils().get720WScale(28));
        ImageView img = new ImageView(ADBannerActivity_Video.this);
        img.setImageResource(R.drawable.ad_icon_title_01);
        layoutParams.topMargin = BossApplication.getPhoneUtils().get720WScale(10);
        img.setLayoutParams(layoutParams);

        bottomAdView = new LinearLayout(ADBannerActivity_Video.this);
        LinearLayout.LayoutParams bottomAdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomAdParams.topMargin = BossApplication.getPhoneUtils().get720WScale(10);
        bottomAdView.setLayoutParams(bottomAdParams);
        // The banner is filled after its params are set; the image and banner are added last so
        // they sit below every ad group.
        initBottomAdView();
        base_ad_sp.addView(img);
        base_ad_sp.addView(bottomAdView);

    }

    /**
     * 基础布局
     */
    private LinearLayout initBaseAdLayout() {
        LinearLayout v = new LinearLayout(this);
        v.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setPadding(0, phoneUtils.get720WScale(10), 0, phoneUtils.get720WScale(10));
        v.setBackgroundResource(R.color.bottom_grey);
        v.setLayoutParams(vLayoutParams);
        return v;
    }

    /**
     * Builds a grey wrapper and asks the helper chosen by config.getType() to fill a child layout
     * with a video ad, passing this activity as the listener; an unknown type yields an empty
     * wrapper.
     */
    private View initAdView(final AdShowObj config) {

        LinearLayout baseAdLayout = new LinearLayout(this);
        baseAdLayout.setBackgroundResource(R.color.bottom_grey);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        baseAdLayout.setLayoutParams(vLayoutParams);
        switch (config.getType()) {
            case 1://ADHUB
                baseAdLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout adhubad = new LinearLayout(this);
                TP_ADHUBUtil.getInstance().showADHUB_VideoAd(this, adhubad, config.getAdId(), this);
                baseAdLayout.addView(adhubad);
                break;
            case 2:// 酷应看点视频
                baseAdLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout kyad = new LinearLayout(this);
                new TP_KYYsUtil().showKY_VideoAd(this, kyad, config.getAdId(), this);
                baseAdLayout.addView(kyad);
                break;
            case 3:// Yumi广告
                baseAdLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout yumiad = new LinearLayout(this);
                TP_YUMI_Util.getInstance().show_VideoAd(this, yumiad, config.getAdId(), this);

                // Type 3 also creates a media object for the same ad id and registers it with
                // LoadingVideoActivity.
                mYumiMedia = new YumiMedia(this, config.getAdId());
                LoadingVideoActivity.setMedia(mYumiMedia);
                baseAdLayout.addView(yumiad);
                break;
            case 4://玩赚
                baseAdLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout wanzhuan = new LinearLayout(this);
                TP_WANZHUAN_Util.getInstance().showWZ_VideoAd(this, wanzhuan, config.getAdId(), this);
                baseAdLayout.addView(wanzhuan);
                break;
            default:
                break;
        }

        return baseAdLayout;
    }

    /**
     * Parses the version config and sets isShowAd: with neither rule list present the static list
     * is used; with both present, both must match; with one present, that one decides, since the
     * absent one returns false. E.g. fm absent and version matching gives true.
     */
    public void checkShowNewAd() {
        if (task != null) {
            if (task.getConfigObj() != null) {
                if (task.getConfigObj().getVersionConfig() != null) {
                    try {
                        versionConfig = GsonUtils.loadAs(task.getConfigObj().getVersionConfig(),
                                VersionConfigClass.class);
                        // checkFM and checkVersion must run before the flags below are read,
                        // because they set fmIsNull and versionIsNull.
                        isFM = checkFM(versionConfig);
                        isVersion = checkVersion(versionConfig);
                        if (fmIsNull && versionIsNull) {
                            isShowAd = false;
                        } else if (!fmIsNull && !versionIsNull) {
                            if (isFM && isVersion) {
                                // 动态
                                isShowAd = true;
                            } else {
                                // 静态
                                isShowAd = false;
                            }
                        } else {
                            if (isFM || isVersion) {
                                isShowAd = true;
                            } else {
                                isShowAd = false;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Tests the app's fm value from FileUtils against the first fm rule only: eq is a ;-separated
     * allow list, and ne is a deny list used only when eq is empty. E.g. eq "a;b" with fm "b"
     * gives true; ne "a;b" with fm "c" gives true. A rule with neither field gives false.
     */
    public boolean checkFM(VersionConfigClass versionConfig) {
        boolean isFM = true;
        String stringFm = FileUtils.getFmBossOfApp(ADBannerActivity_Video.this);
        if (versionConfig != null && versionConfig.getFm() != null && versionConfig.getFm().size() > 0) {
            fmIsNull = false;
            VersionConfigFm fminfo = versionConfig.getFm().get(0);
            if (!TextUtils.isEmpty(fminfo.getEq())) {
                // The escaped pattern matches a literal semicolon.
                String[] eqs = fminfo.getEq().split("\\;");
                for (int j = 0; j < eqs.length; j++) {
                    // An empty app fm value matches no eq entry, so the result is false.
                    if (!TextUtils.isEmpty(stringFm)) {
                        if (stringFm.equals(eqs[j])) {
                            return isFM;
                        }
                    }
                }
                return false;
            } else if (!TextUtils.isEmpty(fminfo.getNe())) {
                String[] nes = fminfo.getNe().split("\\;");
                for (int j = 0; j < nes.length; j++) {
                    if (stringFm.equals(nes[j])) {
                        return false;
                    }
                }
                return isFM;
            }
        } else {
            fmIsNull = true;

        }
        return false;

    }

    /**
     * Uses the same scheme on the first version rule against the fixed phoneVersion, trying eq,
     * ne, gt, then lt; gt passes when newjudgeVersion(phoneVersion, gt) is true and lt when
     * newjudgeVersion(lt, phoneVersion) is true. A rule with none of them gives false.
     */
    public boolean checkVersion(VersionConfigClass versionConfig) {
        boolean isVersion = true;
        String phoneVersion = "1.5.8.1";
        if (versionConfig != null && versionConfig.getVersion() != null && versionConfig.getVersion().size() > 0) {
            versionIsNull = false;
            VersionConfigClassVersion versioninfo = versionConfig.getVersion().get(0);
            if (!TextUtils.isEmpty(versioninfo.getEq())) {
                String[] eqs = versioninfo.getEq().split("\\;");
                for (int j = 0; j < eqs.length; j++) {
                    if (phoneVersion.equals(eqs[j])) {
                        return isVersion;
                    }
                }
                return false;
            } else if (!TextUtils.isEmpty(versioninfo.getNe())) {
                String[] nes = versioninfo.getNe().split("\\;");
                for (int j = 0; j < nes.length; j++) {
                    if (phoneVersion.equals(nes[j])) {
                        return false;
                    }
                }
                return isVersion;
            } else if (!TextUtils.isEmpty(versioninfo.getGt())) {
                boolean isFound = PhoneUtils.newjudgeVersion(phoneVersion, versioninfo.getGt());
                if (!isFound) {
                    isVersion = false;
                }
                return isVersion;

            } else if (!TextUtils.isEmpty(versioninfo.getLt())) {
                boolean isFound = PhoneUtils.newjudgeVersion(versioninfo.getLt(), phoneVersion);
                if (!isFound) {
                    isVersion = false;
                }
                return isVersion;

            }
        } else {
            versionIsNull = true;

        }
        return false;

    }

    /**
     * Opens DialogActivity with request code 10001; the count is re-read from storage, falling
     * back to clickNum, so the dialog sees commits made since the screen opened.
     */
    private void showpopAdWindow() {
        Intent intent = new Intent(ADBannerActivity_Video.this, DialogActivity.class);
        intent.putExtra("task", task);
        intent.putExtra("looktime", lookTime);
        intent.putExtra("opentype", openType);
        int replaceNum = BossApplication.getProcessDataDBOperator().getValueByKey(titleName, clickNum);
        intent.putExtra("clicknum", replaceNum);
        intent.putExtra("redisclick", redisclick);
        startActivityForResult(intent, 10001);
    }

    /**
     * 初始化底部广告布局
     */
    private void initBottomAdView() {

        // Bottom banner shown by ADRateUtils under the "ad_divert_jiandan" key; its events are
        // ignored, so they never reach commitTask.
        new ADRateUtils().showAdView(ADBannerActivity_Video.this, bottomAdView, null, "ad_divert_jiandan", new AdListener() {// 底部广告

            @Override
            public void onAdReceive(String adId, String type) {

            }

            @Override
            public void onAdFailed(String adId, String type, String errorMsg) {
            }

            @Override
            public void onAdClose(String adId, String type) {

            }

            @Override
            public void onAdClick(String adId, String type) {

            }
        });

    }

    @Override
    public String setTitle() {
        return "看视频(内测版)";
    }

    @Override
    public void onAdReceive(String adId, String type) {
        if (openType.equals("012")) {
            if (task.getName().equals("看视频")) {
            }
        }
    }

    @Override
    public void onAdFailed(String adId, String type, String error) {
        // Load failures are only logged; they change neither canCommit nor any count.
        LogUtils.getInstance(this).printf("log_file_client", TAG, "广告墙加载失败 ",
                LogType.ERROR, "失败原因 ：" + " type :" + type + "  onAdFailed : " + error + " id : " + adId);

    }

    @Override
    public void onAdClick(final String adId, final String type) {
        // canCommit drops to false at once, so later clicks are ignored; the commit runs 5 s later
        // with an extra gain of 100.
        if (canCommit) {
            canCommit = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commitTask(100, adId, type);
                }
            }, 5000);
        }
    }

    @Override
    public void onAdClose(String adId, String type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 500 ms after each resume, an ad id and type left in preferences are committed once. Both
        // keys are cleared whether or not a commit ran, so a stored pair is never committed twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                madid = BossApplication.getProcessDataSPOperator().getValueByKey("KANSHIPING_ADID",
                        "");
                mtype = BossApplication.getProcessDataSPOperator().getValueByKey("KANSHIPING_TYPE", "");
                if (!TextUtils.isEmpty(madid)) {
                    if (!TextUtils.isEmpty(mtype)) {
                        commitTask(100, madid, mtype);
                        BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_ADID", "");
                        BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_TYPE", "");
                    }
                }
                BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_ADID", "");
                BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_TYPE", "");
            }
        }, 500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending dialog runnable so it cannot start DialogActivity after this activity
        // is destroyed.
        if (runnable != null)
            handler.removeCallbacks(runnable);
        if (mYumiMedia != null) {
            mYumiMedia.onDestory();
        }

    }

    @Override
    public void onBackPressed() {// 按返回键执行
        /** 弹窗 */
        BannerAdLogUtils.getInstance(this).commitLogToServer();
        handler.postDelayed(runnable, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: 1001 from the dialog finishes this activity
        // through ActivityUtils, and any other result keeps it open.
        switch (resultCode) {
            case 1001:// 结束本类
                ActivityUtils.finishActivity(this);
                break;

            default:
                break;
        }
    }
}
