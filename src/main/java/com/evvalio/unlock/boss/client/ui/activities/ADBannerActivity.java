/*
 * Runs a reward-task screen that fills a container with ad views from several ad SDKs and an
 * in-house source, then pays out after a watch countdown, a red-packet progress bar, or a delayed
 * ad click. onCreate reads the Task from the Intent and calls findView, initView and showAdView in
 * that order. showAdView picks the ad list from the version-gated config, from the SDK config, or
 * from a single in-house entry once persisted per-task or total counters reach limits held on
 * BossMainActivity. Every ad view reports back through the AdListener callbacks, and the Timer
 * threads hand their ticks to the UI thread through the Handler. commitTask submits the reward
 * through TaskScheduling and updates the stored per-title counter and the balance.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.AdShowList;
import com.evvalio.unlock.boss.client.obj.AdShowObj;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.log.BannerAdLogUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.controller.xiaotian.task.TaskScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.CustomAdLogic;
import com.evvalio.unlock.boss.logic.TPOwnerADLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.VersionConfigClass;
import com.evvalio.unlock.boss.obj.VersionConfigClassVersion;
import com.evvalio.unlock.boss.obj.VersionConfigFm;
import com.evvalio.unlock.boss.utils.BossLockLogUtils;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.luomi.lm.ad.DRAgent;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_ADHUBUtil;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_GDTAdUtil;
import com.obvelia.ad.TP_JIEKUAdUtil;
import com.obvelia.ad.TP_KDXFAdUtil;
import com.obvelia.ad.TP_KYAdUtil;
import com.obvelia.ad.TP_LUOMIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.ad.TP_SNMIUtil;
import com.obvelia.ad.TP_WANZHUAN_Util;
import com.obvelia.ad.TP_ZHANGKONG_UTIL;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements AdListener because every SDK helper called in initAdView receives this activity as
 * its listener, so receive, fail, click and close events from all ad views arrive in the methods
 * below.
 */
public class ADBannerActivity extends Activity implements AdListener{

    private static final String TAG = ADBannerActivity.class.getSimpleName();
    private ImageView base_back;
    private TextView base_right;
    private TextView titleTextView;
    private TextView ad_decr;
    private RelativeLayout topLayout;
    private PhoneUtils phoneUtils;
    private LinearLayout.LayoutParams AdlayoutParams;
    private LinearLayout.LayoutParams kdxfAdlayoutParams;
    /**
     * Holds the "open" Intent extra and stays empty when the extra is absent, so the equals checks
     * against "012" and "013" never see null. Those two values choose the title, toast, timer and
     * logging branches in showAdView, onAdReceive, onAdClick and onDestroy.
     */
    private String openType ="";
    private Task task;
    private String titleName = "";
    /**
     * Seconds left on the countdown. It defaults to 60 and is replaced by the configured watch
     * time when that is positive. A Timer thread decrements it, and onDestroy treats any value
     * above zero on a "012" task as time not served.
     */
    private int lookTime = 60;

    private LinearLayout base_ad;
    /**
     * Created in a field initializer while the activity is constructed, so it is bound to the main
     * looper and can touch views for the Timer threads. Codes: 1000 shows the remaining seconds,
     * 2000 ends the countdown and commits, 3000 starts the countdown, 4000 sets the red-packet
     * progress from msg.obj, and 5000 marks the red packet ready.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    base_right.setText(""+lookTime);
                    break;
                case 2000:
                    // The tick that reaches zero sends 2000 instead of 1000, so the label would
                    // otherwise stay at 1.
                    base_right.setText("0");
                    // The timer must stop before committing. Later ticks would keep sending 2000,
                    // because lookTime only keeps falling below zero, and each of those would
                    // commit again.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // An extraGain of 0 requests the base reward. The empty ad id and type are
                    // only written into the local log entry.
                    commitTask(0,"","");
                    break;
                case 3000:
                    showLookTime();
                    break;
                case 4000:
                   // obtainMessage boxed the percentage computed in show_qhb_anim into msg.obj, so
                   // it is unboxed back to an int here.
                   int  progress =(Integer) msg.obj;
                   qhb_progress_horizontal.setProgress(progress);
                    break;
                case 5000:
                    // Stops the progress timer for the same reason as 2000: the following ticks
                    // would send 5000 again and attach a fresh click listener each time.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // 抢红包转圈图开始转
                    anim.start();
                    qhb_desc_center.setText("您的红包已备好！");
                    // findView disabled the button, so it becomes usable only once the progress
                    // has run out. Clearing redisclick marks the packet as unclaimed, which still
                    // lets onAdClick schedule a bonus.
                    qhb_btn_normal.setEnabled(true);
                    redisclick=false;

                    // The first tap claims the packet. It disables the button, so this listener
                    // commits the base reward only once. Setting redisclick stops onAdClick from
                    // scheduling a bonus, and the commit's success path may open QhbActivity with
                    // the summed amount.
                    qhb_btn_normal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(anim.isRunning()){
                                // 抢红包转圈图 停止转
                                anim.end();
                            }
                            qhb_btn_normal.setBackgroundResource(R.drawable.qhb_btn_done);
                            qhb_btn_normal.setEnabled(false);
                            qhb_desc_center.setText("红包已入账！");
                            redisclick=true;
                            commitTask(0,"","");

                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Guards showLookTime and showprogressTime so that only the first onAdReceive starts a timer,
     * even though every loaded ad view reports its own receive.
     */
    private boolean isShowing = false;

    /**
     * Allows one bonus scheduling per activity instance. The first onAdClick clears it and nothing
     * here sets it back, so each later click is logged with code "204" and shows the too-frequent
     * toast.
     */
    private boolean  canCommit= true;

    public static final String TYPE_BIKAN = "TYPE_BIKAN";
    public static final String TYPE_KANKAN = "TYPE_KANKAN";
    public static final String TYPE_KANZHUAN = "TYPE_KANZHUAN";
    public static final String TYPE_DIANZHUAN = "TYPE_DIANZHUAN";
    public static final String TYPE_QIANGHONGBAO = "TYPE_QIANGHONGBAO";

    /**
     * Groups of ad entries. Each non-empty group becomes one bordered vertical box in base_ad, and
     * each entry in it becomes one child built by initAdView.
     */
    private List<AdShowList> adList = null;

