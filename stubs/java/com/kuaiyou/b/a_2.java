// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
package com.kuaiyou.b;

import android.app.Activity;

import com.kuaiyou.c.b;

public class a_2 extends a {
    public a_2(Activity activity, String key, String key2, b callback) {
        super(activity, key, key2, callback);
    }
}
