package com.jalbedor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

/** Deep links of an ad (open the advertised app at a page) and opening a downloaded or installed app. */
public class DeeplinkUtils {
    private static final DeeplinkUtils INSTANCE = new DeeplinkUtils();

    public static DeeplinkUtils getDeeplinkUtils() {
        return INSTANCE;
    }

    /** The package name of the APK file, or "" when it cannot be read. */
    public String apkPackage(Context context, String file) {
        PackageInfo info = file == null ? null : context.getPackageManager().getPackageArchiveInfo(file, 0);
        return info == null ? "" : info.packageName;
    }

    public boolean CanOpenDeeplink(Context context, String link) {
        return !TextUtils.isEmpty(link) && view(link).resolveActivity(context.getPackageManager()) != null;
    }

    public void OpenDeeplink(Context context, String link) {
        try {
            context.startActivity(view(link));
        } catch (Exception e) {
            LogUtils.i("AD_LOG_TAG", "deeplink failed " + e);
        }
    }

    /** The splash ad's deep link (same opening). */
    public void OpenDeeplink2(Context context, String link) {
        OpenDeeplink(context, link);
    }

    public void doStartApplicationWithPackageName(Context context, String packageName) {
        Intent launch = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
