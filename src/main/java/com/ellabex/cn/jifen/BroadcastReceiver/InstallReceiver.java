/*
 * Reacts to package install broadcasts by launching the newly installed app, then posts device and
 * app details to a points endpoint on a background thread. A non-zero score in the JSON reply
 * triggers a toast and a points credit: the local total rises at once, while a PostPointsThread is
 * scheduled to run after the reply's time in seconds. The receiver's fields carry the context,
 * package name and reply between onReceive and that thread.
 */
package com.ellabex.cn.jifen.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ellabex.cn.common.Constant;
import com.ellabex.cn.config.AdRequest;
import com.ellabex.cn.config.PointsConfig;
import com.ellabex.cn.points.PointManager;
import com.ellabex.cn.points.PostPointsThread;
import com.ellabex.cn.points.TostThread;
import com.ellabex.cn.util.HttpUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 接收安装广播：打开新安装的应用，向服务器请求积分，
 * 弹出提示信息并记录积分。
 */
public class InstallReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive so the background thread can reach the context.
     */
    Context mContext;

    /**
     * Written by the worker thread with the parsed server reply; it stays null when the request
     * fails or the score is zero.
     */
    PointsConfig pointsConfig = null;

    /**
     * Created with each receiver instance; it runs the toast and the delayed points task, and the
     * worker thread shuts it down after queuing them.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    /**
     * The installed package's name, shared with the worker thread.
     */
    String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        String action = intent.getAction();
        // Other actions are ignored.
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // getDataString returns a package URI, and skipping 8 characters strips the package:
            // prefix, so package:com.example.app becomes com.example.app.
            packageName = intent.getDataString().substring(8);
            // Points are requested only when the launch succeeded.
            if (openOneApp(context, packageName)) {
                // Network work runs off the main thread, where onReceive is called.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        pointsConfig = getMessage(Constant.POINTS_URL, mContext, packageName);
                        if (pointsConfig != null) {
                            proToast(pointsConfig.getMessage() + pointsConfig.getScore() + "积分", mContext);
                            credit(pointsConfig.getScore(), pointsConfig.getTime(), mContext, pointsConfig.getCompany());
                        }
                        // Tasks already scheduled still run; the pool threads end afterwards.
                        scheduler.shutdown();
                    }
                }).start();
            }

        }
    }

    /**
     * Any exception while getting or starting the launch intent makes this return false.
     */
    private boolean openOneApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent openOneActivity = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(openOneActivity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 增加积分请求网络的方法
     *
     * @param url 请求数据的 url
     */
    private static PointsConfig getMessage(String url, Context ctx, String packagename) {

        // The key saved under jifenappkey in the appkey preferences is sent as the as field and
        // fed into the token; it is empty if it was never saved.
        SharedPreferences prefs = ctx.getSharedPreferences("appkey", Context.MODE_PRIVATE);
        String adSpaceId = prefs.getString("jifenappkey", "");
        AdRequest mAdRequest = AdRequest.getInstance(ctx);
        // Fills the device fields of the shared AdRequest before they are copied into the form
        // below.
        mAdRequest.getAPPInfo(ctx);

        HttpPost httppost = new HttpPost(url);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("as", adSpaceId));
        // The same 3 is passed to getToken below, so the two values must change together.
        params.add(new BasicNameValuePair("at", String.valueOf(3)));
        params.add(new BasicNameValuePair("dn", mAdRequest.dn));
        params.add(new BasicNameValuePair("db", mAdRequest.db));
        params.add(new BasicNameValuePair("os", mAdRequest.os));
        params.add(new BasicNameValuePair("ov", mAdRequest.ov));
        params.add(new BasicNameValuePair("sw", String.valueOf(mAdRequest.sw)));
        params.add(new BasicNameValuePair("sh", String.valueOf(mAdRequest.sh)));
        params.add(new BasicNameValuePair("sn", mAdRequest.sn));
        params.add(new BasicNameValuePair("cid", mAdRequest.cid));
        params.add(new BasicNameValuePair("cr", mAdRequest.cr));
        params.add(new BasicNameValuePair("lat", String.valueOf(mAdRequest.lat)));
        params.add(new BasicNameValuePair("lng", String.valueOf(mAdRequest.lng)));
        params.add(new BasicNameValuePair("isw", String.valueOf(mAdRequest.isw)));
        params.add(new BasicNameValuePair("lip", mAdRequest.lip));
        params.add(new BasicNameValuePair("sim", mAdRequest.sim));
        params.add(new BasicNameValuePair("aid", mAdRequest.aid));
        params.add(new BasicNameValuePair("mac", mAdRequest.mac));
        params.add(new BasicNameValuePair("ap", mAdRequest.ap));
        params.add(new BasicNameValuePair("ist", String.valueOf(mAdRequest.ist)));
        params.add(new BasicNameValuePair("pid", mAdRequest.pid));
        params.add(new BasicNameValuePair("pn", mAdRequest.pn));
        params.add(new BasicNameValuePair("mn", mAdRequest.mn));
        params.add(new BasicNameValuePair("sv", mAdRequest.sv));


        // If building the token throws, the request still goes out with a null token.
        String token = null;
        try {
            token = mAdRequest.getToken(3, adSpaceId, packagename);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("id", packagename));
        HttpClient client = HttpUtil.getHttpClient();
        try {
            // The fields are form-encoded as UTF-8 in the POST body.
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httppost.setEntity(entity);

            HttpResponse responce = client.execute(httppost);
            // A status other than 200, a reply without score, or a score of 0 falls through to the
            // final return null.
            if (responce.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String userPointsCfg = EntityUtils.toString(responce.getEntity(), "UTF-8");
                PointsConfig pointsConfig = new PointsConfig();
                JSONObject object = new JSONObject(userPointsCfg);
                if (object.has("score")) {
                    // Once score is non-zero, message, time and mn must all be present; otherwise
                    // getString or getInt throws and the catch returns null.
                    int temp_score = object.getInt("score");
                    if (temp_score != 0) {
                        String message = object.getString("message");
                        int stay_time = object.getInt("time");
                        String company = object.getString("mn");
                        pointsConfig.setScore(temp_score);
                        pointsConfig.setMessage(message);
                        pointsConfig.setTime(stay_time);
                        pointsConfig.setCompany(company);
                        return pointsConfig;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Shuts down the client's connection manager on every path, whether the request
            // succeeded or failed.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Raises the local points total immediately, while the PostPointsThread runs time seconds
     * later on the scheduler; a time of 30, for example, delays it by 30 seconds.
     */
    private void credit(final int credit, final int time, final Context mContext, final String company) {

        scheduler.schedule(new PostPointsThread(mContext, 0, credit, company), time, TimeUnit.SECONDS);
        PointManager pointManager = new PointManager(mContext);
        pointManager.addPoints(credit);
    }


    //提示
    private void proToast(String point, Context mContext) {
        // A delay of 0 runs the toast task on a scheduler thread as soon as one is free.
        scheduler.schedule(new TostThread(mContext, point), 0, TimeUnit.SECONDS);
    }

}
