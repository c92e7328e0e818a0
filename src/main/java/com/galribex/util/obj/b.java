package com.galribex.util.obj;

/** One network's placement (a "ration"): its app key, its placement key, and the manager key (aA) it serves. */
public class b {
    public String key;
    public String key2;
    public String aA;
}
