/*
 * Wraps the application context of the given Context and, at construction, gets an ActivityManager
 * by reflection: the class name, the method name and the single String argument all come from
 * decodeString over lookupTable. The method is looked up with one String parameter, invoked on the
 * original context, and its result is cast and stored. The IContext getters then return the stored
 * wrapper, the stored manager, and the wrapper's PackageManager. Any failure in the reflective
 * step leaves the constructor through rethrow, unchanged and undeclared.
 */
package com.selnofen.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public final class ContextHelper implements IContext {

    private ContextWrapper contextWrapper;
    private ActivityManager activityManager;


    public ContextHelper(Context context) {
        contextWrapper = new ContextWrapper(context.getApplicationContext());
	    try {
		    Object result;
		    String param = decodeString(0, (short) 0, (byte) 0).intern();
		    try {
			    Class<?> targetClass = Class.forName(decodeString(0, (short) 37, (byte) 15).intern());
			    byte lengthKey = (byte) (lookupTable[5] - 1);
			    byte deltaKey = (byte) (lengthKey | 0xe);
			    Method method = targetClass.getMethod(
					    decodeString(lengthKey, deltaKey, (byte) (deltaKey & 0x38)).intern(), String.class);
			    result = method.invoke(context, new Object[]{param});
		    } catch (Throwable ex) {
			    // Unwraps an InvocationTargetException to the exception the invoked method threw;
			    // a throwable with no cause makes this throw null, which raises
			    // NullPointerException.
			    throw ex.getCause();
		    }
		    activityManager = (ActivityManager) result;
	    } catch (Throwable ex) {
		    // Because rethrow's return type is RuntimeException, writing throw here lets the
		    // compiler treat this path as ending while checked throwables pass through undeclared.
		    throw rethrow(ex);
	    }

    }

    @Override
    public final ContextWrapper getContext() {
        return contextWrapper;
    }

    @Override
    public final ActivityManager getActivityManager() {
        return activityManager;
    }

    @Override
    public final PackageManager getPackageManager() {
        return contextWrapper.getPackageManager();
    }
	private static final byte[] lookupTable = new byte[]{
			/* 0 */51, -6, 94, 124, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 25, -46, -2, -9, 7, -16, 18, -26, -21, -12, 5, -2, -10, -10, -25, 3, -21, 5, -19, -13
	};

	/**
	 * Decodes a string from the lookup table.
	 */
	private static String decodeString(int valueKey, short offsetKey, byte lengthKey) {
		// Builds length = lengthKey + 8 bytes: the first is valueKey * 6 + 97, and each next one
		// is the previous minus table[position] minus 8, with position starting at 41 - offsetKey;
		// for example, arguments (0, 0, 0) give 8 bytes and read entries 41 to 47, the last seven.
		final int length = lengthKey + 8;
		final byte[] table = lookupTable;
		byte[] b = new byte[length];
		final int last = length - 1;
		int value = valueKey * 6 + 97;
		int position = 41 - offsetKey;
		int i = 0;
		while (true) {
			b[i] = (byte) value;
			if (i == last) {
				return new String(b, 0);
			}
			final byte z = table[position];
			i++;
			position++;
			value = value - z - 8;
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		//noinspection unchecked
		throw (T) thrown;
	}

}
