/*
 * Shows Kuaiyou SDK ads in three forms: a native image ad added to a caller's container, a banner
 * entry that opens a video-loading screen, and a full video ad. showKYAdView requests native ads
 * and, on a non-empty result, hands the first bean to initKYYsAdView. initKYYsAdView lays out the
 * view and reports the impression, and later clicks, through the same adViewNative that made the
 * request. showKYvideo builds a video manager whose ready callback starts playback and passes each
 * stage to the AdListener. The adViewNative and videoManager fields hold the latest request's SDK
 * objects, and callbacks created by that request read them.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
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
import com.kuaiyou.adnative.AdViewNative;
import com.kuaiyou.interfaces.NativeAdCallBack;
import com.kuaiyou.obj.NativeAdBean;
import com.kuaiyou.video.AdViewVideoInterface;
import com.kuaiyou.video.AdViewVideoManager;
import com.qq.e.ads.nativ.MediaView;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class TP_KYYsUtil {
	private static final String TAG = TP_KYYsUtil.class.getSimpleName();
	/**
	 * Passed as the SDK key to both AdViewNative and AdViewVideoManager.
	 */
	public static final String SDKKEY = "YOUR_KUAIYOU_SDK_KEY";
	public static final String APPID = "YOUR_KUAIYOU_SDK_KEY";

	/**
	 * Kept as a field because initKYYsAdView and its click listener report impression and click
	 * through this instance, which must be the one that requested the ad.
	 */
	private AdViewNative adViewNative;
	public static final String TYPE_KYYS = "TYPE_KYYS";
	private ImageView mm_ad_image;
	private MediaView gdt_media_view;
	/**
	 * Assigned in showKYvideo and read in that call's own onVideoReady callback to start playback.
	 */
	private AdViewVideoManager videoManager = null;

	public void showKYAdView(final Context context,
			final String nativeAdId, final ViewGroup container,
			final AdListener listener) {
		// Bound to the container so initKYYsAdView can load image URLs into views found by id.
		final AQuery aq = new AQuery(container);
		adViewNative = new AdViewNative(context, SDKKEY, nativeAdId,
				new NativeAdCallBack() {

					@Override
					public void onNativeAdReceived(List list) {
						// Only a non-empty list builds a view; a null or empty list reaches the
						// listener as a failure with the message "list is null". On success the
						// view is already added before onAdReceive is called.
						if (list != null && list.size() > 0) {
							initKYYsAdView(context, container, aq, list,
									listener, nativeAdId);
							if (listener != null) {
								listener.onAdReceive(nativeAdId, TYPE_KYYS);
							}
						}else{
							if (listener != null) {
								listener.onAdFailed(nativeAdId, TYPE_KYYS,
										"list is null");
							}
						}
					}

					@Override
					public void onNativeAdReceiveFailed(String errString) {
						if (listener != null) {
							listener.onAdFailed(nativeAdId, TYPE_KYYS,
									"error:" + errString);
						}
					}

					// Download status changes are ignored.
					@Override
					public void onDownloadStatusChange(int i) {
					}
				});
		// The request is asynchronous; the result arrives through the callbacks above.
		adViewNative.requestAd();
	}

	/*
	 * 快游视频广告
	 */
	public void showKY_VideoAd(final Activity context, ViewGroup viewGroup,
			final String nativeAdId, final AdListener listener) {
		// No ad is requested here: this builds a fixed local banner item with an icon, label and
		// tagline, and the listener argument is never called.
		ADbannerVideoItemView simpleItem = new ADbannerVideoItemView();
		final View simpleView = simpleItem.getADbannerVideoItemView(context);
		simpleItem.initItemView(simpleView, new ADVideoItem(
				R.mipmap.kuaiyuicon, "小友", "看视频，轻松赚钱",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								LoadingVideoActivity.class);
						// LoadingVideoActivity receives the source name and the ad id as extras.
						intent.putExtra("name", "KUIYOU");
						intent.putExtra("adid", nativeAdId);
						ActivityUtils.startActivity(context, intent);
					}
				}));
		// With a null group the item is built but never shown; otherwise it replaces whatever the
		// group held.
		if (viewGroup != null) {
			viewGroup.removeAllViews();
			viewGroup.addView(simpleView);
		}
	}

	public void showKYvideo(final Context context,
			final String nativeAdId, final AdListener listen) {
		videoManager = new AdViewVideoManager(context, SDKKEY, nativeAdId,
				new AdViewVideoInterface() {

					@Override
					public void onReceivedVideo(String message) {
						if (listen != null) {
							listen.onAdReceive(nativeAdId, "onReceivedVideo");
						}
					}

					@Override
					public void onFailedReceivedVideo(String error) {
						if (listen != null) {
							// Failures pass an empty type string instead of TYPE_KYYS.
							listen.onAdFailed(nativeAdId, "", error);
						}
					}

					@Override
					public void onVideoReady() {
						if (listen != null) {
							listen.onAdReceive(nativeAdId, "onVideoReady");
						}
						// Playback starts as soon as the video is ready, after the listener has
						// been told; this is the only place playVideo is called.
						videoManager.playVideo(context);
					}

					@Override
					public void onVideoStartPlayed() {
						if (listen != null) {
							listen.onAdReceive(nativeAdId,
									"onVideoStartPlayed");
						}
					}

					@Override
					public void onVideoFinished() {
						if (listen != null) {
							// Both finished and closed are reported to the listener as onAdClose,
							// each with its own label.
							listen.onAdClose(nativeAdId, "onVideoFinished");
						}
					}

					@Override
					public void onVideoClosed() {
						if (listen != null) {
							listen.onAdClose(nativeAdId, "onVideoClosed");
						}
					}

					@Override
					public void onPlayedError(String error) {
						if (listen != null) {
							listen.onAdFailed(nativeAdId, "", error);
						}
					}
				}, false);
		// Video orientation is fixed to portrait for every video this manager plays.
		videoManager.setVideoOrientation(Configuration.ORIENTATION_PORTRAIT);

	}

	private void initKYYsAdView(Context context, ViewGroup container,
			AQuery aq, List list, final AdListener listener, final String nativeAdId) {
		// Only the first bean is shown; any others in the list are ignored.
		final NativeAdBean nativeBean = (NativeAdBean) list.get(0);
		View view = View.inflate(context, R.layout.layout_simple_mm_adview,
				null);
		RelativeLayout rv_advert = (RelativeLayout) view
				.findViewById(R.id.rv_advert);
		ImageView mm_ad_icon = (ImageView) view.findViewById(R.id.mm_ad_icon);
		ImageView mm_ad_image = (ImageView) view.findViewById(R.id.mm_ad_image);
		ImageView mm_ad_jiao = (ImageView) view.findViewById(R.id.mm_ad_jiao);
		ImageView mm_flag_image = (ImageView) view
				.findViewById(R.id.mm_flag_image);
		TextView mm_ad_title = (TextView) view.findViewById(R.id.mm_ad_title);
		// Sizes are designed for a 720-wide screen and scaled by get720WScale. The main image, for
		// example, is 660 wide with 30 margins on each side: 30 + 660 + 30 = 720, the full design
		// width.
		PhoneUtils phoneUtils = BossApplication.getPhoneUtils();
		RelativeLayout.LayoutParams mm_ad_iconParams = (RelativeLayout.LayoutParams) mm_ad_icon
				.getLayoutParams();
		mm_ad_iconParams.width = phoneUtils.get720WScale(70);
		mm_ad_iconParams.height = phoneUtils.get720WScale(70);
		mm_ad_iconParams.setMargins(phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(30), phoneUtils.get720WScale(20),
				phoneUtils.get720WScale(15));

		RelativeLayout.LayoutParams mm_flag_imageParams = (RelativeLayout.LayoutParams) mm_flag_image
				.getLayoutParams();
		mm_flag_imageParams.width = phoneUtils.get720WScale(70);
		mm_flag_imageParams.height = phoneUtils.get720WScale(29);
		mm_flag_imageParams.setMargins(phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(12), phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(30));
		// Pins the native-ad flag to the bottom-right corner of its parent.
		mm_flag_imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mm_flag_imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mm_flag_image.setImageResource(R.drawable.gdt_nativeflag);
		RelativeLayout.LayoutParams mm_ad_imageParams = (RelativeLayout.LayoutParams) mm_ad_image
				.getLayoutParams();
		mm_ad_imageParams.width = phoneUtils.get720WScale(660);
		mm_ad_imageParams.height = phoneUtils.get720WScale(360);
		mm_ad_imageParams.setMargins(phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(12), phoneUtils.get720WScale(30),
				phoneUtils.get720WScale(30));

		RelativeLayout.LayoutParams mm_ad_jiaoParams = (RelativeLayout.LayoutParams) mm_ad_jiao
				.getLayoutParams();
		mm_ad_jiaoParams.width = phoneUtils.get720WScale(70);
		mm_ad_jiaoParams.height = phoneUtils.get720WScale(70);

		// The title size is scaled the same way from a 30 design size.
		mm_ad_title.setTextSize(phoneUtils.getScaleTextSize(30));

		// The outer view spans the container width with 30-unit side margins and a 5-unit top
		// margin.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.leftMargin = phoneUtils.get720WScale(30);
		param.rightMargin = phoneUtils.get720WScale(30);
		param.topMargin = phoneUtils.get720WScale(5);
		// Appends the ad and does not clear the container, so repeated calls stack ad views.
		container.addView(view, param);
		// With AQuery's image(url, memCache, fileCache), these images are cached on disk only, not
		// in memory.
		aq.id(mm_ad_image).image(nativeBean.getImageUrl(), false, true);
		aq.id(mm_ad_icon).image(nativeBean.getIconUrl(), false, true);

		mm_ad_title.setText(nativeBean.getTitle());
		// The impression is reported once, right after the view is added to the container.
		adViewNative.reportImpression(nativeBean.getAdId());
		// Clicks count only on the rv_advert area. Each click reports to the SDK first and then
		// tells the listener.
		rv_advert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				adViewNative.reportClick(nativeBean.getAdId());
				if (listener != null) {
					listener.onAdClick(nativeAdId, TYPE_KYYS);
				}
			}
		});
	}

}
