/*
 * Confirmation screen shown after a high-price task is submitted: a single expanded item with a
 * hint, a button back to the task list and a banner ad area below it. initData supplies the item,
 * and bindListen adds the button and the ad containers, which initBottomAdView then fills after
 * super.onCreate returns. The button, the top back view and the back key each run
 * startHighPriceTask, which calls exit on the shared finish group and opens the high-price task
 * list.
 */
package com.evvalio.unlock.boss.client.ui.activities.highprice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.HighPriceManageFinish;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_DIANKAIUtil;
import com.obvelia.ad.TP_SANLIULINGUtil;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class HighPriceCommitSucActivity extends ExpandedItemBaseActivity {
    private List<ExpandedItem> expandedItems;
    private String hint;
    private LinearLayout NewadView;
    private LinearLayout BanneradView;
    private PhoneUtils phoneUtils;
    private ExpandedItemLayout itemLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowBack(false);
        super.onCreate(savedInstanceState);
        YmengLogUtils.hp_content_submit_status(HighPriceCommitSucActivity.this, true);
        // Registers this activity with the group that startHighPriceTask later exits.
        HighPriceManageFinish.getInstance(this).addActivity(this);
        // Must run after bindListen has created BanneradView; here it follows super.onCreate.
        initBottomAdView();
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {

    }

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        phoneUtils = getPhoneUtils();
        this.itemLayout = itemLayout;

        // Added to itemLayout before NewadView, so the button sits above the ad block.
        Button button = new Button(this);
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(phoneUtils.get720WScale(581), phoneUtils.get720WScale(94));
        btParams.gravity = Gravity.CENTER;
        btParams.topMargin = getPhoneUtils().get720WScale(30);
        btParams.bottomMargin = getPhoneUtils().get720WScale(30);
        button.setTextSize(getPhoneUtils().getScaleTextSize(35));
        button.setLayoutParams(btParams);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setBackgroundResource(R.drawable.item_botton_bg_selector);
        button.setText("继续赚钱");
        itemLayout.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHighPriceTask();
                ActivityUtils.finishActivity(HighPriceCommitSucActivity.this);
            }
        });
        // The top back view only runs startHighPriceTask; unlike the button, it does not finish
        // this activity itself.
        setShowBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHighPriceTask();
            }
        });
        // NewadView stacks a title image over BanneradView, where the banner is placed later by
        // initBottomAdView.
        NewadView = new LinearLayout(this);
        BanneradView = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(720), BossApplication.getPhoneUtils().get720WScale(28));
        NewadView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.topMargin = BossApplication.getPhoneUtils().get720WScale(10);
        BanneradView.setLayoutParams(bannerParams);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ad_icon_title_01);
        imageView.setLayoutParams(layoutParams);
        NewadView.addView(imageView);
        NewadView.addView(BanneradView);
        NewadView.setPadding(0, BossApplication.getPhoneUtils().get720WScale(40), 0, 0);
        itemLayout.addView(NewadView);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // A null or empty hint falls back to the default message.
        hint = getIntent().getStringExtra("hint");
        if (hint == null || hint.equals("")) {
            hint = "任务会在一周内完成哦！";
        }
        expandedItems = new ArrayList<>();
        // The list always holds exactly this one item, with the submitted title and the hint as
        // its text.
        ExpandedItem expandedItem = new ExpandedItem("任务已提交", hint, 20, R.drawable.icon_order_commit_suc, 201, 1, null);
        expandedItem.setNoRightImage(true);
        expandedItems.add(expandedItem);
        return expandedItems;
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so the task list is opened before this screen closes.
        startHighPriceTask();
        super.onBackPressed();
    }

    @Override
    public String setTitle() {
        return "提交任务";
    }

    /**
     * Calls exit on the shared finish group first, then opens the task list, so the list starts
     * after the group has been told to close.
     */
    public void startHighPriceTask() {
        HighPriceManageFinish.getInstance(HighPriceCommitSucActivity.this).exit(HighPriceCommitSucActivity.this);
        MoneyTasksActivity.OpenHighPriceTaskList(this);
    }

    private void initBottomAdView() {
        // Requests an ad for the "ad_divert_highprice" slot into BanneradView; only receive and
        // click events are logged, while failures and closes are ignored.
        new ADRateUtils().showAdView(HighPriceCommitSucActivity.this, BanneradView, null, "ad_divert_highprice", new AdListener() {
            @Override
            public void onAdReceive(String adId, String sdk) {
                YmengLogUtils.uad_hpfinish_show(HighPriceCommitSucActivity.this, adId, sdk);
            }

            @Override
            public void onAdFailed(String adId, String sdk, String error) {

            }

            @Override
            public void onAdClick(String adId, String sdk) {
                YmengLogUtils.uad_hpfinish_click(HighPriceCommitSucActivity.this, adId, sdk);
            }

            @Override
            public void onAdClose(String adId, String sdk) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TP_SANLIULINGUtil.getInstance().delebanner();
        TP_DIANKAIUtil.getInstance().deleDk();
    }
}
