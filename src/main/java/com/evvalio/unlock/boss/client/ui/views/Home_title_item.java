package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.HomeTitleItem;

/**
 * Builds the title bar of a home-page section from home_title_item_layout: icon and title on the
 * left, and the right-hand icon and text only when the item has a right text.
 */
public class Home_title_item {

    public View getHomeTitleItem(Context context) {
        return View.inflate(context, R.layout.home_title_item_layout, null);
    }

    public void initHomeLayoutItem(View v, HomeTitleItem item) {
        ImageView icon = (ImageView) v.findViewById(R.id.home_title_item_icon);
        TextView title = (TextView) v.findViewById(R.id.home_title_item_title);
        LinearLayout right = (LinearLayout) v.findViewById(R.id.home_title_item_right);
        icon.setImageResource(item.getIcon());
        title.setText(item.getTitle());
        title.setTextSize(BossApplication.getScaleTextSize(30));
        if (item.getRightText() == null) {
            right.setVisibility(View.GONE);
            return;
        }
        ((ImageView) v.findViewById(R.id.home_title_item_right_icon)).setImageResource(item.getRightIcon());
        TextView rightText = (TextView) v.findViewById(R.id.home_title_item_right_text);
        rightText.setText(item.getRightText());
        rightText.setTextSize(BossApplication.getScaleTextSize(26));
        right.setOnClickListener(item.getOnClickListener());
    }
}
