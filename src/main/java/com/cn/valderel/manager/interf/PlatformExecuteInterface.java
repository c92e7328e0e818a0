package com.cn.valderel.manager.interf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cn.valderel.manager.Platform;
import com.cn.valderel.manager.SDKBannerManager;
import com.cn.valderel.manager.SDKFeedManager;

/**
 * What one ad network does for each ad kind; PlatformAdapter hands out one executor per network.
 */
public abstract class PlatformExecuteInterface {
	/** The banner this network last built. */
	protected View bannerView;
	/** Set while an interstitial of this network is on screen. */
	protected boolean isIntShowing = false;

	public abstract void getBanner(Platform platform, SDKBannerManager manager);

	public abstract void getInt(Platform platform, Context context, AdsListener listener, boolean cacheOnly, boolean showOnReady);

	public abstract void getSplash(Context context, ViewGroup container, AdsListener listener, Platform platform, boolean closable);

	public abstract void getFeed(Context context, Platform platform, SDKFeedManager manager);

	public abstract void onDestory();

	public void removeBannerView() {
	}
}
