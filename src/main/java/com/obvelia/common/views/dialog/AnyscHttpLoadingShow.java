package com.obvelia.common.views.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one loading dialog shown while a request runs; a new one replaces the old.
 */
public class AnyscHttpLoadingShow {

    private static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        showLoadingDialog(context, message, true, null);
    }

    public static void showLoadingDialog(Context context, String message, boolean cancelable) {
        showLoadingDialog(context, message, cancelable, null);
    }

    public static void showLoadingDialog(Context context, String message, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        dismissLoadingDialog();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    public static void dismissLoadingDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // the activity is gone
            }
            progressDialog = null;
        }
    }
}
