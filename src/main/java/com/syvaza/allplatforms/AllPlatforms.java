package com.syvaza.allplatforms;

import android.app.Activity;
import android.content.Intent;

import com.syvaza.SinaWeiBoAPI;
import com.syvaza.utils.ShareListenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per process. init must run before any show method, or nulls are passed on as keys
 * and activity.
 */
public class AllPlatforms {
	private static AllPlatforms allPlatforms;
	/**  启动 activity*/
	private Activity activity;
	/**  qq key*/
	private String QQ_KEY;
	/**  微信 key*/
	private String WECHAT_KEY;
	/**  新浪key*/
	private String SINA_KEY;
	/**  新浪回调*/
	private String REDIRECT_URI;
	/**  腾讯微博的*/
	private String TENCENTWEIBO_KEY;
	/** 新浪微博 api */
	private SinaWeiBoAPI sinaWeiBoAPI;
	/**  事件*/
	private ShareListenUtils shareListenUtils;
	private AllPlatforms() {
		
	}
	/**
	 * The first call creates the instance, and later calls return that same one.
	 */
	public static  AllPlatforms getInstance(){
		if(allPlatforms==null){
			allPlatforms = new AllPlatforms();
		}
		return allPlatforms;
	}
	/**
	 * 初始化app key
	 * @param mactivity
	 * @param mQQ_KEY
	 * @param mWECHAT_KEY
	 * @param mSINA_KEY
	 * @param mREDIRECT_URI  新浪回调
	 * @param mTENCENTWEIBO_KEY 腾讯微博
	 */
	public void init(Activity mactivity,String mQQ_KEY,String mWECHAT_KEY,String mSINA_KEY,String mREDIRECT_URI ,String mTENCENTWEIBO_KEY){
		// This activity starts every screen and backs the dialog until init is called again.
		this.activity = mactivity;
		this.QQ_KEY = mQQ_KEY;
		this.WECHAT_KEY = mWECHAT_KEY;
		this.SINA_KEY = mSINA_KEY;
		this.REDIRECT_URI = mREDIRECT_URI;
		this.TENCENTWEIBO_KEY = mTENCENTWEIBO_KEY;
	}

	/**
	 * @param shareContent 分享文本内容
	 * @param imagePath   本地图片分享
	 * @param imageUrl    网络图片分享
	 * @param linkUrl	  连接地址
	 */
	public void showShareDialog(String shareContent,String imagePath,String imageUrl,String linkUrl){
		AllPlatformsShare allPlatformsShare = new AllPlatformsShare(activity,QQ_KEY, WECHAT_KEY, SINA_KEY, TENCENTWEIBO_KEY, REDIRECT_URI);
		// Only set here, so getSinaWeiBoAPI returns null until a dialog has been shown. Each
		// dialog replaces it.
		sinaWeiBoAPI = allPlatformsShare.getSinaWeiBoAPI();
		allPlatformsShare.ShowShareDialog(shareContent, imagePath, imageUrl, linkUrl);
	} 
	
	
	/**
	 * @param shareContent 分享文本内容
	 * @param imagePath   本地图片分享
	 * @param imageUrl    网络图片分享
	 * @param linkUrl	  连接地址
	 */
	public void showShareActivity(String shareContent,String imagePath,String imageUrl,String linkUrl){
		// The started activity gets the keys only through these extras.
		Intent intent = new  Intent(activity,AllPlatformsActivity.class);
		intent.putExtra("QQ_KEY", QQ_KEY);
		intent.putExtra("WECHAT_KEY", WECHAT_KEY);
		intent.putExtra("SINA_KEY", SINA_KEY);
		intent.putExtra("REDIRECT_URI", REDIRECT_URI);
		intent.putExtra("TENCENTWEIBO_KEY", TENCENTWEIBO_KEY);
		
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("linkUrl", linkUrl);
		activity.startActivity(intent);
	} 

	/**
	 *
	 * @param shareContent  文本信息
	 * @param imagePath     本地图片路径
	 * @param imageUrl      网络图片地址
	 * @param linkUrl       连接地址
	 * @param bitmap        图片
	 * @param Platforms     分享平台标识
	 * @param Utils         事件监听
     */
	public void showNewShareActivity(List<String> shareContent, String imagePath, List<String> imageUrl, List<String> linkUrl, List<String> bitmap, List<String> Platforms, ShareListenUtils Utils){
		Intent intent = new  Intent(activity,NewSharePlatForms.class);
		intent.putExtra("QQ_KEY", QQ_KEY);
		intent.putExtra("WECHAT_KEY", WECHAT_KEY);
		intent.putExtra("SINA_KEY", SINA_KEY);
		intent.putExtra("REDIRECT_URI", REDIRECT_URI);
		intent.putExtra("TENCENTWEIBO_KEY", TENCENTWEIBO_KEY);
		// Each list must be an ArrayList, or the cast throws ClassCastException. A null list
		// passes the cast.
		intent.putStringArrayListExtra("shareContent", (ArrayList<String>)shareContent);
		intent.putExtra("imagePath", imagePath);
		// The bitmap list goes under "imageBitmap", and the platforms list under "flag".
		intent.putStringArrayListExtra("imageBitmap", (ArrayList<String>) bitmap);
		intent.putStringArrayListExtra("imageUrl", (ArrayList<String>)imageUrl);
		intent.putStringArrayListExtra("linkUrl", (ArrayList<String>)linkUrl);
		intent.putStringArrayListExtra("flag", (ArrayList<String>)Platforms);
		// A listener cannot go into the intent, so it is kept here for getShareListenUtils. The
		// four-argument showShareActivity leaves the previous listener in place.
		this.shareListenUtils = Utils;
		activity.startActivity(intent);

	}

	/**
	 * @param shareContent 分享文本内容
	 * @param imagePath   本地图片分享
	 * @param imageUrl    网络图片分享
	 * @param linkUrl	  连接地址
	 * @param Utils  事件监听
	 *
	 */
	public void showShareActivity(String shareContent,String imagePath,String imageUrl,String linkUrl,final ShareListenUtils Utils){
		Intent intent = new  Intent(activity,AllPlatformsActivity.class);
		intent.putExtra("QQ_KEY", QQ_KEY);
		intent.putExtra("WECHAT_KEY", WECHAT_KEY);
		intent.putExtra("SINA_KEY", SINA_KEY);
		intent.putExtra("REDIRECT_URI", REDIRECT_URI);
		intent.putExtra("TENCENTWEIBO_KEY", TENCENTWEIBO_KEY);

		intent.putExtra("shareContent", shareContent);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("linkUrl", linkUrl);
		this.shareListenUtils = Utils;
		activity.startActivity(intent);
	}
	/**
	 * 取得sina api   只有调用 showShareDialog() 之后才有值
	 */
	public SinaWeiBoAPI getSinaWeiBoAPI() {
		return sinaWeiBoAPI;
	}
	/**  事件监听*/
	public ShareListenUtils getShareListenUtils() {
		return shareListenUtils;
	}
	
}
