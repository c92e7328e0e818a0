package com.cn.valderel.manager;

import android.content.Context;

import com.cn.valderel.manager.gdt.PlatformGDT;
import com.cn.valderel.manager.interf.PlatformExecuteInterface;

/**
 * Maps the platform name the server returns to that network's executor.
 */
public class PlatformAdapter {

	public static PlatformExecuteInterface getPlatform(String platformName, Context context) throws Exception {
		if ("BD".equalsIgnoreCase(platformName)) {
			return PlatformBD.getInstance();
		} else if ("GDT".equalsIgnoreCase(platformName)) {
			return PlatformGDT.getInstance();
		} else if ("DK".equalsIgnoreCase(platformName)) {
			return PlatformDK.getInstance();
		}
		throw new Exception("unknown platform " + platformName);
	}
}
