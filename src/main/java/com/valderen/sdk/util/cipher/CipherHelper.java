/*
 * Reversibly scrambles text. encodeWithKey XORs each UTF-8 byte with a one-byte key, swaps each
 * nibble through a 16-entry table, appends the key as a final byte and Base64-encodes the result;
 * decodeWithKey undoes those steps, reading the key back from the last byte. The URL-compatible
 * form swaps '+', '/' and '=' for '*', '-' and '.'. The shared codec instances are used only
 * inside synchronized blocks.
 */
package com.valderen.sdk.util.cipher;

import java.io.IOException;

import com.valderen.sdk.util.cipher.codec.Base64Decoder;
import com.valderen.sdk.util.cipher.codec.Base64Encoder;

/**
 * Util for Encode Content ({@link #encodeWithKey(int, String, int[], boolean)})
 *
 */
class CipherHelper {

    private static Base64Encoder encoder = new Base64Encoder();
    private static Base64Decoder decoder = new Base64Decoder();

    public static String encodeWithKey(int inKey, String inStr, int[] table, boolean urlCompatible)
            throws IOException {
        char[] ret;
        char[] code = toChars(inStr.getBytes("utf-8"));
        ret = new char[code.length + 1];
        // Only the low eight bits of the key matter, and the key is stored after the data so
        // decoding needs no separate key.
        int key = inKey % 256;
        ret[code.length] = (char) (byte) key;
        for (int i = 0; i < code.length; i++) {
            int c = code[i];
            c ^= key;
            c &= 0xFF;
            int lowMask = (c % 0x10);
            int highMask = (c / 0x10);
            // Table entries must lie in 0..15 for the result to stay within one byte; e.g. key
            // 0x30 and byte 0x41 give 0x71, so low nibble 1 and high nibble 7 become table[1] + 16
            // * table[7].
            c = (table[lowMask]) + (16 * table[highMask]);
            ret[i] = (char) c;
        }
        return toBase64(toBytes(ret), urlCompatible);
    }


    public static String decodeWithKey(String encodedText, int[] table, boolean urlCompatible)
            throws IOException {
        byte[] bytes = fromBase64(encodedText, urlCompatible);
        char[] chars = toChars(bytes);

        String ret = "";
        if (chars.length < 1) {
            return ret;
        }

        // The last byte is the key, so the payload is one shorter; the round trip holds only when
        // the decode table reverses the encode table's nibble mapping.
        char[] code = new char[chars.length - 1];
        int b = chars[code.length];
        int key = (b < 0) ? b + 256 : b;

        for (int i = 0; i < code.length; i++) {
            int hash = chars[i];
            int x = hash % 16; // low part
            int y = hash / 16; // high part
            x = table[x];
            y = table[y] * 16;
            int z = x + y;
            z = z ^ key;
            z &= 0xFF;
            code[i] = (char) z;
        }

        ret = new String(toBytes(code), "utf-8");

        return ret;

    }

    private static String toBase64(byte[] bytes, boolean urlCompatible) {
        String base64Str;
        synchronized (encoder) {
            base64Str = encoder.encodeBytes(bytes);
        }
        if (urlCompatible) {
            // Line breaks from the encoder are removed so the text stays on one line.
            base64Str = base64Str.replace('+', '*').replace('/', '-').replace('=', '.').replace("\n", "");
        }
        return base64Str;
    }

    private static byte[] fromBase64(String base64Str, boolean urlCompatible) throws IOException {
        if (urlCompatible) {
            base64Str = base64Str.replace('.', '=').replace('*', '+').replace('-', '/');
        }
        byte[] out;
        synchronized (decoder) {
            out = decoder.decodeString(base64Str);
        }
        return out;
    }

    static byte[] toBytes(char[] input) {
        byte[] bytes = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            bytes[i] = (byte) input[i];
        }
        return bytes;
    }

    static char[] toChars(byte[] input) {
        char[] chars = new char[input.length];
        for (int i = 0; i < input.length; i++) {
            int b = input[i];
            b = (b < 0) ? b + 256 : b;
            chars[i] = (char) b;
        }
        return chars;
    }
}
