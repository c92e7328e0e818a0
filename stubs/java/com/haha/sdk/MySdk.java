// Stand-in for the Haha shopping-rebate SDK: initSDK only records the app id (no service is reached); not the vendor's code.
package com.haha.sdk;

import android.content.Context;

public class MySdk {
    private static int appId;

    public static void initSDK(Context context, int id) {
        appId = id;
    }
}
