package com.selrivan.adsdk.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrivan.adsdk.utils.Utils;

public class GetMessageReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Utils.stringToInt(action);
	}

}
