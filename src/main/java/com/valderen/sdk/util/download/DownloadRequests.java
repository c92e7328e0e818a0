/*
 * Builds a Retrofit call that fetches a file by URL, optionally resuming from a byte offset, with
 * progress reported through the given listener.
 */
package com.valderen.sdk.util.download;

import java.util.concurrent.TimeUnit;

import com.valderen.sdk.net.AdApi;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DownloadRequests {
    public static Call<ResponseBody> download(ProgressListener progressListener, String url, long rangeStart) {

        // A new client is built for every call, with body-level logging and the progress
        // interceptor attached.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new ProgressInterceptor(progressListener))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.wandoujia.com/")
                .client(client)
                .build();
        String rangeString = "";
        // E.g. rangeStart 1024 gives "bytes=1024-"; a negative value sends an empty range string.
        if (rangeStart >= 0) {
            rangeString = "bytes=" + rangeStart + "-";
        }
        // The call is returned unexecuted; the caller must execute or enqueue it.
        return retrofit.create(AdApi.class).downloadFile(rangeString, url);

    }

}
