package com.obvelia.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvelia.common.utils.homeListen.HomeListen;
import com.obvelia.common.utils.homeListen.OnHomeBtnPressLitener;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;

import com.obvelia.common.application.CommonWithProcessDataApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonWithProcessDataApp.class)
public class CommonViewsTest {

    private final List<String> clicks = new ArrayList<>();

    private DialogManager dialog(Activity activity) {
        return new DialogManager(activity, 1, new DialogManager.setOnButtonClick() {
            public void onLeftButtonClick(DialogManager d) {
                clicks.add("left");
            }

            public void onRightButtonClick(DialogManager d) {
                clicks.add("right");
            }

            public void onCenterButtonClick(DialogManager d) {
                clicks.add("center");
            }

            public void onImageViewClick(DialogManager d) {
                clicks.add("image");
            }
        });
    }

    private static Button button(DialogManager d, int index) {
        ViewGroup root = (ViewGroup) d.findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) root.getChildAt(0);
        ViewGroup buttons = (ViewGroup) panel.getChildAt(panel.getChildCount() - 1);
        return (Button) buttons.getChildAt(index);
    }

    /** A one-button dialog reports the right button, as its callers (OrderLogic, the verify-code voice hint) expect. */
    @Test
    public void dialogButtonsReportTheirSide() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogManager one = dialog(activity).setToastRes("提示", "text").setOneButtonRes(0, "我知道了");
        one.showDialog();
        button(one, 0).performClick();
        DialogManager two = dialog(activity).setTwoButtonRes(0, "退出", 0, "更新");
        two.showDialog();
        button(two, 0).performClick();
        button(two, 1).performClick();
        assertEquals("[right, left, right]", clicks.toString());
    }

    @Test
    public void homeKeyIsHeardBetweenStartAndStop() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HomeListen listen = new HomeListen(activity);
        listen.setOnHomeBtnPressListener(new OnHomeBtnPressLitener() {
            public void onHomeBtnPress() {
                clicks.add("home");
            }

            public void onHomeBtnLongPress() {
                clicks.add("long");
            }
        });
        listen.start();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        ShadowLooper.idleMainLooper();
        listen.stop();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertEquals("[home, long]", clicks.toString());
    }

    /** The sign-in reminder (fixed) replaces its last one; task rewards (short) each stay. */
    @Test
    public void fixedNotificationsReplaceEachOther() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NotificationUtils utils = new NotificationUtils(activity, android.R.drawable.ic_dialog_info);
        NotiCallback open = new NotiCallback() {
            public Intent OnClickCallBack() {
                return new Intent(Intent.ACTION_MAIN);
            }
        };
        utils.showNotification(NotiType.TYPE_SHOW_S_FIXED, "签到提醒", "a", open);
        utils.showNotification(NotiType.TYPE_SHOW_S_FIXED, "签到提醒", "b", open);
        utils.showNotification(NotiType.TYPE_SHOW_S, "奖励", "c", open);
        utils.showNotification(NotiType.TYPE_SHOW_L, "奖励", "d", open);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(nm).size());
        assertNotNull(shadowOf(nm).getAllNotifications().get(0).contentIntent);
    }
}
