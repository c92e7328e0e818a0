package com.obvelia.common.model.guidemodel;

import android.os.Build;

/**
 * The phone's brand under the name the setting guides use (华为, 小米, OPPO, 步步高, 魅族, 联想);
 * other brands as the system gives them.
 */
public class PhoneRelaxInfo {

    public String getCurrPhoneBrandModel() {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase();
        if (brand.contains("huawei") || brand.contains("honor")) {
            return "华为";
        } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return "小米";
        } else if (brand.contains("oppo")) {
            return "OPPO";
        } else if (brand.contains("vivo") || brand.contains("bbk")) {
            return "步步高";
        } else if (brand.contains("meizu")) {
            return "魅族";
        } else if (brand.contains("lenovo")) {
            return "联想";
        }
        return Build.BRAND;
    }
}
