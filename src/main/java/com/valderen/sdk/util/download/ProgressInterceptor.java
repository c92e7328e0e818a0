/*
 * OkHttp interceptor that picks the body wrapper for each response. A response that is not a
 * redirect or the result of one, and whose Content-Type mentions JSON, is read as an error payload
 * and gets a FailedResponseBody; anything else gets a ProgressResponseBody that reports download
 * progress.
 */
package com.valderen.sdk.util.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response newResponse = null;

        // A missing header becomes the string "null", which falls to the streaming branch.
        if (!originalResponse.isRedirect() && (originalResponse.priorResponse() == null || !originalResponse.priorResponse().isRedirect())
                && String.valueOf(originalResponse.header("Content-Type")).contains("json")) {
            // 非重定向的 JSON 响应：从 JSON 中读取 code 和 msg
            String buffer = originalResponse.body().string() ;
            // The defaults apply when the body is not valid JSON or lacks the fields; e.g.
            // {"code":404,"msg":"gone"} yields status 404 with message "gone".
            int code = 500;
            String msg = "parse get msg null";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(buffer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                code = jsonObject.optInt("code", 500);
                msg = jsonObject.optString("msg", "parse get msg null");
            }
            // string() has already consumed the original body, so the wrapper only signals the end
            // to the listener.
            newResponse = originalResponse.newBuilder()
                    .code(code)
                    .body(new FailedResponseBody(originalResponse.body(), listener))
                    .message(msg)
                    .build();
        } else {
            newResponse = originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener))
                    .build();

        }
        return newResponse;
    }


}
