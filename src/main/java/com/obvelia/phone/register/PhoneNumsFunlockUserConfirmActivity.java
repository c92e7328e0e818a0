/*
 * Confirmation screen that, on a tap of the next-step view, sends the phone number and
 * verification code to a server path chosen by the open type: password retrieval, phone binding,
 * or registration for any other type. Taps are throttled to one accepted submission per 5 seconds.
 * On a "000" reply, retrieval sends the user to the login screen, binding marks the user logged in
 * and broadcasts it, and registration saves the returned user and then runs LoginSucLogic under a
 * 10-second timeout driven by handler messages. The flags isCommitPassword and isServerResponse
 * are read in onDestroy to decide whether updatelocalUserInfo must be called.
 */
package com.obvelia.phone.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.logic.LoginSucLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.phone.register.obj.ReturnObj;
import com.obvelia.phone.register.utils.ResponseCallback;

import org.json.JSONException;

/**
 * 类说明 :手机号重置、绑定或注册的确认界面，提交后按打开类型完成对应操作
 */
public class PhoneNumsFunlockUserConfirmActivity extends PhoneNumsBaseActivity implements View.OnClickListener {
    private static final String TAG = PhoneNumsEnterPasswordActivity.class.getSimpleName();

    private TextView text_next_step;
    /**
     * Endpoint path set in onClick just before CommitPasswordToServer reads it; it stays empty
     * until the first tap.
     */
    private String LinkUrl = "";
    private TextView text_top_tips;
    private TextView text_top_tips_2;
    /**
     * Set when a request is sent; together with isServerResponse it tells onDestroy whether a
     * request was left without a successful reply.
     */
    private boolean isCommitPassword = false;
    /**
     * Set only in onSuccess, so after onFailure it stays false and the request counts as
     * unanswered in onDestroy.
     */
    private boolean isServerResponse = false;

