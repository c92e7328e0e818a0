package com.ellabex.cn.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ellabex.cn.ad.Ad;
import com.ellabex.cn.config.AdRequest;
import com.ellabex.cn.config.ShowLimit;
import com.ellabex.cn.db.SQLOperateImpl;

import java.net.ProxySelector;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's talks with its ad server: the request form, the ad request, the show/click callback,
 * and the permissions the SDK needs.
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";
	private static final String[] PERMISSIONS = { "android.permission.INTERNET",
			"android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE" };

	/** An HTTP client with 10 s timeouts that goes through the system's proxy settings. */
	public static HttpClient getHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager()
				.getSchemeRegistry(), ProxySelector.getDefault()));
		return client;
	}

	/** The SDK's permissions the host's manifest lacks, comma separated; empty when all are there. */
	public static StringBuilder CheckPermission(Context ctx) {
		StringBuilder missing = new StringBuilder();
		List<String> declared = new ArrayList<String>();
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				declared = Arrays.asList(info.requestedPermissions);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		for (String p : PERMISSIONS) {
			if (!declared.contains(p)) {
				missing.append(missing.length() == 0 ? "" : ",").append(p);
			}
		}
		return missing;
	}

	/** The request form: the phone's fields, the ad space as, the request type at and its token. */
	public static Map<String, String> SnMap(int at, String as, Context ctx) {
		AdRequest r = AdRequest.getInstance(ctx);
		r.getAPPInfo(ctx);
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("as", as);
		map.put("at", String.valueOf(at));
		map.put("dn", r.dn);
		map.put("db", r.db);
		map.put("os", r.os);
		map.put("ov", r.ov);
		map.put("sw", String.valueOf(r.sw));
		map.put("sh", String.valueOf(r.sh));
		map.put("sn", r.sn);
		map.put("cid", r.cid);
		map.put("cr", r.cr);
		map.put("lat", String.valueOf(r.lat));
		map.put("lng", String.valueOf(r.lng));
		map.put("isw", String.valueOf(r.isw));
		map.put("lip", r.lip);
		map.put("sim", r.sim);
		map.put("aid", r.aid);
		map.put("mac", r.mac);
		map.put("ap", r.ap);
		map.put("ist", String.valueOf(r.ist));
		map.put("pid", r.pid);
		map.put("pn", r.pn);
		map.put("mn", r.mn);
		map.put("sv", r.sv);
		try {
			map.put("token", r.getToken(at, as, r.pn));
		} catch (Exception e) {
			map.put("token", null);
		}
		return map;
	}

	/**
	 * Asks the server for the ads of type at on space as and stores them with their show limits in
	 * ad.db, where the rotation reads them; returns the first, null when there is none or it failed.
	 */
	public static Ad getAdJson(String url, Context ctx, int at, String as) {
		HttpClient client = getHttpClient();
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : SnMap(at, as, ctx).entrySet()) {
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			JSONArray al = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"))
					.optJSONArray("al");
			if (al == null || al.length() == 0) {
				return null;
			}
			SQLOperateImpl impl = new SQLOperateImpl(ctx);
			Ad first = null;
			for (int i = 0; i < al.length(); i++) {
				JSONObject o = al.getJSONObject(i);
				Ad ad = new Ad();
				ad.setId(o.getInt("id"));
				ad.setM(o.optInt("m"));
				ad.setN(o.optInt("n"));
				ad.setIl(o.optInt("il"));
				ad.setT(o.optInt("t"));
				ad.setA(o.optInt("a"));
				ad.setPr(o.optInt("pr"));
				ad.setIw(o.optInt("iw"));
				ad.setWb(o.optInt("wb"));
				ad.setCc(o.optString("cc"));
				ad.setCl(o.optString("cl"));
				ad.setSs(o.optString("ss"));
				ad.setSk(o.optString("sk"));
				ad.setDc(o.optString("dc"));
				ad.setPi(o.optString("pi"));
				ad.setPh(o.optString("ph"));
				ad.setEm(o.optString("em"));
				ad.setMe(o.optString("me"));
				ad.setAn(o.optString("an"));
				ad.setPn(o.optString("pn"));
				ad.setCu(o.optString("cu"));
				ad.setMo(o.optString("mo"));
				ad.setIc(o.optString("ic"));
				impl.addAd(ad);
				ShowLimit showLimit = new ShowLimit();
				showLimit.setId(ad.getId());
				showLimit.setSt(o.optInt("st"));
				showLimit.setSte(o.optInt("ste"));
				showLimit.setDeadTime(o.has("deadtime") ? o.getString("deadtime") : null);
				impl.addShowLimit(showLimit);
				if (first == null) {
					first = ad;
				}
			}
			return first;
		} catch (Exception e) {
			Log.e(TAG, "ad request failed", e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** Tells the server ad id was shown (type 1) or clicked (type 2) on space as. */
	public static void sendCallback(String url, int id, String ic, int type, String as, Context ctx) {
		HttpClient client = getHttpClient();
		try {
			String full = url + "id=" + id + "&ic=" + URLEncoder.encode(String.valueOf(ic), "UTF-8")
					+ "&type=" + type + "&as=" + URLEncoder.encode(String.valueOf(as), "UTF-8");
			HttpResponse response = client.execute(new HttpGet(full));
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			Log.e(TAG, "callback failed", e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
