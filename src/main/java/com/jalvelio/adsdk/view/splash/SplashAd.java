/*
 * Loads one splash ad, shows it inside a host container and handles its display, click and close
 * events. The constructor builds the SplashAdView, sends the request at once, and prepares a 6000
 * ms countdown with 1000 ms ticks that starts only in onAdDisplay. onRequestComplete takes the
 * first ad model, loads its page and two images, tags the view with the model and adds the view to
 * the container. onAdDisplay and onAdClick read the model back from that tag. Failed replies raise
 * requestFileCnt; at 10, requestAd reports failure without contacting the server.
 */
package com.jalvelio.adsdk.view.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvelio.adsdk.constant.Constant;
import com.jalvelio.adsdk.listener.OnAdListener;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.ADRequestModel;
import com.jalvelio.adsdk.model.Location;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.AsyncImageLoader;
import com.jalvelio.adsdk.utils.DeviceUtils;
import com.jalvelio.adsdk.utils.DownUtil;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.JSONUtils;
import com.jalvelio.adsdk.utils.LogUtils;
import com.jalvelio.adsdk.utils.RequestParamUtils;
import com.jalvelio.adsdk.utils.StorageUtils;
import com.jalvelio.adsdk.utils.Utils;
import com.jalvelio.adsdk.view.AdActivity;
import com.jalvelio.adsdk.view.AdManager;
import com.mx.zenbeno.R;

import java.util.Map;

/**
 * 闪屏广告条
 */

public class SplashAd extends AdManager implements HttpUtils.CallBack, SplashAdView.SplashAdCloseListener {

	private SplashAdView splashAdView;
	/**
	 * Guards onAdClose so onClose reaches the listener at most once, even if the view reports
	 * closing more than once.
	 */
	private boolean closed = false;
	private ViewGroup container;

	private SplashCountDownTimer countDownTimer;

