package com.uc.addon.sdk.remote.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy for status-change calls.
 */
class IDownloadTaskStatusChangeListener$Stub$Proxy implements IDownloadTaskStatusChangeListener {
    private IBinder remoteBinder;
    private static final byte[] encodedDescriptor = {112, 121, -30, 16, 9, -5, -66, 68, -21, -56, 48, 0, -3, 8, -4, -67, 66, -18, 4, -64, 65, -16, 5, -1, 2, -18, -58, 63, -1, -6, 2, -8, -15, 9, -6, -65, 24, -8, 40, 5, -12, -5, 0, -17, 0, -19, 10, 15, -11, -27, 30, -22, 16, -2, -5, -51, 34, -10, 10, -10, -5, -28, 26, 7, -2, -18, 6, -12, 10};
    private static int cycle = 0;
    private static int state = 1;

    IDownloadTaskStatusChangeListener$Stub$Proxy(IBinder binder) {
        this.remoteBinder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remoteBinder;
    }

    @Override
    public void onStatusChangeRemote(int taskId, Bundle taskInfoBundle) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // Decode the interface descriptor from the encoded table
            byte b0 = (byte) encodedDescriptor[0xb];
            byte[] _decodedBytes = encodedDescriptor;
            // Each byte is the previous one plus the next table entry plus 3, with the index
            // advanced before each read. The bytes must match the Stub's descriptor.
            int _i = 3 - b0 * 2;
            int _len = b0 * 2 + 0x42;
            int b = 0x63 - b0 * 2;
            byte[] _decodedByteArr = new byte[_len];
            int _last = _len - 1;
            int _index = -1;

            while (true) {
                _i++;
                _index++;
                _decodedByteArr[_index] = (byte) b;

                if (_index == _last) {
                    break;
                }
                b = b + _decodedBytes[_i] + 3;
                state = (cycle + 121) % 128;
                state = (cycle + 9) % 128;
            }

            _data.writeInterfaceToken(new String(_decodedByteArr, 0).intern());

            // The task id goes first, then the Bundle marker. The Stub reads taskId, the marker
            // and the Bundle in that order, so reordering these writes breaks decoding.
            _data.writeInt(taskId);

            // Bundle 对象如果不为 null，就进行序列化操作并写入 Parcel
            if (taskInfoBundle != null) {
                _data.writeInt(1);
                taskInfoBundle.writeToParcel(_data, 0x0);
                cycle = (state + 77) % 128;
            } else {
                _data.writeInt(0x0);
                state = (cycle + 47) % 128;
            }

            // Code 1 is the only method code and is handled by the Stub's case 1.
            remoteBinder.transact(1, _data, _reply, 0);

            // 读取异常信息
            _reply.readException();
        } finally {
            // finally recycles both parcels on every path.
            _reply.recycle();
            _data.recycle();
        }
    }
}
