/*
 * Builds the exchange tab: a balance label, a grid of exchange tiles, and a panel of recent
 * exchange records that scrolls by itself. The layout is built in onViewCreated through
 * setGridView and setListViewExchangeRecord, and those must run before onResume touches
 * exchange_tv_Avail and listView. Each onResume reloads the local user and the record list. After
 * a successful request it shows the panel and starts the shared handler loop in runnable. onPause
 * and every reload cancel that loop through stopAutoScroll. Tile clicks are routed through each
 * HomeTaskItem's own listener, built in getDataList.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.Logic.ExchangeRecordLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.ShowWebBaseActivity;
import com.evvalio.unlock.boss.client.base.TopBaseFragment;
import com.evvalio.unlock.boss.client.bossshopping.CommodityListActivity;
import com.evvalio.unlock.boss.client.obj.ExchangeRecord;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.ui.activities.DuiBaCostActivity;
import com.evvalio.unlock.boss.client.ui.activities.NewPlayBaoActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.adapter.ExchangeRecordListAdapter;
import com.evvalio.unlock.boss.client.ui.adapter.HomeTaskAdapter;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.obj.UserExtra;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 兑换框架
 */
public class ExchangeFragment extends TopBaseFragment {

    private RelativeLayout rv_center;
    private TextView exchange_tv_Avail;
    private ListView listView;
    private ExchangeRecordListAdapter exchangeRecordListAdapter;
    private DuiBaLogic duiBaLogic;
    private RadioButton btnAvail;
    private ImageView iv_exchange_record_top;
    private ImageView iv_exchange_record_bottom;

    /**
     * Replaced, not cleared, on each successful load, so the adapter receives a new list instance
     * each time.
     */
    private List<ExchangeRecord> recordList = new ArrayList<>();

    private Handler handler = new Handler();
    /**
     * Scroll step in pixels per tick, computed lazily in startAutoScroll; zero means not yet
     * computed.
     */
    private int scrollY = 0;


    /**
     * Self-reposting scroll loop: each tick moves the list by scrollY pixels over 30 ms and
     * schedules itself again 30 ms later. It ends once the last item is visible. For example, with
     * 10 items it keeps going while getLastVisiblePosition() is below 9.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (listView.getLastVisiblePosition() < (listView.getCount() - 1)) {
                listView.smoothScrollBy(scrollY, 30);

                handler.postDelayed(this, 30);
            }
        }
    };
    /**
     * Loaded from local storage in onResume; the Alipay tile does nothing while it is null.
     */
    private User mUser;
    private UserExtra userExtra;
    private String mAlipay;

    /**
     * 设置 childView
     * @param inflater 填充子布局的layout
     * @return
     */
    @Override
    public View setChildView(LayoutInflater inflater) {
        // Configures the base fragment's header buttons before the content layout is inflated.
        setTopRightBtnAvail();
        return inflater.inflate(R.layout.fragment_exchange, null);
    }

    /**
     * 设置当前标题
     * @return
     */
    @Override
    public String setTitle() {
        return getString(R.string.exchange);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setGridView(view);
        setListViewExchangeRecord(view);

    }

