// Stand-in for the Umeng push SDK: told when push is unregistered; not the vendor's code.
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String deviceId);
}
