package com.valderen.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 网络定位: 有定位权限时记下最近的位置, 作为请求参数
 */
public class LocationUtil implements LocationListener {
    private static final LocationUtil instance = new LocationUtil();
    private LocationManager manager;
    private Location location;

    public static LocationUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return;
        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 100, this, Looper.getMainLooper());
    }

    /** "纬度,经度", 没有位置时为 "" */
    public String getLocation() {
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    public void stopLocationUpdates() {
        if (manager != null) manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location l) {
        location = l;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
