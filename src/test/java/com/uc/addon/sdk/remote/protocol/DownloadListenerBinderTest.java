package com.uc.addon.sdk.remote.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** uc's download listeners through their binder: a proxy's call reaches the stub with its arguments. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListenerBinderTest {
    @Test
    public void proxyCallsReachTheStub() throws Exception {
        final List<String> seen = new ArrayList<>();
        IDownloadTaskCreateResultListener.Stub created = new IDownloadTaskCreateResultListener.Stub() {
            @Override
            public void onCreateTaskCallbackRemote(Bundle taskInfo) {
                seen.add("created " + taskInfo.getString("url"));
            }
        };
        IDownloadTaskStatusChangeListener.Stub changed = new IDownloadTaskStatusChangeListener.Stub() {
            @Override
            public void onStatusChangeRemote(int taskId, Bundle taskInfo) {
                seen.add("status " + taskId + " " + taskInfo.getString("url"));
            }
        };
        assertSame(created, IDownloadTaskCreateResultListener.Stub.asInterface(created));
        Bundle task = new Bundle();
        task.putString("url", "http://static.example/ad/app.apk");
        new IDownloadTaskCreateResultListener.Stub.Proxy(created).onCreateTaskCallbackRemote(task);
        new IDownloadTaskStatusChangeListener.Stub.Proxy(changed).onStatusChangeRemote(3, task);
        assertEquals("[created http://static.example/ad/app.apk, status 3 http://static.example/ad/app.apk]", seen.toString());
    }
}
