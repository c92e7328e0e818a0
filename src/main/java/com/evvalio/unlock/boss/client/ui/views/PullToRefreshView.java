package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-down refresh container. The project only names its header-refresh listener
 * (ExpandedItemBaseContentFragment.setHeaderRefresh, which does nothing with it).
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
