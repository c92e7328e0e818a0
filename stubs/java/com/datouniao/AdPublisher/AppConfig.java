// Stand-in for an offer-wall SDK: show opens one plain placeholder page (a dialog), or nothing when the system property
// stubs.ads.nofill names "wall"; no offers or points come from any server. Not the vendor's code.
// (Datouniao offer wall)
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {
    String appId;
    String secretKey;
    String clientUserId;
    Context ctx;
    ReceiveNotifier notifier;

    public void setAppID(String id) {
        appId = id;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    public void setClientUserID(String id) {
        clientUserId = id;
    }

    public void setCtx(Context context) {
        ctx = context;
    }

    public void setReceiveNotifier(ReceiveNotifier n) {
        notifier = n;
    }
}
