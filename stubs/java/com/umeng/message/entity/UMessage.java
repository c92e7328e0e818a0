// Stand-in for the Umeng push SDK: a pushed message (custom text and extra key-values); not the vendor's code.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();
}
