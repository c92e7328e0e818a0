/*
 * TopBaseFragment version of the expandable item list. setChildView inflates the shared layout,
 * binds the item layout and progress overlay, then runs the subclass hooks in order: configure the
 * layout, load the items and pass them to it, bind listeners. showProgress toggles the overlay
 * once setChildView has bound it.
 */
package com.evvalio.unlock.boss.client.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;

import java.util.List;

public abstract class ExpandedItemBaseFragment extends TopBaseFragment {

    private ExpandedItemLayout itemLayout;
    private RelativeLayout progressBar;

    @Override
    public View setChildView(LayoutInflater inflater) {
        // Inflated with a null root, leaving layout params to the caller that attaches the view.
        View view = inflater.inflate(R.layout.base_expadeditem_layout, null);
        itemLayout = (ExpandedItemLayout) view.findViewById(R.id.expandeditem_base_itemlayout);
        progressBar = (RelativeLayout) view.findViewById(R.id.base_progress_bar);
        initExpandedItem(itemLayout);
        items = initData();
        itemLayout.setExpandedItems(items);
        bindListen(itemLayout);
        return view;
    }

    /**
     * 初始化ExpandedItem
     *
     * @param itemLayout
     */
    protected abstract void initExpandedItem(ExpandedItemLayout itemLayout);

    private List<ExpandedItem> items;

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


    /**
     * @param canShow 是否显示进度
     */
    public void showProgress(boolean canShow) {
        // Calls made before setChildView has bound the overlay are ignored.
        if (progressBar != null) {
            if (canShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
