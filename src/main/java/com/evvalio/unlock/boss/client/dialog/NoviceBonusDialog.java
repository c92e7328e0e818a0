/*
 * Shows the novice bonus dialog. initViews builds one of two layouts: a fixed 3.00-yuan red-packet
 * message, or an invite-code entry form with a QQ contact line and up to two recommended codes
 * taken from remote config. onCreate runs findViews, initViews and bindListen in that order,
 * because each step uses the views found by findViews. A submitted code goes to NovicePageLogic,
 * which answers through onSuccess or onFailed; success then waits for a VIP check before showing a
 * toast and closing. The close image, the cancel text, the back key and a successful submission
 * all go through close(), which shows a guide image once, tracked by a flag in the process
 * preference store.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.obj.BonusQQObj;
import com.evvalio.unlock.boss.client.obj.RecommendCodeConfig;
import com.evvalio.unlock.boss.client.ui.activities.BonusActivity;
import com.evvalio.unlock.boss.client.utils.RandomUtils;
import com.evvalio.unlock.boss.logic.MasterInfoLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.util.List;

/**
 * The dialog is its own click listener for the views wired in bindListen and its own callback for
 * invite-code submission.
 */
public class NoviceBonusDialog extends Dialog implements View.OnClickListener, NovicePageLogic.CallBack {

    /**
     * The host Activity, used for resources, strings, the loading dialog, the guide dialog and
     * opening QQ.
     */
    private Activity context;
    private RelativeLayout bonus_rl;
    private ImageView top_iv;
    private LinearLayout bonus_ll;
    private ImageView bonus_close;
    private TextView hint1;
    private TextView hint2;

    private EditText bonus_edt;
    private Button right_bt;
    private LinearLayout bt_ll;
    private RelativeLayout layout_recommend_code;
    private TextView text_label_recommend_code;
    private TextView text_recommend_code_0;
    private TextView text_recommend_code_middle;
    private TextView text_recommend_code_1;
    private TextView btn_bottom_cancel;

    /**
     * Wraps the whole recommend-code area, which is hidden as one block when no codes are
     * configured.
     */
    private LinearLayout lv_layout_recommend_code;

    public NoviceBonusDialog(Activity context) {
        super(context, R.style.Theme_showdialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_novice_nonus);
        Window dialogWindow = getWindow();
        // Cancelable, so the back key reaches onBackPressed, which then routes through close().
        setCancelable(true);
        dialogWindow.setWindowAnimations(R.style.dilog_Animation);
        // The order matters: initViews and bindListen use the fields that findViews fills.
        findViews();
        initViews();
        bindListen();
    }

    private void findViews() {
        bonus_ll = (LinearLayout) findViewById(R.id.bonus_ll);
        bt_ll = (LinearLayout) findViewById(R.id.btn_ll);
        top_iv = (ImageView) findViewById(R.id.bonus_top_iv);
        bonus_edt = (EditText) findViewById(R.id.bonus_edt);
        right_bt = (Button) findViewById(R.id.bonus_right_bt);
        hint1 = (TextView) findViewById(R.id.bonus_hint1);
        hint2 = (TextView) findViewById(R.id.bonus_hint2);
        bonus_close = (ImageView) findViewById(R.id.bonus_close);
        bonus_rl = (RelativeLayout) findViewById(R.id.bonus_rl);
        btn_bottom_cancel = (TextView) findViewById(R.id.btn_bottom_cancel);
        layout_recommend_code = (RelativeLayout) findViewById(R.id.layout_recommend_code);
        text_label_recommend_code = (TextView) findViewById(R.id.text_label_recommend_code);
        lv_layout_recommend_code = (LinearLayout) findViewById(R.id.lv_layout_recommend_code);
        text_recommend_code_0 = (TextView) findViewById(R.id.text_recommend_code_0);
        text_recommend_code_middle = (TextView) findViewById(R.id.text_recommend_code_middle);
        text_recommend_code_1 = (TextView) findViewById(R.id.text_recommend_code_1);
    }

