/*
 * Wraps one shared Gson instance for turning objects into JSON and back, checks whether a string
 * parses as JSON, and reads a single top-level field from a JSON object string with org.json.
 */
package com.obvelia.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    private static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T loadAs(String json, Class<T> clazz) throws Exception {
        return gson.fromJson(json, clazz);
    }

    public static <T> T loadAs(String json, Type type) throws Exception {
        return gson.fromJson(json, type);
    }

    /**
     * Returns false for null or empty input without parsing; any parse failure is logged and also
     * yields false.
     */
    public static boolean isGoodJson(String json) {
        boolean res = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                new JsonParser().parse(json);
                res = true;
            } catch (Exception e) {
                Log.e("JsonParseException", "JSON 格式错误", e);
            }
        }
        return res;
    }
    
    /**
     * Reads the "result" field; for {"result":5} getString coerces the number and returns "5". A
     * malformed string or a missing field is caught and yields the empty string instead of an
     * exception.
     */
    public static String getResult(String json){
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            result = jsonObj.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            
        }
        return result;
    }
    
    /**
     * Returns the empty string when parsing fails or the named field is absent, so callers cannot
     * tell a missing field from one whose value is empty.
     */
    public static String getResult(String json, String name){
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            result = jsonObj.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            
        }
        return result;
    }
    
}
