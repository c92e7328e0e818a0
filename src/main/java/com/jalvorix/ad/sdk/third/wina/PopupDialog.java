package com.jalvorix.ad.sdk.third.wina;

import android.app.Dialog;
import android.content.Context;

import com.jalvorix.ad.sdk.api.APICallback;

import org.json.JSONObject;

/**
 * Wina 插屏: 广告到了才弹出对话框 (点外面关闭), 点击广告打开落地页并关闭
 */
public class PopupDialog extends Dialog {
    private final int adType;
    private final String codeId;
    private WinaAdListener listener;

    public PopupDialog(Context context, int adType, String codeId) {
        super(context);
        this.adType = adType;
        this.codeId = codeId;
        setCanceledOnTouchOutside(true);
    }

    public void setAdListener(WinaAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        WinaBannerView.fetch(adType, codeId, new APICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject ad) {
                setContentView(WinaBannerView.adImage(getContext(), ad, new WinaAdListener() {
                    public void onError(int code, String message) { }
                    public void onShown() { }

                    public void onClicked() {
                        dismiss();
                        if (listener != null) listener.onClicked();
                    }
                }));
                PopupDialog.super.show();
                if (listener != null) listener.onShown();
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) listener.onError(code, message);
            }
        });
    }
}
