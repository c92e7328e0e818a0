/*
 * Builds an LMToast whose content is the message parsed as HTML. It shows white 20sp text centered
 * in a box half the screen wide and two fifths as tall, over the "toast_meitu_1.png" background,
 * or black if that fails to load. Nothing is added when context is null.
 */
package com.ellabex.cn.points;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellabex.cn.util.PhoneUtil;

public class ProToast extends LMToast {

    public ProToast(Context context, String message, int textsize) {
        super(context, textsize);
        if (context != null) {
            setBackGround();
            TextView content = new TextView(context);
            int width = PhoneUtil.getResolution(context)[0] / 2;
            int height = (width * 2 / 5);
            // The message is treated as HTML, so tags such as <b> style the text.
            Spanned style = Html.fromHtml(message);
            RelativeLayout.LayoutParams contentP = new RelativeLayout.LayoutParams(width, height);

            content.setLayoutParams(contentP);
            content.setText(style);
            content.setTextSize(20);
            content.setTextColor(Color.WHITE);
            content.setGravity(Gravity.CENTER);
            mainLayout.addView(content);

            this.setDuration(Toast.LENGTH_LONG);

            this.setView(mainLayout);
        }
    }
}
