package com.zk.bannersdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.bannersdk.model.AdDataSource;
import com.zk.bannersdk.model.AdItem;
import com.zk.bannersdk.util.DeviceInfo;
import com.zk.bannersdk.util.PrefUtils;
import com.zk.bannersdk.view.AdWebView;
import com.zk.bannersdk.service.AdService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Shows a rotating list of ads inside a RelativeLayout. The constructor caches device and app
 * values in package-visible fields, then starts AdRequestThread2; that thread parses the response
 * into adList and posts what 5, and the handler then calls loadAds. loadAds orders the ads and
 * schedules ShowNextAdTask every 3000 ms. showNextAd either renders HTML ads directly or starts a
 * worker thread that stores adBitmap and posts what 3, so showBitmap runs on the handler's thread.
 * Touches act on currentAd, while detaching, losing focus or an empty list cancel the timer
 * through CancelTimerRunnable 200 ms later.
 */
public final class AdBannerView extends RelativeLayout
{
            /**
             * Priority-1 ads from the last loadAds, kept separate so they can be shuffled among
             * themselves.
             */
            private List priorityAds;
            /**
             * Every ad whose priority is not 1, shuffled separately and played after priorityAds.
             */
            private List otherAds;
            /**
             * Time in ms of the last download started from a click; 0 means none yet, and it
             * limits downloads to one per 4000 ms.
             */
            private long lastDownloadTime;
            
            /**
             * Every device field is assigned before AdRequestThread2 is started on the last line,
             * because that thread reads them straight from this view. width and height are used as
             * pixel sizes in the layout params and are also sent in the request.
             */
            public AdBannerView(Context context, int width, int height)
            {
                super(context);
                ads = new ArrayList();
            	adIndex = 0;
                adsFinished = false;
                handler = new AdBannerHandler(this);
                priorityAds = new ArrayList();
                otherAds = new ArrayList();
                lastDownloadTime = 0L;
                this.context = context;
                adWidth = width;
                adHeight = height;
                imsi = DeviceInfo.getImsi(context);
                packageName = DeviceInfo.getPackageName(context);
                appName = DeviceInfo.getAppName(context, DeviceInfo.getPackageName(context));
                imei = DeviceInfo.getImei(context);
                osVersion = DeviceInfo.getOsVersion();
                screenWidth = DeviceInfo.getScreenWidth(context);
                screenHeight = DeviceInfo.getScreenHeight(context);
                model = DeviceInfo.getModel();
                brand = DeviceInfo.getBrand();
                androidId = DeviceInfo.getAndroidId(context);
                networkType = DeviceInfo.getNetworkType(context);
                operator = DeviceInfo.getOperator(context);
                mac = DeviceInfo.getMac(context);
                sim = DeviceInfo.getSimState(context);
                userAgent = DeviceInfo.getUserAgent(context);
                // Both ids come from preferences and default to empty; saveAdRecord re-reads them
                // before each record upload.
                cpAdId = PrefUtils.getString(context, "cpadid", "");
                cpAppId = PrefUtils.getString(context, "cpappid", "");
                dpi = DeviceInfo.getDpi(context);
                (new AdRequestThread2(this)).start();
            }

        /**
         * Starts one ReportEventThread per URL so the request, with the cached user agent, never
         * blocks the UI thread; used only for ads whose source is "xunfei".
         */
        private void reportEvent(String url, String userAgent)
        {
            new ReportEventThread(this, url, userAgent).start();
        }
        
        // 刷新设备信息后上报记录
        private void saveAdRecord(String recordType, String planId) {
    		// Re-reads identifiers, the ids and area on the calling thread so AdSaveThread2 sends
    		// current values. area is assigned only here, so it stays null until the first record.
    		// Callers pass "2" for each shown ad and "3" for each click.
    		packageName = DeviceInfo.getPackageName(context);
    		imei = DeviceInfo.getImei(context);
    		androidId = DeviceInfo.getAndroidId(context);
    		mac = DeviceInfo.getMac(context);
    		cpAdId = PrefUtils.getString(context, "cpadid", "");
    		cpAppId = PrefUtils.getString(context, "cpappid", "");
    		area=PrefUtils.getString(context, "area", "");
    		(new AdSaveThread2(this, planId, recordType)).start();

    	}

        /**
         * The cancel runs later on the handler rather than at once; CancelTimerRunnable does
         * nothing while timer is still null.
         */
        private void scheduleCancel()
        {
            handler.postDelayed(new CancelTimerRunnable(this), 200L);
        }

