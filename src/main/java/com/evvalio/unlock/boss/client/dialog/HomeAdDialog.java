/*
 * Shows a fixed-size dialog holding one network image loaded from the given URL, with an optional
 * click handler on that image. The window is set to 600 by 800 units of a 720-wide design, scaled
 * through BossApplication.get720WScale. setListener must be called before the dialog is first
 * shown, because onCreate is the only place the listener is attached.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.model.net.NetImageOperator;

/**
 * Description 首页广告页
 */
public class HomeAdDialog extends Dialog {

    /**
     * The activity is kept only to reach the shared image loader in onCreate.
     */
    private Activity activity;
    private String iconUrl;
    private View.OnClickListener listener;

    public HomeAdDialog(Activity activity, String iconUrl) {
        super(activity, R.style.Theme_showdialog);
        this.activity = activity;
        this.iconUrl = iconUrl;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_ad_layout);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = BossApplication.get720WScale(600); // 宽度
        lp.height = BossApplication.get720WScale(800);// 高度
        dialogWindow.setAttributes(lp);
        NetworkImageView dialog_image = (NetworkImageView) findViewById(R.id.dialog_image);
        dialog_image.setImageUrl(iconUrl, NetImageOperator.getInstance(activity).getImageLoader());
        // With no listener the image gets no click handler, and a listener set after onCreate
        // never reaches the view.
        if (listener != null) {
            dialog_image.setOnClickListener(listener);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
