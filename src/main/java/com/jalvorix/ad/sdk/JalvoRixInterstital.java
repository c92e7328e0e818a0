/*
 * Shows a popup interstitial for engine types 1 or 3. loadAd does nothing. showAd builds a
 * PopupDialog for the given type and code id, sends its error, shown and click callbacks to
 * listeners under that type, and shows the dialog at once.
 */
package com.jalvorix.ad.sdk;

import android.content.Context;

import com.jalvorix.ad.sdk.third.wina.PopupDialog;
import com.jalvorix.ad.sdk.third.wina.WinaAdListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JalvoRixInterstital extends JalvoRixAd {

    public JalvoRixInterstital(Context context, AdConfiguration conf) {
        super(context, conf);
    }

    @Override
    protected Set<Integer> getAdTypes() {
        return new HashSet<>(Arrays.asList(1, 3));
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void showAd(final int adType) {
        // A new dialog is created on each call, so calling showAd twice opens two dialogs.
        PopupDialog dialog = new PopupDialog(getContext(), adType, this.getConfiguration().getCodeId());
        dialog.setAdListener(new WinaAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyError(adType, code, message);
            }

            @Override
            public void onShown() {
                notifyAdShown(adType);
            }

            @Override
            public void onClicked() {
                notifyAdClick(adType);
            }
        });
        dialog.show();
    }
}