	public SplashAd(Context context, ViewGroup container, String adverId) {
		super(context);
		splashAdView = new SplashAdView(context);
		splashAdView.setSplashAdCloseListener(this);
		imageLoader = new AsyncImageLoader(context);

		this.adverId = adverId;
		this.container = container;
		requestAd();
		countDownTimer = new SplashCountDownTimer(this, 6000, 1000);

		// Kept invisible until onAdDisplay, so the view can sit in the container before its
		// content is shown.
		splashAdView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected ADRequestModel getRequestModel() {
		if (null == requestModel) {
			// Built once and reused; the last argument is 6 here, where NativeAdManager passes 7.
			requestModel = new ADRequestModel(mContext, adverId, getPid(), 6);
		}
		return requestModel;
	}

	private void requestAd() {
		try {
			// isLoad stops overlapping requests; onRequestComplete resets it.
			if (!isLoad) {
				isLoad = true;
				// requestFileCnt is raised by each failed reply in onRequestComplete; at 10, no
				// further request is sent.
				if (requestFileCnt >= 10) {
					if (onAdListener != null) {
						onAdListener.onFailure("splash ad is null");
					}
					return;
				}
				Map<String, Object> params = RequestParamUtils.getParams(getRequestModel(), null, Constant.REQUEST_TYPE.INIT_AD, cnt);
				if (onAdListener != null) {
					onAdListener.onRequest();
				}
				LogUtils.i(params);
				HttpUtils.doPostAsyn("http://ga.a.adserver.example/", params, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestComplete(String result) {
		try {
			isLoad = false;
			if ("1".equals(result) || "2".equals(result) || "3".equals(result)
					|| "4".equals(result)) {
				// Bare codes "1" to "4" count as failures, and cnt is not raised for them.
				requestFileCnt++;
				if (onAdListener != null) {
					onAdListener.onFailure("error code " + result);
				}
				return;
			}
			// cnt counts replies that got past the error codes; requestAd passes it to
			// RequestParamUtils.getParams.
			cnt++;
			LogUtils.i("reslut=======" + result);
			responseModel = JSONUtils.getModelByJson(result);
			if (responseModel == null) {
				requestFileCnt++;
				if (onAdListener != null) {
					onAdListener.onFailure("splash ad is null");
				}
				return;
			}
			// A missing or empty ad list, or a first ad with an empty getPi(), is treated as no
			// ad; only index 0 is ever used.
			if (responseModel.getAl() == null || responseModel.getAl().size() == 0 || TextUtils.isEmpty(responseModel.getAl().get(0).getPi())) {
				requestFileCnt++;
				if (onAdListener != null) {
					onAdListener.onFailure("splash ad is null");
				}
				return;
			}
            /*
             * 闪屏广告都是网页形式
             */

			ADModel model = responseModel.getAl().get(0);
			// getPi() goes to the web view, getAlogo() to the logo view and getAtext() to the
			// ad-mark view.
			splashAdView.setAdContent(model.getPi());
			loadImage(model.getAlogo(), splashAdView.getLogo());
			loadImage(model.getAtext(), splashAdView.getIvAd());
			// The model is stored as a view tag keyed by a resource id; onAdDisplay and onAdClick
			// read it back from this tag.
			splashAdView.setTag(R.string.abc_action_bar_home_description, model);
			container.addView(splashAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			requestFileCnt++;
			if (onAdListener != null) {
				onAdListener.onFailure(e.getMessage());
			}
		}
	}

	@Override
	public void onAdClose() {
		if (onAdListener != null && !closed) {
			closed = true;
			onAdListener.onClose();
		}
	}

	@Override
	public void onAdDisplay() {
		// Visibility, the countdown and onShow happen on every call; only the report requests
		// below are limited to once per model by isShow.
		splashAdView.setVisibility(View.VISIBLE);
		countDownTimer.start();
		if (onAdListener != null) {
			onAdListener.onShow();
		}
		ADModel model = (ADModel) splashAdView.getTag(R.string.abc_action_bar_home_description);
		if (model == null || model.isShow()) {
			return;
		}
		model.setShow(true);
		HttpUtils.doGetAsyn("http://s.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), model,
				Constant.REQUEST_TYPE.SHOW_REPORT_AD, responseModel.getT()), null);
		if (null != model.getMo() && model.getMo().size() > 0) {
			for (MoModel mm : model.getMo()) {
				if (!TextUtils.isEmpty(mm.getS())) {
					HttpUtils.doGetAsyn(mm.getS(), null, null);
				}
			}
		}

	}

	@Override
	public void onAdClick() {
		LogUtils.i("onclick====");
		Intent intent = null;
		ADModel model = (ADModel) splashAdView.getTag(R.string.abc_action_bar_home_description);
		if (model == null) {
			return;
		}
		// Click reports go out once per model, but the action below runs on every click.
		if (!model.isClick()) {
			model.setClick(true);
			HttpUtils.doGetAsyn("http://c.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), model,
					Constant.REQUEST_TYPE.CLICK_REPORT_AD, responseModel.getT()), null);
			if (null != model.getMo() && model.getMo().size() > 0) {
				for (MoModel mm : model.getMo()) {
					if (!TextUtils.isEmpty(mm.getC())) {
						HttpUtils.doGetAsyn(mm.getC(), null, null);
					}
				}
			}
		}
		int type = model.getA();
		if (onAdListener != null) {
			onAdListener.onClick(type);
		}
		// getA() selects the action: 2 builds a call intent to getPh(), and 3 an SMS to getPh()
		// with getMe() as the body. 4 sends to the getEm() URI, 1 opens getCu(), 5 opens or
		// downloads an app, and 6 views getCu(). Other values build nothing.
		switch (type) {
			case 2:
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getPh()));
				break;
			case 3:
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + model.getPh()));
				intent.putExtra("sms_body", model.getMe());
				break;
			case 4:
				intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse(model.getEm()));
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, model.getMe());
				break;
			case 1:
				// For "gdt" ads the four macros in getCu() are replaced with touch coordinates,
				// and 0 is sent as -999. For example, down_x 0.0 and up_x 120.5 give "-999.0" and
				// "120.5". getCu() itself is overwritten, so a later click finds no macros left.
				if ("gdt".equals(model.getUnion())) {
					Location locations = getSplashAdView().getLocations();
					model.setCu(model.getCu()
							.replace("[down_x]",
									String.valueOf((locations.down_x == 0.0f) ? -999f : locations.down_x))
							.replace("[down_y]",
									String.valueOf((locations.down_y == 0.0f) ? -999f : locations.down_y))
							.replace("[up_x]", String.valueOf((locations.up_x == 0.0f) ? -999f : locations.up_x))
							.replace("[up_y]",
									String.valueOf((locations.up_y == 0.0f) ? -999f : locations.up_y)));
				}
				LogUtils.i("AdBanner", "cu=====" + model.getCu());
				if (model.getWb() == 1) {
					intent = new Intent(mContext, AdActivity.class);
					intent.putExtra("URL", model.getCu());
				} else {
					if (!model.getCu().startsWith("http://") && !model.getCu().startsWith("https://")) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + model.getCu()));
					} else {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCu()));
					}
				}
				break;
			case 5:
				// An installed app is opened. A "gdt" ad without a click id first requests its
				// filled-in getCu() and returns early, leaving SplashGdtClickCallback to start the
				// download. Any other ad starts DownUtil at once.
				boolean isInstalled = DeviceUtils.isInstalled(mContext, model.getPn());
				if (isInstalled) {
					Utils.openApp(mContext, model.getPn());
				} else {
					if ("gdt".equals(model.getUnion()) && TextUtils.isEmpty(model.getGdtclickid())) {
						Location locations = getSplashAdView().getLocations();
						model.setCu(model.getCu()
								.replace("[down_x]",
										String.valueOf((locations.down_x == 0.0f) ? -999f : locations.down_x))
								.replace("[down_y]",
										String.valueOf((locations.down_y == 0.0f) ? -999f : locations.down_y))
								.replace("[up_x]", String.valueOf((locations.up_x == 0.0f) ? -999f : locations.up_x))
								.replace("[up_y]",
										String.valueOf((locations.up_y == 0.0f) ? -999f : locations.up_y)));
						HttpUtils.doGetAsyn(model.getCu(), null, new SplashGdtClickCallback(this, model));
						return;
					}
					Intent download = new Intent(mContext, DownUtil.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("AL", model);
					download.putExtras(bundle);
					mContext.startService(download);
				}
				break;
			case 6:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCu()));
				break;
		}
		// Case 5 leaves intent null. Failures to start the activity, such as no matching handler,
		// are printed and ignored.
		if (null != intent) {
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setOnAdListener(OnAdListener adListener) {
		this.onAdListener = adListener;
	}

	private void loadImage(String path, ImageView imageView) {
		// Skipped for an empty path or for one the loader already has cached.
		if (!TextUtils.isEmpty(path) && imageLoader.getDrawableFromCache(path) == null) {
			AsyncImageLoader.Item item = imageLoader.new Item();
			// The cache file name is the path from its last "/" onward, slash included:
			// ".../img/a.png" gives "/a.png", which is appended to the cache directory.
			String name = path.substring(path.lastIndexOf("/"), path.length());
			item.localPath = StorageUtils.getCacheDirectory(mContext).getPath() + name;
			item.webPath = path;
			item.webPath2 = path;
			item.viewCallback = new SplashImageCallback(this, path, imageView);
			try {
				imageLoader.loadDrawable(item, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SplashAdView getSplashAdView() {
		return splashAdView;
	}

	@Override
	public void destory() {
		// Drops the view reference and cancels the countdown.
		if (splashAdView != null) {
			splashAdView = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
