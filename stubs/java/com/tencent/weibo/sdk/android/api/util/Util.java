// Stand-in for the Tencent Weibo SDK: a post answers a failed result as when the user cancels, unless the system
// property stubs.share.result gives the result (see stubs.share.StubShare); nothing is sent. Not the vendor's code.
// Values are kept in this app's preferences file "tencent_weibo".
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {
    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
