package com.obvelia.common.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the key the app and its backend share.
 */
public class DESCoder {
    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final byte[] KEY = "bOsS1ock".getBytes();

    public static byte[] encrypt(byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
