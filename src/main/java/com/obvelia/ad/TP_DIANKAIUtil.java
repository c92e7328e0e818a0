/*
 * Shows banner and native ads from the jalvelio juhe_sdk in a caller's container and passes SDK
 * events to an AdListener, each tagged TYPE_DIANKAI with the caller's ad id. The constructor is
 * private, so instances come only from getInstance, which runs startDk on first use to register
 * the native and banner keys with both SDK managers. The banner path takes the manager's prebuilt
 * view, detaches it from any earlier parent, wraps it and makes the wrapper the container's only
 * child. The native path requests a list, picks one ad at random and appends a card built by
 * initSimpleMMAdViewold. It reports display and clicks to the SDK by hand, through the ad model's
 * onDisplay and onClick.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.juhe_sdk.SDKConfiguration;
import com.jalvelio.juhe_sdk.interfaces.AdViewBannerListener;
import com.jalvelio.juhe_sdk.interfaces.AdViewNativeListener;
import com.jalvelio.juhe_sdk.manager.AdViewBannerManager;
import com.jalvelio.juhe_sdk.manager.AdViewNativeManager;
import com.jalvelio.juhe_sdk.model.natives.NativeAdModel;
import com.androidquery.AQuery;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Random;

public class TP_DIANKAIUtil {
    public static final String PID = "YOUR_DIANKAI_PID";
    public static final String SID = "YOUR_DIANKAI_SID";
    /**
     * One type tag for every event from this helper, whether banner or native.
     */
    public static final String TYPE_DIANKAI = "TYPE_DIANKAI";

	private static TP_DIANKAIUtil instance=null;
	private TP_DIANKAIUtil(){
		
	}

	public static TP_DIANKAIUtil getInstance(){
		if(instance==null){
			// startDk runs only while instance is still null, which is on the first call, and
			// registers against BossApplication.getInstance() rather than against an activity.
			new TP_DIANKAIUtil().startDk(BossApplication.getInstance());// 首次使用前登记各广告位
		}
			instance=new TP_DIANKAIUtil();
		return instance;
	}
	/**
	 * Takes the view the banner manager holds for AdId, detaches it if an earlier call attached
	 * it, requests an ad into it and shows it inside a new RelativeLayout wrapper that replaces
	 * bannerLayout's children. Success is reported from onAdDisplay, not from onAdReady.
	 */
	public void ShowDKBanner(final ViewGroup bannerLayout, Activity activity , final String AdId, final AdListener listener){
		RelativeLayout bannerWrapper = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		// Side margins of get720WScale(13), the same inset the ADHUB banner uses.
		rllp.setMargins(BossApplication.getPhoneUtils().get720WScale(13), 0, BossApplication.getPhoneUtils().get720WScale(13), 0);
		View view = AdViewBannerManager.getInstance(activity).getAdViewLayout(activity, AdId);
		 if ( view != null) {
			  // A view can have only one parent, so a view reused from an earlier call must be
			  // detached before addView below, or addView throws IllegalStateException.
			  // removeAllViews also removes any sibling views from that old parent.
			  ViewGroup parent = (ViewGroup)view.getParent();
			  if (null != parent) {
				parent.removeAllViews();
			  }
		  }
		AdViewBannerManager.getInstance(activity).requestAd(activity, AdId, new AdViewBannerListener() {
			
			// Readiness alone is not reported; onAdReceive waits for onAdDisplay.
			@Override
			public void onAdReady(String placementId) {
				 
				
			}
			
			@Override
			public void onAdFailed(String placementId) {
				 if (listener != null) {
					 // This callback gives only a placement id, and that id is passed on as the
					 // message.
					 listener.onAdFailed(AdId, TYPE_DIANKAI, placementId);
				 }
				
			}
			
			@Override
			public void onAdDisplay(String placementId) {
				 if (listener != null) {
					 listener.onAdReceive(AdId, TYPE_DIANKAI);
				 }
			}
			
			@Override
			public void onAdClose(String placementId) {
				 if (listener != null) {
					 listener.onAdClose(AdId, TYPE_DIANKAI);
				 }
				
			}
			
			@Override
			public void onAdClick(String placementId) {
				 if (listener != null) {
					 listener.onAdClick(AdId, TYPE_DIANKAI);
				 }
				
			}
		});

	    // The tag records which ad id this view was last requested for.
	    if (view != null) {
	    	view.setTag(AdId);
	    }
	    
	        
	        
	      if (view != null) {
	    	  bannerWrapper.addView(view, rllp);
	      }
	      bannerWrapper.invalidate();
	      if (bannerLayout != null) {
	    	  bannerLayout.removeAllViews();
	    	  bannerLayout.addView(bannerWrapper);	  
	      }
	}
	
	
	
	/**
	 * Requests native ads for AdId. On a non-empty list it appends one card to bannerLayout and
	 * then reports receive. bannerLayout is never cleared, so repeated calls stack cards; a null
	 * or empty list produces no view and no callback.
	 */
	public void ShowDKNative(final ViewGroup bannerLayout, final Activity activity , final String AdId, final AdListener listener){
		// The AQuery is bound to bannerLayout here and used later inside the callback to load the
		// card's images.
		AQuery aq = new AQuery(bannerLayout);
		AdViewNativeManager.getInstance(activity).requestAd(activity, AdId, 10, new AdViewNativeListener() {
			
			@Override
			public void onAdFailed(String msg) {
				 if (listener != null) {
					 listener.onAdFailed(AdId, TYPE_DIANKAI, msg);
				 }
				
			}
			
			// Status changes are not passed to the listener.
			@Override
			public void onAdStatusChanged(String placementId, int status) {
				
				
			}
			
			@Override
			public void onAdRecieved(String placementId, ArrayList list) {
				if(list!=null&&list.size()>0){
					Random random = new Random(); 
					// nextInt(size) is uniform over 0 to size-1; with 3 ads, the card shows
					// list[0], list[1] or list[2].
					int index = random.nextInt(list.size()); 
					// Each element of the raw list is cast, so an element that is not a
					// NativeAdModel throws ClassCastException inside the callback.
					NativeAdModel ad = (NativeAdModel) list.get(index) ;
					initSimpleMMAdViewold(activity,bannerLayout,aq,ad, listener, AdId);
					
					// Unlike the ADHUB native path, receive is reported here only after the card
					// is built.
					if (listener != null) {
						listener.onAdReceive(AdId, TYPE_DIANKAI);
					 }
				}
			
				
			}
		});
	}
	/**
	 * Uses the same card layout and sizing as the ADHUB native card. The content comes from the
	 * NativeAdModel, and the SDK is told of the impression and of each click directly.
	 */
	private void initSimpleMMAdViewold(Activity context,ViewGroup sdkRootLayout,AQuery aq,final NativeAdModel ad, final AdListener listener, final String AdId){
		View view = View.inflate(context,R.layout.layout_simple_mm_adview,null);
		RelativeLayout rv_advert = (RelativeLayout)view.findViewById(R.id.rv_advert);
		ImageView mm_ad_icon = (ImageView)view.findViewById(R.id.mm_ad_icon);
		ImageView mm_ad_image = (ImageView)view.findViewById(R.id.mm_ad_image);
		ImageView mm_ad_jiao = (ImageView)view.findViewById(R.id.mm_ad_jiao);
		TextView mm_ad_title = (TextView)view.findViewById(R.id.mm_ad_title);
		PhoneUtils phoneUtils = BossApplication.getPhoneUtils();

		// The child params from the inflated layout are resized in place; the cast assumes each
		// view's parent is a RelativeLayout.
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

		mm_ad_title.setTextSize(phoneUtils.getScaleTextSize(30));

		//添加view
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = phoneUtils.get720WScale(30);
		params.rightMargin = phoneUtils.get720WScale(30);
		params.topMargin = phoneUtils.get720WScale(5);
		sdkRootLayout.addView(view,params);
		// The impression is reported as soon as the card is attached to sdkRootLayout, before its
		// images have loaded.
		ad.onDisplay(sdkRootLayout);
        // AQuery image(url, false, true) caches on disk only; both URLs are loaded without an
        // empty check.
        aq.id(mm_ad_image).image(ad.getImageUrl(),false,true);
        aq.id(mm_ad_icon).image(ad.getIconUrl(),false,true);
        mm_ad_title.setText(ad.getTitle());
        
        // Clicks are caught only on rv_advert; ad.onClick hands the click to the SDK before the
        // listener hears of it.
        rv_advert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad != null) {
                    ad.onClick(view);
                    if (listener != null) {
						listener.onAdClick(AdId, TYPE_DIANKAI);
					}
                }
            }
        });

        
	}
	
	public void deleDk(){
		
	}
	
	/**
	 * Builds one SDKConfiguration whose banners can be closed (CANCLOSED) and registers it for
	 * three native keys and eight banner keys, each through the matching manager's init.
	 */
	public void startDk(Context activity){
		SDKConfiguration initConfig = new SDKConfiguration.Builder(activity).setBannerSwitcher(SDKConfiguration.BannerSwitcher.CANCLOSED).build();
		AdViewNativeManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_NATIVE_KEY_1");
		AdViewNativeManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_NATIVE_KEY_2");
		AdViewNativeManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_NATIVE_KEY_3");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_SID");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_2");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_3");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_4");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_5");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_6");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_7");
		AdViewBannerManager.getInstance(activity).init(initConfig, "YOUR_DIANKAI_BANNER_KEY_8");
	}
}
