/*
 * Cycles a TextViewAnimation through a list of strings, showing each one for time milliseconds,
 * and builds animated left-side icons. InitStringList supplies the list and start begins the
 * cycle. Each step shows the entry at i, advances i with wrap-around and reposts itself while the
 * list has more than one entry. stop removes pending steps. A null or empty list hides the view.
 */
package com.evvalio.unlock.boss.obj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

import java.util.List;

/**
 * Text view animation that cycles through a list of messages.
 *
 */
public class MightyTextViewAnimation extends TextViewAnimation {

    private List<String> listString = null;
    /**
     * The interval is in milliseconds and stays at this default until InitStringList replaces it.
     */
    private long time = 3000;
    /**
     * i is the next index to show, and selectedIndex is the index currently on screen. Both start
     * at 0.
     */
    private int i = 0;
    private int selectedIndex = 0;
    private Context context;

    public MightyTextViewAnimation(Context context) {
        super(context);
        this.context = context;
    }

    public MightyTextViewAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public int getI() {
        return i;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * i must stay within 0..size-1 of the current list, or the next get throws
     * IndexOutOfBoundsException.
     */
    public void setI(int i) {
        this.i = i;
    }

    /**
     * This stores the list and interval without starting the cycle. i keeps its current value when
     * the list changes.
     */
    public void InitStringList(List<String> listString, long time) {
        this.listString = listString;
        this.time = time;
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            // A null list hides the view here. An empty list is handled inside setMessageReceiver.
            if (listString != null) {
                setMessageReceiver(this);
            } else {
                setVisibility(View.GONE);
            }
        }
    };

    /**
     * post puts the first step on the view's message queue, so the first message shows at once
     * rather than after time.
     */
    public void start() {
        this.post(runnable);
    }

    /**
     * removeCallbacks drops every pending post of this runnable. Calling start twice without stop
     * queues two chains, and both advance i.
     */
    public void stop() {
        removeCallbacks(runnable);
    }

    private void setMessageReceiver(Runnable runnable2) {
        if (listString != null && listString.size() > 0) {
            this.setText(listString.get(i));
            selectedIndex = i;
            i++;
            // Wrap-around example: with 3 entries, i runs 0, 1, 2 and returns to 0 after index 2
            // is shown.
            if (i >= listString.size()) {
                i = 0;
            }
            // A single entry is shown once and not reposted, so no repeating step stays queued.
            if (listString.size() > 1) {
                postDelayed(runnable2, time);
            }
        } else {
            removeCallbacks(runnable2);
            setVisibility(View.GONE);
        }
    }

    /**
     * Both overloads build a vertically centred, left-aligned ImageView with margins of 20 and 17,
     * each scaled through BossApplication.get720WScale. Each starts the image's frame animation
     * and returns the view without adding it to any parent.
     */
    public ImageView setLeftimage() {
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams.setMargins(BossApplication.get720WScale(20), 0, BossApplication.get720WScale(17), 0);
        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(R.drawable.message_img_bg);

        // This cast requires the drawable resource to be an AnimationDrawable. Any other drawable
        // type throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        return imageView;
    }

    public ImageView setLeftimage(int id) {
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams.setMargins(BossApplication.get720WScale(20), 0, BossApplication.get720WScale(17), 0);
        imageView.setLayoutParams(imageParams);
        // The id must name an AnimationDrawable resource, or the cast below throws
        // ClassCastException.
        imageView.setImageResource(id);

        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();

        return imageView;
    }

    /**
     * This applies the color to every child view and casts each child to TextView. The children
     * come from makeView.
     */
    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextColor(color);
        }
    }

    /**
     * Creates a white, scaled text view for each message.
     */
    @Override
    public View makeView() {
        // Each message view starts with white text at size 26, scaled by
        // BossApplication.getScaleTextSize. setTextColor can override the white afterwards.
        final TextView t = (TextView) super.makeView();
        t.setTextColor(Color.WHITE);
        t.setTextSize(BossApplication.getScaleTextSize(26));
        return t;
    }

}
