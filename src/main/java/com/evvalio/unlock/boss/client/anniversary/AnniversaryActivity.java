/*
 * Runs a red-envelope anniversary page where the signed-in user can look up an account by code,
 * see its luck value, days of use and income breakdown, cheer for another account, and open red
 * envelopes on one configured day. onCreate reads an online config JSON that overrides the default
 * fields, starts a network-time request, and binds and scales the views. Network callbacks post
 * message codes to mHandler, which fills views and decides between the lookup state and the
 * opening state. refreshPage switches among four page states kept in mCurrentState, and the share
 * button's click handler reads that state. setNormal needs both mUserInfoBean and currentTime to
 * be set, and a banner ad and a floating image are shown on resume according to config flags.
 */
package com.evvalio.unlock.boss.client.anniversary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.bossshopping.dialog.LoadDialog;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.LockerWebViewActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its content view is supplied to TopBaseActivity through setChildView, and the activity is the
 * click listener for the four views wired in initEvent.
 */
public class AnniversaryActivity extends TopBaseActivity implements View.OnClickListener {
    View rootView;
    private ImageView mIv_banner;
    private LinearLayout mLl_yqm;
    private TextView mTv_yqm;
    private EditText mEt_yqm;
    private TextView mTv_yqm_query;
    private TextView mYaoqingma_title;
    private View mDivider1;
    private View mDivider2;
    private View mDivider3;
    private View mDivider4;
    private LinearLayout mLl_weichaxun;
    private ImageView mIv_weichaxun;
    private TextView mTv_weichaxun;
    private RelativeLayout mRl_yichaxun;
    private LinearLayout mLl_yunqizhi;
    private TextView mTv_yunqizhi;
    private ProgressBar mProgress_yunqizhi;
    private TextView mTv_yunqizhi_jieshao;
    private TextView mTv_daqi_share;
    private LinearLayout mLl_hongbao;
    private RelativeLayout mIcon_hongbao;
    private TextView mHongbao_title;
    private TextView mHongbao_content;
    private RelativeLayout mRl_shiyongshijian;
    private LinearLayout mLl_shiyongshijian;
    private TextView mTv_shiyongshijian_key;
    private TextView mTv_shiyongshijian_value;
    private TextView mTv_chengyigemen;
    private LinearLayout mLl_zhengqian;
    private TextView mTv_zhegnqian_title;
    private LinearLayout mZhegnqian1;
    private LinearLayout mZhegnqian2;
    private LinearLayout mZhegnqian3;
    private TextView mTv_11;
    private TextView mTv_12;
    private TextView mTv_21;
    private TextView mTv_22;
    private TextView mTv_31;
    private TextView mTv_32;
    private TextView mTv_guize;
    private LinearLayout mLl_erweima;
    private TextView mTv_tishi;
    private TextView mTv_tishi2;
    private ImageView mIv_erweima;
    private LinearLayout mLl_foot;
    private View mFoot_left;
    private View mFoot_right;
    private TextView mFoot_text;
    /**
     * Page states for refreshPage and mCurrentState: NOBODY shows the lookup prompt, SELF shows
     * the user's own data, OTHERS shows another account with a cheer button, and REACH shows the
     * user's own data with opening enabled. The values are distinct from the handler message codes
     * further down.
     */
    private final int NOBODY = 10000;
    private final int SELF = 10001;
    private final int OTHERS = 10002;
    private final int REACH = 10003;
    /**
     * Starts as NOBODY. The tv_daqi_share click handler acts only in SELF and OTHERS and ignores
     * NOBODY and REACH.
     */
    private int mCurrentState = NOBODY;
    /**
     * Set in GETTIME_SUCCESS to true only when the network date, formatted as month and day,
     * equals openTime. The red-envelope click refuses to open anything while this is false.
     */
    private boolean isOpen = false;
    /**
     * The user's own login name, filled by UserLogic in onCreate and again in onResume. It is
     * compared with the looked-up code to choose SELF or OTHERS, and it is sent in the open and
     * cheer requests.
     */
    private String loginName = "";
    private String uid = "";
    /**
     * The code whose data is currently shown: copied from inputYaoqingma after a successful
     * lookup, or set to loginName in REACH. favour sends it as "myself".
     */
    private String currentYaoqingma = "";
    /**
     * Last text read from mEt_yqm when the query button was pressed. GETUSERINFO_SUCCESS reads it
     * after the request returns, so it must not be changed while a lookup is in flight, which
     * canQuery prevents.
     */
    private String inputYaoqingma = "";
    /**
     * Network time, null until the time request succeeds. setNormal divides by days from it, so
     * GETUSERINFO_SUCCESS refuses to render while it is null.
     */
    private Date currentTime = null;
    /**
     * Month and day in the same unpadded form as openTime, for example "3月7". It is compared with
     * openTime by exact string equality.
     */
    private String currentDays = null;
    private UserInfoBean mUserInfoBean;
    /**
     * Local count of unopened envelopes. It is seeded from the bean in REACH, decremented per
     * single open and zeroed by open-all, without a new request.
     */
    private int myRedNum = 0;
    /**
     * Set to 1 at the start of onResume, before the float check, and to 0 in onPause.
     */
    private int activityState = 1;//0-不显示，1-显示
    private LoadDialog loadDialog;
    /**
     * This and the flag, URL and type fields below are defaults, replaced in onCreate when the
     * online config parses. openTime must have the form month, 月, day, because isOverdue splits it
     * on 月 and parses both halves as integers.
     */
    private String openTime = "9月15";
    private int isShowBanner = 1;//1-显示，0-不显示
    private int canCloseBanner = 1;//1-可以，0-不可以
    private int isShowFloat =1;//1-显示，0-不显示
    private int canMoveFloat = 1;//1-可以，0-不可以
    private int canCloseFloat = 1;//1-可以，0-不可以
    private String floatUrl ="http://www.app.example/huodong/bossad/duibak4.png";//悬浮图片地址
    private String openType = "web";//打开类型
    private String openUrl = "http://www.baidu.com/";//打开地址
    private RelativeLayout mRl_ad;
    private LinearLayout mLl_ad;
    /**
     * Guards addClose so the banner gets one close icon even if onAdReceive fires more than once.
     */
    private boolean isCloseAdded = false;
    private TpShareScheduling tpShareScheduling;
    private View mView_padding;
    /**
     * Amount from the last successful open response: redValue for a single open, totalRedValue for
     * open-all. The handler shows it in the dialog after the network callback has added it to the
     * balance.
     */
    private int redValue=0;
    private boolean canShowAdFloat = true;
    /**
     * Parameter name looked up in the online config in onCreate.
     */
    private final String ANNUAL_ANNIVERSARY = "anniversary_page_config";

