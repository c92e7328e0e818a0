/*
 * Picks the floating ad for the home screen and wires the chosen ad into the ad image view.
 * GetHomeFloatAdConfig gives the bonus config while UserLogic allows the bonus. Otherwise it gives
 * the first remotely configured ad that passes HomeAdConfigLogic's check and whose start/end
 * window is not out of date, or null. ShoWFloatView reads the open type of that config without a
 * null check, so callers must drop a null result before calling it. Clicks are logged, then either
 * open the bonus screen or go to HomeAdConfigLogic.HandClickListen through handClick.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeAdConfig;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

public class HomeFloatAdConfigLogic {
    private static HomeFloatAdConfigLogic instance = null;
    private static final String TAG = HomeFloatAdConfigLogic.class.getSimpleName();

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static HomeFloatAdConfigLogic getInstance() {
        if (instance == null) {
            instance = new HomeFloatAdConfigLogic();
        }
        return instance;
    }

    private HomeFloatAdConfigLogic() {
    }

    /**
     * get ad config
     */
    public HomeAdConfig GetHomeFloatAdConfig() {
        HomeAdConfig homeAdConfig;
        // The bonus check comes first: while it is true, the remote ad list is never read.
        boolean canShowBonus = UserLogic.CanShowBonus();
        if (canShowBonus) {
            // channel check against the build channel
            if ("wandoujia".equals("blshare")) {
                homeAdConfig = new HomeAdConfig();
                homeAdConfig.setOpenType("");
            } else {
                homeAdConfig = new HomeAdConfig();
                // ShoWFloatView matches this exact open type to show the local bonus image instead
                // of a remote ad.
                homeAdConfig.setOpenType("拜师红包");
            }
        } else {
            // Reads a JSON list from the online config key "ad_home_window"; if parsing throws,
            // the empty catch leaves homeAdConfig null and null is returned.
            String param = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), "ad_home_window");
            homeAdConfig = null;
            try {
                // The TypeToken keeps the generic List<HomeAdConfig> type so Gson can build each
                // element as a HomeAdConfig.
                List<HomeAdConfig> adConfigListTmp = GsonUtils.loadAs(param, new TypeToken<List<HomeAdConfig>>() {
                }.getType());
                if (adConfigListTmp != null && adConfigListTmp.size() > 0) {
                    for (HomeAdConfig homeAd : adConfigListTmp) {
                        if (HomeAdConfigLogic.getInstance().checkHomeAdConfig(homeAd)) {
                            // An ad with a null or empty start or end time is skipped even when it
                            // passes the check. The first ad in list order that qualifies wins:
                            // for [A out of date, B current, C current] the result is B.
                            if (homeAd.getStartTime() != null && !homeAd.getStartTime().equals("") && homeAd.getEndTime() != null && !homeAd.getEndTime().equals("")) {
                                boolean outOfDate = DateUtils.IsOutOfDate(homeAd.getStartTime(), homeAd.getEndTime());

                                if (!outOfDate) {
                                    homeAdConfig = homeAd;
                                    break;
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
            }

        }
        return homeAdConfig;
    }


    public void ShoWFloatView(final Activity activity, ImageView adClose, NetworkImageView view_float_ad, final HomeAdConfig homeAdConfig) {
        if (homeAdConfig.getOpenType() != null && homeAdConfig.getOpenType().equals("拜师红包")) {
            YmengLogUtils.ad_window_show(activity, "拜师红包");//首页浮层弹窗广告点击展示
            view_float_ad.setBackgroundResource(R.mipmap.home_bonus_new);
            view_float_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YmengLogUtils.ad_window_click(activity, "拜师红包");//首页浮层弹窗广告点击
                    // Bonus status is checked again at click time, since it may have changed after
                    // the view was shown. If the bonus is no longer allowed, a toast is shown and
                    // both the ad and its close button are hidden.
                    if (UserLogic.CanShowBonus()) {
                        ActivityUtils.openBonus(activity);
                    } else {
                        BossApplication.showToast("3元红包已经领取过了哟");
                        view_float_ad.setVisibility(View.GONE);
                        adClose.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            YmengLogUtils.ad_window_show(activity, homeAdConfig.getTitle());//首页浮层弹窗广告点击展示
            // Remote ads load their image from the config URL through the shared image loader; the
            // bonus branch uses a local background resource instead.
            view_float_ad.setImageUrl(homeAdConfig.getAd(), NetImageOperator.getInstance(activity).getImageLoader());
            view_float_ad.setOnClickListener(handClick(activity, homeAdConfig));
        }
    }

    /**
     * Returns a listener that holds the activity and config; each click first logs the ad title,
     * then hands the config to HomeAdConfigLogic.
     */
    private View.OnClickListener handClick(final Activity activity, final HomeAdConfig homeAdConfig) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.ad_window_click(activity, homeAdConfig.getTitle());//首页浮层弹窗广告点击
                HomeAdConfigLogic.getInstance().HandClickListen(homeAdConfig, activity);
            }
        };
    }
}
