/*
 * Decides whether a given package or process is in the foreground. On API 21 and above, it asks
 * UsageStatsManager for usage in a short window ending now and picks the most recently used entry.
 * Below 21, it checks process state through ProcessUtil. The fallback remembers the pid it finds
 * by name, so later calls can read that pid's /proc stat directly instead of scanning every
 * process.
 */
package com.valderen.sdk.countdown;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.valderen.sdk.process.ProcessUtil;
import com.valderen.sdk.lib.process.system.proc.stat.ProcStat;

import java.util.List;

public class UsageChecker {
    private String processName;
    /**
     * -1 until a scan finds a process named processName; kept after that.
     */
    private int pid = -1;
    private Context context;
    private UsageStatsManager usageStatsManager;
    // 时间窗口大小
    private int windowMillis;

    public UsageChecker(String processName, Context context,int checkInterval) {
        this.processName = processName;
        this.context = context;
        // With a checkInterval of 1000, each query looks back over the last 1010 ms.
        windowMillis = checkInterval + 10;
    }

    /**
     * When the cached pid can no longer be read, loadProcess returns null and the full scan below
     * runs again and refreshes pid. pid is stored even for a background match, and the loop goes
     * on, so a later entry with the same name can still return true.
     */
    private boolean isProcessForeground() {
        if (pid > 0) {
            ProcStat procStat = ProcessUtil.loadProcess(pid);
            if (procStat != null) {
                return procStat.foreground;
            }
        }
        List<ActivityManager.RunningAppProcessInfo> result = ProcessUtil.getRunningProcesses(context);
        if (result != null) {
            for (ActivityManager.RunningAppProcessInfo info : result) {
                if (info.processName.equals(this.processName)) {
                    pid = info.pid;
                    // Lower importance numbers mean more important, so this accepts foreground or
                    // higher.
                    if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isForeground() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long currentTime = System.currentTimeMillis();
            if(usageStatsManager==null){
                // "usagestats" is the USAGE_STATS_SERVICE name; the manager is fetched once and
                // reused.
                usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService("usagestats");
            }
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, currentTime - this.windowMillis, currentTime); //最终获取到的是最晚使用的应用
            UsageStats usageStats = null;
            // No entries in the window gives false.
            if (stats != null && !stats.isEmpty()) {
                for (UsageStats us : stats) {
                    if (usageStats == null || usageStats.getLastTimeUsed() < us.getLastTimeUsed()) {
                        usageStats = us;
                    }
                }
                // On this path processName is compared to a package name, so it must hold one.
                result = this.processName.equals(usageStats.getPackageName());
            }
        } else {
            result = isProcessForeground();
        }
        return result;
    }
}
