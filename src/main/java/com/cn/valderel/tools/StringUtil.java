package com.cn.valderel.tools;

public class StringUtil {
	/** True for null, "" and blank strings. */
	public static boolean isEmptyString(String s) {
		return s == null || s.trim().length() == 0;
	}
}
