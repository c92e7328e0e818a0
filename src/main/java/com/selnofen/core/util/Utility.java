package com.selnofen.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.view.Display;

import com.selnofen.core.Exceptions.CaughtExceptionManager;
import com.selnofen.core.Exceptions.SecureUtilityException;
import com.selnofen.core.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

/**
 * All strings of this class are decoded at runtime from encodedData, so the table has to be filled
 * before any method runs; the static initializer below does that.
 */
public class Utility {
	// Table from which all strings of this class are decoded
	private static byte[] encodedData;
	private static int keyMask;
	// Bookkeeping counters; they never change a returned value
	private static int branchSeed;
	private static int branchState;

	static {
		// Must come first: every decodeString call, including those in the other static steps,
		// reads encodedData.
		initEncodedData();
		branchSeed = 0;
		branchState = 1;
		new Logger();
	}

	/**
	 * Returns the md5 hash of a string
	 * 
	 * @param aString
	 *            The string to create md5 hash
	 * @return md5 hash of the passed string
	 * @throws SecureUtilityException
	 *             if the digest algorithm is not available
	 * @throws NullPointerException
	 */
	public static String md5(String aString) throws SecureUtilityException,
			NullPointerException {
		try {
			byte argumentKey = (byte) -encodedData[140];
			short argumentOffset = (short) (encodedData[8] - 1);
			String factoryArgument = decodeString(argumentKey, argumentOffset, (byte) (argumentOffset | 0x28));
			// The hashing class and its methods are looked up through encoded names
			Object hasher;
			try {
				Class<?> hasherClass = Class.forName(decodeString((byte) encodedData[26], (short) 136, (byte) encodedData[37]));
				byte factoryKey = (byte) encodedData[6];
				hasher = hasherClass.getMethod(
						decodeString(factoryKey, (short) (factoryKey + 2), (byte) -encodedData[43]),
						String.class).invoke(null, new Object[] { factoryArgument });
			} catch (Throwable t) {
				// Reflection wraps an exception thrown by the target method in
				// InvocationTargetException; rethrowing its cause lets NoSuchAlgorithmException
				// reach the matching catch below.
				throw t.getCause();
			}
			// getBytes() uses the platform default charset, so the hash of non-ASCII text follows
			// that charset.
			byte[] input = aString.getBytes();
			branchState = (branchSeed + 105) % 128;
			try {
				Class.forName(decodeString((byte) encodedData[26], (short) 136, (byte) encodedData[37]))
						.getMethod(decodeString((byte) encodedData[24], (short) 110, (byte) (encodedData[8] - 1)),
								byte[].class).invoke(hasher, new Object[] { input });
			} catch (Throwable t) {
				throw t.getCause();
			}
			branchState = (branchSeed + 33) % 128;
			byte[] digestBytes;
			try {
				digestBytes = (byte[]) Class.forName(decodeString((byte) encodedData[26], (short) 136, (byte) encodedData[37]))
						.getMethod(decodeString((byte) encodedData[24], (short) 105, (byte) encodedData[93]), null)
						.invoke(hasher, null);
			} catch (Throwable t) {
				throw t.getCause();
			}
			StringBuilder stringbuilder = new StringBuilder();
			for (int i = 0; i < digestBytes.length; i++) {
				branchSeed = (branchState + 75) % 128;
				// Masking with 0xff turns the signed byte into 0..255, e.g. -1 becomes 255 and
				// prints as "ff". A byte of 10 prints as "a" and needs padding, so the result is
				// always two characters per digest byte.
				String s = Integer.toHexString(digestBytes[i] & 0xff);
				// Left-pad single digit values
				while (s.length() < 2) {
					s = decodeString((byte) encodedData[55], (short) -encodedData[1], (short) 69) + s;
					branchSeed = (branchState + 7) % 128;
				}
				stringbuilder.append(s);
			}
			return stringbuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new SecureUtilityException(e);
		} catch (Throwable t) {
			// Every other throwable is rethrown unchanged, so callers may receive a checked
			// exception that is not declared here.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Generates a string of random characters whose codes lie between two limits
	 * @param lowerCaseLimit lowest character code
	 * @param upperCaseLimit highest character code
	 * @param length length of the string to generate
	 * @return randomly generated string, or null if length is not positive
	 */
	public static String randomString(int lowerCaseLimit, int upperCaseLimit, int length) {
		String resultString = null;
		// A zero or negative length gives null, not an empty string.
		if (length <= 0) {
			return resultString;
		}
		Random lRandomGenerator = new Random();
		char[] resultCharArray = new char[length];

		for (int i = 0; i < length; i++) {
			// Both limits are inclusive: limits 97 and 122 give nextInt(26), so codes 97..122.
			// upperCaseLimit must be at least lowerCaseLimit, otherwise nextInt rejects the
			// non-positive bound with IllegalArgumentException.
			int lAsciiCode = lRandomGenerator.nextInt(upperCaseLimit
					- lowerCaseLimit + 1)
					+ lowerCaseLimit;
			char lCharcter = (char) lAsciiCode;

			resultCharArray[i] = lCharcter;
		}
		resultString = new String(resultCharArray);
		return resultString;
	}
	
	/**
	 * Returns the Base64 of the passed string
	 * @param aString the string to encode
	 * @return base64 string
	 * @throws UnsupportedEncodingException
	 */
	public static String base64(String aString) throws UnsupportedEncodingException {
		// Base64.DEFAULT breaks lines every 76 output characters and ends with a newline. unBase64
		// decodes with the same charset name, so the two stay inverse.
		return Base64.encodeToString(aString.getBytes(decodeString((byte) encodedData[148], (short) 89, (byte) (keyMask & 0x38))), Base64.DEFAULT);
	}
	
	/**
	 * Returns the original string from a base64 string
	 * @param aString the base64 string to decode
	 * @return unbase64 string
	 * @throws UnsupportedEncodingException
	 */
	public static String unBase64(String aString) throws UnsupportedEncodingException {
		// Malformed input makes Base64.decode throw IllegalArgumentException.
		byte[] lData = Base64.decode(aString, Base64.DEFAULT);
		return new String(lData, decodeString((byte) encodedData[148], (short) 89, (byte) (keyMask & 0x38)));
	}
	
	/**
	 * Reads the meta data which is stored in
	 * {@code AndroidManifest.xml}
	 * 
	 * @return the meta data bundle, or null if it could not be read
	 */
	public static Bundle getApplicationMetaData(Context aContext) {
		branchState = (branchSeed + 53) % 128;
		try {
			PackageManager lPackageManager;
			try {
				byte contextKey = (byte) encodedData[40];
				lPackageManager = (PackageManager) Class.forName(decodeString(contextKey, (short) (contextKey | 0xa4), (byte) encodedData[4]))
						.getMethod(decodeString((byte) encodedData[33], (short) (encodedData[54] + 1), (byte) -encodedData[43]), null)
						.invoke(aContext, null);
			} catch (Throwable t) {
				throw t.getCause();
			}
			String packageName;
			try {
				byte contextKey = (byte) encodedData[40];
				packageName = (String) Class.forName(decodeString(contextKey, (short) (contextKey | 0xa4), (byte) encodedData[4]))
						.getMethod(decodeString((byte) encodedData[51], (short) encodedData[14], (byte) -encodedData[43]), null)
						.invoke(aContext, null);
			} catch (Throwable t) {
				throw t.getCause();
			}
			// metaData is null when the manifest declares none. A missing package or any
			// reflective failure falls to the catch and also yields null.
			return lPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
		} catch (Throwable e) {
			CaughtExceptionManager.handleException(e);
			byte messageKey = (byte) (encodedData[8] - 1);
			decodeString(messageKey, (short) (messageKey | 0x4f), (byte) -encodedData[43]);
			return null;
		}
	}
	
	/**
	 * Generates unique id based on device configuration which can be deemed
	 * constant between installations
	 * 
	 * @return unique int value
	 */
	public static int getUniquePhoneIdentity() {
		// Each term is below 10, so it appends exactly one decimal digit, e.g. a BOARD length of
		// 12 adds "2".
		String devIDShort = decodeString((byte) encodedData[134], (short) encodedData[0], (byte) -encodedData[2])
				+ Build.BOARD.length() % 10 + Build.BRAND.length() % 8
				+ Build.CPU_ABI.length() % 7 + Build.DEVICE.length() % 6
				+ Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 8
				+ Build.PRODUCT.length() % 7;
		int devIDValue;
		try {
			// The build field is read by name, so a missing field does not stop the id; the catch
			// substitutes a fixed string instead.
			String buildValue = Build.class.getField(
					decodeString((byte) encodedData[24], (short) (keyMask & 0x178), (short) 34)).get(
					null).toString();
			// The two int hashes are sign-extended to long. The id changes only when these build
			// properties change, and distinct devices can share it because the result is a 32-bit
			// hash.
			devIDValue = new UUID(devIDShort.hashCode(), buildValue.hashCode())
					.toString().hashCode();
		} catch (Exception e) {
			CaughtExceptionManager.handleException(e);
			String buildValue = decodeString((byte) encodedData[24], (short) -encodedData[1], (byte) encodedData[9]);
			devIDValue = new UUID(devIDShort.hashCode(), buildValue.hashCode())
					.toString().hashCode();
		}
		return devIDValue;
	}
	
	/**
	 * Fetches the stack trace of a thread
	 * @param t the thread whose stack trace to be fetched
	 * @return stack trace
	 */
	public static String getCurrentStacktrace(Thread t) {
		StringBuffer array = new StringBuffer(500);
		StackTraceElement el[] = t.getStackTrace();
		for (int i = 0; i < el.length; i++) {
			array.append(decodeString((byte) encodedData[148], (short) (encodedData[62] - 1), (short) 108) + el[i].toString()
					+ decodeString((byte) encodedData[55], (short) 105, (short) 107));
		}
		return array.toString();
	}
	
	/**
	 * Fetches the stack trace of a provided throwable
	 * @param trowable the throwable whose stack trace to be fetched
	 * @return stack trace
	 */
	public static String getStacktraceString(Throwable trowable) {
		StringBuffer array = new StringBuffer(500);
		StackTraceElement el[] = trowable.getStackTrace();
		// A throwable without a message appends the text "null".
		array.append(trowable.getClass().getName()
				+ decodeString((byte) encodedData[134], (short) -encodedData[3], (byte) (encodedData[11] - 1)) + trowable.getMessage()
				+ decodeString((byte) encodedData[55], (short) 105, (short) 107));
		for (int i = 0; i < el.length; i++) {
			array.append(decodeString((byte) encodedData[148], (short) (encodedData[62] - 1), (short) 108) + el[i].toString()
					+ decodeString((byte) encodedData[55], (short) 105, (short) 107));
		}
		return array.toString();
	}

	/**
	 * Checks if the screen is on
	 */
	public static boolean isScreenOn(Context aContext) {
		try {
			boolean isScreenOn = false;
			// Display.getState only exists from API 20, so older versions ask PowerManager
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
				String serviceName = decodeString((byte) encodedData[148], (short) (keyMask & 0x17f), (byte) encodedData[26]);
				Object service;
				try {
					byte contextKey = (byte) encodedData[40];
					Class<?> contextClass = Class.forName(decodeString(contextKey, (short) (contextKey | 0xa4), (byte) encodedData[4]));
					byte serviceKey = (byte) encodedData[16];
					service = contextClass.getMethod(decodeString(serviceKey, (short) (serviceKey | 0x87), (byte) -encodedData[43]), String.class)
							.invoke(aContext, new Object[] { serviceName });
				} catch (Throwable t) {
					throw t.getCause();
				}
				PowerManager powerManager = (PowerManager) service;
				if (null != powerManager) {
					branchSeed = (branchState + 119) % 128;
					isScreenOn = powerManager.isScreenOn();
				}
			} else {
				int state = branchSeed + 113;
				branchState = state % 128;
				String serviceName = decodeString((byte) encodedData[35], (short) 85, (byte) encodedData[93]);
				if (state % 2 != 0) {
					branchSeed = (branchState + 25) % 128;
				}
				Object service;
				try {
					byte contextKey = (byte) encodedData[40];
					Class<?> contextClass = Class.forName(decodeString(contextKey, (short) (contextKey | 0xa4), (byte) encodedData[4]));
					byte serviceKey = (byte) encodedData[16];
					service = contextClass.getMethod(decodeString(serviceKey, (short) (serviceKey | 0x87), (byte) -encodedData[43]), String.class)
							.invoke(aContext, new Object[] { serviceName });
				} catch (Throwable t) {
					throw t.getCause();
				}
				Display[] displays = ((DisplayManager) service).getDisplays();
				branchSeed = (branchState + 1) % 128;
				for (Display display : displays) {
					// Any state other than STATE_OFF, dozing included, counts as on, and one such
					// display is enough.
					if (display.getState() != Display.STATE_OFF) {
						branchSeed = (branchState + 5) % 128;
						branchSeed = (branchState + 117) % 128;
						isScreenOn = true;
					}
				}
			}
			return isScreenOn;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Output length is 32 - lengthKey, so lengthKey must be at most 31. The first byte is 117 -
	 * valueKey, and each following byte adds data[offset] - 7, starting at index 177 - offsetKey.
	 * With lengthKey 31 the single byte is 117 - valueKey and the table is not read. Offsets must
	 * stay inside encodedData.
	 */
	private static String decodeString(short lengthKey, short offsetKey, short valueKey) {
		byte[] data = encodedData;
		int length = 32 - lengthKey;
		byte[] result = new byte[length];
		int last = length - 1;
		int value = 117 - valueKey;
		int offset = 176 - offsetKey;
		int index = 0;
		while (true) {
			result[index] = (byte) value;
			if (index == last) {
				// Each byte becomes a char whose high byte is 0, so the chars lie in 0..255.
				// intern() returns the shared instance for equal contents.
				return new String(result, 0).intern();
			}
			offset++;
			value = data[offset] + value - 7;
			branchState = (branchSeed + 121) % 128;
			index++;
		}
	}

	private static void initEncodedData() {
		encodedData = new byte[]{91, -48, -66, -90, 20, -3, 21, 4, 1, 2, -47, 60, 19, 6, 13, -8, 16, 13, -63, 28, 51, 6, 13, -8,
				26, 3, 5, 22, -26, 45, 1, 8, -8, 15, -19, 25, 20, 11, -6, 1, 9, -2, 28, -14, -44, 76, -7, 5, 25, 4, -2,
				18, 12, -68, 38, 31, 21, 7, -11, 13, 5, -26, 44, 5, 5, 21, 8, 2, -5, 4, 26, -8, 12, 5, 5, 21, 8, 6, 15,
				-11, 20, -7, 20, -2, -1, 18, 11, -19, 6, -7, -18, 18, 12, 17, 4, 3, -4, 31, 5, 22, -44, 54, 7, 3, 4, 1,
				5, 26, -4, 13, 6, -26, 31, 22, -12, -22, 36, 26, -12, -50, 8, -2, 20, -6, 76, 20, 7, 4, 10, -7, 20, -2,
				-1, 18, 30, 72, 26, -77, 5, 22, -29, 24, 9, 15, -3, 13, 5, -17, 27, 20, -6, 13, 5, 20, 5, 22, -36, 44,
				12, 8, -12, 20, -4, 9, 5, 22, -29, 24, 9, 15, -3, 13, 5, -16, 26, 19, -1, -2, -8};
		keyMask = 228;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the throwable leaves unchanged. The return type only lets callers
		// write "throw sneakyThrow(t)".
		throw (T) thrown;
	}
}
