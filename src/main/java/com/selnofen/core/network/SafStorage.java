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
            File f = new File(dir, System.currentTimeMillis() + "-" + System.nanoTime() + ".json");
            FileOutputStream out = new FileOutputStream(f);
            out.write(json.getBytes("UTF-8"));
            out.close();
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
            try {
                byte[] body = java.nio.file.Files.readAllBytes(f.toPath());
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                if (conn.getResponseCode() / 100 == 2) {
                    f.delete();
                }
            } catch (IOException e) {
                return;
            }
        }
    }
}
