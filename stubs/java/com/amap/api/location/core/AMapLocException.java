// Stand-in for the AMap (Gaode) location SDK: answers from the system LocationManager's last known network/GPS fix,
// with no address lookup (no AMap server); error code 12 when there is no fix. Not the vendor's code.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public static final int ERROR_CODE_NONE = 0;
    public static final int ERROR_CODE_NO_LOCATION = 12;
    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
