// Small replacement for android-job's PlatformAlarmService (not its code): the service an alarm starts for a job id.
// No job is registered with a job manager in this app, so it has nothing to run and stops once it has the intent.
package com.evernote.android.job.v14;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PlatformAlarmService extends Service {
    public static final String EXTRA_JOB_ID = "com.evernote.android.job.JOB_ID";

    public static Intent d(Context context, int jobId) {
        return new Intent(context, PlatformAlarmService.class).putExtra(EXTRA_JOB_ID, jobId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
