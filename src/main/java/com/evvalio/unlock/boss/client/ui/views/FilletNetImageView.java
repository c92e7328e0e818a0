/*
 * Clips a network image view to a rounded rectangle, optionally framed by a white border. onLayout
 * sizes an outer rectangle to the view's bounds and an inner one inset by the border width. draw
 * paints the white border first, then draws a white rounded mask in an offscreen layer and
 * composites the normal image drawing over it with SRC_IN, so only pixels inside the mask remain.
 * setRectAdius takes the radius and border in dp and converts them to pixels.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FilletNetImageView extends NetworkImageView {

	/**
	 * Inner mask shape, inset by borderWidth on every side.
	 */
	private final RectF roundRect = new RectF();

	private final RectF borderRectF = new RectF();

	/**
	 * Default radius in pixels, not scaled by density.
	 */
	private float rect_adius = 6;// 默认的圆角

	private final Paint maskPaint = new Paint();

	private final Paint zonePaint = new Paint();

	private float borderWidth = 0;// 边框的宽度

	public FilletNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilletNetImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// 需要注意的是，这里使用的是抗锯齿，可能造成的问题是性能有略微的下降。
		maskPaint.setAntiAlias(true);
		// SRC_IN keeps the drawn image only where the mask layer below already has pixels.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.WHITE);
	}

	/**
	 * 根据传入的参数，来设置圆形背景的角度
	 * @param adius
	 */
	public void setRectAdius(float adius) {
		float px = getResources().getDisplayMetrics().density;
		// For example, a radius of 5 at density 3 gives 15 px.
		rect_adius = adius * px;
		invalidate();
	}

	/**
	 * 给圆形背景添加边框，这里的边框由于是自己绘制的，所以你只需要单纯的传入background是透明的png就行啦
	 * @param adius
	 */
	public void setRectAdius(float adius, int borderWidth) {
		float px = getResources().getDisplayMetrics().density;
		this.borderWidth = borderWidth * px;
		rect_adius = adius * px;
		// Updated here as well, since the view may already be laid out; onLayout recomputes it on
		// the next layout pass.
		roundRect.set(this.borderWidth, this.borderWidth, getWidth() - this.borderWidth, getHeight() - this.borderWidth);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int w = getWidth();
		int h = getHeight();
		roundRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);

		borderRectF.set(0, 0, w, h);

	}

	@Override
	public void draw(Canvas canvas) {

		// The border is drawn outside the layers, so the white ring between the outer and inner
		// rectangles stays visible.
		if (borderWidth != 0) {
			// 绘制边框
			canvas.drawRoundRect(borderRectF, rect_adius, rect_adius, zonePaint);
		}

		canvas.saveLayer(borderRectF, zonePaint, Canvas.ALL_SAVE_FLAG);
		// 绘制圆角矩形
		canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);

		// 设置图形重叠是的处理方式
		canvas.saveLayer(borderRectF, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		// Restores the image layer into the mask layer first, then the mask layer onto the canvas.
		canvas.restore();
		canvas.restore();

	}

}
