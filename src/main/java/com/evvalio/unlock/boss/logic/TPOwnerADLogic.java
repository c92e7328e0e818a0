/*
 * Picks one in-house ad from a JSON list held in the Umeng online-config parameter
 * "tp_owner_adwall" and shows it as an image banner inside a caller-supplied ViewGroup.
 * showTPADParams parses the wall and picks a random entry. initTPAdView builds the view, reports
 * the ad as received through the AdListener and sets a click handler. On click, the entry's open
 * type decides the action: start an APK download, open a web page activity, or open the commodity
 * list. One shared instance holds the last download config and task, plus a listener that installs
 * the finished package.
 */
package com.evvalio.unlock.boss.logic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.client.bossshopping.CommodityListActivity;
import com.evvalio.unlock.boss.client.ui.activities.TPWallWebViewActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.obj.TPOwnerADInfo;
import com.evvalio.unlock.boss.obj.TPOwnerADWall;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.ad.AdListener;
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

/**
 * 自家广告墙
 */
public class TPOwnerADLogic {
	private static final String TAG = TPOwnerADLogic.class.getSimpleName();

	public static final String TYPE_TP_BANNER = "TYPE_TP_BANNER";
	private DownloadConfig downloadConfig;
	private DownloadAsyncTask downloadAsyncTask;
	/**
	 * Shared by every download started from a click. Only onComplete acts: it installs the file at
	 * Constants.BOSS_LOCK_SAVE_YD if that file exists.
	 */
	private DownloadManagerOperator.DownloadListener downloadListener=new DownloadManagerOperator.DownloadListener() {
		
		@Override
		public void onReady(DownloadInfo info) {
		}
		
		@Override
		public void onPause(DownloadInfo info) {
		}
		
		@Override
		public void onFailed(DownloadInfo info, String error) {
		}
		
		@Override
		public void onDownloading(DownloadInfo info, int downloadsize, int countsize) {
		}
		
		@Override
		public void onComplete(DownloadInfo info, String filePath) {
			File file = new File(Constants.BOSS_LOCK_SAVE_YD);
			if(file.exists()){
				BossApplication.getPhoneUtils().installApp(file);
			}
		}
	};
	private static TPOwnerADLogic instance = null;

	/**
	 * Creates the shared instance on first call, so the download fields are common to all callers.
	 */
	public static TPOwnerADLogic getinstance() {
		if (instance == null) {
			instance = new TPOwnerADLogic();
		}
		return instance;
	}

	/**
	 * 获取自家广告数据
	 * 
	 * @param context
	 */
	public TPOwnerADWall getTPOwnerADWall(Activity context) {

		String tp_ad_wall = OnlineConfigAgent.getInstance().getConfigParams(
				context, "tp_owner_adwall");
		// Returns null when the parameter is absent or its JSON can't be parsed into a
		// TPOwnerADWall. The parse exception is only printed.
		if (tp_ad_wall != null) {
			try {

				return GsonUtils.loadAs(tp_ad_wall,
						new TypeToken<TPOwnerADWall>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 展示自家广告参数
	 */
	public void showTPADParams(Activity context, String posID,
			ViewGroup viewGroup, AdListener listener) {
		List<TPOwnerADInfo> tpOwnerADInfos = null;
		// A missing wall or an empty list adds nothing to the ViewGroup and never calls the
		// listener.
		if (getTPOwnerADWall(context) != null) {
			tpOwnerADInfos = getTPOwnerADWall(context).getData();
		}
		if (tpOwnerADInfos != null && tpOwnerADInfos.size() > 0) {
			// 随机获取一个自家广告
			Random random = new Random();
			// nextInt(size) gives 0 to size-1, so with 3 entries the index is 0, 1 or 2, each
			// equally likely.
			int index = random.nextInt(tpOwnerADInfos.size());
			TPOwnerADInfo tpOwnerADInfo = tpOwnerADInfos.get(index);
			// 布局显示
			initTPAdView(context, posID, viewGroup, tpOwnerADInfo, listener);
		}
	}

	/**
	 * banner加载tp广告UI
	 */
	private void initTPAdView(final Activity context,
			final String posID,
			ViewGroup viewGroup,
			TPOwnerADInfo tpOwnerADInfo,
			final AdListener listener) {
		final String adID = tpOwnerADInfo.getAdID();
		String pictureUrl = tpOwnerADInfo.getPicture();
		final String openType = tpOwnerADInfo.getOpentype();
		final String url = tpOwnerADInfo.getUrl();

		// A null or empty picture URL adds no view and never calls onAdReceive.
		if (pictureUrl != null && !"".equals(pictureUrl)) {
			NetworkImageView img = new NetworkImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Left and right margins use the same scaled value and top and bottom are zero. The
			// image fills the width, wraps its height and is stretched by FIT_XY.
			params.setMargins(BossApplication.getPhoneUtils().get720WScale(13),
					0, BossApplication.getPhoneUtils().get720WScale(13), 0);
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Volley loads the image asynchronously, so onAdReceive below fires once the view is
			// added, not when the picture arrives.
			img.setImageUrl(pictureUrl, NetImageOperator.getInstance(context)
					.getImageLoader());
			viewGroup.addView(img);

			// 广告打开成功流程
			listener.onAdReceive(posID, TPOwnerADLogic.TYPE_TP_BANNER);
			// 点击广告响应
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or unrecognised open type makes the click do nothing.
					if (openType != null) {
						if (openType.equals("download")) {
							//下载
							downloadConfig = new DownloadConfig(
									url,
									Constants.FILE_BOSSLOCK_AUTO_DOWNLOAD_CPA,
									"下载完成.apk");
							downloadConfig.setShowInNotification(true);
							downloadConfig.setCanDownloadByNetMobile(true); 
							downloadConfig
									.setMimeType("application/vnd.android.package-archive");
							// Each click builds a new config and task, overwriting the stored
							// ones. onAdClick is reported as soon as the task starts, not when the
							// download finishes.
							downloadAsyncTask = new DownloadAsyncTask(context,
									downloadListener);
							downloadAsyncTask.execute(downloadConfig);
							//点击成功流程
							listener.onAdClick(posID, TPOwnerADLogic.TYPE_TP_BANNER);
							
						} else if (openType.equals("webView")) {
							//webview加载
							if (adID != null && !"".equals(adID) && url != null
									&& !"".equals(url)) {
								// Both adID and url must be non-empty; otherwise the click does
								// nothing and reports no click. They reach the activity as extras
								// "TPurl" and "adID".
								Intent intent = new Intent(
										context,
										TPWallWebViewActivity.class);
								intent.putExtra("TPurl", url);
								intent.putExtra("adID", adID);
								context.startActivity(intent);
								//点击成功流程
								listener.onAdClick(posID, TPOwnerADLogic.TYPE_TP_BANNER);
							}
						}else if(openType.equals("实力淘货")){
							//打开商品列表
							YmengLogUtils.shopping_adwall(context, "shopping_adwall");
							// Unlike the other branches, this one calls no onAdClick; it logs a
							// stats event and opens CommodityListActivity.
							ActivityUtils.startActivity(context, CommodityListActivity.class);
						}
					}

				}
			});

		}

	}
}
