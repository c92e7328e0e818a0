/*
 * Shows a list of ad-wall tasks, one row per task whose name contains one of six name fragments,
 * and opens the matching ad page, or an intermediate transition page, when a row is tapped. In
 * onCreate the task list is fetched through AdWallLogic, and each recommended task is mapped to a
 * row icon and name in lists while the task itself goes into taskListShare at the same index, so
 * tapping a row can find its task by position. intentTaskItem routes a task by its type code, and
 * dynamicOpenAdActivity checks for a SIM, throttling and the shared canOpen flag before logging an
 * analytics event and starting the video or banner ad activity. A footer below the list holds a
 * banner ad, and onResume shows a one-time dialog and refreshes the global click counters every
 * fifth ad-wall entry.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.AdWallLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.obj.ChannelTaskBean;
import com.evvalio.unlock.boss.client.ui.adapter.SimpleMMAdapter;
import com.evvalio.unlock.boss.client.utils.ActivitySimpleFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.UmNotificationUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives inside TopBaseActivity, which takes the inflated content from setChildView and the title
 * from setTitle.
 */
public class SimpleMakeMoneyActivity extends TopBaseActivity {

    private TextView top_title_hint;

    private PopupWindow popupWindow;

    private View childView;
    private ListView listView;
    private SimpleMMAdapter adapter;

    private Task task;
    /**
     * Starts empty and is replaced wholesale by the recommended list from the ad-wall callback.
     */
    private List<Task> taskList;
    /**
     * Kept index-aligned with lists: a task is added here exactly when a row for it is added to
     * lists, so row position N maps to taskListShare.get(N).
     */
    private List<Task> taskListShare;
    /**
     * Footer of the list, built in findChildViews: a title image stacked above BanneradView, which
     * initBottomAdView fills with a banner ad.
     */
    private LinearLayout NewadView;
    private LinearLayout BanneradView;
    /**
     * Row models handed to SimpleMMAdapter in one addAll call once the task list arrives.
     */
    private List<ChannelTaskBean> lists;

    private int showVJAndWKAd;
    /**
     * Overwritten by each task in turn during the fetch loop, so after the loop it holds the last
     * task's parsed config, or stays at its previous value if that task's parse throws.
     */
    private Config config;
    /**
     * Name fragment from the "data" extra; when a fetched task maps to exactly this name, that
     * task is opened at once without a tap.
     */
    private String lockerName;
    private String type;

    /**
     * Gate checked by dynamicOpenAdActivity before it starts an ad page. The fetch callback sets
     * it true when the recommended list is non-empty and false otherwise, and only the "012"
     * interval check in dynamicOpenAdActivity sets it again.
     */
    private boolean canOpen = false;

    /**
     * Preference key that stores the last exit-dialog text index used by
     * getCurrentExitTxtIndicator.
     */
    private static final String SP_KEY_EXIT_TXT_INDICATOR = "jiandanmakemony";

    // 点击过于频繁的问题：
    private boolean isclick = false;
    /**
     * Created on the UI thread, so the delayed reset of isclick also runs there and needs no
     * locking.
     */
    private Handler handler = new Handler();

    @Override
    public View setChildView(LayoutInflater inflater) {
        // The header icon is set up before the content is inflated. It uses base-class views and
        // does not depend on childView.
        setTopRightImage();
        childView = inflater.inflate(R.layout.activity_simple_mm_layout, null);
        findChildViews();
        return childView;
    }

