/*
 * Inflates a banner test layout and looks up its two banner containers without filling them.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.R;

public class BannertestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannertest);

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.lv_banner);
        LinearLayout bannerLayout2 = (LinearLayout) findViewById(R.id.lv_banner2);

    }

}
