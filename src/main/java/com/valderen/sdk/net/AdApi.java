package com.valderen.sdk.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 安装包下载 (可带 Range 续传)
 */
public interface AdApi {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);
}
