/*
 * Loads orders page by page. setCallBack either requests the current page through OrderLogic or
 * shows a no-network view, whose retry click lands in clickListen. Results reach the stored
 * BasePagingLoadCallBack as a raw string, or onFailed on error. Being abstract, the class leaves
 * the rest of the PagingBase contract to subclasses.
 */
package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.obj.Order;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.obvelia.common.utils.NetUtils;

public abstract class OrderPagingNet extends PagingBase<Order> implements ClientNonetUtils.NonetClickListen {

    private Context context;
    private ClientNonetUtils clientNonetUtils;

    public OrderPagingNet(Context context) {
        super(context);
        this.context = context;
        clientNonetUtils = new ClientNonetUtils(context);
    }

    /**
     * Must be assigned before searchOrder runs; setCallBack stores it first.
     */
    private BasePagingLoadCallBack callBack;

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        if (NetUtils.getInstance(context).hasNetWork()) {
            searchOrder();
        } else {
            clientNonetUtils.showNoNetView(getPagingView(),
                    context.getString(R.string.client_no_net_info),
                    context.getString(R.string.check_net), 0, this);
        }

    }

    private void searchOrder() {
        // A new OrderLogic is made for each request, and it asks for whatever page
        // getCurrentPage() reports at that moment.
        OrderLogic logic = new OrderLogic(context);
        logic.getOrderList(getCurrentPage(), new OrderLogic.CallBack() {
            @Override
            public void onSuccess(String value) {
                callBack.onSuccess(value);
            }

            @Override
            public void onFail(String error) {
                callBack.onFailed();
            }
        });
    }

    @Override
    public void clickListen() {
        // Hides the no-network view and reloads only once the network is back; otherwise it shows
        // a toast and the view stays.
        if (NetUtils.getInstance(context).hasNetWork()) {
            clientNonetUtils.clossNoNetView();
            searchOrder();
        } else {
            BossApplication.showToast(context.getString(R.string.client_no_net_info));
        }
    }


}
