package com.zk.bannersdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.bannersdk.listener.AdListener;
import com.zk.bannersdk.model.AdItem;
import com.zk.bannersdk.net.AdResponseParser;
import com.zk.bannersdk.net.HttpClient;
import com.zk.bannersdk.util.DeviceInfo;
import com.zk.bannersdk.util.ParamEncoder;
import com.zk.bannersdk.util.PrefUtils;
import com.zk.bannersdk.view.AdWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The second banner: asks the ad server for the app key's and ad id's ads as AdBannerView does, then shows them in
 * turn (RefreshBannerTask, msg 4) each in a web view whose links RedirectWebViewClient follows, with a close view.
 * The first round records each show (saveApi type 2) and calls its show trackers; xunfei's trackers take the user agent.
 */
public class BannerView2 extends RelativeLayout {

	public BannerView2(Context context, String appId, String adId) {
		super(context);
		this.context = context;
		this.appId = appId;
		this.adId = adId;
		userAgent = DeviceInfo.getUserAgent(context);
		adWidth = context.getResources().getDisplayMetrics().widthPixels;
		adHeight = adWidth * 100 / 640;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4) {
					showNextAd();
				} else if (msg.what == 5) {
					ads = (List) msg.obj;
					if (ads.isEmpty()) {
						if (adListener != null) adListener.onFail("no ad");
					} else {
						if (adListener != null) adListener.onSucess();
						if (!detached) startRotation();
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				String response = HttpClient.request("https://203.0.113.10:8021/adShow/requestApi", requestParams(), "utf-8");
				if (response != null) {
					handler.obtainMessage(5, AdResponseParser.parse(response).getAds()).sendToTarget();
				} else if (adListener != null) {
					handler.post(new Runnable() {
						public void run() {
							adListener.onFail(" null");
						}
					});
				}
			}
		}.start();
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	private Map requestParams() {
		Map params = new HashMap();
		params.put("appkey", ParamEncoder.encode(appId));
		params.put("adid", ParamEncoder.encode(adId));
		params.put("packname", DeviceInfo.getPackageName(context));
		params.put("appname", DeviceInfo.getAppName(context, DeviceInfo.getPackageName(context)));
		params.put("version", "");
		params.put("imei", DeviceInfo.getImei(context));
		params.put("imsi", DeviceInfo.getImsi(context));
		params.put("idfa", "");
		params.put("locale", "");
		params.put("iccid", "");
		params.put("plagform", String.valueOf(1));
		params.put("osversion", DeviceInfo.getOsVersion());
		params.put("dpi", String.valueOf(DeviceInfo.getDpi(context)));
		params.put("swidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		params.put("sheight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		params.put("model", DeviceInfo.getModel());
		params.put("brand", DeviceInfo.getBrand());
		params.put("android", DeviceInfo.getAndroidId(context));
		params.put("netword", String.valueOf(DeviceInfo.getNetworkType(context)));
		params.put("operater", DeviceInfo.getOperator(context));
		params.put("idfv", "");
		params.put("mac", DeviceInfo.getMac(context));
		params.put("sim", String.valueOf(DeviceInfo.getSimState(context)));
		params.put("bssid", "");
		params.put("ssid", "");
		params.put("useragent", userAgent);
		params.put("ltype", "");
		params.put("lgd", "");
		params.put("ltd", "");
		params.put("address", "");
		params.put("adwigth", String.valueOf(adWidth));
		params.put("adheight", String.valueOf(adHeight));
		params.put("uniplayslotid", "interst");
		params.put("ip", "");
		params.put("url", "");
		params.put("domain", "");
		params.put("title", "");
		params.put("keywords", "");
		return params;
	}

	/** Records a show ("2") or a click ("3") of an ad plan on the ad server. */
	final void loadAdData(final String type, final String planId) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", ParamEncoder.encode(appId));
		params.put("adid", ParamEncoder.encode(adId));
		params.put("packname", DeviceInfo.getPackageName(context));
		params.put("adplanid", planId);
		params.put("imei", DeviceInfo.getImei(context));
		params.put("idfa", "");
		params.put("idfv", "");
		params.put("plagform", String.valueOf(1));
		params.put("android", DeviceInfo.getAndroidId(context));
		params.put("mac", DeviceInfo.getMac(context));
		params.put("type_jilu", type);
		params.put("imparea", PrefUtils.getString(context, "area", ""));
		params.put("uniplayslotid", "interst");
		new Thread() {
			@Override
			public void run() {
				HttpClient.request("https://203.0.113.10:8021/adSave/saveApi?", params, "utf-8");
			}
		}.start();
	}

	final void sendXunfeiTrack(String url, String userAgent) {
		new ReportEventThread(this, url, userAgent).start();
	}

	final void sendClickTrack(String url) {
		new ClickReportThread(this, url).start();
	}

	final void showNextAd() {
		currentAd = (AdItem) ads.get(adIndex);
		if (!adsFinished) {
			loadAdData("2", currentAd.getPlanId());
			for (int i = 0; i < currentAd.getShowTrackUrls().size(); i++) {
				if (currentAd.getSource().equals("xunfei")) {
					sendXunfeiTrack((String) currentAd.getShowTrackUrls().get(i), userAgent);
				} else {
					sendClickTrack((String) currentAd.getShowTrackUrls().get(i));
				}
			}
		}
		adIndex = (adIndex + 1) % ads.size();
		adsFinished = adsFinished || adIndex == 0;

		// 网页广告原样展示, 图片广告链接到点击地址
		String html = currentAd.getAdType() == 4 ? currentAd.getHtml() : "<body style=\"margin:0\"><a href=\""
				+ currentAd.getClickUrl() + "\"><img src=\"" + currentAd.getImageUrl() + "\" width=\"100%\" height=\"100%\"/></a></body>";
		AdWebView web = new AdWebView(context);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new RedirectWebViewClient(this));
		web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView closeText = new TextView(context);
		closeText.setTextSize(12);
		closeText.setPadding(8, 4, 8, 4);
		closeText.setTextColor(Color.parseColor("#000000"));
		closeText.setText("关闭");
		closeText.setBackgroundColor(Color.parseColor("#ffffff"));
		closeText.setOnClickListener(new CloseBannerListener(this));

		removeAllViews();
		addView(web, new RelativeLayout.LayoutParams(adWidth, adHeight));
		addView(closeText, params);
	}

	final void stopAdRotation() {
		if (timer != null) timer.cancel();
		handler.removeMessages(4);
	}

	private void startRotation() {
		timer = new Timer();
		timer.schedule(new RefreshBannerTask(this), 0L, 3000L);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (detached && timer == null && ads != null && !ads.isEmpty()) startRotation();
		detached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		stopAdRotation();
	}

	final Context context;
	final String appId;
	final String adId;
	final String userAgent;
	final Handler handler;
	AdListener adListener;
	AdItem currentAd;
	long lastClickTime;
	private final int adWidth;
	private final int adHeight;
	private List ads;
	private int adIndex;
	private boolean adsFinished;
	private Timer timer;
	private boolean detached;
}
