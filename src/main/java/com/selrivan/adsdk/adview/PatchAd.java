/*
 * A FrameLayout that shows a patch (pre-roll style) ad for one placement ID. Each constructor
 * starts a worker thread that requests an ad and parses the reply into the shared adBuf. When the
 * sized constructor was used and a media URL came back, the URL is posted to a Handler, which
 * builds the SurfaceView and Player on the Handler's thread, fires the impression URLs and wires
 * clicks. The material callback is told of success or failure from the worker thread. The host
 * forwards lifecycle calls to the player through onPause, onResume and onDestroy.
 */
package com.selrivan.adsdk.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.listener.ClickUtils;
import com.selrivan.adsdk.net.HttpUtil;
import com.selrivan.adsdk.net.Player;
import com.selrivan.adsdk.utils.DspReqestJson;
import com.selrivan.adsdk.utils.Loger;
import com.selrivan.adsdk.utils.PraseDspJson;

import java.util.ArrayList;

/**
 * 贴片广告类 Ad_id 广告位ID 如果是View则传入完整的尺寸 如果是全屏，则值传入广告位ID
 *
 */
public class PatchAd extends FrameLayout {

	/**
	 * Listener for the media URL result and for clicks; the success and fail methods run on the
	 * request thread, not the UI thread.
	 */
	public interface pathMaterialCallBack{
		void materialCallBackSuc(String mediaUrl);
		void materialCallBackFail(String failMessage);
		void materiallOnClick();
	}
	/**
	 * Filled in place by PraseDspJson on the worker thread, then read by the Handler and by the
	 * tracking methods.
	 */
	private Ad adBuf =new Ad();
	private Context ctx;
	private LayoutParams params;
	private Player player;
	private SurfaceView surfaceView;
	private boolean isShowView ;

	private pathMaterialCallBack materialCallBack;

/**
 * Full-screen form: isShowView stays false and params stays null, so ShowAd is never reached and
 * only the callback receives the URL.
 */
public PatchAd(Context context,String Ad_id) {
		super(context);

		this.ctx =context;
		isShowView =false;
		adBuf.setDspAdPlacementID(Ad_id);
		new Thread(new RunForDsp()).start();
	}
	/**
	 * View form: with and hight become the SurfaceView's layout size, and isShowView lets the
	 * worker post the URL for display.
	 */
	public PatchAd(Context context,String Ad_id,int with,int hight) {
		super(context);
		this.ctx =context;
		isShowView =true;
		adBuf.setDspAdPlacementID(Ad_id);
		params=new LayoutParams(with,hight);
		// The thread starts inside the constructor, so a callback set after the reply has been
		// parsed is never notified.
		new Thread(new RunForDsp()).start();
	}

	//处理获取到媒体播放地址
	private Handler handler=new Handler(){

		// Runs on the Looper of the thread that built this view, because the Handler is created in
		// a field initializer without an explicit Looper.
		@Override
		public void handleMessage(Message msg) {
			String mediaUrl=(String) msg.obj;
			//播放
			surfaceView =new SurfaceView(ctx);
			surfaceView.setLayoutParams(params);
			player=new Player(surfaceView,mediaUrl);
		    addView(surfaceView);
			//===有素材则执行PM的展现
		    ArrayList<String> pm=adBuf.getPm();
		    if(pm!=null){
		    	for(int i=0;i<pm.size();i++){
		    		HttpUtil.getDataWithThread(pm.get(i));
		    	}
		    }
			//点击事件
			surfaceView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Click handling in ClickUtils runs first, then the host listener is told.
					ClickUtils.click(adBuf, ctx);
					if(materialCallBack!=null){
						materialCallBack.materiallOnClick();
					}
				}
			});

		}

	};
    //显示广告
    private void  ShowAd(String mediaUrl){
        // Hands the URL from the worker thread to the Handler, so the view work is not done on the
        // request thread.
        Message msg=handler.obtainMessage();
        msg.obj =mediaUrl;
        handler.sendMessage(msg);


    }

	//设置素材回调监听
	public void setMaterialCallBack(pathMaterialCallBack materialCallBack){
		this.materialCallBack=materialCallBack;
	}
   class RunForDsp implements Runnable{

	@Override
	public void run() {
		// The request body is built from ctx and adBuf, which at this point holds only the
		// placement ID.
		String returnDsp=HttpUtil.getReturnFromDsp(0,"http://ssp.adhost.example/jssdk/ssp/android/getAd.do", DspReqestJson.getString(ctx, adBuf));
        PraseDspJson.getInfo(returnDsp, adBuf);
		if(adBuf.getImgShowUrl()!=null && isShowView) {
			ShowAd(adBuf.getImgShowUrl());
			Loger.i("", "View显示");
		}else {
			Loger.i("", "View 不显示");
		}


		// Success depends only on a non-null image URL; an empty string is passed on failure.
		if(materialCallBack!=null){
			if(adBuf.getImgShowUrl()!=null){
				materialCallBack.materialCallBackSuc(adBuf.getImgShowUrl());

			}else{
                materialCallBack.materialCallBackFail("");
			}

		}
	  }
    }

	//点击监听
	public void onClick(){

		// Requests each click-tracking URL on its own thread; a null list does nothing.
		ArrayList<String> cm=adBuf.getCm();
		if(cm!=null){
			for(int i=0;i<cm.size();i++){
				HttpUtil.getDataWithThread(cm.get(i));
			}
		}
	}
	//展现监听
	public void onExpourse(){
		
		ArrayList<String> pm=adBuf.getPm();
		if(pm!=null){
			for(int i=0;i<pm.size();i++){
				HttpUtil.getDataWithThread(pm.get(i));
			}
		}
	}




	public void onPause(){
		if(player!=null && player.mediaPlayer!=null){
			player.onPause();
		}

	}
	public void onResume(){
		if(player!=null && player.mediaPlayer!=null){
			player.onResume();
		}
	}
	/**
	 * player is cleared in both branches, but onDestroy is called only when its mediaPlayer
	 * exists.
	 */
	public void onDestroy(){
		if(player!=null && player.mediaPlayer!=null){
			player.onDestroy();
			player=null;
		}else{
			player=null;
		}
	}

}
