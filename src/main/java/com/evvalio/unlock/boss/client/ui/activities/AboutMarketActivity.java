/*
 * A static "market information" page reached from the About screen's third row. setChildView
 * inflates its layout and fills three text views with scaled sizes: the app name, a second name
 * string, and a detail block built from four resource strings.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

public class AboutMarketActivity extends TopBaseActivity {

    private TextView app_name;
    private TextView app_name_el;
    private TextView detail;


    @Override
    public View setChildView(LayoutInflater inflater) {
        // Inflated without a parent. The base activity places the returned view.
        View v = inflater.inflate(R.layout.activity_about_market_layout, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        app_name = (TextView) v.findViewById(R.id.market_app_name);
        app_name_el = (TextView) v.findViewById(R.id.market_app_name_el);
        detail = (TextView) v.findViewById(R.id.market_detail);

        app_name.setTextSize(getPhoneUtils().getScaleTextSize(50));
        app_name.setText(getString(R.string.app_name));

        app_name_el.setTextSize(getPhoneUtils().getScaleTextSize(40));
        app_name_el.setText(getString(R.string.app_name_el));

        detail.setPadding(0, getPhoneUtils().get720WScale(15), 0, 0);
        // Adds 1.5 px and multiplies the line height by 1.5, so the four detail lines are spread
        // well apart.
        detail.setLineSpacing(1.5f, 1.5f);
        detail.setTextSize(getPhoneUtils().getScaleTextSize(32));
        // The four strings are joined with newlines, one per line, in the order way, contact
        // person, email, QQ.
        detail.setText(getString(R.string.about_market_way) + "\n" + getString(R.string
                .about_market_linkman) + "\n" + getString(R.string.about_market_email) + "\n" +
                getString(R.string.about_market_qq));

    }


    @Override
    public String setTitle() {
        return getString(R.string.about_market);
    }
}
