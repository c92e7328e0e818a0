/*
 * Lazily created singleton that asks the Luomi DRAgent for a banner and forwards each SDK callback
 * to the AdListener, tagged LUOMI_BANNER. The banner view that the SDK delivers is appended to the
 * given group.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdSuccessBack;

public class TP_LUOMIUtil {
	private static TP_LUOMIUtil instance;
	public static String LUOMI_BANNER = "LUOMIBANNER";
	private TP_LUOMIUtil() {
	}

	/**
	 * Creates the shared instance on first call and returns it afterwards.
	 */
	public static TP_LUOMIUtil getInstance() {
		if (instance == null) {
			instance = new TP_LUOMIUtil();
		}
		return instance;
	}

	public void showADBanner(Activity activity, final ViewGroup vg,
			final String adId, final AdListener listener) {
		DRAgent.getInstance().getAdvertisementViewa(activity, ADType.BANNER, false,
				new IAdSuccessBack() {

					@Override
					public void onError(String error) {
						listener.onAdFailed(adId, LUOMI_BANNER, error);
					}

					@Override
					public void onClick(String click) {
						listener.onAdClick(adId, LUOMI_BANNER);
					}

					@Override
					public void OnSuccess(String success) {
						listener.onAdReceive(adId, LUOMI_BANNER);
					}

					@Override
					public void OnLoadAd(View v) {
						// Appends the banner without removing the group's existing children.
						vg.addView(v);
					}
				});
	}
}
