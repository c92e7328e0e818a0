/*
 * Plain fragment version of the expandable item list, built in onCreateView from the same layout
 * as the activity base. It fixes the divider text size at 28 and padding at 34, then runs the
 * subclass hooks in the same order: configure the layout, load the items and pass them to it, bind
 * listeners. getmPhoneUtils returns null until onCreateView has run.
 */
package com.evvalio.unlock.boss.client.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.ui.views.PullToRefreshView;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public abstract class ExpandedItemBaseContentFragment extends Fragment  {

    private ExpandedItemLayout itemLayout;
    private PhoneUtils mPhoneUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Obtained here rather than at construction because getActivity() is available only once
        // the fragment is attached.
        mPhoneUtils=PhoneUtils.getInstance(getActivity());
        View view = inflater.inflate(R.layout.base_expadeditem_layout, null);
        findView(view);
        // Set before initExpandedItem so a subclass can override these defaults.
        itemLayout.setDividerTextSize(28);
        itemLayout.setDividerPadding(34);
        initExpandedItem(itemLayout);
        items = initData();
        itemLayout.setExpandedItems(items);
        bindListen(itemLayout);
        return view;
    }

    /**
     * Binds only the item layout; the progress overlay and bottom button in the same layout are
     * not looked up here.
     */
    public void findView(View view) {
        itemLayout = (ExpandedItemLayout) view.findViewById(R.id.expandeditem_base_itemlayout);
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
    public abstract List<ExpandedItem> initData();

    /**
     * 给item 布局 设置展示出的布局的监听
     *
     * @param itemLayout
     */
    protected abstract void bindListen(ExpandedItemLayout itemLayout);


    public void setHeaderRefresh(PullToRefreshView.OnHeaderRefreshListener onHeaderRefreshListener){

    }

    public PhoneUtils getmPhoneUtils() {
        return mPhoneUtils;
    }
}
