/*
 * Runs a singleton interstitial ad shown inside a dialog. getIntADView either fetches an ad list
 * on a background thread or, when a list is already held, builds a dialog for the entry at
 * showIndex. The request results come back through doRequestSuccess and doRequestError, and both
 * feed into initPupWindow. Each dialog's picture is loaded through ImageInitFromWeb. showIntDialog
 * then shows the dialog, reports the impression and advances the index. The listener, the request
 * and the request counter live in static ReportUtil fields.
 */
package com.cn.valderel.intad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.tools.DeviceInf;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class IntView {
	protected static String url = "http://ads.example";
	private ImageInitFromWeb imageInit;
	ArrayList<AL> adList;
	AL currentAd;
	Context context;
	String posId = null;
	String adType="0";
	/**
	 * Cleared by doRequestError after a failed follow-up request. From then on no more requests
	 * are made, and the held list is replayed from the start.
	 */
	boolean requestAllowed = true;
	/**
	 * Index of the next entry in adList to display. It moves forward after a show, after a failed
	 * show, or through incrementShowInt.
	 */
	private AtomicInteger showIndex = new AtomicInteger(0);
	/**
	 * False while a dialog is being built or a request is in flight, so reaching the end of the
	 * list starts only one new request.
	 */
	private boolean readyToShow = true;
	protected boolean isShow = true;
	public float width = 0.9f;
	Dialog dialog = null;

	IntView(){}

	public void setShow(boolean isShow){
		this.isShow = isShow;
	}
	
	private static class IntViewHolder{
		private static IntView instance = new IntView();
	}
	
	public static final IntView getInstance(){
		return IntViewHolder.instance;
	}
	
	View.OnClickListener clickListener = new AdClickListener(this);
	public Handler mHandler = new UiHandler(this);

	public OnAdsListener getListener(){
		return ReportUtil.intListenr;
	}
	
	public void 	setOnAdsListener(OnAdsListener listener){
		ReportUtil.intListenr = listener;
	}

	/**
	 * Any dialog that is showing is cancelled first. With no ads held yet, this stores the
	 * context, slot id and type, builds the shared request, notifies the listener and fetches.
	 * Otherwise it only updates the context and builds a dialog from the current index.
	 */
	public void getIntADView(Context con,String placeId,String type){
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
			dialog = null;
		}
		
		if(adList == null || adList.size() == 0){
			this.adType = type;
			context = con;
			this.posId = placeId;
			ReportUtil.adRequestInt = DeviceInf.getAD_REQUEST(con, type, placeId,"2");
			imageInit = ImageInitFromWeb.getInstance();
			if(ReportUtil.intListenr!=null){
				ReportUtil.intListenr.onRequest();
			}
			getJson(con, ReportUtil.getIntCount.get(),ReportUtil.adRequestInt);
		}else{
			context = con;
			initPupWindow(adList);
		}
	}
	
	private void resetAndShow(){
		showIndex.getAndSet(0);
		initPupWindow(adList);
	}

	protected void incrementShowInt(){
		readyToShow = true;
		showIndex.getAndIncrement();
		initPupWindow(adList);
	}

	/**
	 * Three cases. If the index is inside the list, a dialog is built for that entry. If the index
	 * is at or past the end, readyToShow is set and requests are allowed, more ads are fetched
	 * with an incremented count. If requests are blocked and the list is non-empty, display
	 * restarts at index 0. For example, a list of 3 with showIndex 3 leads to a request; on
	 * success 3 entries are appended, so index 3 now points at the first new ad.
	 */
	protected void initPupWindow(ArrayList<AL> adList){
		if(showIndex.get() < adList.size()){
			readyToShow = false;
			AL al = adList.get(showIndex.get());
			//开始初始化view

			AdView view = new AdView(context);
			ImageView adimageView = view.getAdimageView();
			adimageView.setScaleType(ImageView.ScaleType.FIT_XY);
			adimageView.setOnClickListener(clickListener);
			adimageView.setTag(al);
			ImageView closeImageView = view.getImageView();

			// The dialog is only prepared here; showIntDialog shows it and sizes the window.
			dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
			closeImageView.setOnClickListener(new ImageClickListener(this));
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogCancelListener(this));

			ShowImageViewTask showImageViewTask = new ShowImageViewTask(al.getPi(), adimageView);
			// imageInit is assigned only in the request branch of getIntADView.
			imageInit.doTask(showImageViewTask, context);
			currentAd = al;
		}else if (showIndex.get() >= adList.size() && readyToShow && requestAllowed) {
			//准备新的请求
			showIndex.set(adList.size());
			readyToShow = false;
			ReportUtil.getIntCount.getAndIncrement();
			getJson(context, ReportUtil.getIntCount.get(),ReportUtil.adRequestInt);
		}else if(!requestAllowed && adList.size() > 0){//不允许请求,多次失败
			//show first item
			resetAndShow();
		}
	}
	
	/**
	 * On any exception while showing, the entry is skipped: the index is advanced, readyToShow is
	 * reset, the listener gets the message and no impression is reported. On success, the
	 * impression is reported for currentAd before the index moves on.
	 */
	public void showIntDialog(){
		try{
			dialog.show();
			dialog.getWindow().setLayout(imageInit.width, imageInit.height);
		}catch(Exception e){
			readyToShow = true;
			showIndex.getAndIncrement();
			if(ReportUtil.intListenr != null){
				ReportUtil.intListenr.onCacheFailed(e.getMessage());
			}
			return;
		}
		if(currentAd != null){
			ReportUtil.StartReport(ReportUtil.type_s, currentAd, ReportUtil.adRequestInt, ReportUtil.getIntCount.get());
		}
		readyToShow = true;
		showIndex.getAndIncrement();
	}

	protected void getJson(final Context context, final int getSizeCount, final AD_REQUEST ad){
		new Thread(new JsonRequestTask(this, ad, getSizeCount)).start();
	}
	
	/**
	 * If the first request (count 1) fails, only the listener is told. A failure of any later
	 * request blocks further requests and replays the held list from index 0.
	 */
	protected void doRequestError(int getSizeCount){
		if(getSizeCount == 1){
			if(ReportUtil.intListenr != null){
				ReportUtil.intListenr.onCacheFailed("do request error");
			}
		}
		if(getSizeCount > 1){
			requestAllowed = false;
			resetAndShow();
		}
	}
	
	/**
	 * A null response is ignored. New entries are appended to any existing list, so indexes that
	 * were already used keep pointing at the same ads.
	 */
	protected void doRequestSuccess(AD_RES ad_res){
		if(ad_res != null){
			ArrayList<AL> lists = ad_res.getAl();
			if(adList == null){
				adList = lists;
			}else{
				adList.addAll(lists);
			}
			initPupWindow(adList);
		}
	}
}
