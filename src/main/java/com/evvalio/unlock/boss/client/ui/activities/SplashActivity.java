/*
 * Shows a full-screen opening ad, then finishes itself with a fade. The shared runnable is the
 * only exit. It is posted after a ten-second fallback, 3 or 5 seconds after an ad arrives, at once
 * on failure, from the close button, and on close for one ad type. onDestroy drops any posts still
 * pending.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.ad.AdListener;

public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private AQuery aq;
    private Handler handler = new Handler();
    /**
     * Finishes with a fade; it may be queued several times, and the first run closes the page.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SplashActivity.this.finish();
            SplashActivity.this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    };
    private ImageView ad_image;
    private RelativeLayout ad_container;
    private ImageView image_close;
    private ImageView mm_flag_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOpenNativeAd();
    }

    private void showOpenNativeAd() {

        setContentView(R.layout.activity_splash_with_native);

        ad_container = (RelativeLayout) findViewById(R.id.ad_container);
        ad_image =  (ImageView) findViewById(R.id.ad_image);
        image_close = (ImageView) findViewById(R.id.image_close);
        mm_flag_image = (ImageView) findViewById(R.id.mm_flag_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mm_flag_image.getLayoutParams();
        layoutParams.width = BossApplication.getPhoneUtils().get720WScale(95);
        layoutParams.height = BossApplication.getPhoneUtils().get720WScale(40);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mm_flag_image.setImageResource(R.drawable.gdt_nativeflag);

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(runnable);
            }
        });
        // The close button starts invisible and appears only when a non-ADHUB ad is received.
        image_close.setVisibility(View.INVISIBLE);

        YmengLogUtils.openad_new_get(this);
        // Fallback: the page closes after 10 seconds even if no ad callback arrives.
        handler.postDelayed(runnable, 1000 * 10);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADRateUtils.getInstance().showAdFullView(SplashActivity.this,ad_container,ad_image,"open_dispose",new MyReceiver());
            }
        });

    }

    private class MyReceiver implements AdListener {

        @Override
        public void onAdReceive(String pkg, String type) {
            // A TYPE_ADHUB_SPLASH ad gets no close button and 5 seconds. Any other type shows the
            // close button and flag and gets 3 seconds. The 10-second fallback stays queued either
            // way.
            if (type.equals("TYPE_ADHUB_SPLASH")) {
                image_close.setVisibility(View.GONE);
                handler.postDelayed(runnable, 5000);
            } else {
                image_close.setVisibility(View.VISIBLE);
                mm_flag_image.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 3000);
            }
            YmengLogUtils.splash_ad_visit(SplashActivity.this, type, pkg);
        }

        @Override
        public void onAdFailed(String pkg, String type, String failType) {
            handler.post(runnable);
        }

        @Override
        public void onAdClick(String pkg, String type) {
            YmengLogUtils.splash_ad_click(SplashActivity.this, type, pkg);
        }

        @Override
        public void onAdClose(String pkg, String type) {
            image_close.setVisibility(View.GONE);
            // Only the ADHUB type ends the page on close; other types wait for a timer or the
            // close button.
            if (type.equals("TYPE_ADHUB_SPLASH")) {
                handler.post(runnable);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed here, so they do not close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops every pending post of runnable, including the fallback, so finish
        // does not run again after destruction.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
