/*
 * Requests one interstitial ad on a background thread, downloads its image and shows it in a
 * full-screen dialog with a close button pinned to the image's top-right corner. The constructor
 * builds the dialog and views and starts RunForDsp, which parses the response into adBuf and calls
 * getImage. When the download succeeds, getImage stores imgPath and calls ShowAd, which passes the
 * path to the handler. The handler decodes the file, sizes the views, shows the dialog, fires the
 * impression URLs and sets up dismissal by the back key and the close button. Lifecycle events
 * reach listeners as string names through adListener, and the showing time and touch-outside flag
 * are read only when the handler builds the dialog.
 */
package com.selrivan.adsdk.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.listener.IntAdOnclickListener;
import com.selrivan.adsdk.listener.InterstitalListener;
import com.selrivan.adsdk.net.HttpApp;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.op.IntLOperateImp;
import com.selrivan.adsdk.op.IntlOperate;
import com.selrivan.adsdk.utils.CommonUtil;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.Loger;
import com.selrivan.adsdk.utils.MD5Checksum;
import com.selrivan.adsdk.utils.PhoneUtils;
import com.selrivan.adsdk.utils.PraseDspJson;
import com.selrivan.adsdk.utils.Utils;
import com.selrivan.adsdk.utils.img.PicUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 插屏广告
 */

public class InterstitalAdView {
	/**
	 * Seconds before the dialog closes itself; 0 starts no timer.
	 */
	public int showTime;
	private GetDateCallBack_Inter getCallBack;
	private ImageView imageView;//在dialog里的
	private RelativeLayout fl;//容纳imageview和remove的
	private ImageView remove;
	private Dialog dialog;
	private Ad adBuf=new Ad();	
	private Context ctx;
	private IntAdOnclickListener adOnclickListener;
	/**
	 * Cleared by CloseAd so a running TimeCount neither dismisses again nor sends a second
	 * onDismissed.
	 */
	private boolean closedFlag=true;
	//以下为处理dsp
	private String stringFromAdx;
	//插屏图片下载完成url
	private String imgPath;
	private TimeCount time;
	private IntlOperate adListener;
	//0 不debug 1 debug
	private int isDeubg;
	/**
	 * ctx must be an Activity, because the handler and the timer cast it to Activity. The
	 * no-argument Handler field is created on the constructing thread, so that thread needs a
	 * Looper, and image display runs there.
	 */
	public InterstitalAdView(Context context,String adId){
		adListener=new IntLOperateImp();
		ctx=context;//这个context一定要适配为 activity 可以使用dialog
		adBuf.setDspAdPlacementID(adId);
		dialog = new Dialog(ctx); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageView=new ImageView(ctx);   
		// Id 3 is what the close button's ALIGN_RIGHT and ALIGN_TOP rules point at; changing one
		// without the other misplaces the button.
		imageView.setId(3);
		remove=new ImageView(context); 
		fl=new RelativeLayout(context);
		// The request starts at once, so setters that feed adBuf or the callback only take effect
		// if they run before the worker reads them.
		new Thread(new RunForDsp()).start();
	}
	
	
		//设置外部是否可以touch
		public void setCancelOnTouchOutside(boolean CancelOnTouchOutside){
			// Read in handleMessage when the dialog is built, so a change made after the ad is
			// shown has no effect.
			this.CancelOnTouchOutside=CancelOnTouchOutside;
		}
		//获取外部是否可以touch状态
		public boolean getCancelOnTouchOutside(){
			return CancelOnTouchOutside;
		}
		
		
		public boolean CancelOnTouchOutside=false;
	
	class RunForDsp implements Runnable{

