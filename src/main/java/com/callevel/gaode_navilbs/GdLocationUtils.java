/*
 * Requests a location fix from the AMap SDK with GPS disabled, turns the first result into a
 * GDLocationObj and reports it through Callback. It then removes its updates and destroys the
 * proxy, whether the fix succeeded or failed. The class is a lazily created singleton, so the
 * Context and Callback from the first getInstance call are kept for its whole life.
 * startLocateInfo must run before reStartLocateInfo or stopLocate, because both use the proxy that
 * init creates.
 */
package com.callevel.gaode_navilbs;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.Random;

public class GdLocationUtils implements AMapLocationListener {

    private static final String TAG = GdLocationUtils.class.getSimpleName();

    /**
     * Created by the first getInstance call and never reset, so it keeps that call's context and
     * callback.
     */
    private static GdLocationUtils mNetLocationUtils;
    private Context mContext;
    private Callback mCallback;

    private LocationManagerProxy mLocationManagerProxy;
    private GDLocationObj mLocateInfo;

    private Random mRandom = new Random();

    private GdLocationUtils(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Later calls return the existing instance and ignore their context and callback arguments, so
     * results still go to the first caller's callback.
     */
    public static GdLocationUtils getInstance(Context context, Callback callback) {
        if (mNetLocationUtils == null) {
            mNetLocationUtils = new GdLocationUtils(context, callback);
        }
        return mNetLocationUtils;
    }

    public void startLocateInfo() {
        init();
    }

    /**
     * Needs a proxy from an earlier startLocateInfo. It removes this listener and asks again with
     * a jittered interval: if nextInt returns 250, the interval is 60000 + 250 = 60250 ms. The
     * minimum distance stays 15.
     */
    public void reStartLocateInfo() {
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
        int randomTime = mRandom.nextInt(1000);
        mLocationManagerProxy.requestLocationData(
                "lbs", 60 * 1000 + randomTime, 15, this);// 定位信息更新时间间隔
        // Here GPS is turned off after the request, whereas init turns it off before requesting.
        mLocationManagerProxy.setGpsEnable(false);
    }

    /**
     * Also runs automatically at the end of every onLocationChanged(AMapLocation).
     */
    public void stopLocate() {
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy.destroy();
    }

    /**
     * Requests updates from the "lbs" provider every 60000 ms with a 15 minimum distance,
     * delivered to this object as listener.
     */
    private void init() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
        //禁用gps定位方式
        mLocationManagerProxy.setGpsEnable(false);
        mLocationManagerProxy
                .requestLocationData("lbs", 60 * 1000L, 15, this);// 定位信息更新时间间隔
    }

    /**
     * These four Location listener methods are empty; only the AMapLocation overload below does
     * any work.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Success needs a non-null location whose AMapException error code is 0; anything else
        // reports the fixed failure text.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            mLocateInfo = new GDLocationObj();
            mLocateInfo.setLocationLat(String.valueOf(amapLocation.getLatitude()));// 获取纬度
            mLocateInfo.setLocationlng(String.valueOf(amapLocation
                    .getLongitude()));// 获取经度
            mLocateInfo.setLocationAccurancy(String.valueOf(amapLocation
                    .getAccuracy()));// 获取精度信息
            mLocateInfo.setLocationMethod(amapLocation.getProvider());// 获取定位方式
            mLocateInfo.setLocationDes(amapLocation.getAddress());
            mLocateInfo.setLocationCountry(amapLocation.getCountry());
            // A missing province becomes the text "null" rather than a null reference.
            if (amapLocation.getProvince() == null)
                mLocateInfo.setLocationProvince("null");
            else
                mLocateInfo.setLocationProvince(amapLocation.getProvince());// 返回省
            mLocateInfo.setLocationCity(amapLocation.getCity());// 返回市
            mLocateInfo.setLocationCounty(amapLocation.getDistrict());// 返回区县
            mLocateInfo.setLocationRoad(amapLocation.getRoad());// 返回道路
            mLocateInfo.setLocationPOI(amapLocation.getPoiName());// 返回地址服务的poi信息
            mLocateInfo.setLocationCityCode(amapLocation.getCityCode());// 返回城市编码
            mLocateInfo.setLocationAreaCode(amapLocation.getAdCode());// 返回区域编码

            mCallback.onSuccess(mLocateInfo);

        } else {
            // 定位失败
            mCallback.onFailure("高德方法获取定位信息失败");
        }


        // Runs after either branch, so updates stop after the first result reaches the callback.
        stopLocate();
    }

    public interface Callback {
        void onSuccess(GDLocationObj mLocateInfo);

        void onFailure(String error);
    }
}
