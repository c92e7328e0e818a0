/*
 * Shows the sign-in record for a Task passed in the "signTask" extra: the streak, the signed and
 * red-packet positions on a FootprintLayout, and a hint about the packet. getBonusHint also sets
 * bonusStatus, which decides what a tap on the packet does. Status 1 opens a SignBonusDialog whose
 * tap commits the packet through SignTaskLogic, with this activity as the CallBack. On success the
 * saved task replaces the field, a broadcast goes out, and a delayed handler message opens the
 * dialog's amount and re-runs initViews. The back key and the top-left view both leave through
 * returnToSignTask.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.SignTaskLogic;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.views.FootprintLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.tt.task.interfaces.CallBack;
import com.obvelia.tt.task.obj.Config;
import com.obvelia.tt.task.obj.Task;

public class SignFootprintActivity extends TopBaseActivity implements CallBack {
    private TextView footprint_title;
    private FootprintLayout footprintLayout;
    private View childView;
    private TextView bonus_hint;
    /**
     * True while the task's getRedPacketAccepted() is 0. It is recomputed from the task in
     * onCreate and after a successful claim.
     */
    private boolean canShowBonus;
    private Task task;
    private SignBonusDialog signDialog;
    /**
     * 0 means the streak is short of the packet position, 1 means claimable, and -1 means already
     * claimed; only getBonusHint sets it.
     */
    private int bonusStatus;
    /**
     * Raw success payload. The handler parses it with Integer.parseInt, so it must be a plain
     * integer string or handling message 100 throws.
     */
    private String jsonData;
    private PopupWindow popupWindow;

    @Override
    public View setChildView(LayoutInflater inflater) {
        childView = inflater.inflate(R.layout.activity_footprint_layout, null);
        footprintLayout = (FootprintLayout) childView.findViewById(R.id.footprint);
        footprint_title = (TextView) childView.findViewById(R.id.footprint_title);
        bonus_hint = (TextView) childView.findViewById(R.id.bonus_hint);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(626), getPhoneUtils().get720WScale(880));
        footprintLayout.setLayoutParams(layoutParams);
        footprintLayout.setBackgroundResource(R.drawable.sign_rl_bg);
        footprintLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return childView;
    }

    @Override
    public String setTitle() {
        return "签到记录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            task = (Task) getIntent().getSerializableExtra("signTask");
        }
        // Requires the "signTask" extra; without it task is null and this line throws.
        canShowBonus = task.getConfigObj().getRedPacketAccepted() == 0;
        initViews();
    }

    private void initViews() {
        // getBonusHint runs first because it sets bonusStatus from canShowBonus, and the packet
        // click reads that status. initViews is also re-run from the handler, which sets the
        // listeners again each time.
        bonus_hint.setText(getBonusHint());
        footprint_title.setText("您已经连续签到" + task.getConfigObj().getContinuousTimes() + "天");
        footprintLayout.setSignedPosition(task.getConfigObj().getContinuousTimes());
        footprintLayout.initBonusPosition(task.getConfigObj().getRedPacketPosition());
        footprintLayout.ShowBonusView(canShowBonus);
        footprintLayout.setSignBonusListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBonusClick();
            }
        });

        getTopLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToSignTask();
            }
        });
    }

    private void handleBonusClick() {
        // Status -1 (already claimed) falls to default and does nothing.
        switch (bonusStatus) {
            case 0:
                BossApplication.showToast("报告老板，您还未满足领取红包的条件！");
                break;
            case 1:
                // Each tap makes a new dialog and replaces signDialog, which the success handler
                // later opens. A failed commit leaves this listener on the image, so another tap
                // retries.
                signDialog = new SignBonusDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnyscHttpLoadingShow.showLoadingDialog(SignFootprintActivity.this, "正在抢红包");
                        // This activity's onSuccess or onFailure is what closes the loading
                        // dialog.
                        SignTaskLogic.getInstance().commitBonusTask(SignFootprintActivity.this, task, 200, SignFootprintActivity.this);
                    }
                });
                signDialog.show();
                break;
            default:
                break;
        }
    }

    private String getBonusHint() {
        String bonusHint;
        Config config = task.getConfigObj();
        // Example: a streak of 3 with the packet at position 7 gives "4 days to go" and status 0.
        // A streak of 7 or more gives status 1 if canShowBonus is true, otherwise -1.
        if (config.getContinuousTimes() < config.getRedPacketPosition()) {
            bonusHint = "距离领红包还有" + (config.getRedPacketPosition() - config.getContinuousTimes()) + "天";
            bonusStatus = 0;
        } else {
            if (canShowBonus) {
                bonusHint = "当前红包可领取";
                bonusStatus = 1;
            } else {
                bonusHint = "当前红包已经领取";
                bonusStatus = -1;
            }
        }
        return bonusHint;
    }

    /**
     * Sends the YmengLogUtils.enter_sign_record event and starts this screen with the task
     * serialized under "signTask", the key onCreate reads.
     */
    public static void openFootPrintActivity(Activity context, Task task) {
        YmengLogUtils.enter_sign_record(context);
        Intent intent = new Intent(context,
                SignFootprintActivity.class);
        intent.putExtra("signTask", task);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public void onSuccess(String jsonData) {
        AnyscHttpLoadingShow.dismissLoadingDialog();
        this.jsonData = jsonData;
        // The saved task replaces the field, so the handler's canShowBonus and initViews refresh
        // use its packet state.
        task = SignTaskLogic.getInstance().saveSignBonusTask(task);
        // The sign page below reloads its task on this.
        sendBroadcast(new Intent(SignTaskActivity.ACTION_GET_SIGN_BONUS_SUC));
        // Opening the dialog's amount and refreshing the views happen in message 100, posted 100
        // ms later rather than inside this callback.
        handler.sendEmptyMessageDelayed(100, 100);
    }

    @Override
    public void onFailure(String msg) {
        AnyscHttpLoadingShow.dismissLoadingDialog();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (signDialog != null) {
                        // jsonData carries the amount: it is parsed here and formatted by the
                        // dialog. In the opened dialog, taps just dismiss it.
                        signDialog.showOpenView(Integer.parseInt(jsonData), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signDialog.dismiss();
                            }
                        });
                    }
                    canShowBonus = task.getConfigObj().getRedPacketAccepted() == 0;
                    initViews();

                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        //拦截点击系统返回按钮功能
        returnToSignTask();
    }

    /**
     * Starts SignTaskActivity with the "signFoot" extra and finishes this screen. Both the back
     * key and the top-left view come here.
     */
    private void returnToSignTask() {
        Intent intent = new Intent(this, SignTaskActivity.class);
        intent.putExtra("signFoot", "signFoot");
        ActivityUtils.startActivity(this, intent);
        ActivityUtils.finishActivity(this);
    }
}
