package com.zk.bannersdk;

import android.os.Message;

import com.zk.bannersdk.net.AdResponseParser;
import com.zk.bannersdk.net.HttpClient;
import com.zk.bannersdk.util.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the ad list on a worker thread. It copies the banner's cached device fields into a
 * parameter map and sends it with HttpClient. On a non-null response it parses the result into
 * banner.adList and sends what 5, so AdBannerHandler calls loadAds on the handler thread. A null
 * response instead calls the listener's onFail directly from this worker thread.
 */
final class AdRequestThread2 extends Thread {

	AdRequestThread2(AdBannerView banner)
    {
        this.banner = banner;
    }

	@Override
	public final void run()
    {
        // The keys are the server's field names and must stay exactly as written, including
        // plagform, netword, operater and adwigth. Only appkey and adid go through ParamEncoder;
        // the other values are sent as read, and fields with no data are sent as empty strings.
        Map params = new HashMap();
        params.put("appkey", ParamEncoder.encode(banner.cpAppId));
        params.put("adid", ParamEncoder.encode(banner.cpAdId));
        params.put("packname", banner.packageName);
        params.put("appname", banner.appName);
        params.put("version", "");
        params.put("imei", banner.imei);
        params.put("imsi", banner.imsi);
        params.put("idfa", "");
        params.put("locale", "");
        params.put("iccid", "");
        params.put("plagform", String.valueOf(1));
        params.put("osversion", banner.osVersion);
        params.put("dpi", String.valueOf(banner.dpi));
        params.put("swidth", String.valueOf(banner.screenWidth));
        params.put("sheight", String.valueOf(banner.screenHeight));
        params.put("model", banner.model);
        params.put("brand", banner.brand);
        params.put("android", banner.androidId);
        params.put("netword", String.valueOf(banner.networkType));
        params.put("operater", banner.operator);
        params.put("idfv", "");
        params.put("mac", banner.mac);
        params.put("sim", String.valueOf(banner.sim));
        params.put("bssid", "");
        params.put("ssid", "");
        params.put("useragent", banner.userAgent);
        params.put("ltype", "");
        params.put("lgd", "");
        params.put("ltd", "");
        params.put("address", "");
        params.put("adwigth", String.valueOf(banner.adWidth));
        params.put("adheight", String.valueOf(banner.adHeight));
        params.put("uniplayslotid", "interst");
        params.put("ip", "");
        params.put("url", "");
        params.put("domain", "");
        params.put("title", "");
        params.put("keywords", "");
        // The response is read as utf-8, and null is the only result treated as failure.
        String response = HttpClient.request("https://203.0.113.10:8021/adShow/requestApi", params, "utf-8");
        if(response != null)
        {
            // adList is set before the message is sent, so the handler's non-null check for what 5
            // sees it.
            banner.adList = AdResponseParser.parse(response);
            Message msg = banner.handler.obtainMessage();
            msg.what = 5;
            banner.handler.sendMessage(msg);
        } else
        if(banner.listener != null)
        {
            banner.listener.onFail(" null");
        }
    }
	
	private final AdBannerView banner;
}