    /**
     * * 设置右边的小图片
     */
    private void setTopRightImage() {
        // Margin and size are scaled from a 720-pixel-wide design; for example, get720WScale(54)
        // gives the icon width at the current screen width.
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) getBase_ref().getLayoutParams();
        iconParams.rightMargin = BossApplication.get720WScale(30);
        iconParams.width = BossApplication.get720WScale(54);
        iconParams.height = BossApplication.get720WScale(52);
        getBase_ref().setVisibility(View.VISIBLE);
        getBase_ref().setBackgroundResource(R.mipmap.customer_icon);
        getBase_ref().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The help page opens only when the device reports itself a phone and a network is
                // up. In either failing case setNetwork is called instead and no analytics event
                // is sent.
                if (!NetWorkStateUtils.getInstance(SimpleMakeMoneyActivity.this).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(SimpleMakeMoneyActivity.this).setNetwork();
                } else if (!NetWorkStateUtils.getInstance(SimpleMakeMoneyActivity.this).checkNetworkState()) {
                    NetWorkStateUtils.getInstance(SimpleMakeMoneyActivity.this).setNetwork();
                } else {
                    YmengLogUtils.helpEntranceClick(SimpleMakeMoneyActivity.this, "简单赚钱");
                    NoticeWebActivity.startNoticeWeb(
                            SimpleMakeMoneyActivity.this,
                            "简单赚钱帮助",
                            "http://www.help-center.example/huodong/boss/help/easytask_help.html");
                }
            }
        });
    }

    @Override
    public String setTitle() {
        return "简单赚钱";
    }

    /**
     * 初始化子视图
     */
    private void findChildViews() {
        // Runs from setChildView, so listView and the footer views exist before onCreate uses them
        // after super.onCreate.
        top_title_hint = (TextView) childView.findViewById(R.id.top_title_hint);
        listView = (ListView) childView.findViewById(R.id.listView);

        top_title_hint.setText("看广告,领奖励!赚钱超轻松");
        top_title_hint.setTextColor(getResources().getColor(R.color.orange_normal));
        top_title_hint.setTextSize(BossApplication.getScaleTextSize(25));

        // The vertical footer container; its first child is the title image and its second is the
        // banner slot, in the order they are added below.
        NewadView = new LinearLayout(this);
        NewadView.setOrientation(LinearLayout.VERTICAL);
        BanneradView = new LinearLayout(this);

        // The title image is a fixed 720x28 strip in design units, scaled to the screen width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(720), BossApplication.getPhoneUtils().get720WScale(28));

        NewadView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.topMargin = BossApplication.getPhoneUtils().get720WScale(10);
        BanneradView.setLayoutParams(bannerParams);


        ImageView imageView = new ImageView(this);

        imageView.setImageResource(R.drawable.ad_icon_title_01);

        imageView.setLayoutParams(layoutParams);

        NewadView.addView(imageView);
        NewadView.addView(BanneradView);

        NewadView.setPadding(0, BossApplication.getPhoneUtils().get720WScale(40), 0, 0);
        // Created here rather than in onCreate so it already exists if the fetch callback fires;
        // rows are only ever appended to it.
        lists = new ArrayList<ChannelTaskBean>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listView is non-null here only because super.onCreate has already led to setChildView
        // and findChildViews; calling this before super.onCreate would hit a null list.
        adapter = new SimpleMMAdapter(this);
        // The footer is added as not selectable and before setAdapter, so taps on it never reach
        // the item listener with a task position.
        listView.addFooterView(NewadView, null, false);
        listView.setAdapter(adapter);

        taskList = new ArrayList<Task>();
        taskListShare = new ArrayList<Task>();

        // Without the extra, lockerName stays null and no task is auto-opened in the fetch
        // callback.
        if (getIntent().hasExtra("data")) {
            lockerName = getIntent().getStringExtra("data");
        }
        ActivitySimpleFinish.getInstance(this).addActivity(this);

        // Called from onCreate on the UI thread, so runOnUiThread runs the fetch request
        // immediately rather than posting it.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdWallLogic.getNetAdWallTasks(SimpleMakeMoneyActivity.this, new AdWallLogic.ADbannerCallback() {

                    @Override
                    public void getTasks(List<Task> list, List<Task> listRCMD) {
                        // Only the recommended list is shown; the first list is ignored. An empty
                        // or null list leaves the rows empty and canOpen false.
                        if (listRCMD != null && listRCMD.size() > 0) {
                            taskList = listRCMD;
                            canOpen = true;
                            for (Task task : taskList) {
                                if (task.getName() != null) {
                                    int subkankan = task.getName().indexOf("看看");
                                    int subkanzhuan = task.getName().indexOf("看赚");
                                    int subdianzhuan = task.getName().indexOf("点赚");
                                    int subbikan = task.getName().indexOf("必点");
                                    int subqianghongbao = task.getName().indexOf("抢红包");
                                    int subkanshiping = task.getName().indexOf("看视频");
                                    // imageID stays 0 only in the final else branch, and that case
                                    // never produces a row.
                                    int imageID = 0;
                                    String name;
                                    // Matching is by substring in this fixed order, so a name
                                    // containing both "看看" and "看赚" maps to "看看"; a name such as
                                    // "3看赚" still maps to "看赚".
                                    if (subkankan >= 0) {
                                        name = "看看";
                                        imageID = R.mipmap.icon_makemoney_kankan;
                                    } else if (subkanzhuan >= 0) {
                                        name = "看赚";
                                        imageID = R.mipmap.icon_makemoney_kanzhuan;

                                    } else if (subdianzhuan >= 0) {
                                        name = "点赚";
                                        imageID = R.mipmap.icon_makemoney_dianzhuan;
                                    } else if (subbikan >= 0) {
                                        name = "必点";
                                        imageID = R.mipmap.icon_makemoney_bidian;
                                    } else if (subqianghongbao >= 0) {
                                        name = "抢红包";
                                        imageID = R.mipmap.icon_makemoney_hongbao;
                                    } else if (subkanshiping >= 0) {
                                        name = "看视频";
                                        imageID = R.mipmap.icon_makemoney_shiping;
                                    } else {
                                        // A name with none of the six fragments keeps its full
                                        // text, matches neither row branch below, and gets no row,
                                        // but it can still be auto-opened through lockerName.
                                        name = task.getName();
                                    }

                                    String iconUrl = task.getIcon();
                                    // The padding after the name differs by name length:
                                    // four-character names of two characters get six spaces, the
                                    // three-character ones get two, which lines up the rows
                                    // visually. Both use the same score and label.
                                    if (name.equals("看看") || name.equals("看赚") || name.equals("点赚") ||
                                            name.equals("必点")) {
                                        lists.add(new ChannelTaskBean(imageID, name + "      ", 800, "推荐指数:", 5, iconUrl));
                                        taskListShare.add(task);
                                    } else if (name.equals("抢红包") || name.equals("看视频")) {
                                        lists.add(new ChannelTaskBean(imageID, name + "  ", 800, "推荐指数:", 5, iconUrl));
                                        taskListShare.add(task);
                                    }
                                    // A bad config string is only logged, and the loop goes on
                                    // with the next task.
                                    try {
                                        config = GsonUtils.loadAs(task.getConfig(), Config.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Comparison is against the mapped name, not the raw task
                                    // name, so a lockerName of "看赚" opens a task named "3看赚". Each
                                    // match opens, so duplicates open more than once.
                                    if (!TextUtils.isEmpty(lockerName) && name.equals(lockerName)) {
                                        intentTaskItem(task);
                                    }
                                }

                            }
                        } else {
                            // taskList keeps its earlier value here; only canOpen records that
                            // nothing was offered.
                            canOpen = false;
                        }
                        // Runs in both branches, so the adapter always receives lists, possibly
                        // empty, once per callback.
                        adapter.addAll(lists);
                    }

                    @Override
                    public void Error() {
                        Log.i("SimpleMakeMoneyActivity", "ADbannerCallback==null");
                    }
                });


            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes taskListShare, which holds the task of each shown row. The
                // footer was added as non-selectable, and the size check keeps out any position
                // past the row list.
                if (lists != null && lists.size() > 0 && taskListShare != null && taskListShare.size() > 0 && position < taskListShare.size()) {
                    // Throttle: after a tap, further taps are ignored for 1000 ms. A second tap at
                    // 400 ms does nothing, while one at 1200 ms opens again.
                    if (isclick == false) {
                        isclick = true;
                        intentTaskItem(taskListShare.get(position));
                        // The reset is posted regardless of whether intentTaskItem actually opened
                        // a page.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isclick = false;
                            }
                        }, 1000);
                    }
                }
            }
        });

        initBottomAdView();

        // The switch relaunches this same activity with a name fragment as the value to auto-open.
        // It runs after the fetch has been started, and an unknown or empty openType does nothing.
        if (getIntent() != null) {
            String openType = getIntent().getStringExtra("openType");
            if (!TextUtils.isEmpty(openType)) {
                switch (openType) {
                    case "TYPE_KANKAN":
                        ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "看看");
                        break;
                    case "TYPE_KANZHUAN":
                        ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "看赚");
                        break;
                    case "TYPE_DIANZHUAN":
                        ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "点赚");
                        break;
                    case "TYPE_BIKAN":
                        ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "必点");
                        break;
                    case "TYPE_QIANGHONGBAO":
                        ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "抢红包");
                        break;
                    case "TYPE_KANSHIPING":
                        ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "看视频");
                        break;
                }
            }
        }
    }

    /**
     * 按任务类型打开过渡页或广告页
     */
    public void intentTaskItem(Task tasks) {
        // A null task is ignored silently. The config is parsed again here so getConfigObj
        // reflects the current config string.
        if (tasks != null) {
            String types = tasks.getType();
            try {
                // If parsing throws, the task keeps whatever config object it had, and the "012"
                // branch below is skipped when that is null.
                tasks.setConfigObj(GsonUtils.loadAs(tasks.getConfig(), Config.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Type "012" goes to the transition page with the configured tip text. Type "013" goes
            // straight to the ad page, and any other type does nothing here.
            if (types.equals("012") && tasks.getConfigObj() != null) {
                ActivityUtils.startActivity(SimpleMakeMoneyActivity.this, SimplemMakeMoneyTransitionPageActivity.class, tasks.getName(),
                        tasks.getConfigObj().getTransitTips(), types, tasks);

            } else if (types.equals("013") && !tasks.getName().equals("看视频")) {
                // For type "013" with any name other than "看视频", the ad page opens and, unless the
                // name is exactly "3点赚" or "3必点", an extra visit event is logged.
                dynamicOpenAdActivity(SimpleMakeMoneyActivity.this, types, tasks.getName(), tasks);
                // Exact equality is used here, unlike the substring matching in the fetch loop, so
                // only these two exact names skip the extra visit event.
                if (!tasks.getName().equals("3点赚") &&
                        !tasks.getName().equals("3必点")) {
                    YmengLogUtils.newdian_visit(this, "赚钱");
                }

            } else if (types.equals("013") && tasks.getName().equals("看视频")) {
                // Video tasks take the same opening path but log no extra visit event.
                // dynamicOpenAdActivity then picks the video ad activity by this same name.
                dynamicOpenAdActivity(SimpleMakeMoneyActivity.this, types, tasks.getName(), tasks);

            }
        }
    }

    public void dynamicOpenAdActivity(Activity mContext, String opentype, String timeKey, Task task) {
        // An empty IMSI read from the device blocks every path with a toast, before any type or
        // null checks.
        String mPhoneNum = PhoneBaseInfoUtils.getInstance(mContext).getPhoneImsiNum();
        if (!TextUtils.isEmpty(mPhoneNum)) {
            if (task != null && opentype != null && timeKey != null) {
                // Only "012" applies a time limit, keyed by timeKey (the task name). "013" and
                // "014" fall straight through to the canOpen check, so they depend on the value
                // left by the fetch callback or an earlier "012" call.
                if (opentype.equals("012")) {
                    int SubmitInterval = task.getConfigObj().getSubmitInterval();
                    long nowTime = System.currentTimeMillis();
                    // Defaults to 0 when the name was never opened, so the first open always
                    // passes the interval check.
                    long lastTime = BossApplication.getProcessDataSPOperator().getValueByKey(timeKey, 0L);
                    long gapSeconde = CtrDateUtils.getGapSecondCount(lastTime, nowTime);
                    // The gap must be strictly greater than the interval in seconds. With
                    // SubmitInterval 300, a reopen after exactly 300 s is refused, one after 301 s
                    // is allowed, and only an allowed open stores the new time.
                    if (gapSeconde > SubmitInterval) {
                        BossApplication.getProcessDataSPOperator().putValue(timeKey, nowTime);
                        canOpen = true;
                    } else {
                        // The minutes shown use integer division, so an interval of 90 s is shown
                        // as 1 minute and 30 s as 0.
                        BossApplication.showToast("2次打开间隔不得小于" + SubmitInterval / 60 + "分钟");

                    }
                } else if (opentype.equals("013")) {


                } else if (opentype.equals("014")) {


                }
            } else {
                BossApplication.showToast("广告墙列表配置错误.......");
            }
            // Each open first logs one analytics event chosen by substring on timeKey, in the
            // order "看看", "看赚", "抢红包". Any other name logs a generic event tagged with the name.
            if (canOpen) {
                int subkankan = timeKey.indexOf("看看");
                int subkanzhuan = timeKey.indexOf("看赚");
                int subqianghongbao = timeKey.indexOf("抢红包");
                if (subkankan >= 0) {
                    YmengLogUtils.kankan3_visit(this, "赚钱");
                } else if (subkanzhuan >= 0) {
                    YmengLogUtils.kanzhuan3_visit(this, "赚钱");
                } else if (subqianghongbao >= 0) {
                    YmengLogUtils.qianghongbao_visit(this, "赚钱");
                } else {
                    YmengLogUtils.newkan_visit(this, timeKey + "" + "赚钱");
                }
                // The exact name "看视频" selects the video ad activity, and every other name selects
                // the banner ad activity. Both receive the same three extras: open type, the task,
                // and the name.
                if (task.getName().equals("看视频")) {
                    Intent intents = new Intent(mContext, ADBannerActivity_Video.class);
                    intents.putExtra("open", opentype);
                    intents.putExtra("task", task);
                    intents.putExtra("name", timeKey);
                    ActivityUtils.startActivity(mContext, intents);

                } else {
                    Intent intent = new Intent(mContext, ADBannerActivity.class);
                    intent.putExtra("open", opentype);
                    intent.putExtra("task", task);
                    intent.putExtra("name", timeKey);
                    ActivityUtils.startActivity(mContext, intent);
                }

            }

        } else {
            BossApplication.showToast("报告老板，您必须安装SIM卡才可以进入！");
        }
    }

    private void initBottomAdView() {
        // Fills the footer's banner slot under the given placement key; shows and clicks are
        // reported as analytics events, while failure and close are ignored.
        new ADRateUtils().showAdView(this, BanneradView, null, "ad_divert_jiandan", new AdListener() {
            @Override
            public void onAdReceive(String adName, String sdkName) {
                YmengLogUtils.uad_easytask_show_two(SimpleMakeMoneyActivity.this, adName, sdkName);
            }

            @Override
            public void onAdFailed(String adName, String sdkName, String error) {

            }

            @Override
            public void onAdClose(String adName, String sdkName) {
            }

            @Override
            public void onAdClick(String adName, String sdkName) {
                YmengLogUtils.uad_easytask_click_two(SimpleMakeMoneyActivity.this, adName, sdkName);
            }
        });
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The banner cleanup runs both here and in onDestroy, which also runs after back finishes
        // the activity, so the call has to tolerate running twice.
        TP_SANLIULINGUtil.getInstance().delebanner();


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the ad resources held by both ad helpers when the page goes away.
        TP_SANLIULINGUtil.getInstance().delebanner();
        TP_DIANKAIUtil.getInstance().deleDk();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The notification dialog appears only on the first resume ever, because the flag is saved
        // as 1 right after it is shown.
        if (BossApplication.getProcessDataSPOperator().getValueByKey("isshowsimpleMakeMoneydialog", 0) == 0) {
            UmNotificationUtils.getInstance(this).showDialog();
            BossApplication.getProcessDataSPOperator().putValue("isshowsimpleMakeMoneydialog", 1);
        }
        // The entry count is read from preferences on every resume. Only multiples of 5 above zero
        // trigger a refresh: 5 and 10 do, while 0 and 7 do not.
        Constants.permissnum = BossApplication.getProcessDataSPOperator().getValueByKey("ENTER_ADWALL_NUM", 0);
        if (Constants.permissnum != 0 && Constants.permissnum % 5 == 0) {
            //当拉新次数每为5的倍数请求总的拉新广告次数
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/click/record/result", new BossNetOperator.HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    return ParamsUtils.getInstance(SimpleMakeMoneyActivity.this).pramsNormal();
                }

                @Override
                public void onSuccess(String o) {
                    if (GsonUtils.isGoodJson(o)) {

                        JSONObject json_obj;
                        try {
                            json_obj = new JSONObject(o);
                            if (json_obj.getString("result").equals("000")) {
                                if (json_obj.has("totalClick")) {
                                    // Counters are changed only when the response is valid JSON
                                    // with result "000". A non-number string in these fields
                                    // throws NumberFormatException, which the JSONException catch
                                    // does not handle.
                                    Constants.mtotalnum = Integer.parseInt(json_obj.getString("totalClick"));
                                }
                                if (json_obj.has("clickResult")) {
                                    // clickResult is a JSON string whose keys "0" to "4" map, in
                                    // order, to kanzhuan, kankan, dianzhuan, bidian and
                                    // qianghongbao.
                                    JSONObject json = new JSONObject(json_obj.getString("clickResult"));

                                    Constants.mkanzhuan = Integer.parseInt(json.getString("0"));
                                    Constants.mkankan = Integer.parseInt(json.getString("1"));
                                    Constants.mdianzhuan = Integer.parseInt(json.getString("2"));
                                    Constants.mbidian = Integer.parseInt(json.getString("3"));
                                    Constants.mqianghongbao = Integer.parseInt(json.getString("4"));
                                }
                                // All six values are saved even when only one of the two fields
                                // was present, so the fields that were absent save their current
                                // in-memory values.
                                BossApplication.getProcessDataSPOperator().putValue("MTOTALNUM", Constants.mtotalnum);
                                BossApplication.getProcessDataSPOperator().putValue("MKANZHUAN", Constants.mkanzhuan);
                                BossApplication.getProcessDataSPOperator().putValue("MKANKAN", Constants.mkankan);
                                BossApplication.getProcessDataSPOperator().putValue("MDIANZHUAN", Constants.mdianzhuan);
                                BossApplication.getProcessDataSPOperator().putValue("MBIDIAN", Constants.mbidian);
                                BossApplication.getProcessDataSPOperator().putValue("MQIANGHONGBAO", Constants.mqianghongbao);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // On failure, fixed defaults are set in memory only (500 total, 100 each) and
                    // are not written to preferences.
                    Constants.mtotalnum = 500;
                    Constants.mkanzhuan = 100;
                    Constants.mkankan = 100;
                    Constants.mdianzhuan = 100;
                    Constants.mbidian = 100;
                    Constants.mqianghongbao = 100;

                }

            });

        }
    }

    private void showpopwindow() {
        // Sends the guide broadcast and then closes this page through ActivityUtils.
        sendBroadcast(new Intent("com.evvalio.unlock.boss.action.duibaguide"));
        ActivityUtils.finishActivity(this);

    }

    private void showExitClientDialog(int currentExitTxtIndicator, final Activity activity, String opentype, final Task task, final String timeKey) {
        // The index comes from getCurrentExitTxtIndicator and must be within the array bounds,
        // which that method keeps.
        String dialogContent = getResources().getStringArray(R.array.exit_dialog_makemony_array)[currentExitTxtIndicator];
        new DialogManager(this, 1, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                // A single-button dialog is built, so the right-button callback is the one that
                // closes it. The other callbacks are left empty.
                dialogManager.dismiss();
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onImageViewClick(DialogManager dialogManager) {

            }
        }).setTextSize(36, 32, 36).
                setToastTextColor(getResources().getColor(R.color.black_grey)).
                setCenterTextGravity(Gravity.LEFT).
                setOneButtonRes(R.drawable.item_botton_bg_selector, getString(R.string.exit_dialog_chose_cancel)).
                setToastRes(getString(R.string.orderlogic_dialog_title), dialogContent).
                showDialog();
    }

    private int getCurrentExitTxtIndicator() {
        // Advances the stored index by one per call and wraps past the end. For a six-item array,
        // a stored 5 becomes 0, and the very first call returns 1.
        int lastExitTxtIndicator = BossApplication.getProcessDataSPOperator().getValueByKey(SP_KEY_EXIT_TXT_INDICATOR, 0);
        int currentExitTxtIndicator = lastExitTxtIndicator + 1;
        // maxExitTxtIndicator is the last valid index, so the wrap check compares against length
        // minus one.
        int maxExitTxtIndicator = getResources().getStringArray(R.array.exit_dialog_makemony_array).length - 1;
        if (currentExitTxtIndicator > maxExitTxtIndicator) {
            currentExitTxtIndicator = 0;
        } else if (currentExitTxtIndicator == 4) {
            // Index 4 is kept only when the novice page may be shown; otherwise the cycle restarts
            // at 0 early.
            if (!NovicePageLogic.getInstance(this).isCanDoingNovicePage()) {  //屏蔽新手页的显示
                currentExitTxtIndicator = 0;
            }
        }
        // The chosen index is saved before it is returned, so the next call starts from it even if
        // no dialog is shown.
        BossApplication.getProcessDataSPOperator().putValue(SP_KEY_EXIT_TXT_INDICATOR, currentExitTxtIndicator);
        return currentExitTxtIndicator;
    }
}
