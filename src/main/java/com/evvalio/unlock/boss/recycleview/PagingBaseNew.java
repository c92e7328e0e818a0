package com.evvalio.unlock.boss.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载(RecyclerView): the RecyclerView twin of client.base.PagingBase. Pages count from 1.
 * setCallBack must request page getCurrentPage() and hand the reply to the given callback;
 * getListData parses one page and calls setpStatus(false) when the server says there is no more
 * ("pStatus":"0"). Scrolling to the last row loads the next page. An empty list shows setEmptyObj().
 */
public abstract class PagingBaseNew<T> {

    private View view;
    private XRecyclerView listview;
    private TextView paging_base_title;
    private LinearLayout myTuiJian;
    private RelativeLayout myKuaiLayout;
    private TextView myKuaiNumber;
    private ImageView myKuaiSuBg;
    private LinearLayout emptyView;
    private ImageView emptyImg;
    private TextView emptyTitle, emptyRetry;

    private final List<T> dataList = new ArrayList<T>();
    private RecyclerView.Adapter adapter;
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
                dataList.clear();
            }
            if (list != null) {
                dataList.addAll(list);
            }
            adapter.notifyDataSetChanged();
            listview.setNoMore(!pStatus);
            showEmpty(dataList.isEmpty());
        }

        @Override
        public void onFailed() {
            loading = false;
            // The page that failed is asked for again by the next scroll.
            if (currentPage > 1) {
                currentPage--;
            }
            listview.loadMoreComplete();
            showEmpty(dataList.isEmpty());
        }
    };

    public PagingBaseNew(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.paging_base_new, null);
        listview = (XRecyclerView) view.findViewById(R.id.paging_new_list);
        paging_base_title = (TextView) view.findViewById(R.id.paging_new_title);
        myTuiJian = (LinearLayout) view.findViewById(R.id.paging_new_tuijian);
        myKuaiLayout = (RelativeLayout) view.findViewById(R.id.paging_new_kuai_layout);
        myKuaiNumber = (TextView) view.findViewById(R.id.paging_new_kuai_number);
        myKuaiSuBg = (ImageView) view.findViewById(R.id.paging_new_kuai_bg);
        emptyView = (LinearLayout) view.findViewById(R.id.paging_new_empty);
        emptyImg = (ImageView) view.findViewById(R.id.paging_new_empty_img);
        emptyTitle = (TextView) view.findViewById(R.id.paging_new_empty_title);
        emptyRetry = (TextView) view.findViewById(R.id.paging_new_empty_retry);
        listview.setLayoutManager("GridLayout".equals(getRecycleDiff()) ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
        listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                if (!pStatus || loading) {
                    listview.loadMoreComplete();
                    return;
                }
                currentPage++;
                loading = true;
                setCallBack(pagingCallBack);
            }
        });
    }

    /**
     * 请求第getCurrentPage()页, 结果交给callBack
     */
    public abstract void setCallBack(BasePagingLoadCallBack callBack);

    /** "GridLayout" lays the rows out two to a line; anything else one per line. */
    public String getRecycleDiff() {
        return "LinearLayout";
    }

    /**
     * 无数据时显示的内容
     */
    protected abstract PagingNoDataObj setEmptyObj();

    /**
     * The adapter is built once, over the live list this class fills page by page.
     */
    protected abstract RecyclerView.Adapter setAdapter(List<T> dataList);

    /**
     * 解析一页数据
     */
    public abstract List<T> getListData(String jsonData);

    /**
     * Loads again from page 1. The rows already shown stay until the first page arrives.
     */
    public void loadData() {
        if (adapter == null) {
            adapter = setAdapter(dataList);
            listview.setAdapter(adapter);
        }
        currentPage = 1;
        pStatus = true;
        loading = true;
        listview.setNoMore(false);
        setCallBack(pagingCallBack);
    }

    public void load() {
        loadData();
    }

    private void showEmpty(boolean empty) {
        if (empty && emptyObj == null) {
            emptyObj = setEmptyObj();
        }
        PagingBase.showEmpty(empty, emptyObj, emptyView, emptyImg, emptyTitle, emptyRetry);
    }

    /**
     * With a recommendation block in getPagingViewMyTuiJian(), the empty state keeps its texts but
     * drops its picture, so the block shows in its place.
     */
    public void setNoDateNewImage() {
        emptyImg.setVisibility(View.GONE);
        myTuiJian.setVisibility(View.VISIBLE);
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

    public XRecyclerView getListview() {
        return listview;
    }

    public TextView getPaging_base_title() {
        return paging_base_title;
    }

    public LinearLayout getPagingViewMyTuiJian() {
        return myTuiJian;
    }

    public RelativeLayout getPagingViewMyKuaiLayout() {
        return myKuaiLayout;
    }

    public TextView getPagingViewMyKuaiNumber() {
        return myKuaiNumber;
    }

    public ImageView getPagingViewMyKuaiSuBg() {
        return myKuaiSuBg;
    }
}
