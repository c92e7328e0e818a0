package com.cn.valderel.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True when the view is not wholly on screen, or a visible view drawn above it (a later sibling of it or
	 * of one of its parents) overlaps it.
	 */
	public static boolean isViewCovered(View view) {
		Rect rect = new Rect();
		if (!view.isShown() || !view.getGlobalVisibleRect(rect)
				|| rect.width() < view.getWidth() || rect.height() < view.getHeight()) {
			return true;
		}
		View child = view;
		while (child.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) child.getParent();
			for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
				View above = parent.getChildAt(i);
				Rect other = new Rect();
				if (above.getVisibility() == View.VISIBLE && above.getGlobalVisibleRect(other) && Rect.intersects(rect, other)) {
					return true;
				}
			}
			child = parent;
		}
		return false;
	}
}
