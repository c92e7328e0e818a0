package com.jalvorix.ad.sdk.third.wina;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvorix.ad.sdk.JalvoRixActivity;
import com.jalvorix.ad.sdk.api.APICallback;
import com.jalvorix.ad.sdk.api.AdRequester;

import org.json.JSONObject;

/**
 * Wina 横幅: 向广告服务要一条广告 (wina.json: title, image, url), 显示广告图, 点击打开落地页
 */
public class WinaBannerView extends FrameLayout {
    private final int adType;
    private final String codeId;
    private WinaAdListener listener;

    public WinaBannerView(Context context, int adType, String codeId) {
        super(context);
        this.adType = adType;
        this.codeId = codeId;
    }

    public void setAdListener(WinaAdListener listener) {
        this.listener = listener;
    }

    /** 要一条 Wina 广告 */
    static void fetch(int adType, String codeId, APICallback<JSONObject> callback) {
        AdRequester.get("wina.json?type=" + adType + "&codeid=" + Uri.encode(codeId), callback);
    }

    /** 广告图, 点击时打开落地页并告诉监听 */
    static ImageView adImage(final Context context, final JSONObject ad, final WinaAdListener listener) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(ad.optString("title"));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = JalvoRixActivity.newIntent(context, ad.optString("url"), ad.optString("title"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (listener != null) listener.onClicked();
            }
        });
        Glide.with(context).load(ad.optString("image")).into(image);
        return image;
    }

    public void load() {
        fetch(adType, codeId, new APICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject ad) {
                removeAllViews();
                addView(adImage(getContext(), ad, listener), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (listener != null) listener.onShown();
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) listener.onError(code, message);
            }
        });
    }
}
