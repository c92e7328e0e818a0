package com.mx.zenbeno.task.util;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * 安装包的渠道: 写在 apk (zip) 注释里的文本, 没有时为 ""
 */
public class ChannelInfo {
    public String channel = "";

    public static ChannelInfo read(Context context, String apkPath) {
        ChannelInfo info = new ChannelInfo();
        try (ZipFile zip = new ZipFile(apkPath)) {
            if (zip.getComment() != null) info.channel = zip.getComment().trim();
        } catch (Exception ignore) {
        }
        return info;
    }
}
