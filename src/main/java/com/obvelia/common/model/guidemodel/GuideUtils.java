package com.obvelia.common.model.guidemodel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.obvelia.common.utils.PhoneUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Guides the user through the phone settings a lock-screen app needs: turning off the system lock,
 * allowing the app in the brand's permission settings or security manager.
 */
public class GuideUtils {

    private static final String TAG = GuideUtils.class.getSimpleName();
    /** Brands with their own app-permission settings a guide exists for. */
    private static final List<String> GUIDED_BRANDS = Arrays.asList("OPPO", "华为", "小米", "魅族", "联想", "步步高");
    /** Security managers that can stop or block the app. */
    private static final String[] MANAGERS = {"com.miui.securitycenter", "com.huawei.systemmanager",
            "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure", "com.meizu.safe",
            "com.lenovo.safecenter", "com.qihoo360.mobilesafe", "com.tencent.qqpimsecure"};

    private final Context context;
    private final String appName;

    public GuideUtils(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    public static boolean canShowApplication(String brandModel) {
        return GUIDED_BRANDS.contains(brandModel);
    }

    /**
     * True when a security manager that can block the app is installed.
     */
    public boolean canShowMobileManger(String brandModel) {
        PhoneUtils phoneUtils = PhoneUtils.getInstance(context);
        for (String pkg : MANAGERS) {
            if (phoneUtils.isExistsAppByPkgName(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the security settings, where the system lock screen is turned off.
     */
    public void closeSystemLock() {
        start(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * Opens the brand's guide page from guideUrls; without one, this app's settings page.
     */
    public void settingApplication(Map<String, String> guideUrls, String brandModel) {
        String url = guideUrls == null ? null : guideUrls.get(brandModel);
        if (url != null) {
            PhoneUtils.getInstance(context).StartDefaultBrower(context, url);
        } else {
            start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)));
        }
    }

    private void start(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, appName + ": no settings screen " + intent.getAction(), e);
        }
    }
}
