/*
 * Shows a grid of share targets and sends one text, image and link to the chosen platform, or to
 * several platforms in a chain. onCreate reads the content and platform keys from the launching
 * Intent, chooses between the image URL and a decoded local file, sizes the panel and builds one
 * client per platform. A grid tap shares to a single platform. The share-all button starts a chain
 * in which each platform's callback, on success or failure, starts the next one: Sina, then
 * Tencent Weibo, then Qzone, then WeChat friends. Outside that chain a callback shows a toast and
 * closes the activity.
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

public class AllPlatformsActivity extends Activity implements
		AdapterView.OnItemClickListener, RequestListener,
		TencentQQAPI.setOnShareToQzoneListener,
		TencentWeiBoAPI.TencentRequestListen {

	private SinaWeiBoAPI sinaWeiBoAPI;
	private WeChatAPI weChatAPI;
	private TencentWeiBoAPI tencentWeiBoAPI;

	private String QQ_KEY;
	private String WECHAT_KEY;
	private String SINA_KEY;
	private String REDIRECT_URI;
	private String TENCENTWEIBO_KEY;
	private ShareListenUtils shareListenUtils;

	private String shareContent;// 分享文字内容
	private String imagePath;// 本地图片路径
	private String imageUrl;// 网络图路径
	private String linkUrl;// 链接地址

	private Bitmap bitmap;
	/**
	 * Chooses between sending imageUrl (true) and the local image (false). onCreate sets it
	 * false when no image URL is given, and share() when it has none.
	 */
	private boolean shareToNet = true;
	/**
	 * Set only by share(). While true, each platform callback starts the next platform instead of
	 * showing a result and closing.
	 */
	private boolean isShareAll = false;
	/**
	 * Lets onResume skip the resume that follows onCreate; that first resume clears it.
	 */
	private boolean isCreate = true;
	/**
	 * From the showAll extra. It shows the share-all button and makes the panel taller.
	 */
	private boolean canShowAll = false;
	
	private RelativeLayout syvaza_dialog;
	private TextView syvaza_dialog_title;
	private TextView syvaza_dialog_shareall;
	private GridView syvaza_dialog_gridView;
	private ImageView syvaza_dialog_cancel;

	public static final String ALLPLATFORMS = "allPlatforms";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An absent extra leaves its field null, and the platform clients below receive the keys
		// as they are.
		QQ_KEY = getIntent().getStringExtra("QQ_KEY");
		WECHAT_KEY = getIntent().getStringExtra("WECHAT_KEY");
		SINA_KEY = getIntent().getStringExtra("SINA_KEY");
		REDIRECT_URI = getIntent().getStringExtra("REDIRECT_URI");
		TENCENTWEIBO_KEY = getIntent().getStringExtra("TENCENTWEIBO_KEY");

		shareContent = getIntent().getStringExtra("shareContent");
		imagePath = getIntent().getStringExtra("imagePath");
		imageUrl = getIntent().getStringExtra("imageUrl");
		linkUrl = getIntent().getStringExtra("linkUrl");
		canShowAll = getIntent().getBooleanExtra("showAll", false);

		// This listener comes from the AllPlatforms singleton and is handed to every platform
		// client and share call.
		shareListenUtils = AllPlatforms.getInstance().getShareListenUtils();

		// A null or empty imageUrl selects the local file. That file is decoded once here, and
		// later single shares reuse this bitmap.
		if (imageUrl != null && !imageUrl.equals("")) {
			shareToNet = true;
		} else {
			shareToNet = false;
			try {
				bitmap = BitmapFactory.decodeFile(imagePath);
			} catch (Exception e) {
				Toast.makeText(this, "本地图片不存在", Toast.LENGTH_SHORT).show();
			}
		}
		isCreate = true;
		
		setContentView(R.layout.activity_dialog_share_layout);

		syvaza_dialog = (RelativeLayout) findViewById(R.id.syvaza_dialog);
		syvaza_dialog_title = (TextView) findViewById(R.id.syvaza_dialog_title);
		syvaza_dialog_shareall = (TextView) findViewById(R.id.syvaza_dialog_shareall);
		syvaza_dialog_gridView = (GridView) findViewById(R.id.syvaza_dialog_gridView);
		syvaza_dialog_cancel = (ImageView) findViewById(R.id.syvaza_dialog_cancel);
		
		// Sizes are design units converted by ShareUtils.getWScale. The cancel icon is a 39-unit
		// square pinned to the top-right corner.
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 39),
				ShareUtils.getWScale(this, 39));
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
		gridViewpParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_title);
		syvaza_dialog_gridView.setLayoutParams(gridViewpParams);

		RelativeLayout.LayoutParams shareAllParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 383), ShareUtils.getWScale(this, 94));
		shareAllParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_gridView);
		shareAllParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareAllParams.bottomMargin = ShareUtils.getWScale(this, 36);
		syvaza_dialog_shareall.setLayoutParams(shareAllParams);
		
		RelativeLayout.LayoutParams params;
		// The panel is 600 units tall when the share-all button is shown and 500 when it is gone.
		if (canShowAll) {
			syvaza_dialog_shareall.setVisibility(View.VISIBLE);
			params =  new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584), ShareUtils.getWScale(this, 600));
		} else {
			syvaza_dialog_shareall.setVisibility(View.GONE);
			params =  new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584), ShareUtils.getWScale(this, 500));
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		syvaza_dialog.setLayoutParams(params);
		
		// Grid positions follow the order of AllPlatformsShare.names, and onItemClick maps them to
		// platforms by index.
		syvaza_dialog_gridView.setAdapter(new ShareAdapter(this,
				AllPlatformsShare.names, AllPlatformsShare.icons));

		syvaza_dialog_gridView.setOnItemClickListener(this);
		syvaza_dialog_shareall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(shareContent, imagePath, imageUrl, linkUrl);
			}
		});

		// QQ gets no client here because TencentQQAPI is called through static methods.
		weChatAPI = new WeChatAPI(this, WECHAT_KEY, shareListenUtils);

		sinaWeiBoAPI = new SinaWeiBoAPI(this, SINA_KEY, shareListenUtils);

		tencentWeiBoAPI = new TencentWeiBoAPI(this, TENCENTWEIBO_KEY,
				REDIRECT_URI, shareListenUtils);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 屏蔽掉第一次启动Activity时的回调
		// 之后再次执行onResume()时将其finish掉
		if (isCreate) {
			isCreate = false;
		} else {
			finishActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		// Index to target: 0 WeChat shareToFriend, 1 QQ, 2 Sina, 3 WeChat shareToFriendsLine, 4
		// Qzone, 5 Tencent Weibo. Any other index closes the activity. A change to the grid order
		// must be matched here.
		switch (position) {
		case 0:
			shareToWechat(1);
			break;
		case 1:
			shareToQQ(2);
			break;
		case 2:
			shareToSina();
			break;
		case 3:
			shareToWechat(2);
			break;
		case 4:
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

	/**
	 * Type 1 calls shareToFriend; any other value calls shareToFriendsLine. The image is fetched
	 * from imageUrl on a worker thread, which keeps the network off the UI thread; without a URL
	 * the local image is sent. If no bitmap comes back, nothing is sent.
	 */
	private void shareToWechat(final int type) {
		if (type == 1) {
			Log.e("AllPlatformsActivity1", "AllPlatformsActivity");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.e("AllPlatformsActivity2", "AllPlatformsActivity");
					final Bitmap bitmap = shareToNet ? new ShareUtils().returnBitmap(imageUrl) : AllPlatformsActivity.this.bitmap;
					if (bitmap != null) runOnUiThread(new Runnable() {//分享结果的提示要在界面线程
						@Override
						public void run() {
							// Text and link are joined with no separator, so "Hi" and "abc" give
							// "Hiabc". A null link appends "null".
							weChatAPI.shareToFriend(shareContent + linkUrl,
									bitmap, shareListenUtils);
						}
					});
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {

					final Bitmap bitmap = shareToNet ? new ShareUtils().returnBitmap(imageUrl) : AllPlatformsActivity.this.bitmap;
					if (bitmap != null) runOnUiThread(new Runnable() {//分享结果的提示要在界面线程
						@Override
						public void run() {
							weChatAPI.shareToFriendsLine(shareContent + linkUrl,
									bitmap, shareListenUtils);
						}
					});
				}
			}).start();
		}

	}

	/**
	 * This activity is passed as the listener, so the result arrives in onComplete(String) or
	 * onWeiboException.
	 */
	private void shareToSina() {
		if (shareToNet) {
			sinaWeiBoAPI.sendAsyncShare(shareContent, linkUrl, imageUrl, this);

		} else {
			sinaWeiBoAPI.sendAsyncShare(shareContent, linkUrl, bitmap, this);
		}

	}

	/**
	 * This activity is the listener, and the result arrives as a ModelResult in OnSuccessLinten or
	 * OnFailLinten.
	 */
	private void shareToTencentWeibo() {
		if (shareToNet) {
			tencentWeiBoAPI.sendWeiBoshare(shareContent, linkUrl, imageUrl, this);
		} else {
			tencentWeiBoAPI.sendWeiBoshare(shareContent, linkUrl, bitmap, this);
		}
	}

	/**
	 * In share-all mode the Sina step is followed by Tencent Weibo, whether it succeeded or
	 * failed.
	 */
	@Override
	public void onComplete(String response) {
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

	/**
	 * In share-all mode, either Tencent Weibo outcome moves the chain on to Qzone (type 1).
	 */
	@Override
	public void OnSuccessLinten(ModelResult mr) {
		if (isShareAll) {
			shareToQQ(1);
		} else {
			displayToast("分享成功");
			finishActivity();
		}
	}

	@Override
	public void OnFailLinten(ModelResult mr) {
		if (isShareAll) {
			shareToQQ(1);
		} else {
			displayToast("分享失败");
			finishActivity();
		}
	}

	/**
	 * Type 1 goes to Qzone and any other value goes to QQ. Both receive shareContent twice and a
	 * one-entry image list holding the URL or the local path, never the decoded bitmap.
	 */
	private void shareToQQ(int type) {
		ArrayList<String> imageList = new ArrayList<String>();
		if (shareToNet) {
			imageList.add(imageUrl);
		} else {
			imageList.add(imagePath);
		}
		if (type == 1) {
			TencentQQAPI.shareToQzone(this, QQ_KEY, shareContent, shareContent,
					linkUrl, imageList, this, shareListenUtils);
		} else {
			TencentQQAPI.shareToQQ(this, QQ_KEY, shareContent, shareContent,
					linkUrl, imageList, this, shareListenUtils);
		}

	}

	/**
	 * Starts the share-all chain with Sina. Only this first step uses the arguments; later steps
	 * read the activity's fields, and the share-all button passes those same fields. Without an
	 * image URL, shareToNet turns false, so every later step also uses the local file.
	 */
	public void share(String shareContent, String imagePath, String imageUrl,
			String linkUrl) {
		isShareAll = true;
		if (imageUrl != null && !"".equals(imageUrl)) {
			sinaWeiBoAPI.sendAsyncShare(shareContent, linkUrl, imageUrl, this);
		} else {
			shareToNet = false;
			try {
				bitmap = BitmapFactory.decodeFile(imagePath);
			} catch (Exception e) {
				Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
			}
			sinaWeiBoAPI.sendAsyncShare(shareContent, linkUrl, bitmap, this);
		}
	}

	/**
	 * This is the last share-all step. WeChat friend sharing starts on a worker thread, and
	 * finishActivity runs right after it in every mode and outcome.
	 */
	@Override
	public void onCancel() {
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

	@Override
	public void onComplete(Object response) {
		if (isShareAll) {
			shareToWechat(1);
		} else {
			displayToast("分享完成");
		}
		finishActivity();
	}

	private void displayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * overridePendingTransition must follow finish(). 0 gives no enter animation, and the panel
	 * leaves with syvaza_push_up_out.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(0, R.anim.syvaza_push_up_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sinaWeiBoAPI.handleCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes the activity; finishActivity adds the exit
		// animation.
		super.onBackPressed();

		finishActivity();
	}

}
