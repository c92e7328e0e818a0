/*
 * Finishes a download click on a "gdt" splash ad. Only a reply that parses with ret 0 updates the
 * model, copying in dstlink and clickid. Each download-start tracking link is then pinged with the
 * click id filled in, and DownUtil is started with the model under "AL". Any other reply is
 * dropped, so no download starts.
 */
package com.jalvelio.adsdk.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.GdtModel;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.DownUtil;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.JSONUtils;

class SplashGdtClickCallback implements HttpUtils.CallBack {
    final SplashAd ad;
    final ADModel model;

    SplashGdtClickCallback(SplashAd ad, ADModel model) {
        this.ad = ad;
        this.model = model;
    }

    @Override
    public void onRequestComplete(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        GdtModel gdtModel = JSONUtils.getGdtModel(s);
        // Unlike the native GdtClickCallback, a null parse result is checked here before ret is
        // read.
        if (gdtModel != null && gdtModel.ret == 0) {
            this.model.setCu(gdtModel.data.dstlink);
            this.model.setGdtclickid(gdtModel.data.clickid);
            if (this.model.getMo() != null && this.model.getMo().size() > 0) {
                for (MoModel m : model.getMo()) {
                    if (!TextUtils.isEmpty(m.getDl())) {
                        // Each download_start has "[clickid]" replaced with the id just stored,
                        // and is requested without a callback.
                        HttpUtils.doGetAsyn(JSONUtils.getDownLink(m.getDl()).download_start
                                        .replace("[clickid]", model.getGdtclickid()),
                                null, null);
                    }
                }
            }
            Intent download = new Intent(ad.mContext, DownUtil.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AL", this.model);
            download.putExtras(bundle);
            ad.mContext.startService(download);
        }
    }
}
