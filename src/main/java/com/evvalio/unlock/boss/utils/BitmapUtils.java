package com.evvalio.unlock.boss.utils;

import android.graphics.Bitmap;

import com.evvalio.unlock.boss.Constants;
import com.obvelia.common.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享图片的本地缓存: 存到 {@link Constants#FILE_BOSSLOCK_SHARE} 下, 文件名为 name 的 MD5。
 */
public class BitmapUtils {

    public interface BimapCallBack {
        /**
         * 保存成功, 参数为保存的图片
         */
        void bitmapCallback(Bitmap bitmap);

        /**
         * 保存成功时为文件路径, 失败时为 null
         */
        void StringCallback(String path);
    }

    public static void saveBitmap(Bitmap bitmap, String name, BimapCallBack callBack) {
        String path = null;
        if (bitmap != null && name != null) {
            File file = new File(Constants.FILE_BOSSLOCK_SHARE + Md5Utils.getMD5String(name));
            FileOutputStream out = null;
            try {
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        if (callBack != null) {
            if (path != null) {
                callBack.bitmapCallback(bitmap);
            }
            callBack.StringCallback(path);
        }
    }
}
