/*
 * Shows a dialog-styled grid of share targets and sends the chosen item to the WeChat, QQ, Qzone
 * or Tencent Weibo wrappers, using per-slot text, link and image lists read from the launching
 * Intent. onCreate reads the extras, decodes the image files into bitmaps, sizes the views and
 * builds the platform wrappers; the grid click handler and the one-tap button then start the
 * shares. In one-tap mode the callbacks chain the platforms: Sina Weibo, then Tencent Weibo, then
 * Qzone, then WeChat friend, each started by the previous step's success or failure callback while
 * isShareAll is true. Finished single shares, cancels and back presses close the activity with a
 * slide-out animation.
 */
package com.syvaza.allplatforms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.syvaza.R;
import com.syvaza.SinaWeiBoAPI;
import com.syvaza.TencentQQAPI;
import com.syvaza.TencentWeiBoAPI;
import com.syvaza.WeChatAPI;
import com.syvaza.utils.ShareListenUtils;
import com.syvaza.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class NewSharePlatForms extends Activity implements AdapterView.OnItemClickListener,
		RequestListener, TencentQQAPI.setOnShareToQzoneListener, TencentWeiBoAPI.TencentRequestListen {

	/**
	 * Not read in this class; onCreate reads each extra under its own literal key.
	 */
	public static final String ALLPLATFORMS = "allPlatforms";// 传递Intent的key

	/**
	 * Per-slot switches indexed like shareContent; the value "0" at a slot drops that slot's link,
	 * or for the Sina slot 2 sends empty text as well.
	 */
	private List<String> flag;
	private GridView syvaza_dialog_gridView;
	private RelativeLayout syvaza_dialog;

	/**
	 * Indexed by slot: 0 WeChat friend, 1 QQ friend, 2 Sina Weibo, 3 Moments, 4 Qzone, 5 Tencent
	 * Weibo; linkUrl uses the same slots.
	 */
	private List<String> shareContent;
	private List<String> imageUrl;
	private List<String> linkUrl;
	/**
	 * File paths decoded into imageBitmap, whose index 0 goes to WeChat friend, 1 to Sina, 2 to
	 * Moments and 3 to Tencent Weibo, so those targets need at least four paths.
	 */
	private List<String> bitmaps;
	private String imagePath;
	private List<Bitmap> imageBitmap;
	/**
	 * True when both the imageUrl and bitmaps lists arrived; QQ and Qzone then send imageUrl
	 * entries, otherwise the local imagePath.
	 */
	private boolean shareToNet = true;

	// 第三方平台的appKey和别的一些初始化信息
	private String QQ_KEY;
	private String WECHAT_KEY;
	private String SINA_KEY;
	private String REDIRECT_URI;
	private String TENCENTWEIBO_KEY;

	/**
	 * Decoded from imagePath when the remote image lists are absent.
	 */
	private Bitmap bitmap;
	// 是否是分享全部平台
	private boolean isShareAll = false;

	/**
	 * Lets onResume ignore the first resume that directly follows onCreate.
	 */
	private boolean isCreate = true;

	private TextView syvaza_dialog_title;
	private TextView syvaza_dialog_shareall;
	private ImageView syvaza_dialog_cancel;
	// 是否显示一键全分享功能
	private boolean canShowAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QQ_KEY = getIntent().getStringExtra("QQ_KEY");
		WECHAT_KEY = getIntent().getStringExtra("WECHAT_KEY");
		SINA_KEY = getIntent().getStringExtra("SINA_KEY");
		REDIRECT_URI = getIntent().getStringExtra("REDIRECT_URI");
		TENCENTWEIBO_KEY = getIntent().getStringExtra("TENCENTWEIBO_KEY");
		shareContent = getIntent().getStringArrayListExtra("shareContent");
		flag = getIntent().getStringArrayListExtra("flag");
		imagePath = getIntent().getStringExtra("imagePath");
		imageUrl = getIntent().getStringArrayListExtra("imageUrl");
		bitmaps = getIntent().getStringArrayListExtra("imageBitmap");
		linkUrl = getIntent().getStringArrayListExtra("linkUrl");
		canShowAll = getIntent().getBooleanExtra("showAll", false);

		// Must be fetched before the wrappers below are built, since each of them is handed this
		// listener.
		shareListenUtils = AllPlatforms.getInstance().getShareListenUtils();

		if (imageUrl != null && !imageUrl.equals("") && bitmaps != null
				&& !bitmaps.equals("")) {
			shareToNet = true;
		} else {
			shareToNet = false;
			try {
				// 1,从SD卡中读取图片
				bitmap = BitmapFactory.decodeFile(imagePath);
			} catch (Exception e) {
				Toast.makeText(NewSharePlatForms.this, "本地图片不存在",
						Toast.LENGTH_SHORT).show();
			}
		}
		imageBitmap = new ArrayList<Bitmap>();
		// Each path adds one entry, even when decoding yields null, so positions in imageBitmap
		// stay aligned with bitmaps; a missing list leaves imageBitmap empty.
		for (int i = 0; bitmaps != null && i < bitmaps.size(); i++) {
			imageBitmap.add(BitmapFactory.decodeFile(bitmaps.get(i)));
		}

		isCreate = true;

		setContentView(R.layout.activity_dialog_share_layout);

		syvaza_dialog = (RelativeLayout) findViewById(R.id.syvaza_dialog);
		syvaza_dialog_title = (TextView) findViewById(R.id.syvaza_dialog_title);
		syvaza_dialog_shareall = (TextView) findViewById(R.id.syvaza_dialog_shareall);
		syvaza_dialog_gridView = (GridView) findViewById(R.id.syvaza_dialog_gridView);
		syvaza_dialog_cancel = (ImageView) findViewById(R.id.syvaza_dialog_cancel);

		// All sizes go through ShareUtils.getWScale from fixed design values, here a 39 by 39
		// close button pinned to the top right.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 39), ShareUtils.getWScale(this, 39));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		syvaza_dialog_cancel.setLayoutParams(lp);
		syvaza_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 468), ShareUtils.getWScale(this, 365));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_title);
		syvaza_dialog_gridView.setLayoutParams(params);

		params = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 383), ShareUtils.getWScale(this, 94));
		params.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_gridView);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = ShareUtils.getWScale(this, 36);
		syvaza_dialog_shareall.setLayoutParams(params);

		// The dialog is 600 units high with the one-tap button shown and 500 without it, keeping
		// room below the grid.
		if (canShowAll) {
			syvaza_dialog_shareall.setVisibility(View.VISIBLE);
			params = new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584),
					ShareUtils.getWScale(this, 600));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			syvaza_dialog.setLayoutParams(params);
		} else {
			syvaza_dialog_shareall.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584),
					ShareUtils.getWScale(this, 500));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			syvaza_dialog.setLayoutParams(params);
		}

		// Grid positions from this adapter are the positions switched on in onItemClick.
		syvaza_dialog_gridView.setAdapter(new ShareAdapter(
				NewSharePlatForms.this, AllPlatformsShare.names,
				AllPlatformsShare.icons));
		syvaza_dialog_gridView.setOnItemClickListener(this);
		syvaza_dialog_shareall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(shareContent, imagePath, imageUrl, linkUrl, imageBitmap);
			}
		});

		// 3,初始化各个平台的API
		weChatAPI = new WeChatAPI(NewSharePlatForms.this, WECHAT_KEY,
				shareListenUtils);
		tencentWeiBoAPI = new TencentWeiBoAPI(NewSharePlatForms.this,
				TENCENTWEIBO_KEY, REDIRECT_URI, shareListenUtils);
		// sinaWeiBoAPI is used only by share(); every wrapper must exist before the first click,
		// which is why they are built here.
		sinaWeiBoAPI = new SinaWeiBoAPI(NewSharePlatForms.this, SINA_KEY, shareListenUtils);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after onCreate only clears the flag; any later resume, such as
		// returning from a platform's app, closes the dialog.
		if (isCreate) {
			isCreate = false;
		} else {
			finishActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 2 only shows a not-yet-enabled toast; positions above 5 close the dialog.
		switch (position) {
		case 0:
			// 微信好友
			shareToWechat(1);
			break;
		case 1:
			// QQ好友
			shareToQQ(2);
			break;
		case 2:
			Toast.makeText(NewSharePlatForms.this, "暂未开启", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			// 朋友圈
			shareToWechat(2);
			break;
		case 4:
			// QQ空间
			shareToQQ(1);
			break;
		case 5:
			shareToTencentWeibo();
			break;

		default:
			finishActivity();
			break;
		}
	}

	// ****************************************
	// --------------微信分享----------------
	// ****************************************
	private WeChatAPI weChatAPI;

	/**
	 * type 1 sends to a WeChat friend (slot 0), any other value to Moments (slot 3, with linkUrl
	 * entry 0 appended to the text unless the slot's flag is "0").
	 */
	private void shareToWechat(int type) {
		if (type == 1) {
			// 微信分享
			Log.e("miqing", "分享图片" + imageBitmap.get(0));
			weChatAPI.shareToFriend(shareContent.get(0), imageBitmap.get(0),
					shareListenUtils);
		} else {
			// 朋友圈分享
			if (flag.get(3).equals("0")) {
				// Moments uses text slot 3 with image entry 2, while the friend share above uses
				// entry 0.
				weChatAPI.shareToFriendsLine(
						shareContent.get(3), imageBitmap.get(2),
						shareListenUtils);
			} else {
				weChatAPI.shareToFriendsLine(
						shareContent.get(3)
								+ linkUrl.get(0), imageBitmap.get(2),
						shareListenUtils);
			}
		}

	}

	// ****************************************
	// --------------腾讯微博分享----------------
	// ****************************************
	private TencentWeiBoAPI tencentWeiBoAPI;

	/**
	 * Both branches send the same arguments: with flag slot 5 equal to "0" the link is an empty
	 * string, otherwise linkUrl entry 5, and image entry 3 is used either way.
	 */
	private void shareToTencentWeibo() {
		// 带图片分享
		if (shareToNet) {
			if (flag.get(5).equals("0")) {
				tencentWeiBoAPI.sendWeiBoshare(
						shareContent.get(5), "",
						imageBitmap.get(3), this);
			} else {
				tencentWeiBoAPI.sendWeiBoshare(
						shareContent.get(5),
						linkUrl.get(5),
						imageBitmap.get(3), this);
			}
		} else {
			if (flag.get(5).equals("0")) {
				tencentWeiBoAPI.sendWeiBoshare(
						shareContent.get(5), "",
						imageBitmap.get(3), this);
			} else {
				tencentWeiBoAPI.sendWeiBoshare(
						shareContent.get(5),
						linkUrl.get(5),
						imageBitmap.get(3), this);
			}
		}
	}

	@Override
	public void onComplete(String response) {
		// In one-tap mode the Sina result, success or failure, moves on to Tencent Weibo instead
		// of closing.
		if (isShareAll) {
			shareToTencentWeibo();
		} else {
			displayToast("分享成功");
			finishActivity();
		}

	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.e("WeiboException", e.getMessage());
		if (isShareAll) {
			shareToTencentWeibo();
		} else {
			displayToast("分享失败");
			finishActivity();
		}
	}

	// ****************************************
	// --------------QQ分享----------------
	// ****************************************

	@Override
	public void OnSuccessLinten(ModelResult result) {
		// In one-tap mode the Tencent Weibo result moves on to Qzone (type 1).
		if (isShareAll) {
			shareToQQ(1);
		} else {
			displayToast("分享成功");
			finishActivity();
		}

	}

	@Override
	public void OnFailLinten(ModelResult result) {
		if (isShareAll) {
			shareToQQ(1);
		} else {
			displayToast("分享失败");
			finishActivity();
		}
	}

	/**
	 * Shared by all wrappers and by the QQ calls below.
	 */
	private ShareListenUtils shareListenUtils;

	private void shareToQQ(int type) {
		// Always holds one entry: imageUrl entry 1 when shareToNet, otherwise the local imagePath.
		ArrayList<String> imageList = new ArrayList<String>();
		if (shareToNet) {
			imageList.add(imageUrl.get(1));
		} else {
			imageList.add(imagePath);
		}

		Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:"
				+ imageList.get(0) + "ASDFASFAWE:"
				+ flag.get(4));
		// Type 1 shares slot 4 to Qzone; any other type shares slot 1 to a QQ friend and takes
		// imageUrl entry 0 instead of 1.
		if (type == 1) {
			// Qq空间分享
			Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK1");
			// Flag "0" passes an empty string where the other branch repeats shareContent entry 4.
			if (flag.get(4).equals("0")) {
				Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK2");
				TencentQQAPI
						.shareToaQzone(
								NewSharePlatForms.this,
								QQ_KEY,
								shareContent.get(4),
								"",
								linkUrl.get(4),
								imageList,
								NewSharePlatForms.this,
								shareListenUtils);
			} else {
				Log.e("SDFAWEFASDFA", ">>>>>>>>>>>>>>>>>>>>>>>SDQWED:OK3");
				TencentQQAPI
						.shareToaQzone(
								NewSharePlatForms.this,
								QQ_KEY,
								shareContent.get(4),
								shareContent.get(4),
								linkUrl.get(4),
								imageList,
								NewSharePlatForms.this,
								shareListenUtils);
			}
		} else {
			// QQ好友分享
			if (flag.get(1).equals("0")) {
				// Flag "0" uses the shorter call that carries only the image, without text or
				// link.
				TencentQQAPI.shareToQQ(NewSharePlatForms.this, QQ_KEY,
						shareToNet ? imageUrl.get(0) : imagePath, NewSharePlatForms.this,
						shareListenUtils);
			} else {
				TencentQQAPI.shareToQQ(NewSharePlatForms.this, QQ_KEY,
						shareContent.get(1),
						shareContent.get(1),
						linkUrl.get(1),
						shareToNet ? imageUrl.get(0) : imagePath, NewSharePlatForms.this,
						shareListenUtils);
			}
		}
	}

	private SinaWeiBoAPI sinaWeiBoAPI;

	public void share(List<String> shareContent, String imagePath,
			List<String> imageUrl, List<String> linkUrl, List<Bitmap> bitmaps) {
		// Must be set before the Sina call so its callbacks continue the chain; nothing in this
		// class clears it again.
		isShareAll = true;
		// The parameters shadow the fields; the one-tap button passes the fields themselves.
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (flag.get(2).equals("0")) {
				sinaWeiBoAPI.sendAsyncShare("", "", bitmaps.get(1), this);
			} else {
				sinaWeiBoAPI.sendAsyncShare(
						shareContent.get(2),
						linkUrl.get(2),
						bitmaps.get(1), this);
			}

		} else {
			// Clearing shareToNet here makes the later Qzone step in the chain send imagePath.
			shareToNet = false;
			try {
				// 1,从SD卡中读取图片
				bitmap = BitmapFactory.decodeFile(imagePath);
			} catch (Exception e) {
				Toast.makeText(NewSharePlatForms.this, "图片获取失败",
						Toast.LENGTH_SHORT).show();
			}
			if (flag.get(2).equals("0")) {
				sinaWeiBoAPI.sendAsyncShare("", "", bitmaps.get(1), this);
			} else {
				sinaWeiBoAPI.sendAsyncShare(
						shareContent.get(2),
						linkUrl.get(2),
						bitmaps.get(1), this);
			}

		}

	}

	@Override
	public void onCancel() {
		// In one-tap mode this starts the final WeChat friend share; in both modes the dialog then
		// closes.
		if (isShareAll) {
			shareToWechat(1);
		} else {
			displayToast("取消分享");
		}
		finishActivity();
	}

	@Override
	public void onError(int errorCode, String errorDetail, String errorMessage) {
		if (isShareAll) {
			shareToWechat(1);
		} else {
			displayToast("分享失败");
		}
		finishActivity();
	}

	/**
	 * Same ending as onCancel, with a completion toast outside one-tap mode.
	 */
	@Override
	public void onComplete(Object response) {
		if (isShareAll) {
			shareToWechat(1);
		} else {
			displayToast("分享完成");
		}
		finishActivity();
	}

	private void displayToast(String content) {
		Toast.makeText(NewSharePlatForms.this, content, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * No enter animation; the dialog slides up and out.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(0, R.anim.syvaza_push_up_out);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 实时监听，手机返回键 */
	@Override
	public void onBackPressed() {
		// super already finishes the activity; the extra call applies the exit animation.
		super.onBackPressed();
		finishActivity();
	}
}
