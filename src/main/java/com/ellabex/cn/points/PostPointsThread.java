/*
 * Runnable for a fresh background thread that shows a CreditToast for a company's credit award.
 */
package com.ellabex.cn.points;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PostPointsThread implements Runnable {

    Context context;
    int time, creit;
    String company;

    public PostPointsThread(Context context, int time, int creit, String company) {
        this.context = context;
        this.time = time;
        this.creit = creit;
        this.company = company;
    }

    @Override public void run() {
        // Toast and Handler need a Looper on this thread; loop() then blocks so the posted show()
        // can run.
        Looper.prepare();
        CreditToast credienToast = new CreditToast(context, "奖励" + company, Integer.toString(creit), 30);
        credienToast.showLonger(new Handler());
        Looper.loop();
    }

}
