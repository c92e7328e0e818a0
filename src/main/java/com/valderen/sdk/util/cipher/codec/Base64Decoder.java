package com.valderen.sdk.util.cipher.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Base64Encoder 的反向: 每 4 个字符 (跳过换行) 解出 1 到 3 个字节; 输入读完时结束
 */
public class Base64Decoder extends BlockDecoder {
    private static final int[] VALUES = new int[128];

    static {
        java.util.Arrays.fill(VALUES, -1);
        for (int i = 0; i < Base64Encoder.ALPHABET.length; i++) VALUES[Base64Encoder.ALPHABET[i]] = i;
    }

    @Override
    protected int atomSize() {
        return 4;
    }

    @Override
    protected int lineSize() {
        return 72;
    }

    @Override
    protected void decodeAtom(PushbackInputStream in, OutputStream out, int l) throws IOException {
        int[] v = new int[4];
        int n = 0;
        while (n < 4) {
            int c = in.read();
            if (c == -1) {
                if (n == 0) throw new DecodeEndException();
                throw new CodecException("truncated base64 atom");
            }
            if (c == '\n' || c == '\r') continue;
            if (c == '=') {
                v[n++] = -2;
                continue;
            }
            if (c >= 128 || VALUES[c] < 0) throw new CodecException("bad base64 character " + (char) c);
            v[n++] = VALUES[c];
        }
        out.write((v[0] << 2) | (v[1] >>> 4));
        if (v[2] >= 0) out.write(((v[1] << 4) | (v[2] >>> 2)) & 0xff);
        if (v[2] >= 0 && v[3] >= 0) out.write(((v[2] << 6) | v[3]) & 0xff);
    }
}
