/*
 * Builds a SHA-256 signature as a lowercase hex string. The demo main assembles a fixed JSON
 * parameter string, wraps it between two copies of the key and passes it to signature. signature
 * digests the UTF-8 bytes and hands the raw digest to byte2Hex for formatting.
 */
package com.evvalio.unlock.boss.model.okhttp;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MYSignature {

    /**
     * @param args
     * @throws NoSuchAlgorithmException
     */
    public static void main(String[] args) throws NoSuchAlgorithmException {
        //用户uid
        String uid = "b7d985b053974d788b6b97439615b4b5";
        //对应请求参数中的ddzId
        String pno = "640004";
        //对应请求参数中的order
        String transid = "1214421";
        //对应请求参数中的type
        String endInfo = "31";
        //对应请求参数中的imei
        String ext = "200";
        //签名密钥
        String key = "YOUR_SIGNING_KEY";

        // The field order and quoting come only from this concatenation, so any change in order,
        // spacing or quoting changes the digest. A verifier must rebuild exactly the same text.
        String params = "{\"uid\":\"" + uid + "\"," +
                "\"ddzId\":\"" + pno + "\"," +
                "\"order\":\"" + transid + "\"," +
                "\"type\":\"" + endInfo + "\"," +
                "\"imei\":\"" + ext + "\"}";

        // The key appears both before and after the parameters, so the digest covers key, params,
        // key in that order.
        String signed = key + params + key;
        String sign = signature(signed);
        System.out.println(">> SHA-256生成签名: " + sign);
    }


    /**
     * 通过SHA-256算法生成信息摘要
     *
     * @param strSrc 要编码的源字符串
     * @return 加密后的信息摘要
     */
    public static String signature(String strSrc) throws NoSuchAlgorithmException {
        MessageDigest md = null; //声明加密后的信息摘要对象
        // getInstance throws NoSuchAlgorithmException when no SHA-256 provider exists, and
        // signature declares that exception instead of catching it.
        md = MessageDigest.getInstance("SHA-256");
        // 使用指定的字节更新摘要
        md.update(strSrc.getBytes(Charset.forName("UTF-8")));
        //生成信息摘要字节数组
        byte[] digest = md.digest();
        //返回16进制字符串形式的摘要
        return byte2Hex(digest);
    }

    /**
     * 将字节数组的每个字(8位)转换为16进制数（签名信息转16进制）
     *
     * @param bytes 要转换的字节数组
     * @return 转换后的16进制字符串
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuilder hexs = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            //获取每一个字节并转换为16进制
            String temp = Integer.toHexString(bytes[i] & 0xFF);

            // Padding keeps every byte at two characters, so a 32-byte SHA-256 digest always gives
            // 64 hex characters. For example, 0x0A formats as "a" and is padded to "0a".
            if (temp.length() == 1) {//不满两位则补0
                hexs.append("0");
            }
            hexs.append(temp);
        }
        return hexs.toString();
    }
}
