package com.selnofen.core.util;

import android.app.ActivityManager;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

/** The application context and its system services. */
public interface IContext {
    ContextWrapper getContext();
    ActivityManager getActivityManager();
    PackageManager getPackageManager();
}
