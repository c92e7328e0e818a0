package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils;

import com.evvalio.unlock.boss.model.okhttp.MYSignature;

import java.security.NoSuchAlgorithmException;

/**
 * Signature of a partner request: SHA-256 hex of key + message + key, as MYSignature builds it.
 */
public class SignatureTest {

    public String signature(String s) throws NoSuchAlgorithmException {
        return MYSignature.signature(s);
    }
}
