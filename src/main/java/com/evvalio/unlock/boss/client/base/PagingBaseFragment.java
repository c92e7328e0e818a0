/*
 * Fragment twin of the paging activity. onCreateView takes a paging helper from setPagingBase,
 * uses its view as the fragment's view and runs initData before returning it. getPagingBase and
 * setChildViewMargins work on the helper stored during that step.
 */
package com.evvalio.unlock.boss.client.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class PagingBaseFragment<T> extends Fragment {

    private PagingBase<T> pagingBase;
    private View childView;

    /**
     * 初始化子视图
     */
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each onCreateView builds a fresh helper and replaces the one stored before, so
        // references taken earlier point at the old view.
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
     * Valid only after onCreateView, since pagingBase is null before it.
     */
    public void setChildViewMargins(int left, int top, int right, int bottom){
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rlParams.setMargins(left, top, right, bottom);
        pagingBase.getListview().setLayoutParams(rlParams);
    }

    /**
     * 初始化data
     */
    protected abstract void initData();

    /**
     * 分页布局
     * @return
     */
    public abstract PagingBase<T> setPagingBase();


    /**
     * Returns null until onCreateView has run.
     */
    public PagingBase<T> getPagingBase() {
        return pagingBase;
    }

}
