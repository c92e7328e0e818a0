package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evvalio.unlock.boss.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a step picture as a JPEG under Constants.FILE_BOSSLOCK_IMAGE; pathPicture is the file of
 * the last save.
 */
public class PersonProcessImage {

    public String pathPicture;
    private Bitmap bitmap;

    public PersonProcessImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri loadBitmap(Bitmap bmp) throws IOException {
        Bitmap b = bmp != null ? bmp : bitmap;
        File dir = new File(Constants.FILE_BOSSLOCK_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "jzm_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        pathPicture = file.getAbsolutePath();
        return Uri.fromFile(file);
    }
}
