package com.evvalio.unlock.boss.client.obj;

import android.view.View;

/**
 * The title bar of a home-page section: an icon and a title, and optionally on the right an icon
 * and a text that react to a tap.
 */
public class HomeTitleItem {
    private int icon;
    private String title;
    private int rightIcon;
    private String rightText;
    private View.OnClickListener onClickListener;

    public HomeTitleItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public HomeTitleItem(int icon, String title, int rightIcon, String rightText, View.OnClickListener onClickListener) {
        this(icon, title);
        this.rightIcon = rightIcon;
        this.rightText = rightText;
        this.onClickListener = onClickListener;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public String getRightText() {
        return rightText;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
