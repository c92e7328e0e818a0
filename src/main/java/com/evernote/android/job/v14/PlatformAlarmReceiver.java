/*
 * Receives a broadcast carrying an integer extra and forwards it in a service intent. That service
 * is started under a wake lock when the app holds the wake-lock permission, and started plainly
 * otherwise. The extra's key and a logger tag are built when the class loads, from the static byte
 * table by the private decoder, so c() must run before any call to a(). Failures while handling a
 * broadcast go to a shared exception handler instead of propagating.
 */
package com.evernote.android.job.v14;

import android.content.Context;
import android.content.Intent;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.log.Logger;
import com.evernote.android.job.util.JobUtil;
import com.evernote.android.job.util.support.WakefulBroadcastReceiver;

public class PlatformAlarmReceiver extends WakefulBroadcastReceiver {
    private static byte[] e = null;
    private static int d;
    private static int c;

    /**
     * Builds an intent aimed at this receiver, storing id under the same decoded key that
     * onReceive reads back.
     */
    static Intent d(Context context, int id) {
        return new Intent(context, PlatformAlarmReceiver.class).putExtra(a((short) 0, (byte) 1, (byte) 0).intern(), id);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int jobId = -1;
        try {
            // Broadcasts without the key are ignored, so no service is started for them.
            if (!intent.hasExtra(a((short) 0, (byte) 1, (byte) 0).intern())) {
                return;
            }
            try {
                // If reading the extra fails, jobId stays -1 and that value is still forwarded.
                jobId = intent.getIntExtra(a((short) 0, (byte) 1, (byte) 0).intern(), -1);
            } catch (Throwable ex) {
                CaughtExceptionManager.handleException(ex);
            }
            Intent service = PlatformAlarmService.d(context, jobId);
            // Without the permission the service is started without keeping the device awake.
            if (JobUtil.hasWakeLockPermission(context)) {
                try {
                    startWakefulService(context, service);
                } catch (Exception ex) {
                    // failures to start the wakeful service are reported
                    CaughtExceptionManager.handleException(ex);
                }
            } else {
                context.startService(service);
            }
        } catch (Throwable ex) {
            CaughtExceptionManager.handleException(ex);
        }
    }

    static {
        // The table must be filled before the lines below read e[18].
        c();
        d = 0;
        c = 1;
        byte offset = (byte) (e[18] - 1);
        byte lengthKey = (byte) (offset - 1);
        new Logger(a(offset, lengthKey, (byte) (lengthKey + 1)).intern());
    }

    private static void c() {
        e = new byte[]{78, 33, -88, 109, -28, 11, -19, 14, -9, -3, 5, 44, -43, 11, -17, 5, 27, -19, 2, -2, -4, -13, 17,
                -13, -19, 4, 2, 17, -30, 21, -5, 13, -29, 22, 5};
    }

    // decodes a string from the byte table: each character is the previous one minus the next table entry
    private static String a(short offset, byte lengthKey, byte seed) {
        byte[] table = PlatformAlarmReceiver.e;
        // For the call used by d and onReceive (offset 0, lengthKey 1), length is 21 - 9 = 12 and
        // the first entry read is index 24.
        int length = 21 - lengthKey * 9;
        int index = 23 - offset * 20;
        byte[] out = new byte[length];
        int value = seed * 11 + 69;
        int pos = 0;
        while (true) {
            index++;
            int next = pos + 1;
            // Each byte is stored before the length check, so a length of 1 still yields one
            // character.
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            byte delta = table[index];
            int step = d + 61;
            c = step % 128;
            value -= delta;
            step = d + 7;
            c = step % 128;
            pos = next;
        }
    }
}
