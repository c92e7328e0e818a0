package com.uc.addon.sdk.remote.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Told the result of a download task the browser was asked to create (binder code 1). */
public interface IDownloadTaskCreateResultListener extends IInterface {
    void onCreateTaskCallbackRemote(Bundle taskInfoBundle) throws RemoteException;
}
