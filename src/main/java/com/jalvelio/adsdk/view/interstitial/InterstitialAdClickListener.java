/*
 * Handles a tap on the interstitial ad image. It reads the ad model from the view's tag, sends
 * third-party click URLs on the first tap of each model, tells the listener, opens the click URL
 * and then dismisses the manager's dialog.
 */
package com.jalvelio.adsdk.view.interstitial;

import android.view.View;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.view.AdActivity;
import com.mx.zenbeno.R;

/**
 * interstitial click listener
 */
class InterstitialAdClickListener implements View.OnClickListener {
    final InterstitialAdManager manager;

    InterstitialAdClickListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        ADModel adModel = (ADModel) v.getTag(R.string.abc_action_bar_home_description);
        if (adModel == null) {
            return;
        }
        // Only the mo click URLs are requested here. The flag is set first, so repeated taps on
        // the same model send none of them.
        if (!adModel.isClick()) {
            adModel.setClick(true);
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
        if (!TextUtils.isEmpty(adModel.getCu())) {
            // A wb of 1 shows the URL in AdActivity; any other value sends a VIEW intent to the
            // system.
            Intent intent = adModel.getWb() == 1 ? new Intent(v.getContext(), AdActivity.class).putExtra("URL", adModel.getCu())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getCu()));
            try {
                v.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dialog is closed even when there was no URL or starting the activity failed.
        if (manager.dialog != null) {
            manager.dialog.dismiss();
        }
    }
}
