// Stand-in for the AMap (Gaode) location SDK: answers from the system LocationManager's last known network/GPS fix,
// with no address lookup (no AMap server); error code 12 when there is no fix. Not the vendor's code.
// A request answers once, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private boolean gps = true;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        gps = enable;
    }

    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(locate(provider));
                }
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private AMapLocation locate(String provider) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (lm != null) {
                fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (fix == null && gps) {
                    fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (SecurityException ignored) {
        }
        if (fix == null) {
            return new AMapLocation(provider, new AMapLocException(AMapLocException.ERROR_CODE_NO_LOCATION, "no location"));
        }
        return new AMapLocation(fix);
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
