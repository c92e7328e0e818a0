// Stand-in for the AMap (Gaode) location SDK: answers from the system LocationManager's last known network/GPS fix,
// with no address lookup (no AMap server); error code 12 when there is no fix. Not the vendor's code.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
