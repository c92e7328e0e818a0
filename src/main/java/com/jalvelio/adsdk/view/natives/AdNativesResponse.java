/*
 * Wraps one native ad model for the host app. recordImpression starts touch tracking and icon
 * loading, then reports the show. handleClick turns the ad's action code into an intent or an app
 * download. App ads follow the confirm policy the caller sets: always show a dialog, never show
 * one, or show one only off Wi-Fi. The dialog's download choice returns through doDownload with
 * the context saved when the dialog was shown. GDT click URLs get the touch coordinates collected
 * by AdTouchListener.
 */
package com.jalvelio.adsdk.view.natives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.Location;
import com.jalvelio.adsdk.utils.AsyncImageLoader;
import com.jalvelio.adsdk.utils.DownUtil;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.NetUtils;
import com.jalvelio.adsdk.utils.StorageUtils;
import com.jalvelio.adsdk.utils.Utils;
import com.jalvelio.adsdk.view.AdActivity;

import java.util.Objects;

/**
 * Ad Natives response
 */
public class AdNativesResponse implements DKNativeResponse {

    /**
     * app download policy
     */
    private int confirmPolicy;
    /**
     * ad model
     */
    ADModel adModel;

    /**
     * down app
     */
    private boolean downloadApp = false;
    /**
     * app icon
     */
    Drawable icon;
    /**
     * user click ad location
     */
    Location location = new Location();
    /**
     * native ad manager
     */
    private NativeAdManager adManager;
    /**
     * context of the download confirm dialog
     */
    Context context;


    /**
     * construction function
     *
     * @param adModel   adModel
     * @param nativeAdManager adn manager
     */
    public AdNativesResponse(ADModel adModel, NativeAdManager nativeAdManager) {
        // Only action code 5 marks the ad as an app download; setDownloadApp can change this
        // later.
        this.adModel = adModel;
        this.adManager = nativeAdManager;
        if(adModel.getA()==5)
            downloadApp = true;
    }

    @Override
    public void recordImpression(View v) {
        // Touches on the ad view feed the location whose coordinates later fill the GDT click URL
        // macros.
        v.setOnTouchListener(new AdTouchListener(this));
        /**
         * load icon
         */
        if (!TextUtils.isEmpty(getIconUrl()) && !TextUtils.equals(getIconUrl(), getImageUrl())) {
            loadIcon(v.getContext(), getIconUrl());
        }
        // The manager sends the impression report for this model.
        adManager.recordImpression(adModel);
    }

    @Override
    public void handleClick(View v) {
        Context mContext = v.getContext();

        Intent mIntent = null;
        /**
         *     1: web link
         *     2: phone call
         *     3: sms message
         *     4: email
         *     5: app
         *     6: view uri
         */
        switch (adModel.getA()) {
            // Web link: the click is reported before the intent is built, after any macros are
            // filled in.
            case 1:
                /**
                 * fill the click coordinates into the GDT click url
                 */
                if ("gdt".equals(adModel.getUnion())) {
                    // Each macro gets its coordinate from location, with -999 put in for any
                    // coordinate that is zero, such as a touch that was never recorded.
                    adModel.setCu(adModel.getCu().replace("[down_x]",
                            String.valueOf(location.down_x == 0F ? -999 : location.down_x))
                            .replace("[down_y]",
                                    String.valueOf(location.down_y == 0 ? -999 : location.down_y))
                            .replace("[up_x]",
                                    String.valueOf(location.up_x == 0 ? -999 : location.up_x))
                            .replace("[up_y]",
                                    String.valueOf(location.up_y == 0 ? -999 : location.up_y)));
                }
                // Report click
                adManager.handleClick(adModel);

                // jump to browser
                if (adModel.getWb() == 1) {
                    mIntent = new Intent(mContext, AdActivity.class);
                    mIntent.putExtra("URL", adModel.getCu());
                } else {
                    if (adModel.getCu().startsWith("http://") || adModel.getCu().startsWith("https://")) {
                        mIntent = new Intent("android.intent.action.VIEW", Uri.parse(adModel.getCu()));
                    } else {
                        mIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://" + adModel.getCu()));
                    }
                }
                break;
            case 2:
                // CALL places the call directly rather than opening the dialer. A failure to
                // start, such as a missing call permission, is caught below.
                mIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + adModel.getPh()));

                break;

            case 3:
                mIntent = new Intent("android.intent.action.SENDTO",
                        Uri.parse("smsto:" + adModel.getPh()));
                // The message text is prefilled through the sms_body extra.
                mIntent.putExtra("sms_body", adModel.getMe());
                break;

            case 4:
                mIntent = new Intent(Intent.ACTION_SENDTO);
                // em is parsed as the data URI just as it is; nothing is prefixed here.
                mIntent.setData(Uri.parse(adModel.getEm()));
                mIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mIntent.putExtra(Intent.EXTRA_TEXT, adModel.getMe());
                break;

