/*
 * Shows the activity_demo layout. When it is started with a "PUSHQQ" extra, it at once launches
 * the intent that TP_PushMessageUtil.openQQIntent builds from that value and then finishes itself.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.utils.TP_PushMessageUtil;

import java.util.Date;
import java.util.List;

public class DemoActivity extends Activity {

    private LinearLayout demo_dklayout;
    private Button jieshou_demo,dianji_demo;
    private List<String> timelist;
    private Date date;
    private TextView gouwushu_demo;
    private ListView demolist;
    private RelativeLayout demo_top_banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // finish() comes after startActivity, so this screen leaves the back stack and returning
        // from the launched app skips it.
        if (getIntent() != null && getIntent().hasExtra("PUSHQQ")) {
            startActivity(TP_PushMessageUtil.openQQIntent(this, getIntent().getStringExtra("PUSHQQ")));
            finish();
        }

    }
}
