/*
 * Background service that opens the custom lock activity when the screen turns off while no call
 * is active, or when a ringing call ends without being answered. A phone-state listener records
 * the last call state in phoneState. A screen on/off broadcast receiver goes through
 * onBroadcastReceive to onScreenStateChanged, which reads that state. Both are attached in
 * onCreate and detached in onDestroy, which then asks for the service to be started again. Showing
 * the lock depends on the LockerSettingLogic switch and also disables the system keyguard.
 */
package com.evvalio.unlock.boss.lock.services;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.services.BaseService;

import java.util.ArrayList;
import java.util.List;

public class LockerService extends BaseService {
    public static final String ACTION_START_LOCKER_SERVICE = "com.obvelia.service.LOCKER_SERVICE";
    private static final String TAG = LockerService.class.getSimpleName();
    /**
     * Starts at CALL_STATE_IDLE, so screen-off locks before any call event has arrived.
     */
    private int phoneState = TelephonyManager.CALL_STATE_IDLE;
    private KeyguardManager mKeyguardManager = null;
    /**
     * Created on the first lock and then reused, so disableKeyguard always acts on the same lock
     * object.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock = null;

    public LockerService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Call-state events reach onPhoneStateChanged through phoneStateListener, so phoneState is
        // kept current before screen-off events are judged.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The receiver is registered only when the action list is non-empty; the method is public
        // and overridable, so a subclass can change which actions are heard.
        List<String> broadcastActionList = addRegisterReceiverActions();
        IntentFilter intentFilter = new IntentFilter();
        if (broadcastActionList != null && broadcastActionList.size() > 0) {
            for (String action : broadcastActionList) {
                intentFilter.addAction(action);
            }
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * 启动锁屏服务
     * 通过BossLockerService
     */
    public static void startLockerService(Context context) {
        // Targets BossLockerService with the locker action string rather than this class;
        // onDestroy calls this to bring the service back.
        Intent intent = new Intent(context, BossLockerService.class);
        intent.setAction("com.obvelia.service.LOCKER_SERVICE");
        context.startService(intent);
    }

    public List<String> addRegisterReceiverActions() {
        List<String> broadcastActionList = new ArrayList<>();
        broadcastActionList.add(Intent.ACTION_SCREEN_ON);
        broadcastActionList.add(Intent.ACTION_SCREEN_OFF);
        return broadcastActionList;
    }

    public void onBroadcastReceive(Context context, Intent intent) {
        // Actions other than screen on and screen off fall through with no effect.
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_ON:
                onScreenStateChanged(true);
                break;
            case Intent.ACTION_SCREEN_OFF:
                onScreenStateChanged(false);
                break;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(context, intent);
        }
    };


    public void onScreenStateChanged(boolean isOn) {
        // Locks only on screen-off while no call is ringing or in progress. For example, a
        // screen-off during a ringing call does nothing, and the lock then comes from the
        // ringing-to-idle transition instead.
        if (phoneState == TelephonyManager.CALL_STATE_IDLE && !isOn) {
            startLockerActivity();
        }
    }

    /**
     * 监听手机状态
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            onPhoneStateChanged(state, incomingNumber);
        }
    };

    public void onPhoneStateChanged(int state, String incomingNumber) {
        switch (state) {
            // A return to idle locks only when the previous state was ringing, meaning the call
            // ended without going off-hook; after an answered call (offhook to idle) nothing is
            // shown.
            case TelephonyManager.CALL_STATE_IDLE:
//                接完电话
                if (phoneState != TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
//                        电话振铃
                        startLockerActivity();
                    }
                }
                // phoneState is written after the check so that the comparison above sees the
                // previous state, not the new one.
                phoneState = state;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
//                电话振铃
                phoneState = state;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
//                接电话中
                phoneState = state;
                break;
        }
    }

    /**
     * Maps a call state to a readable label, with the raw number appended for unknown states.
     */
    private String getPhoneStats(int state) {
        String ret;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                ret = "空闲状态CALL_STATE_IDLE";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                ret = "响铃状态CALL_STATE_RINGING";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                ret = "接起电话CALL_STATE_OFFHOOK";
                break;
            default:
                ret = "未知状态: " + state;
        }
        return ret;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Wrapped because onCreate skips registration when the action list is empty, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }

        // Requests a fresh start right after teardown, so the service is started again each time
        // onDestroy runs.
        startLockerService(this);
    }

    /**
     * Lazily fetches the KeyguardManager and creates a single KeyguardLock, then disables the
     * system keyguard so it is not shown along with the custom lock activity.
     */
    private void closeSystemLock() {
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        }
        if (mKeyguardLock == null) {
            mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        }
        mKeyguardLock.disableKeyguard();
    }

    /**
     * 启动锁屏界面
     * 看显示开关 {@link LockerSettingLogic#getShowLockValue()}
     */
    private void startLockerActivity() {
        // The lock activity is launched by an implicit action string, and FLAG_ACTIVITY_NEW_TASK
        // is needed because a service has no task of its own. The keyguard is disabled only after
        // the start request.
        if (LockerSettingLogic.getShowLockValue()) {
            Intent lockIntent = new Intent("com.obvelia.activity.LOCKER_ACTIVITY");
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
            closeSystemLock();
        }
    }

    /**
     * 启动锁屏界面
     * 看显示开关 {@link LockerSettingLogic#getShowLockValue()}
     */
    public static void startLockerActivity(Activity activity) {
        // Unlike the instance version, this variant leaves the system keyguard as it is.
        if (LockerSettingLogic.getShowLockValue()) {
            Intent lockIntent = new Intent("com.obvelia.activity.LOCKER_ACTIVITY");
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(lockIntent);
        }
    }

}
