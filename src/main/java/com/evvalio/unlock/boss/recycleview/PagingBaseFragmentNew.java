package com.evvalio.unlock.boss.recycleview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;

/**
 * 分页Fragment(RecyclerView), the twin of client.base.PagingBaseFragment.
 */
public abstract class PagingBaseFragmentNew<T> extends Fragment {

    private PagingBaseNew<T> pagingBase;
    private View childView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pagingBase = setPagingBase();
        childView = pagingBase.getView();
        initData();
        return childView;
    }

    public View getChildView() {
        return childView;
    }

    /**
     * Moves the list only; its parent is the paging layout's RelativeLayout.
     */
    public void setChildViewMargins(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.setMargins(left, top, right, bottom);
        rlParams.addRule(RelativeLayout.BELOW, R.id.paging_new_title);
        pagingBase.getListview().setLayoutParams(rlParams);
    }

    protected abstract void initData();

    public abstract PagingBaseNew<T> setPagingBase();

    /**
     * Null until onCreateView() has run.
     */
    public PagingBaseNew<T> getPagingBase() {
        return pagingBase;
    }
}
