/*
 * Banner container that reads its ad space id from the manifest when created, checks permissions,
 * and then requests an ad on a worker thread. A returned ad is wrapped in an AdZMView and posted
 * to the handler, which swaps it in; stored ads then have their pictures prefetched and are
 * rotated by RotateBackgroundThread on an AdManager pool. If no ad comes back, the Baidu AdView is
 * posted instead. Events from all these paths are raised by name to listeners added through
 * setListener.
 */
package com.ellabex.cn.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.ellabex.cn.ad.Ad;
import com.ellabex.cn.ad.AdManager;
import com.ellabex.cn.ad.AdZMView;
import com.ellabex.cn.ad.IntAdBackgroundThread;
import com.ellabex.cn.ad.RotateBackgroundThread;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.db.SQLOperateImpl;
import com.ellabex.cn.op.BLOperateImp;
import com.ellabex.cn.op.BlOperate;
import com.ellabex.cn.util.HttpUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerAdView extends RelativeLayout {
	 Ad ad = null;
	private int i = 0;
	/**
	 * Event sink for this banner and the views it builds; setListener adds listeners, and events
	 * are raised by name through notifyWatchers.
	 */
	public BlOperate adListener = new BLOperateImp();
	Context ctx;
	AdView bdAdView;
	public String mAdSpaceId;
	/**
	 * Created with no looper argument, so it runs on the thread that builds the banner. Each
	 * message carries a view, which replaces all current children inside a centered wrapper before
	 * onImpressionAd is raised.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			RelativeLayout relativeLayout = new RelativeLayout(ctx);
			LayoutParams mLayoutParams = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			relativeLayout.setGravity(Gravity.CENTER);
			relativeLayout.addView((View) msg.obj, mLayoutParams);
			if (this != null) {
				BannerAdView.this.removeAllViews();
			}
			BannerAdView.this.addView(relativeLayout);
			BannerAdView.this.adListener.notifyWatchers("onImpressionAd");
		}
	};

	public BannerAdView(Context context) {
		super(context);
		ctx = context;
		mAdSpaceId = getBannerPublishID(context);
		final String adPlaceId = "YOUR_BAIDU_AD_PLACE_ID";
		bdAdView = new AdView(ctx, adPlaceId);
		// Maps the Baidu view's ready, failure and click callbacks to the same event names used
		// for the banner's own ads.
		bdAdView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {

			}

			@Override
			public void onAdShow(JSONObject info) {

			}

			@Override
			public void onAdReady(AdView view) {
				adListener.notifyWatchers("onRequestAd");
			}

			@Override
			public void onAdFailed(String reason) {
				adListener.notifyWatchers("onImpressioinFailed");
			}

			@Override
			public void onAdClick(JSONObject info) {
				adListener.notifyWatchers("onClickAd");
			}
		});
		// Without a configured space id, nothing is requested and the banner stays empty.
		if (mAdSpaceId.equals("")) {
			Log.e("ZEMDIA SDKadsmogo_1.0.2", "请在AndroidMainfest.xml设置BANNER_SPACEID");
		} else {
			 StringBuilder builder=HttpUtil.CheckPermission(ctx);
			 // A null or empty result from CheckPermission means nothing is missing; otherwise the
			 // missing permissions are shown in a toast and no request is made.
			 if ((builder == null)||(builder.toString().equals(""))) {
			// Stores the space id, clears stored show limits, then requests the ads. On success the
			// first is shown and the rotation started; on null the Baidu view is shown instead.
			new Thread(new Runnable() {
				public void run() {
					setkey(ctx);
					 SQLOperateImpl impl = new SQLOperateImpl(ctx);
					impl.deleteShowLimit();
					ad = HttpUtil.getAdJson(Constant.REQUEST_URL, ctx, 1,
							mAdSpaceId);
					if (ad != null) {
						Log.e("", "==" + ad.toString());
							adListener.notifyWatchers("onRequestAd");
							AdZMView adView = new AdZMView(
									ctx, ad, BannerAdView.this);
							HttpUtil.sendCallback(Constant.SHOW_URL + "?",
									ad.getId(), ad.getIc(), 1, mAdSpaceId,
								ctx);
							Message msg = new Message();
							msg.obj = adView;
							handler.sendMessage(msg);
							// The stored ads: their pictures are fetched ahead, then they take turns.
							AdManager adManager = new AdManager();
							List<Ad> adList = impl.findAd();
							for (int j = 0; j < adList.size(); j++) {
								adManager.scheduler.execute(new IntAdBackgroundThread(adList, j));
							}
							// The first rotation comes ROTATE_TIME seconds after this ad and then
							// recurs every ROTATE_TIME seconds, working on its own freshly loaded
							// list.
							adManager.scheduler.scheduleAtFixedRate(new RotateBackgroundThread(
									BannerAdView.this, ctx, impl.findAd(), adManager, true),
									Constant.ROTATE_TIME, Constant.ROTATE_TIME, TimeUnit.SECONDS);
					} else {
						// Falls back to the Baidu view, which the handler swaps in the same way as
						// an own ad.
						final Message msg = new Message();
						msg.obj = bdAdView;
						handler.sendMessage(msg);
					}
				}
			}).start();
			
			 }else 	Toast.makeText(ctx,"请添加以下权限："+builder,Toast.LENGTH_LONG).show();
		}

	}

	public void setListener(BannerListener listener) {
		this.adListener.addListener(listener);
	}

	/**
	 * Saves the space id in the private preferences file appkey; commit writes synchronously on
	 * the worker thread.
	 */
	private void setkey(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"appkey", Context.MODE_PRIVATE);
		prefs.edit().putString("banappkey", mAdSpaceId).commit();
	}

	/**
	 * Returns the BANNER_SPACEID meta-data value as text, or an empty string when it is absent or
	 * the package lookup fails.
	 */
	private String getBannerPublishID(Context ctx) {
		String packageName = ctx.getPackageName();
		PackageManager pm = ctx.getPackageManager();
		String key = "";
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Bundle bd = info.metaData;
			if (bd != null) {
				Object keyO = bd.get("BANNER_SPACEID");
				if (keyO != null) {
					key = keyO.toString();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.i("SDK", "Could not read  meta-data from AndroidManifest.xml.");
		}
		return key;
	}

}
