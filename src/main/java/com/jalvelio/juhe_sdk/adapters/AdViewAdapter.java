package com.jalvelio.juhe_sdk.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvelio.juhe_sdk.interfaces.AdViewBannerListener;
import com.jalvelio.juhe_sdk.manager.AdViewManager;
import com.jalvelio.juhe_sdk.model.AdModel;
import com.jalvelio.juhe_sdk.view.AdViewLayout;

/**
 * 把一条横幅广告放进 AdViewLayout: 广告图, 点击上报并打开落地页; 关闭后 (setBannerStop) 不再展示和响应
 */
public class AdViewAdapter {
    private final AdViewLayout layout;
    private final AdModel ad;
    private final AdViewBannerListener listener;
    private boolean stopped;

    public AdViewAdapter(AdViewLayout layout, AdModel ad, AdViewBannerListener listener) {
        this.layout = layout;
        this.ad = ad;
        this.listener = listener;
    }

    public void setBannerStop(boolean stop) {
        this.stopped = stop;
    }

    public void show() {
        if (stopped) return;
        layout.removeAllViews();
        ImageView image = new ImageView(layout.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(ad.getTitle());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopped) return;
                AdViewManager.report(AdViewManager.CLICK_REPORT, ad);
                AdViewManager.open(v.getContext(), ad);
                if (listener != null) listener.onAdClick(ad.getKey());
            }
        });
        layout.addView(image, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(layout.getContext()).load(ad.getImageUrl()).into(image);
        AdViewManager.report(AdViewManager.SHOW_REPORT, ad);
    }
}
