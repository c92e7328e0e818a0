package com.obvelia.common.utils.logPrint;

/**
 * Level of a LogUtils entry.
 */
public enum LogType {
    INFO, ERROR
}
