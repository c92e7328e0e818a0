/*
 * Shows a paged list of the user's exchange orders, fetched and parsed by an OrderPagingNet that
 * displays them through an adapter this fragment owns. The adapter starts with the current
 * "SP_KEY_CLOSE_ALIPAY" flag. A ContentObserver registered on that key in onCreate posts message 0
 * to a Handler, which re-reads the flag and pushes it into the adapter. onDestroy unregisters the
 * observer and drops pending messages. Tapping an order whose status is neither 0 nor 1 and that
 * has an error message opens a dialog showing the message, with a button leading to more reasons;
 * the empty-list retry opens the earning screen and closes the activity.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.base.PagingBaseFragment;
import com.evvalio.unlock.boss.client.obj.Order;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ui.activities.PlayBaoErrorMessage;
import com.evvalio.unlock.boss.client.ui.adapter.ExchangeRecordAdapter;
import com.evvalio.unlock.boss.client.ui.adapter.OrderPagingNet;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe : 兑换记录
 */

public class ExchangeRecordFragment extends PagingBaseFragment<Order> implements PagingNoDataObj.RetryClickListen {
    /**
     * Created in setPagingBase and returned by the paging object's setAdapter, so updateAlipay
     * reaches the same instance the list displays.
     */
    private ExchangeRecordAdapter adapter;

    /**
     * Fires when the stored close-Alipay flag changes; it does not touch the adapter itself but
     * hands off through handler, so the refresh runs in handleMessage.
     */
    private ContentObserver contentObservable = new ContentObserver(new Handler()) {
        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Built without a Looper argument, so it delivers on the thread that constructs the fragment.
     * Only what 0 does anything: it re-reads the flag, defaulting to false, and passes it to
     * updateAlipay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateAlipay(BossApplication.getProcessDataSPOperator().getValueByKey("SP_KEY_CLOSE_ALIPAY",
                            false));
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        // Top margin is 20 units scaled against a 720-wide layout; the other three sides stay 0.
        setChildViewMargins(0, BossApplication.getPhoneUtils().get720WScale(20), 0, 0);
    }

    /**
     * The null check covers a change notice that arrives before setPagingBase has built the
     * adapter.
     */
    private void updateAlipay(boolean alipayClosed) {
        if (adapter != null) {
            adapter.updateData(alipayClosed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the store would keep this fragment's
        // observer after the fragment is gone.
        BossApplication.getProcessDataSPOperator().register(contentObservable, "SP_KEY_CLOSE_ALIPAY");
    }

    @Override
    public void onDestroy() {
        BossApplication.getProcessDataSPOperator().unregister(contentObservable);
        // Discards a refresh the observer queued just before destruction, so handleMessage does
        // not run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public PagingBase<Order> setPagingBase() {
        // Seeds the adapter with the flag's current value; later changes arrive only through the
        // observer.
        adapter = new ExchangeRecordAdapter(getActivity(), BossApplication.getProcessDataSPOperator().getValueByKey
                ("SP_KEY_CLOSE_ALIPAY", false));
        return new OrderPagingNet(getActivity()) {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setClickListen(ExchangeRecordFragment.this);
                emptyObj.setRes(R.drawable.icon_no_order);
                emptyObj.setTitle(ExchangeRecordFragment.this.getString(R.string.no_order_title_hint));
                emptyObj.setRetry(ExchangeRecordFragment.this.getString(R.string.no_order_hint));
                return emptyObj;
            }

            @Override
            protected ArrayAdapter<Order> setAdapter() {
                return ExchangeRecordFragment.this.adapter;
            }

            @Override
            public List<Order> getListData(String jsonData) {
                // Turns one page response into orders. Example: {"pStatus":"0","orders":[...]}
                // calls setpStatus(false); any other pStatus value calls setpStatus(true).
                List<Order> orderList = new ArrayList<>();
                try {
                    // A malformed body or a missing pStatus makes org.json throw JSONException,
                    // which is caught below, so the page comes back empty instead of failing.
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String pStatus = jsonObject.getString("pStatus");
                    if (pStatus != null && pStatus.equals("0")) {
                        setpStatus(false);
                    } else {
                        setpStatus(true);
                    }
                    // With no "orders" key the page is empty, but the pStatus result has already
                    // been applied.
                    if (jsonObject.has("orders")) {
                        JSONArray orderArray = jsonObject.getJSONArray("orders");
                        for (int i = 0; i < orderArray.length(); i++) {
                            // Per-element try: an order that fails to parse is logged and skipped,
                            // and the rest of the page is kept.
                            try {
                                Order order = GsonUtils.loadAs(orderArray.getString(i), Order.class);
                                // Icon address is the fixed asset path plus the order's goods
                                // value plus ".png"; goods "abc" ends in "/abc.png".
                                order.setIconUrl("http://www.shop-assets.example/public/trade/goods/icon/"
                                        + order.getGoods() + ".png");
                                orderList.add(order);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (JSONException e) {
                }
                return orderList;
            }
        };
    }


    @Override
    public void onClick() {
        // Empty-state retry: opens the earning page and finishes the current activity, so going
        // back does not return to the empty list.
        ActivityUtils.openMakeMoney(getActivity());
        ActivityUtils.finishActivity(getActivity());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first page load once the view exists, then wires item taps on the paging list
        // view.
        getPagingBase().loadData();
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Order order = (Order) adapterView.getAdapter().getItem(i);
                // Status 0 and 1 have no failure reason to show
                if (order.getStatus() == 0 || order.getStatus() == 1) {
                    return;
                }
                // Orders without an error message get no dialog, so the tap does nothing.
                if (order.getErrorMessage() != null) {
                    // Only the right button acts: it opens PlayBaoErrorMessage and dismisses the
                    // dialog. The left, center and image callbacks are left empty.
                    new DialogManager(getActivity(), 1, new DialogManager.setOnButtonClick() {
                        @Override
                        public void onLeftButtonClick(DialogManager dialogManager) {

                        }

                        @Override
                        public void onCenterButtonClick(DialogManager dialogManager) {

                        }

                        @Override
                        public void onRightButtonClick(DialogManager dialogManager) {
                            Intent intent = new Intent(getActivity(), PlayBaoErrorMessage.class);
                            ActivityUtils.startActivity(getActivity(), intent);
                            dialogManager.dismiss();
                        }

                        @Override
                        public void onImageViewClick(DialogManager dialogManager) {

                        }
                    }).setToastRes("失败原因", order.getErrorMessage())
                            .setOneButtonRes(R.drawable.item_botton_bg_selector, "查看更多原因").showDialog();
                }
            }
        });
    }
}
