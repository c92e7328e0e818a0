/*
 * Handles the download-confirmation dialog for a native ad: the positive button starts the
 * response's download, and any other button only shows a short cancellation toast.
 */
package com.jalvelio.adsdk.view.natives;

import android.content.DialogInterface;
import android.widget.Toast;

class AppConfirmDialogListener implements DialogInterface.OnClickListener {
    final AdNativesResponse response;

    AppConfirmDialogListener(AdNativesResponse response) {
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            response.doDownload();
        } else {
            Toast.makeText(response.context, "下载已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
