/*
 * Stand-in for the WAPS offer-wall SDK (com.obvelia.ads.wp, not served by any registry). showOffers shows a plain
 * dialog in place of the wall (its title names the user id); dismissing it calls the close listener. No network;
 * points are never credited here (the wall's servers did that).
 */
package com.obvelia.ads.wp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class AppConnect {
    private static AppConnect instance;
    private String appKey;
    private String channel;
    private boolean crashReport = true;
    private Dialog offersDialog;
    private AppListener closeListener;

    public static AppConnect getInstance(String appKey, String channel, Context context) {
        AppConnect connect = getInstance(context);
        connect.appKey = appKey;
        connect.channel = channel;
        return connect;
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void setCrashReport(boolean report) {
        crashReport = report;
    }

    public void showOffers(Context context, String userId) {
        offersDialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText("offers wall (" + channel + "): " + userId);
        offersDialog.setContentView(text);
        offersDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (closeListener != null) {
                    closeListener.onOffersClose();
                }
            }
        });
        if (context instanceof Activity) {
            offersDialog.show();
        }
    }

    public Dialog getOffersDialog() {
        return offersDialog;
    }

    public void setOffersCloseListener(AppListener listener) {
        closeListener = listener;
    }
}
