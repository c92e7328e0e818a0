/*
 * Builds the view for one ad: the ad's picture is fetched through a shared soft-reference cache, a
 * logo is stamped in its top-right corner, and the result is sized to the screen. initView drives
 * this, using BitmapLoader for the picture, decodeResource for the logo, and createBitmap with
 * small to merge them. Failures are reported through the banner's listener set, and clicks on the
 * picture go to an AdOnclickListener. Construction may do blocking network I/O, so callers run it
 * off the main thread.
 */
package com.ellabex.cn.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellabex.cn.action.listener.AdOnclickListener;
import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.common.Constant;
import com.ellabex.cn.op.BlOperate;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 广告视图，加载广告图片并在右上角叠加logo
 */

public class AdZMView extends RelativeLayout {

	private RelativeLayout bgLine;
	/**
	 * Shared by every instance and keyed by picture URL; soft references let the collector reclaim
	 * bitmaps under memory pressure, after which the picture is fetched again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	public class BitmapLoader {
		/**
		 * Returns the cached bitmap while its reference is alive, otherwise downloads it; only
		 * successful downloads are cached, so a failed URL is tried again on the next call.
		 */
		public Bitmap loadBitmap(String imageURL) {
			Bitmap bm = null;
			if (imageCache.containsKey(imageURL)) {
				SoftReference<Bitmap> reference = imageCache.get(imageURL);
				bm = reference.get();
			}
			if (bm == null) {
				bm = loadNetBitmap(imageURL);
				if (bm != null)
					imageCache.put(imageURL, new SoftReference<Bitmap>(bm));
			}
			return bm;
		}

		/**
		 * Any exception, from a malformed URL to a network error, yields null, as does data
		 * BitmapFactory cannot decode; the stream is closed even when decoding throws.
		 */
		private Bitmap loadNetBitmap(String imageURL) {
			Bitmap bitmap = null;
			try {
				URL url = new URL(imageURL);
				URLConnection connection = url.openConnection();
				InputStream is = (InputStream) connection.getContent();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (Exception e) {
			}
			return bitmap;
		}
	}


	/**
	 * Taken from the banner, so events raised here reach the listeners registered there.
	 */
	BlOperate adListener;
	private ImageView logo;
	private ImageView imgView;

	public AdZMView(Context context, Ad ad, BannerAdView bannerAdView) {// 传入ad对象
		super(context);
		initView(context, ad, bannerAdView);
	}


	/**
	 * Only type 2 builds content, and any other type leaves this layout empty; a missing picture
	 * raises onImpressioinFailed and adds nothing.
	 */
	private void initView(Context context, Ad ad, BannerAdView bannerAdView) {
		OnClickListener adOnclickListener = new AdOnclickListener(ad, context,
				bannerAdView);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		this.adListener = bannerAdView.adListener;
		int w = wm.getDefaultDisplay().getWidth();
		this.bgLine = new RelativeLayout(context);
		int type = ad.getT();
		switch (type) {
		case 2: {// inter登陆页
			this.imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap bmp = new BitmapLoader().loadBitmap(ad.getPi());
			if (bmp == null) {
				Log.e("至美", "落地页面图片有误");
				adListener.notifyWatchers("onImpressioinFailed");
			} else {
				this.logo = new ImageView(context);
				Bitmap logopng = null;
				if (Constant.TEST_MODEL) {
					logopng = decodeResource("assets/logo4.png");
				} else {
					logopng = decodeResource("assets/logo1.png");
				}

				int img_width = bmp.getWidth();
				int img_height = bmp.getHeight();
				imgView.setImageBitmap(createBitmap(bmp, logopng));

				// The display width is used in portrait and its height in landscape, and the
				// picture spans that side.
				final int orientation = context.getResources()
						.getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
					w = wm.getDefaultDisplay().getWidth();
				} else {
					w = wm.getDefaultDisplay().getHeight();// 横屏
				}
				// The height keeps the picture's aspect ratio in integer maths: a 640 by 100
				// picture on a 1080-pixel side gets 1080 * 100 / 640 = 168 pixels.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w, w * img_height
						/ img_width);
				bgLine.addView(imgView, params2);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, (LinearLayout.LayoutParams.WRAP_CONTENT));
				bgLine.setGravity(Gravity.CENTER);
				addView(bgLine, params);
				imgView.setOnClickListener(adOnclickListener);
			}
			break;
		}
		default:
			break;

		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of src, with src drawn at the origin and the scaled
	 * watermark against the top-right corner; a null src gives null.
	 */
	private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		if (src == null) {
			return null;
		}
		float w = src.getWidth();
		float h = src.getHeight();
		float f = watermark.getWidth();
		float wh = watermark.getHeight();
		// Scales the logo to a quarter of the picture's height: a 100-pixel-high picture and a
		// 50-pixel logo give n = 0.5, so the logo becomes 25 pixels high.
		float n = h / (wh * 4f);
		Bitmap newwatermark = small(watermark, n);

		Bitmap newb = Bitmap.createBitmap((int) w, (int) h,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);
		cv.drawBitmap(newwatermark, w - (newwatermark.getWidth()), 0, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

	/**
	 * Reads a bitmap through the class loader from the packaged resources, returns null when the
	 * resource is absent, and closes the stream whatever decoding does.
	 */
	private Bitmap decodeResource(String name) {
		InputStream is = getClass().getClassLoader().getResourceAsStream(name);
		if (is == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @param bitmap
	 * @return 按比例缩小 图片
	 */
	private static Bitmap small(Bitmap bitmap, float n) {
		// Scales both axes by the same factor n, with filtering on, into a new bitmap.
		Matrix matrix = new Matrix();
		matrix.postScale(n, n); //长和宽放大缩小的比例
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

}
