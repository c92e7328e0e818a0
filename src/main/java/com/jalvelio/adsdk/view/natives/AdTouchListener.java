/*
 * Records where a touch on a native ad view went down and where it came up, storing both points in
 * the response's shared location object. A press held longer than 2000 ms sets all four
 * coordinates to -999. For example, a down time of 1000 and an event time of 3500 give 2500, which
 * is over the limit.
 */
package com.jalvelio.adsdk.view.natives;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
    final AdNativesResponse response;

    AdTouchListener(AdNativesResponse response) {
        this.response = response;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 取得按下时的坐标
            this.response.location.down_x = event.getX();
            this.response.location.down_y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 取得松开时的坐标
            this.response.location.up_x = event.getX();
            this.response.location.up_y = event.getY();

            // 点击间隔不能太长
            if (event.getEventTime() - event.getDownTime() > 2000) {// 长按事件互动触发
                this.response.location.down_x = this.response.location.down_y = this.response.location.up_x = this.response.location.up_y = -999;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the coordinates are stored.
        return false;
    }
}
