package com.evvalio.unlock.boss.controller.tpad.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evvalio.unlock.boss.client.dialog.MyQRDialogFragment;

/**
 * 分享图上的二维码: 把链接的二维码画到分享图或活动背景上。二维码由 {@link MyQRDialogFragment#createQRImage} 生成。
 */
public class MakeQRCodeUtil {
    /**
     * 分享图的宽度
     */
    private static final int SHARE_WIDTH = 720;

    /**
     * 在图片底部居中画上 url 的二维码 (边长为图宽的 1/3), 返回新图; url 为空时返回原图的副本
     */
    public static Bitmap getMakeQRbitmap(Bitmap bitmap, String url) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.max(1, Math.min(result.getWidth(), result.getHeight()) / 3);
        Bitmap qr = MyQRDialogFragment.createQRImage(url, size, size);
        if (qr != null) {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(qr, (result.getWidth() - size) / 2f, result.getHeight() - size - size / 6f, null);
            qr.recycle();
        }
        return result;
    }

    /**
     * 按分享图宽度 (720) 等比缩放, 返回新图
     */
    public static Bitmap getnewBitmap(Bitmap bitmap) {
        int height = Math.max(1, bitmap.getHeight() * SHARE_WIDTH / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, SHARE_WIDTH, height, true);
    }

    /**
     * 活动分享图: 二维码缩放到背景宽的 2/5, 画在背景水平居中、下方 3/5 处; 二维码为空时返回背景
     */
    public static Bitmap addBackground_huodong(Bitmap qrBitmap, Bitmap background) {
        if (qrBitmap == null) {
            return background;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.max(1, result.getWidth() * 2 / 5);
        Bitmap qr = Bitmap.createScaledBitmap(qrBitmap, size, size, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qr, (result.getWidth() - size) / 2f, result.getHeight() * 3 / 5f - size / 2f, null);
        return result;
    }
}
