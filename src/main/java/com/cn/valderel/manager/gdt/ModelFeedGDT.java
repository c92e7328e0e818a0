/*
 * Binds one native ad item from the com.qq.e SDK to the shared feed model, reading title,
 * description, image, icon and app status straight from it. setObj must run first to store the
 * item. In register and handleClick, the base class reports and notifies the listener before the
 * view goes to the item's exposure and click calls.
 */
package com.cn.valderel.manager.gdt;

import android.view.View;

import com.cn.valderel.manager.feedmodels.FeedModelSuper;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.qq.e.ads.nativ.NativeADDataRef;

public class ModelFeedGDT extends FeedModelSuper {
    NativeADDataRef nativeDataRef = null;

    @Override
    public void setObj(Object o, String id, AD_REQUEST request, AdsListener listener) {
        super.setObj(o, id, request, listener);
        nativeDataRef = (NativeADDataRef) o;
    }

    @Override
    public String getDesc() {
        return nativeDataRef.getDesc();
    }

    @Override
    public String getUrlIcon() {
        return nativeDataRef.getIconUrl();
    }

    @Override
    public String getUrlImage() {
        return nativeDataRef.getImgUrl();
    }

    @Override
    public String getTitle() {
        return nativeDataRef.getTitle();
    }

    @Override
    public int getAPPStatus() {
        return nativeDataRef.getAPPStatus();
    }

    @Override
    public void register(View view) {
        super.register(view);
        nativeDataRef.onExposured(view);
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        nativeDataRef.onClicked(view);
    }
}
