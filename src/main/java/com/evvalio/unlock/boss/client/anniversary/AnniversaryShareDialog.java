/*
 * Shows a share sheet for an anniversary event and sends a personalised link plus a generated QR
 * image to WeChat, QQ, Sina Weibo, WeChat Moments or QZone, or copies the link. onCreate reads the
 * amount, login name and uid from the launching intent, builds the share URL, renders it as a QR
 * bitmap, lays the QR onto a background image and sizes the dialog's views. onItemClick then picks
 * a platform by grid position and starts a ShareSDK share. Every platform callback goes through
 * displayToast, which shows a message and closes the dialog, and onResume closes it when the user
 * returns from another app.
 */
package com.evvalio.unlock.boss.client.anniversary;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.controller.tpad.share.MakeQRCodeUtil;
import com.evvalio.unlock.boss.utils.BitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvelia.common.utils.Md5Utils;
import com.syvaza.allplatforms.ShareAdapter;
import com.syvaza.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class AnniversaryShareDialog extends Activity implements AdapterView.OnItemClickListener{

	public static final String ALLPLATFORMS = "allPlatforms";
	/**
	 * Labels for the grid cells; this array and item_icons are read by index in parallel by
	 * ShareAdapter, and both must keep the order that onItemClick's switch expects (0 WeChat, 1
	 * QQ, 2 Sina Weibo, 3 Moments, 4 QZone, 5 copy link).
	 */
	public static final String[] item_name = { "微信", "QQ", "新浪微博", "朋友圈","QQ空间","复制链接" };

	public static final Integer[] item_icons = { R.drawable.selector_wechat,
			R.drawable.selector_qq, R.drawable.selector_sinaweibo,
			R.drawable.selector_wechatmoments, R.drawable.selector_qzone,R.drawable.tpad_copylink };

	private RelativeLayout syvaza_dialog;
	private TextView syvaza_dialog_title, syvaza_dialog_shareall;
	private GridView syvaza_dialog_gridView;
	private ImageView syvaza_dialog_cancel;

	private String loginName = "";
	private String uid = "";
	/**
	 * Default title, used when the intent carries no "title" extra or carries 0; onCreate replaces
	 * it with the real amount otherwise.
	 */
	private String shareTile = "我在老板锁屏赚了***元，开心！";
	private String shareContent = "周年大趴，一起嗨！老板爱红包，最高888.888元！";
	/**
	 * Overwritten in onCreate before any use, so only the rebuilt value with the intent's login
	 * name and uid is ever shared or copied.
	 */
	private String shareURL = "http://app.share.example/boss-locker/share/show?loginName=0000000&appId=9&uid=00000000000000000000000000000000";
	private String shareIcon = "www.share.example/huodong/bossad/137fx.jpg";

	private boolean shareToNet = true;
	private boolean isShareAll = false;
	/**
	 * Set in onCreate and cleared by the first onResume, so onResume can tell the first showing
	 * apart from a return to this screen.
	 */
	private boolean isCreate = true;

	/**
	 * Never set to true here, so the "share all" view stays hidden and the dialog uses the shorter
	 * 500-unit height.
	 */
	private boolean canShowAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The extra is an int; 0 keeps the default title. For example 1500 becomes 1500 / 1000.0 =
		// 1.5 and the title reads with "1.5".
		if(intent.hasExtra("title")){
			int cent = intent.getIntExtra("title", 0);
			if(cent != 0){
				double yuan = cent / 1000.0;
				shareTile = "我在老板锁屏赚了"+yuan+"元，开心！";
			}
		}
		if(intent.hasExtra("loginName")){
			loginName = intent.getStringExtra("loginName");
		}
		if(intent.hasExtra("uid")){
			uid = intent.getStringExtra("uid");
		}
		// The URL is built before the QR code because createQRImage encodes exactly this string;
		// if loginName or uid extras are absent they stay empty strings and the URL still carries
		// the empty parameters.
		shareURL = "http://app.share.example/boss-locker/share/show?loginName="+loginName+"&appId=9&uid="+uid;
		// A null result from createQRImage (empty content or an encoding failure) would reach the
		// later background merge as a null QR bitmap.
		erweimaBitmap = createQRImage(shareURL, BossApplication.get720WScale(430),BossApplication.get720WScale(430));
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.zhounianqing_share_icon);
		super.onCreate(savedInstanceState);
		isCreate = true;
		setContentView(R.layout.activity_dialog_share_layout);
		syvaza_dialog = (RelativeLayout) findViewById(R.id.syvaza_dialog);
		syvaza_dialog_title = (TextView) findViewById(R.id.syvaza_dialog_title);
		syvaza_dialog_shareall = (TextView) findViewById(R.id.syvaza_dialog_shareall);
		syvaza_dialog_gridView = (GridView) findViewById(R.id.syvaza_dialog_gridView);
		syvaza_dialog_cancel = (ImageView) findViewById(R.id.syvaza_dialog_cancel);

		// Close button is a square of 39 scaled units pinned to the dialog's top-right corner.
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 39), ShareUtils.getWScale(this, 39)); // 设置ImageView的高宽
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		syvaza_dialog_cancel.setLayoutParams(cancelParams);

		syvaza_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		RelativeLayout.LayoutParams gridViewpParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 468),
				ShareUtils.getWScale(this, 365));
		gridViewpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The grid sits below the title and the share-all view sits below the grid, so these BELOW
		// rules depend on the view ids in activity_dialog_share_layout.
		gridViewpParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_title);
		syvaza_dialog_gridView.setLayoutParams(gridViewpParams);

		RelativeLayout.LayoutParams shareAllParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 383),
				ShareUtils.getWScale(this, 94));
		shareAllParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_gridView);
		shareAllParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareAllParams.bottomMargin = ShareUtils.getWScale(this, 36);
		syvaza_dialog_shareall.setLayoutParams(shareAllParams);

		RelativeLayout.LayoutParams params;
		if (canShowAll) {
			syvaza_dialog_shareall.setVisibility(View.VISIBLE);
			params = new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584),
					ShareUtils.getWScale(this, 600));
		} else {
			syvaza_dialog_shareall.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584),
					ShareUtils.getWScale(this, 500));
		}

		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		syvaza_dialog.setLayoutParams(params);

		syvaza_dialog_gridView.setAdapter(new ShareAdapter(this,
				item_name, item_icons));
		syvaza_dialog_gridView.setOnItemClickListener(this);

		syvaza_dialog_shareall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
		// The decoded share icon is handed to saveBitmap under the name "zhounianqin"; the QQ,
		// Sina Weibo and QZone branches build their image URL from the same name, so the two must
		// stay in step. Both callbacks are left empty.
		BitmapUtils.saveBitmap(bitmap,"zhounianqin", new BitmapUtils.BimapCallBack(){
			@Override
			public void bitmapCallback(Bitmap bitmap) {}
			@Override
			public void StringCallback(String str) {
			}
		});
		bitmap_bg=BitmapFactory.decodeResource(getResources(),R.drawable.zhounianqing_bg);
		// sharepic is the QR bitmap laid onto the background; the WeChat and Moments branches send
		// it as raw image data.
		sharepic = MakeQRCodeUtil.addBackground_huodong(erweimaBitmap, bitmap_bg);
	}
    Bitmap erweimaBitmap;
    private Bitmap bitmap_bg;
	private Bitmap sharepic;
	private Bitmap bitmap;
	@Override
	protected void onResume() {
		super.onResume();
		if(isCreate){
			isCreate=false;
		}else{
			finishActivity();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is the grid index, matching item_name; any index outside 0..5 just closes the
		// dialog.
		switch (position) {
		case 0:	//微信好友
			// Without the WeChat package installed the method returns after a toast and the dialog
			// stays open, unlike the share callbacks, which all close it.
			if (!ShareUtils.isExistsAppByPkgName(AnniversaryShareDialog.this, "com.tencent.mm")) {
				Toast.makeText(AnniversaryShareDialog.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// 初始化
				ShareSDK.initSDK(AnniversaryShareDialog.this);
				Platform.ShareParams spwc = new Platform.ShareParams();
				// Webpage share: the link is shareURL and the composed QR image is passed as the
				// image data.
				spwc.setShareType(Platform.SHARE_WEBPAGE);
				spwc.setTitle(shareTile);
				spwc.setImageUrl(shareIcon);
				spwc.setUrl(shareURL);
				spwc.setTitleUrl(shareURL);
				spwc.setImageData(sharepic);
				Platform wc = ShareSDK.getPlatform(Wechat.NAME);
				wc.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						//开启Toast提示分享失败
						displayToast("微信分享失败" + throwable);
					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
						//开启Toast提示分享成功
						displayToast("微信分享成功");
					}

					@Override
					public void onCancel(Platform platform, int action) {
						displayToast("取消微信分享");
					}
				});
				wc.share(spwc);
			}
			break;
		case 1:	//QQ好友
			// 初始化
			ShareSDK.initSDK(AnniversaryShareDialog.this);
			Platform.ShareParams spqq = new Platform.ShareParams();
			spqq.setTitle(shareTile);
			spqq.setTitleUrl(shareURL);
			spqq.setText(shareContent);
			// The image URL is the share-file constant followed by the MD5 of "zhounianqin", the
			// name used when saving the icon in onCreate.
			spqq.setImageUrl(Constants.FILE_BOSSLOCK_SHARE+Md5Utils.getMD5String("zhounianqin"));
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					displayToast("QQ分享失败" + throwable);
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
					displayToast("QQ分享成功");
					Toast.makeText(AnniversaryShareDialog.this, "QQ分享成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel(Platform platform, int action) {
					displayToast("取消QQ分享");
				}
			});
			// execute share
			qq.share(spqq);
			break;
		case 2:	//新浪微博
			// 初始化
			ShareSDK.initSDK(AnniversaryShareDialog.this);
			Platform.ShareParams spsina = new Platform.ShareParams();
			// Sina Weibo gets a single text, title then content then URL concatenated with no
			// separators.
			spsina.setText(shareTile+shareContent+shareURL);
			spsina.setImageUrl(Constants.FILE_BOSSLOCK_SHARE+Md5Utils.getMD5String("zhounianqin"));
			//获得SinaWeibo实例
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			sina.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					//开启Toast提示分享失败
					displayToast("新浪微博分享失败" + throwable);
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
					//开启Toast提示分享成功
					displayToast("新浪微博分享成功");
				}

				@Override
				public void onCancel(Platform platform, int action) {
					displayToast("取消新浪微博分享");
				}
			});
			//调用方法，执行分享
			sina.share(spsina);
			break;
		case 3:	//朋友圈
			if (!ShareUtils.isExistsAppByPkgName(AnniversaryShareDialog.this, "com.tencent.mm")) {
				Toast.makeText(AnniversaryShareDialog.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// 初始化
				ShareSDK.initSDK(AnniversaryShareDialog.this);
				Platform.ShareParams spwcm = new Platform.ShareParams();
				// Moments shares only the composed QR image; the URL reaches the user through the
				// QR code and through the title/text concatenation.
				spwcm.setShareType(Platform.SHARE_IMAGE);
				spwcm.setTitle(shareTile+shareURL);
				spwcm.setText(shareTile+shareURL);
				spwcm.setImageData(sharepic);
				//获得WechatMoments实例
				Platform wcm = ShareSDK.getPlatform(WechatMoments.NAME);
				wcm.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						displayToast("朋友圈分享失败" + throwable);
					}

					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
						//开启Toast提示分享成功
						displayToast("朋友圈分享成功");
					}

					@Override
					public void onCancel(Platform platform, int action) {
						//开启Toast提示分享取消
						displayToast("取消朋友圈分享");
					}
				});
				wcm.share(spwcm);
			}
			break;
		case 4:	//QQ空间
			// 初始化
			ShareSDK.initSDK(AnniversaryShareDialog.this);
			Platform.ShareParams spqzone = new Platform.ShareParams();
			ArrayList<String> imageListQZone = new ArrayList<String>();
			imageListQZone.add(shareIcon);
			spqzone.setTitle(shareTile);
			spqzone.setTitleUrl(shareURL); // 标题的超链接
			spqzone.setText(shareContent);
			// The image path comes from the one-element list holding shareIcon, and the image URL
			// is set as well from the saved-icon name.
			spqzone.setImagePath(imageListQZone.get(0));
			spqzone.setImageUrl(Constants.FILE_BOSSLOCK_SHARE+Md5Utils.getMD5String("zhounianqin"));

			spqzone.setSite(shareTile);
			spqzone.setSiteUrl(shareURL);
			// 获得QZone实例
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(new PlatformActionListener() {// 设置结果监听

				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
					displayToast("QZone分享成功");
				}

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					displayToast("QZone分享失败" + throwable);
				}

				@Override
				public void onCancel(Platform platform, int action) {
					//开启Toast提示分享取消
					displayToast("取消QZone分享");
				}
			});
			qzone.share(spqzone);
			break;
		 case 5:  //复制链接
				// Uses the android.content ClipboardManager, whose setText stores the share URL as
				// plain text; displayToast then closes the dialog.
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(shareURL);
				displayToast("链接已复制至剪切板");
			 break;
		default:
			finishActivity();
			break;
		}
	}
	/**
	 * All share results end here, so success, failure and cancel each close the dialog after the
	 * toast.
	 */
	private void displayToast(String text) {
		Toast.makeText(AnniversaryShareDialog.this, text, Toast.LENGTH_SHORT).show();
		finishActivity();
	}
	/**
	 * Closes with no enter animation and the push-up exit animation; overridePendingTransition
	 * must follow finish to apply to this exit.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(0, R.anim.syvaza_push_up_out);

	}
	/**
	 * Returns null for null or empty content and when zxing throws WriterException; otherwise a
	 * widthPix by heightPix ARGB bitmap.
	 */
	public Bitmap createQRImage(String content, int widthPix, int heightPix) {
		try {
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
			// 配置参数
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			// 缩放参数，生成一个点阵图片
			BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			// 将生成的二维码数据copy到数组中
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}

				}
			}
			// 生成二维码图片
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
