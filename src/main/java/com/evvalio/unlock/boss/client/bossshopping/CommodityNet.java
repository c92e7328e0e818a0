/*
 * Base for paged goods grids that load from a URL supplied by a subclass. When the paging base
 * hands over its callback, the request runs at once if a network is available. Otherwise a
 * no-network view appears whose retry action calls clickListen. Responses and failures go straight
 * to the stored callback without local parsing.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreGoods;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obvelia.common.utils.NetUtils;

import org.json.JSONObject;

/**
 * 实现了网络操作的PagingBaseNew
 */
public abstract class CommodityNet extends PagingBaseNew<StoreGoods> implements ClientNonetUtils.NonetClickListen {

    private String url;

    private ClientNonetUtils clientNonetUtils;
    private XRecyclerView mXRecyclerView;
    private Context context;

    public CommodityNet(Context context) {
        super(context);
        this.context = context;
        clientNonetUtils = new ClientNonetUtils(context);
        // setUrl runs inside this constructor, before the subclass's field initialisers, so an
        // override must not rely on subclass instance fields.
        url = setUrl();
    }

    @Override
    public String getRecycleDiff() {
        // The order list returns "LinearLayout" here, while goods use "GridLayout".
        return "GridLayout";
    }

    /**
     * 提供URL
     */
    public abstract String setUrl();

    private BasePagingLoadCallBack callBack;

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        if (NetUtils.getInstance(context).hasNetWork()) {
            searchCommoditys();
        } else {
            // Passes this as the retry listener, so tapping the placeholder leads to clickListen.
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info),
                    context.getString(R.string.check_net),
                    0, this);
        }
        mXRecyclerView = getListview();
        // Runs after either branch, so the scroll bar is hidden even when the no-network view is
        // shown.
        mXRecyclerView.setVerticalScrollBarEnabled(false);
    }

    private void searchCommoditys() {
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.GET, url,
                new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        // Supplies no JSON object for this GET request.
                        return null;
                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        // Hands the raw response text on unchanged.
                        callBack.onSuccess(jsonData);
                    }

                    @Override
                    public void onFailure(String error) {
                        // The error text is dropped, so the callback only learns that the request
                        // failed.
                        callBack.onFailed();
                    }
                }
        );

    }


    @Override
    public void clickListen() {
        if (NetUtils.getInstance(context).hasNetWork()) {
            // Removes the placeholder before retrying. If still offline, it is shown again with
            // this as listener, so the user can retry any number of times.
            clientNonetUtils.clossNoNetView();
            searchCommoditys();
        } else {
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info),
                    context.getString(R.string.check_net), 0, this);
        }
    }
}
