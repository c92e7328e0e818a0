/*
 * Stands in for a response body whose content is not streamed. On the first read it reports
 * completion to the listener and signals end of stream without pulling data from the wrapped body.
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

public class FailedResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public FailedResponseBody(ResponseBody reponseBody, ProgressListener listener) {
        this.body = reponseBody;
        this.listener = listener;
    }

    /**
     * 不读取原始数据，直接回调并返回读取结束
     */
    protected Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytes = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // bytesRead is fixed at -1, so totalBytes stays 0 and done is always true;
                // readByteArray hands the listener whatever sink already held and empties it.
                long bytesRead = -1;
                totalBytes += bytesRead != -1 ? bytesRead : 0;
                byte[] data = sink.readByteArray();
                listener.onProgress(totalBytes, body.contentLength(), data, bytesRead == -1);
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        // Length is reported as unknown, while the listener still receives the wrapped body's
        // length.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached so repeated source() calls share one buffer.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }
}
