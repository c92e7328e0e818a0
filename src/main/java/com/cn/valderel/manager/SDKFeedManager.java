/*
 * Handles feed ads. getFeedInfo stores the context, ids and cache listener, then requests
 * platforms with type "7". If no platform is available, the cache listener's onCacheFail is
 * called. getInstance returns a new manager on every call.
 */
package com.cn.valderel.manager;

import android.content.Context;

import com.cn.valderel.manager.interf.OnAdsCacheListener;
import com.cn.valderel.manager.settings.FeedSetting;

public class SDKFeedManager extends SDKManagerInterface {
	FeedSetting setting;

	private SDKFeedManager() {
	}

	public final static SDKFeedManager getInstance() {
		return new SDKFeedManager();
	}
	public void getFeedInfo(Context ctx, String appId, String placeId,OnAdsCacheListener listener ) {
		this.context = ctx;
		this.appId = appId;
		this.placeId = placeId;
		this.adsCacheListener=listener;
		requesetPlatform("7");
	}

	@Override
	void executePlatform(Platform platform) {
		if (platformExecutor != null) {
			platformExecutor.getFeed(context, platform, this);
		}
	}

	@Override
	public void onDestory() {
		// Cancels a fetch still in flight and drops the list, executor, context and request, so
		// getFeedInfo must run again before reuse; unlike the base version, the executor's own
		// onDestory is not called.
		if(platformTask!=null && !platformTask.isCancelled()){
			platformTask.cancel(true);
		}
		platformTask=null;
		platformExecutor=null;
		if(platforms!=null){
			platforms.clear();
		}
		platforms=null;
		setting=null;
		context=null;
		ad=null;
		System.gc();
	}
}
