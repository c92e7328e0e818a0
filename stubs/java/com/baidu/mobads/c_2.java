// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// c_2 is the name the obfuscated SDK build gives its banner view: a(...) set the app id and listener, a() destroys.
package com.baidu.mobads;

import android.content.Context;

public class c_2 extends AdView {
    public c_2(Context context, String adPlaceId) {
        super(context, adPlaceId);
    }

    public static void a(Context context, String appSid) {
        setAppSid(context, appSid);
    }

    public void a(AdViewListener listener) {
        setListener(listener);
    }

    public void a() {
        destroy();
    }
}
