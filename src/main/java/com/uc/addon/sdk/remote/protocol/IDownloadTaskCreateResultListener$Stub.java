package com.uc.addon.sdk.remote.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side. A subclass implements onCreateTaskCallbackRemote and is handed out as a binder.
 */
public abstract class IDownloadTaskCreateResultListener$Stub extends Binder implements IDownloadTaskCreateResultListener {

    private static final byte[] encodedDescriptor = {43, -98, -29, 50, 9, -5, -66, 68, -21, -56, 48, 0, -3, 8, -4, -67, 66, -18, 4, -64, 65, -16, 5, -1, 2, -18, -58, 63, -1, -6, 2, -8, -15, 9, -6, -65, 24, -8, 40, 5, -12, -5, 0, -17, 0, -19, 10, 15, -11, -43, 44, -16, -7, 16, -18, -22, 16, 11, -1, -12, 5, -43, 26, 7, -2, -18, 6, -12, 10};
    private static int cycle = 0;
    private static int state = 1;

    public IDownloadTaskCreateResultListener$Stub() {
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
            return new IDownloadTaskCreateResultListener$Stub$Proxy(obj);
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
                    _arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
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
}
