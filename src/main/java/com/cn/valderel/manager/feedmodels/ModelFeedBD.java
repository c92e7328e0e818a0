/*
 * Wraps a com.baidu NativeResponse as a feed model. setObj must be called first to store it, and
 * every getter reads from it.
 */
package com.cn.valderel.manager.feedmodels;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.AD_REQUEST;

public class ModelFeedBD extends FeedModelSuper {
    NativeResponse nativeResponse = null;

    @Override
    public void setObj(Object o, String id, AD_REQUEST request, AdsListener listener) {
        super.setObj(o, id, request, listener);
        // Throws ClassCastException if o is not a NativeResponse.
        nativeResponse = (NativeResponse) o;
    }

    @Override
    public void register(View view) {
        // The base class reports the show and notifies the listener before the SDK records the
        // impression.
        super.register(view);
        nativeResponse.recordImpression(view);
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        nativeResponse.handleClick(view);
    }

    @Override
    public int getAPPStatus() {
        // Download ads map to 0 and all others to 3.
        return nativeResponse.isDownloadApp() ? 0 : 3;
    }

    @Override
    public String getDesc() {
        return nativeResponse.getDesc();
    }

    @Override
    public String getUrlIcon() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getUrlImage() {
        return nativeResponse.getImageUrl();
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }
}
