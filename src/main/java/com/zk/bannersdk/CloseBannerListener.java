package com.zk.bannersdk;

import android.view.View;

/**
 * On click, stops BannerView2's ad rotation first and then removes all its child views, leaving
 * the banner empty.
 */
final class CloseBannerListener implements android.view.View.OnClickListener {
	
	CloseBannerListener(BannerView2 banner) {
		this.banner = banner;
	}

	@Override
	public final void onClick(View view) {
		banner.stopAdRotation();
		banner.removeAllViews();
	}
	
	private final BannerView2 banner;
}
