package com.obdabex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The SDK's ad view. It asks the ad server for the ads of its form and slot; a banner or opening ad shows its
 * image in this view, an interstitial waits for showInterstialAd, native ads hand their data to the listener.
 * Shows and taps go to the ad's trackers; a tap opens the ad's landing page.
 */
public class AdView extends RelativeLayout {
    /** Ad request: slot id, form (AdSize value), app package. Reply {ads:[{seqid, title, desc1, imgurl, ...}]}. */
    static final String AD_URL = "http://ssp.adserver.example/obdabex/get_ad?adslot_id=%s&ad_type=%d&pkg=%s";
    private static Context appContext;
    private final AdSize size;
    private final String adslotId;
    private final boolean render;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;
    private JSONArray ads;
    private Bitmap image;
    private Dialog dialog;
    private volatile boolean destroyed;

    public AdView(Context context, AdSize size, String adslotId) {
        this(context, size, adslotId, size == AdSize.Banner || size == AdSize.Initial || size == AdSize.Interstitial);
    }

    /** render false: the caller shows the ad itself (AdvancedApi), as with native ads. */
    AdView(Context context, AdSize size, String adslotId, boolean render) {
        super(context);
        this.size = size;
        this.adslotId = adslotId;
        this.render = render;
        preLoad(context);
        new Thread(this::load, "obdabex-ad").start();
    }

    public static void preLoad(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    private void load() {
        String reason = "No Ad";
        try {
            String url = String.format(AD_URL, URLEncoder.encode(adslotId, "UTF-8"), size.getValue(), appContext.getPackageName());
            final JSONObject data = new JSONObject(get(url));
            JSONArray list = data.optJSONArray("ads");
            if (list != null && list.length() > 0) {
                final Bitmap bitmap = render ? fetchImage(list.getJSONObject(0).optString("imgurl")) : null;
                if (!render || bitmap != null) {
                    handler.post(() -> ready(data, bitmap));
                    return;
                }
                reason = "No Image";
            }
        } catch (Exception e) {
            reason = String.valueOf(e);
        }
        final String failure = reason;
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onAdFailed(json("reason", failure));
        });
    }

    private void ready(JSONObject data, Bitmap bitmap) {
        if (destroyed) return;
        ads = data.optJSONArray("ads");
        image = bitmap;
        if (listener != null) listener.onAdReady(data);
        if (render && size != AdSize.Interstitial) {
            addView(imageView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            nativeAdExposured(this, size.getValue(), seqid());
        }
    }

    private ImageView imageView() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(image);
        view.setOnClickListener(v -> {
            nativeAdClick(v, size.getValue(), seqid());
            if (dialog != null) dialog.dismiss();
        });
        return view;
    }

    /** Shows a loaded interstitial in a dialog; does nothing before the ad is ready. */
    public void showInterstialAd() {
        if (destroyed || ads == null || image == null) return;
        dialog = new Dialog(getContext());
        dialog.setContentView(imageView());
        dialog.show();
        nativeAdExposured(this, size.getValue(), seqid());
    }

    /** Counts the view's ad as shown and makes a tap on the view a click on it. */
    public void nativeAdsRegister(View view, final int type, final String seqid) {
        view.setOnClickListener(v -> nativeAdClick(v, type, seqid));
        nativeAdExposured(view, type, seqid);
    }

    public void nativeAdClick(View view, int type, String seqid) {
        JSONObject ad = find(seqid);
        if (ad == null) return;
        track(ad.optString("clickurl"));
        String landing = ad.optString("landingurl");
        if (!TextUtils.isEmpty(landing)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landing)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception noBrowser) {
                // nothing to open the page with
            }
        }
        if (listener != null) listener.onAdClick(ad);
    }

    public void nativeAdExposured(View view, int type, String seqid) {
        JSONObject ad = find(seqid);
        if (ad == null) return;
        track(ad.optString("showurl"));
        if (listener != null) listener.onAdShow(ad);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        if (dialog != null) dialog.dismiss();
    }

    private String seqid() {
        JSONObject ad = ads == null ? null : ads.optJSONObject(0);
        return ad == null ? "" : ad.optString("seqid");
    }

    private JSONObject find(String seqid) {
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null && ad.optString("seqid").equals(seqid)) return ad;
        }
        return null;
    }

    private static JSONObject json(String key, String value) {
        JSONObject o = new JSONObject();
        try {
            o.put(key, value);
        } catch (Exception ignored) {
            // a string key and value always fit
        }
        return o;
    }

    private static void track(final String url) {
        if (TextUtils.isEmpty(url)) return;
        new Thread(() -> {
            try {
                get(url);
            } catch (Exception ignored) {
                // a lost report is not retried
            }
        }, "obdabex-track").start();
    }

    private static Bitmap fetchImage(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** A GET's body (the DSP loaders' budget GET goes through it too). */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
