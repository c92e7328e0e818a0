/*
 * Hosts a banner ad in a RelativeLayout and can add a close image on its right edge. The owner
 * passes the active AdModel through updateRation, and the adapter and callback through
 * updateInterface. A touch-down inside the close area reports onAdClosed with the manager, ad and
 * key, stops the adapter's banner and consumes the event. removeAllViews keeps the close image, so
 * ad content can be replaced without adding the image again.
 */
package com.jalvelio.juhe_sdk.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvelio.juhe_sdk.adapters.AdViewAdapter;
import com.jalvelio.juhe_sdk.interfaces.InnerCallback;
import com.jalvelio.juhe_sdk.manager.AdViewManager;
import com.jalvelio.juhe_sdk.model.AdModel;
import com.jalvelio.juhe_sdk.utils.LogUtils;
import com.jalvelio.juhe_sdk.utils.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class AdViewLayout extends RelativeLayout {

	/**
	 * The adapter is held only softly, so once it is collected, closing skips the setBannerStop
	 * call.
	 */
	private SoftReference<AdViewAdapter> adViewAdapterSoftReference;

	private AdModel activeAd;

	private double mDensity;

	private InnerCallback innerCallback;

	/**
	 * The manager is held softly too, and onAdClosed is sent only while it is still reachable.
	 */
	private SoftReference<AdViewManager> adViewManagerSoftReference;
	private int screenWidth = 480;
	/**
	 * Used by the close hit area; it keeps this default until setCloceBtn(true) recomputes it from
	 * the screen width.
	 */
	private int imageWidth = 38;

	private int maxWidth = 0;
	private int maxHeight = 0;

	/**
	 * Looked up by name in the app's package; getIdentifier returns 0 when no such id exists.
	 */
	public final int CLOSE_BTN_ID = getResources().getIdentifier("btn_close", "id", getContext().getPackageName());

	public AdViewLayout(Context context, AdViewManager adViewManager) {
		super(context);
		mDensity = ScreenUtils.getScreenDensity(context.getApplicationContext());
		screenWidth = ScreenUtils.getScreenWidth(context.getApplicationContext());
		adViewManagerSoftReference = new SoftReference<AdViewManager>(adViewManager);
	}
	
	/**
	 * 更新当前激活的广告
	 * 
	 * @param activeRation
	 */
	public void updateRation(AdModel activeRation) {
		this.activeAd = activeRation;
	}

	/**
	 * 更新适配器，内置监听
	 */
	public void updateInterface(AdViewAdapter adViewAdapter, InnerCallback innerCallback) {
		adViewAdapterSoftReference = new SoftReference<>(adViewAdapter);
		this.innerCallback = innerCallback;
	}

	/**
	 * 阻断事件，处理关闭事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = ev.getX();
			float y = ev.getY();
			boolean isInCloseRect = true;
			int height = getHeight();
			// The margin around the image is four times the density, for example 2.0 gives 4,
			// shifted to 8.
			int size = (int) (mDensity * 2.0);
			size <<= 1;
			// With screenWidth 720, imageWidth 37, size 8 and height 100, the box spans x 638 to
			// 716 and y 24 to 76.
			int left = screenWidth - size - imageWidth*2;
			int right = screenWidth - size / 2;
			int top = height / 2 - imageWidth/2 - size;
			int bottom = height / 2 + imageWidth/2 + size;
			// The area counts only while the close image is attached to this layout.
			isInCloseRect = findViewById(CLOSE_BTN_ID) != null
					&& (x >= left && x <= right && y >= top && y <= bottom);
			if (isInCloseRect) {
				if (innerCallback != null) {
					if(adViewManagerSoftReference.get() != null){
						innerCallback.onAdClosed(adViewManagerSoftReference.get(), activeAd, activeAd.getKey());	
					}
				}
				if(adViewAdapterSoftReference != null && adViewAdapterSoftReference.get() != null){
					adViewAdapterSoftReference.get().setBannerStop(true);
				}
				// Returning true intercepts the gesture, so the ad views underneath never receive
				// this tap.
				return true;
			}
			if(activeAd != null && activeAd.getNa() == "baidu" && activeAd.getNa() == "gdt") {
				LogUtils.i("Intercepted ACTION_DOWN event 2, activeAd.na=" + activeAd.getNa());
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
		default:
			break;
		}
		// Every other touch passes through to the ad content.
		return false;
	}

	@Override
	public void removeAllViews() {
		int size = getChildCount();
		// Walking backwards means removeViewAt never shifts a child that has not been visited yet.
		for (int i = size - 1; i >= 0; i--) {
			if (getChildAt(i) == null || getChildAt(i).getId() == CLOSE_BTN_ID) {
				continue;
			}
			removeViewAt(i);
		}
	}

	public void setCloceBtn(boolean show) {
		if (!show) {
			View childView = findViewById(CLOSE_BTN_ID);
			if (childView != null) {
				removeView(childView);
			}
			return;
		}
		// For example, a 720 px screen gives 720 / 6.4 / 3 = 37.5, truncated to 37.
		imageWidth = (int)(screenWidth/6.4/3);
		ImageView closeBtn = new ImageView(getContext());
		closeBtn.setId(CLOSE_BTN_ID);
		closeBtn.setClickable(true);
		
		// The image is read from the classpath, and the stream is closed once the drawable has
		// been built from it.
		InputStream in = getClass().getResourceAsStream("/assets/close_new.png");
		Drawable drawable = new BitmapDrawable(in);
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		closeBtn.setBackgroundDrawable(drawable);

		LayoutParams layoutParams = new LayoutParams(imageWidth, imageWidth);
        // Places the image 2 px short of the screen's right edge, assuming the layout is as wide
        // as the screen, and centres it vertically.
        layoutParams.leftMargin = screenWidth - imageWidth -2;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(closeBtn, layoutParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
