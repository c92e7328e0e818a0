/*
 * Toast base for CreditToast: the constructor makes a full-width, wrap-height RelativeLayout the
 * toast view with a long duration, and subclasses add content to mainLayout. setBackGround paints
 * it from "toast3.png", getTextSize scales pixel sizes to the screen, and showLonger defers show()
 * to a Handler. With a null context only the base Toast exists.
 */
package com.ellabex.cn.points;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import com.ellabex.cn.util.PhoneUtil;

public class LanMeiToast extends Toast {
    RelativeLayout mainLayout;
    TextView content;
    Context context;

    public LanMeiToast(Context context, int textsize) {
        super(context);

        if (context != null) {
            this.context = context;
            mainLayout = new RelativeLayout(context);

            ViewGroup.LayoutParams mainP =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mainLayout.setLayoutParams(mainP);
            content = new TextView(context);
            this.setDuration(Toast.LENGTH_LONG);
            this.setView(mainLayout);
        }

    }

    public void showLonger(Handler handler) {
        // Zero delay still queues show() on the Handler's looper, so it runs after the current
        // message.
        handler.postDelayed(new Runnable() {
            public void run() {
                LanMeiToast.this.show();
            }
        }, 0);

    }

    // scales a size given for a 720px-wide screen to the current screen width
    public int getTextSize(Context context, int size) {
        // Integer math truncates: size 40 on a 1080px screen gives 60, and on a 480px screen 19200
        // / 720 gives 26.
        int screenwidth = PhoneUtil.getResolution(context)[0];
        return screenwidth * size / 720;
    }

    public void setBackGround() {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open("toast3.png");
            Drawable background = Drawable.createFromStream(in, "toast3.png");
            mainLayout.setBackgroundDrawable(background);
        } catch (Exception e) {
            // If the asset is absent or cannot be decoded, the layout turns black instead.
            mainLayout.setBackgroundColor(Color.BLACK);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
