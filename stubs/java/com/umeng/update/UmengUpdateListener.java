// Stand-in for the Umeng update SDK: result of an update check (status 0 update, 1 none, 2 no wifi, 3 time out); not the vendor's code.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
