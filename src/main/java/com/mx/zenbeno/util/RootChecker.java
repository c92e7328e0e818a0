package com.mx.zenbeno.util;

import java.io.File;

/**
 * 检查设备是否 root (su 文件是否存在)
 */
public class RootChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    public boolean isRooted() {
        for (String p : SU_PATHS) {
            if (new File(p).exists()) return true;
        }
        return false;
    }
}
