package com.mx.zenbeno.crypto;

import android.util.Base64;

import com.mx.zenbeno.config.SdkPrefs;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数 datastr 的加密和密文回复的解密: AES/ECB/PKCS5, 密钥为应用密钥的 MD5, Base64 文本.
 * 解密时应用密钥不成再用备用密钥
 */
public class AesCrypto {

    private static Cipher cipher(int mode, String secret) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }

    public static String encrypt(String plain) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, SdkPrefs.getCachedAppSecret()).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text) {
        for (String secret : new String[]{SdkPrefs.getCachedAppSecret(), SdkPrefs.getCachedFallbackSecret()}) {
            try {
                byte[] out = cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(text.trim(), Base64.DEFAULT));
                return new String(out, "UTF-8");
            } catch (Exception ignore) {
            }
        }
        return text;
    }
}
