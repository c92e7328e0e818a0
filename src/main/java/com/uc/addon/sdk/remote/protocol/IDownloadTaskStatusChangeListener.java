package com.uc.addon.sdk.remote.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told each status change of a download task (binder code 1). */
public interface IDownloadTaskStatusChangeListener extends IInterface {
    void onStatusChangeRemote(int taskId, Bundle taskInfoBundle) throws RemoteException;

    /**
     * Service side that receives status changes.
     */
    public abstract class Stub extends Binder implements IDownloadTaskStatusChangeListener {

        private static final byte[] encodedDescriptor = {1, 111, 30, -5, 9, -5, -66, 68, -21, -56, 48, 0, -3, 8, -4, -67, 66, -18, 4, -64, 65, -16, 5, -1, 2, -18, -58, 63, -1, -6, 2, -8, -15, 9, -6, -65, 24, -8, 40, 5, -12, -5, 0, -17, 0, -19, 10, 15, -11, -27, 30, -22, 16, -2, -5, -51, 34, -10, 10, -10, -5, -28, 26, 7, -2, -18, 6, -12, 10};
        private static int cycle = 0;
        private static int state = 1;

        public Stub() {
            byte b = (byte) encodedDescriptor[0xb];
            byte _m = (byte) b;
            String _k = decodeDescriptor(b, _m, (byte) _m).intern();
            this.attachInterface(this, _k);
        }

        /**
         * A null binder gives null. A local object of this type is returned directly, so calls skip
         * marshalling. Any other binder, including a local object of another type, is wrapped in a
         * proxy.
         */
        public static IDownloadTaskStatusChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                state = (cycle + 7) % 128;
                return null;
            }

            byte b = (byte) encodedDescriptor[0xb];
            byte _m = (byte) b;
            IInterface iin = obj.queryLocalInterface(decodeDescriptor(b, _m, (byte) _m).intern());

            if (iin == null) {
                return new Proxy(obj);
            } else {
                if (iin instanceof IDownloadTaskStatusChangeListener) {
                    cycle = (state + 63) % 128;
                    return (IDownloadTaskStatusChangeListener) iin;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        /**
         * The output length is lengthSeed*4+66. Byte i+1 is byte i plus encoded[j] plus 3, with j
         * starting at 4-indexSeed*2; for example, previous 100 and entry -5 give 98.
         */
        private static String decodeDescriptor(int lengthSeed, int indexSeed, int valueSeed) {
            byte[] encoded = encodedDescriptor;
            int i = 0;
            int j = 3 - indexSeed * 2;
            int k = 99 - valueSeed * 4;
            byte[] decoded = new byte[lengthSeed * 4 + 66];
            int m = decoded.length - 1;

            while (true)
            {
                decoded[i] = (byte) k;
                if (i != m)
                {
                    j++;
                    int n = encoded[j];
                    i++;
                    k = k + n + 3;
                    continue;
                }
                return new String(decoded, 0);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays null when the marker is 0, so the listener receives a null Bundle.
            Bundle _arg2 = null;
            int _arg1;
            byte b;

            switch (code) {
                // Unknown codes go to Binder, which returns false for codes it does not recognise.
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION: {
                    b = encodedDescriptor[11];
                    byte _1 = (byte) b;
                    String descriptor = decodeDescriptor(b, _1, (byte) _1).intern();

                    // Replies to the interface query with the descriptor registered in the
                    // constructor.
                    reply.writeString(descriptor);
                    break;
                }
                case 1: {
                    b = (byte) encodedDescriptor[11];
                    byte _m = (byte) b;
                    String _3 = decodeDescriptor(b, _m, (byte) _m).intern();

                    // Rejects a call whose token differs from this descriptor before taskId is read.
                    data.enforceInterface(_3);
                    // The read order must match the proxy: taskId, then the marker, then the Bundle.
                    _arg1 = data.readInt();
                    if (0 != data.readInt()) {
                        state = (cycle + 49) % 128;
                        if (state % 2 != 0) {
                            _arg2 = Bundle.CREATOR.createFromParcel(data);
                            cycle = (state + 73) % 128;
                        } else {
                            _arg2 = Bundle.CREATOR.createFromParcel(data);
                        }
                    } else {
                        state = (cycle + 75) % 128;
                    }

                    this.onStatusChangeRemote(_arg1, _arg2);
                    // Written only after the callback returns. An exception from the callback leaves
                    // onTransact before this line.
                    reply.writeNoException();
                    break;
                }
            }

            return true;
        }

        /**
         * Client-side proxy for status-change calls.
         */
        static class Proxy implements IDownloadTaskStatusChangeListener {
            private IBinder remoteBinder;
            private static final byte[] encodedDescriptor = {112, 121, -30, 16, 9, -5, -66, 68, -21, -56, 48, 0, -3, 8, -4, -67, 66, -18, 4, -64, 65, -16, 5, -1, 2, -18, -58, 63, -1, -6, 2, -8, -15, 9, -6, -65, 24, -8, 40, 5, -12, -5, 0, -17, 0, -19, 10, 15, -11, -27, 30, -22, 16, -2, -5, -51, 34, -10, 10, -10, -5, -28, 26, 7, -2, -18, 6, -12, 10};
            private static int cycle = 0;
            private static int state = 1;

            Proxy(IBinder binder) {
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
    }
}
