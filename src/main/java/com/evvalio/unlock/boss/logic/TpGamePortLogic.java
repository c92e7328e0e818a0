/*
 * Reads the Umeng online-config parameter "tp_gameport" and parses its JSON into a TpGamePort,
 * through one lazily created shared instance.
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;

import com.evvalio.unlock.boss.obj.TpGamePort;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 游戏端口
 */
public class TpGamePortLogic {
	private static TpGamePortLogic instance = null;

	public static TpGamePortLogic getinstance() {
		if (instance == null) {
			instance = new TpGamePortLogic();
		}
		return instance;
	}

	/**
	 * 获取game_port在线参数
	 * 
	 * @param context
	 */
	public TpGamePort getTpGamePort(Context context) {

		String tp_game_port = OnlineConfigAgent.getInstance().getConfigParams(
				context, "tp_gameport");
		// Null comes back when the parameter is missing or parsing throws; the exception is only
		// printed.
		if (tp_game_port != null) {
			try {

				return GsonUtils.loadAs(tp_game_port,
						new TypeToken<TpGamePort>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
