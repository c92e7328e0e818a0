package com.uc.addon.sdk.remote.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told the result of a download task the browser was asked to create (binder code 1). */
public interface IDownloadTaskCreateResultListener extends IInterface {
    void onCreateTaskCallbackRemote(Bundle taskInfoBundle) throws RemoteException;

    /**
     * Service side. A subclass implements onCreateTaskCallbackRemote and is handed out as a binder.
     */
    public abstract class Stub extends Binder implements IDownloadTaskCreateResultListener {

        private static final byte[] encodedDescriptor = {43, -98, -29, 50, 9, -5, -66, 68, -21, -56, 48, 0, -3, 8, -4, -67, 66, -18, 4, -64, 65, -16, 5, -1, 2, -18, -58, 63, -1, -6, 2, -8, -15, 9, -6, -65, 24, -8, 40, 5, -12, -5, 0, -17, 0, -19, 10, 15, -11, -43, 44, -16, -7, 16, -18, -22, 16, 11, -1, -12, 5, -43, 26, 7, -2, -18, 6, -12, 10};
        private static int cycle = 0;
        private static int state = 1;

        public Stub() {
            byte b = (byte) encodedDescriptor[0xb];
            byte _m = (byte) b;
            String _val = decodeDescriptor(b, _m, (byte) _m).intern();
            // Registers this object under the descriptor, so that asInterface in the same process
            // finds it through queryLocalInterface.
            this.attachInterface(this, _val);
        }

        /**
         * Returns null for a null binder. Returns the local object itself when it lives in this
         * process; otherwise returns a proxy that calls through IPC.
         */
        public static IDownloadTaskCreateResultListener asInterface(IBinder obj) {
            if (obj != null) {
                byte b = (byte) encodedDescriptor[0xb];
                byte _m = (byte) b;
                IInterface iin = obj.queryLocalInterface(decodeDescriptor(b, _m, (byte) _m).intern());

                if (iin != null) {
                    if (iin instanceof IDownloadTaskCreateResultListener) {
                        cycle = (state + 13) % 0x80;
                        return (IDownloadTaskCreateResultListener) iin;
                    }
                }
                return new Proxy(obj);
            }

            cycle = (state + 17) % 0x80;
            return null;
        }

        /**
         * Byte i+1 is byte i plus table[position] plus 3, reading forward from position loop*3+4. The
         * (byte) cast keeps only the low 8 bits of the running sum.
         */
        private static String decodeDescriptor(byte b, int loop, int index) {
            int length = 66 - b * 4;
            byte[] _bArray = encodedDescriptor;
            byte[] decodedBytes = new byte[length];
            int last = length - 1;
            int position = loop * 3 + 4;
            int value = index * 3 + 99;
            int nextIndex = 0;

            while (true) {
                decodedBytes[nextIndex] = (byte) value;
                if (nextIndex == last) {
                    return new String(decodedBytes, 0x0);
                }
                value = value + _bArray[position] + 3;
                nextIndex++;
                position++;
                state = (cycle + 111) % 0x80;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    byte b = (byte) encodedDescriptor[0xb];
                    byte _m = (byte) b;
                    String _val = decodeDescriptor(b, _m, (byte) _m).intern();
                    // Answers the framework's interface query with the same string that
                    // attachInterface registered.
                    reply.writeString(_val);
                    break;
                }
                case 0x1: {
                    byte b = (byte) encodedDescriptor[0xb];
                    byte _m = (byte) b;
                    String _val = decodeDescriptor(b, _m, (byte) _m).intern();
                    // Throws SecurityException if the caller wrote a different interface token, before
                    // any argument is read.
                    data.enforceInterface(_val);
                    Bundle _arg0;

                    // Mirrors the proxy's null marker. A 0 leaves the argument null.
                    if (0x0 != data.readInt()) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onCreateTaskCallbackRemote(_arg0);
                    // Tells the proxy's readException that nothing failed. An exception thrown by the
                    // callback leaves onTransact before this line.
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Other codes go to Binder, which returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        /**
         * Client-side proxy. It packs each listener call into a Parcel and sends it through the remote
         * binder.
         */
        static class Proxy implements IDownloadTaskCreateResultListener {
            private IBinder remoteBinder;
            private static final byte[] encodedDescriptor = {93, -98, 104, -97, -9, 5, 66, -68, 21, 56, -48, 0, 3, -8, 4, 67, -66, 18, -4, 64, -65, 16, -5, 1, -2, 18, 58, -63, 1, 6, -2, 8, 15, -9, 6, 65, -24, 8, -40, -5, 12, 5, 0, 17, 0, 19, -10, -15, 11, 43, -44, 16, 7, -16, 18, 22, -16, -11, 1, 12, -5, 43, -26, -7, 2, 18, -6, 12, -10};

            Proxy(IBinder binder) {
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
    }
}
