/*
 * Shows the withdraw screen: a balance header followed by one expandable row for each withdrawable
 * good fetched from the network. On view creation it either loads the goods list or shows a
 * no-network panel whose retry runs the load again. A successful load stores the goods and posts
 * SUCCESS to the handler, which builds the rows and hides the progress turned on in
 * initExpandedItem. Tapping a row checks the balance and phone binding before WithdrawActivity
 * opens. A separate refresh button reloads the live user data, and canRefresh keeps a second
 * request from starting while one is running.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.GoodsLogic;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseFragment;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.activities.WithdrawActivity;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends ExpandedItemBaseFragment implements ExpandedItemLayout.childItemClickListen ,ClientNonetUtils.NonetClickListen{

    /**
     * Created empty in initData and handed to the layout; addData fills this same list with one
     * entry per good, in the same order as goods.
     */
    private List<ExpandedItem> items;

    /**
     * Both stay null until addData inflates the header, which is why updateBalance checks
     * top_balance first.
     */
    private TextView top_show,top_balance;

    private ExpandedItemLayout itemLayout;

    private static final int SUCCESS = 1000;

    private List<Goods> goods;

    private GoodsLogic goodsLogic;

    private ClientNonetUtils clientNonetUtils;

    /**
     * Cleared when a refresh request starts and set back in both of its callbacks, so a tap during
     * a request only gets a toast.
     */
    private boolean canRefresh = true;


    /**
     * Rewrites the header balance with the two-place formatter; before addData has built the
     * header the call does nothing.
     */
    public void updateBalance(){
        if(top_balance!=null){
            top_balance.setText(AvailLogic.formatYuanAvailTwo(AvailLogic.getInstance().getIntNewAvail()));

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * addData, which touches views, runs there whatever thread delivered the goods callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS:
                    addData();
                    showProgress(false);
                    break;
            }
        }
    };

    private void addData(){

        View topLayout = getInflater().inflate(R.layout.withdraw_top_view,null);

        top_show = (TextView) topLayout.findViewById(R.id.withdraw_top_show);
        top_balance= (TextView) topLayout.findViewById(R.id.withdraw_top_balance);

        // Padding, text size and header height are given in 720-wide design pixels and scaled to
        // the device; the size is converted to sp because setTextSize takes sp.
        top_show.setPadding(getPhoneUtils().get720WScale(30),0,0,0);

        top_show.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(33)));
        top_balance.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(33)));


        // The header starts with the three-place formatter, while later updateBalance calls use
        // the two-place one.
        top_balance.setText(AvailLogic.formatYuanAvailThree(AvailLogic.getInstance().getIntNewAvail()));
        topLayout.setBackgroundResource(R.drawable.withdraw_top_bg);
        itemLayout.addView(topLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getPhoneUtils().get720WScale(110)));


        // The constructor form depends on position: the first good gets the variant with an extra
        // empty string and 20, the last gets 200, and the rest get 100. With three goods, index 0
        // takes the first branch, 1 the middle and 2 the last. With one good only the first branch
        // runs, and with none only the header shows.
        for (int i = 0; i <goods.size(); i++) {

            if(i == 0){
                items.add(new ExpandedItem(goods.get(i).getName(),"",20,goods.get(i).getIconUrl(),100,1,AvailLogic.formatYuanAvailTwo(goods.get(i).getPrice())));

            }else if(i == goods.size() - 1){
                items.add(new ExpandedItem(goods.get(i).getName(),goods.get(i).getIconUrl(),200,1,AvailLogic.formatYuanAvailTwo(goods.get(i).getPrice())));
            }else{
                items.add(new ExpandedItem(goods.get(i).getName(),goods.get(i).getIconUrl(),100,1,AvailLogic.formatYuanAvailTwo(goods.get(i).getPrice())));
            }
        }

        itemLayout.setExpandedItems(items);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        YmengLogUtils.visit_client(getActivity(),"withdrawal");

        clientNonetUtils = new ClientNonetUtils(getActivity());

        // With no network the fetch is not tried; the panel covers this view and its retry button
        // calls clickListen on this fragment.
        if(NetUtils.getInstance(getActivity()).hasNetWork()){
            loadData();
        }else{
            clientNonetUtils.showNoNetView(view,getString(R.string.client_no_net_info),getString(R.string.check_net),0,WithdrawFragment.this);
        }

        setRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.post(refreshRunnable);
            }
        });





    }

    private void loadData(){
        goodsLogic = GoodsLogic.getInstance(getActivity());
        // On success the callback only stores the list and signals the handler, leaving all view
        // work to addData.
        goodsLogic.getGoodsFromNet("/goods/list", new GoodsLogic.GoodsLogicNetListen() {
            @Override
            public void NetSuccessListen(List<Goods> goods) {
                WithdrawFragment.this.goods = goods;
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void NetFailListen(String info) {
                // The list could not be fetched: the progress gives way to the retry panel.
                showProgress(false);
                clientNonetUtils.showNoNetView(getView(), getString(R.string.client_no_net_info), getString(R.string.check_net), 0, WithdrawFragment.this);
            }
        });
    }

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        itemLayout.setItemClickListen(this);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // addData fills this instance after the layout has received it, so the field must not be
        // replaced with a new list.
        items = new ArrayList<>();
        return items;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        showProgress(true);
        this.itemLayout = itemLayout;

    }

    @Override
    public String setTitle() {
       return getString(R.string.withdraw);
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
            // postion indexes goods directly, which matches the rows because addData added one
            // item per good in order. The price is checked against the balance first and the phone
            // binding second, each with a new OrderLogic. WithdrawActivity starts only when both
            // pass, and it receives the Goods object as its extra.
            if (new OrderLogic(getActivity()).checkAvail(goods.get(postion).getPrice())) {
                if (new OrderLogic(getActivity()).checkBindPhoneNums("tixian")) {
                    Intent intent = new Intent(getActivity(), WithdrawActivity.class);
                    intent.putExtra("withdraw_goods", goods.get(postion));
                    ActivityUtils.startActivity(getActivity(), intent);
                }
            }
    }

    @Override
    public void clickListen() {
        // Retry from the no-network panel: with a network it refetches and closes the panel,
        // otherwise it only repeats the message as a toast.
        if(NetUtils.getInstance(getActivity()).hasNetWork()){
            loadData();
            clientNonetUtils.clossNoNetView();
        }else{
            BossApplication.showToast(getString(R.string.client_no_net_info));
        }
    }

    /**
     * When false, a refresh shows and later dismisses a blocking loading dialog; when true, no
     * dialog is used and the flag drops back to false once the request ends or is turned away.
     */
    private boolean isHeadRefresh=false;

    /**
     * 刷新
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(canRefresh){
                canRefresh = false;
                if(!isHeadRefresh){
                    AnyscHttpLoadingShow.showLoadingDialog(getActivity(), getString(R.string.commit_hint));
                }
                // On success it also asks UserLogic to refetch the user with no callback; in both
                // outcomes canRefresh is restored before the dialog or flag is handled.
                RealTimeUserLogic.getInstance(getActivity()).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
                    @Override
                    public void onSuccess(RealTimeUser realTimeUser) {
                        BossApplication.showToast("刷新成功");
                        canRefresh = true;
                        UserLogic.getInstance(getActivity()).getUserFromNet(null);
                        if(!isHeadRefresh){
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                        }else{
                            isHeadRefresh = false;
                        }

                    }

                    @Override
                    public void onFailure(String code) {
                        BossApplication.showToast("刷新失败，请检查网络");
                        canRefresh = true;
                        if(!isHeadRefresh){
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                        }else{
                            isHeadRefresh = false;
                        }
                    }

                });
            }else{
                BossApplication.showToast("正在刷新，老板不要再戳啦");
                if(isHeadRefresh){
                    isHeadRefresh = false;
                }
            }
        }
    };



}
