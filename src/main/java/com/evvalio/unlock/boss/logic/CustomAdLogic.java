/*
 * Reads a JSON list of custom ads from the Umeng online-config key "customAd", finds the picture
 * and URL for one ad id, and adds a network image for it to a container. A click opens the URL in
 * GameWebViewActivity. Receipt and clicks are reported to the caller's listener under
 * TYPE_CUSTOM_BANNER. getcustomAd stores the parsed list in adlist, which showCustomAd then
 * iterates.
 */
package com.evvalio.unlock.boss.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.ui.activities.GameWebViewActivity;
import com.evvalio.unlock.boss.obj.CustomAd;
import com.google.gson.reflect.TypeToken;
import com.obvelia.ad.AdListener;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomAdLogic {

    private static CustomAdLogic instance;
    private String pic, url;

    /**
     * Overwritten by each successful getcustomAd call. showCustomAd reads it right after calling
     * that method.
     */
    private List<CustomAd> adlist = new ArrayList<CustomAd>();
    // 对外统计使用的广告类型
    public static final String TYPE_CUSTOM_BANNER = "TYPE_CUSTOM_BANNER";

    public static CustomAdLogic getInstance() {
        if (instance == null) {
            instance = new CustomAdLogic();
        }
        return instance;
    }


    public List<CustomAd> getcustomAd(Context context) {
        String json = OnlineConfigAgent.getInstance().getConfigParams(context, "customAd");
        // Empty or malformed JSON returns null and leaves adlist as it was.
        if (TextUtils.isEmpty(json) || !GsonUtils.isGoodJson(json)) {
            return null;
        }
        try {
            adlist = GsonUtils.loadAs(json, new TypeToken<List<CustomAd>>() {
            }.getType());
            return adlist;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public void showCustomAd(final Activity context, final String nativeAdId, ViewGroup viewGroup, final AdListener listener) {

        // The second call re-reads the config and refreshes adlist, which the loop below walks.
        if (this.getcustomAd(context) != null && this.getcustomAd(context).size() > 0) {
            // Cleared so values from an earlier call are never reused.
            pic = null;
            url = null;
            // There is no break, so when several entries share the id, the last one wins.
            for (int i = 0; i < adlist.size(); i++) {
                if (adlist.get(i).getAdId() != null && adlist.get(i).getAdId().equals(nativeAdId)) {
                    pic = adlist.get(i).getPicture();
                    url = adlist.get(i).getUrl();
                }
            }
            // Both values are required. Otherwise nothing is added and the listener is never
            // notified.
            if (!TextUtils.isEmpty(pic) && !TextUtils.isEmpty(url)) {
                NetworkImageView img = new NetworkImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Left and right margins of 13 units on the 720-wide scale.
                params.setMargins(BossApplication.getPhoneUtils().get720WScale(13),0, BossApplication.getPhoneUtils().get720WScale(13),0);
                img.setLayoutParams(params);
                img.setImageUrl(pic, NetImageOperator.getInstance(context).getImageLoader());
                viewGroup.addView(img);
                listener.onAdReceive(nativeAdId, TYPE_CUSTOM_BANNER);
                // Copied into a final local so the click uses this call's URL, even if a later
                // call overwrites the url field.
                final String adUrl = url;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GameWebViewActivity receives the ad URL under the extra key "TPurl".
                        Intent intent = new Intent(context, GameWebViewActivity.class);
                        intent.putExtra("TPurl", adUrl);
                        context.startActivity(intent);
                        listener.onAdClick(nativeAdId, TYPE_CUSTOM_BANNER);
                    }
                });
            } else {
                return;
            }
        } else {
            return;
        }
    }
}
