package com.zk.bannersdk;

import com.zk.bannersdk.net.HttpClient;
import com.zk.bannersdk.util.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one ad record on a worker thread. The plan id and record type ("2" for a shown ad, "3"
 * for a click, from AdBannerView) are sent with the banner's identifiers to the save endpoint. The
 * response is ignored, so a failed upload has no effect here.
 */
final class AdSaveThread2 extends Thread {
	
	AdSaveThread2(AdBannerView banner, String planId, String recordType) {
		this.banner = banner;
		this.planId = planId;
		this.recordType = recordType;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", ParamEncoder.encode(banner.cpAppId));
		params.put("adid", ParamEncoder.encode(banner.cpAdId));
		params.put("packname", banner.packageName);
		params.put("adplanid", planId);
		params.put("imei", banner.imei);
		params.put("idfa", "");
		params.put("idfv", "");
		params.put("plagform", String.valueOf(1));
		params.put("android", banner.androidId);
		params.put("mac", banner.mac);
		params.put("type_jilu", recordType);
		// imparea is the area preference that saveAdRecord re-reads just before starting this
		// thread.
		params.put("imparea", banner.area);
		params.put("uniplayslotid", "interst");
		HttpClient.request("https://203.0.113.10:8021/adSave/saveApi?", params,
				"utf-8");

	}
	
	private final AdBannerView banner;
	private final String planId;
	private final String recordType;

}
