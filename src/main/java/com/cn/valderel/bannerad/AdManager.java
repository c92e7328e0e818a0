package com.cn.valderel.bannerad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;
import com.cn.valderel.model.AL;
import com.cn.valderel.tools.DeviceInf;
import com.cn.valderel.tools.FileUtils;

/**
 * The own (DK) banner: a picture view that fetches one own ad, shows its picture, reports the show and
 * opens the landing page on a tap.
 */
public class AdManager {
	static String url = "http://ads.example";
	private static final AdManager instance = new AdManager();
	private OnAdsListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static AdManager getInstance() {
		return instance;
	}

	public void setOnAdsListener(OnAdsListener listener) {
		this.listener = listener;
	}

	public View getBannerAD(final Context context, String appId, String placeId) {
		final ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		final AD_REQUEST ad = DeviceInf.getAD_REQUEST(context, appId, placeId, "1");
		final OnAdsListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				AL al = null;
				Bitmap bmp = null;
				try {
					String json = CustomHttpClient.PostFromWebByHttpClient(url, ad.getParams(ad, "1"));
					AD_RES res = json == null ? null : AD_RES.parse(json);
					if (res != null) {
						al = res.getAl().get(0);
						FileUtils files = new FileUtils();
						bmp = files.getImage(al.getPi());
						if (bmp == null) {
							bmp = FileUtils.getImageFromUrl(al.getPi());
							files.saveBitmap(bmp, al.getPi());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final AL shown = al;
				final Bitmap picture = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(context, view, ad, shown, picture, l);
					}
				});
			}
		}).start();
		return view;
	}

	private void show(final Context context, ImageView view, final AD_REQUEST ad, final AL al, Bitmap bmp, final OnAdsListener l) {
		if (bmp == null) {
			if (l != null) {
				l.onCacheFailed("no banner ad");
			}
			return;
		}
		view.setImageBitmap(bmp);
		if (l != null) {
			l.onCacheSuccess();
		}
		ReportUtil.StartReport(ReportUtil.type_s, al.getId(), ad);
		if (l != null) {
			l.onShow();
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportUtil.StartReport(ReportUtil.type_c, al.getId(), ad);
				if (l != null) {
					l.onClick();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(al.getCu()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
