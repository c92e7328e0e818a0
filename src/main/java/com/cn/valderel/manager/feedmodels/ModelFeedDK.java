/*
 * Feed model with no backing ad: text and URL getters return null, app status is 0, and clicks are
 * ignored, neither reported nor passed on.
 */
package com.cn.valderel.manager.feedmodels;

import android.view.View;

public class ModelFeedDK extends FeedModelSuper {
    @Override
    public void handleClick(View view) {
    }

    @Override
    public int getAPPStatus() {
        return 0;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getUrlIcon() {
        return null;
    }

    @Override
    public String getUrlImage() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
