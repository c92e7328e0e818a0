package com.evvalio.unlock.boss.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.obvelia.common.utils.GsonUtils;

/**
 * 常驻服务 (action android.intent.action.BossService): 锁屏等客户端通过 {@link IBossAidlInterface} 注册回调,
 * 实时用户数据变化时以 type {@link #TYPE_REAL_TIME_USER} 推送其 JSON。
 * 新数据由 {@link #notifyRealTimeUser(Context, RealTimeUser)} 送来 (action {@link RealTimeUserLogic#UPDATE_TO_BOSS_SERVICE})。
 */
public class BossService extends BaseService {
    public static final String ACTION_BOSS_SERVICE = "android.intent.action.BossService";
    public static final int TYPE_REAL_TIME_USER = 1;
    private static final String EXTRA_DATA = "data";

    private final RemoteCallbackList<IAidlCallback> callbacks = new RemoteCallbackList<IAidlCallback>();

    private final IBossAidlInterface.Stub binder = new IBossAidlInterface.Stub() {
        @Override
        public void registerClient(String subscriber, IAidlCallback callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            callbacks.register(callback, subscriber);
            // 新注册的客户端先拿到本地已有的实时数据
            RealTimeUser user = RealTimeUserLogic.getInstance(BossService.this).getLocalRealTimeUser();
            if (user != null) {
                callback.onChange(TYPE_REAL_TIME_USER, GsonUtils.toJson(user));
            }
        }
    };

    public static void startBossService(Context context) {
        Intent intent = new Intent(context, BossService.class);
        intent.setAction(ACTION_BOSS_SERVICE);
        context.startService(intent);
    }

    /**
     * 把新的实时用户数据交给服务, 由服务推送给已注册的客户端
     */
    public static void notifyRealTimeUser(Context context, RealTimeUser user) {
        Intent intent = new Intent(context, BossService.class);
        intent.setAction(RealTimeUserLogic.UPDATE_TO_BOSS_SERVICE);
        intent.putExtra(EXTRA_DATA, GsonUtils.toJson(user));
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && RealTimeUserLogic.UPDATE_TO_BOSS_SERVICE.equals(intent.getAction())) {
            String data = intent.getStringExtra(EXTRA_DATA);
            if (data != null) {
                broadcastChange(TYPE_REAL_TIME_USER, data);
            }
        }
        return START_STICKY;
    }

    private void broadcastChange(int type, String data) {
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).onChange(type, data);
                } catch (RemoteException e) {
                    // 客户端已不在, RemoteCallbackList 会自行移除
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        super.onDestroy();
    }
}
