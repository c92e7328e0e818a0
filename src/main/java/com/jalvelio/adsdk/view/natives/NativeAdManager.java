/*
 * Requests native ads from the ad server, wraps each returned ad model in an AdNativesResponse and
 * hands the list to a NativeAdLoadListener. loadAd posts asynchronously with this object as the
 * callback. onRequestComplete rejects error codes, drops some getA() == 5 ads, and marks installed
 * ones as not downloadable. Each response is given this manager. recordImpression and handleClick
 * report a show or click once per model, to the server and to the tracking values in getMo(). Both
 * read responseModel, so they need a completed load first.
 */
package com.jalvelio.adsdk.view.natives;

import android.content.Context;
import android.text.TextUtils;

import com.jalvelio.adsdk.constant.Constant;
import com.jalvelio.adsdk.listener.DownLoadInterface;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.ADRequestModel;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.DeviceUtils;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.JSONUtils;
import com.jalvelio.adsdk.utils.LogUtils;
import com.jalvelio.adsdk.utils.RequestParamUtils;
import com.jalvelio.adsdk.view.AdManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NativeAdManager extends AdManager implements HttpUtils.CallBack{
	
	private NativeAdLoadListener adLoadListener;
	
	/*下载确认*/
	private int downAppConfirmPolicy = DOWNLOAD_APP_CONFIRM_ALWAYS;
	/*每次确认*/
	public static final int DOWNLOAD_APP_CONFIRM_ALWAYS = 1;
	/*仅移动网络确认*/
	public static final int DOWNLOAD_APP_CONFIRM_ONLY_MOBILE = 2;
	/*禁止弹窗确认*/
	public static final int DOWNLOAD_APP_CONFIRM_NEVER = 3;
	
	public NativeAdManager(Context c ,String adverId , NativeAdLoadListener adLoadListener){
		super(c);
		this.adverId = adverId;
		this.mContext = c;
		this.adLoadListener = adLoadListener;
		DownLoadInterface.setDownloadListener(this);
	}
	
	/**
	 * The policy is read as each response is built in onRequestComplete, so a change affects only
	 * loads that complete afterwards.
	 */
	public void setDownAPPConfirmPolicy(int policy){
		downAppConfirmPolicy = policy;
	}
	
	@Override
	protected ADRequestModel getRequestModel() {
		// Built once and reused; the last argument here is 7, where SplashAd passes 6.
		if(null == requestModel){
			requestModel = new ADRequestModel(mContext, adverId ,getPid() , 7);
		}
		return requestModel;
	}
	
	public void loadAd(){
		try{
			// isLoad blocks a second request while one is in flight; onRequestComplete clears it.
			if(!isLoad){
				isLoad = true;
				// Once requestFileCnt reaches 10, loadAd reports failure to onAdListener instead
				// of sending a request.
				if(requestFileCnt >= 10){
					if(onAdListener != null){
						onAdListener.onFailure("native ad load fail");
					}
					return;
				}
				Map<String , Object> params = RequestParamUtils.getParams(getRequestModel(), null, Constant.REQUEST_TYPE.INIT_AD ,cnt);
				if(onAdListener != null){
					onAdListener.onRequest();
				}
				LogUtils.i(params);
				HttpUtils.doPostAsyn("http://ga.a.adserver.example/", params, this);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onRequestComplete(String result) {
		// Cleared first, so a new loadAd can run even when this reply is rejected below.
		isLoad = false;
		LogUtils.i(NativeAdManager.class.getSimpleName(),"result====" + result);
		// The server answers with a bare code "1" to "4" on failure instead of JSON; these are
		// reported without parsing.
		if("1".equals(result) || "2".equals(result) || "3".equals(result)
				|| "4".equals(result)){
			if(onAdListener != null){
				onAdListener.onFailure("error code " + result);
			}
			return;
		}
		responseModel = JSONUtils.getModelByJson(result);
		if(responseModel == null || responseModel.getAl() == null || responseModel.getAl().size() == 0){
			if(onAdListener != null){
				onAdListener.onFailure("native ad is null");
			}
			return;
		}
		
		List<ADModel> alList = responseModel.getAl();
		List<DKNativeResponse> nativesResponseList = new ArrayList<DKNativeResponse>();
		ADModel adModel;
		HashSet<String> appList = new HashSet<String>();
		
		for (int i = 0; i < alList.size(); i++) {
			adModel = alList.get(i);
			boolean isInstalled = false;
			boolean isContinue = false;
			// Only ads with getA() of 5 whose union is not "gdt" are checked. An empty, "null" or
			// already-seen getPn() drops the ad, so two ads sharing getPn() "x" keep only the
			// first. Otherwise DeviceUtils.isInstalled decides.
			if(adModel.getA() == 5 && !"gdt".equals(adModel.getUnion())){
				if(TextUtils.isEmpty(adModel.getPn()) || "null".equals(adModel.getPn()) || appList.contains(adModel.getPn())){
					isInstalled = true;
					isContinue = true;
				}else{
					appList.add(adModel.getPn());
					isInstalled = DeviceUtils.isInstalled(mContext, adModel.getPn());
				}
			}
			if(isContinue){
				continue;
			}
			AdNativesResponse response = new AdNativesResponse(adModel, this);
			// Installed ads are still delivered, but with setDownloadApp(false).
			if(isInstalled){
				response.setDownloadApp(false);
			}
            response.setDownAPPConfirmPolicy(downAppConfirmPolicy);
			nativesResponseList.add(response);
		}
		
		// The list is delivered even when every ad was filtered out and it is empty.
		if(adLoadListener != null){
			adLoadListener.onNativeLoad(nativesResponseList);
		}
	}

	protected void recordImpression(ADModel model){
        // The isShow flag makes this report fire at most once per model, however often it is
        // called. The GET carries responseModel.getT(), and each non-empty getS() value is
        // requested without a callback.
        if(!model.isShow()){
            model.setShow(true);
            HttpUtils.doGetAsyn("http://s.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), model, Constant.REQUEST_TYPE.SHOW_REPORT_AD, responseModel.getT()), null);
            if(null != model.getMo() && model.getMo().size() > 0){
                for(MoModel mm : model.getMo()){
                    if(!TextUtils.isEmpty(mm.getS())){
                        HttpUtils.doGetAsyn(mm.getS(), null, null);
                    }
                }
            }
        }
	}
	
	protected void handleClick(ADModel model){
        // Same once-only pattern as recordImpression, using isClick and each non-empty getC()
        // value.
        if(!model.isClick()){
            model.setClick(true);
            HttpUtils.doGetAsyn("http://c.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), model, Constant.REQUEST_TYPE.CLICK_REPORT_AD, responseModel.getT()), null);
            if(null != model.getMo() && model.getMo().size() > 0){
                for(MoModel mm : model.getMo()){
                    if(!TextUtils.isEmpty(mm.getC())){
                        HttpUtils.doGetAsyn(mm.getC(), null, null);
                    }
                }
            }
        }
	}

	@Override
	public void destory(){
		super.destory();
	}
	
}
