package com.selrivan.adsdk.utils;

import java.security.MessageDigest;

/** MD5 of a text as 32 lower-case hex digits: names the cached images and downloaded APKs after their URL. */
public class MD5Checksum {
	public static String getChecksum4String(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
