/*
 * Fetches an app-wall ad list for the placement ID read from the manifest key
 * "SPACE_WALL_INTEGERAL". The constructor starts a thread that first calls HttpApp.appList, then
 * posts the ad request, parses the reply into adReceive and reports the raw reply through
 * GetDateCallBack_Wall. downLoad hands adReceive, the listener holder and the download callback to
 * DownLoad for one position. Integral listeners are added and removed through
 * WallIntegralOperateImp.
 */
package com.selrivan.adsdk.adview;

import android.content.Context;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.Bean.AdReceive;
import com.selrivan.adsdk.listener.WallIntegralListener;
import com.selrivan.adsdk.net.HttpApp;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.op.WallIntegralOperateImp;
import com.selrivan.adsdk.service.DownLoad;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.PraseDspJson;
import com.selrivan.adsdk.utils.Utils;

public class WallIntegralAdView {

	private AdReceive adReceive;
	private Context ctx;
	private Ad ad = null;
	private int isDeubg;

	public GetDateCallBack_Wall getdate;
	public WallIntegralOperateImp adListener;
	public testCallBack callback;

	public WallIntegralAdView(Context ctx) {
		this.ctx = ctx;
		ad = new Ad();
		adListener = new WallIntegralOperateImp();
		adReceive = new AdReceive();
		ad.setDspAdPlacementID(Utils.getMainfestConfig(ctx, "SPACE_WALL_INTEGERAL"));
		// The request starts before any setter can run, so callbacks registered later may miss the
		// result.
		new Thread(new RunForSsp()).start();
	}

	public void downLoad(int place) {
		// A new DownLoad is made per call, and it reads whatever callback is set at that moment.
		new DownLoad(adListener,callback,adReceive,ctx).downApp(place);
	}

	public void setDateCallBack_Wall(GetDateCallBack_Wall getdate) {
		this.getdate = getdate;
	}

	public void getCallBack(testCallBack callback) {
		this.callback = callback;
	}

	public void setWallIntegralListener(WallIntegralListener wallIntegralListener){
		adListener.addListener(wallIntegralListener);
	}

	public void removeWallIntegralListener(WallIntegralListener wallIntegralListener){
		adListener.removeListener(wallIntegralListener);
	}

	// 当广告从服务器获取时调用GetDateCallBack_Wall
	public interface GetDateCallBack_Wall {
		/**
		 * Called on the request thread, like onRequestAd.
		 */
		void onRequestAdFailed(String msg);// 如果从服务器请求广告失败时调用
		void onRequestAd(String msg); // 如果从服务器成功获取广告时调用
	}


	// 下载应用成功与失败调用的testCallBack
	public interface testCallBack {
		void successed(int size, String path);

		void failed(int error, String msg);
	}


	class RunForSsp implements Runnable {

		@Override
		public void run() {
			HttpApp.appList(ctx);

			String returnDsp = HttpUtil.getReturnFromDsp(
					0,
					"http://ssp.adhost.example/jssdk/ssp/android/getAppList.do",
					DspReqestJson.getString(ctx, ad));
			PraseDspJson.getAdInfo(returnDsp,adReceive);
			// With no data callback set, the parsed result stays in adReceive and nothing is
			// reported.
			if (getdate == null) {
				return;
			}
			// Success is judged only by a non-null reply, whatever PraseDspJson found in it.
			if (returnDsp != null) {
				getdate.onRequestAd(returnDsp);
			} else {
				getdate.onRequestAdFailed("广告请求失败");
			}
		}
	}

}
