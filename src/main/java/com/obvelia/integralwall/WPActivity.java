/*
 * Hosts the WP offers for BossLockIntegralWallOperator. onCreate reads the "Uid" extra and opens
 * the offers, and the activity finishes when the SDK reports that the offers closed or when the
 * offers dialog is dismissed.
 */
package com.obvelia.integralwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obvelia.ads.wp.AppConnect;
import com.obvelia.ads.wp.AppListener;

/**
 * 万普的 activity
 */
public class WPActivity extends Activity {

    private static final String TAG = WPActivity.class.getSimpleName();

    /** 获得积分的dialog **/
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null uid, which is passed on to showOffers as it is.
        String uid = getIntent().getStringExtra("Uid");
        AppConnect.getInstance(this).showOffers(this,uid);
        mDialog = AppConnect.getInstance(this).getOffersDialog();
        AppConnect.getInstance(this).setOffersCloseListener(new AppListener(){
            @Override
            public void onOffersClose(){
                super.onOffersClose();
                WPActivity.this.finish();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the close listener, whose anonymous class holds a reference to this activity, so
        // the SDK no longer reaches this destroyed activity through it.
        AppConnect.getInstance(this).setOffersCloseListener(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
