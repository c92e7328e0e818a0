package com.zk.bannersdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes the app key and ad id for the ad server (Base64 of the UTF-8 text). */
public final class ParamEncoder {
    private ParamEncoder() {
    }

    public static String encode(String value) {
        return value == null ? "" : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
