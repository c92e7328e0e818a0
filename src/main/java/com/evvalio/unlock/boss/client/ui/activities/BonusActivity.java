package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.BonusQQObj;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

/**
 * The red-envelope prompt shown when the client opens. BONUS_TYPE picks it:
 * "novice_bonus_get" (enter an invite code for the new-user envelope), "novice_bonus_hint" (the
 * novice tasks) or "recruit_bonus" (invite friends). It also knows the official QQ group.
 */
public class BonusActivity extends Activity {
    public static final String BONUS_TYPE = "BONUS_TYPE";
    /** The official QQ group. */
    private static final String BONUS_QQ = "100000000";
    private static final String BONUS_QQ_KEY = "YOUR_QQ_GROUP_KEY";

    public static BonusQQObj getBonusQQ() {
        return new BonusQQObj(BONUS_QQ, BONUS_QQ_KEY);
    }

    /**
     * Copies the group number and opens the group in QQ; without QQ only a hint is shown.
     */
    public static void openQQ(Context context, String qq, String qqKey) {
        if (!BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mobileqq")) {
            BossApplication.showToast("请安装QQ登陆后再点击");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(qq);
        BossApplication.showToast("群号已复制到剪切板");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            BossApplication.showToast("打开QQ失败，请手动加群：" + qq);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String type = getIntent().getStringExtra(BONUS_TYPE);
        String text;
        String button;
        if ("recruit_bonus".equals(type)) {
            text = "邀请好友一起用老板锁屏\n好友赚钱，你也有提成！";
            button = "去收徒";
        } else if ("novice_bonus_hint".equals(type)) {
            text = "新人专享礼包\n完成新手任务，1元马上提现！";
            button = "去完成";
        } else {
            text = "恭喜获得新人红包\n填写邀请码即可领取";
            button = "领取红包";
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xffe64303);
        int pad = BossApplication.get720WScale(40);
        layout.setPadding(pad, pad, pad, pad);
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(36));
        layout.addView(tv);
        Button bt = new Button(this);
        bt.setText(button);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("recruit_bonus".equals(type)) {
                    BossMainActivity.openByType(BonusActivity.this, "type_recruit_share");
                } else if ("novice_bonus_hint".equals(type)) {
                    ActivityUtils.openNoviceTask(BonusActivity.this, 1, "bonus");
                } else {
                    ActivityUtils.openBonus(BonusActivity.this);
                    return;
                }
                finish();
            }
        });
        layout.addView(bt);
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(0xffffffff);
        close.setPadding(pad, pad, pad, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
