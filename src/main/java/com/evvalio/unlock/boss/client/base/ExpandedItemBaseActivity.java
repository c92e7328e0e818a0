/*
 * Base activity whose child content is an expandable item list with a progress overlay and a
 * bottom button. setChildView, overriding TopBaseActivity, inflates the shared layout and binds
 * the views. It then lets the subclass configure the item layout, takes the items from initData
 * and passes them to the layout, and finally lets bindListen attach listeners. The getters return
 * null until setChildView has run.
 */
package com.evvalio.unlock.boss.client.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;

import java.util.List;

/**
 * 带有下拉项的基类
 */
public abstract class ExpandedItemBaseActivity extends TopBaseActivity {

    private ExpandedItemLayout itemLayout;
    private RelativeLayout progressBar;
    private List<ExpandedItem> items;
    private View childView;
    private Button bottom_btn;
    private RelativeLayout base_rl;

    @Override
    public View setChildView(LayoutInflater inflater) {
        // Inflated with a null root, so the caller that attaches this view decides its layout
        // params.
        childView = inflater.inflate(R.layout.base_expadeditem_layout, null);
        base_rl = (RelativeLayout) childView.findViewById(R.id.base_rl);
        itemLayout = (ExpandedItemLayout) childView.findViewById(R.id.expandeditem_base_itemlayout);
        progressBar = (RelativeLayout) childView.findViewById(R.id.base_progress_bar);
        bottom_btn = (Button) childView.findViewById(R.id.bottom_btn);
        // Configuration comes before the items are set, and bindListen runs only once the items
        // are in place.
        initExpandedItem(itemLayout);
        items = initData();
        itemLayout.setExpandedItems(items);
        bindListen(itemLayout);
        return childView;
    }

    public View getChildView() {
        return childView;
    }


    /**
     * @param canShow 是否显示进度
     */
    public void showProgress(boolean canShow) {
        // Before setChildView has bound the overlay, this does nothing.
        if (progressBar != null) {
            if (canShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void  showProgress(boolean canShow , int res ){
        if (progressBar != null) {
            // The background is applied even when hiding; res must be a valid drawable or color
            // resource id.
            progressBar.setBackgroundResource(res);
            if (canShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 初始化ExpandedItem
     *
     * @param itemLayout
     */
    protected abstract void initExpandedItem(ExpandedItemLayout itemLayout);

    /**
     * 初始化数据
     *
     * @return
     */
    protected abstract List<ExpandedItem> initData();

    /**
     * 给item 布局 设置展示出的布局的监听
     *
     * @param itemLayout
     */
    protected abstract void bindListen(ExpandedItemLayout itemLayout);


    public Button getBottom_btn() {
        return bottom_btn;
    }

    public ExpandedItemLayout getItemLayout() {
        return itemLayout;
    }


    public RelativeLayout getBase_rl() {
        return base_rl;
    }
}
