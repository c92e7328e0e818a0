/*
 * Keeps one draggable overlay view on top of other apps through static state, so only one can
 * exist at a time. showFloatView adds the view to the WindowManager once, until hideFloatView
 * removes it and resets isShow. The touch listener moves the window while dragging and, on release
 * with little movement, reports either a close tap in the top-right corner or a plain click
 * through CallBack.
 */
package com.evvalio.unlock.boss.client.anniversary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evvalio.unlock.boss.BossApplication;

public class FloatView {

	private static View mView;
	private static WindowManager mWindowManager;
	private static Context mContext;
	private static WindowManager.LayoutParams wmParams;
	private static CallBack mCallBack;
	private static boolean isShow = false;

	public static void showFloatView(Context context, View view, int canMove,
                                     CallBack callBack) {
		mContext = context;
		// While a view is shown, further calls only replace mContext; the new view and callback
		// are ignored.
		if (!isShow) {
			mView = view;
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wmParams = new WindowManager.LayoutParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			//设置flag
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.gravity = Gravity.CENTER;
			
			wmParams.format = PixelFormat.RGBA_8888;
			// With centre gravity, x is an offset from the screen centre, here set to the full
			// screen width.
			wmParams.x = context.getResources().getDisplayMetrics().widthPixels;
			wmParams.y = 0;
			//设置悬浮窗口长宽数据
			wmParams.width = BossApplication.get720WScale(160);
			wmParams.height = BossApplication.get720WScale(160);  

			mWindowManager.addView(mView, wmParams);

			mView.setOnTouchListener(new View.OnTouchListener() {

				float downX = 0, downY = 0;
				int oddOffsetX = 0, oddOffsetY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						oddOffsetX = wmParams.x;
						oddOffsetY = wmParams.y;
						break;
					case MotionEvent.ACTION_MOVE:
						float moveX = event.getX();
						float moveY = event.getY();
						if (canMove == 1) {
							// Event coordinates are relative to the view, which itself moves, so
							// the shift is a third of the pointer offset from the down point: 30
							// px right adds 10 to x. The compound assignment truncates the result
							// to int.
							wmParams.x += (moveX - downX) / 3;
							wmParams.y += (moveY - downY) / 3;
							if (mView != null) {
								mWindowManager.updateViewLayout(mView, wmParams);
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						int newOffsetX = wmParams.x;
						int newOffsetY = wmParams.y;

						// A release without noticeable movement counts as a click
						if (Math.abs(newOffsetX - oddOffsetX) <= 20
								&& Math.abs(newOffsetY - oddOffsetY) <= 20) {
							mView.measure(0, 0);
							int cacHeight = mView.getMeasuredHeight();
							if (cacHeight == 0) {
								cacHeight = mView.getHeight();
							}
							// Top-right corner area acts as the close button
							if (cacHeight - event.getX() <= cacHeight / 5 + 5 && event.getY() <= cacHeight / 5 + 5) {
								callBack.onCloseClicked();
							} else {
								callBack.onViewClicked();
							}
							// Clicks return false while every other handled event returns true.
							return false;
						}

						break;
					}
					return true;
				}
			});

			isShow = true;
		}
	}

	public interface CallBack {
		public void onViewClicked();
		public void onCloseClicked();
	}

	interface OnClickListener {
		void onClick(View v);
	}

	public static void hideFloatView() {
		// Removes the current view only while one is shown, so repeated calls are harmless and a
		// later showFloatView can add a new view.
		if (mWindowManager != null && isShow) {
			mWindowManager.removeView(mView);
			isShow = false;
		}
	}
}
