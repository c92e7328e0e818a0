/*
 * Shows the account balance and the progress toward a 10000 withdrawal threshold. It lets the user
 * move on to withdrawal only when the novice step is 10 and the balance has reached that
 * threshold. InitViewData reads the balance from AvailLogic and the step from NovicePageLogic,
 * builds the balance text from styled spans, and then either shows a lock overlay or wires up the
 * button. When the button is tapped, checkAvail reads the balance again and shows a dialog
 * pointing to the task screen if the balance has fallen short. InitViewData uses the views that
 * InitChildView finds from setChildView, so setChildView must have run by the time super.onCreate
 * returns.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.views.dialog.DialogManager;

public class TenNoviceTaskActivity extends TopBaseActivity {

    private View childView;
    private TextView novice_avail;
    private Button novice_commit;
    /**
     * Balance as read once in InitViewData; checkAvail does not use this field and reads a fresh
     * value instead.
     */
    private int avails = 0;
    /**
     * Novice progress marker; only the value 10 unlocks the button, and the value is passed on to
     * the withdrawal screen.
     */
    private int step = 0;
    /**
     * Set only when the balance read in InitViewData is at least 10000.
     */
    private boolean canCommit = false;
    private TextView lock_content;
    private View lock_view;
    private ImageView lock_image;

    @Override
    public View setChildView(LayoutInflater inflater) {
        childView = inflater.inflate(R.layout.activity_novice_ten_layout, null);
        InitChildView();
        return childView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitViewData();
    }

    private void InitViewData() {
        avails = AvailLogic.getInstance().getIntNewAvail();
        step = NovicePageLogic.getInstance(this).getNovicePageMoneySign();
        novice_avail.setTextColor(getResources().getColor(R.color.black_grey));
        novice_avail.setTextSize(BossApplication.getScaleTextSize(40));
        novice_avail.setLineSpacing(BossApplication.get720WScale(15), 1.0f);
        novice_avail.setPadding(0, BossApplication.get720WScale(50), 0, BossApplication.get720WScale(50));
        novice_avail.setText("账户余额：\n");
        StringBuilder stringbulider = new StringBuilder();
        stringbulider.append(AvailLogic.formatStringAvailThree(avails));

        // The whole formatted amount gets one large size span and one orange span, and is appended
        // after the label line.
        SpannableString amountText = new SpannableString(stringbulider);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(BossApplication.getScaleTextSize(80), true);
        amountText.setSpan(absoluteSizeSpan, 0, amountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color
                .orange_normal));
        amountText.setSpan(foregroundColorSpan, 0, amountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        novice_avail.append(amountText);
        novice_avail.append("元\n");

        String stringHint;
        // The same threshold as checkAvail: 10000 and more can be withdrawn.
        if (avails >= 10000) {
            stringHint = "10元目标已完成，快去提现吧！";
            canCommit = true;
        } else {
            // Example: with a balance of 7500 the hint shows formatStringAvailThree(2500) as the
            // remaining amount.
            stringHint = "距离10元提现还有" + AvailLogic.formatStringAvailThree((10000 - avails)) + "元的距离";
        }

        SpannableString targetHint = new SpannableString(stringHint);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(BossApplication.getScaleTextSize(35), true);
        targetHint.setSpan(absoluteSizeSpan2, 0, targetHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        novice_avail.append(targetHint);
        novice_commit.setText("点击领取10元现金");

        // Any step other than 10 keeps the button grey with no click listener, and a tap on the
        // lock overlay closes the screen.
        if (step != 10) {
            novice_commit.setBackgroundResource(R.drawable.item_button_grey_bg);
            lock_content.setText("完成5元提现，就能开启10元提现哦");
            lock_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.finishActivity(TenNoviceTaskActivity.this);
                }
            });
        } else {
            lock_view.setVisibility(View.GONE);
            //判断是否可以提现
            if (canCommit) {
                novice_commit.setBackgroundResource(R.drawable.item_mine_botton_bg_selector);
                novice_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //余额足够时跳转提现
                        if (checkAvail()) {
                            ActivityUtils.openNoviceWithDrawActivity(TenNoviceTaskActivity.this, step);
                            TenNoviceTaskActivity.this.finish();
                        }
                    }
                });
            }
        }


    }

    /**
     * Returns true when the current balance is at least 10000. Otherwise it shows a one-button
     * dialog, whose right-button callback dismisses the dialog and opens the make-money screen,
     * and returns false. The other three callbacks do nothing.
     */
    private boolean checkAvail() {
        boolean enough = true;
        if (AvailLogic.getInstance().getIntNewAvail() < 10000) {
            DialogManager.setOnButtonClick dialogListener = new DialogManager.setOnButtonClick() {

                @Override
                public void onRightButtonClick(DialogManager dialogManager) {
                    dialogManager.dismiss();
                    ActivityUtils.openMakeMoney(TenNoviceTaskActivity.this);
                }

                @Override
                public void onLeftButtonClick(DialogManager dialogManager) {

                }

                @Override
                public void onImageViewClick(DialogManager dialogManager) {

                }

                @Override
                public void onCenterButtonClick(DialogManager dialogManager) {

                }
            };
            DialogManager dialog = new DialogManager(TenNoviceTaskActivity.this, 1,
                    dialogListener);
            dialog.setOneButtonRes(R.drawable.item_botton_bg_selector, "去做任务").setToastRes
                    (getString(R.string.orderlogic_dialog_title), "老板您当前存款不足10元哦，再做点任务吧~").showDialog();
            enough = false;
        }
        return enough;
    }

    private void InitChildView() {
        novice_avail = (TextView) childView.findViewById(R.id.novice_avail);
        novice_commit = (Button) childView.findViewById(R.id.novice_commit);
        lock_view = childView.findViewById(R.id.novice_lock_view);
        lock_content = (TextView) childView.findViewById(R.id.lock_content);
        lock_image = (ImageView) childView.findViewById(R.id.lock_image);
        //set layout
        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(581), BossApplication.get720WScale(94));
        btParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btParams.topMargin = BossApplication.get720WScale(30);
        btParams.bottomMargin = BossApplication.get720WScale(30);
        novice_commit.setLayoutParams(btParams);

        // The lock image is 179 by 68, centred horizontally and placed above lock_content with a
        // bottom margin of 20.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(179), BossApplication.get720WScale
                (68));
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageParams.addRule(RelativeLayout.ABOVE, R.id.lock_content);
        imageParams.bottomMargin = BossApplication.get720WScale(20);
        lock_image.setLayoutParams(imageParams);
        novice_commit.setTextSize(BossApplication.getScaleTextSize(35));
        novice_commit.setTextColor(getResources().getColor(R.color.white));
        lock_content.setTextSize(BossApplication.getScaleTextSize(28));
    }

    @Override
    public String setTitle() {
        return "10元提现";
    }


}
