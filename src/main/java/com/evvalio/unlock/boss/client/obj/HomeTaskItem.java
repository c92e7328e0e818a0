package com.evvalio.unlock.boss.client.obj;

import android.view.View;

/**
 * A tile of the home/exchange grids: a drawable resource or an icon URL, a name, an optional hint
 * and what a tap does.
 */
public class HomeTaskItem {
    private int icon;
    private String iconUrl;
    private String name;
    private String hint;
    private View.OnClickListener onClickListener;

    public HomeTaskItem(int icon, String name, View.OnClickListener onClickListener) {
        this.icon = icon;
        this.name = name;
        this.onClickListener = onClickListener;
    }

    public HomeTaskItem(int icon, String name, String hint, View.OnClickListener onClickListener) {
        this(icon, name, onClickListener);
        this.hint = hint;
    }

    public HomeTaskItem(String iconUrl, String name, View.OnClickListener onClickListener) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.onClickListener = onClickListener;
    }

    public HomeTaskItem(String iconUrl, String name) {
        this(iconUrl, name, null);
    }

    public int getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
