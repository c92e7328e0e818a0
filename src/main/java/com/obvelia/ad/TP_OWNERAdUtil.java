/*
 * Shows the app's own ads, whose JSON list is read from the Umeng online config key
 * "tp_open_dispose" into a TPOwnerADWall. showTPADParams picks one random entry and initTPAdView
 * draws its picture to fill the group. It reports receipt under both the banner and full-screen
 * tags, then on click acts on the entry's open type: APK download, in-app web page, external
 * browser or shopping list. Downloads run through a DownloadAsyncTask wired to the shared
 * downloadListener.
 */
package com.obvelia.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.client.bossshopping.CommodityListActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.obj.TPOwnerADInfo;
import com.evvalio.unlock.boss.obj.TPOwnerADWall;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.download.DownloadAsyncTask;
import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadInfo;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.util.List;
import java.util.Random;

public class TP_OWNERAdUtil {
	private static final String TAG = TP_OWNERAdUtil.class.getSimpleName();

	public static final String TYPE_TP_BANNER = "TYPE_TP_BANNER";

	public static final String TYPE_TP_FULL = "TYPE_TP_FULL";

	private static TP_OWNERAdUtil ownerAdUtil;
	private DownloadAsyncTask downloadAsyncTask;
	private DownloadConfig downloadConfig;

	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static TP_OWNERAdUtil getinstance() {
		if (ownerAdUtil == null) {
			ownerAdUtil = new TP_OWNERAdUtil();
		}
		return ownerAdUtil;
	}

	/**
	 * Returns null when the config value is absent or fails to parse as JSON; the parse error is
	 * only printed.
	 */
	public TPOwnerADWall getTPOwnerADWall(Activity context) {
		String tp_ad_wall = OnlineConfigAgent.getInstance().getConfigParams(
				context, "tp_open_dispose");
		if (tp_ad_wall != null) {
			try {
				return GsonUtils
						.loadAs(
								tp_ad_wall,
								new TypeToken<TPOwnerADWall>() {
								}
										.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public void showTPADParams(Activity context, String nativeAdId,
			ViewGroup viewGroup, AdListener listener) {
		// With no config or an empty list nothing is shown and the listener is never called.
		if (null != getTPOwnerADWall(context)) {
			List<TPOwnerADInfo> tpOwnerADInfos = getTPOwnerADWall(context)
					.getData();
			if (tpOwnerADInfos != null && tpOwnerADInfos.size() > 0) {
				// 随机抽取一条数据展示
				Random ran = new Random();
				// nextInt(size) returns 0 to size-1, so with 3 entries each index 0, 1 or 2 is
				// equally likely.
				int index = ran.nextInt(tpOwnerADInfos.size());
				TPOwnerADInfo tpOwnerADInfo = tpOwnerADInfos.get(index);
				initTPAdView(context, nativeAdId, viewGroup, tpOwnerADInfo,
						listener);
			}
		}
	}

	private void initTPAdView(final Activity context, final String nativeAdId,
			final ViewGroup viewGroup, final TPOwnerADInfo tpOwnerADInfo,
			final AdListener listener) {
		final String adID = tpOwnerADInfo.getAdID();
		final String pictureUrl = tpOwnerADInfo.getPicture();
		final String openType = tpOwnerADInfo.getOpentype();
		final String url = tpOwnerADInfo.getUrl();
		final String title = tpOwnerADInfo.getTitle();
		// An entry with a null or empty picture gets no view and no listener calls.
		if (pictureUrl != null && !"".equals(pictureUrl)) {
			NetworkImageView img = new NetworkImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// The image is stretched by FIT_XY to fill the whole group.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(params);
			img.setImageUrl(pictureUrl,
					NetImageOperator.getInstance(context).getImageLoader());
			viewGroup.addView(img);
			if (listener != null) {
				// Receipt is reported under both type tags, then logged to Umeng as a full-screen
				// show.
				listener.onAdReceive(nativeAdId, TYPE_TP_BANNER);
				listener.onAdReceive(nativeAdId, TYPE_TP_FULL);
				YmengLogUtils.uad_open_show(context, TYPE_TP_FULL, title);
			}
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A null open type makes the image do nothing on click.
					if (openType != null) {
						if (openType.equals("download")) {
							// The download goes to the Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_CPA
							// location, may use mobile data and shows in the notification bar.
							downloadConfig = new DownloadConfig(url,
									Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_CPA,
									"下载完成.apk");
							downloadConfig.setShowInNotification(true);
							downloadConfig.setCanDownloadByNetMobile(true);
							downloadConfig
									.setMimeType("application/vnd.android.package-archive");
							// Each click creates and runs a new task, replacing the fields from
							// any earlier click.
							downloadAsyncTask = new DownloadAsyncTask(context,
									downloadListener);
							downloadAsyncTask.execute(downloadConfig);
							if (listener != null) {
								listener.onAdClick(nativeAdId, TYPE_TP_BANNER);
								listener.onAdClick(nativeAdId, TYPE_TP_FULL);
								YmengLogUtils.uad_open_click(context,
										TYPE_TP_FULL, title);

							}
						} else if (openType.equals("webView")) {
							// The web page opens, and the click is reported, only when both the ad
							// id and the url are non-empty.
							if (adID != null && !"".equals(adID)) {
								if (url != null && !"".equals(url)) {
									NoticeWebActivity.startNoticeWeb(context,
											"热门活动", url);
									if (listener != null) {
										listener.onAdClick(nativeAdId,
												TYPE_TP_BANNER);
										listener.onAdClick(nativeAdId,
												TYPE_TP_FULL);
										YmengLogUtils.uad_open_click(context,
												TYPE_TP_FULL, title);

									}
								}
							}
						} else if (openType.equals("browser")) {
							// The browser branch logs the click to Umeng but does not call the
							// listener.
							if (!TextUtils.isEmpty(url)) {
								YmengLogUtils.uad_open_click(context,
										TYPE_TP_FULL, title);
								BossApplication.getPhoneUtils().startBrower(
										context, url);
							}
						} else if (openType.equals("实力淘货")) {
							// The shopping branch ignores the url and does not call the listener.
							YmengLogUtils.shopping_wholescreen(context,
									"shopping_wholescreen");
							ActivityUtils.startActivity(context,
									CommodityListActivity.class);
						}

					}
				}
			});
		}
	}

	/**
	 * Shared by every download task this instance starts; only onComplete acts.
	 */
	private DownloadManagerOperator.DownloadListener downloadListener = new DownloadManagerOperator.DownloadListener() {
		@Override
		public void onReady(DownloadInfo downloadInfo) {
		}

		// 下载是的进行进度回调
		@Override
		public void onDownloading(DownloadInfo downloadInfo, int downloadSize,
				int countSize) {
		}

		// 执行暂停任务
		@Override
		public void onPause(DownloadInfo downloadInfo) {
		}

		// 完成下载的回调
		@Override
		public void onComplete(DownloadInfo downloadInfo, String fileLocation) {
			// The fileLocation argument is not used; the file installed is the one at
			// Constants.BOSS_LOCK_SAVE_YD, and nothing happens if it is absent.
			File yd_file = new File(Constants.BOSS_LOCK_SAVE_YD);
			if (yd_file.exists()) {
				BossApplication.getPhoneUtils().installApp(yd_file);
			}
		}

		// 下载失败的回调
		@Override
		public void onFailed(DownloadInfo downloadInfo, String errorMessage) {
		}
	};

}
