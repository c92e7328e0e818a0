/*
 * Fetches text with an HTTP GET on a background thread and turns JSON replies into lists of
 * PressClass or PressKjClass objects. getStringFromUrlnew does the network work and reports the
 * raw body or an error through Callback. getJsonnew and getKJpress each pass it an inner Callback
 * that parses the body and forwards the list through onFinishGx or onFinishKj, or any failure
 * through onError. Every callback runs on the worker thread, not on the caller's thread.
 */
package com.evvalio.unlock.boss.client.utils.log;

import com.evvalio.unlock.boss.obj.PressClass;
import com.evvalio.unlock.boss.obj.PressKjClass;
import com.obvelia.common.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaoXinUtils {

    /**
     * One listener type serves the raw, PressClass and PressKjClass results, so each
     * implementation leaves the methods it does not use empty.
     */
    public interface Callback {
        void onFinish(String response);

        void onFinishGx(List<PressClass> response);

        void onFinishKj(List<PressKjClass> response);

        void onError(String e);
    }

    /**
     * The first argument is the URL to fetch; the body must be a JSON object whose "data" member
     * holds an array of PressClass objects.
     */
    public void getJsonnew(String response, final Callback callback) {
        getStringFromUrlnew(response, new Callback() {

            // The inner listener only receives onFinish and onError from getStringFromUrlnew, so
            // the list methods stay empty.
            @Override
            public void onFinishKj(List<PressKjClass> response) {

            }

            @Override
            public void onFinishGx(List<PressClass> response) {
            }

            @Override
            public void onFinish(String jsonData) {
                // A null body produces no callback at all.
                if (jsonData != null) {
                    try {
                        List<PressClass> pressList = new ArrayList<>();
                        String result = GsonUtils.getResult(jsonData, "data");
                        // If "data" is not a JSON array this throws, and the catch below reports
                        // it through onError.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each element is turned back into text so Gson can map it onto
                            // PressClass.
                            PressClass pressClass = GsonUtils.loadAs(jsonObject.toString(), PressClass.class);
                            pressList.add(pressClass);
                        }
                        if (callback != null) {
                            callback.onFinishGx(pressList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    }
                }
            }

            // Network errors are forwarded unchanged to the caller's listener.
            @Override
            public void onError(String e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Unlike getJsonnew, the body itself must be a top-level JSON array of PressKjClass objects.
     */
    public void getKJpress(String pressurl, final Callback callback) {
        getStringFromUrlnew(pressurl, new Callback() {
            @Override
            public void onFinishKj(List<PressKjClass> response) {
            }

            @Override
            public void onFinishGx(List<PressClass> response) {
            }

            @Override
            public void onFinish(String jsonData) {
                if (jsonData != null) {
                    try {
                        List<PressKjClass> pressList = new ArrayList<>();
                        // A body that is an object instead of an array throws here and ends in
                        // onError.
                        JSONArray jsonArray = new JSONArray(jsonData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PressKjClass pressKjClass = GsonUtils.loadAs(jsonObject.toString(), PressKjClass.class);
                            pressList.add(pressKjClass);
                        }
                        if (callback != null) {
                            callback.onFinishKj(pressList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(String e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 请求异步
     */
    public void getStringFromUrlnew(final String result, final Callback callback) {
        // Each call starts a new thread, so calls run in parallel and may finish in any order.
        new Thread(new Runnable() {
            @Override
            public
            void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(result);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting or reading for more than 8000 ms throws, which ends in onError.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    // On an HTTP error status this throws instead of returning the error body, so
                    // the caller gets onError.
                    InputStream in = connection.getInputStream();
                    // 下面对获取到的输入流进行读取
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so lines are joined with no separator, e.g.
                    // "[1,\n2]" becomes "[1,2]", which still parses as JSON.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    // onFinish runs inside the try, so an exception thrown by the listener itself
                    // is also caught and reported through onError.
                    if (callback != null) {
                        callback.onFinish(response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.toString());
                    }
                } finally {
                    // The connection is released whether the request succeeded or failed.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
