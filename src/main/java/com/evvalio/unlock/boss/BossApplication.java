package com.evvalio.unlock.boss;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.callevel.sdk.locker.account.client.UmengPushBaseApplication;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.application.CommonWithProcessDataApp;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * The app's Application: the process-wide stores, the backend client, screen scaling and toasts.
 */
public class BossApplication extends CommonWithProcessDataApp {

    private static BossApplication bossApplication;
    private static PhoneUtils phoneUtils;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        bossApplication = this;
        mainHandler = new Handler(Looper.getMainLooper());
        phoneUtils = PhoneUtils.getInstance(this);
        UmengPushBaseApplication.init(this);
    }

    public static BossApplication getBossApplication() {
        return bossApplication;
    }

    public static BossApplication getInstance() {
        return bossApplication;
    }

    public static PhoneUtils getPhoneUtils() {
        return phoneUtils;
    }

    public static BossNetOperator getBossNetOperator() {
        return BossNetOperator.getInstance(bossApplication);
    }

    /** A size given for a 720 px wide screen, scaled to this screen's width. */
    public static int get720WScale(int size) {
        return phoneUtils.get720WScale(size);
    }

    /** A text size given in px of a 720 px wide screen, as a value for setTextSize. */
    public static int getScaleTextSize(int size) {
        return phoneUtils.getScaleTextSize(size);
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /** Shows a toast from any thread. */
    public static void showToast(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(bossApplication, text, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(bossApplication, text, duration).show();
                }
            });
        }
    }

    /** The invite-link prefix (the user's TianHao is appended by the caller). */
    public String getShare_url_invite() {
        String qrCode = OnlineConfigAgent.getInstance().getConfigParams(this, "qr_code");
        if (!TextUtils.isEmpty(qrCode)) {
            return getShare_url_invite(qrCode);
        }
        return getString(R.string.share_url_invite, String.valueOf(System.currentTimeMillis()));
    }

    /** The invite-link prefix on the given host url. */
    public String getShare_url_invite(String url) {
        return url + System.currentTimeMillis() + "/lbsp/share?account=";
    }
}
