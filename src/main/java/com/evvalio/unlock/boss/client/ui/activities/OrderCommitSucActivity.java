/*
 * Shows the order-submitted screen: one result row whose subtitle depends on the "price" extra,
 * then two buttons, a tip and an ad area. initData and bindListen build the content for the base
 * class. onCreate then records novice progress for certain prices, asks the home task list to
 * refresh, prepares sharing and fills the banner. The left button shares with imageUrl and price;
 * the right one opens the make-money screen and closes this one. onActivityResult forwards share
 * results, and onDestroy clears the ad singletons.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommitSucActivity extends ExpandedItemBaseActivity
        implements View.OnClickListener {

    private List<ExpandedItem> itemList;
    private TextView hintText;
    private Button bt_left;
    private Button bt_right;
    /**
     * onCreate replaces this with the "imageUrl" extra. If that extra is absent, getStringExtra
     * returns null, so null rather than "" reaches the share call.
     */
    private String imageUrl = "";
    /**
     * Read in both initData and onCreate. It is 0 when the extra is missing, which selects the
     * generic subtitle and no novice step.
     */
    private int price;
    private PhoneUtils phoneUtils;

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        phoneUtils = getPhoneUtils();

        // 创建长按钮
        View bt_view = getLayoutInflater().inflate(R.layout.layout_order_commit_suc, null);
        bt_left = (Button) bt_view.findViewById(R.id.bt_left);
        bt_right = (Button) bt_view.findViewById(R.id.bt_right);
        // Both buttons share one params object: 270 by 95 through get720WScale, with 30 on every
        // side.
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(
                phoneUtils.get720WScale(270),
                phoneUtils.get720WScale(95));
        btParams.setMargins(phoneUtils.get720WScale(30), phoneUtils.get720WScale(30),
                phoneUtils.get720WScale(30), phoneUtils.get720WScale(30));
        bt_left.setLayoutParams(btParams);
        bt_right.setLayoutParams(btParams);
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
        itemLayout.addView(bt_view);
        // 设置提示
        hintText = new TextView(this);
        hintText.setTextSize(phoneUtils.getScaleTextSize(28));
        hintText.setTextColor(getResources().getColor(R.color.light_grey));
        hintText.setText("老板小贴士:\n订单会在次日处理，遇到周末、节假日会顺延到下个工作日处理!");
        hintText.setPadding(
                phoneUtils.get720WScale(30), phoneUtils.get720WScale(30),
                phoneUtils.get720WScale(30), phoneUtils.get720WScale(30)
        );
        itemLayout.addView(hintText);

        // The ad block is a vertical column: a title image, then the banner container.
        // initBottomAdView later fills BanneradView, so the container must exist before onCreate
        // calls that method.
        NewadView = new LinearLayout(this);

        BanneradView = new LinearLayout(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                BossApplication.getPhoneUtils().get720WScale(720),
                BossApplication.getPhoneUtils().get720WScale(28)
        );
        NewadView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        bannerParams.topMargin = BossApplication.getPhoneUtils().get720WScale(10);
        BanneradView.setLayoutParams(bannerParams);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ad_icon_title_01);
        imageView.setLayoutParams(layoutParams);
        NewadView.addView(imageView);
        NewadView.addView(BanneradView);
        // The 40 of top padding separates the ad block from the tip text above it.
        NewadView.setPadding(0, BossApplication.getPhoneUtils().get720WScale(40), 0, 0);
        itemLayout.addView(NewadView);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // initData runs inside super.onCreate, before onCreate's own read of the extra.
        price = getIntent().getIntExtra("price", 0);
        itemList = new ArrayList<>();
        ExpandedItem item;
        // Only 10000 gets the fixed subtitle text; for example, price 1000 or 0 falls to the
        // string-resource hint.
        if (price == 10000) {
            item = new ExpandedItem(getString(R.string.orderlogic_commit_success), "赠送的1名徒弟已经到账哟~",
                    20, R.drawable.icon_order_commit_suc, 201, 1, null);
        } else {
            item = new ExpandedItem(getString(R.string.orderlogic_commit_success), getString(R.string.orderlogic_commit_success_hint),
                    20, R.drawable.icon_order_commit_suc, 201, 1, null);
        }
        item.setNoRightImage(true);
        itemList.add(item);
        return itemList;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        //暂不用
    }

    @Override
    public String setTitle() {
        return getString(R.string.order_suc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left:
                // tpShareScheduling is assigned in onCreate, so a click depends on onCreate having
                // finished.
                tpShareScheduling.OrderCommitShare(imageUrl, price);
                break;
            case R.id.bt_right:
                ActivityUtils.openMakeMoney(this);
                ActivityUtils.finishActivity(this);
                break;
        }
    }

    private TpShareScheduling tpShareScheduling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getIntent().getStringExtra("imageUrl");
        price = getIntent().getIntExtra("price", 0);

        // Price 1000 stores novice sign 5 and logs xsrw_finish_one; 5000 stores -1 and logs
        // xsrw_finish_five; any other price changes nothing here.
        if (price == 1000) {
            NovicePageLogic.getInstance(this).saveNovicePageMoneySign(5);
            YmengLogUtils.xsrw_finish_one(this);
        } else if (price == 5000) {
            NovicePageLogic.getInstance(this).saveNovicePageMoneySign(-1);
            YmengLogUtils.xsrw_finish_five(this);
        }

        //刷新赚钱主页
        sendBroadcast(new Intent("action.refresh.home.tasks"));

        tpShareScheduling = TpShareScheduling.getInstance(this);
        // Init receives this activity right after getInstance; both onClick and onActivityResult
        // use the instance.
        tpShareScheduling.Init(this);

        initBottomAdView();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share API's handleCallBack, so a share started from
        // the left button can complete.
        tpShareScheduling.getSinaWeiBoAPI().handleCallBack(requestCode, resultCode, data);

    }


    private LinearLayout BanneradView;
    private LinearLayout NewadView;
    private void initBottomAdView() {
        // Shows an ad for the "ad_divert_cash" slot inside BanneradView. Only receive and click
        // events are logged; failure and close are ignored.
        new ADRateUtils().showAdView(this, BanneradView,null,"ad_divert_cash", new AdListener() {
            @Override
            public void onAdReceive(String UrlLive, String Type) {
                YmengLogUtils.uad_exchangefinish_show(OrderCommitSucActivity.this, UrlLive, Type);
            }

            @Override
            public void onAdFailed(String Type, String Reason, String Param) {

            }

            @Override
            public void onAdClick(String UrlClick, String Type) {
                YmengLogUtils.uad_exchangefinish_click(OrderCommitSucActivity.this, UrlClick, Type);
            }

            @Override
            public void onAdClose(String UrlClose, String Type) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        TP_SANLIULINGUtil.getInstance().delebanner();
        // Clears the banner and the other ad held by these singletons when the screen is
        // destroyed.
        TP_DIANKAIUtil.getInstance().deleDk();

    }
}
