package com.uc.addon.sdk.remote.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. It packs each listener call into a Parcel and sends it through the remote
 * binder.
 */
class IDownloadTaskCreateResultListener$Stub$Proxy implements IDownloadTaskCreateResultListener {
    private IBinder remoteBinder;
    private static final byte[] encodedDescriptor = {93, -98, 104, -97, -9, 5, 66, -68, 21, 56, -48, 0, 3, -8, 4, 67, -66, 18, -4, 64, -65, 16, -5, 1, -2, 18, 58, -63, 1, 6, -2, 8, 15, -9, 6, 65, -24, 8, -40, -5, 12, 5, 0, 17, 0, 19, -10, -15, 11, 43, -44, 16, 7, -16, 18, 22, -16, -11, 1, 12, -5, 43, -26, -7, 2, 18, -6, 12, -10};

    IDownloadTaskCreateResultListener$Stub$Proxy(IBinder binder) {
        this.remoteBinder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remoteBinder;
    }

    @Override
    public void onCreateTaskCallbackRemote(Bundle taskInfoBundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // Decode the interface descriptor from the encoded table
            byte b0 = encodedDescriptor[0xb];
            // Each byte is the previous one minus the next table entry plus 3 (previous 100 and
            // entry 5 give 98). The result must equal the Stub's descriptor, or its
            // enforceInterface rejects the call.
            int _len = (b0 * 2) + 0x42;
            byte[] _decodedBytes = new byte[_len];
            int _last = _len - 1;
            int b = 0x63 - b0 * 3;
            int i = 3 - b0 * 3;
            int _i = 0;
            while (true) {
                i++;
                _decodedBytes[_i] = (byte) b;
                if (_i == _last) {
                    break;
                }
                _i++;
                b = b - encodedDescriptor[i] + 3;
            }

            // This String constructor puts 0 in each char's high byte, so every char holds a
            // single byte value from 0 to 255.
            _data.writeInterfaceToken(new String(_decodedBytes, 0).intern());

            // Bundle 对象如果不为 null，就进行序列化操作并写入 Parcel
            if (taskInfoBundle != null) {
                // The null marker is 1 followed by the Bundle, or 0 alone. The Stub reads them in
                // this same order.
                _data.writeInt(0x1);
                taskInfoBundle.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            // Code 1 must match the Stub's case 1. Flags 0 makes this a blocking two-way call.
            this.remoteBinder.transact(1, _data, _reply, 0);

            // 读取异常信息
            _reply.readException();
        } finally {
            // Both parcels are recycled in finally, so they go back to the pool even when transact
            // or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }
}
