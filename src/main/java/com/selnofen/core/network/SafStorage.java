package com.selnofen.core.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An outbox of JSON reports: each is kept as a file under the app's files dir (in the folder named at creation)
 * until it has been POSTed to its URL; sending is tried on a thread of its own at each store.
 */
public class SafStorage {
    private final File dir;

    public SafStorage(Context context, String name) throws IOException {
        dir = new File(context.getFilesDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    public void store(String json, final String url) {
        try {
            String base = System.currentTimeMillis() + "-" + System.nanoTime();
            File tmp = new File(dir, base + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (!tmp.renameTo(new File(dir, base + ".json"))) {
                tmp.delete();
                return;
            }
        } catch (IOException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url);
            }
        }).start();
    }

    /** POSTs every stored report to url; a report the server took (2xx) is deleted. */
    synchronized void send(String url) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            try {
                byte[] body = java.nio.file.Files.readAllBytes(f.toPath());
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    if (conn.getResponseCode() / 100 == 2) {
                        f.delete();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                return;
            }
        }
    }
}
