package com.obvelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Screen scaling against design widths of 480 or 720 pixels, and launching apps, browsers and
 * markets.
 */
public class PhoneUtils {

    private static final String TAG = PhoneUtils.class.getSimpleName();
    private static PhoneUtils instance;
    private final Context context;

    public PhoneUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneUtils getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new PhoneUtils(context);
        }
        return instance;
    }

    private DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Screen width over the design width w.
     */
    public float getWScale(int w) {
        return getDisplayMetrics().widthPixels * 1.0f / w;
    }

    /**
     * A size given for a 720-wide design, in pixels of this screen.
     */
    public int get720WScale(int size) {
        return (int) (size * getWScale(720));
    }

    public int get480WScale(int size) {
        return (int) (size * getWScale(480));
    }

    public int px2sp(float pxValue) {
        final float scale = getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A text size given in pixels of a 720-wide design, as sp for setTextSize.
     */
    public int getScaleTextSize(int size) {
        return px2sp(get720WScale(size));
    }

    public boolean isExistsAppByPkgName(String pkgName) {
        if (pkgName == null || pkgName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void installApp(File file) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "installApp", e);
        }
    }

    public void startActionByPkName(String packageName) {
        if (packageName == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "startActionByPkName", e);
            }
        }
    }

    /**
     * Opens url in a browser the user picks.
     */
    public void startBrower(Context ctx, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.e(TAG, "startBrower", e);
        }
    }

    /**
     * Opens url in the default browser.
     */
    public void StartDefaultBrower(Context ctx, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "StartDefaultBrower", e);
        }
    }

    /**
     * The installed app markets: activities that open a market:// link.
     */
    public List<ResolveInfo> openMarketList() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Opens this app's page in the market marketPackage.
     */
    public void OpenMarket(String marketPackage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage(marketPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "OpenMarket", e);
        }
    }

    /**
     * Decodes a drawable resource with RGB_565 to save memory.
     */
    public Bitmap readBitMap(Context ctx, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = ctx.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "readBitMap", e);
            }
        }
    }

    public boolean hasNetWork(Context ctx) {
        return NetUtils.getInstance(ctx).hasNetWork();
    }

    public String getUsetrAgent(String appName) {
        String agent = System.getProperty("http.agent");
        return (agent == null ? "" : agent + " ") + appName;
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parsePart(a[i]) : 0;
            int y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parsePart(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when version1 is the same as or newer than version2.
     */
    public static boolean judgeVersion(String version1, String version2) {
        if (version1 == null || version2 == null) return false;
        return compareVersion(version1, version2) >= 0;
    }

    /**
     * True when version2 is older than or the same as version1 (the upper bound of a range).
     */
    public static boolean judgeVersionless(String version1, String version2) {
        if (version1 == null || version2 == null) return false;
        return compareVersion(version2, version1) <= 0;
    }

    /**
     * True when version1 is strictly newer than version2.
     */
    public static boolean newjudgeVersion(String version1, String version2) {
        if (version1 == null || version2 == null) return false;
        return compareVersion(version1, version2) > 0;
    }
}
