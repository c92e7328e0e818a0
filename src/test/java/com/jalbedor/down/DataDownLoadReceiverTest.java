package com.jalbedor.down;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished download is installed from the path saved for its download id, not the last one started. */
@RunWith(RobolectricTestRunner.class)
public class DataDownLoadReceiverTest {

    @Test
    public void downloadCompleteInstallsTheFileOfItsOwnId() {
        Application app = RuntimeEnvironment.getApplication();
        ToolsUtils.archiveData(app, "7", "path", "/sdcard/Download/first.apk");
        FileDownLoadUtils.downloadPath = "/sdcard/Download/second.apk";
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("/sdcard/Download/first.apk", install.getData().getPath());
    }
}
