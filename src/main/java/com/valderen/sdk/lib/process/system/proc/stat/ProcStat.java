package com.valderen.sdk.lib.process.system.proc.stat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 一个进程在 /proc 里的信息: 进程名 (cmdline), uid (status), 是否前台 (cgroup 不在后台组)
 */
public class ProcStat {
    public final int pid;
    public final String processName;
    public final int uid;
    public final boolean foreground;

    public static class ProcStatException extends Exception {
        public ProcStatException(String msg) {
            super(msg);
        }
    }

    public ProcStat(int pid) throws IOException, ProcStatException {
        this.pid = pid;
        String cmdline = read(pid, "cmdline").replace('\0', ' ').trim();
        if (cmdline.isEmpty()) throw new ProcStatException("no cmdline for " + pid);
        processName = cmdline.split(" ")[0];
        int id = -1;
        for (String line : read(pid, "status").split("\n")) {
            if (line.startsWith("Uid:")) id = Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
        }
        uid = id;
        String cgroup = read(pid, "cgroup");
        foreground = !cgroup.contains("bg_non_interactive") && !cgroup.contains("background");
    }

    private static String read(int pid, String name) throws IOException {
        return new String(Files.readAllBytes(new File("/proc/" + pid + "/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
