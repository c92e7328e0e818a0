package com.jalbedor.down;

import android.os.Environment;

/** Where downloaded apps are saved. */
public class ContantData {
    public static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/Download";
}
