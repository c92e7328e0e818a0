package com.jalvelio.adsdk.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvelio.adsdk.listener.OnAdListener;

/**
 * The banner an app adds to its layout: the ads in pages, a close button at the top right and the
 * advertiser's logo at the bottom left. It asks for its ads as soon as it is made.
 */
public class AdBanner extends FrameLayout {
    final ViewPager viewPager;
    final ImageView closeView;
    final ImageView iconView;
    final AdBannerManager manager;

    public AdBanner(Context context, String adverId) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setContentDescription("关闭");
        addView(closeView, new LayoutParams(40, 40, Gravity.TOP | Gravity.RIGHT));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(40, 42, Gravity.BOTTOM | Gravity.LEFT));
        manager = new AdBannerManager(context, this, adverId);
        manager.loadAd();
    }

    public void setOnAdListener(OnAdListener onAdListener) {
        manager.onAdListener = onAdListener;
    }
}
