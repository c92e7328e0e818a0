package com.obvelia.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 and URL encodings.
 */
public class Encodes {
    private static final String URI_KEEP = "-_.!~*'()" + ";/?:@&=+$,#%[]";

    public static String encodeBase64(byte[] input) {
        return Base64.getEncoder().encodeToString(input);
    }

    public static byte[] decodeBase64(String input) {
        return Base64.getDecoder().decode(input.replaceAll("\\s", ""));
    }

    /**
     * Percent-encodes (UTF-8) what a URL may not hold as is (spaces, non-ASCII), keeping its reserved characters.
     */
    public static String encodeURIComponent(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c < 0x80 && URI_KEEP.indexOf(c) >= 0)) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
