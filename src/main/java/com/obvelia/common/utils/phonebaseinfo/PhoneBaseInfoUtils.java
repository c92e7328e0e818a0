package com.obvelia.common.utils.phonebaseinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Reads the phone's and the app's identity: versions, ids, operator, network, screen.
 * Ids the app may not read are empty.
 */
public class PhoneBaseInfoUtils {

    private static PhoneBaseInfoUtils instance;
    private final Context context;

    private PhoneBaseInfoUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneBaseInfoUtils getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new PhoneBaseInfoUtils(context);
        }
        return instance;
    }

    public Firmware getFirmware() {
        Firmware firmware = new Firmware();
        firmware.setClientVersion(getPhoneAppVersion());
        firmware.setImei(getPhoneImeiNum());
        firmware.setImsi(getPhoneImsiNum());
        firmware.setFm(getChannel());
        firmware.setOs("android " + Build.VERSION.RELEASE);
        firmware.setModel(Build.MODEL);
        firmware.setBrand(Build.BRAND);
        firmware.setMobileType(Build.MANUFACTURER);
        firmware.setOperators(getPhoneUseMobileType());
        firmware.setResolution(getPhoneDistinGuishability());
        firmware.setNetEnv(getPhoneUseNetWorkType());
        firmware.setPkg(context.getPackageName());
        firmware.setMac(getMac());
        firmware.setAndroid_id(getAndroidId());
        String imei = firmware.getImei();
        firmware.setDevice_id(imei != null && imei.length() > 0 ? imei : firmware.getAndroid_id());
        return firmware;
    }

    public String getPhoneAppVersion() {
        return getPhoneAppVersion(context.getPackageName());
    }

    /**
     * versionName of the installed package; "" when it is not installed.
     */
    public String getPhoneAppVersion(String packageName) {
        try {
            String v = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private TelephonyManager getTelephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getPhoneImeiNum() {
        try {
            String id = getTelephony().getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM's IMSI; null without SIM or when the app may not read it.
     */
    public String getPhoneImsiNum() {
        try {
            return getTelephony().getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The SIM's operator: 中国移动, 中国联通, 中国电信, else its name; "" without SIM.
     */
    public String getPhoneUseMobileType() {
        try {
            String op = getTelephony().getSimOperator();
            if (op == null || op.length() == 0) {
                return "";
            }
            if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
                return "中国移动";
            } else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
                return "中国联通";
            } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return "中国电信";
            }
            String name = getTelephony().getSimOperatorName();
            return name == null || name.length() == 0 ? op : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "" without a network.
     */
    public String getPhoneUseNetWorkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "MOBILE";
                default:
                    return "3G";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getNetType() {
        return getPhoneUseNetWorkType();
    }

    /**
     * Screen size in pixels, "width*height".
     */
    public String getPhoneDistinGuishability() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    private String getChannel() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            // no channel
        }
        return "";
    }

    private String getMac() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
