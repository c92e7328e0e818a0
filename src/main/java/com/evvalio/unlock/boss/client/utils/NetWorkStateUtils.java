/*
 * Singleton helpers for network state, a device check for emulator-like hardware, a blocking
 * "network unavailable" dialog, and IP address lookup. checkNetworkState stores the
 * ConnectivityManager in a field that isNetworkAvailable reads later, so the private check only
 * runs after checkNetworkState has set it. When a network is up, that check opens
 * CannotContinueIntoAppActivity if Wi-Fi is connected to one of a fixed set of SSIDs. The dialog
 * from setNetwork calls checkNetworkState before and after it sends the user to the Wi-Fi
 * settings.
 */
package com.evvalio.unlock.boss.client.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.CannotContinueIntoAppActivity;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 用于工具方法和网络状态判断
 */
public class NetWorkStateUtils {
    /**
     * Keeps the context of the first getInstance caller for every later call.
     */
    private static NetWorkStateUtils netWorkStateUtils;
    private ConnectivityManager manager;
    private Context context;

    public static NetWorkStateUtils getInstance(Context context) {
        if (netWorkStateUtils == null) {
            netWorkStateUtils = new NetWorkStateUtils(context);
        }
        return netWorkStateUtils;
    }

    public NetWorkStateUtils(Context context) {
        this.context = context;
    }

    public boolean checkNetworkState() {
        boolean flag = false;
        // Fetched again on each call and kept in the field for isNetworkAvailable to use.
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetworkInfo() == null) {
            flag = false;
        } else {

            NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                Boolean isNetAvailable = activeNetInfo.isAvailable();
                if (isNetAvailable != null && isNetAvailable) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        // Has a side effect: a working network also triggers the SSID check, which may open
        // another activity.
        if (flag) {
            isNetworkAvailable();
        }
        return flag;
    }


    /**
     * Returns false when the stored voltage and temperature readings match either of the two exact
     * pairs shown, or when the model or fingerprint matches the listed strings. Otherwise it
     * returns true.
     */
    public boolean checkIsPhone() {
        String imsi = PhoneBaseInfoUtils.getInstance(context).getPhoneImsiNum();
        // The readings come from process-shared preferences. Their default of 99999 means a
        // reading that was never stored cannot match the pairs below.
        int voltage = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_voltage", 99999);
        int temperature = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_temperature", 99999);
        String model = PhoneBaseInfoUtils.getInstance(context).getFirmware().getModel();
        if ((voltage == 0 && temperature == 0) || (voltage == 10000 && temperature == 0)) {
            return false;
        }
        // Model names are compared exactly and case-sensitively, except for the "iphone" substring
        // and the two fingerprint substrings.
        if (model.equals("Q8H")
                || model.equals("Q8")
                || model.equals("M10")
                || model.equals("ONDA_MID")
                || model.equals("Droid4X-WIN")
                || model.equals("TianTian")
                || model.equals("Memu")
                || model.equals("iToolsVM")
                || model.equals("virtual_machine")
                || model.contains("iphone")
                || getFingerprint().contains("vbox")
                || getFingerprint().contains("dolphin")) {
            return false;
        }
        if (!TextUtils.isEmpty(imsi) && !imsi.equals("0") && !imsi.startsWith("46") && !imsi.startsWith("20404")
                && !imsi.equals("000000000000000")) {
        }
        return true;
    }

    private String getFingerprint() {
        String fp = Build.FINGERPRINT;
        if (TextUtils.isEmpty(fp) || fp.equalsIgnoreCase("unknown")) {
            // The rebuilt value keeps the original at its start. For example, "unknown" is
            // followed by brand/product/device/release/id/incremental:type/tags.
            StringBuilder sb = new StringBuilder(fp);
            sb.append(Build.BRAND)
                    .append('/')
                    .append(Build.PRODUCT)
                    .append('/')
                    .append(Build.DEVICE)
                    .append('/')
                    .append(Build.VERSION.RELEASE)
                    .append('/')
                    .append(Build.ID)
                    .append('/')
                    .append(Build.VERSION.INCREMENTAL)
                    .append(':')
                    .append(Build.TYPE)
                    .append('/')
                    .append(Build.TAGS);
            fp = sb.toString();
        }
        return fp;
    }


    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());
        // The SSID is returned as Android reports it, with double quotes around UTF-8 names. That
        // is why the comparisons below include the quotes.
        return wifiInfo.getSSID();
    }

    public void setNetwork() {

        // Two-button dialog that cannot be cancelled, so the user must either check the network or
        // leave the app.
        new DialogManager(context, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onRightButtonClick(DialogManager dialog) {
                // The "检查网络" button closes the dialog at once if a network is already up.
                if (checkNetworkState()) {
                    dialog.dismiss();
                    return;
                }
                // API 11 and later open the Wi-Fi settings action. Older versions open the
                // wireless settings component directly.
                if (Build.VERSION.SDK_INT > 10) {
                    Intent intent = new Intent(
                            Settings.ACTION_WIFI_SETTINGS);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intent);
                }

                // This re-check runs right after startActivity returns, before the user has
                // changed any setting.
                if (checkNetworkState()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onLeftButtonClick(DialogManager dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Sends the close broadcast before the process exits, so that receivers can react
                // to it.
                Intent intent = new Intent("bc_action_close_app");
                context.sendBroadcast(intent);
                System.exit(0);
                Runtime.getRuntime().exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.gc();
            }

            @Override
            public void onImageViewClick(DialogManager dialog) {

            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {

            }
        }).setToastRes("温馨提示", "    网络不可用，请检查您的网络!").
                setTwoButtonRes(R.drawable.item_botton_bg_selector, "退出应用", R.drawable.item_botton_bg_selector,
                        "检查网络").setCanCancel(false).showDialog();
    }

    // 判断是否连接了运营商的公共WiFi
    private void isNetworkAvailable() {
        // Does nothing if checkNetworkState has not set the manager, or if the mobile or Wi-Fi
        // info or state is missing.
        if (manager == null || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null
                || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == null) {
        } else {
            NetworkInfo.State gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            }
            if ((wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
                    && getConnectWifiSsid() != null
                    && !getConnectWifiSsid().equals("")
                    && (getConnectWifiSsid().equals("\"CMCC-WEB\"")
                    || getConnectWifiSsid().equals("\"CMCC\"")
                    || getConnectWifiSsid().equals(
                    "\"and-free\"")
                    || getConnectWifiSsid().equals(
                    "\"ChinaNet\"")
                    || getConnectWifiSsid().equals(
                    "\"ChinaUnicom\""))) {
                // Opened with the reason "no_net_work" when Wi-Fi is connected or connecting to
                // one of the listed SSIDs.
                CannotContinueIntoAppActivity.open(context, "no_net_work");
            }
        }
    }

    private void loadAdmob() {

    }

    /**
     * 获取IP地址
     */
    public String getIPAddress(Context context) {
        // Uses the context passed in, not the stored field.
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                try {
                    // On mobile data, returns the first non-loopback IPv4 address in interface
                    // enumeration order.
                    Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Other network types, such as Ethernet, fall through to the null return below.
                return intIP2StringIP(wifiInfo.getIpAddress());// 得到IPV4地址
            }
        } else {
            // 当前无网络连接,请在设置中打开网络
            return null;
        }
        return null;
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

}
