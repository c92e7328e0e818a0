// Stand-in for the Umeng push SDK: handles a tap on a pushed notification's custom action; not the vendor's code.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
