// Stand-in for the Sina Weibo SDK: authorizing and posting call back as when the user cancels (a post: an exception),
// unless the system property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final String appKey;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, android.graphics.Bitmap value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }
}
