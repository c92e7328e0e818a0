package com.valderen.sdk.api.base;

import android.content.Context;
import android.net.Uri;

import com.valderen.sdk.api2.DeviceInfoProvider;
import com.valderen.sdk.config.SdkConfig;
import com.valderen.sdk.sign.SignUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数: 设备参数、应用参数 (appid, userid, 包名, 时间), 以密钥签名 (sign), 拼成查询串
 */
public class ParamBuilder {

    public Map<String, String> addDeviceParams(Context context, Map<String, String> params) {
        if (params == null) params = new TreeMap<>();
        return DeviceInfoProvider.getDeviceInfo(context).putParams(params);
    }

    public Map<String, String> addAppParams(Context context, Map<String, String> params) {
        params.put("appid", String.valueOf(SdkConfig.getInstance().getAppId(context, true)));
        params.put("userid", SdkConfig.getInstance().getUserId(context));
        params.put("pkg", context.getPackageName());
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    public void addSignature(Context context, Map<String, String> params) {
        params.put("sign", SignUtil.sign(String.valueOf(SdkConfig.getInstance().getAppSecret(context, true)), params));
    }

    public String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /** 签好名的完整参数 */
    public Map<String, String> signedParams(Context context, Map<String, String> params) {
        Map<String, String> p = addAppParams(context, addDeviceParams(context, params));
        addSignature(context, p);
        return p;
    }
}
