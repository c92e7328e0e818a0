package com.evvalio.unlock.boss.client.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;

import java.util.List;

/**
 * 分页加载(ListView), the ListView twin of recycleview.PagingBaseNew. Pages count from 1.
 * setCallBack must request page getCurrentPage() and hand the reply to the given callback;
 * getListData parses one page and calls setpStatus(false) when there is no more. Scrolling to the
 * last row loads the next page; an empty later page ends the paging. An empty list shows setEmptyObj().
 */
public abstract class PagingBase<T> {

    private View view;
    private ListView listview;
    private LinearLayout emptyView;
    private ImageView emptyImg;
    private TextView emptyTitle, emptyRetry;

    private ArrayAdapter<T> adapter;
    private PagingNoDataObj emptyObj;
    private int currentPage = 1;
    private boolean pStatus = true;
    private boolean loading;

    private final BasePagingLoadCallBack pagingCallBack = new BasePagingLoadCallBack() {
        @Override
        public void onSuccess(String result) {
            loading = false;
            List<T> list = getListData(result);
            if (currentPage == 1) {
                adapter.clear();
            }
            if (list != null) {
                adapter.addAll(list);
            }
            // An empty later page means there is no more.
            if (currentPage > 1 && (list == null || list.isEmpty())) {
                pStatus = false;
            }
            adapter.notifyDataSetChanged();
            showEmpty(adapter.isEmpty());
        }

        @Override
        public void onFailed() {
            loading = false;
            // The page that failed is asked for again by the next scroll.
            if (currentPage > 1) {
                currentPage--;
            }
            showEmpty(adapter.isEmpty());
        }
    };

    public PagingBase(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.paging_base, null);
        listview = (ListView) view.findViewById(R.id.paging_base_list);
        emptyView = (LinearLayout) view.findViewById(R.id.paging_base_empty);
        emptyImg = (ImageView) view.findViewById(R.id.paging_base_empty_img);
        emptyTitle = (TextView) view.findViewById(R.id.paging_base_empty_title);
        emptyRetry = (TextView) view.findViewById(R.id.paging_base_empty_retry);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a scroll the user ends at the last row asks for the next page.
                if (scrollState != SCROLL_STATE_IDLE || adapter == null || adapter.isEmpty() || !pStatus || loading) {
                    return;
                }
                if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    currentPage++;
                    loading = true;
                    setCallBack(pagingCallBack);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 请求第getCurrentPage()页, 结果交给callBack
     */
    public abstract void setCallBack(BasePagingLoadCallBack callBack);

    /**
     * 无数据时显示的内容
     */
    protected abstract PagingNoDataObj setEmptyObj();

    /**
     * The adapter is built once; this class fills it page by page.
     */
    protected abstract ArrayAdapter<T> setAdapter();

    /**
     * 解析一页数据
     */
    public abstract List<T> getListData(String jsonData);

    /**
     * Loads again from page 1. The rows already shown stay until the first page arrives.
     */
    public void loadData() {
        if (adapter == null) {
            adapter = setAdapter();
            listview.setAdapter(adapter);
        }
        currentPage = 1;
        pStatus = true;
        loading = true;
        setCallBack(pagingCallBack);
    }

    public void load() {
        loadData();
    }

    private void showEmpty(boolean empty) {
        if (empty && emptyObj == null) {
            emptyObj = setEmptyObj();
        }
        showEmpty(empty, emptyObj, emptyView, emptyImg, emptyTitle, emptyRetry);
    }

    /**
     * Shows or hides a paging list's empty state (PagingBaseNew's too); without content for it, nothing changes.
     */
    public static void showEmpty(boolean empty, final PagingNoDataObj emptyObj, View emptyView, ImageView emptyImg,
                                 TextView emptyTitle, TextView emptyRetry) {
        if (empty) {
            if (emptyObj == null) {
                return;
            }
            if (emptyObj.getRes() != 0) {
                emptyImg.setImageResource(emptyObj.getRes());
            }
            emptyTitle.setText(emptyObj.getTitle());
            emptyRetry.setText(emptyObj.getRetry());
            emptyRetry.setVisibility(emptyObj.getRetry() == null ? View.GONE : View.VISIBLE);
            emptyRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyObj.getClickListen() != null) {
                        emptyObj.getClickListen().onClick();
                    }
                }
            });
        }
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void setpStatus(boolean pStatus) {
        this.pStatus = pStatus;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getView() {
        return view;
    }

    /**
     * The root; it holds the client_no_net panel that ClientNonetUtils shows.
     */
    public View getPagingView() {
        return view;
    }

    public ListView getListview() {
        return listview;
    }
}
