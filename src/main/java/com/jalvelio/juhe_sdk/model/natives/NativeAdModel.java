package com.jalvelio.juhe_sdk.model.natives;

import android.view.View;

import com.jalvelio.juhe_sdk.manager.AdViewManager;
import com.jalvelio.juhe_sdk.model.AdModel;

import org.json.JSONObject;

/**
 * 一条原生广告: 展示时上报一次, 点击时上报并打开落地页
 */
public class NativeAdModel extends AdModel {
    private boolean displayed;

    public NativeAdModel(String key, JSONObject ad) {
        super(key, ad);
    }

    public void onDisplay(View view) {
        if (displayed) return;
        displayed = true;
        AdViewManager.report(AdViewManager.SHOW_REPORT, this);
    }

    public void onClick(View view) {
        AdViewManager.report(AdViewManager.CLICK_REPORT, this);
        AdViewManager.open(view.getContext(), this);
    }
}
