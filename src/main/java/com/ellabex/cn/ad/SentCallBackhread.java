/*
 * Runnable that, when run, sends one show callback of type 2 for an ad id, its ic and the ad space
 * to Constant.SHOW_URL through HttpUtil, on whatever thread runs it.
 */
package com.ellabex.cn.ad;

import android.content.Context;

import com.ellabex.cn.common.Constant;
import com.ellabex.cn.util.HttpUtil;

public class SentCallBackhread implements Runnable {

	private String ic;
	private int id;
	private String mAdSpaceId;
	private Context mContext;

	public SentCallBackhread(int id, String ic, String mAdSpaceId, Context mContext) {
		this.id = id;
		this.ic = ic;
		this.mAdSpaceId = mAdSpaceId;
		this.mContext = mContext;
	}

	@Override
	public void run() {
		HttpUtil.sendCallback(Constant.SHOW_URL + "?", id, ic, 2, mAdSpaceId,
				mContext);
	}

}
