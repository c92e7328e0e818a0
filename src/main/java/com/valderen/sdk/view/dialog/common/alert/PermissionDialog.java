package com.valderen.sdk.view.dialog.common.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 读取应用列表的授权对话框; 结果交给 RadarResultCallback
 */
public class PermissionDialog {

    public interface RadarResultCallback {
        void onResult(boolean granted);
    }

    public static void show(Context context, final RadarResultCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("为了给您推荐合适的任务, 需要读取手机中已安装的应用列表")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                })
                .setCancelable(false)
                .show();
    }
}
