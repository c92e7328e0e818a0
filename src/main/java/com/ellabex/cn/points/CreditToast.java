/*
 * Builds a toast showing a label followed by a larger credit figure over the LanMeiToast asset
 * background. The constructor sizes a centered TextView from the screen width and styles the two
 * parts of the joined string with separate spans. It then starts a shake animation and installs
 * the inherited mainLayout as the view. Nothing is built when context is null.
 */
package com.ellabex.cn.points;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellabex.cn.util.PhoneUtil;

public class CreditToast extends LanMeiToast {

    public CreditToast(Context context, String message, String creit, int textsize) {
        super(context, textsize);
        if (context != null) {
            setBackGround();
            TextView content = new TextView(context);

            // Half the screen width with a 5:2 aspect; a 720px screen gives 360 by 144 pixels.
            int width = PhoneUtil.getResolution(context)[0] / 2;
            int height = (width * 2 / 5);
            String string = message + creit;

            // smaller label text followed by larger credit amount, both white
            SpannableStringBuilder style = new SpannableStringBuilder(string);
            // Ranges split at message.length(): with message "ab" and creit "10", 0..2 is the
            // label at scaled size 40 and 2..4 the credit at scaled size 60.
            style.setSpan(new AbsoluteSizeSpan(getTextSize(context, 40)), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(getTextSize(context, 60)), message.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.WHITE), message.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            RelativeLayout.LayoutParams contentP = new RelativeLayout.LayoutParams(width, height);

            content.setLayoutParams(contentP);
            content.setText(style);
            content.setTextColor(Color.WHITE);
            content.setGravity(Gravity.CENTER);
            mainLayout.addView(content);

            // short horizontal shake of the text
            TranslateAnimation shakeAnimation = new TranslateAnimation(-20, 0, 0, 0);
            // REVERSE with 9 repeats gives 10 passes of 90 ms, swinging back and forth for about
            // 900 ms.
            shakeAnimation.setDuration(90);
            shakeAnimation.setRepeatCount(9);
            shakeAnimation.setRepeatMode(Animation.REVERSE);
            content.setAnimation(shakeAnimation);
            shakeAnimation.start();

            this.setDuration(Toast.LENGTH_LONG);

            this.setView(mainLayout);

        }
    }
}
