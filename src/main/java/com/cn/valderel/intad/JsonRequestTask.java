package com.cn.valderel.intad;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;

/**
 * Fetches batch number getSizeCount of own ads from IntView.url; a failed or empty reply is an error.
 */
class JsonRequestTask implements Runnable {
	private final IntView intView;
	private final AD_REQUEST ad;
	private final int getSizeCount;

	JsonRequestTask(IntView intView, AD_REQUEST ad, int getSizeCount) {
		this.intView = intView;
		this.ad = ad;
		this.getSizeCount = getSizeCount;
	}

	@Override
	public void run() {
		AD_RES res = null;
		try {
			String json = CustomHttpClient.PostFromWebByHttpClient(IntView.url, ad.getParams(ad, String.valueOf(getSizeCount)));
			res = json == null ? null : AD_RES.parse(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res == null) {
			intView.mHandler.obtainMessage(UiHandler.REQUEST_ERROR, getSizeCount, 0).sendToTarget();
		} else {
			intView.mHandler.obtainMessage(UiHandler.REQUEST_SUCCESS, res).sendToTarget();
		}
	}
}
