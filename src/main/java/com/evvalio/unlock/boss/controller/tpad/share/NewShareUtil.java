/*
 * Starts NewShareDialog by packing the caller's share data into intent extras under the keys that
 * dialog reads back in onCreate; getInstance hands out one lazily created instance.
 */
package com.evvalio.unlock.boss.controller.tpad.share;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NewShareUtil {

	private static NewShareUtil newShareUtil = null;

	private NewShareUtil() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static NewShareUtil getInstance() {
		if (newShareUtil == null) {
			newShareUtil = new NewShareUtil();
		}
		return newShareUtil;
	}

	/**
	 * 
	 * @param activity
	 * @param REDIRECT_URI
	 * @param shareContent
	 *            按照微信好友，QQ，新浪微博，微信朋友圈，QQ空间的顺序填写
	 * @param imagePath
	 *            本地图片的location
	 * @param imageUrl
	 *            网路图片的连接
	 * @param linkUrl
	 *            点击显示的正文链接
	 * @param bitmaps
	 *            图片文件路径
	 * @param flag
	 *            各平台的分享方式标记
	 */
	public void showNewShareActivity(Activity activity, String REDIRECT_URI,
			List<String> shareContent, String imagePath,
			List<String> imageUrl, List<String> linkUrl, List<String> bitmaps,
			List<String> flag) {
		// Each list is cast to ArrayList for putStringArrayListExtra, so passing another List type
		// throws ClassCastException; bitmaps travels under the key "imageBitmap".
		Intent intent = new Intent(activity, NewShareDialog.class);
		
		//设置url
		intent.putExtra("REDIRECT_URI", REDIRECT_URI);
		//设置分享的内容
		intent.putStringArrayListExtra("shareContent", (ArrayList<String>) shareContent);
		//设置分享所用的图片的本地路径
		intent.putExtra("imagePath", imagePath);
		///设置分享所用的网络图片的连接
		intent.putStringArrayListExtra("imageUrl", (ArrayList<String>) imageUrl);
		//设置分享链接
		intent.putStringArrayListExtra("linkUrl", (ArrayList<String>) linkUrl);
		//设置分享的图片
		intent.putStringArrayListExtra("imageBitmap", (ArrayList<String>) bitmaps);
		//设置各平台的分享方式
		intent.putStringArrayListExtra("flag", (ArrayList<String>) flag);
		
		activity.startActivity(intent);
		
	}
}
