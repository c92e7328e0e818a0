package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.view.View;

/**
 * The home page's top-row entries (icon, name and hint), built like HomeTaskItemView's center item.
 */
public class HomeTaskItemView160 extends HomeTaskItemView {

    public View getHomeTaskItemView160(Context context) {
        return getHomeTaskItemView(context);
    }
}
