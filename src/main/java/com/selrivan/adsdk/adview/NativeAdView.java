/*
 * Loads a list of native ads on a background thread and hands it to a listener, leaving layout to
 * the caller, who reports clicks and exposures back through onClick and onExpourse. The worker
 * posts the request, parses the reply into list and calls notifyData. notifyData and
 * SetAdsNativieListener share the loaded flag under the object lock, so the result reaches the
 * listener whether it is set before or after loading ends.
 */
package com.selrivan.adsdk.adview;

import android.content.Context;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.Bean.AdsNativateAdInfo;
import com.selrivan.adsdk.listener.AdOnclickListener;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.PraseDspJson;
import com.selrivan.adsdk.utils.Utils;

import java.util.ArrayList;

public class NativeAdView{
	private Context context;
	private String stringFromAdx;
	private Ad ad = null;
	private ArrayList<AdsNativateAdInfo> list;
	private AdOnclickListener adOnclickListener;
	private AdsNativeListener adsNativeListener;
	private boolean loaded = false;
	public NativeAdView(Context context){ 
		ad= new Ad();  
		this.context=context;
		// The placement id comes from the manifest key SPACE_ID_NATIVE.
		ad.setDspAdPlacementID(Utils.getMainfestConfig(context,"SPACE_ID_NATIVE"));
		new Thread(new RunForDsp()).start();	
	}	
	public NativeAdView(Context context, String adId) {
		ad = new Ad();
		this.context = context;
		ad.setDspAdPlacementID(adId);
		new Thread(new RunForDsp()).start();
	}

	class RunForDsp implements Runnable {
		public void run() {
			try {
				stringFromAdx = HttpUtil.httpPostWithJSON(
						"http://ssp.adserver.example/jssdk/ssp/android/getAd.do",
						DspReqestJson.getString(context, ad));
				list=PraseDspJson.getAdInfoForNative(stringFromAdx);
			} catch (Exception e) {
				// A failed request or parse leaves list null, and notifyData still runs and
				// reports failure.
				e.printStackTrace();
			}
			notifyData();
		}
	};
	
	public synchronized void notifyData(){
		loaded = true;
		if(adsNativeListener == null){
			return;
		}
		// An empty list counts as failure, and the raw response text is passed as the failure
		// string.
		if(list!=null && list.size()!=0){
			adsNativeListener.onRequestNativeAdSuccess(list);
		}else{
			adsNativeListener.onRequestNativeAdFail(stringFromAdx);
		}
	}
	public interface AdsNativeListener{
		
		public void onRequestNativeAdFail(String failString);
		
		public void onRequestNativeAdSuccess(ArrayList<AdsNativateAdInfo> list);
	}
	
	public synchronized void SetAdsNativieListener(AdsNativeListener adsNativeListener){
		this.adsNativeListener = adsNativeListener;
		// Delivers on the caller's thread if loading has already finished; otherwise the worker
		// thread delivers later.
		if(loaded){
			notifyData();
		}
	}	

	public void onClick(ArrayList<String> cm) {
		if (cm != null) {
			for (int i = 0; i < cm.size(); i++) {
				HttpUtil.getDataWithThread(cm.get(i));
			}
		}	
	}
	
	public void onExpourse(ArrayList<String> pm){
		if(pm!=null){
			for (int i=0;i<pm.size();i++){
				HttpUtil.getDataWithThread(pm.get(i));
			}
		}
	}
}
