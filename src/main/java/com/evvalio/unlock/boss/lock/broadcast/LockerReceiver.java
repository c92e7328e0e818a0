/*
 * On every broadcast it receives, starts the locker service through
 * LockerService.startLockerService, whatever the intent's action is.
 */
package com.evvalio.unlock.boss.lock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.boss.lock.services.LockerService;

public class LockerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LockerService.startLockerService(context);
    }
}
