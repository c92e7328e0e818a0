/*
 * Reads process information, mostly from /proc through ProcStat. loadProcess and listProcesses
 * swallow read and parse errors: they return null or skip the entry, since a process can exit
 * between being listed and being read. On API 21 and above, getRunningProcesses builds
 * ActivityManager entries from that /proc scan and maps the foreground flag to one of two
 * importance levels. Older versions ask ActivityManager directly.
 */
package com.valderen.sdk.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.valderen.sdk.lib.process.system.proc.stat.ProcStat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {
    /**
     * 读取指定进程pid的进程信息
     * @param pid 进程id
     * @return 进程信息，不存在返回空
     */
    public static ProcStat loadProcess(int pid){
        ProcStat result = null;
        try{
            // The ProcStat constructor throws when the stat cannot be read or parsed, for example
            // after the process has exited; null is returned in that case.
            result = new ProcStat(pid);
        }catch (IOException | ProcStat.ProcStatException ex){
            // ignore the error
        }
        return result;
    }

    /**
     * 获取当前存在的所有进程信息
     */
    public static List<ProcStat> listProcesses(){
        List<ProcStat> procs = new ArrayList<>();
        File basePath = new File("/proc");
        for (File f : basePath.listFiles()) {
            if (f.isDirectory()) {
                int pid;
                try {
                    // "/proc/1234" gives pid 1234; non-numeric names such as "self" fail to parse
                    // and are skipped.
                    pid = Integer.parseInt(f.getName());
                } catch (NumberFormatException nfe) {
                    continue; // not a process directory
                }
                try {
                    procs.add(new ProcStat(pid));
                } catch (ProcStat.ProcStatException | IOException ex) {
                    // Ignore...
                }
            }
        }
        return procs;
    }

    /**
     * 获取当前存在的进程信息，21及以上版本通过读取/proc实现
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context){
        List<ActivityManager.RunningAppProcessInfo> result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ProcStat> procs = ProcessUtil.listProcesses();
            result = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            for (ProcStat proc : procs) {
                // Only the name, pid, uid and importance are filled in; the package list stays
                // null.
                ActivityManager.RunningAppProcessInfo procInfo = new ActivityManager.RunningAppProcessInfo(proc.processName, proc.pid, null);
                procInfo.uid = proc.uid;
                // Only two importance values are produced, so a caller's <= IMPORTANCE_FOREGROUND
                // test matches exactly the processes ProcStat marks as foreground.
                if (proc.foreground) {
                    // Foreground process
                    procInfo.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                } else {
                    // Not a foreground process
                    procInfo.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
                result.add(procInfo);
            }
        } else {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            result = mActivityManager.getRunningAppProcesses();
        }
        return result;
    }
}
