// Stand-in for Umeng's online (remote) config SDK: answers getConfigParams from a local key-to-value
// properties file named by the system property "umeng.onlineconfig.file", by default stubs/data/onlineconfig.properties
// (in the folder of the setting "stubs.data"); a key the file lacks is empty. Not the vendor's code.
package com.umeng.onlineconfig;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class OnlineConfigAgent {
    public static final String SETTINGS_PROPERTY = "umeng.onlineconfig.file";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /** The value set for key in the settings file, or "" when there is none (as the service answers an unknown key). */
    public String getConfigParams(Context context, String key) {
        String path = System.getProperty(SETTINGS_PROPERTY,
                new java.io.File(System.getProperty("stubs.data", "stubs/data"), "onlineconfig.properties").getPath());
        if (path == null || path.isEmpty() || key == null) {
            return "";
        }
        Properties props = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            props.load(in);
        } catch (Exception e) {
            return "";
        }
        return props.getProperty(key, "");
    }
}
