package com.valderen.sdk.api2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.valderen.sdk.util.LocationUtil;

import java.util.Map;

/**
 * 请求里带的设备信息; permissionGranted 为用户是否同意读取应用列表
 */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;
    private final String androidId;
    private boolean permissionGranted;

    private DeviceInfoProvider(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static synchronized DeviceInfoProvider getDeviceInfo(Context context) {
        if (instance == null) instance = new DeviceInfoProvider(context.getApplicationContext());
        return instance;
    }

    public void setPermissionGranted(boolean granted) {
        this.permissionGranted = granted;
    }

    public Map<String, String> putParams(Map<String, String> params) {
        params.put("androidid", androidId == null ? "" : androidId);
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("osver", Build.VERSION.RELEASE);
        params.put("perm", permissionGranted ? "1" : "0");
        params.put("loc", LocationUtil.getInstance().getLocation());
        return params;
    }
}
