// Stand-in for the iFlytek ad SDK (its obfuscated name for one video ad): the video's address and its start,
// complete and click trackers, each reported by a plain GET; not the vendor's code.
package com.iflytek.voiceads.videoad;

import java.net.HttpURLConnection;
import java.net.URL;

public class c {
    private final String video;
    private final String startUrl;
    private final String completeUrl;
    private final String clickUrl;

    public c(String video, String startUrl, String completeUrl, String clickUrl) {
        this.video = video;
        this.startUrl = startUrl;
        this.completeUrl = completeUrl;
        this.clickUrl = clickUrl;
    }

    /** The video's path or URL. */
    public String a() {
        return video;
    }

    /** Playback started. */
    public void b() {
        report(startUrl);
    }

    /** Played to the end. */
    public void c() {
        report(completeUrl);
    }

    /** Tapped. */
    public void d() {
        report(clickUrl);
    }

    private static void report(final String url) {
        if (url == null || url.isEmpty()) return;
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception ignored) {
                // a lost report is not retried
            }
        }).start();
    }
}
