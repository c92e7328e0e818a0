/*
 * Turns the query part of a URL into a map of names to values. extractQuery takes the text after
 * '?', and parseQuery splits it on '&' and each pair on its first '=', URL-decoding values as
 * UTF-8 while keys stay as written.
 */
package com.valderen.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QueryParser {
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new HashMap<>();
        String query = extractQuery(url);

        if (query != null) {
            String[] pairs = query.split("[&]");

            for (String pair : pairs) {
                // The limit of 2 keeps any further '=' in the value, so "a=b=c" yields a -> "b=c";
                // a later duplicate key replaces the earlier one.
                String[] param = pair.split("[=]", 2);

                if (param.length > 1) {
                    String key = param[0];
                    String value = param[1];
                    try {
                        value = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    params.put(key, value);
                } else if (param.length > 0 && !param[0].isEmpty()) {
                    params.put(param[0], "");
                }
            }
        }

        return params;
    }

    private static String extractQuery(String path) {
        String query = null;

        path = path.trim();
        String[] paras = path.split("[?]");

        // With no '?' or nothing after it, the split has one element and null is returned, so
        // parseQuery yields an empty map; text after a second '?' is not kept.
        if (path.length() > 1 && paras.length > 1 && paras[1] != null) {
            query = paras[1];
        }

        return query;
    }
}