		@Override
		public void run() {
			HttpApp.appList(ctx);//获取客户端已安装应用的
			stringFromAdx=HttpUtil.getReturnFromDsp(0, "http://ssp.adserver.example/jssdk/ssp/android/getAd.do", 
					DspReqestJson.getString(ctx,adBuf));
			//获取返回值之空则处理并显示并请求点击地址
			if(!TextUtils.isEmpty(stringFromAdx) ){	
				adBuf.setStrFromAdx(stringFromAdx);
				PraseDspJson.getInfo(stringFromAdx, adBuf);
				// Without an image URL nothing is downloaded or shown, and the landing-page
				// callback is not called.
				if(!TextUtils.isEmpty(adBuf.getImgShowUrl() ) ){
					getImage();//最新加载图片
					// Called on this worker thread after the download attempt, with whatever
					// landing URL the parse produced.
					if(getCallBack==null){
						Log.e("AD", "未回调落地页");
					}else{
						getCallBack.LoadDate(adBuf.getLandingPageUrl());
					}
				 }
			}
			 Loger.i("", "落地页DSP="+adBuf.getLandingPageUrl()+"/"+"素材地址DSP="+adBuf.getImgShowUrl());
			// Request success is judged by the landing URL rather than the image, so a failed
			// download can still end with onRequestAd, sent after getImage's onAdReady or
			// onImpressionFailed.
			if(TextUtils.isEmpty(adBuf.getLandingPageUrl()))
				adListener.notifyWatchers("onRequestAdFailed");
			else{	
				adListener.notifyWatchers("onRequestAd");
			}
				
		}
		
		
	}
	/*
	 * 一个非UI线程发送消息来获取图片
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			remove.setImageBitmap(PicUtils.getBitmapFromSrc("remove1.png"));
			final String localImg = (String) msg.obj;
			File file = new File(localImg);
			// An absent file also has length 0, so missing and empty downloads both end in
			// onImpressionFailed with btp still null.
			long len = file.length();// 返回由此抽象路径名表示的文件的长度。如果此路径名表示一个目录，则该方法的返回值是未指定的。
			// 下载了没有内容或者为空文件
			Bitmap btp=null;
			if (len <= 0) {
				file.delete();
			} else
			{
				// 一个输入流
				try {
					FileInputStream fs = new FileInputStream(localImg);
					BufferedInputStream bs = new BufferedInputStream(fs);
					// decodeStream returns null for data it cannot decode, which also ends in
					// onImpressionFailed below.
					btp=BitmapFactory.decodeStream(bs);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(btp);
						bs.close();
						fs.close();
				   } catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (btp == null) {
				adListener.notifyWatchers("onImpressionFailed");
				return;
			}
			double height=btp.getHeight();
			double width=btp.getWidth();
			// The width is fixed at 280 dp and the height is 280/ratePic dp, which keeps the
			// aspect ratio: a 600x400 image gives ratePic 1.5 and a height of 186 dp after the int
			// cast.
			double ratePic=width/height;
			/*
			 * 图片大小适应屏幕
			 */
			int sw=PhoneUtils.getScreenWidth(ctx);
			// The close button is a square one thirteenth of the screen width in portrait or of
			// the screen height in landscape; for example, 1080 / 13 = 83 px.
			int sh=PhoneUtils.getScreenHight(ctx);
				if(ctx.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){//竖
					LayoutParams lp1=new LayoutParams(Utils.dip2px(ctx, 280), 
							Utils.dip2px(ctx,(int) (280/ratePic)));
					imageView.setLayoutParams(lp1);
					//1 宽适应屏幕宽度 2 长适应屏幕长度
					LayoutParams llp=new LayoutParams(sw*1/13, sw*1/13);
					llp.addRule(RelativeLayout.ALIGN_RIGHT,3);
					llp.addRule(RelativeLayout.ALIGN_TOP,3);
					
					remove.setLayoutParams(llp);
				}else{
					LayoutParams lp1=new LayoutParams(Utils.dip2px(ctx, 280), 
							Utils.dip2px(ctx,(int) (280/ratePic)));
					// Only the landscape layout adds a centering rule for the image.
					lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
					imageView.setLayoutParams(lp1);
					LayoutParams llp=new LayoutParams(sh*1/13, sh*1/13);
					llp.addRule(RelativeLayout.ALIGN_RIGHT,3);
					llp.addRule(RelativeLayout.ALIGN_TOP,3);
					remove.setLayoutParams(llp);
				}
				
			//回到UI线程
			adOnclickListener = new IntAdOnclickListener(adBuf,ctx,adListener,dialog);
			imageView.setOnClickListener(adOnclickListener);
			// Clearing first lets ShowAd run again, since adding views that still have a parent
			// would throw.
			fl.removeAllViews();
			fl.addView(imageView);
			fl.addView(remove);
			if(getShowTime()!=0){
				 // Ticks once a second; onFinish closes the dialog after showTime seconds unless
				 // CloseAd has run.
				 time=new TimeCount(getShowTime()*1000, 1000);
				time.start();
			}
			dialog.setContentView(fl);
			//设置区域外可以touch
			dialog.setCanceledOnTouchOutside(CancelOnTouchOutside);
			
			// Showing a dialog over a finishing or destroyed activity fails. In that case, or when
			// show throws, the method reports onImpressionFailed and skips impression tracking and
			// listener setup.
			if (!((Activity) ctx).isFinishing()) {
				try {
					dialog.show();
				} catch (Exception e) {
					Log.e(getClass().getName(),
							"插屏广告依附的context已经销毁");
					adListener.notifyWatchers("onImpressionFailed");
					return;
				}
			} else {
				adListener.notifyWatchers("onImpressionFailed");
				return;
			}
			// Impression URLs are fired only after the dialog is shown, each through its own
			// getDataWithThread call.
			ArrayList<String> pm=adBuf.getPm();
			if(pm!=null){
				
				for(int i=0;i<pm.size();i++){
					HttpUtil.getDataWithThread(pm.get(i));
				}
			
			}
			
