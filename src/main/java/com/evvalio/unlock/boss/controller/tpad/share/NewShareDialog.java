/*
 * Shows a share picker as a dialog-styled activity and sends one post through ShareSDK to the
 * platform picked in its grid. onCreate reads the share lists from the launching intent, decodes
 * image files into bitmaps and lays out the view. onItemClick then fills Platform.ShareParams from
 * the list entries for that grid position and hands them to the platform, with a listener that
 * toasts the outcome. Every listener callback and the cancel button go through finishActivity, and
 * a second onResume also closes the dialog, so the activity lasts for at most one share attempt.
 */
package com.evvalio.unlock.boss.controller.tpad.share;

import android.app.Activity;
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

import com.evvalio.unlock.boss.R;
import com.syvaza.allplatforms.AllPlatformsShare;
import com.syvaza.allplatforms.ShareAdapter;
import com.syvaza.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShareDialog extends Activity implements AdapterView.OnItemClickListener {

	public static final String ALLPLATFORMS = "allPlatforms";
	private RelativeLayout syvaza_dialog;
	private TextView syvaza_dialog_title;
	private GridView syvaza_dialog_gridView;
	private TextView syvaza_dialog_shareall;
	private ImageView syvaza_dialog_cancel;

	private String REDIRECT_URI;
	/**
	 * Indexed by grid position 0 to 4, so callers must supply five entries; linkUrl and flag are
	 * read by the same positions, except that Moments at position 3 reads linkUrl[0].
	 */
	private List<String> shareContent;
	private String imagePath;
	private Bitmap bitmap;
	private List<String> imageUrl;
	private List<String> linkUrl;
	private List<String> bitmaps;
	private List<String> flag;
	/**
	 * Decoded from the bitmaps paths in order; Wechat reads entry 0, Sina Weibo entry 1 and
	 * Moments entry 2, so at least three paths are needed.
	 */
	private List<Bitmap> imageBitmap;

	/**
	 * Set when both imageUrl and bitmaps arrive; QQ and QZone then take their image from imageUrl
	 * instead of imagePath.
	 */
	private boolean shareToNet = false;
	private boolean isShareAll = false;
	/**
	 * True only until the first onResume after onCreate, which tells that resume apart from any
	 * later one.
	 */
	private boolean isCreate = true;

	/**
	 * Chooses the 600-unit-tall dialog with the share-all button shown over the 500-unit one
	 * without it; initView reads it once.
	 */
	private boolean canShowAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		REDIRECT_URI = getIntent().getStringExtra("REDIRECT_URI");
		shareContent = getIntent().getStringArrayListExtra("shareContent");
		imagePath = getIntent().getStringExtra("imagePath");
		imageUrl = getIntent().getStringArrayListExtra("imageUrl");
		linkUrl = getIntent().getStringArrayListExtra("linkUrl");
		bitmaps = getIntent().getStringArrayListExtra("imageBitmap");
		flag = getIntent().getStringArrayListExtra("flag");

		// With either list missing, only the local image at imagePath is decoded into bitmap;
		// otherwise shareToNet is set for the QQ and QZone image choice.
		if (imageUrl == null || imageUrl.equals("") || bitmaps == null
				|| bitmaps.equals("")) {
			try {
				bitmap = BitmapFactory.decodeFile(imagePath);
			} catch (Exception e) {
				Toast.makeText(this, "本地图片不存在", Toast.LENGTH_SHORT).show();
			}
		} else {
			shareToNet = true;
		}

		imageBitmap = new ArrayList<Bitmap>();

		// The null check inside the loop condition lets an absent list leave imageBitmap empty
		// instead of throwing.
		for (int i = 0; bitmaps != null && i < bitmaps.size(); i++) {
			imageBitmap.add(BitmapFactory.decodeFile(bitmaps.get(i)));
		}

		isCreate = true;

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume follows onCreate and only clears the flag; for example create, resume
		// with the dialog shown, the share app opens, then resume again, which calls
		// finishActivity.
		if (isCreate) {
			isCreate = false;
		} else {
			finishActivity();
		}

	}

	/**
	 * setContentView has to run before the findViewById calls, which would otherwise find no
	 * views; every size below goes through ShareUtils.getWScale.
	 */
	private void initView() {
		setContentView(R.layout.activity_dialog_share_layout);
		syvaza_dialog = (RelativeLayout) this
				.findViewById(R.id.syvaza_dialog);
		syvaza_dialog_title = (TextView) this
				.findViewById(R.id.syvaza_dialog_title);
		syvaza_dialog_shareall = (TextView) this
				.findViewById(R.id.syvaza_dialog_shareall);
		syvaza_dialog_gridView = (GridView) this
				.findViewById(R.id.syvaza_dialog_gridView);
		syvaza_dialog_cancel = (ImageView) this
				.findViewById(R.id.syvaza_dialog_cancel);

		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 39), ShareUtils.getWScale(this, 39));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		syvaza_dialog_cancel.setLayoutParams(cancelParams);
		syvaza_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 468), ShareUtils.getWScale(this, 365));
		gridViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The grid sits below the title and the share-all button below the grid, so the three
		// stack vertically inside the centred dialog.
		gridViewParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_title);

		syvaza_dialog_gridView.setLayoutParams(gridViewParams);

		RelativeLayout.LayoutParams shareAllParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(this, 383), ShareUtils.getWScale(this, 94));

		shareAllParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_gridView);
		shareAllParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareAllParams.bottomMargin = ShareUtils.getWScale(this, 36);
		syvaza_dialog_shareall.setLayoutParams(shareAllParams);

		RelativeLayout.LayoutParams dialogParams = null;

		if (canShowAll) {
			syvaza_dialog_shareall.setVisibility(View.VISIBLE);
			dialogParams = new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584), ShareUtils.getWScale(this,
							600));
		} else {

			syvaza_dialog_shareall.setVisibility(View.GONE);
			dialogParams = new RelativeLayout.LayoutParams(
					ShareUtils.getWScale(this, 584), ShareUtils.getWScale(this,
							500));
		}

		dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		syvaza_dialog.setLayoutParams(dialogParams);

		// Grid order comes from AllPlatformsShare.names and icons and must match the position
		// cases in onItemClick.
		syvaza_dialog_gridView.setAdapter(new ShareAdapter(this,
				AllPlatformsShare.names, AllPlatformsShare.icons));
		syvaza_dialog_gridView.setOnItemClickListener(this);

		syvaza_dialog_shareall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

	}

	/**
	 * Positions 0 to 4 each build one share; 5 only shows a toast and closes, and any other
	 * position just closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// Wechat and Moments are only tried when the app with this package is installed;
			// otherwise a toast appears and the dialog stays open.
			if (ShareUtils.isExistsAppByPkgName(this, "com.tencent.mm")) {
				ShareSDK.initSDK(this);
				Platform.ShareParams spwc = new Platform.ShareParams();
				// Sent as an image share: the title comes from shareContent[0] and the picture
				// from the first decoded bitmap.
				spwc.setShareType(Platform.SHARE_IMAGE);
				spwc.setTitle(shareContent.get(0));
				spwc.setImageData(imageBitmap.get(0));

				Platform wc = ShareSDK.getPlatform(Wechat.NAME);
				wc.setPlatformActionListener(new PlatformActionListener() {

					public void onError(Platform platform, int action, Throwable throwable) {
						displayToast("微信分享失败" + throwable);
					}

					public void onComplete(Platform platform, int action,
							HashMap<String, Object> result) {
						displayToast("微信分享成功");
					}

					public void onCancel(Platform platform, int action) {
						displayToast("取消微信分享");
					}
				});

				// 执行图文分享
				wc.share(spwc);
			} else {
				Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			ShareSDK.initSDK(this);
			Platform.ShareParams spqq = new Platform.ShareParams();

			// A flag of "0" passes only an image path: imageUrl[0] when shareToNet is set, else
			// imagePath. Any other value builds a titled link from shareContent[1] and linkUrl[1].
			// The flag list needs five entries in total, because QZone reads flag[4].
			if (flag.get(1).equals("0")) {

				spqq.setImagePath(shareToNet ? imageUrl.get(0) : imagePath);

			} else {
				spqq.setTitle(shareContent.get(1));
				spqq.setTitleUrl(linkUrl.get(1)); // 标题的超链接
				spqq.setText(shareContent.get(1));
				spqq.setImageUrl(linkUrl.get(1));
			}

			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable throwable) {
					displayToast("QQ分享失败" + throwable);
				}

				public void onComplete(Platform platform, int action,
						HashMap<String, Object> result) {
					displayToast("QQ分享成功");
					// Along with displayToast this shows a second toast with the same text before
					// the dialog closes.
					Toast.makeText(NewShareDialog.this, "QQ分享成功",
							Toast.LENGTH_SHORT).show();
				}

				public void onCancel(Platform platform, int action) {
					displayToast("取消QQ分享");
				}
			});

			qq.share(spqq);

			break;
		case 2:
			ShareSDK.initSDK(this);
			Platform.ShareParams spsina = new Platform.ShareParams();
			// Both shareToNet branches build the same params: a flag[2] of "0" posts
			// shareContent[2] alone, any other value appends linkUrl[2] to it, and the image is
			// always imageBitmap[1].
			if (shareToNet) {
				if (flag.get(2).equals("0")) {
					spsina.setText(shareContent.get(2));
					spsina.setImageData(imageBitmap.get(1));

				} else {
					spsina.setText(shareContent.get(2) + linkUrl.get(2));
					spsina.setImageData(imageBitmap.get(1));
				}
			} else {
				if (flag.get(2).equals("0")) {
					spsina.setText(shareContent.get(2));
					spsina.setImageData(imageBitmap.get(1));
				} else {
					spsina.setText(shareContent.get(2) + linkUrl.get(2));
					spsina.setImageData(imageBitmap.get(1));
				}

			}

			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			sina.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable throwable) {
					displayToast("新浪微博分享失败" + throwable);
				}

				public void onComplete(Platform platform, int action,
						HashMap<String, Object> result) {
					displayToast("新浪微博分享成功");
				}

				public void onCancel(Platform platform, int action) {
					displayToast("取消新浪微博分享");
				}
			});

			sina.share(spsina);

			break;
		case 3:
			if (ShareUtils.isExistsAppByPkgName(this, "com.tencent.mm")) {
				ShareSDK.initSDK(this);
				Platform.ShareParams spwcm = new Platform.ShareParams();
				// Either way the share type is image with imageBitmap[2]; a flag[3] other than "0"
				// appends linkUrl[0] to both title and text.
				if (flag.get(3).equals("0")) {
					spwcm.setShareType(Platform.SHARE_IMAGE);
					spwcm.setTitle(shareContent.get(3));
					spwcm.setText(shareContent.get(3));
					spwcm.setImageData(imageBitmap.get(2));

				} else {
					spwcm.setShareType(Platform.SHARE_IMAGE);
					spwcm.setTitle(shareContent.get(3) + linkUrl.get(0));
					spwcm.setText(shareContent.get(3) + linkUrl.get(0));
					spwcm.setImageData(imageBitmap.get(2));
				}

				Platform wcm = ShareSDK.getPlatform(WechatMoments.NAME);
				wcm.setPlatformActionListener(new PlatformActionListener() {

					public void onError(Platform platform, int action, Throwable throwable) {
						displayToast("朋友圈分享失败" + throwable);
					}

					public void onComplete(Platform platform, int action,
							HashMap<String, Object> result) {
						displayToast("朋友圈分享成功");
					}

					public void onCancel(Platform platform, int action) {
						displayToast("取消朋友圈分享");
					}
				});
				// 执行图文分享
				wcm.share(spwcm);

			} else {
				Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			}

			break;
		case 4:

			ShareSDK.initSDK(this);
			Platform.ShareParams spqzone = new Platform.ShareParams();
			ArrayList<String> imageListQZone = new ArrayList<String>();

			// With shareToNet the image comes from imageUrl[1], so that list needs two entries;
			// otherwise the local imagePath is used.
			if (shareToNet) {
				imageListQZone.add(imageUrl.get(1));
			} else {
				imageListQZone.add(imagePath);
			}

			// 针对QQ空间的分享

			if (flag.get(4).equals("0")) {

				spqzone.setTitle(shareContent.get(4));
				spqzone.setTitleUrl(linkUrl.get(4)); // 标题的超链接
				spqzone.setText(shareContent.get(4));
				spqzone.setImagePath(imageListQZone.get(0));
				spqzone.setSite(shareContent.get(4));
				spqzone.setSiteUrl(linkUrl.get(4));

			} else {
				spqzone.setTitle(shareContent.get(4));
				spqzone.setTitleUrl(linkUrl.get(4)); // 标题的超链接
				spqzone.setText(shareContent.get(4));
				spqzone.setImagePath(imageListQZone.get(0));
				spqzone.setSite(shareContent.get(4));
				spqzone.setSiteUrl(linkUrl.get(4));
			}

			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(new PlatformActionListener() {
				public void onError(Platform platform, int action, Throwable throwable) {
					displayToast("QZone分享失败" + throwable);
				}

				public void onComplete(Platform platform, int action,
						HashMap<String, Object> result) {
					displayToast("QZone分享成功");
				}

				public void onCancel(Platform platform, int action) {
					displayToast("取消QZone分享");
				}
			});
			qzone.share(spqzone);

			break;

		case 5:

			displayToast("分享暂未开启");
			break;

		default:
			finishActivity();
			break;
		}
	}

	/**
	 * Each listener callback ends here, so the dialog closes after a success, an error or a
	 * cancel.
	 */
	private void displayToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		finishActivity();
	}

	/**
	 * Passing 0 as the enter animation gives none, while the closing activity leaves with the
	 * push-up-out animation.
	 */
	private void finishActivity() {
		finish();
		this.overridePendingTransition(0, R.anim.syvaza_push_up_out);
	}

}
