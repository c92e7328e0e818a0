// Small replacement for android-job's WakefulBroadcastReceiver (not its code): starts a service while holding a
// partial wake lock, released after at most a minute.
package com.evernote.android.job.util.support;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        ComponentName comp = context.startService(intent);
        if (comp == null) {
            return null;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString());
            wl.setReferenceCounted(false);
            wl.acquire(WAKE_LOCK_TIMEOUT);
        }
        return comp;
    }
}
