package com.mx.zenbeno.crypto;

import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.util.HashUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上应用 id、时间 (秒) 和签名 md5(appId + appKey + time) 的请求头
 */
public class HeaderSignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String appId = SdkPrefs.getAppId() == null ? "" : SdkPrefs.getAppId();
        String appKey = SdkPrefs.getAppKey() == null ? "" : SdkPrefs.getAppKey();
        String time = System.currentTimeMillis() / 1000 + "";
        Request request = chain.request().newBuilder()
                .header("appid", appId)
                .header("time", time)
                .header("sign", HashUtils.md5(appId + appKey + time))
                .build();
        return chain.proceed(request);
    }
}