    /**
     * Today's date as yyyy-MM-dd. commitTask compares it with the stored "date" to decide whether
     * the per-title counter starts over.
     */
    private String date;
    /**
     * Becomes true after the red-packet button is tapped. onAdClick reads it to skip the bonus,
     * and it is forwarded to DialogActivity.
     */
    private boolean redisclick=false;
    /**
     * Visit count stored under "ENTER_ADWALL_NUM" and incremented once per onCreate.
     */
    private int entry_num=0;
    /**
     * Cleared just before this screen starts DialogActivity or QhbActivity, so the onPause that
     * follows does not overwrite nowTime. onResume sets it again.
     */
    private boolean entryflag=true;

    /**
     * Opens DialogActivity. The back arrow and onBackPressed both post it 200 ms after starting
     * the banner log upload.
     */
    private Runnable runnable =new Runnable() {
        @Override
        public void run() {
            showpopAdWindow();
        }
    };

    private Dialog mDialog;

    /**
     * Finishes the screen. onCreate posts it 200 seconds out, which caps the length of a single
     * visit, and onDestroy removes it.
     */
    private Runnable runnable_des = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Records the visit on the server with a POST_ENCRYPTION request to "/click/record/one". Both
     * the success and the failure callbacks ignore the result.
     */
    private Runnable runnable_in = new Runnable() {
        @Override
        public void run() {
            if(task != null) {
                BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/click/record/one", new BossNetOperator.HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        // Maps the task name to a method code, for example "3点赚" gives "2". Any
                        // other name sends the empty code.
                        String method = "";
                        if(task.getName().equals("3看赚")){
                            method = "0";
                        }else if(task.getName().equals("3看看")){
                            method = "1";
                        }else if(task.getName().equals("3点赚")){
                            method = "2";
                        }else if(task.getName().equals("3必点")){
                            method = "3";
                        }else if(task.getName().equals("3抢红包")){
                            method = "4";
                        }
                        return ParamsUtils.getInstance(ADBannerActivity.this).makeMonyPramsNormal(method);
                    }

                    @Override
                    public void onSuccess(String jsonData) {


                    }

                    @Override
                    public void onFailure(String msgCode) {

                    }
                });
            }
        }
    };

    /**
     * The task's extra repeat count plus its repeat count. It is the fallback value when reading
     * the per-title counter, and it is the value written back when the day changes.
     */
    private int clickNum ;
    /**
     * Per-title counter read in onCreate. commitTask decrements this field before storing it, so
     * two commits in one visit store two successively lower values.
     */
    private int judgeClickNum;
    /**
     * Stored "date" value read in onCreate. Today's date is supplied as the default, so on a first
     * run it equals date and commitTask takes the same-day branch.
     */
    private String judgeDate;
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Every later step dereferences task.getConfigObj(). Each early finish is therefore followed
     * by a return, so that the rest of onCreate does not run after a missing Intent, a missing
     * task or a missing config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adbanner_layout);
        phoneUtils=BossApplication.getPhoneUtils();
        Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra("open")){
                openType =intent.getStringExtra("open");
            }
            task = (Task)intent.getSerializableExtra("task");
            titleName = intent.getStringExtra("name");
            if(task == null || task.getConfigObj() == null){
                finish();
                return;
            }
        }else{
            finish();
            return;
        }


        // SimpleDateFormat uses the device's default time zone, so the day boundary for the
        // counter reset follows local time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sDateFormat.format(new java.util.Date());

        if (task != null && task.getConfigObj() != null) {
            // Example: an extra repeat count of 2 and a repeat count of 3 give clickNum 5. This
            // value is used when nothing is stored yet under titleName.
            clickNum = task.getConfigObj().getExtraGainRepeated() + task.getRepeated();
            judgeDate = BossApplication.getProcessDataDBOperator().getValueByKey("date", date);
            judgeClickNum = BossApplication.getProcessDataDBOperator().getValueByKey(titleName, clickNum);
        }

        // The order matters. findView resolves the views that initView and showAdView use, and it
        // also builds the animator that the 5000 message starts.
        findView();
        initView();
        showAdView();
        // showAdView has already incremented mtotalnum for this visit. With totalnum 5, the
        // request therefore goes out only while the incremented count is 1 through 4, which is the
        // first four visits.
        if (Constants.mtotalnum < BossMainActivity.totalnum) {
            handler.post(runnable_in);
        }
        // 200 * 1000 ms is 200 seconds.
        handler.postDelayed(runnable_des,200*1000);

        // Read, incremented and written back, so the stored value counts every visit to this
        // screen.
        entry_num= BossApplication.getProcessDataSPOperator().getValueByKey("ENTER_ADWALL_NUM",  0);
        entry_num++;
        BossApplication.getProcessDataSPOperator().putValue("ENTER_ADWALL_NUM", entry_num);


    }
    /**
     * isShowAd is the result of checkShowNewAd. checkFM and checkVersion set fmIsNull and
     * versionIsNull as side effects, so those two flags are meaningful only after both checks have
     * run.
     */
    private VersionConfigClass versionConfig;
    private boolean isShowAd;
    private boolean isFM;
    private boolean isVersion;
    private boolean fmIsNull;
    private boolean versionIsNull;

    /**
     * Combines the two rule lists from the task's versionConfig JSON. When both lists are absent
     * the result is false. When both are present, both checks must pass. When only one is present,
     * that one decides, because the absent check returns false. An exception leaves isShowAd at
     * its previous value, which is false on first use.
     */
    public void checkShowNewAd(){
        if (task != null && task.getConfigObj() != null && task.getConfigObj().getVersionConfig() != null) {
            try {
                versionConfig = GsonUtils.loadAs(task.getConfigObj().getVersionConfig(), VersionConfigClass.class);
                isFM = checkFM(versionConfig);
                isVersion = checkVersion(versionConfig);
                if (fmIsNull && versionIsNull) {
                    isShowAd = false;
                }else if(!fmIsNull && !versionIsNull){
                    if(isFM&&isVersion){
                        isShowAd = true;
                    }else{
                        isShowAd = false;
                    }
                }else {
                    if(isFM||isVersion){
                        isShowAd = true;
                    }else{
                        isShowAd = false;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // eq 是等于  ne 是不等于
    public boolean checkFM (VersionConfigClass versionConfig){
        // 获取渠道号
        String stringFm = FileUtils.getFmBossOfApp(ADBannerActivity.this);
        // Only the first element of the fm list is used, and its entries are separated by
        // semicolons. Example: eq "a;b" with the channel "b" returns true, and eq "a;b" with the
        // channel "c" returns false.
        if (versionConfig == null || versionConfig.getFm() == null || versionConfig.getFm().size() <= 0) {
            fmIsNull = true;
            return false;
        } else{
            fmIsNull = false;
            VersionConfigFm fm = versionConfig.getFm().get(0);
            // 此时为判断相等的情况
            if (!TextUtils.isEmpty(fm.getEq())) {
                // split("\\;") cuts at every semicolon, and each piece is compared with exact,
                // case-sensitive equals.
                String[] array = fm.getEq().split("\\;");
                for (int i=0; i< array.length; i++){
                    // An empty channel returns false on the first pass under eq, so no entry can
                    // match it.
                    if(TextUtils.isEmpty(stringFm)){
                        return false;
                    }
                    if (stringFm.equals(array[i])) {
                        return true;
                    }
                }
                return false;
            // 此时为判断不等的情况
            } else if(!TextUtils.isEmpty(fm.getNe())){
                // With ne, the result is false as soon as the channel equals any single
                // entry. It is true only when no entry equals the channel. Empty eq and empty
                // ne both fall through to false.
                String[] array = fm.getNe().split("\\;");
                for (int i=0; i< array.length; i++){
                    if (stringFm.equals(array[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Uses the same scheme as checkFM: the first list element, semicolon lists, and the eq, ne,
     * gt, lt order, where only the first non-empty field is evaluated. gt and lt both call
     * PhoneUtils.newjudgeVersion with the arguments swapped: appVersion first for gt, the
     * configured value first for lt. Each returns that call's result.
     */
    public boolean checkVersion (VersionConfigClass versionConfig){
        // Versions are compared against this fixed string, not the installed package.
        String appVersion =  "1.5.8.1";
        // 如果没有版本控制
        if (versionConfig == null || versionConfig.getVersion() == null || versionConfig.getVersion().size() <=0) {
            // Setting the flag here, before the return, is what lets checkShowNewAd tell a missing
            // version list apart from a list that did not match.
            versionIsNull = true;
            return false;
        } else{
            versionIsNull = false;
            VersionConfigClassVersion version = versionConfig.getVersion().get(0);
            // 此时为版本控制
            if (!TextUtils.isEmpty(version.getEq())) {
                String[] versionArray = version.getEq().split("\\;");
                for (int j=0; j< versionArray.length; j++){
                    if (appVersion.equals(versionArray[j])) {
                        return true;
                    }
                }
                return false;
            } else if (!TextUtils.isEmpty(version.getNe())) {
                String[] versionArray = version.getNe().split("\\;");
                for (int j=0; j< versionArray.length; j++){
                    if (appVersion.equals(versionArray[j])) {
                        return false;
                    }
                }
                return true;
            } else if (!TextUtils.isEmpty(version.getGt())) {
                boolean flag = PhoneUtils.newjudgeVersion(appVersion, version.getGt());
                if(flag){
                    return true;
                }else{
                    return false;
                }
            } else if (!TextUtils.isEmpty(version.getLt())) {
                boolean flag = PhoneUtils.newjudgeVersion( version.getLt(),appVersion);
                if(flag){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Works in three stages. It sets the title, logs the visit and sets the countdown by task
     * kind. It then chooses adList and bumps the persisted counters inside one try. Finally it
     * adds one box per group to base_ad.
     */
    private void showAdView() {

        if(openType.equals("012")&&!task.getName().equals("3抢红包")) {
            int subkankan = titleName.indexOf("看看");
            int subkanzhuan = titleName.indexOf("看赚");
            if (subkankan >= 0) {
                titleTextView.setText("看看");

                YmengLogUtils.kankan_visit3(this);

            } else if (subkanzhuan >= 0) {
                titleTextView.setText("看赚");


                YmengLogUtils.kanzhuan_visit3(this);
            } else {
                titleTextView.setText(titleName);
            }
            // The watch time is in seconds, but the toast divides it by 60 with integer division.
            // For example, 90 shows as 1 minute while the countdown runs for 90 seconds.
            if(task.getConfigObj().getWatchTime() > 0){
                lookTime = task.getConfigObj().getWatchTime();
                Toast.makeText(ADBannerActivity.this,"报告老板！停留"+lookTime/60+"分钟后可获得奖励~",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(ADBannerActivity.this,"报告老板！停留1分钟后可获得奖励~",Toast.LENGTH_LONG).show();
            }
        }else if(openType.equals("013")&&task.getName().equals("3点赚")){
            int subdianzhuan = titleName.indexOf("点赚");
            if (subdianzhuan >= 0) {
                titleTextView.setText("点赚");



            } else {
                titleTextView.setText(titleName);
            }

        }else if(openType.equals("013")&&task.getName().equals("3必点")){
            int subbidian = titleName.indexOf("必点");
            if (subbidian >= 0) {
                titleTextView.setText("必点");
                YmengLogUtils.bidian_visit(this);

            } else {
                titleTextView.setText(titleName);
            }

        }else if(openType.equals("012")&&task.getName().equals("3抢红包")){
            int subqianghongbao = titleName.indexOf("抢红包");
            if (subqianghongbao >= 0) {
                titleTextView.setText("抢红包");
                YmengLogUtils.qianghongbao_visit(this);

            } else {
                titleTextView.setText(titleName);
            }
            // show_qhb_anim later recomputes lookTime from the same config value, so the value set
            // here is only used between now and the first ad receive.
            if(task.getConfigObj().getWatchTime() > 0){
                lookTime = task.getConfigObj().getWatchTime();
                Toast.makeText(ADBannerActivity.this,"报告老板！待进度条充满能量后可获得奖励~",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(ADBannerActivity.this,"报告老板！待进度条充满能量后可获得奖励~",Toast.LENGTH_LONG).show();
            }
        }
        // Any exception in the selection or counting block is swallowed. adList may then stay
        // null, in which case no ad boxes are added.
        try {
            this.checkShowNewAd();

            // versionConfig is non-null here only if checkShowNewAd parsed it. isShowAd is true
            // only in that case.
            if (isShowAd) {
                adList = versionConfig.getConfig();
            }else{
                adList = GsonUtils.loadAs(task.getConfigObj().getSdkConfig(), new TypeToken<List<AdShowList>>(){}.getType());
            }
            // The checks run in order, the per-task limits first and the total limit last. Once
            // the counter for this task's name is at or above its limit, the list becomes one
            // group holding a single type-13 entry, which initAdView renders through
            // TPOwnerADLogic. Example: mkanzhuan 10 with kanzhuan 10 on "3看赚" gives that single
            // entry.
            if(Constants.mkanzhuan >= BossMainActivity.kanzhuan && task.getName().equals("3看赚")){
                adList = GsonUtils.loadAs("[\n" +
                        "    {\n" +
                        "        \"adList\": [\n" +
                        "            {\n" +
                        "                \"AdId\": \"tp\",\n" +
                        "                \"type\": 13\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]", new TypeToken<List<AdShowList>>(){}.getType());
            }else if(Constants.mkankan >= BossMainActivity.kankan && task.getName().equals("3看看")){
                adList = GsonUtils.loadAs("[\n" +
                        "    {\n" +
                        "        \"adList\": [\n" +
                        "            {\n" +
                        "                \"AdId\": \"tp\",\n" +
                        "                \"type\": 13\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]", new TypeToken<List<AdShowList>>(){}.getType());
            }else if(Constants.mdianzhuan >= BossMainActivity.dianzhuan && task.getName().equals("3点赚")){
                adList = GsonUtils.loadAs("[\n" +
                        "    {\n" +
                        "        \"adList\": [\n" +
                        "            {\n" +
                        "                \"AdId\": \"tp\",\n" +
                        "                \"type\": 13\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]", new TypeToken<List<AdShowList>>(){}.getType());
            }else if(Constants.mbidian >= BossMainActivity.bidian && task.getName().equals("3必点")){
                adList = GsonUtils.loadAs("[\n" +
                        "    {\n" +
                        "        \"adList\": [\n" +
                        "            {\n" +
                        "                \"AdId\": \"tp\",\n" +
                        "                \"type\": 13\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]", new TypeToken<List<AdShowList>>(){}.getType());
            }else if(Constants.mqianghongbao >= BossMainActivity.qianghongbao && task.getName().equals("3抢红包")){
                adList = GsonUtils.loadAs("[\n" +
                        "    {\n" +
                        "        \"adList\": [\n" +
                        "            {\n" +
                        "                \"AdId\": \"tp\",\n" +
                        "                \"type\": 13\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]", new TypeToken<List<AdShowList>>(){}.getType());
            }else if(Constants.mtotalnum >= BossMainActivity.totalnum){
                adList = GsonUtils.loadAs("[\n" +
                        "    {\n" +
                        "        \"adList\": [\n" +
                        "            {\n" +
                        "                \"AdId\": \"tp\",\n" +
                        "                \"type\": 13\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "]", new TypeToken<List<AdShowList>>(){}.getType());
            }
            // The counters rise only after the list is chosen. The visit that brings a counter up
            // to its limit therefore still gets the configured ads, and only the next visit falls
            // back.
            Constants.mtotalnum++;
            BossApplication.getProcessDataSPOperator().putValue("MTOTALNUM",Constants.mtotalnum);
            if(task.getName().equals("3看赚")){
                Constants.mkanzhuan++;
                BossApplication.getProcessDataSPOperator().putValue("MKANZHUAN",Constants.mkanzhuan);
            }else if(task.getName().equals("3看看")){
                Constants.mkankan++;
                BossApplication.getProcessDataSPOperator().putValue("MKANKAN",Constants.mkankan);
            }else if(task.getName().equals("3点赚")){
                Constants.mdianzhuan++;
                BossApplication.getProcessDataSPOperator().putValue("MDIANZHUAN",Constants.mdianzhuan);
            }else if(task.getName().equals("3必点")){
                Constants.mbidian++;
                BossApplication.getProcessDataSPOperator().putValue("MBIDIAN",Constants.mbidian);
            }else if(task.getName().equals("3抢红包")){
                Constants.mqianghongbao++;
                BossApplication.getProcessDataSPOperator().putValue("MQIANGHONGBAO",Constants.mqianghongbao);
            }
        }catch(Exception e){

        }
        // Each "&tpad&" marker in the configured tips becomes a line break. findView applies the
        // same replacement to the red-packet panel text.
        String tips = task.getConfigObj().getTips().replace("&tpad&","\n");
        ad_decr.setText(tips);

        // The heights are scaled from a 720-pixel design width: 360 for the TP_GDTAdUtil native
        // image and 558 for the TP_KDXFAdUtil native image.
        AdlayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,phoneUtils.get720WScale(360));
        kdxfAdlayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,phoneUtils.get720WScale(558));
        if (adList != null && !adList.isEmpty()) {
            for (AdShowList adShowList:adList) {
                // Groups with a null or empty entry list are skipped, so no empty bordered box
                // appears.
                if (adShowList.getAdList() != null && !adShowList.getAdList().isEmpty()) {
                    LinearLayout adLayout = initBaseAdLayout();
                    base_ad.addView(adLayout);
                    for (AdShowObj adShowObj:adShowList.getAdList()) {
                        adLayout.addView(initAdView(adShowObj));
                    }
                }
            }
        }

    }

    /**
     * The box is 670 design units wide with 25 of margin on each side. That adds up to 720, the
     * full design width.
     */
    private LinearLayout initBaseAdLayout(){
        LinearLayout base = new LinearLayout(this);
        base.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(phoneUtils.get720WScale(670), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(phoneUtils.get720WScale(25),phoneUtils.get720WScale(15),phoneUtils.get720WScale(25),phoneUtils.get720WScale(15));
        base.setPadding(phoneUtils.get720WScale(2),phoneUtils.get720WScale(10),phoneUtils.get720WScale(2),phoneUtils.get720WScale(10));
        base.setBackgroundResource(R.drawable.ad_list_bg);
        base.setLayoutParams(params);

        return base;
    }


    /**
     * Builds one padded container per entry, with content chosen by the entry type. An unknown
     * type returns the empty container. Types 10 and 12 take the same path. Every helper is passed
     * this activity as its AdListener.
     */
    private View initAdView(AdShowObj adShowObj){
        LinearLayout adView = new LinearLayout(this);
        adView.setBackgroundResource(R.drawable.ad_list_item_bg);
        adView.setPadding(phoneUtils.get720WScale(15),phoneUtils.get720WScale(15),phoneUtils.get720WScale(15),phoneUtils.get720WScale(15));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        switch (adShowObj.getType()){
            case 1:
                adView.setOrientation(LinearLayout.HORIZONTAL);
                // Type 1 is the only branch that lays the container out horizontally, and it adds
                // whatever view showADWall returns.
                View gdtView = new TP_GDTAdUtil().showADWall(ADBannerActivity.this, adShowObj.getAdId(),this);
                adView.addView(gdtView);
                break;
            case 2:
                adView.setOrientation(LinearLayout.VERTICAL);
                ImageView imgView = new ImageView(ADBannerActivity.this);
                imgView.setLayoutParams(AdlayoutParams);
                adView.addView(imgView);
                // The ImageView is sized and added before the helper runs, so the helper receives
                // both the container and the image slot to fill.
                new TP_GDTAdUtil().showNativeAdView(ADBannerActivity.this,adShowObj.getAdId(),adView,imgView,this);
                break;
            case 3:
                adView.setOrientation(LinearLayout.VERTICAL);
                // Type 3 skips the SDK call when the AdId is null, leaving an empty box in the
                // list.
                if(base_ad != null && adShowObj.getAdId() != null) {
                    View kyView = new TP_KYAdUtil().ShowBannerView(adShowObj.getAdId(), this,base_ad,this);
                    adView.addView(kyView);
                }
                break;
            case 4:
                adView.setOrientation(LinearLayout.VERTICAL);
                // Type 4 adds a view only when the helper returns a non-null one. Otherwise the
                // box stays empty.
                if(base_ad != null && adShowObj.getAdId() != null&&new TP_KDXFAdUtil().ShowBannerView(adShowObj.getAdId(), this,base_ad,this)!= null) {
                    View kdxfView = new TP_KDXFAdUtil().ShowBannerView(adShowObj.getAdId(), this,base_ad,this);

                    adView.addView(kdxfView);
                }
                break;
            case 5:

                adView.setOrientation(LinearLayout.VERTICAL);
                ImageView kdxfimgView = new ImageView(ADBannerActivity.this);
                kdxfimgView.setLayoutParams(kdxfAdlayoutParams);
                adView.addView(kdxfimgView);
                new TP_KDXFAdUtil().showNativeAdView(ADBannerActivity.this,adShowObj.getAdId(),adView,kdxfimgView,this);



                break;
            case 6:
                adView.setOrientation(LinearLayout.VERTICAL);
                View snmiBannerView = new TP_SNMIUtil().showSNMIBannerView(adShowObj.getAdId(), this,this);
                adView.addView(snmiBannerView);

                break;
            case 7:
                adView.setOrientation(LinearLayout.VERTICAL);

                LinearLayout adLinear=new LinearLayout(this);
                TP_DIANKAIUtil.getInstance().ShowDKBanner(adLinear, this,adShowObj.getAdId(),this);

                adView.addView(adLinear);
                break;

            case 10:
                adView.setOrientation(LinearLayout.VERTICAL);

                LinearLayout sanll=new LinearLayout(this);

                TP_SANLIULINGUtil.getInstance().showSanLiuLinNative(this,adShowObj.getAdId(),sanll,this);
                adView.addView(sanll);

                break;
            case 12:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout sllnative=new LinearLayout(this);

                TP_SANLIULINGUtil.getInstance().showSanLiuLinNative(this, adShowObj.getAdId(), sllnative,this);
                adView.addView(sllnative);
                break;
            case 13:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout tpad =new LinearLayout(this);
                // This is the type the fallback list in showAdView produces, with "tp" as its
                // AdId.
                TPOwnerADLogic.getinstance().showTPADParams(this,adShowObj.getAdId(),tpad,this);
                adView.addView(tpad);
                break;
            case 14:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout jiekuad =new LinearLayout(this);
                TP_JIEKUAdUtil.getInstance().showJKADParams(this,adShowObj.getAdId(),jiekuad,this);
                adView.addView(jiekuad);
                break;
            case 15:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout adhubad =new LinearLayout(this);
                TP_ADHUBUtil.getInstance().showADHUB_bannerAd(this,null,adhubad,adShowObj.getAdId(),this);
                adView.addView(adhubad);
                break;
            case 16:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout zhangkong =new LinearLayout(this);
                TP_ZHANGKONG_UTIL.getInstance().showBanner(this,zhangkong,adShowObj.getAdId(),this);
                adView.addView(zhangkong);
                break;
            case 17:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout adwanzhuan = new LinearLayout(this);
                TP_WANZHUAN_Util.getInstance().showBanner(this,adwanzhuan,adShowObj.getAdId(),this);
                adView.addView(adwanzhuan);
                break;
            case 18:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout luomigroup = new LinearLayout(this);
                TP_LUOMIUtil.getInstance().showADBanner(this,luomigroup,adShowObj.getAdId(),this);
                adView.addView(luomigroup);
                break;
            case 19:
                adView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout customad = new LinearLayout(this);
                CustomAdLogic.getInstance().showCustomAd(this, adShowObj.getAdId(), customad, this);
                adView.addView(customad);
                break;
            default:
                break;

        }

        return adView;
    }

    /**
     * Sizes the text and the top bar (104 design units high) and places a 90-by-90 back arrow
     * centred on the left. The arrow runs the same sequence as onBackPressed, so both exits go
     * through DialogActivity.
     */
    private void initView(){
        ad_decr.setTextSize(phoneUtils.getScaleTextSize(25));
        ad_decr.setLineSpacing(phoneUtils.getScaleTextSize(12),1);
        ad_decr.setTextColor(getResources().getColor(R.color.orange_normal));
        base_right.setTextSize(phoneUtils.getScaleTextSize(33));
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,phoneUtils.get720WScale(104));
        topLayout.setLayoutParams(topParams);
        topLayout.setBackgroundResource(R.color.orange_normal);

        titleTextView.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(40)));
        RelativeLayout.LayoutParams paramsleft = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(90),phoneUtils.get720WScale(90));
        paramsleft.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsleft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        base_back.setLayoutParams(paramsleft);
        base_back.setVisibility(View.VISIBLE);
        base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the log upload first. The 200 ms delay before opening the dialog comes
                // from the runnable posting below.
                BannerAdLogUtils.getInstance(ADBannerActivity.this).commitLogToServer();
                handler.postDelayed(runnable,200);
            }
        });
    }
    /**
     * A cancelled java.util.Timer cannot accept new tasks and throws IllegalStateException. The
     * code therefore sets the field to null on cancel, and showLookTime and show_qhb_anim create a
     * new Timer when they find null.
     */
    Timer mTimer = new Timer();

    /**
     * Ticks every 1000 ms starting at once, with a delay of 0. With lookTime 60, the label shows
     * 60 and then 59 almost immediately, and the tick that reaches 0 sends 2000 about 59 seconds
     * after the start.
     */
    private void showLookTime(){
        if(!isShowing){
            isShowing = true;
            base_right.setText(""+lookTime);
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    lookTime--;
                    if(lookTime > 0) {
                        handler.sendEmptyMessage(1000);
                    }else{
                        handler.sendEmptyMessage(2000);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * mCount is the progress percentage. maxTime is its denominator, defaulting to 60. max_num is
     * the configured watch time. nowTime and nowTimeUpdate hold the onPause and onResume clock
     * times used for the 10-second click check.
     */
    private int mCount;
    private int maxTime=60;
    private int max_num=0;
    private long nowTime=0;
    private long nowTimeUpdate=0;
    /**
     * Uses the same isShowing guard as showLookTime, so a second ad receive neither restarts the
     * progress nor stacks another timer.
     */
    private void showprogressTime(){
        if(!isShowing){
            isShowing = true;
            base_right.setText("");
            ad_decr.setVisibility(View.GONE);
            ad_qianghongbao.setVisibility(View.VISIBLE);
            this.show_qhb_anim();
        }
    }

    /**
     * The percentage is (maxTime - lookTime) * 100 / maxTime with integer division. Example with
     * maxTime 30: the first tick gives 1 * 100 / 30 = 3, and the tick at lookTime 1 gives 96. The
     * next tick sends 5000 instead of 100. maxTime only ever takes positive values, so the
     * division never divides by zero.
     */
    private void show_qhb_anim(){
        max_num=task.getConfigObj().getWatchTime();

        // The reset to 60 overrides the value showAdView set, so a non-positive configured time
        // gives 60 seconds here.
        lookTime=60;

        if(max_num>0){
            lookTime=max_num;
            maxTime=max_num;
        }
        mCount=0;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lookTime--;
                if(lookTime > 0) {

                    mCount=(maxTime-lookTime)*100/maxTime;

                    handler.sendMessage(handler.obtainMessage(4000, mCount));

                }else{
                    handler.sendEmptyMessage(5000);
                }
            }
        }, 0, 1000);

    }

    private LinearLayout ad_qianghongbao;
    private ProgressBar qhb_progress_horizontal;
    private ImageButton qhb_btn_normal;
    private TextView qhb_desc_center;
    private TextView qhb_desc_bottom;
    private ObjectAnimator anim;

    /**
     * Besides resolving views, this sets up the progress bar and the animator and writes the
     * configured tips into the red-packet panel. The panel stays hidden unless titleName is one of
     * the two red-packet names.
     */
    private void findView(){
        topLayout = (RelativeLayout) findViewById(R.id.base_top);
        base_back = (ImageView) findViewById(R.id.base_back);
        base_right = (TextView)findViewById(R.id.base_right);
        titleTextView = (TextView) findViewById(R.id.base_title);
        ad_decr = (TextView)findViewById(R.id.ad_decr);
        base_ad = (LinearLayout) findViewById(R.id.base_ad);



        // 抢红包
        ad_qianghongbao=(LinearLayout)findViewById(R.id. ad_qianghongbao);
        qhb_desc_center=(TextView) findViewById(R.id. qhb_desc_center);
        qhb_progress_horizontal=(ProgressBar) findViewById(R.id. qhb_progress_horizontal);
        qhb_btn_normal=(ImageButton) findViewById(R.id. qhb_btn_normal);
        qhb_desc_bottom=(TextView) findViewById(R.id. qhb_desc_bottom);

        this.initProgressBarData(qhb_progress_horizontal);
        this.set_qhb_anim(qhb_btn_normal);

        qhb_desc_center.setTextSize(phoneUtils.getScaleTextSize(30));
        qhb_desc_center.setText("红包准备中...");
        qhb_desc_bottom.setTextSize(phoneUtils.getScaleTextSize(25));
        String tips_desc = task.getConfigObj().getTips().replace("&tpad&","\n");
        if(!TextUtils.isEmpty(tips_desc)) {
            qhb_desc_bottom.setText(tips_desc);
        }

        // The claim button stays disabled until handler message 5000 enables it.
        qhb_btn_normal.setEnabled(false);

        // 抢红包
        ad_qianghongbao.setVisibility(View.GONE);
        // 抢红包广告墙
        if(titleName.equals("抢红包")||titleName.equals("3抢红包")){
            ad_decr.setVisibility(View.GONE);
            ad_qianghongbao.setVisibility(View.VISIBLE);

        }

    }
    /**
     * 初始化数据
     * @param bar
     */
    private void initProgressBarData(ProgressBar bar) {

        // A 0 to 100 scale, so the percentage from show_qhb_anim can be passed straight to
        // setProgress.
        bar.setMax(100);

        bar.setProgress(0);

        bar.setIndeterminate(false);
    }
    /**
     * 设置动画
     * @param qhb_btn_normal
     */
    private void set_qhb_anim(ImageButton qhb_btn_normal){


        // Rocks the button through 20, 0, -20 and 0 degrees. Handler message 5000 starts it, and
        // the claim click ends it.
        anim = ObjectAnimator.ofFloat(qhb_btn_normal, "rotation",20,0,-20,0);
        //设置无线循环  -1为无线循环
        anim.setRepeatCount(ObjectAnimator.INFINITE);

    }
    /**
     * Called once for every ad view that loads, so logging repeats while isShowing limits the
     * timer to one start. "013" tasks start no timer. If no ad loads on a "012" task, lookTime
     * stays above zero.
     */
    @Override
    public void onAdReceive(String adId, String type) {
        if(openType.equals("012")&&!task.getName().equals("3抢红包")) {
            showLookTime();

            if (task.getName().equals("3看赚")) {
                YmengLogUtils.newkanzhuan_ad_visit3(this, type, adId);
            } else if (task.getName().equals("3看看")) {
                YmengLogUtils.kankan_ad_visit3(this, type, adId);
            }
        }else if(openType.equals("013")&&task.getName().equals("3点赚")){
            if (task.getName().equals("3点赚")) {
                YmengLogUtils.dianzhuan_ad_visit3(this, type, adId);
            }
        }else if(openType.equals("013")&&task.getName().equals("3必点")){
            if (task.getName().equals("3必点")) {
                YmengLogUtils.bidian_ad_visit(this, type, adId);
            }
        }else if(openType.equals("012")&&task.getName().equals("3抢红包")){
            showprogressTime();
            if (task.getName().equals("3抢红包")) {
                YmengLogUtils.qianghongbao_ad_visit(this, type, adId);
            }
        }


    }

    /**
     * Only logs the failure. Nothing here starts a timer, so a watch task earns nothing on this
     * visit if every ad fails to load.
     */
    @Override
    public void onAdFailed(String adId, String type, String error) {
        LogUtils.getInstance(this).printf("log_file_client",TAG,"广告墙加载失败 ",LogType.ERROR,"失败原因 ：" + " type :"+ type +"  onAdFailed : " + error + " id : " + adId);

    }

    /**
     * The first click stores the ad id and type through the process SP operator and posts
     * getRunnable 10 seconds later. onResume cancels that post if the user returns within 10
     * seconds. If redisclick is already true at the first click, canCommit is still used up, so no
     * later click schedules a bonus either.
     */
    @Override
    public void onAdClick(String adId, String type) {
        if(canCommit) {
            canCommit = false;
            if(!redisclick) {
                BossApplication.getProcessDataSPOperator().putValue("getadId", adId);
                BossApplication.getProcessDataSPOperator().putValue("gettype", type);
                // 10 * 1000 ms is 10 seconds, matching the threshold checked in onResume.
                handler.postDelayed(getRunnable, 10*1000);
            }
        }else{
            BannerAdLogUtils.getInstance(this).writeToLocalLogFile(BossLockLogUtils.getInstance(this).saveADBnnerLogInfo(type,adId, System.currentTimeMillis(),"204",openType));
            BossApplication.showToast("操作太过频繁，稍后再来试试吧！");
        }

        if(openType.equals("012")&&!task.getName().equals("3抢红包")) {
            if (task.getName().equals("3看赚")) {
                YmengLogUtils.kanzhuan_ad_click3(this, type, adId);
            } else if (task.getName().equals("3看看")) {
                YmengLogUtils.kankan_ad_click3(this, type, adId);
            }
        }else if(openType.equals("013")&&task.getName().equals("3点赚")){
            if (task.getName().equals("3点赚")) {
                YmengLogUtils.dianzhuan_ad_click3(this, type, adId);
            }
        }else if(openType.equals("013")&&task.getName().equals("3必点")){
            if (task.getName().equals("3必点")) {
                YmengLogUtils.bidian_ad_click(this, type, adId);
            }
        }else if(openType.equals("012")&&task.getName().equals("3抢红包")){

            if (task.getName().equals("3抢红包")) {
                YmengLogUtils.qianghongbao_ad_click(this, type, adId);
            }
        }
    }

    @Override
    public void onAdClose(String adId, String type) {

    }

    /**
     * extraGain is 0 for the base reward and 100 for the click bonus from getRunnable. On success
     * it updates the per-title counter, writes a "000" log entry, shows a toast and a
     * notification, and adds the amount to the balance. On failure it logs the returned code.
     */
    private void commitTask(int extraGain,final String adId, final String type){

        TaskScheduling.getInstance(this).commitAdTask(extraGain,task,new CallBack() {
            @Override
            public void onSuccess(String jsonData) {

                // On a new day it stores today's date and resets the counter to clickNum. On the
                // same day, a stored "adbanernumber" other than the 1000 sentinel takes over.
                // Otherwise the counter is decremented before storing, so 5 becomes 4.
                if(!judgeDate.equals(date)){
                    BossApplication.getProcessDataDBOperator().putValue("date",date);

                    BossApplication.getProcessDataDBOperator().putValue(titleName,clickNum);

                }else {
                    BossApplication.getProcessDataDBOperator().putValue("date",judgeDate);
                    int number=BossApplication.getProcessDataSPOperator().getValueByKey("adbanernumber",1000);
                    if(number!=1000){
                        BossApplication.getProcessDataDBOperator().putValue(titleName,number);
                    }else {
                        BossApplication.getProcessDataDBOperator().putValue(titleName, --judgeClickNum);
                    }

                }
                BannerAdLogUtils.getInstance(ADBannerActivity.this).writeToLocalLogFile(BossLockLogUtils.getInstance(ADBannerActivity.this).saveADBnnerLogInfo(type, adId, System.currentTimeMillis(), "000",openType));

                // jsonData is treated as an amount in thousandths: "1500" shows as 1.5 and adds
                // 1500 to the balance. A value such as "1.5" parses for the hint but makes
                // Integer.parseInt throw after the toast and notification, and the catch swallows
                // it.
                if(jsonData != null){
                    LogUtils.getInstance(ADBannerActivity.this).printf("log_file_model_task",TAG,"广告墙任务 ",LogType.INFO,"任务提交成功！服务器返回结果是 ： " + jsonData);
                    try {

                        String title="点赚任务";
                        String hint="报告老板!"+Float.parseFloat(jsonData) / 1000+"元任务收益到手啦~";
                        // Branches on task.getType() rather than openType, so the titles depend on
                        // the task object itself.
                        if(task.getType().equals("012")&&task.getName().equals("3看看")){
                            title="看看任务";
                            if(extraGain>0){
                                hint="报告老板!"+Float.parseFloat(jsonData) / 1000+"元奖金收益到手啦~";
                            }
                        }else if(task.getType().equals("012")&&task.getName().equals("3看赚")) {
                            title = "看赚任务";

                            if(extraGain>0){
                                hint="报告老板!"+Float.parseFloat(jsonData) / 1000+"元奖金收益到手啦~";
                            }
                        }else if(task.getType().equals("012")&&task.getName().equals("3抢红包")) {
                            title = "抢红包任务";

                            // A bonus is kept under "qianghongbao" until the claim. The claim adds
                            // it to its own amount, clears it, and opens QhbActivity when the
                            // total is positive. Example: a bonus of 200 and a claim of 800 give
                            // 1000, shown as 1.0.
                            if(extraGain>0){
                                hint="报告老板!红包变大啦~";
                                Float extra=Float.parseFloat(jsonData) ;
                                BossApplication.getProcessDataSPOperator().putValue("qianghongbao",extra);
                            }else {
                                Float getextra=BossApplication.getProcessDataSPOperator().getValueByKey("qianghongbao",0.0f);
                                Float total=Float.parseFloat(jsonData) + getextra;
                                hint = "报告老板!"+total / 1000+"元奖金收益到手啦~";
                                BossApplication.getProcessDataSPOperator().putValue("qianghongbao",0.0f);
                                if(total > 0){
                                    // Cleared so that leaving for QhbActivity does not update
                                    // nowTime in onPause.
                                    entryflag= false;
                                    Intent intent=new Intent(ADBannerActivity.this,QhbActivity.class);
                                    intent.putExtra("money",total);
                                    startActivity(intent);

                                }

                            }
                        }
                        BossApplication.showToast(hint);
                        // Tapping the notification returns an Intent that opens BossMainActivity
                        // with "open_type" set to "type_home".
                        new NotificationController(ADBannerActivity.this, R.mipmap.icon_launcher).show(NotiType.TYPE_SHOW_S_FIXED, title, hint, new NotiCallback() {
                            @Override
                            public Intent OnClickCallBack() {
                                Intent intent = new Intent(ADBannerActivity.this, BossMainActivity.class);
                                intent.putExtra("open_type", "type_home");
                                return intent;
                            }
                        });

                        int balance =  AvailLogic.getInstance().getIntNewAvail();
                        AvailLogic.getInstance().updateNewAvail(balance + Integer.parseInt(jsonData));
                    }catch(Exception e){
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailure(String  msgCode) {
                BannerAdLogUtils.getInstance(ADBannerActivity.this).writeToLocalLogFile(BossLockLogUtils.getInstance(ADBannerActivity.this).saveADBnnerLogInfo(type, adId, System.currentTimeMillis(), msgCode,openType));

                // Only under this debug flag do failure codes "501" and "506" reset the per-title
                // counter to 0.
                if(Config.__DEBUG_1_2_5__&&(msgCode.equals("501")|| msgCode.equals("506"))){
                    BossApplication.getProcessDataDBOperator().putValue(titleName,0);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removes the pending dialog, auto-finish and visit-record posts so they cannot run after
        // the activity is gone.
        super.onDestroy();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (runnable_des != null) {
            handler.removeCallbacks(runnable_des);
        }
        if (runnable_in != null) {
            handler.removeCallbacks(runnable_in);
        }

        // The timer is cancelled on every destroy. Only watch tasks with time left get the
        // no-reward toast. "013" tasks keep lookTime at 60 but never enter here.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(openType.equals("012") && lookTime > 0) {
            BossApplication.showToast("报告老板！体验时长不够，未获得奖励哦~");
        }
        // Lets the two SDK helpers that keep singleton state release their banner views for this
        // screen.
        TP_DIANKAIUtil.getInstance().deleDk();
        TP_SANLIULINGUtil.getInstance().delebanner();
    }

/**
 * Reads back the id and type that onAdClick stored and commits the bonus with extraGain 100. It
 * then clears both keys, so running it again without a new click does nothing. Empty values skip
 * the commit.
 */
private Runnable getRunnable=new Runnable() {
    @Override
    public void run() {
        String madId = BossApplication.getProcessDataSPOperator().getValueByKey("getadId","");
        String mtype = BossApplication.getProcessDataSPOperator().getValueByKey("gettype","");
        if(!TextUtils.isEmpty(madId)&&!TextUtils.isEmpty(mtype)) {
            commitTask(100, madId, mtype);
            BossApplication.getProcessDataSPOperator().putValue("getadId","");
            BossApplication.getProcessDataSPOperator().putValue("gettype","");
        }
    }
};



    /**
     * Back does not finish the screen directly. It uploads the banner log and opens DialogActivity
     * 200 ms later, and a 1001 result from that dialog closes this screen in onActivityResult.
     */
    @Override
    public void onBackPressed() {
        BannerAdLogUtils.getInstance(this).commitLogToServer();
        handler.postDelayed(runnable,200);
    }

    /**
     * Passes the task, the remaining seconds, the open type, the stored per-title counter and the
     * claim state, so the dialog can decide what to offer. Clearing entryflag keeps the onPause
     * that follows from touching nowTime.
     */
    private void showpopAdWindow(){
        entryflag= false;

        Intent intent=new Intent(ADBannerActivity.this,DialogActivity.class);
        intent.putExtra("task",task);
        intent.putExtra("looktime",lookTime);
        intent.putExtra("opentype",openType);
        intent.putExtra("clicknum", BossApplication.getProcessDataDBOperator().getValueByKey(titleName,clickNum));
        intent.putExtra("redisclick",redisclick);
        startActivityForResult(intent, 10001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode only, so any launched activity returning 1001 closes this screen,
        // whatever its request code.
        switch (resultCode) {
            case 1001:
                ActivityUtils.finishActivity(ADBannerActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to DRAgent before the time is recorded.
        DRAgent.getInstance().onPause(this);
        if(entryflag) {
            // The leave time is recorded only when the pause was not caused by this screen
            // starting DialogActivity or QhbActivity.
            nowTime = new Date().getTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        entryflag= true;
        if(entryflag) {
            nowTimeUpdate = new Date().getTime();

            // A return within 10 seconds of leaving cancels the pending click bonus. On the first
            // resume after onCreate, nowTime is still 0, so the difference is huge and nothing is
            // cancelled.
            if (nowTimeUpdate - nowTime < 1000 * 10) {
                if (getRunnable != null) {
                    handler.removeCallbacks(getRunnable);
                }
                BossApplication.showToast("点击广告浏览10秒以上才有收益哦！");
            }
        }

    }
}
