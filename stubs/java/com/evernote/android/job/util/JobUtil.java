// Small replacement for android-job's JobUtil (not its code): only the wake-lock permission check the project calls.
package com.evernote.android.job.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class JobUtil {
    private JobUtil() {
    }

    public static boolean hasWakeLockPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
    }
}
