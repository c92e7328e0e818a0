/*
 * Shows a blocking dialog that explains why the user cannot go on into the app, picks that dialog
 * from a reason string in the launching intent, and then either ends the process or offers a way
 * to recover. The open() helpers put the reason into the intent, plus serialized update info for a
 * version update. onCreate switches on the reason and calls one dialog builder, and each builder
 * wires DialogManager button callbacks. The recovery paths are retried registration and restored
 * network, and both set isSuccess before finishing. onDestroy checks that flag and, if it is
 * unset, broadcasts the close-app action, finishes every tracked activity and ends the process.
 * There are two update paths: a server-supplied package checked by file MD5 and downloaded with
 * progress reported through the handler, and a forced-update check run by
 * YoumengUpdateVersionUtils.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.UpdateInfoGetFromS;
import com.evvalio.unlock.boss.client.updateVersion.BosslockerUpdateOperator;
import com.evvalio.unlock.boss.client.updateVersion.UpdateInfoUtils;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.homeListen.HomeListen;
import com.obvelia.common.utils.homeListen.OnHomeBtnPressLitener;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.phone.register.PhoneNumsBindActivity;
import com.obvelia.phone.register.PhoneNumsLoginActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.galrozo.update.version.UmengUpgradeVersionOperator;
import com.galrozo.update.version.UpdateCallback;
import com.galrozo.update.version.YoumengUpdateVersionUtils;

import java.io.File;

/**
 *
 * @category 
 *      那些无法继续进行访问应用的提示页面
 *
 */

public class CannotContinueIntoAppActivity extends Activity{

    public static  final String ACTION_CANNOT_CONTINUE_WITH_SIMULATOR = "com.evvalio.unlock.boss.NO_SIMULATOR";//无法进入应用的广播
    /**
     * Extra key for the reason string. onCreate's switch compares the stored value against the
     * REASON_OF_ constants below, so callers must pass one of them exactly.
     */
    public static final String REASON = "reason";
    public static final String REASON_OF_SIMULATOR = "simulator";
    public static final String REASON_OF_UODATE_VERSION = "need_update";
    public static final String UPDATEINFO = "update_info" ;
    public static final String REASON_OF_NO_TIAN_HAO = "no_tian_hao";
    public static final String REASON_OF_TOKEN_INVALID = "token_invalid";
    public static final String REASON_OF_NO_BOSS_DEVICE_ID = "no_boss_device_id";
    public static final String REASON_OF_NO_NET_WORK = "no_net_work";
    public static final String REASON_OF_NO_NEED_UODATE = "no_need_update";
    /**
     * Built in onCreate before any reason is handled, so the version-update path can hand it to
     * the download operator and the handler can set its progress or dismiss it.
     */
    private ProgressDialog progressDialog;
    private BossMainActivity context;
    private HomeListen mHomeListen;

    /**
     * The reason must not be null. onCreate switches on it, and a switch on a null String throws
     * NullPointerException. An unrecognised value only reaches the default branch and shows no
     * dialog.
     */
    public static void open(Context context, String reason){
        Intent intent = new Intent(context, CannotContinueIntoAppActivity.class);
        intent.putExtra(REASON, reason);
        context.startActivity(intent);
    }
    /**
     * Always tags the intent with the version-update reason. The update info travels as a
     * Serializable extra, because updateBossVersion reads it back with getSerializableExtra.
     */
    public static void open(Context context, UpdateInfoGetFromS updateInfo){
        Intent intent = new Intent(context, CannotContinueIntoAppActivity.class);
        intent.putExtra(REASON, REASON_OF_UODATE_VERSION);
        intent.putExtra(UPDATEINFO,updateInfo);
        context.startActivity(intent);
    }

    /**
     * Created first in onCreate and used only by updateForForced to run the forced-update check.
     */
    private YoumengUpdateVersionUtils updateVersionUtils ;

