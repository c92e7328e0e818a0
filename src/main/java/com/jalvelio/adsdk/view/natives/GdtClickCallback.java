/*
 * Handles the reply to a click request for a native ad. When the body is non-empty and ret is 0,
 * it copies dstlink and clickid into the ad model. It then pings each download-start link with the
 * click id filled in and starts DownUtil with the updated model. An empty body or a non-zero ret
 * does nothing.
 */
package com.jalvelio.adsdk.view.natives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvelio.adsdk.model.GdtModel;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.DownUtil;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.JSONUtils;

class GdtClickCallback implements HttpUtils.CallBack {
    final AdNativesResponse response;
    final Context context;

    GdtClickCallback(AdNativesResponse response, Context context) {
        this.response = response;
        this.context = context;
    }

    @Override
    public void onRequestComplete(String s) {
        if (!TextUtils.isEmpty(s)) {
            GdtModel gdtModel = JSONUtils.getGdtModel(s);
            if (gdtModel.ret != 0) {
                return;
            }

            this.response.adModel.setCu(gdtModel.data.dstlink);
            this.response.adModel.setGdtclickid(gdtModel
                    .data.clickid);
            // Each MoModel with a non-empty getDl() is parsed by JSONUtils.getDownLink, and
            // "[clickid]" in its download_start is replaced. For example, "s?c=[clickid]" with
            // clickid "abc" becomes "s?c=abc". These GETs pass no callback.
            if (this.response.adModel.getMo() != null
                    && this.response.adModel.getMo().size() > 0) {
                for (MoModel m : this.response.adModel.getMo()) {
                    if (!TextUtils.isEmpty(m.getDl())) {
                        HttpUtils.doGetAsyn(JSONUtils.getDownLink(
                                m.getDl()).download_start
                                .replace("[clickid]", this.response.adModel.getGdtclickid()), null, null);
                    }
                }
            }

            // This runs after setCu and setGdtclickid, so the parcel carries the new link and
            // click id rather than the values the ad arrived with.
            Intent intent = new Intent(this.context, DownUtil.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AL", this.response.adModel);
            intent.putExtras(bundle);
            this.context.startService(intent);
        }

    }
}
