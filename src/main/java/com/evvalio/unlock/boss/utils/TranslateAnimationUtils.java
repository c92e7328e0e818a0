package com.evvalio.unlock.boss.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 申请成功的提示动画: 角标数字从按钮处飞到"我的快速任务"入口, 然后加一
 */
public class TranslateAnimationUtils {
    private static TranslateAnimationUtils instance;

    private TranslateAnimationUtils(Context context) {
    }

    public static TranslateAnimationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TranslateAnimationUtils(context);
        }
        return instance;
    }

    /**
     * @param from   动画起点 (申请按钮)
     * @param target 动画终点 (入口的背景)
     * @param number 入口上的数字角标, 动画结束后数字加一
     */
    public void setAnim(View from, View target, final TextView number) {
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationOnScreen(start);
        target.getLocationOnScreen(end);
        TranslateAnimation animation = new TranslateAnimation(start[0] - end[0], 0, start[1] - end[1], 0);
        animation.setDuration(600);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int count = 0;
                try {
                    count = Integer.parseInt(number.getText().toString().trim());
                } catch (NumberFormatException e) {
                }
                number.setText(String.valueOf(count + 1));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        number.setVisibility(View.VISIBLE);
        number.startAnimation(animation);
    }
}
