/*
 * Gives a view a click handler that plays the R.anim.rote animation, passes the click on to an
 * optional listener, and can hide the view when the animation ends.
 */
package com.evvalio.unlock.boss.client.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

/**
 * 刷新View 提高复用
 *
 */
public class RefreshUtils {
    /**
     * Replaces any click listener already set on targetView.
     */
    public void startRefresh(final View targetView, final boolean canShow, final View.OnClickListener clickListener) {
        targetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The animation is loaded from the application context, a fresh instance on each
                // click.
                Animation rotateAnim = AnimationUtils.loadAnimation(BossApplication.getBossApplication(), R.anim.rote);
                rotateAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!canShow) {
                            // INVISIBLE hides the view but keeps its layout space. This happens
                            // only after the animation finishes.
                            targetView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                targetView.startAnimation(rotateAnim);
                // The click is passed on at once, while the animation is still running.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }

            }
        });
    }

}
