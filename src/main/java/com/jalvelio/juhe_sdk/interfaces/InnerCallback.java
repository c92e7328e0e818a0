package com.jalvelio.juhe_sdk.interfaces;

import com.jalvelio.juhe_sdk.manager.AdViewManager;
import com.jalvelio.juhe_sdk.model.AdModel;

/**
 * 横幅容器交给管理器的事件
 */
public interface InnerCallback {
    void onAdClosed(AdViewManager manager, AdModel ad, String key);
}
