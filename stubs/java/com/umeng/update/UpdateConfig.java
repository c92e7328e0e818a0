// Stand-in for the Umeng update SDK: its debug switch; not the vendor's code.
package com.umeng.update;

public class UpdateConfig {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }
}
