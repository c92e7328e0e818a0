/*
 * Converts a Map into a JSONObject, keying each entry by key.toString() and passing each value
 * through wrap. wrap keeps JSON types, boxed primitives and Strings, recurses into Iterables and
 * Maps, and turns any other object into its toString only when its package name starts with a
 * prefix decoded from sTable; everything else becomes null.
 */
package com.selnofen.core.util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Converts a Map into a JSONObject.
     * @param map A key-value Map.
     * @return The converted JSON data.
     * @throws JSONException if a key or value is rejected by the JSONObject.
     */
    public static JSONObject toJSON(final Map map) throws JSONException, OutOfMemoryError {
        final JSONObject json = new JSONObject();
        // A null key fails at key.toString() with a NullPointerException, which the caller
        // receives.
        final Iterator<Object> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            final Object key = keys.next();
            // In org.json, putting a null value removes the key, so values that wrap cannot
            // convert leave their key absent.
            json.put(key.toString(), wrap(map.get(key)));
        }
        return json;
    }

    /**
     * Converts a value into a form the JSONObject accepts; values that
     * cannot be converted become {@code null}.
     */
    private static Object wrap(final Object o) {
        Object wrapped;
        if (o == null) {
            wrapped = null;
        } else if (o instanceof JSONArray || o instanceof JSONObject) {
            wrapped = o;
        } else if (o.equals(null)) {
            wrapped = o;
        } else if (o instanceof Iterable) {
            try {
                final JSONArray array = new JSONArray();
                final Iterator iterator = ((Iterable) o).iterator();
                while (iterator.hasNext()) {
                    array.put(wrap(iterator.next()));
                }
                wrapped = array;
            } catch (Exception e) {
                wrapped = null;
            }
        } else if (o instanceof Map) {
            try {
                wrapped = toJSON((Map) o);
            } catch (Exception e) {
                wrapped = null;
            }
        } else if (o instanceof Boolean
                || o instanceof Byte
                || o instanceof Character
                || o instanceof Double
                || o instanceof Float
                || o instanceof Integer
                || o instanceof Long
                || o instanceof Short
                || o instanceof String) {
            wrapped = o;
        } else {
            try {
                // sTable[0] is 1, so key is 0 and decodeString reads entries 4 to 7 to build five
                // bytes.
                final byte key = (byte) (sTable[0] - 1);
                // getPackage() can return null, and the resulting NullPointerException is caught
                // below, giving null.
                if (o.getClass().getPackage().getName().startsWith(decodeString(key, key, key).intern())) {
                    wrapped = o.toString();
                } else {
                    wrapped = null;
                }
            } catch (Exception e) {
                wrapped = null;
            }
        }
        return wrapped;
    }

	private static byte[] sTable;

	static {
		lookUpTable();
	}

	/**
	 * Decodes a string from the lookup table.
	 */
	private static String decodeString(byte offsetKey, byte lengthKey, short valueKey) {
		// Each next byte is the previous minus table[position] minus 15; length grows by 3 per
		// lengthKey step, so lengthKey 1 yields 8 bytes.
		int position = 4 - offsetKey * 3;
		final int length = lengthKey * 3 + 5;
		int i = -1;
		int value = valueKey * 2 + 106;
		final byte[] table = sTable;
		byte[] b = new byte[length];
		final int last = length - 1;
		while (true) {
			i++;
			b[i] = (byte) value;
			if (i == last) {
				return new String(b, 0);
			}
			final int z = -table[position];
			position++;
			value = value + z - 15;
		}
	}

	private static void lookUpTable() {
		sTable = new byte[]{
				/* 0 */1, 111, 30, -5, -6, -36, 6, 36
		};
	}

}
