/*
 * Screen that shows the user's saved payout account and real name and lets them go on to enter a
 * new one. It builds its view from a layout, then sizes and places each widget from design values
 * scaled by get720WScale and getScaleTextSize. onResume reloads the stored account each time the
 * screen comes back, so it shows the latest values. The submit button opens NewPlayBaoActivity.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;

public class ChangePlayBaoActivity extends TopBaseActivity implements OnClickListener {

    private TextView tv_tixin;
    private RelativeLayout rv_tixian;
    private boolean et_zhanghao;
    private String alipay;
    private TextView edit_zhuanghao;
    private TextView edit_xingming;
    private Button ti_jiao;


    @Override
    public View setChildView(LayoutInflater inflater) {
        // The null root means the inflated layout is not attached here; its top-level layout
        // params are not applied until it is added to a parent.
        return inflater.inflate(R.layout.activity_change_play_bao, null);
    }

    /** 初始化控件 **/
    private void initView() {
        tv_tixin = (TextView) findViewById(R.id.ti_Xin);
        // 提现说明

        rv_tixian = (RelativeLayout) findViewById(R.id.rv_tixian);
        // 主要容器

        RelativeLayout account_rl = (RelativeLayout) findViewById(R.id.zhang_hao);
        // These are LinearLayout params, so this container's parent must be a LinearLayout, or the
        // cast fails at layout time.
        LayoutParams account_rl_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        account_rl.setLayoutParams(account_rl_lp);
        // 账号父容器

        RelativeLayout name_rl = (RelativeLayout) findViewById(R.id.xing_ming);
        LayoutParams name_rl_lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A scaled gap of 20 design pixels below the name row separates it from the submit button
        // area.
        name_rl_lp.bottomMargin = BossApplication.get720WScale(20);
        name_rl.setLayoutParams(name_rl_lp);
        // 姓名父容器

        TextView tv_zhuanghao = (TextView) findViewById(R.id.tv_zhuanghao);
        TextView tv_xingming = (TextView) findViewById(R.id.tv_xingming);
        edit_zhuanghao = (TextView) findViewById(R.id.edit_zhuanghao);
        edit_xingming = (TextView) findViewById(R.id.edit_xingming);
        ti_jiao = (Button) findViewById(R.id.ti_jiao);

        tv_zhuanghao.setTextSize(BossApplication.getScaleTextSize(33));
        tv_xingming.setTextSize(BossApplication.getScaleTextSize(33));

        edit_zhuanghao.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(28));
        edit_xingming.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(28));

        tv_zhuanghao.setPadding(getPhoneUtils().get720WScale(60), 0, getPhoneUtils().get720WScale(20), 0);
        tv_xingming.setPadding(getPhoneUtils().get720WScale(60), 0, getPhoneUtils().get720WScale(20), 0);

        // One params object is shared by both input fields, so they get the same 400x77 scaled
        // size and right-aligned margins. Editing it later changes both.
        RelativeLayout.LayoutParams edtParams =
            new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(400), getPhoneUtils().get720WScale(77));
        edtParams.setMargins(0, getPhoneUtils().get720WScale(35), getPhoneUtils().get720WScale(60), getPhoneUtils().get720WScale(35));
        edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        edit_zhuanghao.setLayoutParams(edtParams);
        edit_xingming.setLayoutParams(edtParams);

        edit_zhuanghao.setHintTextColor(getResources().getColor(R.color.light_grey));
        edit_xingming.setHintTextColor(getResources().getColor(R.color.light_grey));


        ti_jiao.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(35));


        tv_tixin.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(28));

        // The button is 581 scaled pixels wide, the same width given to the hint text below, so
        // the two line up.
        LinearLayout.LayoutParams btParams =
            new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(581), getPhoneUtils().get720WScale(94));
        btParams.setMargins(0, getPhoneUtils().get720WScale(50), 0, getPhoneUtils().get720WScale(30));
        btParams.gravity = Gravity.CENTER_HORIZONTAL;
        ti_jiao.setLayoutParams(btParams);

        ti_jiao.setOnClickListener(this);

        // This edits the hint's existing params in place instead of setting new ones. The cast
        // needs its parent to be a RelativeLayout. It works without setLayoutParams because the
        // first layout pass has not run yet during onCreate.
        RelativeLayout.LayoutParams tixinParams = (RelativeLayout.LayoutParams) tv_tixin.getLayoutParams();

        // A top margin of 450 scaled pixels pushes the hint below the form inside the shared
        // RelativeLayout.
        tixinParams.setMargins(0, getPhoneUtils().get720WScale(450), 0, 0);
        tv_tixin.setWidth(BossApplication.getPhoneUtils().get720WScale(581));
        tv_tixin.setText(
            "温馨提示：\n1.请确保您的支付宝账号已通过实名认证，否则无法成功提现；\n2.请确保填写的姓名与您的支付宝账号实名认证一致，随意填写姓名或填写支付宝昵称将导致提现失败。\n3.每月更改支付宝账号只有3次机会");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is expected to have attached setChildView's layout.
        // Without it, findViewById would return null.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fields are filled only when an account is stored and not empty. Otherwise they keep
        // their current text, so on first open the hints show.
        if(UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getAlipay() != null &&
            !UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getAlipay().equals("")){
            String alipay = UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getAlipay();
            String name = UserLogic.getInstance(this).getUserFromLocal().getUserExtra(this).getRealname();
            edit_zhuanghao.setText(alipay);
            edit_xingming.setText(name);
        }
    }

    @Override
    public String setTitle() {
        return "更改支付宝账号";
    }

    @Override
    public void onClick(View view) {
        // Every click on this screen opens the new-account form, since only the submit button is
        // registered. The "bindPB" openType is passed along. This screen stays open, so onResume
        // reloads the values on return.
        Intent intent = new Intent(this,NewPlayBaoActivity.class);
        intent.putExtra("openType","bindPB");

        ActivityUtils.startActivity(this,intent);
    }
}
