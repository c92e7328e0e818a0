package com.valderen.sdk.util.cipher;

import java.io.IOException;

/**
 * Encrypts with a fresh random key and the private encode table, and decrypts with the public
 * decode table, both in URL-compatible form.
 */
public class TextCipher {

    private static final int[] encryptTable = new int[]{7, 15, 6, 10, 4, 13, 1, 9, 2, 14, 11, 12, 3, 0, 8, 5};
    public static final int[] decryptTable = new int[]{13, 6, 8, 12, 4, 15, 2, 0, 14, 7, 3, 10, 11, 5, 9, 1};

    private static int randomKey() {

        // Yields 10 to 249, so encrypting the same text twice usually gives different output.
        return ((int) (Math.random() * 240)) + 10;
    }

    /**
     * encrypt text with a random key
     */
    public static String encrypt(String content) throws IOException {
        return CipherHelper.encodeWithKey(randomKey(), content, encryptTable, true);
    }

    /**
     * decrypt text
     */
    public static String decrypt(String content) throws IOException {
        return CipherHelper.decodeWithKey(content, decryptTable, true);
    }
}