    /**
     * Shows the loading dialog first. GETTIME_SUCCESS or GETTIME_FAIL dismisses it, so every path
     * through the time check ends the spinner. Views are bound after the async requests start,
     * which is fine because results arrive as queued mHandler messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        // Only loginName is taken here. onResume asks again and also stores uid, which the share
        // dialog needs. A failure closes the page.
        UserLogic.getInstance(this).getUser(new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                loginName = user.getLoginName();
            }

            @Override
            public void onFailure(String error) {
                finish();
            }
        });

        // All eight keys are required with the right types. Any missing or mistyped key throws
        // inside the try and the page finishes, while fields assigned before that key keep their
        // new values. A config that is not well-formed JSON is skipped, and every default stays.
        String config = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), ANNUAL_ANNIVERSARY);
        if (GsonUtils.isGoodJson(config)) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(config);
                openTime = jsonObj.getString("openRedTiem");
                canCloseBanner = jsonObj.getInt("canCloseBanner");
                canMoveFloat = jsonObj.getInt("canMoveFloat");
                floatUrl = jsonObj.getString("floatUrl");
                isShowBanner = jsonObj.getInt("isShowBanner");
                isShowFloat = jsonObj.getInt("isShowFloat");
                openType = jsonObj.getString("openType");
                openUrl = jsonObj.getString("openUrl");
            } catch (Exception e) {
                finish();
            }

        }
        // Without network, or when the time service returns null, only GETTIME_FAIL is sent. That
        // dismisses loading and leaves currentTime null, so isOpen stays false and lookups end in
        // the network-error toast.
        if (NetUtils.getInstance(this).hasNetWork()) {
            NetTimeUtils nettime = new NetTimeUtils();
            nettime.getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date time) {
                    if (time != null) {
                        currentTime = time;
                        mHandler.sendEmptyMessage(GETTIME_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(GETTIME_FAIL);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(GETTIME_FAIL);
        }

        // These calls rely on setChildView having already filled rootView. findContentView must
        // run before fitView and initEvent, which read the fields it assigns.
        findContentView();
        fitView();
        initContentView();
        initEvent();
    }
    /**
     * Gets the TpShareScheduling singleton and initializes it with this activity.
     */
    private void initData(){
        tpShareScheduling = TpShareScheduling.getInstance(this);
        tpShareScheduling.Init(this);


    }

    /**
     * Only these four views get this activity as click listener. The other clickable areas, the
     * banner close icon, the float and the dialog, install their own listeners.
     */
    private void initEvent() {
        mIv_banner.setOnClickListener(this);
        mTv_yqm_query.setOnClickListener(this);
        mTv_daqi_share.setOnClickListener(this);
        mIcon_hongbao.setOnClickListener(this);
    }

    private void initContentView() {
    }

    /**
     * Every size goes through fit and every text size through getTextSizi, so the page scales with
     * the factor BossApplication.get720WScale applies. The existing LayoutParams are changed in
     * place, and each cast must match the parent type in activity_anniversary, or a
     * ClassCastException is thrown.
     */
    private void fitView() {
        mIv_banner.getLayoutParams().height = fit(312);

        LinearLayout.LayoutParams mLl_yqm_params = (LinearLayout.LayoutParams) mLl_yqm.getLayoutParams();
        mLl_yqm_params.height = fit(90);
        mLl_yqm_params.leftMargin = fit(30);
        mLl_yqm_params.rightMargin = fit(30);
        mTv_yqm.setTextSize(getTextSizi(30));


        LinearLayout.LayoutParams mEt_yqm_params = (LinearLayout.LayoutParams) mEt_yqm.getLayoutParams();
        mEt_yqm_params.height = fit(50);
        mEt_yqm_params.leftMargin = fit(20);
        mEt_yqm_params.rightMargin = fit(20);
        mEt_yqm.setTextSize(getTextSizi(30));


        mTv_yqm_query.setTextSize(getTextSizi(28));
        LinearLayout.LayoutParams mTv_yqm_query_params = (LinearLayout.LayoutParams) mTv_yqm_query.getLayoutParams();
        mTv_yqm_query_params.width = fit(140);
        mTv_yqm_query_params.height = fit(50);

        mYaoqingma_title.setTextSize(getTextSizi(32));
        mYaoqingma_title.getLayoutParams().height = fit(90);

        mLl_weichaxun.getLayoutParams().height = fit(190);

        LinearLayout.LayoutParams mIv_weichaxun_params = (LinearLayout.LayoutParams) mIv_weichaxun.getLayoutParams();
        mIv_weichaxun_params.width = fit(150);
        mIv_weichaxun_params.height = fit(150);
        mIv_weichaxun_params.leftMargin = fit(46);

        mTv_weichaxun.setTextSize(getTextSizi(30));
        LinearLayout.LayoutParams mTv_weichaxun_params = (LinearLayout.LayoutParams) mTv_weichaxun.getLayoutParams();
        mTv_weichaxun_params.leftMargin = fit(25);

        mRl_yichaxun.getLayoutParams().height = fit(275);

        RelativeLayout.LayoutParams mLl_yunqizhi_params = (RelativeLayout.LayoutParams) mLl_yunqizhi.getLayoutParams();
        mLl_yunqizhi_params.leftMargin = fit(50);
        mLl_yunqizhi_params.rightMargin = fit(60);
        mLl_yunqizhi_params.topMargin = fit(58);


        mTv_yunqizhi.setTextSize(getTextSizi(30));
        mTv_yunqizhi_jieshao.setTextSize(getTextSizi(28));
        RelativeLayout.LayoutParams mTv_yunqizhi_jieshaoparams = (RelativeLayout.LayoutParams) mTv_yunqizhi_jieshao.getLayoutParams();
        mTv_yunqizhi_jieshaoparams.topMargin = fit(10);

        RelativeLayout.LayoutParams mTv_daqi_share_params = (RelativeLayout.LayoutParams) mTv_daqi_share.getLayoutParams();
        mTv_daqi_share_params.height = fit(60);
        mTv_daqi_share_params.width = fit(265);
        mTv_daqi_share_params.topMargin = fit(25);
        mTv_daqi_share.setTextSize(getTextSizi(30));


        LinearLayout.LayoutParams mIcon_hongbao_params = (LinearLayout.LayoutParams) mIcon_hongbao.getLayoutParams();
        mIcon_hongbao_params.height = fit(325);
        mIcon_hongbao_params.topMargin = fit(30);
        mIcon_hongbao_params.leftMargin = fit(55);
        mIcon_hongbao_params.rightMargin = fit(55);

        mHongbao_title.setTextSize(getTextSizi(34));

        // These title margins are the SELF values. refreshPage overrides them to 112 and 45 for
        // NOBODY and writes 80 and 23 back for SELF and REACH, because all states share this one
        // params object.
        RelativeLayout.LayoutParams mHongbao_titleparams = (RelativeLayout.LayoutParams) mHongbao_title.getLayoutParams();
        mHongbao_titleparams.topMargin = fit(80);
        mHongbao_titleparams.leftMargin = fit(23);

        mHongbao_content.setTextSize(getTextSizi(28));
        RelativeLayout.LayoutParams mHongbao_contentparams = (RelativeLayout.LayoutParams) mHongbao_content.getLayoutParams();
        mHongbao_contentparams.topMargin = fit(20);
        mHongbao_contentparams.leftMargin = fit(28);

        LinearLayout.LayoutParams mRl_shiyongshijianLayoutParams = (LinearLayout.LayoutParams) mRl_shiyongshijian.getLayoutParams();
        mRl_shiyongshijianLayoutParams.topMargin = fit(46);
        mTv_shiyongshijian_key.setTextSize(getTextSizi(30));
        mTv_shiyongshijian_value.setTextSize(getTextSizi(35));
        mTv_chengyigemen.setTextSize(getTextSizi(30));
        RelativeLayout.LayoutParams mTv_chengyigemen_params = (RelativeLayout.LayoutParams) mTv_chengyigemen.getLayoutParams();
        mTv_chengyigemen_params.rightMargin = fit(35);
        mTv_chengyigemen_params.width = fit(200);
        mTv_chengyigemen_params.height = fit(160);

        // mLl_shiyongshijian is cast to RelativeLayout.LayoutParams here, so its parent in the
        // layout has to be a RelativeLayout.
        RelativeLayout.LayoutParams mLl_shiyongshijian_params = (RelativeLayout.LayoutParams) mLl_shiyongshijian.getLayoutParams();
        mLl_shiyongshijian_params.rightMargin = fit(14);


        LinearLayout.LayoutParams mDivider3params = (LinearLayout.LayoutParams) mDivider3.getLayoutParams();
        mDivider3params.topMargin = fit(35);
        LinearLayout.LayoutParams mDivider4params = (LinearLayout.LayoutParams) mDivider4.getLayoutParams();
        mDivider4params.topMargin = fit(35);

        LinearLayout.LayoutParams mLl_zhengqianparams = (LinearLayout.LayoutParams) mLl_zhengqian.getLayoutParams();
        mLl_zhengqianparams.topMargin = fit(40);
        mLl_zhengqianparams.bottomMargin = fit(40);
        mLl_zhengqianparams.rightMargin = fit(30);
        mLl_zhengqianparams.leftMargin = fit(30);


        mTv_zhegnqian_title.setTextSize(getTextSizi(35));

        LinearLayout.LayoutParams mZhegnqian1params = (LinearLayout.LayoutParams) mZhegnqian1.getLayoutParams();
        mZhegnqian1params.topMargin = fit(30);
        LinearLayout.LayoutParams mZhegnqian2params = (LinearLayout.LayoutParams) mZhegnqian2.getLayoutParams();
        mZhegnqian2params.topMargin = fit(30);
        LinearLayout.LayoutParams mZhegnqian3params = (LinearLayout.LayoutParams) mZhegnqian3.getLayoutParams();
        mZhegnqian3params.topMargin = fit(30);
        mTv_11.setTextSize(getTextSizi(30));
        mTv_12.setTextSize(getTextSizi(30));
        mTv_21.setTextSize(getTextSizi(30));
        mTv_22.setTextSize(getTextSizi(30));
        mTv_31.setTextSize(getTextSizi(30));
        mTv_32.setTextSize(getTextSizi(30));


        mTv_guize.setTextSize(getTextSizi(28));
        LinearLayout.LayoutParams mTv_guizeparams = (LinearLayout.LayoutParams) mTv_guize.getLayoutParams();
        mTv_guizeparams.topMargin = fit(25);
        mTv_guizeparams.rightMargin = fit(50);
        mTv_guizeparams.leftMargin = fit(50);

        LinearLayout.LayoutParams mLl_erweimaparams = (LinearLayout.LayoutParams) mLl_erweima.getLayoutParams();
        mLl_erweimaparams.topMargin = fit(30);
        mLl_erweimaparams.rightMargin = fit(50);
        mLl_erweimaparams.leftMargin = fit(50);


        mTv_tishi.setTextSize(getTextSizi(28));
        mTv_tishi2.setTextSize(getTextSizi(28));
        LinearLayout.LayoutParams mTv_tishi2params = (LinearLayout.LayoutParams) mTv_tishi2.getLayoutParams();
        mTv_tishi2params.topMargin = fit(28);
        LinearLayout.LayoutParams mIv_erweimaparams = (LinearLayout.LayoutParams) mIv_erweima.getLayoutParams();
        mIv_erweimaparams.width = fit(340);
        mIv_erweimaparams.height = fit(340);
        mIv_erweimaparams.topMargin = fit(50);

        LinearLayout.LayoutParams mLl_footparams = (LinearLayout.LayoutParams) mLl_foot.getLayoutParams();
        mLl_footparams.topMargin = fit(100);
        mLl_footparams.rightMargin = fit(50);
        mLl_footparams.leftMargin = fit(50);
        mLl_footparams.bottomMargin = fit(25);

        mFoot_text.setTextSize(getTextSizi(28));
        LinearLayout.LayoutParams mFoot_leftparams = (LinearLayout.LayoutParams) mFoot_left.getLayoutParams();
        mFoot_leftparams.rightMargin = fit(20);
        LinearLayout.LayoutParams mFoot_rightparams = (LinearLayout.LayoutParams) mFoot_right.getLayoutParams();
        mFoot_rightparams.leftMargin = fit(20);

        // mView_padding starts with this scaled height. Its visibility is toggled with the banner
        // in showAd and addClose.
        mView_padding.getLayoutParams().height = fit(100);
    }