    /**
     * Guards reHandyRegister against overlapping requests. It is set before the request and
     * cleared on success, on failure and when there is no network.
     */
    private boolean isChecking = false;
    /**
     * The single switch that onDestroy reads to decide whether the whole app is torn down.
     */
    private boolean isSuccess = false;
    /**
     * Holds the network dialog after the user is sent to Wi-Fi settings, so onResume can check
     * again and enter the app. It is null at all other times.
     */
    private DialogManager networkDialog;
    private UpdateInfoGetFromS updateInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateVersionUtils =new YoumengUpdateVersionUtils(this);
        // Runs before the switch because the version-update branch may pass progressDialog to the
        // downloader at once.
        showProgressDialog();
        String reason = getIntent().getStringExtra(REASON);
        switch (reason){
            case REASON_OF_TOKEN_INVALID: //token 失效
                YmengLogUtils.show_fail(this);
                showTokenInvalidDialog();
                break;
            case REASON_OF_NO_TIAN_HAO: //无天浩
                YmengLogUtils.show_fail(this);
                newshowNotianhaodialog();
                break;
            case REASON_OF_NO_BOSS_DEVICE_ID: //无bossDeviceId
                YmengLogUtils.show_error(this);
                showNoBossDeviceIdDialog();
                break;
            case REASON_OF_SIMULATOR: //模拟器
                YmengLogUtils.show_ban(this);
                showNoSimulatorDialog();
                break;
            // The network and update reasons log nothing through YmengLogUtils, unlike the four
            // reasons above.
            case REASON_OF_NO_NET_WORK: //无网络连接
                setNetwork();
                break;
            case REASON_OF_NO_NEED_UODATE: //检查友盟强制更新
                updateForForced();
                break;
            case REASON_OF_UODATE_VERSION: //需要更新版本
                updateBossVersion();
                break;
            default:
                break;
        }

        // Installed after the dialog is built. The listener only starts in onResume, which runs
        // after onCreate.
        initHomeListen();
    }

    private void initHomeListen() {
        mHomeListen = new HomeListen(this);
        mHomeListen.setOnHomeBtnPressListener(new OnHomeBtnPressLitener() {
            @Override
            public void onHomeBtnPress() {
                // Home passes null, so exit skips dismissing a dialog and goes straight to closing
                // the app.
                exit(null);
            }

            @Override
            public void onHomeBtnLongPress() {

            }
        });

    }
