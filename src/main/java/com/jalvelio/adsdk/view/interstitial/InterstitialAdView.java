package com.jalvelio.adsdk.view.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** One interstitial ad: its picture, a close button at the top right, the advertiser's logo and the ad mark at the bottom. */
public class InterstitialAdView extends FrameLayout {
    private final ImageView adimageView;
    private final ImageView closeView;
    private final ImageView icon;
    private final ImageView ad;

    public InterstitialAdView(Context context) {
        super(context);
        adimageView = new ImageView(context);
        adimageView.setAdjustViewBounds(true);
        addView(adimageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setContentDescription("关闭");
        addView(closeView, new LayoutParams(60, 60, Gravity.TOP | Gravity.RIGHT));
        icon = new ImageView(context);
        addView(icon, new LayoutParams(40, 42, Gravity.BOTTOM | Gravity.LEFT));
        ad = new ImageView(context);
        addView(ad, new LayoutParams(50, 26, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** the ad picture */
    public ImageView getAdimageView() {
        return adimageView;
    }

    /** the close button */
    public ImageView getImageView() {
        return closeView;
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setAd(Drawable drawable) {
        ad.setImageDrawable(drawable);
    }
}
