/*
 * Fetches one ad without showing it and passes its image URL, impression URLs, landing URL, click
 * URLs and landing show type to caller callbacks, leaving display and tracking to the caller. Each
 * constructor sets the placement id and starts the worker at once, so callbacks and listeners must
 * be registered before the response is parsed. Results arrive on the worker thread.
 */
package com.selrivan.adsdk.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.listener.NoTypeListener;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.op.NoTypeBlOperate;
import com.selrivan.adsdk.op.NoTypeBlOperateImp;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.Loger;
import com.selrivan.adsdk.utils.PraseDspJson;
import com.selrivan.adsdk.utils.Utils;

import java.util.ArrayList;

public class NoShowAdView {
	private NoTypeBlOperate adListener;
	private Ad ad;
	private String stringFromAdx;
	private GetMaterialCallBack getMaterialCallBack;
	private GetLandCallBack getLandCallBack;
	private Context ctx;
	private int isDeubg;//0 不debug 1 debug
	public NoShowAdView(Context ctx ,int type){
		this.ctx=ctx;
		adListener=new NoTypeBlOperateImp();
		ad= new Ad();
		// Types 1, 2 and 3 each pick a manifest key; any other type leaves the placement id unset.
		if (type == 1) {
			ad.setDspAdPlacementID(Utils.getMainfestConfig(ctx,"SPACE_NO_SHOW_BNNNER"));
		}else if (type == 2) {
			ad.setDspAdPlacementID(Utils.getMainfestConfig(ctx,"SPACE_NO_SHOW_INTER"));	
		}else if (type == 3 ){
			ad.setDspAdPlacementID(Utils.getMainfestConfig(ctx,"SPACE_NO_SHOW_CAROUSEL"));
		}
		new Thread(new RunForDsp()).start();
	}

	public NoShowAdView(Context ctx, String adId) {
		this.ctx = ctx;
		adListener = new NoTypeBlOperateImp();
		ad = new Ad();
		ad.setDspAdPlacementID(adId);
		new Thread(new RunForDsp()).start();
	}

	class RunForDsp implements Runnable{
		@Override
		public void run() {
			stringFromAdx=HttpUtil.getReturnFromDsp(0, "http://ssp.adserver.example/jssdk/ssp/android/getAd.do", 
					DspReqestJson.getString(ctx,ad));
			//获取返回值之空则处理并显示并请求点击地址
			if(!TextUtils.isEmpty(stringFromAdx) ){	
				ad.setStrFromAdx(stringFromAdx);
				PraseDspJson.getInfo(stringFromAdx, ad);
			 }
			 Loger.i("", "落地页DSP="+ad.getLandingPageUrl()+"/"+"素材地址DSP="+ad.getImgShowUrl());
			 // Success is decided by the image URL alone, and onRequestAd goes to listeners before
			 // either callback runs.
			 if (ad.getImgShowUrl()!=null) {
				 adListener.notifyWatchers("onRequestAd");	
				
				 // Each callback is skipped with a log line when it is not registered; the two are
				 // independent of each other.
				 if(getMaterialCallBack==null){
						Log.e("AD", "未回调素材地址接口");
					}else{
						getMaterialCallBack.MaterialUrl(ad.getImgShowUrl());
						getMaterialCallBack.MaterialExpose(ad.getPm());
					} if(getLandCallBack==null){
						Log.e("AD", "未回调落地页接口");
					}else{
						getLandCallBack.LandUrl(ad.getLandingPageUrl());
						getLandCallBack.LandExpose(ad.getCm(),ad.getLandingShowType());
					}
			}else{
				adListener.notifyWatchers("onRequestAdFailed");
			}
		}
	}
	/*
	 * 设置是否debug
	 */
	public void setIsDeubg(int isDeubg){
		// Only reaches the request if set before the worker builds the JSON.
		ad.setIsDeubg(isDeubg);
	}
	public void setMeterialCallBack(GetMaterialCallBack getMaterialCallBack){
		this.getMaterialCallBack=getMaterialCallBack;
	}

	public void setLandCallBack(GetLandCallBack getLandCallBack){
		this.getLandCallBack=getLandCallBack;
	}

	public interface GetMaterialCallBack{
		//素材地址
		public void MaterialUrl(String url);  
		//素材地址展示回调
		public void MaterialExpose(ArrayList<String> pmList);  
	}
	public interface GetLandCallBack{
		//落地页地址  
		public void LandUrl(String url);  
		//落地页展示回调url
		public void LandExpose(ArrayList<String> cmList,int landingShowType);
	}
	public void setListener(NoTypeListener listener){
		adListener.addListener(listener);
	}
	
	public void removeListener(NoTypeListener listener){
		adListener.removeListener(listener);
	}
}
