package com.selrivan.adsdk.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.Bean.AdReceiveInfo;
import com.selrivan.adsdk.listener.FullScreenAdOnclickListener;
import com.selrivan.adsdk.listener.FullScreenListener;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.op.FullScreenOperate;
import com.selrivan.adsdk.op.FullScreenOperateImp;
import com.selrivan.adsdk.utils.CommonUtil;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.MD5Checksum;
import com.selrivan.adsdk.utils.PhoneUtils;
import com.selrivan.adsdk.utils.PraseDspJson;
import com.selrivan.adsdk.utils.Utils;

import java.util.ArrayList;

public class FullScreenAd extends Dialog {
	private Context context;
	private Ad adBuf = new Ad();
	private String stringFromAdx;
	private String imgPath;
	private AdReceiveInfo adInfo;
	private int showTimeForFull;
	private TimeCount time;// 计时器
	private FullScreenAdOnclickListener adOnclickListener;
	private Button butJump;
	public FullScreenOperate adListener = new FullScreenOperateImp();
	private RelativeLayout mRelativeLayout;


	// 默认3秒
	public FullScreenAd(Context context) {
		super(context, android.R.style.Theme);
		setOwnerActivity((Activity) context);
		this.context = context;
		adBuf.setBannerWith(PhoneUtils.getScreenWidth(context));
		adBuf.setBannerHight(PhoneUtils.getScreenHight(context));
		adBuf.setDspAdPlacementID(Utils.getMainfestConfig(context, "SPACE_ID_ALLSCREEN"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new Thread(new RunForDsp()).start();
	}

	public FullScreenAd(Context context, String AdId) {
		super(context, android.R.style.Theme);
		setOwnerActivity((Activity) context);
		this.context = context;
		adBuf.setBannerWith(PhoneUtils.getScreenWidth(context));
		adBuf.setBannerHight(PhoneUtils.getScreenHight(context));
		adBuf.setDspAdPlacementID(AdId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new Thread(new RunForDsp()).start();
	}

	public FullScreenAd(Context context, int showTimeForFull) {
		super(context, android.R.style.Theme);
		setOwnerActivity((Activity) context);
		this.context = context;
		this.showTimeForFull = showTimeForFull;
		adBuf.setBannerWith(PhoneUtils.getScreenWidth(context));
		adBuf.setBannerHight(PhoneUtils.getScreenHight(context));
		adBuf.setDspAdPlacementID(Utils.getMainfestConfig(context, "SPACE_ID_ALLSCREEN"));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new Thread(new RunForDsp()).start();
	}

	class RunForDsp implements Runnable {

		@Override
		public void run() {
			String stringFromAdx = HttpUtil.getReturnFromDsp(0, "http://ssp.adserver.example/jssdk/ssp/android/getAd.do",
					DspReqestJson.getString(context, adBuf));
			adInfo = PraseDspJson.getAdInfo(stringFromAdx);

			if (adInfo.getPics() != null) {
				getImage();
			}
		}
	}

	private void getImage() {

		boolean downloadIcon = CommonUtil
				.downloadIcon(MD5Checksum.getChecksum4String(adInfo.getPics().get(0)) + ".png", adInfo.getPics().get(0));
		if (downloadIcon) {
			imgPath = CommonUtil.ICON_PATH + MD5Checksum.getChecksum4String(adInfo.getPics().get(0)) + ".png";
			ShowAd();
		}
	}

	public void ShowAd() {
		if (imgPath == null) {
			adListener.notifyWatchers("onImpressionFailed");
		} else {
			Message msg = new Message();
			msg.obj = imgPath;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			Drawable drawable = new BitmapDrawable(bitmap);
			mRelativeLayout = new RelativeLayout(context);
			mRelativeLayout.setBackgroundDrawable(drawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			butJump = new Button(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.rightMargin = Utils.px2dip(context, 150);
			lp.bottomMargin = Utils.px2dip(context, 150);
			butJump.setBackgroundColor(Color.BLUE);
			butJump.setText("跳过");

			// 添加点击
			adOnclickListener = new FullScreenAdOnclickListener(adInfo, context, FullScreenAd.this);
			mRelativeLayout.setOnClickListener(adOnclickListener);
			mRelativeLayout.removeAllViews();
			mRelativeLayout.addView(butJump, lp);
			addContentView(mRelativeLayout, params);
			if (!((Activity) context).isFinishing()) {
				show();
			}
			adListener.notifyWatchers("onImpressionAd");
			// 展示成功后，发送PM包
			ArrayList<String> pm = adInfo.getPm();
			if (pm != null) {
				for (int i = 0; i < pm.size(); i++) {
					HttpUtil.getDataWithThread(pm.get(i));
				}
			}
			/**
			 * 计时结束后，消除展示广告，showTimeForFull 界定在2到7秒
			 */
			if (showTimeForFull < 2 || showTimeForFull > 7) {
				showTimeForFull = 3;
			}
			time = new TimeCount(showTimeForFull * 1000, 100);
			time.start();
			setCanceledOnTouchOutside(false);
			if (!((Activity) context).isFinishing()) {
				try {
					show();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			butJump.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					time.cancel();
					dismiss();
					adListener.notifyWatchers("onDismissed");

				}
			});

		}
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (!((Activity) context).isFinishing()) {
				dismiss();
				adListener.notifyWatchers("onDismissed");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (((Activity) context).isFinishing()) {
				dismiss();
				adListener.notifyWatchers("onDismissed");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// back键被屏蔽了
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setListener(FullScreenListener listener) {
		adListener.addListener(listener);
	}
}
