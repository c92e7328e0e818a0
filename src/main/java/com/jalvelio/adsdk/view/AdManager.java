package com.jalvelio.adsdk.view;

import android.content.Context;

import com.jalvelio.adsdk.listener.OnAdListener;
import com.jalvelio.adsdk.model.ADRequestModel;
import com.jalvelio.adsdk.model.ADResponseModel;
import com.jalvelio.adsdk.utils.AsyncImageLoader;

/** Base of the SDK's ad kinds: the ad slot, its last reply, its listener and the request counters. */
public abstract class AdManager {
	public Context mContext;
	public String adverId;
	public AsyncImageLoader imageLoader;
	public ADRequestModel requestModel;
	public ADResponseModel responseModel;
	public OnAdListener onAdListener;
	/** a request is in flight */
	public boolean isLoad;
	/** failed requests; none is sent after 10 */
	public int requestFileCnt;
	/** answered requests, sent with the next one */
	public int cnt;

	public AdManager(Context context) {
		this.mContext = context;
	}

	/** The app the ads are shown in. */
	protected String getPid() {
		return mContext.getPackageName();
	}

	protected abstract ADRequestModel getRequestModel();

	public void destory() {
		onAdListener = null;
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}
}
