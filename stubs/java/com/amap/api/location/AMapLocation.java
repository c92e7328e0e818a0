// Stand-in for the AMap (Gaode) location SDK: answers from the system LocationManager's last known network/GPS fix,
// with no address lookup (no AMap server); error code 12 when there is no fix. Not the vendor's code.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final AMapLocException exception;

    public AMapLocation(Location fix) {
        super(fix);
        exception = new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success");
    }

    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
