/*
 * Builds an MD5 request signature. Parameters are sorted by key in ascending order, and each
 * non-empty value is appended as the key followed by the value, with no separators. The secret key
 * goes last, and the whole string is hashed with MD5.encrypt.
 */
package com.valderen.sdk.sign;

import com.valderen.sdk.nativefunc.md5.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
    public static String sign(String secretKey, Map<String, String> params) {
        Map<String, String> sortedParams = sortParams(params);
        StringBuilder basestring = new StringBuilder();
        // sortParams returns null for null or empty params, and the signature then covers the
        // secret key alone.
        if (sortedParams != null) {
            for (String key : sortedParams.keySet()) {
                String value = sortedParams.get(key);
                // Null and empty values are dropped along with their key: {b:"2", a:"1", c:""}
                // with secret "k" hashes "a1b2k".
                if(value!=null && !"".equals(value)){
                    basestring.append(key + value);
                }
            }
        }
        basestring.append(secretKey);
        return MD5.encrypt(basestring.toString());
    }

    /**
     * 按键升序排序，返回LinkedHashMap；参数为空时返回null
     */
    private static Map<String, String> sortParams(Map<String, String> params) {
        Map<String, String> result = null;
        if (params != null && !params.isEmpty()) {
            // LinkedHashMap keeps the sorted insertion order, so the loop in sign walks the keys
            // in order.
            result = new LinkedHashMap<String, String>();
            List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                    params.entrySet());
            Collections.sort(entryList, new ParamComparator());
            for (Map.Entry<String, String> entry : entryList) {
                result.put(entry.getKey(), entry.getValue());
            }

        }
        return result;
    }

    /**
     * String.compareTo compares UTF-16 code units, so uppercase keys sort before lowercase ones
     * ("Z" before "a").
     */
    static class ParamComparator implements Comparator<Map.Entry<String, String>> {
        @Override
        public int compare(Map.Entry<String, String> entry1,
                           Map.Entry<String, String> entry2) {
            return entry1.getKey().toString()
                    .compareTo(entry2.getKey().toString());
        }

    }
}
