/*
 * Toast base whose view is a full-width RelativeLayout that subclasses fill with content. The
 * constructor creates the layout and sets a long duration. setBackGround later paints it from a
 * bundled asset, and showLonger hands show() to a given Handler's thread. With a null context no
 * layout is made, and setBackGround needs both context and mainLayout.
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

public class LMToast extends Toast {
    RelativeLayout mainLayout;
    TextView content;
    Context context;

    public LMToast(Context context, int textsize) {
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
        // message finishes.
        handler.postDelayed(new Runnable() {
            public void run() {
                LMToast.this.show();
            }
        }, 0);

    }

    public void setBackGround() {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open("toast_meitu_1.png");
            Drawable background = Drawable.createFromStream(in, "toast_meitu_1.png");
            mainLayout.setBackgroundDrawable(background);
        } catch (Exception e) {
            // Any failure opening or decoding the asset falls back to a plain black background.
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
