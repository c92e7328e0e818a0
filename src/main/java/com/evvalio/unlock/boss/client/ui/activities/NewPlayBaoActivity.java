package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserExtraLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.UserExtra;
import com.obvelia.common.utils.GsonUtils;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import org.json.JSONObject;

/**
 * Binds (or changes) the Alipay account and real name cash-outs are paid to. The account is typed
 * twice and checked as the withdraw form checks it. Opened from the novice tasks (NtaPlayA) or the
 * exchange centre (NtaPlayC), a successful binding goes on to the 1-yuan item of the mall.
 */
public class NewPlayBaoActivity extends TopBaseActivity {
    public static final String URL_BIND = "/account/info/extra_modify";

    private EditText edtAlipay;
    private EditText edtConfirm;
    private EditText edtName;

    @Override
    public View setChildView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = BossApplication.get720WScale(30);
        layout.setPadding(pad, pad, pad, pad);
        edtAlipay = addEdit(layout, "请输入支付宝账号（手机号或邮箱）");
        edtConfirm = addEdit(layout, "请再次输入支付宝账号");
        edtName = addEdit(layout, "请输入支付宝实名认证的姓名");
        UserExtra extra = UserExtraLogic.getInstance(this).getUserExtra();
        if (extra != null) {
            edtAlipay.setText(extra.getAlipay());
            edtName.setText(extra.getRealname());
        }
        Button commit = new Button(this);
        commit.setText("确认绑定");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        layout.addView(commit);
        return layout;
    }

    private EditText addEdit(LinearLayout layout, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setSingleLine();
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(30));
        layout.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private void commit() {
        final String alipay = edtAlipay.getText().toString().trim();
        final String name = edtName.getText().toString().trim();
        if (!new OrderLogic(this).checkCommit(alipay, edtConfirm.getText().toString().trim(), name, 0)) {
            return;
        }
        if (!alipay.equals(edtConfirm.getText().toString().trim())) {
            BossApplication.showToast("两次输入的支付宝账号不一致");
            return;
        }
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, URL_BIND,
                new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(NewPlayBaoActivity.this).bindPlayBaoInfoParams(alipay, name);
                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            if (jsonObject.has("user_extra")) {
                                UserExtraLogic.getInstance(NewPlayBaoActivity.this).createOrUpdate(
                                        GsonUtils.loadAs(jsonObject.getJSONObject("user_extra").toString(), UserExtra.class));
                            }
                        } catch (Exception e) {
                        }
                        BossApplication.showToast("支付宝绑定成功");
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("NtaPlayA"))
                                || !TextUtils.isEmpty(getIntent().getStringExtra("NtaPlayC"))) {
                            new DuiBaLogic().open(NewPlayBaoActivity.this, "http://www.duiba.com.cn/mobile/detail?itemId=53", "123");
                        }
                        ActivityUtils.finishActivity(NewPlayBaoActivity.this);
                    }

                    @Override
                    public void onFailure(String error) {
                        BossApplication.showToast("绑定失败，请稍后再试");
                    }
                });
    }

    @Override
    public String setTitle() {
        return "绑定支付宝";
    }
}
