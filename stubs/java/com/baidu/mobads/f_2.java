// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// f_2 is the obfuscated SDK build's start-up call; the stand-in needs none.
package com.baidu.mobads;

import android.content.Context;

public class f_2 {
    public static void a(Context context) {
    }
}