/*
    强制更新
 */
    public void updateBossVersion() {
        // Yields null if the intent was started without update info. The dialog's update button
        // then falls back to updateForForced.
        updateInfo = (UpdateInfoGetFromS) getIntent().getSerializableExtra(UPDATEINFO);
        TPshowForcedUpdateDialog();


    }
    /**
     * Receives the messages for a download started with this handler. Code 0 means done and
     * dismisses the progress dialog. Code 1 carries the percentage. Code 1000 reports an error and
     * falls back to the forced-update check.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //成功
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 1: //进度条
                    if (progressDialog != null) {
                        // msg.obj must be an Integer here; any other type throws
                        // ClassCastException on the cast.
                        progressDialog.setProgress((Integer) msg.obj);
                    }
                    break;
                case 1000: //错误信息
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    BossApplication.showToast("我被发到BOSSMAinlay");
                    // After an error, control moves to UpdateInfoUtils.updateForForced so the user
                    // still has an update route.
                    UpdateInfoUtils.updateForForced(CannotContinueIntoAppActivity.this);
                    break;
            }
        }
    };
    /**
     * Two-button dialog for the server-supplied update. The left button ends the app, the right
     * button installs a verified cached package or downloads a fresh one, and cancelling kills the
     * process.
     */
    private void TPshowForcedUpdateDialog() {
        new DialogManager(this, 2, new DialogManager.setOnButtonClick() {
                    @Override
                    public void onLeftButtonClick(DialogManager dialogManager) {
                        // Same teardown as onDestroy: broadcast the close action, finish every
                        // activity tracked by ActivityManageFinish, then end the VM and process.
                        sendBroadcast(new Intent("bc_action_close_app"));
                        ActivityManageFinish.getInstance(CannotContinueIntoAppActivity.this).exit(CannotContinueIntoAppActivity.this);
                        System.exit(0);
                        Runtime.getRuntime().exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.gc();
                    }

                    @Override
                    public void onRightButtonClick(DialogManager dialogManager) {
                        if (updateInfo != null) {
                            // The cached package always has the fixed name bosslocker.apk inside
                            // the download directory.
                            File updateFile = new File(Constants.FILE_BOSSLOCK_DOWNLOAD + File.separator + "bosslocker.apk");
                            if (updateFile.exists()) {
                                // An empty server MD5 gives nothing to check the cached file
                                // against. In that case the file is neither installed nor deleted,
                                // and the forced-update check runs instead.
                                if (!TextUtils.isEmpty(updateInfo.getMd5())) {
                                    String fileMd5 = null;
                                    try {
                                        fileMd5 = Md5Utils.getFileMD5String(updateFile);
                                    } catch (Exception e) {
                                    }
                                    // If hashing throws, fileMd5 stays null and is treated like a
                                    // mismatch: the stale file is deleted and downloaded again.
                                    // The comparison is exact and case-sensitive, so a server hash
                                    // "AB12" against a file hash "ab12" also forces a re-download.
                                    if (TextUtils.isEmpty(fileMd5) || !updateInfo.getMd5().equals(fileMd5)) {
                                        updateFile.delete();
                                        BosslockerUpdateOperator.getInstance(CannotContinueIntoAppActivity.this).download(updateInfo, handler, progressDialog);
                                    } else {
                                        UpdateInfoUtils.installApp(updateFile, CannotContinueIntoAppActivity.this);
                                    }
                                } else {
                                    updateForForced();
                                }
                            } else {
                                BosslockerUpdateOperator.getInstance(CannotContinueIntoAppActivity.this).download(updateInfo, handler, progressDialog);
                            }
                        }else {
                            updateForForced();
                        }
                        // The dialog closes on every branch. Download progress continues through
                        // progressDialog and the handler.
                        dialogManager.dismiss();
                    }

                    @Override
                    public void onCenterButtonClick(DialogManager dialogManager) {

                    }

                    @Override
                    public void onImageViewClick(DialogManager imageDialog) {

                    }
                })
                .setCancelListen(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling kills the process directly, with no close broadcast and
                        // without finishing the tracked activities.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setTwoButtonRes(R.drawable.item_botton_bg_selector, "退出", R.drawable.item_botton_bg_selector, "更新")
                .setToastRes("温馨提示", "    报告,您必须升级才能正常使用")
                .setCenterTextGravity(Gravity.LEFT)
                .showDialog();
    }

    /**
     * The callback is registered before UpdateByForce runs, so it is in place when the check
     * starts. Only a positive result with a non-null response opens the dialog; any other result
     * shows nothing here.
     */
    public void updateForForced() {
        updateVersionUtils.isNeedTpUpdate(new UpdateCallback() {
            @Override
            public void update(boolean isUpdate, UpdateResponse updateInfo) {
                if (isUpdate && updateInfo != null) {
                    showForcedUpdateDialog(updateInfo);
                }
            }
        });

        updateVersionUtils.UpdateByForce();
    }

    /**
     * info is final because the anonymous button callback reads it when the user taps update.
     */
    private void showForcedUpdateDialog(final UpdateResponse info) {
        new DialogManager(this, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {

                sendBroadcast(new Intent("bc_action_close_app"));
                ActivityManageFinish.getInstance(CannotContinueIntoAppActivity.this).exit(CannotContinueIntoAppActivity.this);
                System.exit(0);
                Runtime.getRuntime().exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.gc();

            }

            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                // Asks UmengUpdateAgent for a file already downloaded for this response. A
                // non-null, existing file is installed at once and this screen finishes.
                File updateFile = UmengUpdateAgent.downloadedFile(CannotContinueIntoAppActivity.this,info);

                if (updateFile != null&&updateFile.exists()){
                    UmengUpdateAgent.startInstall(CannotContinueIntoAppActivity.this, updateFile);
                    finish();
                    }else {
                    // On Wi-Fi the forced download starts immediately. Otherwise the operator
                    // shows its network reminder dialog with the same info first.
                    if(NetUtils.getInstance(CannotContinueIntoAppActivity.this).isPhoneCurrWifiOpen()){

                        UmengUpgradeVersionOperator.getInstance(CannotContinueIntoAppActivity.this).doDownloadForcedUpdate(info);
                    }else {
                        UmengUpgradeVersionOperator.getInstance(CannotContinueIntoAppActivity.this).
                                showNetRemindDialog(info);
                    }
                }
                dialogManager.dismiss();
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        })
                .setCancelListen(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setTwoButtonRes(R.drawable.item_botton_bg_selector, "退出", R.drawable.item_botton_bg_selector, "更新")
                .setToastRes("温馨提示", "    报告,您必须升级才能正常使用")
                .setCenterTextGravity(Gravity.LEFT)
                .showDialog();
    }

    /**
     * Single-button dialog that cannot be cancelled. Both the left and right callbacks exit, so
     * the outcome is the same whichever side DialogManager reports for its one button.
     */
    private void showNoSimulatorDialog() {
        new DialogManager(this, 1, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                exit(dialogManager);
            }
            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                exit(dialogManager);
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }
            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        }).setOneButtonRes(R.drawable.item_botton_bg_selector, getString(R.string.exit))
                .setCanCancel(false)
                .setToastRes(getString(R.string.cannot_continue_into_app_title), getString(R.string.cannot_continue_into_app_content))
                .showDialog();
    }




    /**
     * Same single exit button as the simulator dialog. Only the content string differs, and it
     * names the missing device id case.
     */
    private void showNoBossDeviceIdDialog() {
        new DialogManager(this, 1, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                exit(dialogManager);
            }
            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                exit(dialogManager);
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }
            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        }).setOneButtonRes(R.drawable.item_botton_bg_selector, getString(R.string.exit))
                .setCanCancel(false)
                .setToastRes(getString(R.string.cannot_continue_into_app_title), getString(R.string.cannot_continue_into_app_content_no_boss_device_id))
                .showDialog();
    }


    /**
     * Neither button sets isSuccess or finishes this activity. The login screen (opened with
     * OPEN_TYPE MUST_LOGIN) or the bind screen opens on top, and this screen stays underneath.
     */
    private void newshowNotianhaodialog() {
        new DialogManager(this, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
               if(dialogManager != null){
                   dialogManager.dismiss();
               }
                Intent intent = new Intent(CannotContinueIntoAppActivity.this, PhoneNumsLoginActivity.class);
                intent.putExtra("OPEN_TYPE", "MUST_LOGIN");
                ActivityUtils.startActivity(CannotContinueIntoAppActivity.this, intent);
            }

            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                if(dialogManager != null){
                    dialogManager.dismiss();
                }
                PhoneNumsBindActivity.openBind(CannotContinueIntoAppActivity.this,"tuichu");
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        })
                .setCenterTextSize(30)
                .setCenterTextGravity(Gravity.LEFT)
                .setTwoButtonRes(R.drawable.dialog_botton_bg_confirm_selector, "立即登录", R.drawable.dialog_botton_bg_confirm_selector, "前去绑定")
                .setToastRes("温馨提示", "请登录您的老板锁屏账号（若您未绑定手机号，请前去绑定，否则将会导致账户收入丢失）")
                .showDialog();
    }


    /**
     * Offers exit or a registration retry, with a network-failure message. The retry keeps the
     * dialog open until reHandyRegister succeeds.
     */
    private void showNoTianHaoDialog() {
        new DialogManager(this, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                dialogManager.dismiss();
                exit(dialogManager);
            }
            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                reHandyRegister(dialogManager);
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        }).setTwoButtonRes(R.drawable.dialog_bt_round_type, "退出", R.drawable.item_botton_bg_selector, "重试")
                .setCanCancel(false)
                .setToastRes(getString(R.string.cannot_continue_into_app_title), "网络走丢了，不妨稍后再试试吧！")
                .showDialog();
    }

    /**
     * The left button retries registration. The right button calls PhoneNumsLoginActivity.openQQ
     * and then exits the app. The message embeds the value from UserLogic.getTianHao().
     */
    private void showTokenInvalidDialog() {
        new DialogManager(this, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                reHandyRegister(dialogManager);
            }
            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                PhoneNumsLoginActivity.openQQ(CannotContinueIntoAppActivity.this);
                exit(dialogManager);
            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        }).setTwoButtonRes(R.drawable.dialog_bt_round_type, "重新申请", R.drawable.item_botton_bg_selector, "找回账号")
                .setCanCancel(false)
                .setToastRes(getString(R.string.cannot_continue_into_app_title), "您的邀请码: " + UserLogic.getInstance(this).getTianHao() + "\r\n您的邀请码未绑定手机号，账号信息已丢失，您可加入官方群找回账号，也可重新申请账号。")
                .showDialog();
    }

    /**
     * Only "检查网络" leaves the app running. The dialog closes and the app is entered when a network
     * is found on tap or on return from the settings screen.
     */
    private void setNetwork() {
        new DialogManager(this, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                // Exits without going through exit(), but in the same order: broadcast, finish
                // tracked activities, finish this screen, kill the process.
                if(dialogManager != null){
                    dialogManager.dismiss();
                }

                sendBroadcast(new Intent("bc_action_close_app"));
                ActivityManageFinish.getInstance(CannotContinueIntoAppActivity.this).exit(CannotContinueIntoAppActivity.this);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());

            }

            @Override
            public void onRightButtonClick(DialogManager dialogManager) {

                // If the network is already back when tapped, the app is entered without opening
                // settings.
                boolean isHasNetWork = NetWorkStateUtils.getInstance(CannotContinueIntoAppActivity.this).checkNetworkState();
                if(isHasNetWork){
                    enterApp(dialogManager);
                    return;
                }

                Intent intent;
                // API levels above 10 use the Wi-Fi settings action. Level 10 and below open the
                // WirelessSettings component of the settings app by explicit name.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);


                // 从设置返回后在 onResume 中再次检查网络
                networkDialog = dialogManager;

            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onImageViewClick(DialogManager imageDialog) {

            }
        }).setToastRes("温馨提示", "    网络不可用，请检查您的网络!").setTwoButtonRes(R.drawable
                .item_botton_bg_selector, "退出应用", R.drawable.item_botton_bg_selector, "检查网络").setCanCancel(false).showDialog();

    }

    /**
     * The network is back: closes the dialog and this screen, which returns to the app screen it
     * was opened over. isSuccess keeps onDestroy from ending the app.
     */
    private void enterApp(DialogManager dialogManager) {
        // Clearing networkDialog stops a later onResume from calling enterApp again with a dialog
        // already dismissed.
        networkDialog = null;
        isSuccess = true;
        dialogManager.dismiss();
        finish();
    }

    /**
     * dialogManager may be null, as with the Home key. The process is killed last, after the
     * broadcast and the finishing of activities.
     */
    private void exit(DialogManager dialogManager) {
        if(dialogManager != null){
            dialogManager.dismiss();
        }
        sendBroadcast(new Intent("bc_action_close_app"));
        ActivityManageFinish.getInstance(CannotContinueIntoAppActivity.this).exit(CannotContinueIntoAppActivity.this);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 重试
     */
    private void reHandyRegister(final DialogManager dialogManager) {

        // While a request is in flight, further taps only get a toast and send no duplicate
        // request.
        if (isChecking) {
            BossApplication.showToast("正在重试,请稍后再试");
            return;
        }
        isChecking = true;

        // With no network, the flag is reset at once so the user can retry later.
        if (NetUtils.getInstance(CannotContinueIntoAppActivity.this).hasNetWork()) {

            UserLogic.getInstance(CannotContinueIntoAppActivity.this).handyRegister(new UserLogic.Callback() {
                @Override
                public void onSuccess(User user) {
                    isChecking = false;
                    // isSuccess is set before finish so onDestroy leaves the app running while the
                    // main screen opens.
                    isSuccess = true;
                    dialogManager.dismiss();
                    finish();
                    ActivityUtils.startActivity(CannotContinueIntoAppActivity.this, BossMainActivity.class);
                }

                @Override
                public void onFailure(final String msg) {
                    isChecking = false;
                    // The failure message is parsed into a user. A non-null user means an account
                    // already exists. Example: with an empty mobile, the user is saved locally,
                    // login success is broadcast and the main screen opens. With a mobile set, the
                    // login screen opens in MUST_LOGIN mode. Both cases set isSuccess and finish.
                    User user = BossMainActivity.isHasUserOfHandyRegister(msg);
                    if (user != null) {
                        if (TextUtils.isEmpty(user.getMobile())) {
                            UserLogic.getInstance(CannotContinueIntoAppActivity.this).saveUser(user);
                            UserLogic.getInstance(CannotContinueIntoAppActivity.this).saveUserInfoToSetting(user.getLoginName(), user.getId(), user.getToken());
                            sendBroadcast(new Intent("bc_action.login.success"));
                            ActivityUtils.startActivity(CannotContinueIntoAppActivity.this, BossMainActivity.class);
                        }else{
                            Intent intent = new Intent(CannotContinueIntoAppActivity.this, PhoneNumsLoginActivity.class);
                            intent.putExtra("OPEN_TYPE", "MUST_LOGIN");
                            ActivityUtils.startActivity(CannotContinueIntoAppActivity.this, intent);
                        }
                        isSuccess = true;
                        dialogManager.dismiss();
                        finish();
                    } else {
                        // With no account found, only a toast with the message appears. The dialog
                        // stays open for another try.
                        BossApplication.showToast("重新获取失败: " + msg);
                    }
                }
            });

        } else {
            isChecking = false;
            BossApplication.showToast("重新获取失败, 无网络");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home presses are watched only while this screen is in the foreground; onPause stops the
        // listener.
        if (mHomeListen != null) {
            mHomeListen.start();
        }
        // Covers the return from the settings screen. networkDialog is set only after settings
        // were opened, so a first resume never enters the app here.
        if (networkDialog != null && NetWorkStateUtils.getInstance(this).checkNetworkState()) {
            enterApp(networkDialog);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHomeListen != null) {
            mHomeListen.stop();
        }

    }

    /**
     * Any destruction without isSuccess set ends the whole app. This includes finish() after
     * starting an install and the system destroying the activity. Only the registration-retry
     * and network-restored paths set isSuccess first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isSuccess) {
            sendBroadcast(new Intent("bc_action_close_app"));
            ActivityManageFinish.getInstance(CannotContinueIntoAppActivity.this).exit(CannotContinueIntoAppActivity.this);
            System.exit(0);
                Runtime.getRuntime().exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.gc();
        }
    }
    /**
     * API 14 and above get the holo light theme. The dialog is only created here and is neither
     * shown nor given a style.
     */
    private void showProgressDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            progressDialog = new ProgressDialog(this);
        }
    }
}
