package com.evvalio.unlock.boss.recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.R;

import com.evvalio.unlock.boss.client.base.TopBaseActivity;

/**
 * 分页BaseActivity(RecyclerView), the twin of client.base.PagingBaseActivity.
 */
public abstract class PagingBaseActivityNew<T> extends TopBaseActivity {

    private PagingBaseNew<T> pagingBase;
    private View childView;

    @Override
    public View setChildView(LayoutInflater inflater) {
        pagingBase = setPagingBase();
        childView = pagingBase.getView();
        initData();
        return childView;
    }

    public View getChildView() {
        return childView;
    }

    public void setChildViewMargins(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.setMargins(left, top, right, bottom);
        rlParams.addRule(RelativeLayout.BELOW, R.id.paging_new_title);
        pagingBase.getListview().setLayoutParams(rlParams);
    }

    protected abstract void initData();

    public abstract PagingBaseNew<T> setPagingBase();

    public PagingBaseNew<T> getPagingBase() {
        return pagingBase;
    }
}
