/*
 * Carries a Context and an ADModel into a background thread; Utils.getAppOpen wraps each instance
 * in a new Thread and starts it.
 */
package com.jalvelio.adsdk.utils;

import android.content.Context;

import com.jalvelio.adsdk.model.ADModel;

final class AppOpenRunnable implements Runnable {
    final Context context;
    final ADModel model;

    AppOpenRunnable(Context context, ADModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public void run() {

    }
}
