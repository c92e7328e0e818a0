/*
 * Shows an order's state, chosen by the "status" extra. "defult" shows a failure view with the
 * stored account and real name, explanation text and two action buttons. "wait" shows a pending
 * message with the same account details. Any other value, or none, leaves the layout as inflated.
 * onCreate reads the status and account data, looks up the views, gives both buttons the same
 * layout params and calls initview last, since initview reads every field filled before it. The
 * buttons either open account rebinding or show a dialog that opens another page and closes this
 * one.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.activities.NewPlayBaoActivity;
import com.evvalio.unlock.boss.client.ui.activities.PlayBaoErrorMessage;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserExtraLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.dialog.DialogManager;

/**
 * 兑吧订单详情
 */
public class DuiBaOrderDetailActivity extends TopBaseActivity {
    private LinearLayout ll_duiba_order_two;
    private LinearLayout ll_duiba_order_defeat;
    private LinearLayout ll_duiba_order_buttom;
    private TextView duiba_order_text;
    private TextView duiba_order_tv1, duiba_order_tv2, duiba_order_tv3, duiba_order_tv4, duiba_order_tv5, duiba_order_tv6;
    private Button duiba_order_btn;
    private Button duiba_order_btn1;
    /**
     * Stays null when the extra is missing; initview checks it with TextUtils.isEmpty before
     * comparing.
     */
    private String status;
    /**
     * number and name are set only when the user extra and both its getAlipay and getRealname
     * values are non-null; otherwise both stay null.
     */
    private String number;
    private String name;
    private TextView ll_duiba_order_two_tv1;
    private TextView ll_duiba_order_two_tv2;

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_dui_ba_order_detail, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("status")) {
            status = getIntent().getStringExtra("status");
        }
        // The defeat field is bound to the view id ll_duiba_order_defult.
        ll_duiba_order_defeat = (LinearLayout) findViewById(R.id.ll_duiba_order_defult);
        ll_duiba_order_two = (LinearLayout) findViewById(R.id.ll_duiba_order_two);
        ll_duiba_order_buttom = (LinearLayout) findViewById(R.id.ll_duiba_order_buttom);
        duiba_order_text = (TextView) findViewById(R.id.duiba_order_text);
        duiba_order_tv1 = (TextView) findViewById(R.id.duiba_order_tv1);
        duiba_order_tv2 = (TextView) findViewById(R.id.duiba_order_tv2);
        duiba_order_tv3 = (TextView) findViewById(R.id.duiba_order_tv3);
        duiba_order_tv4 = (TextView) findViewById(R.id.duiba_order_tv4);
        duiba_order_tv5 = (TextView) findViewById(R.id.duiba_order_tv5);
        duiba_order_tv6 = (TextView) findViewById(R.id.duiba_order_tv6);
        duiba_order_btn = (Button) findViewById(R.id.duiba_order_btn);
        duiba_order_btn1 = (Button) findViewById(R.id.duiba_order_btn1);

        ll_duiba_order_two_tv1 = (TextView) findViewById(R.id.ll_duiba_order_two_tv1);
        ll_duiba_order_two_tv2 = (TextView) findViewById(R.id.ll_duiba_order_two_tv2);


        // The empty branch leaves number and name null, and initview then keeps the layout's own
        // text for the account lines.
        if (UserExtraLogic.getInstance(this).getUserExtra() == null || UserExtraLogic.getInstance(this).getUserExtra().getAlipay() == null || UserExtraLogic.getInstance(this).getUserExtra().getRealname() == null) {

        } else {
            number = UserExtraLogic.getInstance(this).getUserExtra().getAlipay();
            name = UserExtraLogic.getInstance(this).getUserExtra().getRealname();
        }


        // One params instance is shared by both buttons, so changing it later affects both. The
        // width and height are scaled through get720WScale, but the right margin of 20 is used as
        // it stands.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(200), BossApplication.getPhoneUtils().get720WScale(50));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0,0,20,0);
        duiba_order_btn.setLayoutParams(params);
        duiba_order_btn1.setLayoutParams(params);
        initview();
    }

    private void initview() {
        // size is used for the heading and account lines, and size1 for the explanation, buttons
        // and remaining texts.
        int size = BossApplication.getPhoneUtils().getScaleTextSize(28);
        int size1 = BossApplication.getPhoneUtils().getScaleTextSize(32);
        // The status must equal the literal "defult" exactly; any other spelling falls through to
        // the "wait" check.
        if (!TextUtils.isEmpty(status) && status.equals("defult")) {
            ll_duiba_order_defeat.setVisibility(View.VISIBLE);
            ll_duiba_order_two.setVisibility(View.VISIBLE);
            ll_duiba_order_buttom.setVisibility(View.VISIBLE);
            duiba_order_text.setText("很抱歉，您的一元订单失败了");

            // The account lines are filled only when both values are non-empty; if either is
            // missing, both keep their layout text.
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(name)) {
                duiba_order_tv1.setText("支付宝账号 : " + number);
                duiba_order_tv2.setText("支付宝姓名 : " + name);
            }
            duiba_order_text.setTextSize(size);
            duiba_order_tv1.setTextSize(size);
            duiba_order_tv2.setTextSize(size);
            // This line uses BossApplication.getScaleTextSize rather than the phone utils helper
            // used for size and size1.
            duiba_order_tv5.setTextSize(BossApplication.getScaleTextSize(22));
            ll_duiba_order_two_tv1.setText("失败的原因可能是:\n\n1、您填写的姓名与支付宝账号不对应(填写昵称或随意填写导致失败)\n\n2、您的支付宝账号未实名制或者身份信息未完善\n\n3、您的账号填写错误\n");
            ll_duiba_order_two_tv2.setText("查看更多...");
            ll_duiba_order_two_tv1.setTextSize(size1);
            ll_duiba_order_two_tv2.setTextSize(size1);
            // The "view more" text opens PlayBaoErrorMessage to show further failure reasons.
            ll_duiba_order_two_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DuiBaOrderDetailActivity.this, PlayBaoErrorMessage.class);
                    ActivityUtils.startActivity(DuiBaOrderDetailActivity.this, intent);
                }
            });
            duiba_order_tv6.setText("你还有一次1元提现的机会,建议修改支付后再重新兑换");
            duiba_order_tv6.setTextSize(size1);


            duiba_order_tv3.setTextSize(size1);
            duiba_order_tv4.setTextSize(size1);
            duiba_order_btn.setTextSize(size1);
            duiba_order_btn1.setTextSize(size1);

            // This button opens NewPlayBaoActivity with openType "bindPB" and leaves this screen
            // open underneath.
            duiba_order_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YmengLogUtils.changClick(DuiBaOrderDetailActivity.this, "直接点击“去更改”按钮数");
                    Intent intent = new Intent(DuiBaOrderDetailActivity.this, NewPlayBaoActivity.class);
                    intent.putExtra("openType", "bindPB");
                    ActivityUtils.startActivity(DuiBaOrderDetailActivity.this, intent);
                }
            });

            duiba_order_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YmengLogUtils.convertClick(DuiBaOrderDetailActivity.this, "直接点击“去兑换”按钮数");
                    // A one-button dialog of type 1; only the right-button callback acts. It opens
                    // the novice page, dismisses the dialog and then finishes this activity. The
                    // left, center and image callbacks do nothing.
                    new DialogManager(DuiBaOrderDetailActivity.this, 1, new DialogManager.setOnButtonClick() {
                        @Override
                        public void onLeftButtonClick(DialogManager dialogManager) {

                        }

                        @Override
                        public void onRightButtonClick(DialogManager dialogManager) {
                            ActivityUtils.openNovicePage(DuiBaOrderDetailActivity.this);
                            dialogManager.dismiss();
                            ActivityUtils.finishActivity(DuiBaOrderDetailActivity.this);
                        }

                        @Override
                        public void onCenterButtonClick(DialogManager dialogManager) {

                        }

                        @Override
                        public void onImageViewClick(DialogManager dialogManager) {

                        }
                    }).setOneButtonRes(R.drawable.item_botton_bg_selector, "去提现").setToastRes("温馨提示", "您还有一次一元提现的机会，请确保您的支付宝账号与认证姓名对应。")
                            .showDialog();
                }
            });


        } else if (!TextUtils.isEmpty(status) && status.equals("wait")) {
            // In the pending case, the two lower sections are hidden and the top section's
            // background is made transparent.
            ll_duiba_order_defeat.setVisibility(View.VISIBLE);
            ll_duiba_order_defeat.setBackgroundResource(R.color.transparent);
            ll_duiba_order_two.setVisibility(View.GONE);
            ll_duiba_order_buttom.setVisibility(View.GONE);
            // The text size is set directly here with BossApplication.getScaleTextSize(32),
            // instead of the size1 value computed above.
            duiba_order_text.setTextSize(BossApplication.getScaleTextSize(32));
            duiba_order_text.setText("您的订单正在审核中，请耐心等待......");
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(name)) {
                duiba_order_tv1.setText("支付宝账号 : " + number);
                duiba_order_tv2.setText("支付宝姓名 : " + name);
            }
        }

    }


    @Override
    public String setTitle() {
        return "订单详情";
    }
}
