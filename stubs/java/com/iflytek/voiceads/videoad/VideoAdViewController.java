// Stand-in for the iFlytek ad SDK's video controller: a plain bar over the video with the ad's title; its
// settings only change what the bar shows. Not the vendor's code.
package com.iflytek.voiceads.videoad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoAdViewController extends LinearLayout {
    private final TextView title;

    public VideoAdViewController(Context context, com.iflytek.voiceads.c.b listener) {
        super(context);
        title = new TextView(context);
        addView(title);
    }

    /** Show the bar. */
    public void c() {
        setVisibility(VISIBLE);
    }

    public void c(int visibility) {
        setVisibility(visibility);
    }

    public void c(boolean fullScreen) {
        setOrientation(fullScreen ? HORIZONTAL : VERTICAL);
    }

    public void a(int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
    }

    public void a(View view) {
        addView(view);
    }

    public void a(boolean showTitle) {
        title.setVisibility(showTitle ? VISIBLE : GONE);
    }

    /** The loading sign's visibility (the bar has none). */
    public void a(int visibility) {
    }

    public void b(String text) {
        title.setText(text);
    }

    public void b(boolean enabled) {
        setEnabled(enabled);
    }

    /** The play button's visibility. */
    public void b(int visibility) {
        title.setVisibility(visibility);
    }

    public void d(boolean locked) {
        setClickable(!locked);
    }

    /** Released with the view. */
    public void d() {
        removeAllViews();
    }

    public void e(boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
    }
}
