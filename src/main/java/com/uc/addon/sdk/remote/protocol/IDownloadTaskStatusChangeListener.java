package com.uc.addon.sdk.remote.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Told each status change of a download task (binder code 1). */
public interface IDownloadTaskStatusChangeListener extends IInterface {
    void onStatusChangeRemote(int taskId, Bundle taskInfoBundle) throws RemoteException;
}