			//展示回调
			adListener.notifyWatchers("onImpressionAd");
			
			//--------------------------------------------

			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {  
		    	  
		        @Override
		        public boolean onKey(DialogInterface dialogInterface, int keyCode,  
		        		KeyEvent event) {  
		        	// The back key is consumed even when the dialog is not showing; other keys
		        	// pass through.
		        	boolean isProcessed = false;  
		            if (keyCode == KeyEvent.KEYCODE_BACK) {  
		                if (dialog != null && dialog.isShowing()) {  
		                    if (time != null) time.cancel();
		                    dialog.dismiss();  
		                    adListener.notifyWatchers("onDismissed");
		                    ((ViewGroup) fl.getParent()).removeView(fl);
		                }
		                isProcessed = true;  
		            }  
		            return isProcessed;  
		        }  
		     };  
		     dialog.setOnKeyListener(keyListener); 
			//--------------------------------------------
			remove.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Cancelling first keeps the timer from sending a second onDismissed.
					if (time != null) time.cancel();
					adListener.notifyWatchers("onDismissed");
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						((ViewGroup) fl.getParent()).removeView(fl);
					}
				}
			});
		}
	};

		public void setShowTime(int showTime){
			this.showTime=showTime;	
		}
		public int getShowTime(){
			return this.showTime;	
		}
	public void setListener(InterstitalListener listener){
		adListener.addListener(listener);
	}
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {	
				// Skipped after CloseAd, which clears closedFlag and has already sent onDismissed
				// itself.
				if(!((Activity) ctx).isFinishing()&&closedFlag){
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						((ViewGroup) fl.getParent()).removeView(fl);
					}
					adListener.notifyWatchers("onDismissed");
				}
		}

		@Override
		public void onTick(long millisUntilFinished) {
					if(((Activity) ctx).isFinishing())
						time.onFinish();
		}
		
	}
	/**
	 * 关闭广告方法，为了关闭时仍回调onDismissed
	 */
	public void  CloseAd(){
		
	
		// onDismissed is sent even if the dialog was never shown, and any exception while
		// dismissing is swallowed.
		adListener.notifyWatchers("onDismissed");
		closedFlag=false;
		try{
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			((ViewGroup) fl.getParent()).removeView(fl);
		}
		}catch(Exception e){
			
		}
	}/*
	 * 展示广告
	 */
		public void ShowAd(){
			// imgPath stays null until a download succeeds, so a call before that reports
			// onImpressionFailed.
			if(imgPath==null){
				adListener.notifyWatchers("onImpressionFailed");
			}else{
			// The handler touches views, so the path goes through it to be handled on the
			// handler's thread.
			Message msg=new Message();
			msg.obj=imgPath;//将在回调UI线程中加载
			handler.sendMessage(msg);
			}
		}
	/*
	 * 获取图片并传递图片url发消息回去
	 */
	private void getImage() {
		try {
			// The cache name is the MD5 checksum of the image URL plus .png, so one URL always
			// maps to the same file under ICON_PATH.
			if(CommonUtil.downloadIcon(MD5Checksum.getChecksum4String(adBuf.getImgShowUrl())+".png", adBuf.getImgShowUrl())){
				imgPath=CommonUtil.ICON_PATH+MD5Checksum.getChecksum4String(adBuf.getImgShowUrl())+".png";
				// ShowAd runs right after onAdReady, so a successful download displays the ad
				// without the caller calling ShowAd.
				adListener.notifyWatchers("onAdReady");
				//加载图片
				ShowAd();
			}else{ adListener.notifyWatchers("onImpressionFailed");}

		} catch (Exception e) {
			// Exceptions are only printed; no listener event is sent for them.
			e.printStackTrace();
		}
	}
	
	/*
	 * 设置是否debug
	 */
	public void setIsDeubg(int isDeubg){
		// Stored in adBuf, from which the request JSON is built, so it only counts if set before
		// the worker builds the request.
		adBuf.setIsDeubg(isDeubg);
	}
	
	
	
	public interface GetDateCallBack_Inter{
		
		public void LoadDate(String url);
	}
	/**
	 * Must be set before the worker finishes the download; otherwise only a log line is written.
	 */
	public void setOnGetDateCallBack(GetDateCallBack_Inter call){
		getCallBack=call;
	}
	/**
	 * 销毁dialog，退出activity时调用
	 */
	public void destroy(){
		// Call when the activity exits so the dialog is not left attached to it; does nothing if
		// the dialog is not showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			((ViewGroup) fl.getParent()).removeView(fl);
		}
	}
}
