package com.selnofen.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/** One shell process: commands are written to it and their output lines read back until a marker line. */
public class ShellUtility {
    private static final String MARKER = "--shell-utility-end--";
    private Process process;
    private Writer in;
    private BufferedReader out;

    public void start() throws IOException {
        process = new ProcessBuilder("sh").redirectErrorStream(true).start();
        in = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
    }

    public List<String> run(String command) throws IOException {
        in.write(command + "\necho " + MARKER + "\n");
        in.flush();
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = out.readLine()) != null) {
            if (line.endsWith(MARKER)) {
                String rest = line.substring(0, line.length() - MARKER.length());
                if (rest.length() > 0) {
                    lines.add(rest);
                }
                break;
            }
            lines.add(line);
        }
        return lines;
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