    @Override
    public View setChildView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_phone_nums_funlock_user_confirm, null);
    }

    @Override
    public String setTitle() {
        return "账号特权";
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void findView() {
        text_next_step = (TextView) findViewById(R.id.text_next_step);
        text_top_tips = (TextView) findViewById(R.id.text_top_tips);
        text_top_tips_2 = (TextView) findViewById(R.id.text_top_tips_2);
    }


    @Override
    public void initViews() {
        // One LayoutParams object is shared by all three views, so they get the same width,
        // vertical margins and horizontal centering.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(getPrUtils().getScale720(560), LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.topMargin = getPrUtils().getScale720(20);
        Params.bottomMargin = getPrUtils().getScale720(20);
        Params.gravity = Gravity.CENTER_HORIZONTAL;
        text_top_tips.setLayoutParams(Params);
        text_top_tips_2.setLayoutParams(Params);
        text_next_step.setLayoutParams(Params);

        // The tips use base size 27 and the button 35, each passed through getScaleSize720.
        text_top_tips.setTextSize(getPrUtils().getScaleSize720(27));
        text_top_tips_2.setTextSize(getPrUtils().getScaleSize720(27));
        text_next_step.setTextSize(getPrUtils().getScaleSize720(35));
    }

    @Override
    public void bindListener() {
        text_next_step.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The loading dialog is dismissed here so it does not stay on screen if the user leaves
        // while a request is pending.
        AnyscHttpLoadingShow.dismissLoadingDialog();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_next_step:
                // The open type picks both the endpoint path and the request type; a null or any
                // other type falls through to registration.
                if (getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password")) {
                    LinkUrl = "/account/pwd/retrieve";
                    CheckShortestClickevent("commit_password_nums_for_reterive_password");
                } else if (getOpenType() != null && getOpenType().equals("bindPhone")) {
                    LinkUrl = "/account/mobile/setup";
                    CheckShortestClickevent("commit_password_nums_for_bind");
                } else {
                    LinkUrl = "/account/tpad/register";
                    CheckShortestClickevent("commit_password_nums_for_register");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last accepted submission in milliseconds; the initial 0 lets the first tap
     * through.
     */
    long Clicktime = 0;

    /**
     * 5秒内只允许提交一次
     */
    public void CheckShortestClickevent(String requestType) {
        // Example: after a tap accepted at t=0, a tap at t=3000 gives a gap of 3000, which is not
        // over 5000, so only the waiting toast shows; a tap at t=5001 is accepted. Clicktime
        // changes only on accepted taps, so rejected taps do not extend the wait.
        if (System.currentTimeMillis() - Clicktime > 5000) {
            Clicktime = System.currentTimeMillis();
            CommitPasswordToServer(requestType);
        } else {
            showToast(getString(R.string.password_commit_waiting));
        }
    }

    public void CommitPasswordToServer(String requestType) {
        // Showing the dialog is wrapped so that a failure to show it does not stop the request
        // from being sent.
        try {
            AnyscHttpLoadingShow.showLoadingDialog(PhoneNumsFunlockUserConfirmActivity.this, getString(R.string.loading_tips));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marked before the request goes out so onDestroy can tell that a request was started.
        isCommitPassword = true;
        // Sends the request type, phone number, verification code, an empty string and the chosen
        // path; the callback below handles the reply.
        getPhoneRegScheduling().request(requestType, getPhonenum(), getVerifyNums(), "", LinkUrl, new ResponseCallback() {

            @Override
            public void onSuccess(String jsonData) {
                isServerResponse = true;
                // Success is decided by the response's result "000".
                if ("000".equals(BossNetOperator.getResult(jsonData))) {
                    // Password reset: other screens are closed through ActivityManageFinish and
                    // the login screen is opened, so the user logs in again with the new password.
                    if (getOpenType() != null && getOpenType().equals("verify_confirm_for_find_password")) {
                        showToast("老板，新密码设置成功，请重新登录~");
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        ActivityManageFinish.getInstance(PhoneNumsFunlockUserConfirmActivity.this).exitActivity(PhoneNumsFunlockUserConfirmActivity.this);
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        startActivity(new Intent(PhoneNumsFunlockUserConfirmActivity.this, PhoneNumsLoginActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else if (getOpenType() != null && getOpenType().equals("bindPhone")) {
                        // Binding: sets the process-level login state to true and broadcasts login
                        // success; no user data from the reply is saved.
                        BossApplication.getProcessDataSPOperator().putValue("sp_key_user_login_state", true);
                        YmengLogUtils.get_number(PhoneNumsFunlockUserConfirmActivity.this);
                        sendBroadcast(new Intent("bc_action.login.success"));
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        ActivityManageFinish.getInstance(PhoneNumsFunlockUserConfirmActivity.this).exitActivity(PhoneNumsFunlockUserConfirmActivity.this);
                        finish();
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        try {
                            // Registration: the reply is parsed into ReturnObj and its user's
                            // name, id and token are saved. Any exception, including a missing
                            // user, sends the user back to login and returns before handleResult.
                            ReturnObj returnObj = GsonUtils.loadAs(jsonData, ReturnObj.class);
                            UserLogic.getInstance(PhoneNumsFunlockUserConfirmActivity.this).saveUserInfoToSetting(returnObj.getUser().getLoginName(), returnObj.getUser().getId(), returnObj.getUser().getToken());
                            UserLogic.getInstance(PhoneNumsFunlockUserConfirmActivity.this).saveUser(returnObj.getUser());
                            YmengLogUtils.hasSIMCard(PhoneNumsFunlockUserConfirmActivity.this);
                            YmengLogUtils.get_number(PhoneNumsFunlockUserConfirmActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            showToast("数据获取失败，请重新登录~");
                            finish();
                            startActivity(new Intent(PhoneNumsFunlockUserConfirmActivity.this, PhoneNumsLoginActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                            showToast("数据获取失败，请重新登录~");
                            finish();
                            startActivity(new Intent(PhoneNumsFunlockUserConfirmActivity.this, PhoneNumsLoginActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            return;
                        }
                        // Reached only after the user was saved without an exception.
                        handleResult();
                    }
                } else {
                    // For a result other than "000" the screen stays open, so the user can retry
                    // once the 5-second gap has passed.
                    AnyscHttpLoadingShow.dismissLoadingDialog();
                    showToast(getString(R.string.password_save_error));
                }
                isServerResponse = true;
            }

            @Override
            public void onFailure(String error) {
                // Only the dialog is dismissed; isServerResponse stays false, so onDestroy will
                // still call updatelocalUserInfo.
                AnyscHttpLoadingShow.dismissLoadingDialog();
            }

        });
    }

    /**
     * 登录超时后提示并返回登录界面
     */
    public Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Used as the timeout of handleResult and takes the same route as a failed login: a
            // toast, this screen finished, and the login screen opened.
            AnyscHttpLoadingShow.dismissLoadingDialog();
            showToast("数据获取失败，请重新登录~");
            finish();
            startActivity(new Intent(PhoneNumsFunlockUserConfirmActivity.this, PhoneNumsLoginActivity.class));
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    };
    // 1000: 开始超时计时；1001: 取消超时计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Schedules delayRunnable 10 seconds later on this handler; message 1001
                    // removes it if a login callback comes first.
                    postDelayed(delayRunnable, 10000);
                    break;
                case 1001:
                    removeCallbacks(delayRunnable);
                    break;
            }
        }
    };

    public void handleResult() {
        // The timeout starts before LoginSucLogic is asked to complete the login, and both of its
        // callbacks send 1001 to cancel it.
        handler.sendEmptyMessage(1000);
        LoginSucLogic.getInstance(this).LoginSuccess(new LoginSucLogic.CallBack() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(1001);
                // Finishes like binding does: login state set, success broadcast, tracked screens
                // closed.
                BossApplication.getProcessDataSPOperator().putValue("sp_key_user_login_state", true);
                sendBroadcast(new Intent("bc_action.login.success"));
                AnyscHttpLoadingShow.dismissLoadingDialog();
                ActivityManageFinish.getInstance(PhoneNumsFunlockUserConfirmActivity.this).exitActivity(PhoneNumsFunlockUserConfirmActivity.this);
                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            @Override
            public void onFailed() {
                handler.sendEmptyMessage(1001);
                AnyscHttpLoadingShow.dismissLoadingDialog();
                showToast("数据获取失败，请重新登录~");
                finish();
                startActivity(new Intent(PhoneNumsFunlockUserConfirmActivity.this, PhoneNumsLoginActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout and any queued 1000/1001 messages, so delayRunnable cannot
        // run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // True when a request was sent but onSuccess never ran, for example on failure or when the
        // user leaves before the reply; updatelocalUserInfo is called only then.
        if (isCommitPassword && !isServerResponse) {
            getPhoneRegScheduling().updatelocalUserInfo();
        }
    }
}
