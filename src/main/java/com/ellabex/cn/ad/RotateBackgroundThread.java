/*
 * Each scheduled run picks one ad by a weighted draw on its pr, then checks and updates that ad's
 * stored show count. It then posts a new AdZMView for the ad to the banner's handler and drops the
 * ad from the list. Show limits are stored through SQLOperateImpl: a limit with a dead time caps
 * shows at st within a window of ste seconds from the first show. Once the list is empty, it is
 * reloaded from the stored ads.
 */
package com.ellabex.cn.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.config.ShowLimit;
import com.ellabex.cn.config.ShowTimes;
import com.ellabex.cn.db.SQLOperateImpl;
import com.ellabex.cn.util.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 负责更换广告
 */
public class RotateBackgroundThread implements Runnable {

	/**
	 * When false, a run only checks whether the activity is finishing.
	 */
	public boolean flag;
	BannerAdView bannerAdView;
	Context ctx;
	List<Ad> adList;
	AdManager adManager;

	public RotateBackgroundThread(BannerAdView bannerAdView, Context ctx, List<Ad> adList,
			AdManager adManager, boolean flag) {
		this.bannerAdView = bannerAdView;
		this.ctx = ctx;
		this.adList = adList;
		this.adManager = adManager;
		this.flag = flag;
	}

	@Override
	public void run() {

		// Stops later runs once the activity finishes; the current run still carries on.
		if (((Activity) ctx).isFinishing()) {
			adManager.scheduler.shutdownNow();
		}

		if (flag) {
			Ad ad;
			int totalPr = 0;
			int randRotate;
			int randPr = 0;
			// 计算多个ad中的总pr
			for (int i = 0; i < adList.size(); i++) {
				ad = adList.get(i);
				totalPr = totalPr + ad.getPr();
			}
			// With pr values 3, 5 and 2 the total is 10, and a draw of 6 passes the running sums 3
			// and 8, landing on the second ad. With a total of 0 the draw is 0, no ad matches, and
			// nothing is shown.
			randRotate = (int) (totalPr * (Math.random()));

			for (int i = 0; i < adList.size(); i++) {
				ad = adList.get(i);
				randPr = randPr + ad.getPr();
				if (randRotate < randPr) {
					ad = adList.get(i);
					SQLOperateImpl impl = new SQLOperateImpl(ctx);
					ShowLimit showLimit = impl.findShowLimit(ad.getId());
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String nowTime = df.format(new Date()); // 当前时间

					if (showLimit.getDeadTime() != null) { // 有限制永久的次数和时长
						ShowTimes showTimes = impl.selectN(ad.getId());
						if (showTimes != null) {

							String firstShowTime = showTimes.getShowtime();// 第一次展现时间
							Date d1 = null;
							Date d2 = null;
							try {
								d1 = df.parse(nowTime);
								d2 = df.parse(firstShowTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Seconds since the first recorded show.
							long miao = (d1.getTime() - d2.getTime()) / 1000;

							// Past the window, the count restarts at 1 from now.
							if (miao > showLimit.getSte()) { // 有效期外，初始化
								impl.deleteShowTimes(ad.getId());
								ShowTimes showTimes2 = new ShowTimes();
								showTimes2.setId(ad.getId());
								showTimes2.setN(1);
								showTimes2.setShowtime(nowTime);
								impl.addShowTimes(showTimes2);

							} else if (showLimit.getSt() <= showTimes.getN()) { // 展现次数已满，把ad移除

								// The capped ad is dropped from the list and its stored row, and
								// the draw is made again among the ads left.
								adList.remove(i);
								impl.deleteShowAd(ad.getId());
								run();
								return;
							} else { // 展现数加一
								impl.updateShowTimes(showTimes.getN() + 1, ad
										.getId());
							}
						} else { // 初次显示广告
							ShowTimes showTimes2 = new ShowTimes();
							showTimes2.setId(ad.getId());
							showTimes2.setN(1);
							showTimes2.setShowtime(nowTime);
							impl.addShowTimes(showTimes2);
						}

					}
					// 彻底判断好广告该不该，显示，并进行了展现次数的调整

					AdZMView adView = new AdZMView(ctx, adList.get(i),
							bannerAdView);
					HttpUtil.sendCallback(Constant.SHOW_URL + "?", ad.getId(),
							ad.getIc(), 1, bannerAdView.mAdSpaceId
							, ctx);
					Message msg = new Message();
					msg.obj = adView;
					bannerAdView.handler.sendMessage(msg);
					// A shown ad is not drawn again until the list is reloaded.
					adList.remove(i);
					break;
				}
				if (((Activity) ctx).isFinishing()) {
					adManager.scheduler.shutdownNow();
				}
			}

			// 最后一个ad显示完成后动更新ad列表
			if (adList.size() == 0) {
				// Only this object's list is replaced, so the next scheduled run draws from the
				// reloaded ads.
				SQLOperateImpl operate = new SQLOperateImpl(ctx);
				adList = operate.findAd();
			}
		}
	}
}
