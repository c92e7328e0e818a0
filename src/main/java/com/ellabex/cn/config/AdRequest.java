package com.ellabex.cn.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ellabex.cn.util.PhoneUtil;
import com.selrivan.adsdk.utils.MD5Checksum;

/**
 * What the SDK tells its server about the phone and the host app with every request (the
 * form fields of the ad, points and offer wall requests).
 */
public class AdRequest {
	public static final String SDK_VERSION = "1.0.2";
	private static AdRequest instance;

	public String dn, db, os, ov, sn, cid, cr, lip, sim, aid, mac, ap, pid, pn, mn, sv;
	public int sw, sh, isw, ist;
	public double lat, lng;

	public static synchronized AdRequest getInstance(Context ctx) {
		if (instance == null) {
			instance = new AdRequest();
		}
		return instance;
	}

	/** Fills the fields from the phone and the host app as they are now. */
	public void getAPPInfo(Context ctx) {
		dn = Build.MODEL;
		db = Build.BRAND;
		os = "android";
		ov = Build.VERSION.RELEASE;
		sv = SDK_VERSION;
		int[] size = PhoneUtil.getResolution(ctx);
		sw = size[0];
		sh = size[1];
		sn = Build.SERIAL;
		aid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		cr = tm == null ? "" : tm.getNetworkOperatorName();
		sim = tm == null ? "" : tm.getSimOperator();
		cid = "";
		lip = "";
		mac = "";
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
		isw = net != null && net.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
		pn = ctx.getPackageName();
		ap = pn;
		pid = pn;
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(pn, 0);
			mn = String.valueOf(ctx.getPackageManager().getApplicationLabel(info.applicationInfo));
			ist = (int) (info.firstInstallTime / 1000);
		} catch (Exception e) {
			mn = pn;
		}
	}

	/** The request token: checksum of the request type, ad space, package and device id. */
	public String getToken(int at, String as, String id) throws Exception {
		return MD5Checksum.getChecksum4String(at + "|" + as + "|" + id + "|" + aid);
	}
}
