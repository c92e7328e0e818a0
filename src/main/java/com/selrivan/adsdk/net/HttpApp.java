package com.selrivan.adsdk.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.selrivan.adsdk.utils.PhoneUtils;
import com.selrivan.adsdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reports the user-installed apps (package, name, version) to the ad server with each ad request. */
public class HttpApp {
	public static final String URL_APP_LIST = "http://ssp.adserver.example/jssdk/ssp/android/appList.do";

	public static void appList(Context ctx) {
		try {
			JSONArray apps = new JSONArray();
			for (PackageInfo p : ctx.getPackageManager().getInstalledPackages(0)) {
				if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				JSONObject app = new JSONObject();
				app.put("pkg", p.packageName);
				app.put("name", p.applicationInfo == null ? "" : String.valueOf(p.applicationInfo.loadLabel(ctx.getPackageManager())));
				app.put("ver", p.versionName);
				apps.put(app);
			}
			JSONObject body = new JSONObject();
			body.put("AppKey", Utils.getMainfestConfig(ctx, "APPKEY"));
			body.put("dpid", PhoneUtils.getAndroidId(ctx));
			body.put("apps", apps);
			HttpUtil.getReturnFromDsp(0, URL_APP_LIST, body.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
