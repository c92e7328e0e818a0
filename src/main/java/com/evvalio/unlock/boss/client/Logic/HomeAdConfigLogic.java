/*
 * Builds the home-page ad carousel from a JSON list read from the online config service under
 * "new_ad_home", and routes taps on its items to the matching screen. Each fetched entry passes
 * through checkHomeAdConfig, and DuibaAdConfigLogic entries are appended after the filtered ones.
 * getNetworkImageIndicatorView may prepend one local entry and always appends a game entry. It
 * stores the list in the adConfigList field, which its position listeners read later. A tap goes
 * to HandClickListen, which switches on the open type; the "normal" type is resolved further by
 * goToDetail from the prefix of the content string.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.anniversary.AnniversaryActivity;
import com.evvalio.unlock.boss.client.bossshopping.CommodityListActivity;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.integralwall.WallObj;
import com.evvalio.unlock.boss.client.obj.HomeAdConfig;
import com.evvalio.unlock.boss.client.obj.HomeAdConfigShare;
import com.evvalio.unlock.boss.client.obj.HomeAdConfigWebView;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.NovicePackageTaskListActivity;
import com.evvalio.unlock.boss.client.ui.activities.ShowGameDogActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.MakeMoneyNewActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.NewRankListActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.VideoForNoviceActivity;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.ImageIndicatorView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.ui.TTTaskActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HomeAdConfigLogic {

    /**
     * Open-type values matched against HomeAdConfig.getOpenType(): all but "duiba" are accepted by
     * checkHomeAdConfig, while HandClickListen has a case for every one.
     */
    public static final String OPEN_TYPE_OF_WEB_VIEW = "webView";
    public static final String OPEN_TYPE_OF_BROWSER = "browser";
    public static final String OPEN_TYPE_OF_SHARE = "share";
    public static final String OPEN_TYPE_OF_NORMAL = "normal";
    public static final String OPEN_TYPE_OF_DUIBA = "duiba";

    private static final String TAG = HomeAdConfigLogic.class.getSimpleName();
    /**
     * Lazily created singleton: getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    private static HomeAdConfigLogic instance = null;
    /**
     * Items currently shown by the carousel, in display order; replaced on every
     * getNetworkImageIndicatorView call and read by index from that method's listeners.
     */
    private List<HomeAdConfig> adConfigList = new ArrayList<>();

    public static HomeAdConfigLogic getInstance() {
        if (instance == null) {
            instance = new HomeAdConfigLogic();
        }
        return instance;
    }

    private HomeAdConfigLogic() {
    }

    // 从OnlineConfig获取首页广告位数据列表
    public List<HomeAdConfig> getHomeAdConfigList(Context context) {
        // Raw JSON array string for the home ad slots.
        String d_home_ad_json = OnlineConfigAgent.getInstance().getConfigParams(context, "new_ad_home");
        List<HomeAdConfig> adConfigList = new ArrayList<HomeAdConfig>();
        try {
            // TypeToken keeps the generic List<HomeAdConfig> type so Gson can build typed elements
            // despite erasure.
            List<HomeAdConfig> adConfigListTmp = GsonUtils.loadAs(d_home_ad_json, new TypeToken<List<HomeAdConfig>>() {
            }.getType());
            if (adConfigListTmp != null && adConfigListTmp.size() > 0) {
                for (HomeAdConfig adConfig : adConfigListTmp) {
                    // Entries that fail validation are dropped silently, so a bad entry never
                    // blocks the valid ones around it.
                    if (checkHomeAdConfig(adConfig)) {
                        adConfigList.add(adConfig);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during parsing or validation discards entries already collected, leaving
            // an empty online list rather than a partial one.
            adConfigList = new ArrayList<HomeAdConfig>();
        }
        // Duiba entries are added after the validated online ones and are not run through
        // checkHomeAdConfig here, so they always come last in the returned list.
        adConfigList.addAll(DuibaAdConfigLogic.getInstance().getHomeAdConfigList(context));
        return adConfigList;
    }


    /**
     * Looser check for entries shown by icon: requires non-empty icon, describe and click fields
     * and a current date window; title, open type and ad URL are not checked.
     */
    public boolean checkHomeADConfigNew(HomeAdConfig adConfig) {
        if (adConfig == null
                || TextUtils.isEmpty(adConfig.getIcon())
                || TextUtils.isEmpty(adConfig.getDescribe())
                || TextUtils.isEmpty(adConfig.getClick())
                ) {
            return false;
        }
        try {
            // An entry whose window DateUtils reports as out of date is rejected, and so is one
            // whose dates fail to parse.
            if (DateUtils.IsOutOfDate(adConfig.getStartTime(), adConfig.getEndTime())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }


    /**
     * Validates one online entry: common fields first, then the date window, then rules that
     * depend on the open type; returns true only when every rule passes.
     */
    public boolean checkHomeAdConfig(HomeAdConfig adConfig) {
        // TextUtils.isEmpty treats null as empty and || short-circuits, so the startsWith call on
        // getAd() below only runs once getAd() is known to be non-null.
        if (adConfig == null
                || TextUtils.isEmpty(adConfig.getTitle())
                || TextUtils.isEmpty(adConfig.getContent())
                || TextUtils.isEmpty(adConfig.getOpenType())
                || TextUtils.isEmpty(adConfig.getAd())
                || TextUtils.isEmpty(adConfig.getStartTime())
                || TextUtils.isEmpty(adConfig.getEndTime())
                || !adConfig.getAd().startsWith("http")
                ) {
            return false;
        }
        try {
            if (DateUtils.IsOutOfDate(adConfig.getStartTime(), adConfig.getEndTime())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        String openType = adConfig.getOpenType();
        // A share entry needs a share block with non-empty click and share content, plus share
        // image and share URL that both start with "http".
        if (openType.equals(OPEN_TYPE_OF_SHARE)) {
            HomeAdConfigShare adConfigShare = adConfig.getShare();
            if (adConfigShare == null
                    || TextUtils.isEmpty(adConfigShare.getClick())
                    || TextUtils.isEmpty(adConfigShare.getShareContent())
                    || TextUtils.isEmpty(adConfigShare.getShareImage())
                    || !adConfigShare.getShareImage().startsWith("http")
                    || TextUtils.isEmpty(adConfigShare.getShareUrl())
                    || !adConfigShare.getShareUrl().startsWith("http")
                    ) {
                return false;
            }
        } else if (openType.equals(OPEN_TYPE_OF_NORMAL) || openType.equals(OPEN_TYPE_OF_WEB_VIEW) || openType.equals(OPEN_TYPE_OF_BROWSER) || openType.equals("实力淘货") || openType.equals("周年庆")) {
            // "实力淘货" and "周年庆" skip both inner branches and need no further content checks.
            if (!openType.equals(OPEN_TYPE_OF_WEB_VIEW) && !openType.equals(OPEN_TYPE_OF_BROWSER)) {
                if (openType.equals(OPEN_TYPE_OF_NORMAL)) {
                    String content = adConfig.getContent();
                    // For "normal" the content must begin with one of the prefixes that goToDetail
                    // understands; for example "高价任务-abc" passes because it starts with "高价任务".
                    if (!content.startsWith("小天任务")
                            && !content.startsWith("高价任务")
                            && !content.startsWith("积分墙")
                            && !content.startsWith("简单赚钱")
                            && !content.startsWith("活动中心")
                            && !content.startsWith("活动榜")
                            && !content.startsWith("老板学院")) {
                        return false;
                    }
                }
            } else {
                // For webView and browser the content is the page to open, so it must begin with
                // "http".
                if (!adConfig.getContent().startsWith("http")) {
                    return false;
                }

                // The webView block is optional, but when present both its click and content
                // fields must be non-empty.
                HomeAdConfigWebView homeAdConfigWebView = adConfig.getWebView();
                if (homeAdConfigWebView != null
                        && (TextUtils.isEmpty(homeAdConfigWebView.getClick())
                        || TextUtils.isEmpty(homeAdConfigWebView.getContent()))) {
                    return false;
                }
            }
        } else {//不识别的类型
            // Any other open type is rejected.
            return false;
        }
        return true;
    }

    public NetworkImageIndicatorView getNetworkImageIndicatorView(final Activity activity) {
        // Reloads the list on every call, so a carousel always reflects the current online config.
        adConfigList = getHomeAdConfigList(activity);
        final NetworkImageIndicatorView networkImageIndicatorView = new NetworkImageIndicatorView(activity);
        List<String> urls = new ArrayList<>();


        // At most one local entry is prepended, chosen in priority order: the novice pack, then
        // the novice pack task when its local status is 0, then the mall fallback.
        if (NovicePageLogic.getInstance(activity).isCanDoingNovicePage()) {
            //需要做新手礼包
            HomeAdConfig homeAdConfig = new HomeAdConfig();
            homeAdConfig.setOpenType("新手礼包");
            ImageView imageView2 = new ImageView(activity);
            imageView2.setBackgroundResource(R.mipmap.home_ad_novice_packs);
            networkImageIndicatorView.addViewItem(imageView2);
            adConfigList.add(0, homeAdConfig);
        } else if (HomeRecommendLogic.getInstance().getLocalNovicePackStatus() == 0) {
            HomeAdConfig homeAdConfig = new HomeAdConfig();
            homeAdConfig.setOpenType("新手礼包任务");
            ImageView imageView2 = new ImageView(activity);
            imageView2.setBackgroundResource(R.mipmap.home_ad_novice_packs_task);
            networkImageIndicatorView.addViewItem(imageView2);
            adConfigList.add(0, homeAdConfig);
        } else if (adConfigList.size() == 0) {
            HomeAdConfig homeAdConfig = new HomeAdConfig();
            homeAdConfig.setOpenType("商城");
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.mipmap.home_ad_sc);
            networkImageIndicatorView.addViewItem(imageView);
            adConfigList.add(0, homeAdConfig);
        }


        // The game entry is always appended last; its ImageView is added only after the URL-based
        // layout is built, so it follows the remote images.
        HomeAdConfig mhomeAdConfig = new HomeAdConfig();
        mhomeAdConfig.setOpenType("游戏任务");
        ImageView mImageView = new ImageView(activity);
        mImageView.setBackgroundResource(R.mipmap.home_ad_gamecenter);
        adConfigList.add(mhomeAdConfig);

        // Local entries never have an ad URL, so only remote entries contribute image URLs, in
        // list order.
        for (HomeAdConfig adConfig : adConfigList) {
            if(!TextUtils.isEmpty(adConfig.getAd())) {
                urls.add(adConfig.getAd());
            }
        }
        networkImageIndicatorView.setupLayoutByImageUrl(urls);
        networkImageIndicatorView.addViewItem(mImageView);
        networkImageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
            @Override
            public void onPosition(int position, int count) {

                // position is used as an index into the field, not into a copy, so a later call to
                // this method changes which list is read here; only entries with a title are
                // logged, and local entries have none.
                HomeAdConfig homeAdConfig = adConfigList.get(position);
                if (!TextUtils.isEmpty(homeAdConfig.getTitle()))
                    YmengLogUtils.ad_home_show(activity, homeAdConfig.getTitle());
            }
        });
        networkImageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {

                // Taps are resolved through the same field by position and dispatched by open
                // type.
                HomeAdConfig homeAdConfig = adConfigList.get(position);
                HandClickListen(homeAdConfig, activity);
            }
        });
        // show() is called only after the views and both listeners are set up.
        networkImageIndicatorView.show();
        return networkImageIndicatorView;
    }


    public void HandClickListen(HomeAdConfig homeAdConfig, final Activity activity) {
        // A switch on a String throws NullPointerException when the open type is null; an open
        // type with no matching case does nothing.
        switch (homeAdConfig.getOpenType()) {
            case OPEN_TYPE_OF_NORMAL:
                // Passing true makes goToDetail log the home-carousel click event rather than the
                // button-click event.
                goToDetail(activity, homeAdConfig.getTitle(), homeAdConfig.getContent(), true);
                break;
            case OPEN_TYPE_OF_BROWSER:
                BossApplication.getPhoneUtils().StartDefaultBrower(activity, homeAdConfig.getContent());
                YmengLogUtils.ad_home_click(activity, OPEN_TYPE_OF_BROWSER, homeAdConfig.getTitle());
                break;
            case OPEN_TYPE_OF_SHARE:
                NoticeWebActivity.startNoticeWeb(activity, homeAdConfig.getTitle(), homeAdConfig.getContent(), homeAdConfig.getShare());
                YmengLogUtils.ad_home_click(activity, OPEN_TYPE_OF_SHARE, homeAdConfig.getTitle());
                break;
            case OPEN_TYPE_OF_WEB_VIEW:
                NoticeWebActivity.startNoticeWeb(activity, homeAdConfig.getTitle(), homeAdConfig.getContent(), homeAdConfig.getWebView());
                YmengLogUtils.ad_home_click(activity, OPEN_TYPE_OF_WEB_VIEW, homeAdConfig.getTitle());
                break;
            case OPEN_TYPE_OF_DUIBA:
                // The content string is handed to DuiBaLogic together with a fixed source key.
                new DuiBaLogic().open(activity, homeAdConfig.getContent(), "ad_duiba_config_home");
                break;
            case "实力淘货":
                // The presence of an icon decides which of the two shopping analytics events is
                // recorded before the commodity list opens.
                if (!TextUtils.isEmpty(homeAdConfig.getIcon()))
                    YmengLogUtils.shopping_locker(activity, "shopping_locker");
                else
                    YmengLogUtils.shopping_banner(activity, "shopping_banner");
                ActivityUtils.startActivity(activity, CommodityListActivity.class);
                break;
            case "周年庆":
                ActivityUtils.startActivity(activity, AnniversaryActivity.class);
                break;
            case "新手礼包":
                YmengLogUtils.videoClick(activity, "首页广告位");//首页广告位点击数据
                Intent intent = new Intent(activity, VideoForNoviceActivity.class);
                activity.startActivity(intent);//跳转新手礼包页面,短视频
                break;
            case "新手礼包任务":
                ActivityUtils.startActivity(activity, NovicePackageTaskListActivity.class);
                YmengLogUtils.xslb_task_visit(activity,"ad_home");
                break;
            case "收徒":
                ActivityUtils.openRecruitShare(activity);
                break;
            case "商城":
                // The mall entry carries no content, so DuiBaLogic receives null together with the
                // "mall" key.
                new DuiBaLogic().open(activity, null, "mall");
                break;
            case "游戏任务":
                // Fixed game-page address passed as the "TPurl" extra together with a "title"
                // extra for ShowGameDogActivity.
                String url = "http://h5.m.gamedog.cn/open/223/";
                YmengLogUtils.home_game_item(activity, "首页游戏中心点击数");
                if (url != null&&!"".equals(url)) {
                    Intent mintent = new Intent(activity, ShowGameDogActivity.class);
                    mintent.putExtra("TPurl",url);
                    mintent.putExtra("title","游戏中心");
                    ActivityUtils.startActivity(activity, mintent);
                }
                break;
        }
    }


    /**
     * Resolves a content string by prefix to a task screen and logs an analytics event; isHome
     * chooses between the home-carousel click event and the button-click event.
     */
    public void goToDetail(final Activity activity, String title, String content, boolean isHome) {
        // Forms with "-" are tested before the bare prefix because "高价任务-x" also starts with
        // "高价任务". The prefix is 5 characters, so length >= 6 ensures a non-empty id; for example
        // "高价任务-42" opens detail "42", while "高价任务-" alone falls to the list branch.
        if (content.startsWith("高价任务-")
                && content.length() >= 6) {
            MoneyTasksActivity.openHighPriceTaskDetail(activity, content.substring(5));
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "高价任务", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "高价任务", title);
        } else if (content.startsWith("高价任务")) {
            MoneyTasksActivity.OpenHighPriceTaskList(activity);
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "高价任务", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "高价任务", title);
        } else if (content.startsWith("小天任务-")
                && content.length() >= 6) {
            // The detail is selected by CPA name first, then the task screen itself is started.
            TTTaskActivity.openDetailByCpaName(activity, content.substring(5));
            ActivityUtils.startActivity(activity, TTTaskActivity.class);
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "小天任务", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "小天任务", title);
        } else if (content.startsWith("小天任务")) {
            ActivityUtils.startActivity(activity, TTTaskActivity.class);
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "小天任务", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "小天任务", title);
        } else if (content.startsWith("收徒")) {
            ActivityUtils.openRecruitShare(activity);
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "收徒", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "收徒", title);
        } else if (content.startsWith("积分墙-")
                && content.length() >= 5) {
            String name = content.replace("积分墙-", "");

            List<WallObj> wallObjList = IntegralWallLogic.getInstance().getRankWallList();
            if (wallObjList != null && wallObjList.size() > 0) {
                for (WallObj wallObj : wallObjList) {
                    // The first ranked wall whose name contains the given text is opened and
                    // logged, then the method returns; when no wall matches, nothing opens and
                    // nothing is logged.
                    if (wallObj.getName().contains(name)) {
                        IntegralWallLogic.getInstance().openWall(activity, wallObj);
                        if (isHome) {
                            YmengLogUtils.ad_home_click(activity, "积分墙", title);
                        } else
                            YmengLogUtils.ad_home_button_click(activity, "积分墙", title);
                        YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(), "action", "");
                        return;
                    }
                }
            }

        } else if (content.startsWith("简单赚钱-")
                && content.length() >= 6) {
            // Text after the 5-character "简单赚钱-" prefix is passed as the easy-money type; for
            // "简单赚钱-abc" it is "abc".
            String type = content.substring(5);
            ActivityUtils.startEasyMoney(activity, SimpleMakeMoneyActivity.class, type);
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "简单赚钱", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "简单赚钱", title);
        } else if (content.startsWith("简单赚钱")) {
            ActivityUtils.startActivity(activity, SimpleMakeMoneyActivity.class);
            YmengLogUtils.easytask_visit(BossApplication.getBossApplication().getApplicationContext(), "action");
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "简单赚钱", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "简单赚钱", title);
        } else if (content.startsWith("活动中心")) {
            ActivityUtils.startActivity(activity, ActivityCenterActivity.class);
            YmengLogUtils.centre_action_visit(BossApplication.getBossApplication().getApplicationContext(), "centre_ad", "", "");
            if (isHome) {
                YmengLogUtils.ad_home_click(activity, "活动中心", title);
            } else
                YmengLogUtils.ad_home_button_click(activity, "活动中心", title);
        } else if (content.startsWith("签到有奖")) {
            // The sign-in and money-guide branches open their screens without logging any click
            // event.
            ActivityUtils.startActivity(activity, SignTaskActivity.class);
        } else if (content.startsWith("赚钱秘籍")) {
            ActivityUtils.startActivity(activity, MakeMoneyNewActivity.class);
        } else if (content.startsWith("活动榜-")) {
            // "活动榜-" is 4 characters, so substring(4) yields the board name; "收徒榜" opens the
            // default board and any other name opens it with the "renwubang" extra set.
            String rankName = content.substring(4);
            if (rankName.equals("收徒榜")) {
                ActivityUtils.startActivity(activity, NewRankListActivity.class);
                YmengLogUtils.pupil_list_show(activity, "活动");
            } else {
                Intent intent1 = new Intent(activity, NewRankListActivity.class);
                // The integer extra tells NewRankListActivity which board to show in place of its
                // default.
                intent1.putExtra("renwubang", 10002);
                ActivityUtils.startActivity(activity, intent1);
                YmengLogUtils.task_list_show(activity, "活动");
            }

        } else if (content.startsWith("老板学院")) {
            // The "老板学院" branch is the last one; content matching no prefix does nothing at all.
            ActivityUtils.startActivity(activity, BossCollegeActivity.class);
            YmengLogUtils.boss_college_show(activity, "活动");
        }
    }

}