        /**
         * Splits adList by priority, shuffles each group on its own, and concatenates them, so
         * within a pass every priority-1 ad plays before any other. Example: priorities [2,1,1,3]
         * give the two priority-1 ads in random order, then the ads with 2 and 3 in random order.
         * The index resets to 0, and rotation starts only while attached. A null ad list throws,
         * and the exception is only logged.
         */
        public final void loadAds()
        {
            try
            {
                priorityAds.clear();
                otherAds.clear();
                for (int i = 0; i < adList.getAds().size(); i++)
                {
                    if (((AdItem)adList.getAds().get(i)).getPriority() == 1)
                    {
                        priorityAds.add((AdItem)adList.getAds().get(i));
                    }
                    else
                    {
                        otherAds.add((AdItem)adList.getAds().get(i));
                    }
                }

                //合并广告,1类型的广告优先展示
                Collections.shuffle(priorityAds);
                Collections.shuffle(otherAds);
                ads.clear();
                ads.addAll(priorityAds);
                ads.addAll(otherAds);
                adIndex = 0;
                if (!detached) startRotation();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        /**
         * Wraps the bitmap, stretched to adWidth×adHeight by FIT_XY, in a black RelativeLayout
         * with a white close label at the top right, then appends it. It does not clear earlier
         * children itself; the what 3 handler path calls removeAllViews first.
         */
        public final void showBitmap(Bitmap bitmap)
        {
            try
            {
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(adWidth, adHeight);
                ImageView imageview = new ImageView(context);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setImageBitmap(bitmap);
                
                RelativeLayout ll = new RelativeLayout(context);
                ll.setBackgroundColor(Color.BLACK);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(adWidth, adHeight);
                
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        		TextView colseText = new TextView(context);
        		colseText.setTextSize(12);
        		colseText.setPadding(8, 4, 8, 4);
        		colseText.setTextColor(Color.parseColor("#000000"));
        		colseText.setText("关闭");
        		colseText.setBackgroundColor(Color.parseColor("#ffffff"));
        		colseText.setOnClickListener(new CloseAdClickListener(this));

        		// The label is added after the image so it is drawn above it; CloseAdClickListener
        		// handles its clicks.
        		ll.addView(imageview, params);
        		ll.addView(colseText, params2);
               
        		addView(ll, params1);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        /**
         * Replaces the timer field with a new Timer each call; a first delay of 0 shows an ad at
         * once, then one every 3000 ms.
         */
        private void startRotation()
        {
            timer = new Timer();
            //开始循环
            timer.schedule(new ShowNextAdTask(this), 0L, 3000L);
        }

        public final void setListener(AdEventListener eventListener)
        {
            listener = eventListener;
        }

        /**
         * Shows ads[adIndex] and advances the index. When the index reaches the end it wraps to 0
         * and sets adsFinished; from then on the ads still rotate, but records and impression
         * tracking stop. Example with 3 ads: indices 0,1,2 are shown with reporting, then 0,1,2
         * again without it. An empty list cancels the timer and reports onFail.
         */
        public final void showNextAd()
        {
        	try {
				if (ads.size() > adIndex) 
				{
					// Type 1 is left out here because it reports onFail further down. Type 4 calls
					// onShow again when it renders, and image types call it once the bitmap
					// arrives, so a listener may get onShow more than once for the same ad.
					if (listener != null && ((AdItem) ads.get(adIndex)).getAdType() != 1) {
						listener.onShow();
						listener.onSucess();
					}
					currentAd = (AdItem) ads.get(adIndex);
					adIndex++;
					if (currentAd != null)
					{
						if (!adsFinished) 
						{
							// Record type 2 is sent with the ad's plan id once per ad, during the
							// first pass only.
							saveAdRecord("2", currentAd.getPlanId());
						}
						
						if (!adsFinished) 
						{
							// "xunfei" impression URLs go through ReportEventThread with the user
							// agent; all others use ClickReportThread, which passes only the URL.
							if (currentAd.getSource().equals("xunfei")) 
							{
								for (int i = 0; i < currentAd.getShowTrackUrls().size(); i++)
								{
									reportEvent((String) currentAd.getShowTrackUrls().get(i), userAgent);
								}
							} 
							else 
							{
								for (int i = 0; i < currentAd.getShowTrackUrls().size(); i++) 
								{
									new ClickReportThread(this, (String) currentAd.getShowTrackUrls().get(i)).start();
								}
							}
							
						 }
						// Wrapping happens before the ad is rendered, so the last ad of the first
						// pass is still shown, and the next tick starts again at index 0.
						if (adIndex >= ads.size()) {
							adIndex = 0;
							adsFinished = true;
						}
						
						// 展示广告
						int adType = currentAd.getAdType();
						// Types: 1 shows nothing and fails; 2 and 3 fetch the image with
						// AdImageFetchThread; 4 renders HTML inline; 5 uses
						// AdImageFetchRetryThread. Any other type shows nothing, and image types
						// with an empty URL also show nothing.
						if (adType == 1) {
							if (listener != null)
							{
								listener.onFail("no ad 1");	
							}
						} 
						// 图片
						else if (adType == 2 || adType == 3) {
							if (!TextUtils.isEmpty(currentAd.getImageUrl()))
								(new AdImageFetchThread(this)).start();
						} 
						// 网页
						else if (adType == 4) {
							// The previous ad is cleared before anything else, so even a null HTML
							// leaves the banner empty for this tick.
							removeAllViews();
							if (currentAd.getHtml() != null)
							{
								if (listener != null)
								{
									listener.onShow();
								}
								
								String html = currentAd.getHtml();
								try {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adWidth, adHeight);
									AdWebView acw = new AdWebView(context);
									acw.getSettings().setJavaScriptEnabled(true);
									// The HTML runs with JavaScript enabled and is loaded as
									// text/html in UTF-8; then the same close-label layout as
									// showBitmap is built around it.
									acw.loadData(html, "text/html", "UTF-8");

									RelativeLayout ll = new RelativeLayout(context);
									
									RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(adWidth, adHeight);
									
									RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

									TextView colseText = new TextView(context);
									colseText.setTextSize(12);
									colseText.setPadding(8, 4, 8, 4);
									colseText.setTextColor(Color.parseColor("#000000"));
									colseText.setText("关闭");
									colseText.setBackgroundColor(Color.parseColor("#ffffff"));
									// Unlike image ads, the HTML close label uses
									// CloseHtmlAdClickListener.
									colseText.setOnClickListener(new CloseHtmlAdClickListener(this));

									
									ll.addView(acw, params);
									ll.addView(colseText, params2);
									
									addView(ll, params1);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} 
						else if (adType == 5) {
							if (!TextUtils.isEmpty(currentAd.getImageUrl()))
								(new AdImageFetchRetryThread(this)).start();
						}
					}
				} 
				else
				{
					// Reached only when the list is empty; the cancel is scheduled before the
					// listener hears of the failure.
					scheduleCancel();
					if (listener != null)
						listener.onFail("no ad null1");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        @Override
        protected final void onAttachedToWindow()
        {
            super.onAttachedToWindow();
            // Rotation restarts only when all three hold: the view is coming back after a detach,
            // no Timer object is held, and ads are loaded. On the first attach this only clears
            // the flag, because loadAds starts rotation itself.
            if (detached && timer == null && !ads.isEmpty()) startRotation();
            detached = false;
        }

        @Override
        protected final void onDetachedFromWindow()
        {
            super.onDetachedFromWindow();
            // The flag stops a loadAds that arrives later from starting rotation while the view is
            // off screen.
            detached = true;
            scheduleCancel();
        }

        /**
         * On ACTION_UP with a current ad that has a non-null click-track list, it sends record
         * type 3 and fires the tracking URLs, then acts on actionType. Type 1 opens AdWebActivity
         * with the click URL. Type 2 starts AdService to download. Type 3 only notifies the
         * listener. Type 4 opens the URL in a browser. Exceptions are only logged.
         */
        @Override
        public final boolean onTouchEvent(MotionEvent event)
        {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_UP:
				try {
					if (currentAd != null) {
						currentAd.getClickUrl();
						if (currentAd.getClickTrackUrls() != null) {

							saveAdRecord("3", currentAd.getPlanId());
							if (currentAd.getSource().equals("xunfei")) {

								for (int i = 0; i < currentAd.getClickTrackUrls()
										.size(); i++) {
									reportEvent((String) currentAd.getClickTrackUrls().get(i), userAgent);
								}
							} else {
								for (int i = 0; i < currentAd.getClickTrackUrls()
										.size(); i++) {
									new TouchReportThread(this, (String) currentAd.getClickTrackUrls().get(i)).start();
								}
							}
							
							// Types 1 and 4 do nothing when the click URL is empty, and the
							// listener is not told of the click.
							if (currentAd.getActionType()==1) {
								if (!TextUtils.isEmpty(currentAd.getClickUrl())) {
									Log.e("adsdk", "zouni");
									Intent intent = new Intent(
											context,
											AdWebActivity.class);
									intent.putExtra(
											"url",
											currentAd.getClickUrl());
									context.startActivity(intent);
									System.out.println("zou l ");
									if (listener != null) {
										listener.onClick();
									}
								}
							} else if (currentAd.getActionType()==2) {
								// 下载
								if (lastDownloadTime == 0) {
									// The package name is saved under adpkn before AdService is
									// started with the ad as "data" and type 1.
									PrefUtils.putString(context, "adpkn",
											currentAd.getPackageName());
									Intent intent = new Intent(context,
											AdService.class);
									intent.putExtra("data", currentAd);
									intent.putExtra("type", 1);
									context.startService(intent);
									Toast.makeText(context, "开始下载",
											Toast.LENGTH_SHORT).show();
									if (listener != null) {
										listener.onClick();
									}
									lastDownloadTime = new Date().getTime();
								} else {
									Date date = new Date();
									long currentTime = date.getTime();
									if (currentTime - lastDownloadTime > 4000) {
										PrefUtils.putString(context, "adpkn",
												currentAd.getPackageName());
										Intent intent = new Intent(context,
												AdService.class);
										intent.putExtra("data",
												currentAd);
										intent.putExtra("type", 1);
										context.startService(intent);
										Toast.makeText(context, "开始下载",
												Toast.LENGTH_SHORT).show();
										if (listener != null) {
											listener.onClick();
										}
										lastDownloadTime = currentTime;
									}
								}

							} 
							else if (currentAd.getActionType()==3) {
								if (listener != null) {
									listener.onClick();
								}
							} 
							else if (currentAd.getActionType()==4) {
								// 打开网页
								if (!TextUtils.isEmpty(currentAd.getClickUrl())) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(Uri.parse(currentAd.getClickUrl()));
									// The stock browser activity is tried first; if it is missing,
									// clearing the component lets the system pick any ACTION_VIEW
									// handler.
									intent.setClassName("com.android.browser",
											"com.android.browser.BrowserActivity");
									try {
										context.startActivity(intent);
									} catch (ActivityNotFoundException notFound) {
										intent.setComponent(null);
										context.startActivity(intent);
									}
									if (listener != null) {
										listener.onClick();
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Returning true for ACTION_DOWN below is what makes the view receive the following
			// ACTION_UP.
			case MotionEvent.ACTION_DOWN:
				event.getX();
				event.getY();
				break;
            }
            
            return true;
        }

        @Override
        public final void onWindowFocusChanged(boolean hasFocus)
        {
            super.onWindowFocusChanged(hasFocus);
            // Any focus loss, such as a dialog or another activity in front, cancels rotation;
            // getting focus back does not restart it.
            if (!hasFocus)
            {
                scheduleCancel();
            }
        }

        /**
         * The play list built by loadAds: priority-1 ads first, then the rest.
         */
        private List ads;
        /**
         * Position of the next ad to show; showNextAd wraps it to 0 at the end of the list.
         */
        private int adIndex;
        /**
         * Set after the first full pass; it stops records and impression tracking but not
         * rotation.
         */
        private boolean adsFinished;
        /**
         * Written by the image fetch threads and read by the handler for what 3; it holds only the
         * latest image.
         */
        Bitmap adBitmap;
        Handler handler;
        int adWidth;
        int adHeight;
        String imsi;
        String packageName;
        String appName;
        String brand;
        String model;
        String androidId;
        int networkType;
        String imei;
        String operator;
        String mac;
        int sim;
        String cpAdId;
        String cpAppId;
        String osVersion;
        int screenWidth;
        int screenHeight;
        private Context context;
        AdDataSource adList;
        /**
         * The ad most recently picked by showNextAd; the fetch threads read its image URL and
         * touches act on it.
         */
        AdItem currentAd;
        Timer timer;
        /**
         * True between onDetachedFromWindow and the next onAttachedToWindow.
         */
        private boolean detached;
        AdEventListener listener;
        String userAgent;
        float dpi;
        String area;
    }
