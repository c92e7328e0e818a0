/*
 * Shows the user's orders in a paged vertical list. The fragment supplies an inner paging base
 * that posts an order-list request with parameters from ParamsUtils. That base keeps the "orders"
 * array only when "result" equals "000", and shows an empty-state picture and title when nothing
 * comes back. The adapter's refresh hook and the no-network retry both re-send the same request
 * through the stored callback.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreOrder;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class MineOrderFragment extends PagingBaseFragmentNew<StoreOrder> {

    @Override
    protected void initData() {
        // Inflates a header layout with no parent and places it above the order rows.
        View headarView = View.inflate(getActivity(), R.layout.item_hander, null);
        getPagingBase().loadData();
        getPagingBase().getListview().addHeaderView(headarView);
    }

    @Override
    public PagingBaseNew<StoreOrder> setPagingBase() {
        return new RankingUserPageBase(getActivity());
    }


    private class RankingUserPageBase extends PagingBaseNew<StoreOrder> implements ClientNonetUtils.NonetClickListen {

        private Context context;
        private ClientNonetUtils clientNonetUtils;

        public RankingUserPageBase(Context context) {
            super(context);
            this.context = context;
            clientNonetUtils = new ClientNonetUtils(context);
        }

        @Override
        public String getRecycleDiff() {
            return "LinearLayout";
        }


        @Override
        protected PagingNoDataObj setEmptyObj() {
            PagingNoDataObj pagingNoDataObj = new PagingNoDataObj();
            pagingNoDataObj.setRes(R.drawable.icon_no_order);
            pagingNoDataObj.setTitle("暂无订单！");
            return pagingNoDataObj;
        }

        @Override
        protected RecyclerView.Adapter setAdapter(List<StoreOrder> dataList) {
            MineOrderItemAdaper moia = new MineOrderItemAdaper(getActivity(), dataList);
            // When the adapter reports a change, the whole list is requested again instead of
            // being patched locally.
            moia.setOnDataChangedListener(new MineOrderItemAdaper.RefreshListener() {
                @Override
                public void Refresh() {
                    searchTaskIncome();
                }
            });
            return moia;
        }


        @Override
        public List<StoreOrder> getListData(String jsonData) {

            // Starting with an empty list means invalid JSON, a result other than "000" or any
            // exception all return an empty list, not null.
            List list = new ArrayList<StoreOrder>();

            if (GsonUtils.isGoodJson(jsonData)) {
                try {
                    JSONObject ob = new JSONObject(jsonData);

                    // getString throws JSONException when "result" is absent, which is caught
                    // below and leaves the list empty.
                    if (ob.getString("result") != null && ob.getString("result").equals("000")) {
                        String result = ob.getString("orders");
                        // The TypeToken keeps the StoreOrder element type, so Gson builds
                        // StoreOrder objects instead of generic maps.
                        list = GsonUtils.loadAs(result, new TypeToken<List<StoreOrder>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return list;
        }

        /**
         * The callback is stored so that refreshes and retries report to the same receiver.
         */
        private BasePagingLoadCallBack callBack;

        @Override
        public void setCallBack(BasePagingLoadCallBack callBack) {
            this.callBack = callBack;
            if (NetUtils.getInstance(context).hasNetWork()) {
                searchTaskIncome();
            } else {
                clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info),
                        context.getString(R.string.check_net),
                        0, this);
            }
        }


        @Override
        public void clickListen() {
            if (NetUtils.getInstance(context).hasNetWork()) {
                clientNonetUtils.clossNoNetView();
                // Closes the placeholder first and then repeats the request. When still offline,
                // it shows the placeholder again with this as the retry listener.
                searchTaskIncome();
            } else {
                clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info),
                        context.getString(R.string.check_net), 0, this);
            }
        }

        private void searchTaskIncome() {
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                    "http://store.example/bossLocker-store/orderStore/list/myOrders"
                    , new BossNetOperator.HttpResponseCallback() {
                        @Override
                        public JSONObject onCreate() {
                            // The request body comes from ParamsUtils.orderList for this context.
                            return ParamsUtils.getInstance(context).orderList();
                        }

                        @Override
                        public void onSuccess(String jsonData) {
                            // The null checks keep a response from failing if it arrives before
                            // setCallBack has stored a callback.
                            if (callBack != null) {
                                callBack.onSuccess(jsonData);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (callBack != null) {
                                callBack.onFailed();
                            }
                        }
                    });
        }
    }
}
