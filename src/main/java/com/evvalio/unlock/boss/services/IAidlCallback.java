package com.evvalio.unlock.boss.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * BossService 回调客户端的接口 (按 AIDL 生成代码的形式手写, 构建里没有 aidl 工具)。
 * type 为变化类型 (1: 实时用户数据 JSON)。
 */
public interface IAidlCallback extends IInterface {

    void onChange(int type, String newData) throws RemoteException;

    abstract class Stub extends Binder implements IAidlCallback {
        private static final String DESCRIPTOR = "com.evvalio.unlock.boss.services.IAidlCallback";
        static final int TRANSACTION_onChange = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAidlCallback) {
                return (IAidlCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onChange) {
                data.enforceInterface(DESCRIPTOR);
                onChange(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAidlCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onChange(int type, String newData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(newData);
                    remote.transact(TRANSACTION_onChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
