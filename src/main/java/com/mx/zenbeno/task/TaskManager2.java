package com.mx.zenbeno.task;

import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;

import com.mx.zenbeno.config.EventNames;
import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.crypto.AesCrypto;
import com.mx.zenbeno.crypto.HeaderSignInterceptor;
import com.mx.zenbeno.data.AdTaskModel;
import com.mx.zenbeno.data.AppRecord;
import com.mx.zenbeno.data.InitPrefs;
import com.mx.zenbeno.data.TaskDetailBean;
import com.mx.zenbeno.event.EventBus;
import com.mx.zenbeno.http.AppUsageResult;
import com.mx.zenbeno.download.DownloadCache;
import com.mx.zenbeno.http.RequestParams;
import com.mx.zenbeno.task.listener.JsonTaskListener;
import com.mx.zenbeno.task.listener.PointsChangListener;
import com.mx.zenbeno.task.listener.TaskResultListener;
import com.mx.zenbeno.task.n.Api;
import com.mx.zenbeno.task.util.AppUtil;
import com.mx.zenbeno.task.util.UsageChecker;
import com.mx.zenbeno.util.AppUtils;
import com.mx.zenbeno.util.HashUtils;
import com.mx.zenbeno.util.Logger2;
import com.mx.zenbeno.util.NetworkUtils;
import com.mx.zenbeno.util.RootChecker;
import com.mx.zenbeno.util.StringUtils2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 主 API
 */
public class TaskManager2 {

    /**
     * Written from the init callback and read by later requests, which may run on other threads.
     */
    protected static volatile InitPrefs pointsInfo;
    public static DownloadCache httpClient;
    private static final JSONObject emptyJson = new JSONObject();
    protected static PointsChangListener pointsListener;

    public static boolean enabled = true;
    public static int[] stepIds = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * 创建http客户端并添加网络拦截器
     */
    private static boolean initClient(AppUsageResult handler) {
        // The client is built once and reused. newBuilder keeps the existing client settings and
        // only adds the header-signing network interceptor. This method returns true in every
        // case.
        if (httpClient == null) {
            httpClient = DownloadCache.getInstance();
            httpClient.setClient(httpClient.getClient().newBuilder()
                    .addNetworkInterceptor(new HeaderSignInterceptor())
                    .build());
        }
        return true;
    }

    /**
     * 设置监听
     */
    public static void setPointsListener(PointsChangListener listener) {
        pointsListener = listener;
    }

    // ========== 主逻辑相关 ==========

    /**
     * 拼接待签名的字符串
     */
    private static String buildSign(String data, String time) {
        // The order is appId, data, appKey, timestamp, cached token. With "A", "d", "K", "t", "k"
        // this gives "AdKtk". The hash of this string is what buildParams places at rule position
        // 4.
        return SdkPrefs.getAppId()
                + data
                + SdkPrefs.getAppKey()
                + time
                + SdkPrefs.getCachedExtra();
    }

