/*
 * Drives an overlay view in the WindowManager that has a small countdown line on the left and a
 * short-lived centred message. show adds the view once, and every display method does nothing
 * before that. showPlaying, showLeave and showComplete fill the centre text and start a Timer.
 * After a delay, the Timer's thread posts to the handler, which clears the centre text. After the
 * playing message, the handler then reveals the left countdown; after leave or complete, it hides
 * it. updateCountdown only rewrites the left text. dismiss drops queued messages and removes the
 * view.
 */
package com.valderen.sdk.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valderen.sdk.util.LayoutParamsHolder;
import com.valderen.sdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView {
    // 状态，是否正在显示 (已加到窗口)
    private boolean shown = false;

    private TextView leftText;
    private TextView centerText;
    private WindowManager windowManager;
    private View rootView;
    /**
     * Milliseconds a centre message stays up; showPlaying adds 1000, giving 4000.
     */
    private static int DEFAULT_DURATION = 3000;
    /**
     * Codes sent by the Timer tasks; the handler decides what to clear from each one.
     */
    private final int msgShowLeft = 0;
    private final int msgHideLeaveText = 1;
    private final int msgHideCompleteText = 2;

    public FloatView(Context context) {
        // Inflated with no parent, so the view has no layout params until addToWindow supplies
        // them, and it stays GONE until a message method makes it visible.
        rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "valderen_view_floatview"), null);
        leftText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "float_left"));
        centerText = (TextView) rootView.findViewById(ResourceUtil.getViewId(context, "float_center"));

        rootView.setVisibility(View.GONE);
    }

    private void showLeaveMessage(String productName, int remainingTime, int duration) {
        if (shown) {
            rootView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the left text's space while the centre message
            // shows.
            leftText.setVisibility(View.INVISIBLE);
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(buildLeaveText(productName, remainingTime));

            // 定时清除
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(msgHideLeaveText);
                }
            }, duration);
        }
    }

    // 剩余 <font <B><big>15</big></B></font>秒
    private Spanned buildCountdownText(int remainingTime) {
        // A remainingTime of 15 gives "剩余15秒", with the number bold and enlarged.
        return Html.fromHtml("剩余<font><B><big>" + remainingTime + "</big></B></font>秒");
    }

    private void hideLeftText() {
        leftText.setVisibility(View.GONE);
    }

    private void addToWindow(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The params object from LayoutParamsHolder is changed in place here before it is passed
        // to addView.
        WindowManager.LayoutParams layoutParams = LayoutParamsHolder.getInstance().getLayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // The overlay never takes focus or touches, so input goes to whatever is underneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        layoutParams.x = 0;
        layoutParams.y = 0;
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // addView fails if the view is already attached, which is why show guards this call with
        // shown.
        windowManager.addView(rootView, layoutParams);
    }

    /**
     * When the delay ends, msgShowLeft swaps the centre message for the left countdown.
     */
    private void showPlayingMessage(String productName, int remainingTime, int duration) {
        if (shown) {
            rootView.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.INVISIBLE);
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(buildPlayingText(productName, remainingTime));
            // 定时清除
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(msgShowLeft);
                }
            }, duration);
        }

    }

    /**
     * Also forces the root visible, in case no message method has shown it yet.
     */
    private void showLeftText() {
        rootView.setVisibility(View.VISIBLE);
        this.leftText.setVisibility(View.VISIBLE);
    }

    private void showCompleteMessage(String productName, int duration) {
        if (shown) {
            rootView.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.INVISIBLE);
            centerText.setVisibility(View.VISIBLE);
            // Plain text, not HTML, so the line break is a newline character.
            centerText.setText("试玩『" + productName + "』任务完成\n返回领取奖励哦！");

            // 定时清除
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(msgHideCompleteText);
                }
            }, duration);
        }
    }

    //    正在试玩《游戏名称》<br/>剩余
//    <font <B><big>15</big></B></font>秒完成
    private Spanned buildPlayingText(String productName, int remainingTime) {
        return Html.fromHtml("正在试玩『" + productName + "』<br/>剩余 <font><B><big>" + remainingTime + "</big></B></font> 秒完成");
    }

    //    离开《游戏名称》，试玩暂停！<br/>剩
//    余<font <B><big>15</big></B></font>秒完成
    private Spanned buildLeaveText(String productName, int remainingTime) {
        return Html.fromHtml("离开『" + productName + "』，试玩暂停！<br/>剩余 <font><B><big>" + remainingTime + "</big></B></font> 秒完成");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this FloatView, so it
     * must be built on a looper thread, usually the main one. View changes then run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgShowLeft) {
                centerText.setVisibility(View.INVISIBLE);
                showLeftText();
            }
            // Leave and complete clear in the same way: both texts are hidden while the root stays
            // visible.
            if (msg.what == msgHideLeaveText) {
                centerText.setVisibility(View.INVISIBLE);
                hideLeftText();
            }
            if (msg.what == msgHideCompleteText) {
                centerText.setVisibility(View.INVISIBLE);
                hideLeftText();
            }
        }

        ;
    };

    /**
     * 取消待处理的消息并移除悬浮窗
     */
    public void dismiss() {
        // Timers already scheduled are not cancelled and can still post a message after this.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (shown && windowManager != null && rootView != null) {
            windowManager.removeView(rootView);
            // Resetting the flag lets a later show add the view again.
            shown = false;
        }
    }


    public void updateCountdown(int remainingTime) {
        // Only the text changes; the left line may still be invisible until msgShowLeft arrives.
        if (shown) {
            // 更新文字
            leftText.setText(buildCountdownText(remainingTime));
        }
    }

    public void show(Context context) {
        if (!shown) {
            addToWindow(context);
            shown = true;
        }
    }

    public void showComplete(String productName) {
        showCompleteMessage(productName, DEFAULT_DURATION);
    }

    public void showLeave(String productName, int remainingTime) {
        showLeaveMessage(productName, remainingTime, DEFAULT_DURATION);
    }

    public void showPlaying(String productName, int remainingTime) {
        showPlayingMessage(productName, remainingTime, DEFAULT_DURATION + 1000); //多1秒消除时间
    }
}
