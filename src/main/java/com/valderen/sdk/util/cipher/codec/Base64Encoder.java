package com.valderen.sdk.util.cipher.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 2045 字母表): 3 字节一组编成 4 个字符, 每行 57 字节 (76 字符), 不足处补 "="
 */
public class Base64Encoder extends BlockEncoder {
    static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int atomSize() {
        return 3;
    }

    @Override
    protected int lineSize() {
        return 57;
    }

    @Override
    protected void encodeAtom(OutputStream out, byte[] buf, int offset, int len) throws IOException {
        int a = buf[offset] & 0xff;
        int b = len > 1 ? buf[offset + 1] & 0xff : 0;
        int c = len > 2 ? buf[offset + 2] & 0xff : 0;
        out.write(ALPHABET[a >>> 2]);
        out.write(ALPHABET[((a << 4) | (b >>> 4)) & 0x3f]);
        out.write(len > 1 ? ALPHABET[((b << 2) | (c >>> 6)) & 0x3f] : '=');
        out.write(len > 2 ? ALPHABET[c & 0x3f] : '=');
    }
}
