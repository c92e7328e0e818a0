/*
 * Contract for registering banner listeners and broadcasting events named by string.
 */
package com.ellabex.cn.op;

import com.ellabex.cn.adview.BannerListener;

public interface BlOperate {
	public void addListener(BannerListener adListener);
	public void notifyWatchers(String infs);
}
