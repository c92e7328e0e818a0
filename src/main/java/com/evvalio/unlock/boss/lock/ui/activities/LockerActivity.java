package com.evvalio.unlock.boss.lock.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏界面基类: 显示在系统锁屏之上, 全屏; 子类给出布局 {@link #getRes()} 并在 {@link #initView(View)} 里找控件。
 * 向 {@link #getLockerHandler()} 发送 {@link #MSG_UN_LOCK} 即解锁 (关闭锁屏界面)。
 * {@link #addRegisterReceiverActions()} 列出的广播在界面存在期间注册, 交给 {@link #onBroadcastReceive(Context, Intent)}。
 */
public abstract class LockerActivity extends Activity {
    public static final int MSG_UN_LOCK = 0x101;

    private final Handler lockerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UN_LOCK) {
                finish();
            }
        }
    };

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(context, intent);
        }
    };
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        View rootView = LayoutInflater.from(this).inflate(getRes(), null);
        setContentView(rootView);
        initView(rootView);
        initData();

        List<String> actions = addRegisterReceiverActions();
        if (actions != null && actions.size() > 0) {
            IntentFilter intentFilter = new IntentFilter();
            for (String action : actions) {
                intentFilter.addAction(action);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, intentFilter);
            }
            receiverRegistered = true;
        }
    }

    /**
     * 布局资源 id
     */
    public abstract int getRes();

    public abstract void initView(View rootView);

    public void initData() {
    }

    /**
     * 返回新的可修改列表, 子类在其上追加
     */
    public List<String> addRegisterReceiverActions() {
        return new ArrayList<String>();
    }

    public void onBroadcastReceive(Context context, Intent intent) {
    }

    public Handler getLockerHandler() {
        return lockerHandler;
    }

    /**
     * 返回键不解锁
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        lockerHandler.removeCallbacksAndMessages(null);
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
