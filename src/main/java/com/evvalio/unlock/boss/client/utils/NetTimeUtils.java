/*
 * Gets the current time from the HTTP Date header of the first site in a fixed list that answers.
 * The check runs on a new background thread, and the resulting date is passed to a callback.
 */
package com.evvalio.unlock.boss.client.utils;

import com.obvelia.common.utils.DateUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class NetTimeUtils {
    /**
     * Set once a header date is found. It is reset at the start of every call and shared by all
     * calls on the same instance.
     */
    private boolean istime = false;

    public void getNetTime(final callbackTime callbackTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String webUrl[] = new String[]{"http://www.baidu.com", "http://www.bjtime.cn",
                        "http://www.taobao.com", "http://www.ntsc.ac.cn", "http://www.360.cn",
                        "http://www.beijing-time.org"};
                // Fallback date that is delivered when every site fails or sends no Date header.
                Date date = DateUtils.ConverStringDateToDate("1997-01-01 00:00:00");
                istime = false;

                for (int i = 0; i < webUrl.length; i++) {
                    try {
                        URL url = new URL(webUrl[i]);
                        URLConnection uc = url.openConnection();
                        uc.connect();
                        // getDate returns 0 when there is no Date header, so that site is skipped
                        // and the next one is tried.
                        long ld = uc.getDate();
                        if (uc instanceof HttpURLConnection) {
                            ((HttpURLConnection) uc).disconnect();
                        }
                        // The first positive value wins and ends the loop. Exceptions for one site
                        // are swallowed so the next site is still tried.
                        if (ld > 0 && !istime) {
                            date = new Date(ld);
                            istime = true;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
                if (callbackTime != null) {
                    // Runs on the worker thread, so a caller that updates the UI must post back to
                    // the main thread.
                    callbackTime.gettime(date);
                }

            }
        }).start();

    }

    public interface callbackTime {
        public void gettime(Date date);
    }

}
