/*
 * Hosts ExchangeFragment in the frame_layout container of activity_exchange. The fragment is added
 * only on first creation, and a back press ends the activity through ActivityUtils after the
 * default handling.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.fragment.ExchangeFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;

/**
 * 兑换页面
 */
 public class ExchangeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // On recreation the FragmentManager brings back the earlier fragment by itself; adding a
        // new one here would put a second instance in the container.
        if (savedInstanceState != null) {
            return;
        }
        ExchangeFragment fragment = new ExchangeFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transition = fm.beginTransaction();
        // This runs only on first creation, so after a recreation the restored ExchangeFragment in
        // frame_layout is kept.
        transition.replace(R.id.frame_layout,fragment);
        transition.commit();
    }
    @Override
    public void onBackPressed() {
        // The transaction above adds no back-stack entry, so the default handling finishes the
        // activity, and ActivityUtils.finishActivity is still called after it.
        super.onBackPressed();
        ActivityUtils.finishActivity(this);
    }
}
