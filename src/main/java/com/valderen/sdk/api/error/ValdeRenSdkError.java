/*
 * Lists the SDK's error cases, each pairing a negative integer code with a user-facing Chinese
 * description. Codes are grouped by range: -1 and -2 for setup, -2001 to -2003 for permissions,
 * -3000 for data checks, and -4000 to -4003 for download, install, open and task-date failures.
 */
package com.valderen.sdk.api.error;

public enum ValdeRenSdkError {

    KEY_INVALID(-1, "请检测appId或者secureKey设置是否正确"),
    INIT_FAILED(-2, "SDK初始化失败"),


    PERMISSION_INVALID_SDCARD(-2001, "请检查SDCARD权限设置是否正确"),
    PERMISSION_INVALID_PHONE_STATUS(-2002, "请检查PHONE_STATUS权限设置是否正确"),
    PERMISSION_INVALID_APP_USAGE(-2003, "无法获取任务应用运行时间，影响任务完成"),

    DATA_ERROR(-3000, "任务数据效验错误"),

    DOWNLOAD_FAIL(-4000, "下载失败"),
    INSTALL_FAIL_PACKAGE_NOT_FOUND(-4001, "安装包不存在"),
    OPEN_ERROR_APP_NOT_INSTALL(-4002, "应用未安装"),
    TASK_ERROR_NOT_TODAY(-4003, "不是今日任务");

    private int code;
    private String description;

    ValdeRenSdkError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

}
