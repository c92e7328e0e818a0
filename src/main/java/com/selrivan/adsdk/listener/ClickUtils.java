package com.selrivan.adsdk.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.adview.WebViewActivity;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.service.AdService;

import java.util.ArrayList;

/** What a click on an ad does: send its click trackers, then open its landing page (landingShowType 1: download it as an app). */
public class ClickUtils {
	public static final int LANDING_DOWNLOAD = 1;

	public static void click(Ad ad, Context ctx) {
		open(ctx, ad.getCm(), ad.getLandingPageUrl(), ad.getLandingShowType());
	}

	public static void open(Context ctx, ArrayList<String> cm, String ldp, int landingShowType) {
		if (cm != null) {
			for (String url : cm) {
				HttpUtil.getDataWithThread(url);
			}
		}
		if (TextUtils.isEmpty(ldp)) {
			return;
		}
		if (landingShowType == LANDING_DOWNLOAD) {
			ctx.startService(new Intent(ctx, AdService.class).putExtra("downloadurl", ldp).putExtra("app_name", ldp.substring(ldp.lastIndexOf('/') + 1)));
		} else {
			ctx.startActivity(new Intent(ctx, WebViewActivity.class).putExtra("LandUrl", ldp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
