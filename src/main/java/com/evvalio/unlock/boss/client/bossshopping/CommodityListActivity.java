/*
 * Shows a two-tab shop screen with four parts: a top bar holding the user's balance and a button
 * to the order list, an indicator row with two tabs and a divider, a content frame showing one of
 * two fragments, and a banner ad area. isJingPin records which fragment is in the frame. Each
 * tab's click handler replaces the fragment only when switching, then flips that flag. isClose
 * records that the user dismissed the banner, so later ad callbacks leave it hidden.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.bossshopping.orderdetails.RelativeIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.haha.sdk.MySdk;
import com.obvelia.ad.AdListener;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:实物商城
 */
public class CommodityListActivity extends TopBaseActivity {

    /**
     * True while the featured fragment fills the content frame. Both tab handlers read it to skip
     * a replace when the tapped tab is already shown.
     */
    private boolean isJingPin = true;
    private RelativeIndicatorView jingpin, japan;
    private View mDivider;
    FragmentManager mFManager;
    /**
     * Both fragments are created once in onCreate and the same two instances are swapped on every
     * tab switch.
     */
    Fragment jingpingFragment;
    Fragment japanFragment;
    private PhoneUtils phoneUtils;
    private RelativeLayout mRl_ad;
    private LinearLayout mLl_indicator;
    private FrameLayout mFl_content;
    private LinearLayout.LayoutParams jingpin_params, japan_params, mDivider_params;
    private LinearLayout mLl_ad;
    /**
     * Set only by the banner's close button. Once true, onAdReceive no longer reveals the ad
     * container or adds a close button.
     */
    private boolean isClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initContentView uses mFManager and jingpingFragment, so they are assigned before
        // super.onCreate in case the base class builds the child view during its own onCreate.
        mFManager = getSupportFragmentManager();
        jingpingFragment = new CommodityJingpinFragment();
        japanFragment = new CommodityJapanFragment();
        phoneUtils = PhoneUtils.getInstance(this);
        super.onCreate(savedInstanceState);


        //金币
        RelativeLayout.LayoutParams gold_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the balance text to the right of the back control, centred vertically in the top
        // bar.
        gold_params.addRule(RelativeLayout.RIGHT_OF, R.id.base_back);
        gold_params.addRule(RelativeLayout.CENTER_VERTICAL);

