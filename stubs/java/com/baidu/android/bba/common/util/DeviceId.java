// Stand-in for Baidu's device-id utility: a stable id for this device (MD5 of its ANDROID_ID, or of a random id
// kept in preferences when there is none); not the vendor's code.
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

public class DeviceId {
    public static String getDeviceID(Context context) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (seed == null || seed.isEmpty()) {
            android.content.SharedPreferences sp = context.getSharedPreferences("bba_device_id_stub", Context.MODE_PRIVATE);
            seed = sp.getString("seed", null);
            if (seed == null) {
                seed = UUID.randomUUID().toString();
                sp.edit().putString("seed", seed).apply();
            }
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return seed;
        }
    }
}
