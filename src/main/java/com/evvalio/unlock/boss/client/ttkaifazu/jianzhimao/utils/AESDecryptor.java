package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * Decrypts the content of a partner reply, the reverse of AESEncryptor.
 */
public class AESDecryptor {

    public String decrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, AESEncryptor.keySpec(key));
        return new String(cipher.doFinal(Base64.decodeBase64(text.getBytes(StandardCharsets.US_ASCII))), StandardCharsets.UTF_8);
    }
}
