package com.cn.valderel.manager.utils;

import com.cn.valderel.manager.Platform;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Order of the platforms the server returned: highest sort first, then the next one after each failure.
 */
public class PlatformUtils {

	public static Platform getPlatform(ArrayList<Platform> platforms) {
		Collections.sort(platforms);
		return platforms.get(0);
	}

	/** The platform after the failed one, or null when none is left. */
	public static Platform error2Resort(Platform failed, ArrayList<Platform> platforms) {
		if (platforms == null) {
			return null;
		}
		int next = platforms.indexOf(failed) + 1;
		return next > 0 && next < platforms.size() ? platforms.get(next) : null;
	}
}