    /**
     * Binds every view field from rootView, which setChildView inflated. The four divider heights
     * are also scaled here rather than in fitView.
     */
    private void findContentView() {
        mIv_banner = (ImageView) rootView.findViewById(R.id.iv_banner);
        mLl_yqm = (LinearLayout) rootView.findViewById(R.id.ll_yqm);
        mTv_yqm = (TextView) rootView.findViewById(R.id.tv_yqm);
        mEt_yqm = (EditText) rootView.findViewById(R.id.et_yqm);
        mTv_yqm_query = (TextView) rootView.findViewById(R.id.tv_yqm_query);
        mYaoqingma_title = (TextView) rootView.findViewById(R.id.yaoqingma_title);
        mDivider1 = rootView.findViewById(R.id.divider1);
        mDivider2 = rootView.findViewById(R.id.divider2);
        mDivider3 = rootView.findViewById(R.id.divider3);
        mDivider4 = rootView.findViewById(R.id.divider4);
        mDivider1.getLayoutParams().height = fit(35);
        mDivider2.getLayoutParams().height = fit(25);
        mDivider3.getLayoutParams().height = fit(25);
        mDivider4.getLayoutParams().height = fit(25);

        mLl_weichaxun = (LinearLayout) rootView.findViewById(R.id.ll_weichaxun);
        mIv_weichaxun = (ImageView) rootView.findViewById(R.id.iv_weichaxun);
        mTv_weichaxun = (TextView) rootView.findViewById(R.id.tv_weichaxun);
        mRl_yichaxun = (RelativeLayout) rootView.findViewById(R.id.rl_yichaxun);
        mLl_yunqizhi = (LinearLayout) rootView.findViewById(R.id.ll_yunqizhi);
        mTv_yunqizhi = (TextView) rootView.findViewById(R.id.tv_yunqizhi);
        mProgress_yunqizhi = (ProgressBar) rootView.findViewById(R.id.progress_yunqizhi);
        mTv_yunqizhi_jieshao = (TextView) rootView.findViewById(R.id.tv_yunqizhi_jieshao);
        mTv_daqi_share = (TextView) rootView.findViewById(R.id.tv_daqi_share);
        mLl_hongbao = (LinearLayout) rootView.findViewById(R.id.ll_hongbao);
        mIcon_hongbao = (RelativeLayout) rootView.findViewById(R.id.icon_hongbao);
        mHongbao_title = (TextView) rootView.findViewById(R.id.hongbao_title);
        mHongbao_content = (TextView) rootView.findViewById(R.id.hongbao_content);
        mRl_shiyongshijian = (RelativeLayout) rootView.findViewById(R.id.rl_shiyongshijian);
        mLl_shiyongshijian = (LinearLayout) rootView.findViewById(R.id.ll_shiyongshijian);
        mTv_shiyongshijian_key = (TextView) rootView.findViewById(R.id.tv_shiyongshijian_key);
        mTv_shiyongshijian_value = (TextView) rootView.findViewById(R.id.tv_shiyongshijian_value);
        mTv_chengyigemen = (TextView) rootView.findViewById(R.id.tv_chengyigemen);
        mLl_zhengqian = (LinearLayout) rootView.findViewById(R.id.ll_zhengqian);
        mTv_zhegnqian_title = (TextView) rootView.findViewById(R.id.tv_zhegnqian_title);
        mZhegnqian1 = (LinearLayout) rootView.findViewById(R.id.zhegnqian1);
        mZhegnqian2 = (LinearLayout) rootView.findViewById(R.id.zhegnqian2);
        mZhegnqian3 = (LinearLayout) rootView.findViewById(R.id.zhegnqian3);
        mTv_11 = (TextView) rootView.findViewById(R.id.tv_11);
        mTv_12 = (TextView) rootView.findViewById(R.id.tv_12);
        mTv_21 = (TextView) rootView.findViewById(R.id.tv_21);
        mTv_22 = (TextView) rootView.findViewById(R.id.tv_22);
        mTv_31 = (TextView) rootView.findViewById(R.id.tv_31);
        mTv_32 = (TextView) rootView.findViewById(R.id.tv_32);
        mTv_guize = (TextView) rootView.findViewById(R.id.tv_guize);
        mLl_erweima = (LinearLayout) rootView.findViewById(R.id.ll_erweima);
        mTv_tishi = (TextView) rootView.findViewById(R.id.tv_tishi);
        mTv_tishi2 = (TextView) rootView.findViewById(R.id.tv_tishi2);
        mIv_erweima = (ImageView) rootView.findViewById(R.id.iv_erweima);
        mLl_foot = (LinearLayout) rootView.findViewById(R.id.ll_foot);
        mFoot_left = rootView.findViewById(R.id.foot_left);
        mFoot_right = rootView.findViewById(R.id.foot_right);
        mFoot_text = (TextView) rootView.findViewById(R.id.foot_text);
        mRl_ad = (RelativeLayout) rootView.findViewById(R.id.rl_ad);
        mLl_ad = (LinearLayout) rootView.findViewById(R.id.ll_ad);
        mView_padding = rootView.findViewById(R.id.view_padding);
    }

