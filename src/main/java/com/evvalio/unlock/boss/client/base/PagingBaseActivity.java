/*
 * Builds an activity's body from a paging helper that the subclass supplies. setChildView asks
 * setPagingBase for the helper, keeps the helper's view as the child view and calls initData
 * before handing that view back. The stored helper is later used for list margins and by
 * getPagingBase.
 */
package com.evvalio.unlock.boss.client.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 描 述：分页BaseActivity
 */
public abstract  class  PagingBaseActivity<T> extends TopBaseActivity{

    private PagingBase<T> pagingBase;
    private View childView;
    /**
     *
     * 初始化子视图
     * @param inflater
     * @return View 返回子视图
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        // The helper must exist before initData runs, so subclasses can use getPagingBase inside
        // initData.
        pagingBase = setPagingBase();
        childView = pagingBase.getView();
        initData();
        return childView;
    }
    /**
     * 获取子视图View
     * @return
     */
    public View getChildView(){
        return childView;
    }
    /**
     * Needs setChildView to have run first, because pagingBase is only assigned there.
     */
    public void setChildViewMargins(int left, int top, int right, int bottom){
        // The list fills its parent, and only the margins vary.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rlParams.setMargins(left, top, right, bottom);
        pagingBase.getListview().setLayoutParams(rlParams);
    }
    protected abstract void initData();
    public abstract PagingBase<T> setPagingBase();
    public PagingBase<T> getPagingBase() {
        return pagingBase;
    }

}