            // App ads leave mIntent null. The policy picks between the confirm dialog and an
            // immediate download, and the click report happens inside startAppDownload.
            case 5:
                /**
                 *  app
                 */
                if (getDownAPPConfirmPolicy() == NativeAdManager.DOWNLOAD_APP_CONFIRM_ALWAYS) {
                    // ask the user before downloading
                    showDownloadConfirm(v);
                } else if (getDownAPPConfirmPolicy() == NativeAdManager.DOWNLOAD_APP_CONFIRM_NEVER) {
                    // download app
                    startAppDownload(mContext);
                } else if (getDownAPPConfirmPolicy() == NativeAdManager.DOWNLOAD_APP_CONFIRM_ONLY_MOBILE) {
                    // ask the user only when not on Wi-Fi
                    if (!NetUtils.isWifi(mContext)) {
                        showDownloadConfirm(v);
                        // Returning keeps the download from starting before the user answers the
                        // dialog.
                        return;
                    }

                    startAppDownload(mContext);
                }
                break;
            case 6:
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getCu()));
                break;
        }

        // Only actions 1, 2, 3, 4 and 6 build an intent; a failure to start it is only logged.
        if (mIntent != null) {
            try {
                mContext.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getTitle() {
        // Falls back to sk when the ad name is empty.
        return TextUtils.isEmpty(adModel.getAn()) ? adModel.getSk() : adModel.getAn();
    }

    @Override
    public String getDesc() {
        return adModel.getDc();
    }

    @Override
    public String getIconUrl() {
        return adModel.getIcon();
    }

    @Override
    public String getImageUrl() {
        return adModel.getPi();
    }

    @Override
    public String getAdLogoUrl() {
        return adModel.getAlogo();
    }

    @Override
    public String getAdIcon() {
        return adModel.getAtext();
    }

    @Override
    public String getAppPackage() {
        return adModel.getPn();
    }

    @Override
    public boolean isDownloadApp() {
        return downloadApp;
    }

    @Override
    public void setDownAPPConfirmPolicy(int confirmPolicy) {
        this.confirmPolicy = confirmPolicy;
    }

    @Override
    public int getDownAPPConfirmPolicy() {
        return confirmPolicy;
    }

    public void setDownloadApp(boolean downloadApp) {
        this.downloadApp = downloadApp;
    }

    /**
     * record whether the device is on Wi-Fi
     */
    private void updateWifiOnlyFlag(Context context) {
        // Writes whether the device is on Wi-Fi at this moment into the model, which is then
        // reported and passed to DownUtil.
        if (!NetUtils.isWifi(context)) {
            adModel.setActionOnlyWifi(false);
        } else {
            adModel.setActionOnlyWifi(true);
        }
    }

    /**
     * show download message
     *
     * @param view view
     */
    private void showDownloadConfirm(View view) {

        Context mContext = view.getContext();
        // Saved for doDownload, which has no view of its own to take a context from.
        context = mContext;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(TextUtils.isEmpty(getTitle()) ? "应用详情" : getTitle());
        TextView textView = new TextView(mContext);

        // The icon appears only if loadIcon has already produced it, from the cache or a finished
        // download.
        if (icon != null)
            builder.setIcon(icon);

        textView.setText(getDesc());
        textView.setTextColor(Color.BLACK);
        ScrollView sv = new ScrollView(mContext);
        sv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        sv.setPadding(40, 0, 40, 0);
        sv.addView(textView);
        builder.setView(sv);
        builder.setPositiveButton("下载", new DownloadDialogListener(this, mContext));
        builder.setNegativeButton("取消", new AppConfirmDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * load icon
     *
     * @param context context
     * @param url     url
     */
    private void loadIcon(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // A new loader is created on each call. A cache hit sets icon at once; otherwise
            // ImageLoadCallback receives the downloaded image.
            AsyncImageLoader imageLoader = new AsyncImageLoader(context);
            icon = imageLoader.getDrawableFromCache(url);
            if(icon == null) {
                AsyncImageLoader.Item item = imageLoader.new Item();
                // Same file naming as the other loaders: the last path segment with its slash,
                // under the cache dir StorageUtils picks.
                String fileName = url.substring(url.lastIndexOf("/"), url.length());
                item.localPath = StorageUtils.getCacheDirectory(context).getPath() + fileName;
                item.webPath = url;

                item.webPath2 = url;

                item.viewCallback = new ImageLoadCallback(this, imageLoader, url);
                try {
                    imageLoader.loadDrawable(item, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the context saved by showDownloadConfirm, which is null until a dialog has been shown.
     */
    void doDownload() {
        startAppDownload(context);
    }

    /**
     * start download app
     *
     * @param mContext mContext
     */
    private void startAppDownload(Context mContext) {
        // The Wi-Fi flag is set on the model before it is reported and parceled to DownUtil.
        updateWifiOnlyFlag(mContext);
        // Report click
        adManager.handleClick(adModel);
        // When downloadApp is false the package is launched instead, though the click has still
        // been reported.
        if (isDownloadApp()) {
            /**
             * GDT ads without a click id: fill in the click coordinates and request the click url
             */
            if ("gdt".equals(adModel.getUnion()) &&
                    TextUtils.isEmpty(adModel.getGdtclickid())) {

                adModel.setCu(adModel.getCu().replace("[down_x]",
                        String.valueOf(location.down_x == 0F ? -999 : location.down_x))
                        .replace("[down_y]",
                                String.valueOf(location.down_y == 0 ? -999 : location.down_y))
                        .replace("[up_x]",
                                String.valueOf(location.up_x == 0 ? -999 : location.up_x))
                        .replace("[up_y]",
                                String.valueOf(location.up_y == 0 ? -999 : location.up_y)));
                HttpUtils.doGetAsyn(adModel.getCu(), null, new GdtClickCallback(this, mContext));
            }
            // download app
            Intent intent = new Intent(mContext, DownUtil.class);
            Bundle mBundle = new Bundle();
            // The model goes to DownUtil as a Parcelable under "AL", the same key the banner click
            // uses.
            mBundle.putParcelable("AL", adModel);
            intent.putExtras(mBundle);
            mContext.startService(intent);
        } else {
            // open app
            Utils.openApp(mContext, adModel.getPn());
        }
    }
}
