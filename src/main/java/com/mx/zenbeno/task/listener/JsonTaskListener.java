/*
 * Turns a successful network response into a JSONObject off the main thread and hands it to
 * subclasses on the main thread. onSuccess casts the payload to String and passes it to
 * requestJson, which starts an AsyncTask. parseResponse decrypts any text without a '{' through
 * AesCrypto. It keeps the object only when Success is true, or in any failure case when
 * SdkPrefs.cacheEnabled is set. onResult runs only for a non-null result, so parse failures and
 * empty responses produce no callback.
 */
package com.mx.zenbeno.task.listener;

import android.os.AsyncTask;
import android.support.annotation.MainThread;

import com.mx.zenbeno.config.SdkPrefs;
import com.mx.zenbeno.crypto.AesCrypto;
import com.mx.zenbeno.net.ResponseHandler;
import com.mx.zenbeno.util.Logger2;
import com.mx.zenbeno.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonTaskListener extends ResponseHandler {

    @Override
    public void onSuccess(Object o) {
        // A payload that is not a String throws ClassCastException here.
        requestJson((String) o);
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable e) {
        
    }

    @Override
    public void onFinish() {
    }

    public void requestJson(String result) {
        // An empty result is only logged, and onResult is not called for it.
        if (StringUtils2.isEmpty(result)) {
            Logger2.error(SdkPrefs.sdkName, result + " 返回为空");
        } else {
            if (result instanceof String) {
                new AsyncTask<String, Integer, JSONObject>() {
                    @Override
                    protected JSONObject doInBackground(String... strings) {
                        return parseResponse(strings[0]);
                    }

                    @Override
                    protected void onPostExecute(JSONObject json) {
                        if (json != null) {
                            onResult(json);
                            cancel(true);
                        }
                    }
                }.execute(result);
            }
        }
    }

    private JSONObject parseResponse(String result) {
        // Text containing '{' is taken as plain JSON. Any other text is treated as ciphertext and
        // decrypted first.
        if (!result.contains("{")) {
            result = AesCrypto.decrypt(result);
        }

        try {
            JSONObject json = new JSONObject(result);
            // Two response shapes are handled: one with a boolean Success plus ErrorCode and
            // Error, and one without Success that carries a lowercase errorcode.
            if (json.has("Success")) {
                if (json.getBoolean("Success")) {
                    return json;
                } else {
                    Logger2.error(SdkPrefs.sdkName, "errorcode:" + json.getString("ErrorCode") + " error:" + json.getString("Error"));
                    // With caching on, failure responses still reach onResult, so subclasses must
                    // check Success themselves.
                    if (SdkPrefs.cacheEnabled) {
                        return json;
                    }
                }
            } else {
                // If errorcode is absent, getString throws, and the catch below leads to a null
                // return.
                Logger2.error(SdkPrefs.sdkName, "errorcode:" + json.getString("errorcode"));
                if (SdkPrefs.cacheEnabled) {
                    return json;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Invoked from onPostExecute, so it runs on the main thread.
     */
    @MainThread
    public abstract void onResult(JSONObject objectResponse);
}
