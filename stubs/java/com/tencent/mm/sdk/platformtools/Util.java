// Stand-in for the WeChat open SDK: messages are built as given and a send is accepted, but nothing leaves the
// device (no WeChat here); not the vendor's code.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    /** The bitmap as PNG bytes; needRecycle recycles it afterwards. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
