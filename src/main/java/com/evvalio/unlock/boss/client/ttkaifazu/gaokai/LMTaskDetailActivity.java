/*
 * Shows the detail screen for one task received through the intent. For the ZHUHAIZHONGYI type it
 * fetches detail JSON by task id, parses it into ZYTaskDetial and fills the views. The bottom bar
 * then asks for an APK URL and downloads or opens the package, showing progress in its label. Any
 * other type, a failed request or a failed parse closes the screen. mZyTaskDetial, url and
 * canClick are shared between the load callback, the click handler, the download callbacks and
 * onDestroy.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.erm.integralwall.core.NetManager;
import com.erm.integralwall.core.download.ResponseProgressListenerImpl;
import com.erm.integralwall.core.net.IResponseListener;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.ZYTaskDetial;

import org.json.JSONException;
import org.json.JSONObject;

public class LMTaskDetailActivity extends TopBaseActivity implements View.OnClickListener {

    /**
     * Supplies the icon, name, price, brief intro and size shown at the top, and the tid used for
     * the detail request.
     */
    private TTTask mTask;
    /**
     * The value of the "type" extra that selects the only handled source. onCreate, setData and
     * onClick all switch on it.
     */
    public static final int ZHUHAIZHONGYI = 567;
    /**
     * Defaults to 0 when the "type" extra is missing, which falls into the default branch and
     * finishes the activity.
     */
    private int currentTask = 0;

    /**
     * Raw response text, stored in onResponse just before setData parses it.
     */
    private String jsonString;
    /**
     * Stays null until setData parses the response. onClick and downLoadApk dereference it, so
     * they need a parsed detail.
     */
    private ZYTaskDetial mZyTaskDetial;
    private ProgressBar mProgressBar_loader;
    private LinearLayout mLl_content;


    private RelativeLayout mRl_bottom;
    private TextView tv_bottom;

    private LinearLayout mLl_icon;
    private NetworkImageView mIv_icon;
    private LinearLayout mLl_iconRight;
    private TextView mTv_appName;
    private TextView mTv_appPrice;
    private TextView mTv_appInfo;
    private TextView mTv_appSize;
    private LinearLayout mLl_renzheng;
    private ImageView mIv_renzheng1;
    private ImageView mIv_renzheng2;
    private LinearLayout mLl_shuoming;
    private TextView mTv_shuoming_title;
    private TextView mTv_shuoming;
    private LinearLayout mLl_pic;
    private TextView mTv_pic_title;
    private LinearLayout mLl_picList;
    private LinearLayout mLl_miaoshu;
    private TextView mTv_miaoshu_title;
    private TextView mTv_miaoshu;

    /**
     * The layout is inflated with a null parent and kept in mRootView, which every findViewById in
     * findChildView searches.
     */
    @Override
    public View setChildView(LayoutInflater layoutInflater) {
        mRootView = layoutInflater.inflate(R.layout.activity_lmtask_detail, null);
        return mRootView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        currentTask = intent.getIntExtra("type", 0);
        mTask = (TTTask) intent.getSerializableExtra("task");
        super.onCreate(savedInstanceState);
        // findChildView needs mRootView, which only setChildView assigns, so setChildView must
        // have run by this point. fitView and initEvent then use the views it finds.
        findChildView();
        fitView();
        initEvent();
        // State 0 hides the content and shows the spinner until the detail response arrives.
        setCurrentState(0);
        switch (currentTask) {
            case ZHUHAIZHONGYI:
                NetManager.getInstance().fetchAdvertsDetailJsonByRequestParams(
                        mTask.getTid(), new IResponseListener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // The order matters here: the content is shown first, and setData
                                // may still call finish if parsing fails.
                                jsonString = response.toString();
                                setCurrentState(1);
                                setData();
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a request error the screen closes and a "network error" toast
                                // is shown.
                                finish();
                                BossApplication.showToast("网络错误");
                            }

                            @Override
                            public void cancel() {

                            }

                        });
                break;
            default:
                finish();
                break;
        }
    }

    private void findChildView() {
        mProgressBar_loader = (android.widget.ProgressBar) mRootView.findViewById(R.id.progressBar_loader);
        mLl_content = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_content);
        mRl_bottom = (android.widget.RelativeLayout) mRootView.findViewById(R.id.rl_bottom);
        tv_bottom = (android.widget.TextView) mRootView.findViewById(R.id.tv_bottom);
        mLl_icon = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_icon);
        mIv_icon = (com.android.volley.toolbox.NetworkImageView) mRootView.findViewById(R.id.iv_icon);
        mLl_iconRight = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_iconRight);
        mTv_appName = (android.widget.TextView) mRootView.findViewById(R.id.tv_appName);
        mTv_appPrice = (android.widget.TextView) mRootView.findViewById(R.id.tv_appPrice);
        mTv_appInfo = (android.widget.TextView) mRootView.findViewById(R.id.tv_appInfo);
        mTv_appSize = (android.widget.TextView) mRootView.findViewById(R.id.tv_appSize);
        mLl_renzheng = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_renzheng);
        mIv_renzheng1 = (android.widget.ImageView) mRootView.findViewById(R.id.iv_renzheng1);
        mIv_renzheng2 = (android.widget.ImageView) mRootView.findViewById(R.id.iv_renzheng2);
        mLl_shuoming = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_shuoming);
        mTv_shuoming_title = (android.widget.TextView) mRootView.findViewById(R.id.tv_shuoming_title);
        mTv_shuoming = (android.widget.TextView) mRootView.findViewById(R.id.tv_shuoming);
        mLl_pic = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_pic);
        mTv_pic_title = (android.widget.TextView) mRootView.findViewById(R.id.tv_pic_title);
        mLl_picList = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_picList);
        mLl_miaoshu = (android.widget.LinearLayout) mRootView.findViewById(R.id.ll_miaoshu);
        mTv_miaoshu_title = (android.widget.TextView) mRootView.findViewById(R.id.tv_miaoshu_title);
        mTv_miaoshu = (android.widget.TextView) mRootView.findViewById(R.id.tv_miaoshu);
    }

    /**
     * Converts design sizes through fit and text sizes through getTextSizi. Each LayoutParams cast
     * assumes the parent type in activity_lmtask_detail, so changing a parent there causes a
     * ClassCastException.
     */
    private void fitView() {
        mRl_bottom.getLayoutParams().height = fit(110);
        tv_bottom.setTextSize(getTextSizi(32));
        mLl_icon.getLayoutParams().height = fit(180);
        mLl_icon.setPadding(fit(20), fit(20), fit(40), fit(20));
        mIv_icon.getLayoutParams().height = fit(140);
        mIv_icon.getLayoutParams().width = fit(140);
        LinearLayout.LayoutParams mLl_iconRight_params = (LinearLayout.LayoutParams) mLl_iconRight.getLayoutParams();
        mLl_iconRight_params.leftMargin = fit(26);
        mTv_appName.setTextSize(getTextSizi(32));
        mTv_appPrice.setTextSize(getTextSizi(32));
        mTv_appInfo.setTextSize(getTextSizi(25));
        mTv_appSize.setTextSize(getTextSizi(25));

        LinearLayout.LayoutParams mLl_renzhengparams = (LinearLayout.LayoutParams) mLl_renzheng.getLayoutParams();
        mLl_renzhengparams.height = fit(80);
        mLl_renzhengparams.topMargin = fit(5);
        RelativeLayout.LayoutParams mIv_renzheng1_params = (RelativeLayout.LayoutParams) mIv_renzheng1.getLayoutParams();
        mIv_renzheng1_params.width = fit(140);
        mIv_renzheng1_params.height = fit(48);
        mIv_renzheng1_params.leftMargin = fit(20);
        RelativeLayout.LayoutParams mIv_renzheng2_params = (RelativeLayout.LayoutParams) mIv_renzheng2.getLayoutParams();
        mIv_renzheng2_params.width = fit(140);
        mIv_renzheng2_params.height = fit(48);
        mIv_renzheng2_params.leftMargin = fit(20);

        LinearLayout.LayoutParams mTv_shuoming_titleparams = (LinearLayout.LayoutParams) mTv_shuoming_title.getLayoutParams();
        mTv_shuoming_titleparams.height = fit(70);
        mTv_shuoming_titleparams.topMargin = fit(5);
        mTv_shuoming_title.setTextSize(getTextSizi(30));
        mTv_shuoming.setTextSize(getTextSizi(25));
        mTv_shuoming.setPadding(fit(20), fit(30), fit(20), fit(30));
        LinearLayout.LayoutParams mTv_shuomingparams = (LinearLayout.LayoutParams) mTv_shuoming.getLayoutParams();
        mTv_shuomingparams.leftMargin = fit(20);
        mTv_shuomingparams.rightMargin = fit(20);
        mTv_shuomingparams.topMargin = fit(5);
        mTv_shuomingparams.bottomMargin = fit(30);


        LinearLayout.LayoutParams mTv_pic_titleparams = (LinearLayout.LayoutParams) mTv_pic_title.getLayoutParams();
        mTv_pic_titleparams.height = fit(70);
        mTv_pic_titleparams.topMargin = fit(5);
        mTv_pic_title.setTextSize(getTextSizi(30));
        // The strip height fit(572) matches the height of each screenshot view that setData adds.
        mLl_picList.getLayoutParams().height = fit(572);
        mLl_picList.setPadding(fit(20), 0, fit(20), 0);


        LinearLayout.LayoutParams mTv_miaoshu_titleparams = (LinearLayout.LayoutParams) mTv_miaoshu_title.getLayoutParams();
        mTv_miaoshu_titleparams.height = fit(70);
        mTv_miaoshu_titleparams.topMargin = fit(5);
        mTv_miaoshu_title.setTextSize(getTextSizi(30));
        mTv_miaoshu.setTextSize(getTextSizi(25));
        mTv_miaoshu.setPadding(fit(20), fit(30), fit(20), fit(30));
        LinearLayout.LayoutParams mTv_mTv_miaoshuparams = (LinearLayout.LayoutParams) mTv_miaoshu.getLayoutParams();
        mTv_mTv_miaoshuparams.leftMargin = fit(20);
        mTv_mTv_miaoshuparams.rightMargin = fit(20);
        mTv_mTv_miaoshuparams.topMargin = fit(5);
        mTv_mTv_miaoshuparams.bottomMargin = fit(30);

    }

    private void setData() {
        switch (currentTask) {
            case ZHUHAIZHONGYI:
                try {
                    // Any exception from parsing or filling the views is caught, and the screen
                    // then closes.
                    mZyTaskDetial = GsonUtils.loadAs(jsonString, ZYTaskDetial.class);

                    mIv_icon.setDefaultImageResId(R.drawable.store_loading);
                    mIv_icon.setErrorImageResId(R.mipmap.icon_highprice_del);
                    mIv_icon.setImageUrl(mTask.getIcon(), NetImageOperator.getInstance(this).getImageLoader());
                    mTv_appName.setText(mTask.getName());
                    // The price string is read as cents. For example "1250" becomes 1250/100.0 and
                    // displays as "12.50元".
                    mTv_appPrice.setText(String.format("%.2f", Float.valueOf(mTask.getPrice()) / 100.0) + "元");
                    mTv_appInfo.setText(mTask.getBriefIntro());
                    mTv_appSize.setText(mTask.getSize() + "M");
                    String shuoming = "";
                    // A single step produces one line, "intro,获取X元". Two or more steps produce one
                    // line each with a day prefix, each ending in a newline. For example, day 1 at
                    // 100 and day 2 at 50 give "第1天:…,获取1.00元\n第2天:…,获取0.50元\n". An empty step
                    // list leaves the text empty. A null step list throws, and the catch closes
                    // the screen.
                    if (mZyTaskDetial.getTask().size() == 1) {
                        shuoming = mZyTaskDetial.getTask().get(0).getTaskIntro() + ",获取" + String.format("%.2f", mZyTaskDetial.getTask().get(0).getTaskMoney() / 100.0) + "元";
                    } else {
                        for (int i = 0; i < mZyTaskDetial.getTask().size(); i++) {
                            ZYTaskDetial.TaskDetial mTaskDetial = mZyTaskDetial.getTask().get(i);
                            String s = "第" + mTaskDetial.getDay() + "天:" + mTaskDetial.getTaskIntro() + ",获取" + String.format("%.2f", mTaskDetial.getTaskMoney() / 100.0) + "元";
                            shuoming += (s + "\n");
                        }
                    }
                    mTv_shuoming.setText(shuoming);
                    mTv_miaoshu.setText(mZyTaskDetial.getIntro());
                    // Each intro image URL becomes a NetworkImageView of fit(322) by fit(572) with
                    // a fit(36) right margin, appended to mLl_picList in list order.
                    if (mZyTaskDetial.getIntroImg() != null && mZyTaskDetial.getIntroImg().size() > 0) {
                        for (String url : mZyTaskDetial.getIntroImg()) {
                            NetworkImageView mNetworkImageView = new NetworkImageView(this);
                            mNetworkImageView.setDefaultImageResId(R.mipmap.high_price_sample_default_bg);
                            mNetworkImageView.setErrorImageResId(R.mipmap.high_price_sample_error_bg);
                            mNetworkImageView.setImageUrl(url, NetImageOperator.getInstance(this).getImageLoader());
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(fit(322), fit(572));
                            mLayoutParams.rightMargin = fit(36);
                            mLl_picList.addView(mNetworkImageView, mLayoutParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }


                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Only the bottom bar gets a listener, so it is the only view onClick can see.
     */
    private void initEvent() {
        mRl_bottom.setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return "快速任务";
    }

    /**
     * Scales the design size with fit, then converts pixels to sp, because
     * TextView.setTextSize(float) takes sp units.
     */
    private int getTextSizi(int textSize) {
        return PhoneUtils.getInstance(this).px2sp(fit(textSize));
    }

    /**
     * Converts a design dimension through BossApplication.get720WScale. Every size in fitView and
     * setData goes through this method.
     */
    private int fit(int wight) {
        return BossApplication.get720WScale(wight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom:
                switch (currentTask) {
                    case ZHUHAIZHONGYI:
                        // Clicks are ignored while canClick is false. That happens only from the
                        // first progress callback until success or failure, so clicks before the
                        // first progress report still send a request.
                        if (canClick) {
                            // Requires mZyTaskDetial to be parsed, since it supplies the adsId and
                            // package name for the URL request.
                            NetManager.getInstance().fetchApkUrlByAdsID(String.valueOf(mZyTaskDetial.getAdsId()), mZyTaskDetial.getPackName(), new IResponseListener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    // Only the "Url" key is used. Without it a toast is shown and
                                    // nothing downloads. A request error shows the same toast.
                                    if (response.has("Url")) {
                                        try {
                                            // The URL is kept in a field so downLoadApk downloads
                                            // from it and onDestroy cancels it.
                                            url = response.getString("Url");
                                            downLoadApk();
                                        } catch (JSONException e) {
                                            // A JSONException is only printed, with no toast and
                                            // no change to the label.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BossApplication.showToast("获取下载路径失败");
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    BossApplication.showToast("获取下载路径失败");
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * true allows a new URL request. onProgress sets it false, and onSuccess or onFailure set it
     * true again.
     */
    private boolean canClick = true;
    /**
     * Stays null until a download URL arrives, so onDestroy may pass null to cancel.
     */
    private String url;

    public static final int ZYTASK_COMPLETE = 100000;
    public static final int ZYTASK_PROGRESS = 100001;
    public static final int ZYTASK_FAIL = 100002;

    /**
     * The file goes under Constants.FILE_BOSSLOCK_DOWNLOAD + "/zy/", named from the task name,
     * with the package name and the adsId string passed along. These listener callbacks update
     * tv_bottom directly.
     */
    private void downLoadApk() {
        String SDPath = Constants.FILE_BOSSLOCK_DOWNLOAD + "/zy/";
        NetManager.getInstance().openOrDownload(url, SDPath, mTask.getName(), mZyTaskDetial.getPackName(), new ResponseProgressListenerImpl(this) {

            @Override
            public void onSuccess(String response) {
                // After success the label becomes "打开" ("open") and clicks are allowed again.
                canClick = true;
                tv_bottom.setText("打开");
                BossApplication.showToast("下载完成");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
                // Each callback rewrites the label as "下载中" plus the percent and blocks further
                // clicks. For example, 42 shows "下载中42%".
                tv_bottom.setText("下载中" + percent + "%");
                canClick = false;
            }

            @Override
            public void onFailure(String error) {
                // After a failure the label returns to "开始任务" ("start task"), clicks are allowed
                // so the user can retry, and a "download stopped" toast is shown.
                tv_bottom.setText("开始任务");
                canClick = true;
                BossApplication.showToast("任务下载终止");
            }
        }, true, String.valueOf(mZyTaskDetial.getAdsId()));
    }

    /**
     * Assigned only in setChildView, and searched by findChildView.
     */
    private View mRootView;

    /**
     * 0 means loading (spinner shown, content hidden) and 1 means loaded (the reverse). Any other
     * value changes nothing.
     */
    private void setCurrentState(int state) {
        switch (state) {
            case 0:
                mLl_content.setVisibility(View.GONE);
                mProgressBar_loader.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLl_content.setVisibility(View.VISIBLE);
                mProgressBar_loader.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request keyed by the download URL. That field is set only after the URL
        // response, so before any click it is still null.
        NetManager.getInstance().cancel(url);
    }

}
