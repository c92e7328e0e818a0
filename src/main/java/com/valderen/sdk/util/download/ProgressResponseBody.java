/*
 * Wraps a response body so that each read from its source reports the running total, the declared
 * length, the chunk's bytes and an end flag to the listener.
 */
package com.valderen.sdk.util.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody reponseBody, ProgressListener listener) {
        this.body = reponseBody;
        this.listener = listener;
    }

    /**
     * 对读取对内容做诸多封装
     * 细节大家可以参考okio对官方文档
     * Source是InputStream的封装，读对时候可以知道bytesRead是读取了多少，bytesRead是实时对，会一直递增，可以知道进度
     * contentLength对读取的总长度
     * data对读取到的数据，不要轻易尝试去修改它
     * done是用来标识是否读取完成
     */
    protected Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytes = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // End of stream returns -1, which adds nothing; e.g. reads of 8192 and 1808 bytes
                // report totals 8192 and 10000, then a final call with done true and total 10000.
                long bytesRead = super.read(sink, byteCount);
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                // readByteArray drains sink, so the chunk goes to the listener and the caller's
                // buffer is left empty.
                byte[] data = sink.readByteArray();
                listener.onProgress(totalBytes, body.contentLength(), data, bytesRead == -1);
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        // OkHttp gives -1 when the length is unknown, and the listener sees that value too.
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }
}
