package com.zk.bannersdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zk.bannersdk.util.PrefUtils;
import com.zk.bannersdk.service.AdService;

import java.util.Date;

/**
 * Treats every link a BannerView2 web ad navigates to as a click. With a current ad, it sends
 * record type 3 through loadAdData and fires the click-tracking URLs. It then either starts
 * AdService to download the link (action type 2, at most once per 10 seconds) or opens the link in
 * the stock browser, and notifies adListener. Any exception falls back to a generic ACTION_VIEW
 * intent and still counts as a click.
 */
final class RedirectWebViewClient extends WebViewClient {
	
	RedirectWebViewClient(BannerView2 banner) {
		this.banner = banner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
       boolean handled;
            handled = false;
            // A null URL returns false, so the WebView handles the load itself.
            if (url == null)
                return handled;
            else {
        	try {
                if (url != null) {
                	if(banner.currentAd!=null){
                		banner.loadAdData("3", banner.currentAd.getPlanId());
                		// "xunfei" click URLs go through sendXunfeiTrack with the banner's user
                		// agent; all others go through sendClickTrack.
                		if (banner.currentAd.getSource().equals("xunfei")) {
							for (int i = 0; i < banner.currentAd.getClickTrackUrls().size(); i++) {
								banner.sendXunfeiTrack((String) banner.currentAd.getClickTrackUrls().get(i), banner.userAgent);
							}
						} else {
							for (int i = 0; i < banner.currentAd.getClickTrackUrls()
									.size(); i++) {
								banner.sendClickTrack((String) banner.currentAd.getClickTrackUrls().get(i));
							}
						}
                	}
                	
                	if(banner.currentAd.getActionType()==2){
                		// 下载
                		if (banner.lastClickTime == 0) {
    						// Saves the package name under adpkn, then sends AdService the ad, the
    						// banner's appId and adId, the link as downUrl, and type 1.
    						PrefUtils.putString(banner.context,
    								"adpkn", banner.currentAd.getPackageName());
    						Intent intent = new Intent(banner.context,
    								AdService.class);
    						intent.putExtra("data",
    								banner.currentAd);
    						intent.putExtra("appid",
    								banner.appId);
    						intent.putExtra("adid",
    								banner.adId);
    						intent.putExtra("downUrl",
    								url);
    						intent.putExtra("type", 1);
    						banner.context.startService(intent);
    						Toast.makeText(banner.context, "开始下载",
    								Toast.LENGTH_SHORT).show();
    						banner.lastClickTime = new Date().getTime();
    					} else {
    						Date date = new Date();
    						long currentTime = date.getTime();
    						if (currentTime
    								- banner.lastClickTime > 10000) {
    							PrefUtils.putString(banner.context,
    									"adpkn", banner.currentAd.getPackageName());
    							Intent intent = new Intent(banner.context,
    									AdService.class);
    							intent.putExtra("data",
    									banner.currentAd);
    							intent.putExtra("appid",
    									banner.appId);
    							intent.putExtra("adid",
    									banner.adId);
    							intent.putExtra("downUrl",
    									url);
    							intent.putExtra("type", 1);
    							banner.context.startService(intent);
    							Toast.makeText(banner.context, "开始下载",
    									Toast.LENGTH_SHORT).show();
    							banner.lastClickTime = currentTime;
    						}
    					}
                	}else{
                		// Other action types open the link in the stock browser; if that activity
                		// is missing, the exception goes to the fallback below.
                		Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setClassName("com.android.browser",
    							"com.android.browser.BrowserActivity");
                        banner.context.startActivity(intent);
                	}
                   
                    if (banner.adListener != null)
                    	banner.adListener.onClick();
                    handled = true;
                }
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback opens the URL with any app that handles ACTION_VIEW; if none exists
				// it is only logged, and the link still counts as a click.
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    banner.context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                if (banner.adListener != null)
                	banner.adListener.onClick();
                handled = true;
			}
        }
        
		// Returning true stops the WebView loading the link itself, so the ad page stays in place.
		return handled;
    }
	
	private final BannerView2 banner;
}
