package com.cn.valderel.model;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad request as the servers receive it: app id, position id, ad type (1 banner, 2 interstitial,
 * 6 splash, 7 feed), the id of the ad last reported, and the device fields DeviceInf fills in.
 */
public class AD_REQUEST {
	public String appId;
	public String placeId;
	public String type;
	public String id = "";
	public String packageName;
	public String osVersion;
	public String model;
	public int screenWidth;
	public int screenHeight;

	public void resetId(String id) {
		this.id = id;
	}

	/** The form posted for platforms or ads; count is the batch number ("-1" when there is none). */
	public List<NameValuePair> getParams(AD_REQUEST req, String count) {
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("ai", req.appId));
		list.add(new BasicNameValuePair("pi", req.placeId));
		list.add(new BasicNameValuePair("t", req.type));
		list.add(new BasicNameValuePair("id", req.id));
		list.add(new BasicNameValuePair("n", count));
		list.add(new BasicNameValuePair("pn", req.packageName));
		list.add(new BasicNameValuePair("ov", req.osVersion));
		list.add(new BasicNameValuePair("mo", req.model));
		list.add(new BasicNameValuePair("sw", String.valueOf(req.screenWidth)));
		list.add(new BasicNameValuePair("sh", String.valueOf(req.screenHeight)));
		return list;
	}

	/** The query ("?...") a show/click report of ad id sends. */
	public String getParams(String id, AD_REQUEST req) {
		StringBuilder sb = new StringBuilder("?");
		for (NameValuePair p : getParams(req, "-1")) {
			String value = p.getName().equals("id") ? id : p.getValue();
			try {
				sb.append(p.getName()).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8")).append('&');
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.substring(0, sb.length() - 1);
	}
}
