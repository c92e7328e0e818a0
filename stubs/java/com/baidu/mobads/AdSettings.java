// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// Targeting settings are kept; the placeholder ad does not use them.
package com.baidu.mobads;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AdSettings {
    static Calendar birthday;
    static String city;
    static String zip;
    static String[] hobbies;
    static String[] keys;
    static final Map<String, String> userAttrs = new HashMap<String, String>();

    public static void setBirthday(Calendar c) {
        birthday = c;
    }

    public static void setCity(String s) {
        city = s;
    }

    public static void setZip(String s) {
        zip = s;
    }

    public static void setHob(String[] s) {
        hobbies = s;
    }

    public static void setKey(String[] s) {
        keys = s;
    }

    public static void setUserAttr(String key, String value) {
        userAttrs.put(key, value);
    }
}
