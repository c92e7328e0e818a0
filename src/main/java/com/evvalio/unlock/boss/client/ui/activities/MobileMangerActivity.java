package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;

/**
 * Phone-manager guide: how to keep a security/cleaner app from stopping the lock screen, with a
 * button to this app's system settings page.
 */
public class MobileMangerActivity extends TopBaseActivity {

    @Override
    public View setChildView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = BossApplication.get720WScale(30);
        layout.setPadding(pad, pad, pad, pad);
        TextView steps = new TextView(this);
        steps.setTextSize(TypedValue.COMPLEX_UNIT_PX, BossApplication.get720WScale(28));
        steps.setText(getString(R.string.mobile_manger_steps, getString(R.string.app_name)));
        layout.addView(steps);
        Button open = new Button(this);
        open.setText(R.string.mobile_manger_open_setting);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        });
        layout.addView(open);
        return layout;
    }

    @Override
    public String setTitle() {
        return getString(R.string.setting_mobile_manger_tips);
    }
}
