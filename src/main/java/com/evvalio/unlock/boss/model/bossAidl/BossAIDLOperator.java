/*
 * Keeps one process-wide binding to BossService over AIDL and relays the service's change events
 * to a caller-supplied BindListener. bindService releases any earlier binding and starts a new
 * one. The inner connection then wraps the binder, reports the outcome through onConnected, and
 * registers the stored subscriber with a callback stub that forwards each onChange. The binder
 * interface, the connection and the bound context are shared fields, so getBossAidlInterface
 * returns null until a connection arrives, and again after a disconnect or a successful
 * unBindService.
 */
package com.evvalio.unlock.boss.model.bossAidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evvalio.unlock.boss.services.BossService;
import com.evvalio.unlock.boss.services.IAidlCallback;
import com.evvalio.unlock.boss.services.IBossAidlInterface;

public class BossAIDLOperator {

    private static final String TAG = BossAIDLOperator.class.getSimpleName();

    private static BossAIDLOperator instance;
    private BossServiceConnection conn;
    private Context boundContext;
    /**
     * Read when the service connects, not when bindService is called, so registration uses the
     * subscriber from the most recent bindService call.
     */
    private String subscriber;
    private IBossAidlInterface bossAidlInterface;

    public static BossAIDLOperator getInstance() {
        if (instance == null) {
            instance = new BossAIDLOperator();
        }
        return instance;
    }

    private BossAIDLOperator() {

    }

    @SuppressWarnings("static-access")
    public BossAIDLOperator bindService(Context context, String subscriber, BindListener bindListener) {
        this.subscriber = subscriber;
        // The previous binding is released against the context it was made with, so a rebind
        // replaces the old connection instead of adding a second one; any failure here is ignored.
        if (conn != null && boundContext != null) {
            try {
                boundContext.unbindService(conn);
            } catch (Exception e) {
            }
        }
        boundContext = context;
        conn = new BossServiceConnection(bindListener);
        Intent intent = new Intent(context, BossService.class);
        intent.setAction("android.intent.action.BossService");
        // BIND_AUTO_CREATE makes Android create the service if it is not running. The result
        // arrives later in BossServiceConnection, not from this call, and returning this only
        // allows chaining.
        context.bindService(intent, conn, context.BIND_AUTO_CREATE);
        return this;
    }

    public void unBindService(Context context) {
        try {
            // The caller's context is used here, not boundContext. The fields are cleared only
            // when unbindService returns normally; any exception leaves them as they were.
            context.unbindService(conn);
            bossAidlInterface = null;
            conn = null;
            boundContext = null;
        } catch (Exception e) {
        }
    }

    private class BossServiceConnection implements ServiceConnection {
        private BindListener bindListener;

        @SuppressWarnings("unused")
        public BossServiceConnection(BindListener bindListener) {
            this.bindListener = bindListener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bossAidlInterface = IBossAidlInterface.Stub.asInterface(service);
            if (bossAidlInterface != null) {
                if (bindListener != null) {
                    // Success is reported before registerClient runs, so a listener can see true
                    // even when the registration below then fails with a RemoteException, which is
                    // swallowed.
                    bindListener.onConnected(name, true);
                }
                try {
                    bossAidlInterface.registerClient(subscriber, new IAidlCallback.Stub() {
                        @Override
                        public void onChange(int type, String newData) throws RemoteException {
                            if (bindListener != null) {
                                bindListener.onChange(type, newData);
                            }
                        }
                    });
                } catch (RemoteException e) {
                }
            } else {
                if (bindListener != null) {
                    bindListener.onConnected(name, false);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (bindListener != null) {
                bindListener.onDisconnected(name);
            }
            // Android may later reconnect the same binding, which runs onServiceConnected again
            // and registers the subscriber anew.
            bossAidlInterface = null;
        }
    }


    public interface BindListener {

        /**
         * bindService后回调
         *
         * @param isSuccess 是否成功bind service
         */
        void onConnected(ComponentName name, boolean isSuccess);

        /**
         * Service和本地客户端成功注册后，使用
         *
         * @param type    变化类型
         * @param newData 变化内容
         */
        void onChange(int type, String newData);

        /**
         * Service和本地客户端Disconnected
         */
        void onDisconnected(ComponentName name);
    }

    public IBossAidlInterface getBossAidlInterface() {
        return bossAidlInterface;
    }

}
