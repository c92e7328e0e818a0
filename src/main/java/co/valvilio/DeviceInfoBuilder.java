package co.valvilio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.selnofen.core.util.IContext;

import java.util.HashMap;
import java.util.Map;

/** The device's current state: screen on, battery level and charging; with detail, the display size and density too. */
final class DeviceInfoBuilder {
    private final IContext context;

    DeviceInfoBuilder(IContext context) {
        this.context = context;
    }

    Object describe(boolean detailed) {
        Context ctx = context.getContext();
        Map<String, Object> state = new HashMap<String, Object>();
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        state.put("screenOn", pm != null && pm.isInteractive());
        Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            state.put("battery", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            state.put("charging", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
        }
        if (detailed) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            state.put("width", dm.widthPixels);
            state.put("height", dm.heightPixels);
            state.put("density", dm.densityDpi);
        }
        return state;
    }
}
