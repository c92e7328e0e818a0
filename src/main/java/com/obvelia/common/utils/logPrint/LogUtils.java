package com.obvelia.common.utils.logPrint;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log: every entry goes to logcat; while the log switch is on it is also appended to the
 * day's file of its log name (files dir/log/name_yyyyMMdd.txt).
 */
public class LogUtils {

    private static final String TAG = LogUtils.class.getSimpleName();
    private static final String FILE_SPEC = "log_file_spec";
    private static LogUtils instance;
    private static volatile boolean logSwitch = false;
    private final Context context;

    private LogUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LogUtils getInstance(Context context) {
        // a new Application (as in each test) gets its own
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new LogUtils(context);
        }
        return instance;
    }

    public static boolean isLogSwitch() {
        return logSwitch;
    }

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    public File getLogFile(String fileName) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        return new File(new File(context.getFilesDir(), "log"), fileName + "_" + day + ".txt");
    }

    public void printf(String fileName, String tag, String title, LogType logType, String... contents) {
        StringBuilder sb = new StringBuilder(title == null ? "" : title);
        if (contents != null) {
            for (String c : contents) {
                sb.append(" | ").append(c);
            }
        }
        String msg = sb.toString();
        if (logType == LogType.ERROR) {
            Log.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
        if (!logSwitch) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        File file = getLogFile(fileName);
        synchronized (LogUtils.class) {
            FileWriter writer = null;
            try {
                file.getParentFile().mkdirs();
                writer = new FileWriter(file, true);
                writer.write(time + " " + logType + " " + tag + ": " + msg + "\n");
            } catch (Exception e) {
                Log.e(TAG, "printf", e);
            } finally {
                try {
                    if (writer != null) writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * An INFO entry of the special log.
     */
    public void printfSpec(String tag, String title, String... contents) {
        printf(FILE_SPEC, tag, title, LogType.INFO, contents);
    }
}
