/*
 * Holds the display data for one clickable item: a left image resource id, a top and a bottom
 * text, a click listener, and an optional right image id.
 */
package com.evvalio.unlock.boss.client.obj;

import android.view.View;

public class ADVideoItem {
    private int leftimg;
    private String toptext;
    private String bottomtext;
    private int rightimg;

    /**
     * Keeping this item alive also keeps the listener, and everything the listener references,
     * reachable.
     */
    private View.OnClickListener onClickListener;

    /**
     * The constructor takes no right image, so rightimg stays 0 until setRightimg is called.
     */
    public ADVideoItem(int leftimg, String toptext, String bottomtext,
                       View.OnClickListener onClickListener) {
        super();
        this.leftimg = leftimg;
        this.toptext = toptext;
        this.bottomtext = bottomtext;
        this.onClickListener = onClickListener;
    }

    public int getLeftimg() {
        return leftimg;
    }

    public void setLeftimg(int leftimg) {
        this.leftimg = leftimg;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String getBottomtext() {
        return bottomtext;
    }

    public void setBottomtext(String bottomtext) {
        this.bottomtext = bottomtext;
    }

    public String getToptext() {
        return toptext;
    }

    public void setToptext(String toptext) {
        this.toptext = toptext;
    }

    public int getRightimg() {
        return rightimg;
    }

    public void setRightimg(int rightimg) {
        this.rightimg = rightimg;
    }
}