        getTv_base_back().setLayoutParams(gold_params);
        getTv_base_back().setTextColor(getResources().getColor(R.color.bright_foreground_inverse_material_light));
        // The size is the screen-scaled value of 25 from get720WScale, converted from pixels to sp
        // so it follows the width-based scaling.
        getTv_base_back().setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
        getTv_base_back().setVisibility(View.VISIBLE);
        // The balance comes from AvailLogic.formatStringAvailThree with a currency prefix and unit
        // suffix. onResume rewrites it so a change made elsewhere shows on return.
        getTv_base_back().setText("￥ " + AvailLogic.formatStringAvailThree(AvailLogic.getInstance().getIntNewAvail()) + "元");
        //我的订单
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(110), phoneUtils.get720WScale(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps the order button 30 scaled units in from the right edge of the top bar.
        params.rightMargin = phoneUtils.get720WScale(30);
        getTopRightText().setLayoutParams(params);
        getTopRightText().setGravity(Gravity.CENTER);
        getTopRightText().setTextColor(getResources().getColor(R.color.bright_foreground_inverse_material_light));
        getTopRightText().setBackgroundResource(R.drawable.my_form_bg);
        getTopRightText().setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
        getTopRightText().setVisibility(View.VISIBLE);
        getTopRightText().setText("我的订单");
        getTopRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(CommodityListActivity.this, MineOrderActivity.class);
            }
        });
    }

    private void OpenJsTao() {

        String taoJsConfig = OnlineConfigAgent.getInstance().getConfigParams(this, "tao_js_sdk");
        if (!TextUtils.isEmpty(taoJsConfig)) {
            try {
                JSONObject obj = new JSONObject(taoJsConfig);
                String open = obj.getString("open");
                if ("true".equals(open)) {
                    MySdk.initSDK(this, 10063);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String setTitle() {
        return "实物商城";
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTv_base_back().setText("￥ " + AvailLogic.formatStringAvailThree(AvailLogic.getInstance().getIntNewAvail()) + "元");
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        // Inflates with a null root, so the layout's root params are not applied here. The caller
        // attaches the returned view.
        View view = inflater.inflate(R.layout.activity_commodity_list, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        // Views must be found first, because initContentView adds children to mLl_indicator and
        // initAD loads into mLl_ad.
        findContentView(view);
        initContentView();
        initEvent();
    }

    private void initEvent() {

    }


    private void initContentView() {
        initButton();


        // The featured tab starts pressed, which matches the initial isJingPin of true and the
        // fragment committed below.
        jingpin.setPresed(true);
        japan.setPresed(false);
        // The add order gives left tab, divider, right tab. Both tabs have width 0 and weight 1,
        // so they split the width left after the 1-unit divider equally.
        mLl_indicator.addView(jingpin, jingpin_params);
        mLl_indicator.addView(mDivider, mDivider_params);
        mLl_indicator.addView(japan, japan_params);
        FragmentTransaction fragmentTransaction = mFManager.beginTransaction();
        // replace makes the featured fragment the only one in fl_content at start.
        fragmentTransaction.replace(R.id.fl_content, jingpingFragment);
        fragmentTransaction.commit();

        initAD();
    }


    private void initAD() {
        // Passes the ad container and the key string to showAd with no ImageView.
        showAd(mLl_ad, null, "tao_ad_banner");
    }

    private void initButton() {

        // Each anonymous RelativeIndicatorView supplies its title, icon and click listener by
        // overriding the three hooks.
        jingpin = new RelativeIndicatorView(this) {
            @Override
            public String setTitle() {
                return "精品推荐";
            }

            @Override
            public int setResourceId() {
                return R.drawable.icon_jingpin;
            }

            @Override
            public View.OnClickListener setOnclick() {

                return new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pressed states update on every tap. The fragment is replaced only when
                        // the other tab was current, so repeated taps on the shown tab commit
                        // nothing.
                        jingpin.setPresed(true);
                        japan.setPresed(false);
                        if (!isJingPin) {
                            FragmentTransaction fragmentTransaction = mFManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_content, jingpingFragment);
                            fragmentTransaction.commit();
                            // Inside this branch isJingPin is false, so the toggle sets it to
                            // true.
                            isJingPin = isJingPin ? false : true;
                        }
                    }
                };
            }


        };
        japan = new RelativeIndicatorView(this) {
            @Override
            public String setTitle() {
                return "日本进口";
            }

            @Override
            public int setResourceId() {
                return R.drawable.icon_japan;
            }

            @Override
            public View.OnClickListener setOnclick() {
                return new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jingpin.setPresed(false);
                        japan.setPresed(true);
                        if (isJingPin) {
                            FragmentTransaction fragmentTransaction = mFManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fl_content, japanFragment);
                            fragmentTransaction.commit();
                            // Inside this branch isJingPin is true, so the toggle sets it to
                            // false.
                            isJingPin = isJingPin ? false : true;
                        }
                    }
                };
            }


        };

        mDivider = new View(this);

        mDivider.setBackgroundColor(getResources().getColor(R.color.home_red2));

        // The divider is one scaled unit wide and as tall as the indicator row.
        mDivider_params = new LinearLayout.LayoutParams(fit(1), LinearLayout.LayoutParams.MATCH_PARENT);

        // Tab height is 97 scaled units. Width 0 with weight 1.0 lets the LinearLayout share out
        // the width.
        jingpin_params = new LinearLayout.LayoutParams(0, fit(97));
        jingpin_params.weight = 1.0f;
        japan_params = new LinearLayout.LayoutParams(0, fit(97));
        japan_params.weight = 1.0f;
    }


    private void findContentView(View view) {
        mLl_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
        mRl_ad = (RelativeLayout) view.findViewById(R.id.rl_ad);
        mFl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        mLl_ad = (LinearLayout) view.findViewById(R.id.ll_ad);
    }


    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation on every path that calls finish, including the default
        // back press.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private int fit(int value) {
        return BossApplication.get720WScale(value);
    }

    private int getTextSizi(int size) {
        return PhoneUtils.getInstance(this).px2sp(fit(size));
    }


    private void showJingpin(FragmentTransaction ft) {
        ft.show(jingpingFragment);
        ft.hide(japanFragment);
    }

    private void showJanpan(FragmentTransaction ft) {
        ft.show(japanFragment);
        ft.hide(jingpingFragment);
    }


    public void showAd(ViewGroup viewGroup, ImageView imageView, String YmConfig) {

        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so
        // showAd may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ADRateUtils().showAdView(CommodityListActivity.this, viewGroup, imageView, YmConfig, new AdListener() {
                    @Override
                    public void onAdReceive(String adId, String adType) {
                        // Reveals the banner, adds its close button and logs a show event only
                        // while the user has not closed it.
                        if (!isClose) {
                            mRl_ad.setVisibility(View.VISIBLE);
                            addClose();
                            YmengLogUtils.shop_banner_show_times(CommodityListActivity.this, adId, adType);
                        }
                    }

                    @Override
                    public void onAdFailed(String adId, String adType, String errMessage) {

                    }

                    @Override
                    public void onAdClick(String adId, String adType) {

                        // Logs each banner click with the ad id and type.
                        YmengLogUtils.shop_banner_click_times(CommodityListActivity.this, adId, adType);
                    }

                    @Override
                    public void onAdClose(String adId, String adType) {

                    }
                });
            }
        });

    }

    private void addClose() {
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.icon_bonus_close);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole ad container and sets isClose, so further ads stay hidden for
                // this activity instance.
                mRl_ad.setVisibility(View.GONE);
                isClose = true;
            }
        });

        RelativeLayout.LayoutParams mIv_close_params = new RelativeLayout.LayoutParams(fit(40), fit(40));
        mIv_close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIv_close_params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margin is fit applied to mLl_ad's right padding plus 15. For example, a padding of 0
        // gives fit(15).
        mIv_close_params.rightMargin = (fit(mLl_ad.getPaddingRight() + 15));
        mRl_ad.addView(iv, mIv_close_params);
    }
}
