/*
 * Shows the first-run choice between logging in and registering: two scaled image buttons open the
 * phone-number login and bind screens. A ContentObserver on the login-state preference key is
 * registered in onCreate and unregistered in onDestroy. Any change to that key posts FINISH to the
 * handler, which closes this screen. Back or Home exits every activity tracked by
 * ActivityManageFinish and then kills the process. The Home listener runs only between onResume
 * and onPause.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.homeListen.HomeListen;
import com.obvelia.common.utils.homeListen.OnHomeBtnPressLitener;
import com.obvelia.phone.register.PhoneNumsBindActivity;
import com.obvelia.phone.register.PhoneNumsLoginActivity;

public class LoginAndRegActivity extends Activity {

    private HomeListen mHomeListen;

    private static final String TAG = LoginAndRegActivity.class.getSimpleName();

    private PhoneUtils mPhoneUtils;

    /**
     * The Handler passed here is created with the activity on the main thread, so onChange arrives
     * there. It fires on any change to the login-state key, not only on a successful login.
     */
    private ContentObserver userLoginSuccess = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(FINISH);
        }

    };

    private final static int FINISH = 1000;

    /**
     * Finishing is routed through this handler as message FINISH rather than called directly in
     * onChange.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case FINISH:
                    finish();
                    overridePendingTransition(-1, -1);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so that ActivityManageFinish.exit can close this screen along with the others
        // it tracks.
        ActivityManageFinish.getInstance(this).addActivity(this);

        mPhoneUtils = PhoneUtils.getInstance(this);

        // Created in onCreate so mHomeListen already exists when onResume calls start.
        initHomeListen();

        setContentView(R.layout.fir_install_loading3);

        BossApplication.getProcessDataSPOperator()
                .register(userLoginSuccess, "sp_key_user_login_state");// 监听登录状态

        ImageView img_login = (ImageView) findViewById(R.id.img_login);

        ImageView img_reg = (ImageView) findViewById(R.id.img_reg);

        ImageView loadingBg = (ImageView) findViewById(R.id.loading3_bg);

        // Both buttons are 193×54 px on a 480-wide design; the register button is placed to the
        // right of the login button.
        RelativeLayout.LayoutParams img_loginParams = new RelativeLayout.LayoutParams(
                mPhoneUtils.get480WScale(193),
                mPhoneUtils.get480WScale(54));

        img_login.setLayoutParams(img_loginParams);
        img_login.setBackgroundResource(R.drawable.icon_guide_login_selector);

        RelativeLayout.LayoutParams img_regParams = new RelativeLayout.LayoutParams(
                mPhoneUtils.get480WScale(193),
                mPhoneUtils.get480WScale(54));
        img_regParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_login);

        img_reg.setLayoutParams(img_regParams);
        img_reg.setBackgroundResource(R.drawable.icon_guide_reg_selector);

        img_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(LoginAndRegActivity.this,
                        PhoneNumsLoginActivity.class);
                ActivityUtils.startActivity(LoginAndRegActivity.this, intent);
            }
        });

        img_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginAndRegActivity.this,
                        PhoneNumsBindActivity.class);
                ActivityUtils.startActivity(LoginAndRegActivity.this, intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BossApplication.getProcessDataSPOperator().unregister(userLoginSuccess);
        releaseBitmap();
    }

    /**
     * Only requests garbage collection; no bitmap is explicitly freed here.
     */
    public void releaseBitmap() {
        System.gc();
    }

    @Override
    public void onBackPressed() {

        // Back does not just close this screen: it finishes all tracked activities and ends the
        // whole process.
        ActivityManageFinish.getInstance(this).exit(this);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Home presses are watched only while this screen is in the foreground; onPause stops the
        // listener.
        if (mHomeListen != null) {
            mHomeListen.start();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (mHomeListen != null) {
            mHomeListen.stop();
        }
    }

    private void initHomeListen() {
        mHomeListen = new HomeListen(this);
        mHomeListen.setOnHomeBtnPressListener(new OnHomeBtnPressLitener() {

            @Override
            public void onHomeBtnPress() {
                // Pressing Home exits all tracked activities and kills the process, just as Back
                // does; a long press does nothing.
                ActivityManageFinish.getInstance(LoginAndRegActivity.this)
                        .exit(LoginAndRegActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onHomeBtnLongPress() {

            }
        });
    }

}