    private void initViews() {
        // Both blocks are 613 units wide; the top image is 224 units tall and the body is 715
        // units tall and centred in the parent.
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(613), BossApplication.get720WScale(224));
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(613), BossApplication.get720WScale(715));
        llParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        top_iv.setLayoutParams(ivParams);
        bonus_ll.setLayoutParams(llParams);


        // This branch builds the fixed red-packet message and hides the recommend-code and QQ
        // views; the else branch builds the code-entry form.
        if (!TextUtils.isEmpty("")) {
            btn_bottom_cancel.setVisibility(View.GONE);
            layout_recommend_code.setVisibility(View.GONE);
            text_label_recommend_code.setVisibility(View.GONE);
            text_recommend_code_0.setVisibility(View.GONE);
            text_recommend_code_middle.setVisibility(View.GONE);
            text_recommend_code_1.setVisibility(View.GONE);
            findViewById(R.id.bonus_bottom_right).setVisibility(View.GONE);
            findViewById(R.id.bonus_bottom_left).setVisibility(View.GONE);
            findViewById(R.id.bonus_bottom_tv).setVisibility(View.GONE);

            hint1.setTextSize(BossApplication.getScaleTextSize(30));
            hint1.setTextColor(context.getResources().getColor(R.color.bonus_hint));
            hint1.setText("送你一个");
            right_bt.setText(context.getString(R.string.novice_bonus_button));
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(530), BossApplication.get720WScale(70));
            rightParams.gravity = Gravity.CENTER_HORIZONTAL;
            rightParams.topMargin = BossApplication.get720WScale(30);
            bt_ll.setLayoutParams(rightParams);
            right_bt.setTextSize(BossApplication.getScaleTextSize(30));
            right_bt.setTextSize(BossApplication.getScaleTextSize(30));

            // The message is assembled by appending styled pieces: "3.00" in the invite-code
            // colour at 70, "元" at 25, plain "红包" and a newline, then the greeting at 25. The true
            // flag on AbsoluteSizeSpan makes those sizes dip rather than pixels.
            SpannableString spannableString = new SpannableString("3.00");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bonus_invite_code)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new AbsoluteSizeSpan(70, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hint1.append(spannableString);

            SpannableString yuanString = new SpannableString("元");
            yuanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bonus_invite_code)), 0, yuanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yuanString.setSpan(new AbsoluteSizeSpan(25, true), 0, yuanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hint1.append(yuanString);
            hint1.append("红包\n");

            SpannableString bottomString = new SpannableString("恭喜发财，大吉大利!");
            bottomString.setSpan(new AbsoluteSizeSpan(25, true), 0, bottomString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hint1.append(bottomString);

        } else {
            // initButtonQQ dereferences the object returned by BonusActivity.getBonusQQ(), so that
            // object must be non-null here.
            initButtonQQ(BonusActivity.getBonusQQ());
            LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(530), BossApplication.get720WScale(82));
            edtParams.gravity = Gravity.CENTER_HORIZONTAL;
            edtParams.topMargin = BossApplication.get720WScale(20);
            edtParams.bottomMargin = BossApplication.get720WScale(20);
            bonus_edt.setLayoutParams(edtParams);
            bonus_edt.setTextSize(BossApplication.getScaleTextSize(30));
            bonus_edt.setVisibility(View.VISIBLE);

            // When this branch runs, it fills the field and clears its key listener, which makes
            // the text read-only.
            if (!TextUtils.isEmpty("")) {
                bonus_edt.setText("");
                bonus_edt.setKeyListener(null);

            }
            hint1.setText(context.getString(R.string.novice_bonus_top_hint));
            hint2.setVisibility(View.GONE);
            hint1.setTextSize(BossApplication.getScaleTextSize(40));

            right_bt.setText(context.getString(R.string.novice_bonus_button));
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(530), BossApplication.get720WScale(70));
            rightParams.gravity = Gravity.CENTER_HORIZONTAL;
            bt_ll.setLayoutParams(rightParams);
            right_bt.setTextSize(BossApplication.getScaleTextSize(30));

            LinearLayout.LayoutParams layout_recommend_code_params = new LinearLayout.LayoutParams(BossApplication.get720WScale(530), BossApplication.get720WScale(82));
            layout_recommend_code_params.gravity = Gravity.CENTER;
            layout_recommend_code_params.topMargin = BossApplication.get720WScale(20);
            layout_recommend_code_params.bottomMargin = BossApplication.get720WScale(15);
            layout_recommend_code.setLayoutParams(layout_recommend_code_params);

            btn_bottom_cancel.setTextSize(BossApplication.getScaleTextSize(30));

            text_label_recommend_code.setTextSize(BossApplication.getScaleTextSize(28));
            text_label_recommend_code.setPadding(BossApplication.get720WScale(30), 0, 0, 0);
            text_recommend_code_0.setTextSize(BossApplication.getScaleTextSize(28));
            text_recommend_code_1.setTextSize(BossApplication.getScaleTextSize(28));


            /**推荐码*/
            List<RecommendCodeConfig> recommendCodeConfigList = RecommendCodeConfig.getRecommendCodeConfigList(getContext());


            // Only the ids of the first config entry are used. A missing config list or an empty
            // id list hides the whole recommend-code row.
            if (recommendCodeConfigList == null || recommendCodeConfigList.size() == 0) {
                lv_layout_recommend_code.setVisibility(View.GONE);
            } else {
                List<String> ids = recommendCodeConfigList.get(0).getIds();

                if (ids == null || ids.size() == 0) {
                    lv_layout_recommend_code.setVisibility(View.GONE);
                } else {
                    // A single id is shown alone, with the middle separator and the second slot
                    // hidden.
                    if (ids.size() == 1) {
                        text_recommend_code_0.setText(ids.get(0));
                        text_recommend_code_middle.setVisibility(View.GONE);
                        text_recommend_code_1.setVisibility(View.GONE);
                    } else {
                        // The two slots show neighbouring ids starting at a random index and wrap
                        // to 0 at the end; with 3 ids and index0 = 2, index1 becomes 0.
                        // getRandomInt must return a value in [0, size) for ids.get(index0) to be
                        // valid. With exactly 2 ids, both are always shown, in one order or the
                        // other.
                        int index0 = RandomUtils.getRandomInt(ids.size());
                        int index1 = index0 + 1;
                        if (index1 >= ids.size()) {
                            index1 = 0;
                        }

                        text_recommend_code_0.setText(ids.get(index0));
                        text_recommend_code_1.setText(ids.get(index1));
                    }
                }
            }


        }
    }

    /**
     * bonus_ll and bonus_rl have no case in onClick, so their clicks are consumed without any
     * action.
     */
    private void bindListen() {
        right_bt.setOnClickListener(this);
        bonus_ll.setOnClickListener(this);
        bonus_close.setOnClickListener(this);
        bonus_rl.setOnClickListener(this);
        btn_bottom_cancel.setOnClickListener(this);
    }

    /**
     * The QQ number is shown on the right-hand text; tapping it passes the number and its key to
     * BonusActivity.openQQ.
     */
    private void initButtonQQ(final BonusQQObj bonusQQObj) {
        TextView bonus_bottom_right = (TextView) findViewById(R.id.bonus_bottom_right);
        final TextView bonus_bottom_left = (TextView) findViewById(R.id.bonus_bottom_left);
        TextView bonus_bottom_tv = (TextView) findViewById(R.id.bonus_bottom_tv);
        bonus_bottom_right.setText(bonusQQObj.getQq());
        bonus_bottom_right.setTextSize(BossApplication.getScaleTextSize(28));
        bonus_bottom_left.setTextSize(BossApplication.getScaleTextSize(28));
        bonus_bottom_tv.setTextSize(BossApplication.getScaleTextSize(28));
        bonus_bottom_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BonusActivity.openQQ(context, bonusQQObj.getQq(), bonusQQObj.getQqKey());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bonus_close:
                close();
                break;
            case R.id.bonus_right_bt:
                // The first path submits a fixed code directly. The second checks the typed code:
                // an empty code shows one toast, the user's own TianHao shows another, and any
                // other code is submitted with this dialog as the callback.
                if (!TextUtils.isEmpty("")) {
                    AnyscHttpLoadingShow.showLoadingDialog(context, context.getString(R.string.commit_hint));
                    NovicePageLogic.getInstance(context).commitInviteCode("", this);
                } else {
                    if (!bonus_edt.getText().toString().equals("")) {
                        if (!bonus_edt.getText().toString().equals(UserLogic.getInstance(context).getTianHao())) {
                            // The loading dialog shown here is dismissed only in onSuccess's VIP
                            // callback or in onFailed.
                            AnyscHttpLoadingShow.showLoadingDialog(context, context.getString(R.string.commit_hint));
                            NovicePageLogic.getInstance(context).commitInviteCode(bonus_edt.getText().toString(), this);
                        } else {
                            BossApplication.showToast("不能填写自己的邀请码哦");
                        }
                    } else {
                        BossApplication.showToast("邀请码不能为空");
                    }
                }
                break;
            case R.id.btn_bottom_cancel:
                close();
                break;
        }
    }

    /**
     * The flag is stored before the guide dialog is shown, so the guide appears at most once per
     * stored preference state even if close() runs several times. The guide is a full-size image
     * in its own Activity-based dialog and is dismissed by tapping it, so it stays up after this
     * dialog is dismissed below.
     */
    private void close() {
        if (!BossApplication.getProcessDataSPOperator().getValueByKey("is_show_novice_guide", false)) {
            BossApplication.getProcessDataSPOperator().putValue("is_show_novice_guide", true);
            final Dialog mDialog = new Dialog(context, R.style.dialog);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.mipmap.home_novice_guide);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(imageView);
            mDialog.show();
        }

        dismiss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog because it is cancelable, but close() still runs
        // after it, showing the guide when needed and calling dismiss again.
        super.onBackPressed();
        close();
    }

    @Override
    public void onSuccess(int avail_money) {
        // The loading dialog stays up until the VIP check completes. The toast and close run
        // whatever isVip is, and avail_money is not used.
        MasterInfoLogic.getInstance().isVip(context, new MasterInfoLogic.VipCallback() {
            @Override
            public void onComplete(boolean isVip) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                BossApplication.showToast("3元红包到手啦");
                close();
            }
        });
    }

    @Override
    public void onFailed(String errorMessage) {
        AnyscHttpLoadingShow.dismissLoadingDialog();
    }
}
