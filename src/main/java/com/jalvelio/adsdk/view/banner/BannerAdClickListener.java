/*
 * Handles a tap on a banner page. The ad model is read from the tapped view's tag. The first tap
 * on each model sends a click report and any third-party click URLs. The listener is then told,
 * and the ad's package is opened, downloaded through the DownUtil service, or its click URL is
 * shown in AdActivity or through a VIEW intent. State comes from the banner's manager: the request
 * model, the response batch value and the listener.
 */
package com.jalvelio.adsdk.view.banner;

import android.view.View;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvelio.adsdk.constant.Constant;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.DeviceUtils;
import com.jalvelio.adsdk.utils.DownUtil;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.RequestParamUtils;
import com.jalvelio.adsdk.utils.Utils;
import com.jalvelio.adsdk.view.AdActivity;
import com.mx.zenbeno.R;

/**
 * banner click listener
 */
class BannerAdClickListener implements View.OnClickListener {

    /**
     * Banner whose manager supplies the request model, the response and the listener used below.
     */
    final AdBanner banner;

    BannerAdClickListener(AdBanner banner) {
        this.banner = banner;
    }

    /** an ad's page: report the first click, then open its app, download it (a = 5) or open its page */
    @Override
    public void onClick(View v) {
        AdBannerManager manager = banner.manager;
        // Each page carries its ad model under this key; views without a tag are ignored.
        ADModel adModel = (ADModel) v.getTag(R.string.abc_action_bar_home_description);
        if (adModel == null) {
            return;
        }
        // The flag is set before any report is sent, so later taps on the same model send none of
        // them again.
        if (!adModel.isClick()) {
            adModel.setClick(true);
            HttpUtils.doGetAsyn("http://c.r.adserver.example/", RequestParamUtils.getParams(manager.getRequestModel(), adModel,
                    Constant.REQUEST_TYPE.CLICK_REPORT_AD, manager.responseModel.getT()), null);
            if (adModel.getMo() != null) {
                for (MoModel moModel : adModel.getMo()) {
                    if (!TextUtils.isEmpty(moModel.getC())) {
                        HttpUtils.doGetAsyn(moModel.getC(), null, null);
                    }
                }
            }
        }
        if (manager.onAdListener != null) {
            manager.onAdListener.onClick(adModel.getA());
        }
        Context context = v.getContext();
        // An a of 5 marks an app ad. An installed package is launched; otherwise the model is
        // handed to DownUtil as a Parcelable extra under "AL".
        if (adModel.getA() == 5 && DeviceUtils.isInstalled(context, adModel.getPn())) {
            Utils.openApp(context, adModel.getPn());
        } else if (adModel.getA() == 5) {
            context.startService(new Intent(context, DownUtil.class).putExtra("AL", (Parcelable) adModel));
        } else if (!TextUtils.isEmpty(adModel.getCu())) {
            // A wb of 1 opens the URL inside AdActivity; any other value hands it to the system as
            // a VIEW intent.
            Intent intent = adModel.getWb() == 1 ? new Intent(context, AdActivity.class).putExtra("URL", adModel.getCu())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getCu()));
            // startActivity throws when no activity matches the intent, so that failure is only
            // logged.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
