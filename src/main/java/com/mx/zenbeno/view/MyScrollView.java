/*
 * Scroll view that takes a gesture over from its children once the finger has moved vertically
 * more than the system touch slop from where it went down. Taps still reach the children, but
 * drags scroll this view.
 */
package com.mx.zenbeno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private int downY;
    private int touchSlop;

    public MyScrollView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int moveY = (int) ev.getRawY();
            // Example: with a slop of 8 pixels and a down at 300, a move at 309 intercepts, while
            // a move at 306 leaves the event to the children.
            if (Math.abs(moveY - downY) > touchSlop) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
