/*
 * Answers network questions for an Android Context: whether the active connection is available,
 * and whether Wi-Fi is enabled with an assigned IP. hasNetWork and getCurrNetState combine those
 * two checks in different orders. getCurrDnsInfo formats the DHCP-supplied DNS addresses through
 * intToIp and appends the state text. getInstance keeps one shared instance, and every method
 * except getCurrDnsInfo uses the Context stored in it.
 */
package com.evvalio.unlock.boss.model.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {
    private Context mContext;
    private static NetUtils mNetUtils;
    private static final String TAG = NetUtils.class.getSimpleName();
    private static int reconnectSize = 0;

    public NetUtils(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is created only on the first call. Later calls return it with the first Context
     * and ignore the one passed in. No locking is used. Each call also resets reconnectSize to 0.
     */
    public static NetUtils getInstance(Context context) {
        if (mNetUtils == null) {
            mNetUtils = new NetUtils(context);
        }
        reconnectSize = 0;
        return mNetUtils;
    }


    /**
     * 判断当前网络
     *
     * @return true : 网络可用
     */
    public boolean isPhoneCurrNetworkOpen() {
        boolean ret = false;
        // An exception from the service lookup is printed and the method reports false. A null
        // manager or no active network also gives false.
        try {
            ConnectivityManager mConnManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnManager != null) {
                NetworkInfo currInfo = mConnManager.getActiveNetworkInfo();
                if (currInfo != null) {
                    ret = currInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean hasNetWork() {
        // The active-network check runs first, and Wi-Fi is queried only when it fails. Either
        // check passing is enough.
        if (isPhoneCurrNetworkOpen() || isPhoneCurrWifiOpen()) {
            return true;
        }
        return false;
    }

    /**
     * 当前DNS信息及网络状态
     *
     * @return String
     */
    public String getCurrDnsInfo( Context context) {
        // This method uses the Context passed in, not the stored one. A DNS value of 0 prints as
        // 0.0.0.0.
        WifiManager my_wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = my_wifiManager.getDhcpInfo();
        return "dns1 is : " + intToIp(dhcpInfo.dns1)
                + " dns2 is : " + intToIp(dhcpInfo.dns2) + " 网络状态 ： "
                + getCurrNetState();
    }

    /**
     * 获取当前的网络状态
     *
     * @return String
     */
    public String getCurrNetState() {
        String ret = "";
        // Wi-Fi is checked first, so a device with both connections reports "WIFI". With neither,
        // the result is the empty string.
        if (isPhoneCurrWifiOpen()) {
            ret = "WIFI";
        } else if (isPhoneCurrNetworkOpen()) {
            ret = "Net";
        }
        return ret;
    }

    /**
     * 判断WIFI当前是否打开可用的
     *
     * @return true : wife 打开
     */
    public boolean isPhoneCurrWifiOpen() {
        boolean ret = false;
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo currWifiInfo = null;
        int ip = 0;
        try {
            // An exception here is swallowed and currWifiInfo stays null. ip then stays 0 and the
            // method returns false.
            currWifiInfo = mWifiManager.getConnectionInfo();
        } catch (Exception e) {

        }
        if (currWifiInfo == null) {// 未连接到网络这时中为空
            ip = 0;
        } else {
            ip = currWifiInfo.getIpAddress();
        }
        // Wi-Fi counts as open only when it is enabled and has a non-zero IP. Wi-Fi that is
        // enabled but has no assigned address gives ip 0 and therefore false.
        if (mWifiManager.isWifiEnabled() && 0 != ip) {
            ret = true;
        }
        return ret;
    }


    /**
     * The lowest byte is printed first; >> binds tighter than &, so each part is 0xFF & (ip
     * >> n). Example: 0x0101A8C0 gives 192.168.1.1.
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + (0xFF & ip >> 8) + "."
                + (0xFF & ip >> 16) + "." + (0xFF & ip >> 24);
    }
}
