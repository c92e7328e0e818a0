// Stand-in for the Umeng push SDK: told the device id once push is registered; not the vendor's code.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String deviceId);
}
