package com.galribex;

import java.util.HashMap;
import java.util.Map;

/** The registry of ad network adapters by name ("<network type>_native"). */
public class a_2 {
    private final Map<String, Class> adapters = new HashMap<String, Class>();

    public void a(String name, Class adapterClass) {
        adapters.put(name, adapterClass);
    }

    /** The adapter class registered under the name, or null. */
    public Class b(String name) {
        return adapters.get(name);
    }
}
