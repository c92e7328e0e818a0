/*
 * Dialog click handler for a native ad download. On the positive button it puts the response's ad
 * model in a Bundle under the key "AL" and starts the DownUtil service with it. Any other button
 * shows a cancellation toast instead.
 */
package com.jalvelio.adsdk.view.natives;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvelio.adsdk.utils.DownUtil;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final AdNativesResponse response;
    final Context context;

    DownloadDialogListener(AdNativesResponse response, Context context) {
        this.response = response;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(this.context, DownUtil.class);
            Bundle bundle = new Bundle();
            // "AL" is the same key that every launch of DownUtil in this code uses for the model.
            bundle.putParcelable("AL", this.response.adModel);
            intent.putExtras(bundle);
            this.context.startService(intent);
        } else {
            Toast.makeText(this.context, "下载已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
