/*
 * Shows ads from the hubcloud adhubsdk in a caller-supplied container and passes the SDK's
 * callbacks on to an AdListener, tagging each event with the ad id and one of the TYPE_ADHUB
 * constants. The banner and splash paths inflate or build a host view, make it the container's
 * only child and hand it to the SDK. The native path requests content first and builds its card
 * only inside the load callback, through updatenativeAd, which appends the card to the container
 * and registers click tracking. The video entry point loads no ad itself; it shows a tappable item
 * that opens LoadingVideoActivity with the ad id. The mutable state is the lazily created shared
 * instance and the jiao field, which each banner call overwrites.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ADVideoItem;
import com.evvalio.unlock.boss.client.ui.activities.LoadingVideoActivity;
import com.evvalio.unlock.boss.client.ui.views.ADbannerVideoItemView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.hubcloud.adhubsdk.AdRequest;
import com.hubcloud.adhubsdk.AdView;
import com.hubcloud.adhubsdk.NativeAd;
import com.hubcloud.adhubsdk.NativeAdListener;
import com.hubcloud.adhubsdk.NativeAdResponse;
import com.hubcloud.adhubsdk.SplashAd;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdEventListener;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdUtil;
import com.obvelia.common.utils.PhoneUtils;

public class TP_ADHUBUtil {

    /**
     * Type tags passed back through AdListener, so one listener can tell which ADHUB format raised
     * an event.
     */
    public static final String TYPE_ADHUB_BANNER = "TYPE_ADHUB_BANNER";
    public static final String TYPE_ADHUB_NATIVE = "TYPE_ADHUB_NATIVE";
    public static final String TYPE_ADHUB_SPLASH = "TYPE_ADHUB_SPLASH";
    private static TP_ADHUBUtil instance = null;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static TP_ADHUBUtil getInstance(){
        if(instance == null){
            instance = new TP_ADHUBUtil();
        }
        return instance;
    }

    /**
     * Corner image of the most recently built banner; each showADHUB_bannerAd call overwrites it.
     */
    private ImageView jiao;
    /**
     * Inflates adhub_banner_layout, sizes the AdView and its corner image, makes the result
     * viewGroup's only child and starts loading with nativeAdId as the ad unit id. If viewGroup is
     * null, the view is never attached, but the load is still posted. Load, failure and click are
     * passed to the listener; shown, opened, closed and left-application only call the SDK's
     * defaults.
     */
    public void showADHUB_bannerAd(final Activity context, String flag, final ViewGroup viewGroup, final String nativeAdId, final AdListener listener){
        View view = context.getLayoutInflater().inflate(R.layout.adhub_banner_layout, null);

        final AdView adView = (AdView)view.findViewById(R.id.adhub_banner_img);

        RelativeLayout.LayoutParams viewparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        viewparams.setMargins(BossApplication.getPhoneUtils().get720WScale(13),0,BossApplication.getPhoneUtils().get720WScale(13),0);
        adView.setLayoutParams(viewparams);

        jiao = (ImageView)view.findViewById(R.id.adhub_banner_jiao);
        RelativeLayout.LayoutParams  adjiaooparams = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(50),BossApplication.getPhoneUtils().get720WScale(50));
        adjiaooparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A non-empty flag moves the corner image further in from the right edge: its right margin
        // is get720WScale(40) rather than get720WScale(13). A null or "" flag takes the 13 case,
        // and "x" takes the 40 case.
        if(TextUtils.isEmpty(flag)){
            adjiaooparams.rightMargin = BossApplication.getPhoneUtils().get720WScale(13);
        }else{
            adjiaooparams.rightMargin = BossApplication.getPhoneUtils().get720WScale(40);
        }
        jiao.setLayoutParams(adjiaooparams);
        // It stays hidden until onAdLoaded makes it visible, so it appears only over a loaded
        // banner.
        jiao.setVisibility(View.GONE);
        // Captured into a local so that each callback shows its own banner's image, even after a
        // later call has replaced the jiao field.
        final ImageView bannerJiao = jiao;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewGroup != null) {
            // Clearing the container first keeps this banner as its only child, so repeated calls
            // replace the banner rather than stack banners.
            viewGroup.removeAllViews();
            viewGroup.addView(view,params);
        }

        adView.setAdUnitId(nativeAdId);

        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load the ad from the view's message queue.
        adView.post(new Runnable() {
            public void run() {
                adView.loadAd(adRequest);
            }
        });

        // Registered after post(); when this method runs on the UI thread, the posted load runs
        // only after the method returns, so the listener is already in place for the first
        // callback.
        adView.setAdListener(new com.hubcloud.adhubsdk.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerJiao.setVisibility(View.VISIBLE);
                if(listener != null){
                    listener.onAdReceive(nativeAdId,TYPE_ADHUB_BANNER);
                }
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);
                if(listener != null){
                    // The numeric error code is turned into the message string, so error code 3 is
                    // reported as "3".
                    listener.onAdFailed(nativeAdId,TYPE_ADHUB_BANNER,""+errorCode);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(listener != null){
                    listener.onAdClick(nativeAdId,TYPE_ADHUB_BANNER);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Requests one native ad and adds nothing to viewGroup until the SDK reports success. On
     * success the listener is told first, and the card is then built. On failure only the error
     * code is reported, as a string.
     */
    public void showADHUB_nativeAd(final Activity context, final ViewGroup viewGroup, String nativeAdId, final AdListener listener){

        final NativeAd nativeAd = new NativeAd(context, nativeAdId, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                if(listener != null){
                    listener.onAdReceive(nativeAdId,TYPE_ADHUB_NATIVE);
                }
                //send update to ui
                updatenativeAd(nativeAdResponse,context,viewGroup,nativeAdId,listener);
            }

            @Override
            public void onAdFailed(int i) {
                if(listener != null){
                    listener.onAdFailed(nativeAdId,TYPE_ADHUB_NATIVE,""+i);
                }
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Inflates layout_simple_mm_adview, resizes its parts, appends it to viewGroup and fills in
     * the title, main image and icon from the response, then registers click tracking. viewGroup
     * is used without a null check and is never cleared, so callers must pass a container, and
     * each successful load adds another card.
     */
    private void updatenativeAd(NativeAdResponse nativeResponse,Activity context, ViewGroup viewGroup
            ,final String nativeAdId,final AdListener listener){

        AQuery aq = new AQuery(viewGroup);

        View view = View.inflate(context,R.layout.layout_simple_mm_adview,null);
        RelativeLayout rv_advert = (RelativeLayout)view.findViewById(R.id.rv_advert);
        ImageView mm_ad_icon = (ImageView)view.findViewById(R.id.mm_ad_icon);
        ImageView mm_ad_image = (ImageView)view.findViewById(R.id.mm_ad_image);
        ImageView mm_ad_jiao = (ImageView)view.findViewById(R.id.mm_ad_jiao);
        TextView mm_ad_title = (TextView)view.findViewById(R.id.mm_ad_title);
        PhoneUtils phoneUtils = BossApplication.getPhoneUtils();

        // These params come from the inflated layout and are changed in place. The cast assumes
        // the icon, image and corner views sit directly in a RelativeLayout. The new sizes take
        // effect when the card is first laid out after addView.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mm_ad_icon.getLayoutParams();
        params1.width = phoneUtils.get720WScale(70);
        params1.height = phoneUtils.get720WScale(70);
        params1.setMargins(phoneUtils.get720WScale(30),phoneUtils.get720WScale(30),phoneUtils.get720WScale(20),phoneUtils.get720WScale(15));

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mm_ad_image.getLayoutParams();
        params2.width = phoneUtils.get720WScale(660);
        params2.height = phoneUtils.get720WScale(360);
        params2.setMargins(phoneUtils.get720WScale(30),phoneUtils.get720WScale(12),phoneUtils.get720WScale(30),phoneUtils.get720WScale(30));

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mm_ad_jiao.getLayoutParams();
        params3.width = phoneUtils.get720WScale(70);
        params3.height = phoneUtils.get720WScale(70);

        // setTextSize(float) reads the scaled value as sp.
        mm_ad_title.setTextSize(phoneUtils.getScaleTextSize(30));

        //添加view
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = phoneUtils.get720WScale(30);
        params.rightMargin = phoneUtils.get720WScale(30);
        params.topMargin = phoneUtils.get720WScale(5);
        // The card is attached before its content is filled in, so if parsing fails below, an
        // empty card stays in the container.
        viewGroup.addView(view,params);


        String title = "";
        String image = "";
        String icon = "";
        // A response with no texts or no image URLs throws on get(0). The catch logs the exception
        // and skips the rest of the block, so with an empty text list the title, image and icon
        // all stay unset, while tracking is still registered below.
        try{
            title = nativeResponse.getTexts().get(0);
            image = nativeResponse.getImageUrls().get(0);
            icon = nativeResponse.getIconUrl();

            // AQuery image(url, memCache=false, fileCache=true) caches the bitmap on disk only.
            aq.id(mm_ad_image).image(image,false,true);

            mm_ad_title.setText(title);

            // A null or empty icon URL falls back to the bundled adhub_nav_icon drawable, set as
            // the background.
            if(!TextUtils.isEmpty(icon)){
                aq.id(mm_ad_icon).image(icon,false,true);
            }else{
                mm_ad_icon.setBackgroundResource(R.drawable.adhub_nav_icon);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Tracking is registered on the whole container, not only on this card; only clicks are
        // passed to the listener.
        NativeAdUtil.registerTracking(nativeResponse, viewGroup, new NativeAdEventListener() {
            @Override
            public void onAdWasClicked() {
                if(listener != null){
                    listener.onAdClick(nativeAdId,TYPE_ADHUB_NATIVE);
                }
            }

            @Override
            public void onAdWillLeaveApplication() {
            }
        });

    }

    /**
     * 开屏广告
     */
    public void showADHUB_splashAd(Activity context, final ViewGroup viewGroup, String nativeAdId, final AdListener listener){

        // Builds a frame that fills its parent and gives it to a SplashAd whose listener passes on
        // load, failure, close and click; the frame then becomes viewGroup's only child. The
        // SplashAd receives the frame before the frame is attached. Of the ADHUB formats, only
        // this splash path reports close to the listener.
        FrameLayout rootLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams viewparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(viewparams);

        com.hubcloud.adhubsdk.AdListener adListener = new com.hubcloud.adhubsdk.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(listener != null){
                    listener.onAdReceive(nativeAdId,TYPE_ADHUB_SPLASH);
                }
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if(listener != null){
                    listener.onAdFailed(nativeAdId,TYPE_ADHUB_SPLASH,""+errorCode);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(listener != null){
                    listener.onAdClose(nativeAdId,TYPE_ADHUB_SPLASH);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(listener != null){
                    listener.onAdClick(nativeAdId,TYPE_ADHUB_SPLASH);
                }
            }
        };
        SplashAd splashAd = new SplashAd(context, rootLayout, adListener,nativeAdId);

        // If viewGroup is null, the frame is never shown, although the SplashAd has already been
        // created with it.
        if(viewGroup != null){
            viewGroup.removeAllViews();
            viewGroup.addView(rootLayout);
        }
    }


    /**
     * Shows a fixed promotional item instead of loading an ad. Tapping it starts
     * LoadingVideoActivity with the extras name="ADHUB" and adid=nativeAdId. The item replaces all
     * of viewGroup's children.
     */
    public void showADHUB_VideoAd(final Activity context, ViewGroup viewGroup, final String nativeAdId, final AdListener listener){

        ADbannerVideoItemView simpleItem = new ADbannerVideoItemView();
        final View simpleView = simpleItem.getADbannerVideoItemView(context);
        // The icon, title and subtitle are fixed; only the click target depends on nativeAdId.
        simpleItem.initItemView(simpleView,new ADVideoItem(R.mipmap.adhub_ksp, "小匀", "看视频，轻松赚钱",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoadingVideoActivity.class);
                intent.putExtra("name", "ADHUB");
                intent.putExtra("adid", nativeAdId);
                ActivityUtils.startActivity(context, intent);
            }
        }));

        if(viewGroup != null){
            viewGroup.removeAllViews();
            viewGroup.addView(simpleView);
        }
    }

}
