package com.selrivan.adsdk.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.listener.AdOnclickListener;
import com.selrivan.adsdk.listener.BanAndFrontListener;
import com.selrivan.adsdk.net.HttpApp;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.op.BLOperateImp;
import com.selrivan.adsdk.utils.CommonUtil;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.ImgUtils;
import com.selrivan.adsdk.utils.Loger;
import com.selrivan.adsdk.utils.MD5Checksum;
import com.selrivan.adsdk.utils.PhoneUtils;
import com.selrivan.adsdk.utils.PraseDspJson;
import com.selrivan.adsdk.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdView extends FrameLayout {
	private ImageView imageView;
	private Ad ad = null;
	private BLOperateImp adListener = null;
	private String imgPath;
	private Context ctx;
	private Bitmap btp;
	private AdOnclickListener adOnclickListener;
	private MyTimerTask myTimerTask;
	private int isDeubg;

	private ImageView oldImageView;

	private BannerAdView(Context context, int width, String adPlacementID) {
		super(context);
		ctx = context;
		adListener = new BLOperateImp();
		ad = new Ad();
		ad.setBannerWith(width);
		ad.setDspAdPlacementID(adPlacementID);
		setTask();
	}

	public BannerAdView(Context context, String adPlacementID) {
		super(context);
		ctx = context;
		adListener = new BLOperateImp();
		ad = new Ad();
		imageView = new ImageView(context);
		int width = PhoneUtils.getScreenWidth(context);
		int hight = PhoneUtils.getScreenHight(context);
		ad.setBannerWith(width);
		ad.setBannerHight(hight);
		ad.setDspAdPlacementID(adPlacementID);
		setTask();
	}

	private void getImage() {
		try {
			boolean downloadIcon = CommonUtil.downloadIcon(MD5Checksum.getChecksum4String(ad.getImgShowUrl()) + ".png",
					ad.getImgShowUrl());
			if (downloadIcon) {
				imgPath = CommonUtil.ICON_PATH + MD5Checksum.getChecksum4String(ad.getImgShowUrl()) + ".png";
				adListener.notifyWatchers("onAdReady");
				ShowAd();
			} else {
				adListener.notifyWatchers("onImpressionFailed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ShowAd() {
		if (imgPath == null) {
			adListener.notifyWatchers("onImpressionFailed");
		} else {
			Message msg = handler.obtainMessage();
			msg.obj = imgPath;
			handler.sendMessage(msg);
		}
	}

	public void setListener(BanAndFrontListener listener) {
		adListener.addListener(listener);
	}

	public void removeListener(BanAndFrontListener listener) {
		adListener.removeListener(listener);
	}

	private Handler handler = new Handler() {
		private android.widget.RelativeLayout.LayoutParams params2;

		@Override
		public void handleMessage(Message msg) {
			final String localImg = (String) msg.obj;
			double ratePic = 1;
			try {
				btp = ImgUtils.compressImageFromFile(localImg);
				double height = btp.getHeight();
				double width = btp.getWidth();
				ratePic = width / height;
				int size = btp.getRowBytes() * btp.getHeight();
				Loger.i("", "size = " + size);
				Loger.i("", "长宽比例：" + ratePic + "/width=" + width + "/height=" + height);
				imageView.setImageBitmap(btp);
			} catch (Exception e) {
				e.printStackTrace();
				adListener.notifyWatchers("onImpressionFailed");
			}
			// 按图片长宽比例计算展示高度
			params2 = new RelativeLayout.LayoutParams(ad.getBannerWith(), (int) (ad.getBannerWith() / ratePic));
			imageView.setLayoutParams(params2);

			adOnclickListener = new AdOnclickListener(ad, ctx, adListener);
			imageView.setOnClickListener(adOnclickListener);

			removeAllViews();
			addView(imageView);
			adListener.notifyWatchers("onImpressionAd");
			// 展示成功后，发送PM包
			ArrayList<String> pm = ad.getPm();
			if (pm != null) {
				for (int i = 0; i < pm.size(); i++) {
					HttpUtil.getDataWithThread(pm.get(i));
				}
			}
		};
	};

	public void setIsDeubg(int isDeubg) {
		ad.setIsDeubg(isDeubg);
	}

	private void setTask() {
		// 开启定时任务,开始时候执行一次，每20秒刷新一次
		if (myTimerTask != null) {
			myTimerTask.cancel();
		}
		myTimerTask = new MyTimerTask();
		Timer timer = new Timer();
		timer.schedule(myTimerTask, 0, 20000);
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			HttpApp.appList(ctx);
			if (((Activity) ctx).isFinishing() && myTimerTask != null) {
				myTimerTask.cancel();// 结束该任务
			} else {
				boolean isForeground = Utils.isForeground(ctx, ctx.getClass().getName());
				if (isForeground || myTimerTask == null) {

					String stringFromAdx = null;
					try {
						stringFromAdx = HttpUtil.httpPostWithJSON("http://ssp.adserver.example/jssdk/ssp/android/getAd.do",
								DspReqestJson.getString(ctx, ad));

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(stringFromAdx)) {
						ad.setStrFromAdx(stringFromAdx);
						PraseDspJson.getInfo(stringFromAdx, ad);
						getImage();
					}
					Loger.i("", "落地页DSP=" + ad.getLandingPageUrl() + "/素材地址DSP=" + ad.getImgShowUrl());

					if (TextUtils.isEmpty(ad.getLandingPageUrl())) {
						adListener.notifyWatchers("onRequestAdFailed");
					} else {
						adListener.notifyWatchers("onRequestAd");
					}
				}
			}
		}
	}

	private GetDateCallBack getCallBack;

	public void setOnGetDateCallBack(GetDateCallBack getCallBack) {
		this.getCallBack = getCallBack;
	}

	public static interface GetDateCallBack {
		void LoadDate(String urlStr);

	}

	public void destroy() {
		if (myTimerTask != null) {
			myTimerTask.cancel();
		}
		if (this != null) {
			RelativeLayout bannerLayout = (RelativeLayout) this.getParent();
			if (bannerLayout != null) {
				bannerLayout.removeAllViews();
			}
		}
	}
}
