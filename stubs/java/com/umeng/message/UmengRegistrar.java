// Stand-in for the Umeng push SDK: the device's push registration id, made once on this device and kept
// in its preferences (there is no push server); not the vendor's code.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
        String id = sp.getString("device_token", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", id).apply();
        }
        return id;
    }
}