    /**
     * Inflates the page layout without a parent and keeps the root in rootView for
     * findContentView.
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.activity_anniversary, null);
        return rootView;
    }

    @Override
    public String setTitle() {
        return ("老板爱红包");
    }

    /**
     * Scales a design size with fit, then converts the pixel result to sp via PhoneUtils.px2sp,
     * because TextView.setTextSize(float) reads its argument as sp.
     */
    private int getTextSizi(int size) {
        return PhoneUtils.getInstance(this).px2sp(fit(size));
    }

    /**
     * Single point through which every design dimension on this page is scaled.
     */
    private int fit(int value) {
        return BossApplication.get720WScale(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yqm_query:
                // canQuery blocks a second lookup while one is in flight. It is cleared before the
                // request and set again in both callbacks, which also swaps the button background.
                if(canQuery) {
                    InputMethodManager imm = (InputMethodManager)   getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEt_yqm.getWindowToken(), 0); //强制隐藏键盘
                    inputYaoqingma = mEt_yqm.getText().toString();
                    if (isRightYaoqingma(inputYaoqingma)) {
                        setCanQuery(false);
                        // Without network, the page shows a toast and closes. canQuery is left
                        // false because the activity is finishing.
                        if(!NetUtils.getInstance(this).hasNetWork()){
                            BossApplication.showToast("网络错误");
                            ActivityUtils.finishActivity(this);
                            return;
                        }
                        showLoading();
                        final String GETUSERINFO_URL = "http://api.app.example/boss-locker/act/user/getValues.json";
                        // Encrypted POST whose body is the common parameters from ParamsUtils plus
                        // loginName set to the entered code, so the server returns that account's
                        // values.
                        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, GETUSERINFO_URL, new BossNetOperator.HttpResponseCallback() {

                            @Override
                            public JSONObject onCreate() {

                                JSONObject jsonObject = ParamsUtils.getInstance(AnniversaryActivity.this).pramsNormal();
                                try {
                                    jsonObject.put("loginName", inputYaoqingma);
                                } catch (JSONException e) {
                                    ActivityUtils.finishActivity(AnniversaryActivity.this);
                                    e.printStackTrace();
                                }
                                return jsonObject;
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                disLoading();
                                setCanQuery(true);
                                // A body that is not well-formed JSON is ignored apart from hiding
                                // loading and re-enabling the query.
                                if (GsonUtils.isGoodJson(jsonData)) {
                                    try {
                                        JSONObject jsonObj = new JSONObject(jsonData);
                                        String result = jsonObj.getString("result");
                                        String createData = jsonObj.getString("createData");
                                        // Only result "000" with createData other than "0" counts
                                        // as a found account. The bean is parsed from the whole
                                        // body and rendering is handed to mHandler. createData "0"
                                        // gives a toast and keeps the current page.
                                        if (result.equals("000")) {
                                            if (createData != null && !createData.equals("0")) {
                                                mUserInfoBean = GsonUtils.loadAs(jsonData, UserInfoBean.class);
                                                mHandler.sendEmptyMessage(GETUSERINFO_SUCCESS);
                                            } else {
                                                BossApplication.showToast("邀请码不存在！");
                                            }

                                        } else if (result.equals("200")) {
                                            BossApplication.showToast("系统错误");
                                            ActivityUtils.finishActivity(AnniversaryActivity.this);
                                        } else if (result.equals("302")) {
                                            BossApplication.showToast("参数解析错误");
                                            ActivityUtils.finishActivity(AnniversaryActivity.this);
                                        } else {
                                            BossApplication.showToast("未知错误");
                                            ActivityUtils.finishActivity(AnniversaryActivity.this);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        BossApplication.showToast("未知错误");
                                        refreshPage(NOBODY);
                                    }

                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                disLoading();
                                setCanQuery(true);
                                mEt_yqm.setText("");
                                BossApplication.showToast("邀请码不存在");
                                refreshPage(NOBODY);

                            }
                        });
                    } else {
                        mEt_yqm.setText("");
                        if(inputYaoqingma.equals("")){
                            BossApplication.showToast("请输入邀请码！");
                        }else {
                            refreshPage(NOBODY);
                            BossApplication.showToast("邀请码不存在");
                        }
                    }
                }
                break;
            case R.id.tv_daqi_share:
                // Branches on the state and then on the label refreshPage wrote. SELF with its
                // invite label opens the share dialog, OTHERS with its cheer label calls favour,
                // and any other label closes the page.
                switch (mCurrentState) {

                    case SELF:
                        if (mTv_daqi_share.getText().equals("邀请他人打气")) {
                            Intent intent = new Intent(this, AnniversaryShareDialog.class);
                            // The share dialog receives the account's history total as "title",
                            // plus loginName and uid from onResume.
                            intent.putExtra("title",mUserInfoBean.getHistory());
                            intent.putExtra("loginName",loginName);
                            intent.putExtra("uid",uid);
                            ActivityUtils.startActivity(this, intent);
                        } else {
                            ActivityUtils.finishActivity(this);
                        }
                        break;
                    case OTHERS:
                        if (mTv_daqi_share.getText().equals("为Ta打气")) {
                            favour();
                        } else {
                            ActivityUtils.finishActivity(this);
                        }
                        break;
                }
                break;
            // Opening requires isOpen and a luck value of at least 10. A null luck value is
            // treated like an insufficient one, so a luck value of 9 or null only shows the toast.
            case R.id.icon_hongbao:
                if (isOpen) {
                    if(mUserInfoBean.getLuckValues() != null) {
                        if (mUserInfoBean.getLuckValues() >= 10) {
                            showLoading();
                            openOne();
                        } else {
                            BossApplication.showToast("运气值未满，不能拆包，赶紧去参加其他活动吧");
                        }
                    }else {
                        BossApplication.showToast("运气值未满，不能拆包，赶紧去参加其他活动吧");
                    }


                } else {
                    BossApplication.showToast("拆包时间未到，赶紧去做任务积累红包吧！");
                }

                break;
        }
    }
    /**
     * Requests one envelope for loginName. Success posts OPEN_RED_SUCCESS and credits redValue to
     * the local balance, and failure codes pick a dialog variant. The caller shows loading first,
     * and every branch here dismisses it.
     */
    private void  openOne(){

        final String OPEN_URL = "http://api.app.example/boss-locker/anniversaryRed/open/oneRed.json";
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, OPEN_URL, new BossNetOperator.HttpResponseCallback() {

            @Override
            public JSONObject onCreate() {
                JSONObject jsonObject = ParamsUtils.getInstance(AnniversaryActivity.this).pramsNormal();
                try {
                    jsonObject.put("loginName", loginName);
                } catch (JSONException e) {
                    ActivityUtils.finishActivity(AnniversaryActivity.this);
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            public void onSuccess(String jsonData) {
                disLoading();
                if (GsonUtils.isGoodJson(jsonData)) {
                    try {
                        String result = "";
                        JSONObject jsonObj = new JSONObject(jsonData);
                        // result and redValue are read only when both keys are present. Otherwise
                        // result stays "" and matches no branch, so the user sees only the spinner
                        // close.
                        if(jsonObj.has("result") && jsonObj.has("redValue")) {
                            result = jsonObj.getString("result");
                            redValue =jsonObj.getInt("redValue");
                        }
                        if (result.equals("000")) {

                            mHandler.sendEmptyMessage(OPEN_RED_SUCCESS);
                            // Credits the envelope to the locally held balance. For example, a
                            // balance of 500 plus a redValue of 120 stores 620.
                            int balance = AvailLogic.getInstance().getIntNewAvail();
                            AvailLogic.getInstance().updateNewAvail(redValue + balance);

                        } else if (result.equals("1001")) {
                            BossApplication.showToast("红包数为0");
                            showDialog(0,OpenHongbaoDialog.DIALOG_CHAIWAN);

                        } else if (result.equals("200")) {
                            BossApplication.showToast("系统错误");
                        } else if(result.equals("1000")){
                            showDialog(0,OpenHongbaoDialog.DIALOG_NO_HONGBAO);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch(Exception e){

                    }

                }
            }

            @Override
            public void onFailure(String error) {
                disLoading();
                try {
                    JSONObject jsonObj = new JSONObject(error);
                    String result = jsonObj.getString("result");
                    switch (result){
                        case "200":
                            BossApplication.showToast("系统错误");
                            break;
                        case "1000":
                            showDialog(0,OpenHongbaoDialog.DIALOG_NO_HONGBAO);
                            break;
                        case "1001":
                            showDialog(0,OpenHongbaoDialog.DIALOG_CHAIWAN);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Opens every remaining envelope in one request, reached from the dialog's right button. It
     * reads totalRedValue instead of redValue and posts OPEN_ALL_SUCCESS, and its result-code
     * handling matches openOne.
     */
    private void openAll(){
        final String OPEN_URL = "http://api.app.example/boss-locker/anniversaryRed/open/allRed.json";
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, OPEN_URL, new BossNetOperator.HttpResponseCallback() {

            @Override
            public JSONObject onCreate() {
                JSONObject jsonObject = ParamsUtils.getInstance(AnniversaryActivity.this).pramsNormal();
                try {
                    jsonObject.put("loginName", loginName);
                } catch (JSONException e) {
                    ActivityUtils.finishActivity(AnniversaryActivity.this);
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            public void onSuccess(String jsonData) {
                disLoading();
                if (GsonUtils.isGoodJson(jsonData)) {
                    try {
                        String result = "";
                        JSONObject jsonObj = new JSONObject(jsonData);
                        // Both keys must be present for result to be set. Without them no branch
                        // runs and no balance change happens.
                        if(jsonObj.has("result") && jsonObj.has("totalRedValue")) {
                            result = jsonObj.getString("result");
                            redValue = jsonObj.getInt("totalRedValue");
                        }
                        if (result.equals("000")) {

                            mHandler.sendEmptyMessage(OPEN_ALL_SUCCESS);
                            // Adds the total of all opened envelopes to the local balance in one
                            // step.
                            int balance = AvailLogic.getInstance().getIntNewAvail();

                            AvailLogic.getInstance().updateNewAvail(redValue + balance);

                        } else if (result.equals("1001")) {
                            showDialog(0, OpenHongbaoDialog.DIALOG_CHAIWAN);

                        } else if (result.equals("200")) {
                            BossApplication.showToast("系统错误");
                        } else if (result.equals("1000")) {
                            showDialog(0, OpenHongbaoDialog.DIALOG_NO_HONGBAO);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch(Exception e){

                    }

                }
            }

            @Override
            public void onFailure(String error) {
                disLoading();
                try {
                    JSONObject jsonObj = new JSONObject(error);
                    String result = jsonObj.getString("result");
                    switch (result) {
                        case "200":
                            BossApplication.showToast("系统错误");
                            break;
                        case "1000":
                            showDialog(0, OpenHongbaoDialog.DIALOG_NO_HONGBAO);
                            break;
                        case "1001":
                            showDialog(0, OpenHongbaoDialog.DIALOG_CHAIWAN);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Sends a cheer from the current user ("friends" = loginName) to the displayed account
     * ("myself" = currentYaoqingma). The request is only reachable in the OTHERS state.
     */
    private void favour() {
        showLoading();
        final String FAVOUR_URL = "http://api.app.example/boss-locker/act/user/save.json";
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, FAVOUR_URL, new BossNetOperator.HttpResponseCallback() {

            @Override
            public JSONObject onCreate() {
                JSONObject jsonObject = ParamsUtils.getInstance(AnniversaryActivity.this).pramsNormal();
                try {
                    jsonObject.put("myself", currentYaoqingma);
                    jsonObject.put("friends", loginName);
                } catch (JSONException e) {
                    ActivityUtils.finishActivity(AnniversaryActivity.this);
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            public void onSuccess(String jsonData) {
                disLoading();
                if (GsonUtils.isGoodJson(jsonData)) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonData);
                        String result = jsonObj.getString("result");
                        String msg = jsonObj.getString("msg");
                        // Counts as success only when result is "000" and msg is exactly "成功". Any
                        // other success body is ignored apart from hiding loading.
                        if (result.equals("000") && msg.equals("成功")) {
                            mHandler.sendEmptyMessage(DAQI_SUCCESS);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch(Exception e){

                    }

                }
            }

            @Override
            public void onFailure(String error) {
                disLoading();
                try {
                    JSONObject jsonObj = new JSONObject(error);
                    String msg = jsonObj.getString("msg");
                    if(msg!=null){
                        BossApplication.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(DAQI_FAIL);
            }
        });

    }

    /**
     * Accepts codes of 1 to 7 characters: "1234567" passes, while "12345678" and null fail. The
     * length test alone already rejects an empty string.
     */
    private boolean isRightYaoqingma(String inputYaoqingma) {
        if (inputYaoqingma != null && inputYaoqingma != "" && inputYaoqingma.length() > 0 && inputYaoqingma.length() < 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Message codes posted to mHandler by the network callbacks, so view updates run in
     * handleMessage.
     */
    private final int GETUSERINFO_SUCCESS = 10086;
    private final int GETUSERINFO_FAIL = 10087;
    private final int GETTIME_SUCCESS = 10088;
    private final int GETTIME_FAIL = 10089;
    private final int DAQI_SUCCESS = 10090;
    private final int DAQI_FAIL = 10091;
    private final int OPEN_RED_SUCCESS = 10092;
    private final int OPEN_RED_FAIL = 10093;
    private final int GET_SELF_INFO = 10193;

    private final int OPEN_ALL_SUCCESS = 10094;
    private final int SHOW_FLOAT = 10095;

    /**
     * Created with the no-argument constructor while the activity is instantiated on the main
     * thread, so it runs on the main looper. Messages posted from network callbacks are therefore
     * handled where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETUSERINFO_SUCCESS:
                    // setNormal computes days of use from currentTime, so a lookup result is
                    // dropped with a network-error toast until the time request has succeeded.
                    if (currentTime == null) {
                        BossApplication.showToast("网络错误");
                        break;
                    }
                    currentYaoqingma = inputYaoqingma;
                    setNormal();
                    // A looked-up code equal to the user's own loginName shows SELF with the
                    // envelope count. Any other code shows OTHERS, where the envelope icon is
                    // hidden.
                    if (currentYaoqingma.equals(loginName)) {
                        if (mUserInfoBean.getRedNum() != null) {
                            mHongbao_title.setText("您目前有" + mUserInfoBean.getRedNum() + "个红包");
                        } else {
                            mHongbao_title.setText("您目前有0个红包");
                        }
                        refreshPage(SELF);
                    } else {
                        refreshPage(OTHERS);
                    }
                    break;
                case GETTIME_SUCCESS:
                    disLoading();
                    // getMonth is zero-based and the two ints are added before string
                    // concatenation. A time in month index 2 on day 7 gives "3月7", with no zero
                    // padding, to match openTime.
                    currentDays = currentTime.getMonth() + 1 + "月" + currentTime.getDate();
                    if (isOverdue()) {
                        BossApplication.showToast("该活动已结束");
                        ActivityUtils.finishActivity(AnniversaryActivity.this);
                    }
                    // Exact string match: an openTime of "3月07" would never equal "3月7". A match
                    // loads the user's own data in REACH, and anything else leaves the lookup
                    // state.
                    isOpen = currentDays.equals(openTime);
                    if (isOpen) {
                        refreshPage(REACH);
                    } else {
                        refreshPage(NOBODY);
                    }
                    break;
                case GETTIME_FAIL:
                    disLoading();
                    break;
                case DAQI_SUCCESS:
                    // Moves the bar up by one, kept within 0 to 10. A bar at 10 stays at 10, and
                    // one at 4 becomes 5.
                    int progress = mProgress_yunqizhi.getProgress() + 1;
                    if (progress < 0) {
                        progress = 0;
                    }
                    if (progress > 10) {
                        progress = 10;
                    }
                    mProgress_yunqizhi.setProgress(progress);
                    int yunqizhi;
                    // The text adds one to the bean's luck value, so 4 shows as 5 and null shows
                    // 1. mUserInfoBean itself is not changed here.
                    if (mUserInfoBean.getLuckValues() != null && !mUserInfoBean.getLuckValues().equals("")) {
                        yunqizhi = mUserInfoBean.getLuckValues() + 1;
                    } else {
                        yunqizhi = 1;
                    }
                    mTv_yunqizhi_jieshao.setText("运气值" + yunqizhi + "，运气值越高中大奖概率越大哦！");
                    break;
                case OPEN_RED_SUCCESS:
                    showDialog(redValue, OpenHongbaoDialog.DIALOG_NOMARL);
                    // Counts down locally without asking the server. The text never shows a
                    // negative number: 3 becomes 2, while 0 becomes -1 and displays as 0.
                    myRedNum = myRedNum - 1;
                    if (myRedNum >= 0) {
                        mHongbao_title.setText("您目前有" + myRedNum + "个红包");
                    } else {
                        mHongbao_title.setText("您目前有0个红包");
                    }
                    break;
                // Open-all empties every envelope, so the count is set to zero directly rather
                // than decremented.
                case OPEN_ALL_SUCCESS:
                    showDialog(redValue, OpenHongbaoDialog.DIALOG_YIJIAN);
                    myRedNum = 0;
                    mHongbao_title.setText("您目前有0个红包");
                    break;
                case GET_SELF_INFO:
                    // Starts the REACH request, then writes the title from the current bean. The
                    // REACH callback later writes the title again from the fresh bean.
                    refreshPage(REACH);
                    if (mUserInfoBean.getRedNum() != null) {
                        mHongbao_title.setText("您目前有" + mUserInfoBean.getRedNum() + "个红包");
                    } else {
                        mHongbao_title.setText("您目前有0个红包");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each visual state sets the visibility of every section it uses, so nothing from the previous
     * state lingers. REACH changes the UI and mCurrentState only after its request succeeds. Any
     * unknown value falls back to NOBODY.
     */
    private void refreshPage(int state) {
        switch (state) {
            case NOBODY:
                mLl_weichaxun.setVisibility(View.VISIBLE);
                mRl_yichaxun.setVisibility(View.GONE);
                mRl_shiyongshijian.setVisibility(View.GONE);
                mLl_zhengqian.setVisibility(View.GONE);
                mLl_yqm.setVisibility(View.VISIBLE);
                mYaoqingma_title.setVisibility(View.GONE);

                mIcon_hongbao.setVisibility(View.VISIBLE);

                // Resets the shared title params to the NOBODY position, since SELF and REACH move
                // the same params object.
                RelativeLayout.LayoutParams mHongbao_titleparamsnobody = (RelativeLayout.LayoutParams) mHongbao_title.getLayoutParams();
                mHongbao_titleparamsnobody.topMargin = fit(112);
                mHongbao_titleparamsnobody.leftMargin = fit(45);

                mHongbao_title.setText("快快查询一下，\n红包知多少");
                mHongbao_content.setVisibility(View.GONE);
                mCurrentState = NOBODY;
                break;
            case SELF:
                mLl_weichaxun.setVisibility(View.GONE);
                mRl_yichaxun.setVisibility(View.VISIBLE);
                mRl_shiyongshijian.setVisibility(View.VISIBLE);
                mLl_zhengqian.setVisibility(View.VISIBLE);
                mYaoqingma_title.setVisibility(View.GONE);
                mLl_yqm.setVisibility(View.VISIBLE);
                mTv_shiyongshijian_key.setText("您已经在老板锁屏使用了");
                mIcon_hongbao.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams mHongbao_titleparamsself = (RelativeLayout.LayoutParams) mHongbao_title.getLayoutParams();
                mHongbao_titleparamsself.topMargin = fit(80);
                mHongbao_titleparamsself.leftMargin = fit(23);

                mHongbao_content.setVisibility(View.VISIBLE);
                mHongbao_content.setText("(撕包时间未到，\n赶紧做任务获得更\n多红包)");
                mTv_daqi_share.setText("邀请他人打气");
                mCurrentState = SELF;
                break;
            case OTHERS:
                mLl_weichaxun.setVisibility(View.GONE);
                mRl_yichaxun.setVisibility(View.VISIBLE);
                mRl_shiyongshijian.setVisibility(View.VISIBLE);
                mLl_zhengqian.setVisibility(View.VISIBLE);
                mTv_shiyongshijian_key.setText("Ta已经在老板锁屏使用了");
                mYaoqingma_title.setVisibility(View.GONE);
                mLl_yqm.setVisibility(View.VISIBLE);
                mIcon_hongbao.setVisibility(View.GONE);
                mTv_daqi_share.setText("为Ta打气");
                mCurrentState = OTHERS;
                break;
            case REACH:
                // currentYaoqingma becomes the user's own code immediately, before the request
                // returns.
                currentYaoqingma = loginName;
                showLoading();
                final String GETUSERINFO_URL = "http://api.app.example/boss-locker/act/user/getValues.json";
                BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, GETUSERINFO_URL, new BossNetOperator.HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {

                        JSONObject jsonObject = ParamsUtils.getInstance(AnniversaryActivity.this).pramsNormal();
                        try {
                            jsonObject.put("loginName", loginName);
                        } catch (JSONException e) {
                            ActivityUtils.finishActivity(AnniversaryActivity.this);
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        disLoading();
                        setCanQuery(true);
                        if (GsonUtils.isGoodJson(jsonData)) {
                            try {
                                JSONObject jsonObj = new JSONObject(jsonData);
                                String result = jsonObj.getString("result");
                                String createData = jsonObj.getString("createData");
                                if (result.equals("000")) {
                                    if (createData != null && !createData.equals("0")) {
                                        mUserInfoBean = GsonUtils.loadAs(jsonData, UserInfoBean.class);
                                    } else {
                                        finish();
                                        return;
                                    }

                                } else {
                                    finish();
                                    return;
                                }
                            } catch (Exception e) {
                                finish();
                                return;
                            }

                        }
                        // In REACH the code input row is replaced by a title showing the user's
                        // own code, so no further lookups can be made.
                        mLl_yqm.setVisibility(View.GONE);
                        mYaoqingma_title.setVisibility(View.VISIBLE);
                        mYaoqingma_title.setText("邀请码:"+loginName);
                        setNormal();

                        mLl_weichaxun.setVisibility(View.GONE);
                        mRl_yichaxun.setVisibility(View.VISIBLE);
                        mRl_shiyongshijian.setVisibility(View.VISIBLE);
                        mLl_zhengqian.setVisibility(View.VISIBLE);
                        // Only the look of the share button changes here. Its click is already
                        // ignored in REACH by onClick.
                        mTv_daqi_share.setBackgroundResource(R.drawable.zhounianqing_btn_disabled);

                        mIcon_hongbao.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams mHongbao_titleparamsself2 = (RelativeLayout.LayoutParams) mHongbao_title.getLayoutParams();
                        mHongbao_titleparamsself2.topMargin = fit(80);
                        mHongbao_titleparamsself2.leftMargin = fit(23);
                        mHongbao_title.setVisibility(View.VISIBLE);

                        mHongbao_content.setVisibility(View.VISIBLE);
                        if (mUserInfoBean.getRedNum() != null) {
                            mHongbao_title.setText("您目前有" + mUserInfoBean.getRedNum() + "个红包");
                            // Seeds the local envelope count that OPEN_RED_SUCCESS and
                            // OPEN_ALL_SUCCESS then adjust.
                            myRedNum = mUserInfoBean.getRedNum();
                        } else {
                            mHongbao_title.setText("您目前有0个红包");
                        }
                        mHongbao_content.setText("(拆包时间到，\n点击红包，\n拆拆拆~)");
                        mCurrentState = REACH;
                    }

                    @Override
                    public void onFailure(String error) {
                        disLoading();
                        setCanQuery(true);
                        BossApplication.showToast("邀请码不存在");
                        ActivityUtils.finishActivity(AnniversaryActivity.this);

                    }
                });

                break;

            default:
                refreshPage(NOBODY);
                mCurrentState = NOBODY;
        }
    }

    /**
     * Runs on every return to the page. It reloads the user to get uid and closes the page if
     * loginName comes back empty. It requests the banner while isShowBanner is 1, shows the float,
     * and resets the page to NOBODY whatever state was shown before.
     */
    @Override
    protected void onResume() {
        activityState = 1;
        super.onResume();
        UserLogic.getInstance(this).getUser(new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                loginName = user.getLoginName();
                uid = user.getId();
                if("".equals(loginName)){
                    BossApplication.showToast("获取邀请码失败！");
                    ActivityUtils.finishActivity(AnniversaryActivity.this);
                }
            }

            @Override
            public void onFailure(String error) {
                BossApplication.showToast("获取邀请码失败！");
                ActivityUtils.finishActivity(AnniversaryActivity.this);
            }
        });
        if(isShowBanner ==1) {
            showAd(mLl_ad, null, "tao_ad_banner");
        }
        if (activityState == 1&&isShowFloat==1) {
            showFloatView();
        }
        refreshPage(NOBODY);
    }
    /**
     * True while no lookup request is in flight. setCanQuery keeps the query button's background
     * in step with it.
     */
    private boolean canQuery = true;
    public void setCanQuery(boolean canQuery) {
        this.canQuery = canQuery;
        if (canQuery) {
            mTv_yqm_query.setBackgroundResource(R.drawable.zhounianqing_btn_bg2);
        } else {
            mTv_yqm_query.setBackgroundResource(R.drawable.zhounianqing_btn_disabled);

        }
    }
    /**
     * Reuses one lazily created LoadDialog. disLoading does nothing when it was never created or
     * is already hidden, so it can be called from any callback.
     */
    private void showLoading() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.show();
    }

    private void disLoading() {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }
    /**
     * Creates the envelope dialog on first use, then shows it with the amount and a state constant
     * from OpenHongbaoDialog.
     */
    private void showDialog(int redValue,int state){
        if(mOpenHongbaoDialog==null) {
            createDialog();
        }
        mOpenHongbaoDialog.show(redValue,state);
    }
    private OpenHongbaoDialog mOpenHongbaoDialog;

    /**
     * Wires the dialog's buttons: close dismisses it, left opens one envelope, right opens all,
     * and bottom goes to ActivityCenterActivity. The open buttons show loading because openOne and
     * openAll dismiss it in their callbacks.
     */
    private void createDialog() {
        if(mOpenHongbaoDialog==null){
            mOpenHongbaoDialog = new OpenHongbaoDialog(this,new OpenHongbaoDialog.Callback(){

                @Override
                public void onClose() {
                    if(mOpenHongbaoDialog.isShowing()){
                        mOpenHongbaoDialog.dismiss();
                    }
                }

                @Override
                public void onClickLeft() {
                    showLoading();
                    openOne();
                }

                @Override
                public void onClickRight() {
                    showLoading();
                    openAll();
                }

                @Override
                public void onClickBottom() {
                    ActivityUtils.startActivity(AnniversaryActivity.this, ActivityCenterActivity.class);
                }
            });

        }
    }

    /**
     * Posts to the UI thread and asks ADRateUtils to fill viewGroup using the given config key.
     * The callback reveals the banner container only while isShowBanner is still 1, so a banner
     * the user closed stays hidden.
     */
    public void showAd(final ViewGroup viewGroup, final ImageView imageView, final String YmConfig) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADRateUtils adRateUtils = new ADRateUtils();
                adRateUtils.showAdView(AnniversaryActivity.this, viewGroup, imageView, YmConfig, new AdListener() {
                    @Override
                    public void onAdReceive(String adId, String type) {
                        if(isShowBanner==1) {
                            mRl_ad.setVisibility(View.VISIBLE);
                            if (canCloseBanner == 1 && !isCloseAdded) {
                                addClose();
                            }
                            mView_padding.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdFailed(String adId, String type, String error) {
                    }

                    @Override
                    public void onAdClick(String adId, String type) {

                    }

                    @Override
                    public void onAdClose(String adId, String type) {

                    }
                });

            }
        });
    }

    /**
     * Adds a scaled 40-unit close icon at the right edge of mRl_ad, vertically centred. Pressing
     * it hides the banner and padding and sets isShowBanner to 0, so later resumes skip the banner
     * request.
     */
    private void addClose() {
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.icon_bonus_close);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRl_ad.setVisibility(View.GONE);
                mView_padding.setVisibility(View.GONE);
                isShowBanner = 0;
            }
        });
        RelativeLayout.LayoutParams mIv_close_params = new RelativeLayout.LayoutParams(fit(40), fit(40));
        mIv_close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIv_close_params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin is mLl_ad's right padding plus 15, passed through fit like every other
        // design value.
        mIv_close_params.rightMargin = fit(mLl_ad.getPaddingRight() + 15);
        mRl_ad.addView(iv, mIv_close_params);
        isCloseAdded = true;
    }
    /**
     * Fills the luck, days-of-use and income views from mUserInfoBean, and needs currentTime to be
     * non-null. A luck value above 10 fills the bar at 10 but shows the real number, so 14 gives a
     * full bar and the text 14. A negative value leaves the bar and text unchanged.
     */
    private void setNormal(){
        if(mUserInfoBean.getLuckValues() !=null) {
            if (mUserInfoBean.getLuckValues() <= 10&&mUserInfoBean.getLuckValues() >= 0) {
                mProgress_yunqizhi.setProgress(mUserInfoBean.getLuckValues());
                mTv_yunqizhi_jieshao.setText("运气值" + mUserInfoBean.getLuckValues() + "，运气值越高中大奖概率越大哦！");
            }else if(mUserInfoBean.getLuckValues() >10){
                mProgress_yunqizhi.setProgress(10);
                mTv_yunqizhi_jieshao.setText("运气值" + mUserInfoBean.getLuckValues() + "，运气值越高中大奖概率越大哦！");
            }

        }else{
            mProgress_yunqizhi.setProgress(0);
            mTv_yunqizhi_jieshao.setText("运气值0，运气值越高中大奖概率越大哦！");
        }
        // Milliseconds between network time and the account's creation time, floored to whole
        // days. A 400-day difference selects the level-two badge, since levels change at 365 and
        // 730.
        long useDay = (currentTime.getTime()-mUserInfoBean.getCreateData())/1000/60/60/24;

        mTv_shiyongshijian_value.setText(useDay+"天");
        if(useDay<365){
            mTv_chengyigemen.setBackgroundResource(R.drawable.zhounianqing_lv1);
        }else if(useDay<730){
            mTv_chengyigemen.setBackgroundResource(R.drawable.zhounianqing_lv2);
        }else {
            mTv_chengyigemen.setBackgroundResource(R.drawable.zhounianqing_lv3);
        }
        if(mUserInfoBean.getHistory()!=null){
            // The stored value is divided by 1000 and shown with two decimals, so 12340 becomes
            // "12.34".
            mTv_zhegnqian_title.setText("赚钱总额:"+String.format("%.2f",mUserInfoBean.getHistory()/1000.0)+"元");
        }
        // The list must hold at least six entries in display order, filling the three rows left to
        // right. Fewer entries throw IndexOutOfBoundsException, and extra ones are ignored.
        List<UserInfoBean.Income>  incomeDetails = mUserInfoBean.getIncomeDetails();
        mTv_11.setText(incomeDetails.get(0).getName()+":"+String.format("%.2f",incomeDetails.get(0).getValue()/1000.0)+"元");
        mTv_12.setText(incomeDetails.get(1).getName()+":"+String.format("%.2f",incomeDetails.get(1).getValue()/1000.0)+"元");
        mTv_21.setText(incomeDetails.get(2).getName()+":"+String.format("%.2f",incomeDetails.get(2).getValue()/1000.0)+"元");
        mTv_22.setText(incomeDetails.get(3).getName()+":"+String.format("%.2f",incomeDetails.get(3).getValue()/1000.0)+"元");
        mTv_31.setText(incomeDetails.get(4).getName()+":"+String.format("%.2f",incomeDetails.get(4).getValue()/1000.0)+"元");
        mTv_32.setText(incomeDetails.get(5).getName()+":"+String.format("%.2f",incomeDetails.get(5).getValue()/1000.0)+"元");
    }
    /**
     * Shows the floating image through FloatView with the application context and the canMoveFloat
     * flag. Its close button hides it, and a tap opens openUrl as openType selects.
     */
    private void showFloatView() {
        FloatView.showFloatView(getApplication(), getFloatView(),canMoveFloat, new FloatView.CallBack() {
            @Override
            public void onCloseClicked() {
                hideFloatView();
            }

            @Override
            public void onViewClicked() {
                // A null or empty openUrl makes the tap do nothing. "browser" hands the URL to an
                // ACTION_VIEW intent, while "web" and any other type open it in
                // LockerWebViewActivity.
                if(openUrl!=null&&!openUrl.equals("")){
                    switch (openType){
                        case "web":
                            Intent intent1 = new Intent(AnniversaryActivity.this,LockerWebViewActivity.class);
                            intent1.putExtra("Url",openUrl);
                            intent1.putExtra("Title","title");
                            intent1.putExtra("exit","exit");
                            ActivityUtils.startActivity(AnniversaryActivity.this,intent1);

                            break;
                        case "browser":
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(openUrl);
                            intent2.setData(content_url);
                            startActivity(intent2);
                            break;
                        default:
                            Intent intent3 = new Intent(AnniversaryActivity.this,LockerWebViewActivity.class);
                            intent3.putExtra("Url",openUrl);
                            intent3.putExtra("Title","title");
                            intent3.putExtra("exit","exit");
                            ActivityUtils.startActivity(AnniversaryActivity.this,intent3);
                            break;
                    }
                }

            }
        });

    }

    public void hideFloatView() {
        FloatView.hideFloatView();

    }
    /**
     * Builds the float view: a 130-unit image loaded from floatUrl through the shared image
     * loader, with the same local placeholder shown while loading and on error, plus a 30-unit
     * close icon.
     */
    private View getFloatView(){
        View v = View.inflate(this, R.layout.zhounianqing_float_adview, null);
        NetworkImageView adview = (NetworkImageView) v.findViewById(R.id.ad_float_view);
        ImageView  close = (ImageView)v.findViewById(R.id.ad_close_float);

        RelativeLayout.LayoutParams adviewparams = (RelativeLayout.LayoutParams)adview.getLayoutParams();
        adviewparams.width = fit(130);
        adviewparams.height = fit(130);
        close.getLayoutParams().width = fit(30);
        close.getLayoutParams().height = fit(30);
        adview.setDefaultImageResId(R.mipmap.home_bonus_new);
        adview.setErrorImageResId(R.mipmap.home_bonus_new);
        adview.setImageUrl(floatUrl, NetImageOperator.getInstance(this).getImageLoader());
        return v;
    }
    /**
     * True once network time passes local midnight of the day after openTime. For example, "3月7"
     * splits into "3" and "7", giving month index 2 and day 8, so the cut-off is the start of that
     * day. openTime without 月 or with non-numeric parts throws.
     */
    private boolean isOverdue(){
        long nettime = currentTime.getTime();
        String[] strings= openTime.split("月");//openTime格式为"9月15"
        int month =  Integer.parseInt(strings[0])-1;
        int day = Integer.parseInt(strings[1])+1;
        // The first Date argument counts years from 1900, and the month is zero-based. A day past
        // the month's end rolls into the next month, so the day-after arithmetic needs no range
        // check.
        Date date = new Date(117,month, day);//2017年，开放日的后一天
        return nettime>date.getTime();

    }

    /**
     * Hides the float whenever the page leaves the screen. onRestart and onResume show it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideFloatView();


    }

    /**
     * Marks the page as inactive. onResume sets it back to 1 before its float check.
     */
    @Override
    protected void onPause() {
        activityState = 0;
        super.onPause();
    }

    /**
     * Shows the float again when the page returns from being stopped, since onStop hid it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showFloatView();
    }
}
