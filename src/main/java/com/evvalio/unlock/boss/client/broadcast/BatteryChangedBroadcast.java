/*
 * Reads one battery-status broadcast and saves its voltage and temperature under sp_key_voltage
 * and sp_key_temperature in the process preference store. When the pair is 0/0 or 10000/0 it also
 * sends the custom NO_SIMULATOR broadcast, then unregisters itself, so it must be registered at
 * runtime through a context.
 */
package com.evvalio.unlock.boss.client.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.evvalio.unlock.boss.BossApplication;

/**
 * 虚拟机检测广播接收器
 */
public class BatteryChangedBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            // 获取当前电压
            final int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,99999);
            // 当前的电池温度
            final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);

            BossApplication.getProcessDataSPOperator().putValue("sp_key_voltage", voltage);
            BossApplication.getProcessDataSPOperator().putValue("sp_key_temperature", temperature);

            if ((voltage == 0 && temperature == 0) || (voltage == 10000 && temperature == 0)){
                context.sendBroadcast(new Intent("com.evvalio.unlock.boss.NO_SIMULATOR"));
            }


            // Unregistering after the first battery intent means each registration takes exactly
            // one reading.
            context.unregisterReceiver(this);
		}

	}

}