    @Override
    public void onResume() {
        super.onResume();


        // Refreshed on every resume so the Alipay tile checks the latest locally stored account
        // data.
        mUser = UserLogic.getInstance(getActivity()).getUserFromLocal();
        // Also stops any running scroll and hides the panel until fresh data arrives.
        loadExchangeRecordList();


        exchange_tv_Avail.setText("可用余额:" + AvailLogic.formatYuanAvailThree(AvailLogic.getInstance().getIntNewAvail()));

    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    /**
     * Repurposes the base header's two buttons. The right image opens a help page and the back
     * button opens the exchange records. Sizes are given in 720-wide design units and scaled
     * through get720WScale.
     */
    private void setTopRightBtnAvail() {
        RelativeLayout.LayoutParams rightImageParams
                = (RelativeLayout.LayoutParams) getRight_Image().getLayoutParams();
        rightImageParams.rightMargin = BossApplication.get720WScale(30);
        rightImageParams.width = BossApplication.get720WScale(54);
        rightImageParams.height = BossApplication.get720WScale(52);
        getRight_Image().setVisibility(View.VISIBLE);
        getRight_Image().setBackgroundResource(R.mipmap.customer_icon);
        getRight_Image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass before the help page opens. If either fails, setNetwork is
                // called and the click ends without logging.
                if( !  NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()){
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    return ;
                }else {
                    if( !  NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()){
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                        return ;
                    }
                }

                YmengLogUtils.helpEntranceClick(getActivity(), "兑换");
                NoticeWebActivity.startNoticeWeb(getActivity(), "兑换帮助", "http://help.example/huodong/boss/help/exchange_help.html");
            }
        });
        getBase_back().setVisibility(View.VISIBLE);
        getBase_back().setBackgroundResource(R.mipmap.conversion_icon);
        RelativeLayout.LayoutParams backParams
                = (RelativeLayout.LayoutParams) getBase_back().getLayoutParams();
        backParams.leftMargin = BossApplication.get720WScale(30);
        backParams.width = BossApplication.get720WScale(140);
        backParams.height = BossApplication.get720WScale(28);
        getBase_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YmengLogUtils.duihuanClick(getActivity(), "兑换记录"); // ymLog
                // Record loading and display are handled entirely by ExchangeRecordLogic, separate
                // from the scrolling panel in this fragment.
                ExchangeRecordLogic.getInstance(getActivity()).loadData();
            }
        });
    }


    /**
     * Uses the same formatting as exchange_tv_Avail. Nothing happens while btnAvail is null.
     */
    public void updateBalance() {
        if (btnAvail != null) {
            btnAvail.setText(AvailLogic.formatYuanAvailThree(AvailLogic.getInstance().getIntNewAvail()));
        }

    }

    private void setGridView(View view) {
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        exchange_tv_Avail = (TextView) view.findViewById(R.id.exchange_tv_Avail);

        // Sets an initial balance text; onResume sets it again so it reflects any change made
        // while the fragment was hidden.
        exchange_tv_Avail.setText("可用余额:" + AvailLogic.formatYuanAvailThree(AvailLogic.getInstance().getIntNewAvail()));
        exchange_tv_Avail.setTextSize(BossApplication.getScaleTextSize(28));

        LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvparams.topMargin = BossApplication.get720WScale(45);
        tvparams.bottomMargin = BossApplication.get720WScale(20);
        tvparams.leftMargin = BossApplication.get720WScale(30);
        exchange_tv_Avail.setLayoutParams(tvparams);

        // A fixed 656 by 700 design-unit box, centered horizontally.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(656), BossApplication.get720WScale(700));
        gridParams.gravity = Gravity.CENTER_HORIZONTAL;
        gridParams.topMargin = BossApplication.get720WScale(20);
        gridParams.bottomMargin = BossApplication.get720WScale(45);
        gridView.setLayoutParams(gridParams);

        gridView.setVerticalSpacing(BossApplication.get720WScale(16));
        gridView.setHorizontalSpacing(BossApplication.get720WScale(16));
        // Keeps the grid from taking focus away from the surrounding layout.
        gridView.setFocusable(false);
        HomeTaskAdapter adapter = new HomeTaskAdapter(getActivity(), getDataList());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HomeTaskItem homeTaskItem = (HomeTaskItem) adapterView.getAdapter().getItem(i);
                // The tile decides what happens, so adding a tile only needs a new HomeTaskItem in
                // getDataList.
                homeTaskItem.getOnClickListener().onClick(view);
            }
        });


    }

    /**
     * 设置最近兑换记录
     */
    private void setListViewExchangeRecord(View view) {
        rv_center = (RelativeLayout) view.findViewById(R.id.rv_center);
        iv_exchange_record_top = (ImageView) view.findViewById(R.id.iv_exchange_record_top);
        iv_exchange_record_bottom = (ImageView) view.findViewById(R.id.iv_exchange_record_bottom);
        listView = (ListView) view.findViewById(android.R.id.list);
        // The record panel is 460 design units tall, with 30-unit side margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(460));
        layoutParams.leftMargin = BossApplication.get720WScale(30);
        layoutParams.rightMargin = BossApplication.get720WScale(30);
        layoutParams.bottomMargin = BossApplication.get720WScale(20);
        rv_center.setLayoutParams(layoutParams);
        listView.setPadding(0, BossApplication.get720WScale(30), 0, BossApplication.get720WScale(30));

        // Top and bottom image strips, each 38 units high, are pinned to the panel's top and
        // bottom edges over the list.
        RelativeLayout.LayoutParams imageTopLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BossApplication.get720WScale(38));
        iv_exchange_record_top.setLayoutParams(imageTopLayoutParams);

        RelativeLayout.LayoutParams imageBottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BossApplication.get720WScale(38));
        imageBottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_exchange_record_bottom.setLayoutParams(imageBottomLayoutParams);

        // The list is disabled so the user cannot scroll or tap it; its only movement comes from
        // runnable.
        listView.setEnabled(false);
    }

    /**
     * Builds a single expandable entry. A click at position 0 opens a bundled local HTML page in
     * ShowWebBaseActivity.
     */
    private void setBottomExpandeditemItemlayout(View view) {
        ExpandedItemLayout bottom_expandeditem_itemlayout
                = (ExpandedItemLayout) view.findViewById(R.id.bottom_expandeditem_itemlayout);
        List<ExpandedItem> items = new ArrayList<>();

        items.add(new ExpandedItem(getString(R.string.exchange_question),
                0, 200, 1, null));
        bottom_expandeditem_itemlayout.setExpandedItems(items);
        bottom_expandeditem_itemlayout.setItemClickListen(new ExpandedItemLayout.childItemClickListen() {
            @Override
            public void OnChildItemClickListener(View view, int position, boolean isChecked) {
                if (position == 0) {
                    ShowWebBaseActivity.startShowWeb(getActivity(), getString(R.string.exchange_question)
                            , "file:///android_asset/exchange_ask_question.html", null);
                }
            }
        });

    }

    /**
     * Builds three tiles in display order: Alipay exchange, phone top-up and the shop. Each
     * listener logs the click, then shows a toast and stops when there is no network.
     */
    private List<HomeTaskItem> getDataList() {
        List<HomeTaskItem> dataList = new ArrayList<>();
        dataList.add(new HomeTaskItem(R.mipmap.ic_exchange_alipay,
                getString(R.string.exchange_alipay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.duihuanClick(getActivity(), "支付宝");
                if (!NetUtils.getInstance(getActivity()).hasNetWork()) {
                    BossApplication.showToast(getString(R.string.exchange_no_network));
                } else {
                    // A novice money sign of 0 or 1 blocks the exchange and shows a one-button
                    // notice; any other value continues to the account checks.
                    if (NovicePageLogic.getInstance(getActivity()).getNovicePageMoneySign() == 1 || NovicePageLogic.getInstance(getActivity()).getNovicePageMoneySign() == 0) {
                        // Both the left and right buttons only dismiss the dialog; the center and
                        // image callbacks do nothing.
                        new DialogManager(getActivity(), 1, new DialogManager.setOnButtonClick() {
                            @Override
                            public void onLeftButtonClick(DialogManager dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButtonClick(DialogManager dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCenterButtonClick(DialogManager dialog) {

                            }

                            @Override
                            public void onImageViewClick(DialogManager dialog) {

                            }
                        }).setToastRes("温馨提示", "请在首页点击1元提现，完成1元提现后才可进入兑换哦")
                                .setOneButtonRes(R.drawable.item_botton_bg_selector, "我知道了")
                                .showDialog();


                    } else {
                        // If there is no locally stored user, the click does nothing further.
                        if (mUser != null) {
                            userExtra = mUser.getUserExtra(getActivity());
                            if (null != userExtra) {
                                mAlipay = userExtra.getAlipay();
                                // A missing user extra or an empty Alipay account both lead to the
                                // same binding screen, with the same intent extra.
                                if (TextUtils.isEmpty(mAlipay)) {//如果没有绑定支付宝
                                    Intent intent = new Intent(getActivity(), NewPlayBaoActivity.class);
                                    intent.putExtra("NtaPlayC", "NtaPlayD");
                                    ActivityUtils.startActivity(getActivity(), intent);
                                    //未绑定，跳转到提现界面
                                } else {
                                    // The DuiBaLogic instance is created on first use and then
                                    // shared with gotoDuiBa.
                                    if (duiBaLogic == null) {
                                        duiBaLogic = new DuiBaLogic();
                                    }
                                    duiBaLogic.open(getActivity(), "http://www.duiba.com.cn/mobile/detail?itemId=53", "123");
                                    YmengLogUtils.exchange_alipay_click(getActivity());
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), NewPlayBaoActivity.class);
                                intent.putExtra("NtaPlayC", "NtaPlayD");
                                ActivityUtils.startActivity(getActivity(), intent);
                            }
                        }
                    }
                }
            }
        }));
        dataList.add(new HomeTaskItem(R.mipmap.ic_exchange_duiba_huafei,
                getString(R.string.exchange_duiba_huafei), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.duihuanClick(getActivity(), "话费充值");
                if (!NetUtils.getInstance(getActivity()).hasNetWork()) {
                    BossApplication.showToast(getString(R.string.exchange_no_network));
                } else {
                    // The phone top-up flow only needs network; it has no novice or account
                    // checks, unlike the Alipay tile.
                    ActivityUtils.startActivity(getActivity(), DuiBaCostActivity.class);
                }
            }
        }));
        dataList.add(new HomeTaskItem(R.mipmap.bossshopping,
                getString(R.string.exchange_boss_shopping), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.shopping_local(getActivity(),"shopping_local");
                if (!NetUtils.getInstance(getActivity()).hasNetWork()) {
                    BossApplication.showToast(getString(R.string.exchange_no_network));
                } else {
                    gotoshopping();
                }
            }
        }));
        return dataList;
    }

    /**
     * 跳转到兑吧
     *
     * @param redirect
     * @param from
     */
    private void gotoDuiBa(String redirect, String from) {
        if (duiBaLogic == null) {
            duiBaLogic = new DuiBaLogic();
        }
        duiBaLogic.open(getActivity(), redirect, from);

    }

    /**
     * 跳转到商品列表界面
     */

    private void gotoshopping() {
        ActivityUtils.startActivity(getActivity(), CommodityListActivity.class);
    }

    /**
     * Does nothing before onViewCreated has set listView. Each call installs a new empty adapter,
     * hides the panel and stops scrolling, so stale records never show during a reload. Without
     * network no request is sent and the panel stays hidden.
     */
    public void loadExchangeRecordList() {
        if (listView != null) {
            exchangeRecordListAdapter = new ExchangeRecordListAdapter(getActivity());
            listView.setAdapter(exchangeRecordListAdapter);
            rv_center.setVisibility(View.GONE);
            stopAutoScroll();
            if (NetUtils.getInstance(getActivity()).hasNetWork()) {
                BossApplication.getBossNetOperator()
                        .request(BossNetOperator.RequestType.POST_ENCRYPTION, "/order/cache/list/respective/p_1",
                                new BossNetOperator.HttpResponseCallback() {
                                    @Override
                                    public JSONObject onCreate() {
                                        // Request parameters come from ParamsUtils.pramsNormal and
                                        // are sent with the encrypted POST request type.
                                        return ParamsUtils.getInstance(getActivity()).pramsNormal();
                                    }

                                    @Override
                                    public void onSuccess(String jsonData) {
                                        // An empty parse result still makes the panel visible,
                                        // just with no rows.
                                        recordList = new ArrayList<>();
                                        List<ExchangeRecord> tmpList = jsonDataToExchangeRecordList(jsonData);

                                        // 列表重复两遍，用于自动滚动
                                        for (int i = 0; i < 2; i++) {
                                            recordList.addAll(tmpList);
                                        }
                                        rv_center.setVisibility(View.VISIBLE);
                                        exchangeRecordListAdapter.setData(recordList);
                                        // Scrolling starts only after the adapter has its data, so
                                        // runnable sees the real item count.
                                        startAutoScroll();
                                    }

                                    // A failed request leaves the panel hidden, as set at the
                                    // start of this method.
                                    @Override
                                    public void onFailure(String error) {

                                    }
                                });
            }
        }
    }

    /**
     * Expects an object with an "orders" field holding an array of records. For example,
     * {"orders":[{...},{...}]} yields two records. Bad JSON, a missing "orders" key, an empty
     * value or any parse exception each yield an empty list.
     */
    private List<ExchangeRecord> jsonDataToExchangeRecordList(String jsonData) {
        List<ExchangeRecord> exchangeRecordList = new ArrayList<>();
        if (GsonUtils.isGoodJson(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("orders")) {
                    String ordersJson = jsonObject.getString("orders");
                    if (!TextUtils.isEmpty(ordersJson)) {
                        // Gson returns null for a JSON null literal; the return statement below
                        // turns that into an empty list.
                        exchangeRecordList = GsonUtils.getGson().fromJson(ordersJson, new TypeToken<List<ExchangeRecord>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Callers always get a non-null list, so onSuccess can call addAll without checks.
        return exchangeRecordList != null ? exchangeRecordList : new ArrayList<ExchangeRecord>();
    }

    /**
     * The step is derived once from the screen scale using integer division. For example, if
     * get720WScale(90) returns 135, scrollY is 135 / 60 = 2 pixels per 30 ms tick. A scaled value
     * under 60 gives 0, which the zero check recomputes on the next start.
     */
    private void startAutoScroll() {
        if (scrollY == 0) {
            scrollY = (BossApplication.get720WScale(90) / (60));
        }
        if (listView != null) {
            // Removing the callback first prevents two loops running at once, which would double
            // the scroll speed.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 100);
        }
    }

    /**
     * Called on pause and before each reload. It cancels the pending tick and returns the list to
     * the top so the next start begins from the first record.
     */
    public void stopAutoScroll() {
        if (listView != null) {
            handler.removeCallbacks(runnable);

            if (listView.getCount() > 0) {
                // setSelection jumps to the top at once; smoothScrollToPosition then settles any
                // fling still in progress.
                listView.setSelection(0);
                listView.smoothScrollToPosition(0);
            }
        }
    }


}
