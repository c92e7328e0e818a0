package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the content of a partner request: AES/ECB/PKCS5Padding under the first 16 bytes of
 * SHA-256(key), Base64 text out. AESDecryptor reverses it.
 */
public class AESEncryptor {

    static SecretKeySpec keySpec(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] raw = new byte[16];
        System.arraycopy(hash, 0, raw, 0, 16);
        return new SecretKeySpec(raw, "AES");
    }

    public String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return new String(Base64.encodeBase64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
    }
}
