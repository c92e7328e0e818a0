package com.mx.zenbeno.view.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新: 只有指定的内容视图 (网页) 滚到顶部时才触发
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private View viewGroup;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (viewGroup != null) return viewGroup.getScrollY() > 0;
        return super.canChildScrollUp();
    }
}
