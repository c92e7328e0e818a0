package com.jalvorix.ad.sdk.third.wina;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvorix.ad.sdk.api.APICallback;

import org.json.JSONObject;

/**
 * Wina 开屏: 广告图铺满, 显示 timeout 毫秒后结束 (onDismissed); 点击打开落地页
 */
public class WinaSplashView extends FrameLayout {
    private final int adType;
    private final String codeId;
    private final long timeout;
    private WinaSplashListener listener;

    public WinaSplashView(Context context, int adType, String codeId, long timeout) {
        super(context);
        this.adType = adType;
        this.codeId = codeId;
        this.timeout = timeout;
    }

    public void setAdListener(WinaSplashListener listener) {
        this.listener = listener;
    }

    public void load() {
        WinaBannerView.fetch(adType, codeId, new APICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject ad) {
                removeAllViews();
                addView(WinaBannerView.adImage(getContext(), ad, listener),
                        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) listener.onShown();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onDismissed();
                    }
                }, timeout);
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) listener.onError(code, message);
            }
        });
    }
}
