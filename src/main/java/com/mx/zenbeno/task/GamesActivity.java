/*
 * Hosts the CPL game web page and links it to native download, install and app launch. afertOp
 * builds the page URL from the stored CPL id, the device id and the user id, loads it, and exposes
 * JsBridge to page scripts as "mxlib". The page drives downloads, file checks and installs through
 * the bridge. steupApp records the package in BroadcastManager, so the later install broadcast
 * raises downloadFinishEvent, which this activity answers by calling the page's appRefresh().
 * Results pushed from the page are parsed into a GamePushBean and passed to the static
 * pushListener.
 */
package com.mx.zenbeno.task;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.mx.zenbeno.R;
import com.mx.zenbeno.config.CplIdStore;
import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.data.GamePushBean;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.download.ProgressListener;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.event.EventListener;
import com.mx.zenbeno.task.listener.PushListener;
import com.mx.zenbeno.task.n.Api;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.MathUtil;
import com.mx.zenbeno.util.StringUtils2;
import com.mx.zenbeno.view.LoadWeb;
import com.mx.zenbeno.view.activity.BaseActivity;
import com.mx.zenbeno.view.weight.MySwipeRefreshLayout;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GamesActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static and shared by every instance. It is set through GamesTaskManager.regResultListener,
     * and while it is null nmsPushClient answers "false".
     */
    protected static PushListener pushListener;
    private LoadWeb webView;
    private View backButton;
    private MySwipeRefreshLayout swipeRefresh;
    /**
     * onResume calls appRefresh() only once this is false, which happens at the end of afertOp.
     */
    private boolean firstLoad = true;
    /**
     * Bound to the thread that constructs the activity. It is used to hide the refresh spinner
     * after a delay.
     */
    private Handler handler = new Handler();

    @Override public int setContentView() {
        return R.layout.mxlib_activity_games;
    }

    @Override public void afertOp() {
        webView= (LoadWeb) findViewById(R.id.web);
        backButton = findViewById(R.id.back);
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.scrollView);
        swipeRefresh.setViewGroup(webView.web);

        setThemeColor(R.color.colorPrimary);
        try {
            String uid = CplIdStore.getCplUserId(this);
            // A missing user id is sent as "-1", so the URL always carries a DeveloperAppUser
            // value.
            if(StringUtils2.isEmpty(uid))
                uid="-1";
            // The CPL id is appended directly after the base URL. With no user id, the URL ends
            // "...&DeviceNumber=<deviceId>&DeveloperAppUser=-1".
            String url = Api.getCPLUrl()
                    +CplIdStore.getCplId(this)
                    +"&DeviceNumber="
                    +AppUtils.getDeviceId(this)
                    +"&DeveloperAppUser="
                    +uid;
            webView.setUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Page scripts call the bridge methods as mxlib.<methodName>(...).
        webView.addJsInterface(new JsBridge(this), "mxlib");

        // The back button steps back through web history first and closes the activity only when
        // no history is left.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.web.canGoBack()) {
                    webView.web.goBack();
                }else {
                    finish();
                }
            }
        });

        /*下载完成后刷新界面通知*/
        EventBus.getInstance().register(EventNames.downloadFinishEvent, String.class, new EventListener() {
            @Override
            public void onEvent(Object packageName) {
                // WebView methods must be called on the UI thread, so the script call is posted
                // there whatever thread posts the event.
                runOnUiThread(new Runnable() {
                    public void run() {
                        webView.web.loadUrl("javascript:appRefresh();");
                    }
                });
            }
        });
        /*下拉刷新*/
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if(webView!=null){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            webView.web.loadUrl("javascript:appRefresh();");
                        }
                    });
                    // The spinner is hidden after 500 ms, whether or not the page has finished
                    // refreshing.
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    },500);
                }
            }
        });

        firstLoad=false;
    }

    @Override public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always reports handled. MENU is swallowed by returning true without calling
        // super, and every other key goes to the parent.
        boolean handled=true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.handleBack();
            if (webView.web.canGoBack()) {
                webView.web.goBack();
                webView.handleBack();
            } else {
                finish();
            }
        } else if (keyCode != KeyEvent.KEYCODE_MENU) {
            //拦截MENU，其余按键交给父类处理
            handled= super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshes the page on each return to the activity, for example after the system
        // installer closes.
        if (!firstLoad) {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.web.loadUrl("javascript:appRefresh();");
                }
            });
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removes the downloadFinishEvent registration by event name, so a finished activity no
        // longer receives refresh calls.
        EventBus.getInstance().remove(EventNames.downloadFinishEvent);
    }

    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 获取设备号
         */
        @JavascriptInterface @MainThread public String getDeviceNumber(){
            return AppUtils.getDeviceId(context);
        }

        /**
         * 开始下载应用
         * @param url（apk）
         */
        @JavascriptInterface public void getAppSoft(final String url){
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if(!StringUtils2.isEmpty(url)){
                        // Resets the page's progress display to 0 before the download starts.
                        // Empty or null URLs are ignored.
                        webView.web.loadUrl("javascript: resultNumber(0);");
                        webView.startDownload(url, new ProgressListener() {
                            @Override public void onProgress(long progress, long total, boolean done) {
                                //更新界面
                                final int p = (int) MathUtil.percent(progress,total/100);
                                webView.web.loadUrl("javascript: resultNumber("+p+");");
                            }
                        });
                    }
                }
            });
        }

        /**
         * 应用是否安装
         * @param packageName
         */
        @JavascriptInterface public String isInstall(String packageName){
            // The result is returned as the string "true" or "false" for the page script.
            return String.valueOf(AppUtils.isAppInstalled(context,packageName));
        }

        /**
         * 结果上传
         * @param json
         */
        @JavascriptInterface public String nmsPushClient(String json){
            // Returns "true" whenever a listener exists. A malformed JSON string still gives the
            // listener a bean, with unset fields left at their defaults.
            if(pushListener!=null){
                pushListener.result(parseGamePush(json));
                return "true";
            }else {
                return "false";
            }
        }

        /**
         * 应用是否存在
         * @param url
         */
        @JavascriptInterface public String isDownLoad(String url){
            // isDownLoad and steupApp derive the same file name from the URL, so both check the
            // same cached file.
            String fileName = HashUtils.toFileName(url);
            File f = new File(DownloadCache.downloadDir, fileName);
            // Gives "true" only when the file exists and AppUtils.verifyApk accepts it.
            if(f.exists()&&(!f.exists() || AppUtils.verifyApk(f.getAbsolutePath()))){
                return "true";
            }else {
                return "false";
            }
        }

        /**
         * 安装应用
         * @param url
         * @param appPkgName
         */
        @JavascriptInterface public void steupApp(String url,String appPkgName){
            String fileName = HashUtils.toFileName(url);
            File f = new File(DownloadCache.downloadDir, fileName);
            if(f.exists()){
                AppUtils.installApk(GamesActivity.this, f);
                // Recorded after the installer is started so BroadcastManager can match the later
                // package-added broadcast. If the file is missing, nothing is installed or
                // recorded.
                BroadcastManager.pendingPackageName = appPkgName;
                BroadcastManager.pendingInstall = true;
            }
        }

        /**
         * 打开游戏
         * @param packageName
         */
        @JavascriptInterface public void startApp(String packageName){
            AppUtils.launchApp(GamesActivity.this,packageName);
        }
    }

    /**
     * Parses in two stages. The first reads the top-level app_ratio and currency integers, and a
     * failure there still keeps dataObject if the JSON itself parsed. The second reads the nested
     * "currency" object into a DataBean, and a failure there leaves the bean's data unset.
     */
    private GamePushBean parseGamePush(String json) {
        GamePushBean gamePushBean = new GamePushBean();
        JSONObject dataObject =null;
        try {
            dataObject = new JSONObject(json);
            gamePushBean.setApp_ratio(dataObject.getInt("app_ratio"));
            gamePushBean.setCurrency(dataObject.getInt("currency"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(dataObject!=null){
            try {
                // The JSON keys are stored in setters with different names as written, for example
                // "device" goes to setTitle and "ad_id" to setStatus.
                GamePushBean.DataBean dataBean = new GamePushBean.DataBean();
                JSONObject object = dataObject.getJSONObject("currency");
                dataBean.setCurrency(gamePushBean.getCurrency());
                dataBean.setApp_ratio(gamePushBean.getApp_ratio());
                dataBean.setSubtitle(object.getString("ad_code"));
                dataBean.setTitle(object.getString("device"));
                dataBean.setExpireTime(object.getLong("time_stamp"));
                dataBean.setBannerUrl(object.getString("pushdate"));
                dataBean.setIconUrl(object.getString("user"));
                dataBean.setShareUrl(object.getString("ad_name"));
                dataBean.setDetailUrl(object.getString("app_id"));
                dataBean.setImageUrl(object.getString("ad_step_name"));
                dataBean.setType(object.getInt("trade_type"));
                dataBean.setTag(object.getString("order"));
                dataBean.setLabel(object.getString("token"));
                dataBean.setContent(object.getString("sign"));
                dataBean.setRemark(object.getString("gameid"));
                dataBean.setStatus(object.getInt("ad_id"));
                dataBean.setUrl(object.getString("url"));
                gamePushBean.setData(dataBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gamePushBean;
    }
}
