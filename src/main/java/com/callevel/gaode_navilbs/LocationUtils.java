/*
 * Produces one LocationObj for a caller by trying sources in a chain: a Gaode fix through
 * GdLocationUtils, then IpLocationUtils with argument 1, then with argument 2. Control passes by
 * callbacks rather than return values. Each stage's onFailure starts the next stage, and the first
 * stage to succeed calls the caller's onSuccess. getLocationFromResult converts each stage's raw
 * result into a LocationObj tagged with its source. The class is a singleton that keeps the
 * Context from its first getInstance call.
 */
package com.callevel.gaode_navilbs;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取地理位置信息
 *
 */
public class LocationUtils {

    private static final String TAG = LocationUtils.class.getSimpleName();

    private static LocationUtils mNetLocationUtils;
    private Context mContext;

    private LocationUtils(Context context) {
        mContext = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static LocationUtils getInstance(Context context) {
        if (mNetLocationUtils == null) {
            mNetLocationUtils = new LocationUtils(context);
        }
        return mNetLocationUtils;
    }

    /**
     * Tries three sources in turn: the Gaode fix, then the SINA stage, then the TAOBAO stage. The
     * caller's onFailure is called only when the last stage fails.
     */
    public void getLocationInfo(final Callback callbacks) {

        // A fresh callback is built on each call, but GdLocationUtils.getInstance keeps only the
        // one from its own first creation.
        GdLocationUtils.getInstance(mContext, new GdLocationUtils.Callback() {
            @Override
            public void onSuccess(GDLocationObj mLocateInfo) {
                callbacks.onSuccess(getLocationFromResult(LocationFrom.GD, mLocateInfo));
            }

            @Override
            public void onFailure(String error) {
                getLocationBySina(callbacks);
            }
        }).startLocateInfo();

    }

    private void getLocationBySina(final Callback mCallback) {

        // This stage and the TAOBAO stage differ only in the integer passed to getLocationByIp, 1
        // here and 2 there.
        IpLocationUtils.getInstance(mContext).getLocationByIp(new IpLocationUtils.Callback() {

            @Override
            public void onSuccess(String response) {
                mCallback.onSuccess(getLocationFromResult(LocationFrom.SINA, response));
            }

            @Override
            public void onFailure(String error) {
                // The error text from this stage is dropped; the caller only sees the TAOBAO
                // stage's error.
                getLocationByTaobao(mCallback);
            }
        }, 1);

    }

    private void getLocationByTaobao(final Callback mCallback) {

        IpLocationUtils.getInstance(mContext).getLocationByIp(new IpLocationUtils.Callback() {

            @Override
            public void onSuccess(String response) {
                mCallback.onSuccess(getLocationFromResult(LocationFrom.TAOBAO, response));
            }

            @Override
            public void onFailure(String error) {
                // On failure, the error text is passed on to the caller.
                mCallback.onFailure(error);
            }
        }, 2);

    }

    /**
     * The result's type must match from: a GDLocationObj for GD and a JSON String for SINA or
     * TAOBAO, otherwise the cast throws ClassCastException. In the GD branch, accuracy text that
     * is null or not numeric makes parseFloat throw, and that exception is not caught here.
     */
    private LocationObj getLocationFromResult(LocationFrom from, Object result) {

        LocationObj locationObj = new LocationObj();

        if (from == LocationFrom.GD) {
            GDLocationObj gdLocationObj = (GDLocationObj) result;
            locationObj.setLocationAccurancy(Float.parseFloat(gdLocationObj.getLocationAccurancy()));
            locationObj.setLocationLat(Double.valueOf(gdLocationObj.getLocationLat()));
            locationObj.setLocationlng(Double.valueOf(gdLocationObj.getLocationlng()));
            locationObj.setLocationCity(gdLocationObj.getLocationCity());
            locationObj.setLocationProvince(gdLocationObj.getLocationProvince());
            locationObj.setLocationCountry(gdLocationObj.getLocationCountry());
            locationObj.setLocationDes(gdLocationObj.getLocationDes());
            locationObj.setLocationfrom(LocationFrom.GD.name());
            locationObj.setLocationPOI(gdLocationObj.getLocationPOI());
        } else if (from == LocationFrom.SINA) {
            String sinaString = (String) result;
            try {
                JSONObject sinaObject = new JSONObject(sinaString);
                // Keys are copied only when present. If the text is not a JSON object, the
                // JSONException is swallowed before the source name is set, so the caller gets an
                // empty LocationObj with a null source.
                if (sinaObject.has("province")) {
                    locationObj.setLocationProvince(sinaObject.getString("province"));
                }
                if (sinaObject.has("country")) {
                    locationObj.setLocationCountry(sinaObject.getString("country"));
                }
                locationObj.setLocationfrom(LocationFrom.SINA.name());
            } catch (JSONException e) {
            }
        } else if (from == LocationFrom.TAOBAO) {
            String taobaoString = (String) result;
            try {
                JSONObject taobaoObject = new JSONObject(taobaoString);
                if (taobaoObject.has("province")) {
                }
                if (taobaoObject.has("country")) {
                }

                // Reached only when the text parses as a JSON object; otherwise the returned
                // object has no fields set.
                locationObj.setLocationfrom(LocationFrom.TAOBAO.name());
            } catch (JSONException e) {
            }
        }

        return locationObj;
    }

    /**
     * The name() of the chosen constant is stored in LocationObj as the source label.
     */
    public enum LocationFrom {
        GD,// 高德方法
        SINA,// 新浪接口
        TAOBAO,// 淘宝接口
        ERROR
    }

    /**
     * Only one of the two methods is called per chain: onSuccess from the first stage that
     * succeeds, or onFailure from the last stage.
     */
    public interface Callback {
        void onSuccess(LocationObj mLocateInfo);

        void onFailure(String error);
    }
}
