/*
 * Gets a TelephonyManager by reflectively invoking, on the IContext's wrapper, a method whose
 * class, name and argument come from decodeString over sTable. It then reads the network operator,
 * the SIM operator and the roaming flag into a NetworkOperatorDetails. Any throwable, and a null
 * manager, make getPhoneOperatorDetails return null.
 */
package com.selnofen.core.util;

import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import com.selnofen.core.log.Logger;

import java.lang.reflect.Method;

public class NetworkOperatorUtil {

	/**
	 * Public mutable fields; the package-private constructor means only code in this package
	 * creates instances.
	 */
	public static final class NetworkOperatorDetails {
		public String phoneOperatorDetails;
		public String simOperatorDetails;
		public boolean isRoaming;

		NetworkOperatorDetails(String phoneOperatorDetails, String simOperatorDetails, boolean isRoaming) {
			this.phoneOperatorDetails = phoneOperatorDetails;
			this.simOperatorDetails = simOperatorDetails;
			this.isRoaming = isRoaming;
		}
	}

	public static NetworkOperatorDetails getPhoneOperatorDetails(IContext context) {
		NetworkOperatorDetails networkOperatorDetails = null;
		try {
			ContextWrapper c = context.getContext();
			byte key = sTable[4];
			String argument = decodeString(key, key, (byte) (key | 0x2d));
			TelephonyManager telephonyManager;
			try {
				Class<?> targetClass = Class.forName(decodeString((byte) 107, (byte) 25, (byte) 30));
				Method method = targetClass.getMethod(decodeString((byte) 122, sTable[31], (byte) 36), String.class);
				telephonyManager = (TelephonyManager) method.invoke(c, argument);
			} catch (Throwable ex) {
				// Unwraps the invoked method's exception; it is swallowed by the outer catch
				// either way.
				throw ex.getCause();
			}
			if (telephonyManager != null) {
				String phone = telephonyManager.getNetworkOperator();
				String sim = telephonyManager.getSimOperator();
				boolean isRoaming = telephonyManager.isNetworkRoaming();
				networkOperatorDetails = new NetworkOperatorDetails(phone, sim, isRoaming);
			}
		} catch (Throwable ex) {
		}
		return networkOperatorDetails;
	}

	private static byte[] sTable;

	static {
		lookUpTable();
		// The static block fills sTable before any decodeString call can run, then constructs a
		// Logger and discards the instance.
		new Logger();
	}

	/**
	 * Decodes a string from the lookup table.
	 */
	private static String decodeString(byte offsetKey, byte lengthKey, byte valueKey) {
		// Builds lengthKey + 5 bytes, starting at valueKey + 67; position begins at 125 -
		// offsetKey and is incremented before each read, so the first table read is at 126 -
		// offsetKey, for example entry 19 when offsetKey is 107.
		final byte[] table = sTable;
		final int length = lengthKey + 5;
		byte[] out = new byte[length];
		int value = valueKey + 67;
		int position = 125 - offsetKey;
		int i = 0;
		while (true) {
			int next = i + 1;
			out[i] = (byte) value;
			position++;
			if (next == length) {
				return new String(out, 0).intern();
			}
			// Each next byte is table[position] plus the previous value minus 2, truncated to a
			// byte when stored.
			value = table[position] + value - 2;
			i = next;
		}
	}

	private static void lookUpTable() {
		sTable = new byte[]{
				/* 0 */59, -12, -90, 71, 0, 17, -31, 40, -4, 3, -13, 10, -24, 20, 15, 6, -11, -4, 4, 15, -8, 16, -1, -4, -3, -52, 55, 14, 1, 8, -13, 11, 8, -68, 23, 46, 1, 8, -13, 21, -2, -27, 29, -15, 17, 2, -9, 15, 32, 15, -69, 79, -82, 75, 7, -3, 13, -9, -6, 13, -1, 19, -19, -67, 54, 19, 9, -5, 13, -6, 9, 1, 13, -42, 22, 15, -11, 8, 0, 15, -80, 53, -19, 4, 13, 6, -9, 8, 1, -76, 73, 0, 17, 2, -9, 7, -5, -69, 80, -7, 17, 5, -6, 5, -5, -73, 81, 3, -9, 15, -15, 21, -3, 5, -80, 75, 7, -6, 11, 5, -3, -10, 21, -9, 8, 1, -6, 9, 1, -7
		};
	}

}