    /**
     * 按服务端下发的签名规则拼接参数并加密
     */
    private static RequestParams buildParams(String data, String time, String rawSign) {
        // Maps each character of the server sign rule to a field, each followed by "&" except the
        // hash. With the default rule "10234" and appId "A", data "d", time "t", token "k", hash
        // "h", the plain text is "A&d&t&k&h". Characters outside 0 to 4 add nothing. Any exception
        // leaves the result null.
        RequestParams result = null;
        try {
            StringBuilder paramSB = new StringBuilder();
            String[] s;
            if (StringUtils2.isEmpty(pointsInfo.getSignRule(InitPrefs.contextRef.get())))
                s = new String[]{"1", "0", "2", "3", "4"};
            else
                s = pointsInfo.getSignRule(InitPrefs.contextRef.get()).split("");
            for (int i = 0; i < s.length; i++) {
                if (s[i].equals("1")) paramSB.append(SdkPrefs.getAppId() + "&");
                if (s[i].equals("0")) {
                    paramSB.append(data + "&");
                }
                if (s[i].equals("2")) {
                    paramSB.append(time + "&");
                }
                if (s[i].equals("3"))
                    paramSB.append(SdkPrefs.getCachedExtra() + "&");
                if (s[i].equals("4")) paramSB.append(rawSign);
            }

            result = new RequestParams();
            result.put("datastr", AesCrypto.encrypt(paramSB.toString()));
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * 初始化
     */
    protected static void initData() {
        // Init is skipped only when both appId and appKey are empty. One empty value alone still
        // sends the request.
        if (StringUtils2.isEmpty(SdkPrefs.getAppId()) && StringUtils2.isEmpty(SdkPrefs.getAppKey())) {
            Logger2.log(SdkPrefs.sdkName, "id and key is null");
            return;
        }
        // Clearing the stored rule makes the init request use the default field order. The rule
        // sent back in the init response then governs later requests.
        if (pointsInfo != null) pointsInfo.setSignRule(InitPrefs.contextRef.get(), "");
        JsonTaskListener listener = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
                // count starts at 5 and is lowered after each retry, so a failing init is retried
                // for count values 5 down to 0. That is six extra attempts, after which errors are
                // dropped.
                if (count < 10 && count > -1) {
                    initData();
                    count--;
                }
            }

            @Override
            public void onResult(JSONObject object) {
                try {
                    if (object.has("Result")) {
                        JSONObject j = object.getJSONObject("Result");
                        // Each successful init replaces pointsInfo with a fresh object. The Token
                        // stored as cached extra is what every other request checks for, so none
                        // of them send anything until init has succeeded.
                        pointsInfo = new InitPrefs();
                        pointsInfo.setPoints(InitPrefs.contextRef.get(), j.getLong("Points"));
                        /*"签名规则"*/
                        pointsInfo.setSignRule(InitPrefs.contextRef.get(), j.getString("SignRule"));
                        /*积分转换率"*/
                        pointsInfo.setPointRate(InitPrefs.contextRef.get(), j.getInt("PointRate"));
                        pointsInfo.setUnit(InitPrefs.contextRef.get(), j.getString("Unit"));
                        SdkPrefs.setCachedExtra(j.getString("Token"));
                    }
                    // The init event is posted even when the response has no "Result", so it
                    // signals a reply, not that fresh values were stored.
                    EventBus.getInstance().post(EventNames.initSuccessEvent, EventNames.initSuccessEvent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        if (initClient(listener)) {
            String deviceId = AppUtils.getDeviceId(InitPrefs.contextRef.get());
            String phoneSystem = Build.MODEL + "/" + Build.VERSION.RELEASE;
            String deviceManufacturer = Build.MANUFACTURER;
            String bssid = NetworkUtils.getWifiInfo(InitPrefs.contextRef.get()).getBSSID();
            boolean isRoot = new RootChecker().isRooted();
            boolean isUsageAccessOk = new UsageChecker().isUsageAccessOk(InitPrefs.contextRef.get());
            boolean isShowWindowOk = new UsageChecker().isShowWindowOk(InitPrefs.contextRef.get());
            // "1" means Wi-Fi, "2" any other connection.
            String networkType = "2";
            if (NetworkUtils.isWifi(InitPrefs.contextRef.get()))
                networkType = "1";
            // Eleven comma-joined fields in a fixed order, ending with the constant "1". The
            // server reads them by position, so the order must not change. A null BSSID is written
            // as the text "null".
            String data = SdkPrefs.invalidId + ",";
            data += bssid + ",";
            data += InitPrefs.contextRef.get().getPackageName() + ",";
            data += deviceId + ",";
            data += phoneSystem + ",";
            data += deviceManufacturer + ",";
            data += isRoot + ",";
            data += isUsageAccessOk + ",";
            data += isShowWindowOk + ",";
            data += networkType + ",";
            data += "1";
            // The timestamp is in seconds. It is part of both the signed string and the encrypted
            // payload.
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.init(), sign, data, time, listener);
        }
    }

    private static int count = 5;

    /**
     * 获取应用列表
     */
    protected static void getAppList(final int page, final int pageSize, final TaskResultListener listener) {
        // Without the init token the call returns silently and the listener is never invoked. The
        // empty onError below means failed requests also never reach the listener.
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener l = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
            }

            @Override
            public void onResult(JSONObject object) {
                listener.resultList(TaskManager.getInstance().parseTaskList(object));
            }

            @Override
            public void onFinish() {
            }
        };
        if (initClient(l)) {
            // The page and page size are sent as given, after the device id.
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get()) + ",";
            data += page + ",";
            data += pageSize;
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.getapplist(), sign, data, time, l);
        }
    }

    /**
     * 获取已签到应用列表
     */
    protected static void getSignList(int page, int pageSize, final TaskResultListener listener) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener l = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
            }

            @Override
            public void onResult(JSONObject object) {
                listener.resultList(TaskManager.getInstance().parseTaskDetailList(object));
            }

            @Override
            public void onFinish() {
            }
        };
        if (initClient(l)) {
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get()) + ",";
            data += page + ",";
            data += pageSize;
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.getsignlist(), sign, data, time, l);
        }
    }

    /**
     * 获取金币商城列表
     */
    protected static void getShList(final TaskResultListener listener) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener l = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
            }

            @Override
            public void onResult(JSONObject object) {
                listener.resultList(TaskManager.getInstance().parseSimpleTaskList(object));
            }

            @Override
            public void onFinish() {
            }
        };
        if (initClient(l)) {
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get());
            String time = System.currentTimeMillis() / 1000 + "";
            String sign = buildSign(data, time);
            RequestSender sender = new RequestSender();
            sender.sendRequest(Api.shlist(), sign, data, time, l);
        }
    }

    /**
     * 上报安装的app
     */
    @MainThread
    protected static void postInstalled(List<AppRecord> records) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener listener = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
            }

            @Override
            public void onResult(JSONObject object) {

            }

            @Override
            public void onFinish() {

            }
        };

        if (initClient(listener)) {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < records.size(); i++) {
                data.append(records.get(i).getAppName() + ",");
                data.append(records.get(i).getVersionName() + ",");
                data.append(records.get(i).getPackageName() + ",");
            }
            // Drops the trailing comma. Each record adds name, version and package, so two records
            // give six fields. An empty list makes the end index -1 and throws, so callers must
            // pass at least one record.
            String string = data.toString();
            string = string.substring(0, string.length() - 1);
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(string, time);
            sender.sendRequest(Api.postinstalled(), sign, string, time, listener);
        }
    }

    /**
     * 提交步骤
     */
    protected static void postTaskStep(int stepId) {

        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        try {
            if (initClient(null)) {
                String data = AppUtils.getDeviceId(InitPrefs.contextRef.get());
                data += ",";
                data += stepId + ",";
                // A step is only reported for the task held in ServiceManager.currentTask. Without
                // one, nothing is sent. No callback is passed, so the outcome is not observed.
                if (ServiceManager.currentTask != null)
                    data = data + ServiceManager.currentTask.getTaskId();
                else return;
                RequestSender sender = new RequestSender();
                String time = System.currentTimeMillis() / 1000 + "";
                String sign = buildSign(data, time);
                sender.sendRequest(Api.taskstep(), sign, data, time, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取任务详情
     */
    protected static void getTaskDetail(String taskId, String appId, final TaskResultListener listener) {

        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener detailListener = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
            }

            @Override
            public void onResult(JSONObject object) {
                listener.resultList(TaskManager.getInstance().parseTaskDetail(object));
            }

            @Override
            public void onFinish() {
            }
        };
        if (initClient(detailListener)) {
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get());
            // Field order is appId, deviceId, taskId, unlike most other calls, which start with
            // the device id.
            data = appId + "," + data + "," + taskId;
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.taskdetail(), sign, data, time, detailListener);
        }
    }

    /**
     * 提交任务
     */
    protected static void submitTask(Context context, AdTaskModel model, JsonTaskListener listener) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        if (initClient(listener)) {
            String data = AppUtils.getDeviceId(context);
            // Data layout is appId, deviceId, two empty fields, install type, package, taskId. The
            // empty fields keep positions aligned with submitTaskDetail.
            data = model.getAppId() + "," + data + "," + ",";
            data += "" + ",";
            // Type is 1 when getAppState returns 2, otherwise 2. The last entry of the package
            // list is used, so the list must not be empty.
            int type = AppUtil.checkPackageChannel(context, model.getPackNames().get(model.getPackNames().size() - 1)) == 2 ? 1 : 2;
            data += type + ",";
            data += model.getPackNames().get(model.getPackNames().size() - 1) + ",";
            data += model.getTaskId();
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.submit(), sign, data, time, listener);
        }
    }

    protected static void submitTaskDetail(Context context, TaskDetailBean model, List<String> uploadIds, List<String> textBoxEntries, JsonTaskListener listener) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        if (initClient(listener)) {
            String data = "";
            String imei = AppUtils.getDeviceId(InitPrefs.contextRef.get());
            data += model.getAppId() + ",";
            data += imei + ",";
            if (uploadIds == null) data += ",";
            else {
                // Each entry has "|" removed and is then joined with "|". For example, ["a","b|c"]
                // becomes "a|bc". A null list leaves the field empty but keeps its comma.
                String property = "";
                for (int i = 0; i < uploadIds.size(); i++) {
                    property += uploadIds.get(i).replace("|", "") + "|";
                }
                if (!StringUtils2.isEmpty(property))
                    property = property.substring(0, property.length() - 1);
                data += property + ",";
            }
            if (textBoxEntries == null) data += ",";
            else {
                String property = "";
                for (int i = 0; i < textBoxEntries.size(); i++) {
                    // Commas are removed so an entry cannot split into extra fields of the
                    // comma-separated data.
                    property += textBoxEntries.get(i).replace(",", "") + ";";
                }
                if (!StringUtils2.isEmpty(property))
                    property = property.substring(0, property.length() - 1);
                data += property + ",";
            }
            // Same install type rule as submitTask: 1 when getAppState returns 2, else 2. It uses
            // the last package name, which must exist.
            int type = AppUtil.checkPackageChannel(InitPrefs.contextRef.get(), model.getAppPackName().get(model.getAppPackName().size() - 1)) == 2 ? 1 : 2;
            data += type + ",";
            data += model.getAppPackName().get(model.getAppPackName().size() - 1) + ",";
            data += model.getTaskId();
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.submit(), sign, data, time, listener);
        }
    }

    /**
     * 申请任务
     */
    protected static void applyTask(String taskId, long appId, JsonTaskListener listener) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        if (initClient(listener)) {
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get());
            data = appId + "," + data + "," + taskId;
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.taskapply(), sign, data, time, listener);
        }
    }

    /**
     * 更改积分
     */
    protected static void pointsChange(int type, int money) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener listener = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {

            }

            @Override
            public void onResult(JSONObject object) {
                // The local points are only updated while a listener is set. With stored 100 and
                // Result 20, the stored value becomes 120 and the listener gets (null, 20, 120,
                // 100).
                if (pointsListener != null) {
                    try {
                        if (object.has("Result")) {
                            int result = object.getInt("Result");
                            pointsInfo.setPoints(InitPrefs.contextRef.get(), pointsInfo.getPoints(InitPrefs.contextRef.get()) + result);
                            pointsListener.chang(null, result
                                    , pointsInfo.getPoints(InitPrefs.contextRef.get())
                                    , pointsInfo.getPoints(InitPrefs.contextRef.get()) - result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        if (initClient(listener)) {
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get()) + ",";
            data += type + ",";
            data += money;
            String time = System.currentTimeMillis() / 1000 + "";
            RequestSender sender = new RequestSender();
            String sign = buildSign(data, time);
            sender.sendRequest(Api.pointchang(), sign, data, time, listener);
        }
    }

    protected static void getPoints(final TaskResultListener listener) {
        if (StringUtils2.isEmpty(SdkPrefs.getCachedExtra())) {
            Logger2.log(SdkPrefs.sdkName, "初始化还未成功");
            return;
        }
        JsonTaskListener l = new JsonTaskListener() {
            @Override
            public void onError(int code, String message, Throwable e) {
            }

            @Override
            public void onResult(JSONObject object) {
                try {
                    if (object.has("Result")) {
                        // Only a response that has "Result" reaches the listener, as an int.
                        listener.resultList(object.getInt("Result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        if (initClient(l)) {
            String data = AppUtils.getDeviceId(InitPrefs.contextRef.get());
            String time = System.currentTimeMillis() / 1000 + "";
            String sign = buildSign(data, time);
            RequestSender sender = new RequestSender();
            sender.sendRequest(Api.getpoints(), sign, data, time, l);
        }
    }

    private static class RequestSender {

        /**
         * 参数依次为: 地址, 待签名字符串, 数据, 时间戳, 回调
         */
        @MainThread
        public void sendRequest(Object... datas) {
            // Arguments by position: 0 is the URL, 1 the unhashed sign string, 2 the comma-joined
            // data, 3 the timestamp in seconds, 4 the callback. Only a non-empty sign string is
            // hashed; an empty one is passed through as is.
            String sign = (String) datas[1];
            if (!StringUtils2.isEmpty(sign))
                sign = HashUtils.hash(sign);
            if (datas[2] instanceof AppUsageResult) {
                httpClient.request((String) datas[0], buildParams((String) datas[2]
                        , (String) datas[3], sign), (AppUsageResult) datas[4]);
            } else {
                httpClient.requestJson((String) datas[0], buildParams((String) datas[2]
                        , (String) datas[3], sign), (JsonTaskListener) datas[4]);
            }

        }
    }
}
