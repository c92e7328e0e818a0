/*
 * Lock-screen activity that builds a top bar, a bottom bar and either a master or a disciple
 * middle view, chosen by the stored user type. It also picks a wallpaper and shows an ad view
 * whose callback can unlock the screen. Real-time user data arrive from the local store at start
 * and on each screen-on, and from an AIDL binding while bound. All of it goes through one
 * debounced handler message, so views are updated on the handler's thread and a burst of updates
 * collapses into the last one. Clock ticks and an update dialog share the same handler. On destroy
 * the activity unbinds, frees its wallpaper bitmap and kills its own process.
 */
package com.evvalio.unlock.boss.lock.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.signTask.LockerWebViewActivity;
import com.evvalio.unlock.boss.client.utils.log.LockAdLogUtils;
import com.evvalio.unlock.boss.lock.dialog.LockDialogUtil;
import com.evvalio.unlock.boss.lock.ui.views.DiscipleLockerMiddleView;
import com.evvalio.unlock.boss.lock.ui.views.LockerBottomView;
import com.evvalio.unlock.boss.lock.ui.views.LockerTopView;
import com.evvalio.unlock.boss.lock.ui.views.MasterLockerMiddleView;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.model.bossAidl.BossAIDLOperator;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.services.BossService;
import com.evvalio.unlock.boss.utils.ADRateUtils;
import com.evvalio.unlock.boss.utils.BossLockLogUtils;
import com.evvalio.unlock.boss.utils.ScreenLookUtils;
import com.obvelia.common.utils.GsonUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 首页内容显示活动
 * Use to show main content.
 */
public class BossLockerMainActivity extends LockerActivity {

    public static final String TAG = BossLockerMainActivity.class.getSimpleName();
    /**
     * Distinct message codes for the handler below; the values only need to differ from each
     * other.
     */
    public static int UPDATE_TIME = 0x234;
    public static int UPDATE_MIDDLE_VIEW = 0x235;
    public static int SHOW_UPDATE_DIALOG = 0x236;
    private RealTimeUser realTimeUser;
    private BossAIDLOperator bossAIDLOperator;
    private String userType = null;
    private MasterLockerMiddleView masterLockerMiddleView;
    private DiscipleLockerMiddleView discipleLockerMiddleView;
    private LockerTopView lockerTopView;
    private LockerBottomView lockerBottomView;
    private RealTimeUserLogic realTimeUserLogic;
    private RelativeLayout layout_middle;
    private BitmapDrawable bgBitmapDrawable;

    private ImageButton btn_refresh;
    /**
     * Created on the thread that builds the activity, so every message below runs there and may
     * touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (UPDATE_TIME == msg.what) {
                if (lockerTopView != null) {
                    lockerTopView.updateTimeTxt();
                }
            } else if (UPDATE_MIDDLE_VIEW == msg.what) {
                // A null payload is ignored, so the middle and bottom views keep their current
                // user data.
                if (msg.obj != null) {
                    RealTimeUser updateRealTimeUser = (RealTimeUser) msg.obj;
                    updateMiddleView(updateRealTimeUser);
                    if (lockerBottomView != null) {
                        lockerBottomView.setRealTimeUser(updateRealTimeUser);
                    }
                }
            }else if(SHOW_UPDATE_DIALOG == msg.what){
                try {
                    if(lockerTopView!=null){
                        lockerTopView.showUpdateDialog(BossLockerMainActivity.this);
                    }
                } catch (Exception e) {
                }finally {
                    // Set in finally so that a failed or missing top view still counts as shown,
                    // and screen-on broadcasts request the dialog at most once.
                    isShowed=true;
                }
            }
        }
    };

    private boolean isScreenOn = false;
    private boolean isLoading = false;
    private boolean isShowed = false;

    @Override
    public int getRes() {
        return R.layout.activity_lock_main;
    }

    /**
     * Reads the user type before anything else because isMaster, used both by setBg and by the
     * choice of middle view, depends on it.
     */
    @Override
    public void initView(View rootView) {
        realTimeUserLogic = RealTimeUserLogic.getInstance(this);
        userType = realTimeUserLogic.getUserType();
        realTimeUser = realTimeUserLogic.getLocalRealTimeUser();
        View mainFrame = rootView.findViewById(R.id.mainFrame);
        setBg(mainFrame);

        View top_view = rootView.findViewById(R.id.top_view);
        // Sizes the spacer view to the status bar height so the content below starts under the
        // status bar.
        top_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
        lockerTopView = (LockerTopView) rootView.findViewById(R.id.lockerTopView);
        // Sizes come from get720WScale, which scales values given for a 720-pixel-wide design to
        // the device.
        RelativeLayout.LayoutParams layoutParams_lockerTopView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(150));
        layoutParams_lockerTopView.setMargins(BossApplication.getPhoneUtils().get720WScale(20), BossApplication.getPhoneUtils().get720WScale(120), BossApplication.getPhoneUtils().get720WScale(10), BossApplication.getPhoneUtils().get720WScale(40));
        lockerTopView.setLayoutParams(layoutParams_lockerTopView);
        lockerTopView.setHandler(getLockerHandler());

        // Fills the clock at once instead of waiting up to a minute for the first
        // ACTION_TIME_TICK.
        handler.sendEmptyMessage(UPDATE_TIME);

        lockerBottomView = (LockerBottomView) rootView.findViewById(R.id.lockerView);
        lockerBottomView.setHandler(getLockerHandler());
        lockerBottomView.setRealTimeUser(realTimeUser);
        // With a navigation bar the bottom view is given a scaled height of 240 instead of 340,
        // leaving room for the bar; both keep the same side margins and bottom alignment.
        if (BossLockLogUtils.checkDeviceHasNavigationBar(this)) {
            RelativeLayout.LayoutParams layoutParams_lockerView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(240));
            layoutParams_lockerView.setMargins(BossApplication.getPhoneUtils().get720WScale(34), 0, BossApplication.getPhoneUtils().get720WScale(34), 0);
            layoutParams_lockerView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lockerBottomView.setLayoutParams(layoutParams_lockerView);
        } else {
            RelativeLayout.LayoutParams layoutParams_lockerView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BossApplication.getPhoneUtils().get720WScale(340));
            layoutParams_lockerView.setMargins(BossApplication.getPhoneUtils().get720WScale(34), 0, BossApplication.getPhoneUtils().get720WScale(34), 0);
            layoutParams_lockerView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lockerBottomView.setLayoutParams(layoutParams_lockerView);
        }
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        middleParams.addRule(RelativeLayout.BELOW, R.id.lockerTopView);
        // Exactly one middle view is created, and it is inserted at child index 1 below
        // lockerTopView, so updateMiddleView only ever finds one of the two fields non-null.
        if (isMaster()) {
            masterLockerMiddleView = new MasterLockerMiddleView(this);
            masterLockerMiddleView.setHandler(getLockerHandler());
            ((RelativeLayout) mainFrame).addView(masterLockerMiddleView, 1, middleParams);
        } else {
            discipleLockerMiddleView = new DiscipleLockerMiddleView(this);
            discipleLockerMiddleView.setHandler(getLockerHandler());
            ((RelativeLayout) mainFrame).addView(discipleLockerMiddleView, 1, middleParams);
        }
        layout_middle = (RelativeLayout) rootView.findViewById(R.id.screen_layout);
        // The ad block runs only when the layout has a screen_layout container; without it no
        // start log is written and no ad is shown.
        if (layout_middle != null) {

            RelativeLayout.LayoutParams lv_middle = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
            lv_middle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lv_middle.setMargins(0, BossApplication.getPhoneUtils().get720WScale(130), 0, 0);
//        广告*********开始*********广告
            // 启动Log
            LockAdLogUtils.getInstance(this).writeToLocalLogFile(BossLockLogUtils.getInstance(this).
                    saveBossLogInfo("start", "", "", "", System.currentTimeMillis()));

            ADRateUtils.getInstance().showScreenAdView(this, layout_middle,
                    "lock_dispose", new ScreenLookUtils.Callback() {
                        @Override
                        public void oncallback() {

                        }

                        @Override
                        public void onkanCallback(String url, String title) {

                        }

                        @Override
                        public void onTitle(String url, String title) {

                        }

                        @Override
                        public void onContent(String url, String title) {

                        }
                    }, new ADRateUtils.BosslogCallback() {
                        @Override
                        public void oncallback(BossLogInfo logObj, String url, String title, String status) {

                            LockAdLogUtils.getInstance(BossLockerMainActivity.this).writeToLocalLogFile(logObj);
                            // A non-empty url is opened in the web page activity and unlocks after
                            // 500 ms. Otherwise unlock follows after 1500 ms only when status is
                            // "OK", and the screen stays locked for any other value.
                            if (!url.equals("")) {
                                Intent intent = new Intent(BossLockerMainActivity.this, LockerWebViewActivity.class);
                                intent.putExtra("Url", url);
                                intent.putExtra("Title", title);
                                startActivity(intent);
                                Message message = new Message();
                                message.what = LockerActivity.MSG_UN_LOCK;
                                getLockerHandler().sendMessageDelayed(message, 500);
                            } else if (status.equals("OK")) {
                                Message message = new Message();
                                message.what = LockerActivity.MSG_UN_LOCK;
                                getLockerHandler().sendMessageDelayed(message, 1500);
                            }
                        }
                    });
        }
//        *****end*******end*******end*********end******
        sendUpdateRealTimeUserMsg(realTimeUser);
    }

    /**
     * Chooses the wallpaper from the stored name. Example: a master with stored name
     * "disciple_default" gets the disciple default image. Any other non-default name is loaded
     * from FILE_BOSSLOCK_BG_PATH plus that name, and if that file is missing no background is set
     * here. A null, empty or own-default name gives the user's own default image.
     */
    private void setBg(View mainFrame) {
        boolean isMaster = isMaster();
        String defaultWallpaperName = "disciple_default";
        if (isMaster)
            defaultWallpaperName = "master_default";
        String usingName = BossApplication.getProcessDataSPOperator().getValueByKey("lock_using_bg_name", defaultWallpaperName);
        if (usingName != null && usingName.length() > 0 && !usingName.equals(defaultWallpaperName)) {
            if (isMaster && usingName.equals("disciple_default")) {
                mainFrame.setBackgroundResource(R.mipmap.bg_locker_disciple_default);
            } else if (!isMaster && usingName.equals("master_default")) {
                mainFrame.setBackgroundResource(R.mipmap.bg_locker_master_default);
            } else {
                String wallpaperPath = Constants.FILE_BOSSLOCK_BG_PATH + usingName;
                if (new File(wallpaperPath).exists()) {
                    // The decoded bitmap is kept in a field so onDestroy can recycle it; resource
                    // backgrounds are not tracked.
                    bgBitmapDrawable = new BitmapDrawable(BitmapFactory.decodeFile(wallpaperPath));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainFrame.setBackground(bgBitmapDrawable);

                    } else {
                        mainFrame.setBackgroundDrawable(bgBitmapDrawable);
                    }
                }
            }
        } else {
            if (isMaster) {
                mainFrame.setBackgroundResource(R.mipmap.bg_locker_master_default);
            } else {
                mainFrame.setBackgroundResource(R.mipmap.bg_locker_disciple_default);
            }
        }

    }

    /**
     * The view receives both the previous and the new data, then the new data becomes the baseline
     * for the next comparison.
     */
    private void updateMiddleView(RealTimeUser updateRealTimeUser) {
        if (masterLockerMiddleView != null) {
            masterLockerMiddleView.updateView(realTimeUser, updateRealTimeUser);
        } else if (discipleLockerMiddleView != null) {
            discipleLockerMiddleView.updateView(realTimeUser, updateRealTimeUser);
        }
        realTimeUser = updateRealTimeUser;
    }

    @Override
    public void initData() {
        super.initData();
        // Updates pushed by the bound service are parsed only for TYPE_REAL_TIME_USER with valid
        // JSON; other types, bad JSON and parse errors are dropped without effect.
        bossAIDLOperator = BossAIDLOperator.getInstance().bindService(this, TAG, new BossAIDLOperator.BindListener() {
            @Override
            public void onConnected(ComponentName componentName, boolean isSuccess) {

            }

            @Override
            public void onDisconnected(ComponentName componentName) {

            }

            @Override
            public void onChange(int type, String newData) {
                try {
                    // 1: 实时用户数据
                    if (type == BossService.TYPE_REAL_TIME_USER) {
                        if (GsonUtils.isGoodJson(newData)) {
                            RealTimeUser newRealTimeUser = GsonUtils.loadAs(newData, RealTimeUser.class);
                            sendUpdateRealTimeUserMsg(newRealTimeUser);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A null or other type counts as disciple, so that is the fallback layout and wallpaper.
     */
    public boolean isMaster() {
        return userType != null && userType.equals("master");
    }

    /**
     * Removing pending updates before posting debounces them. Example: updates at 0 ms and 100 ms
     * leave one message, sent at about 300 ms with the second payload.
     */
    private void sendUpdateRealTimeUserMsg(RealTimeUser realTimeUser) {
        if (handler != null) {
            handler.removeMessages(UPDATE_MIDDLE_VIEW);
            handler.sendMessageDelayed(handler.obtainMessage(UPDATE_MIDDLE_VIEW, realTimeUser), 200);
        }
    }

    @Override
    public List<String> addRegisterReceiverActions() {
        // Extends the parent's list, so parent actions keep being received alongside the clock and
        // screen actions.
        List<String> broadcastActionList = super.addRegisterReceiverActions();
        broadcastActionList.add(Intent.ACTION_TIME_TICK);
        broadcastActionList.add(Intent.ACTION_TIME_CHANGED);
        broadcastActionList.add(Intent.ACTION_SCREEN_ON);
        broadcastActionList.add(Intent.ACTION_SCREEN_OFF);

        return broadcastActionList;
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        // Parent handling runs first; the switch below only adds handling specific to this screen.
        super.onBroadcastReceive(context, intent);
        switch (intent.getAction()) {
            // ACTION_TIME_TICK arrives once a minute and ACTION_TIME_CHANGED on a manual clock
            // change; both just refresh the clock text.
            case Intent.ACTION_TIME_TICK:
            case Intent.ACTION_TIME_CHANGED:
                if (handler != null)
                    handler.sendEmptyMessage(UPDATE_TIME);
                break;
            case Intent.ACTION_SCREEN_ON:
                isScreenOn = true;
                if (handler != null) {
                    // Removing before posting keeps at most one pending refresh, however many
                    // screen-on events arrive in quick succession.
                    handler.removeCallbacks(getRealTimeUserRunnable);
                    handler.postDelayed(getRealTimeUserRunnable, 200);
                    if (isScreenOn && !isShowed) {
                        handler.sendEmptyMessage(SHOW_UPDATE_DIALOG);
                    }
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                isScreenOn = false;
                break;
        }
    }

    /**
     * Re-reads the stored user on screen-on. With the runnable delay and the message debounce, the
     * views update about 400 ms after the screen turns on.
     */
    Runnable getRealTimeUserRunnable = new Runnable() {
        @Override
        public void run() {
            RealTimeUser realTimeUser = RealTimeUserLogic.getInstance(BossLockerMainActivity.this).getLocalRealTimeUser();
            sendUpdateRealTimeUserMsg(realTimeUser);
        }
    };

    /**
     * Holds the last three press times in uptime milliseconds; zeros until three presses have been
     * recorded.
     */
    private long[] mHits = new long[3];

    /**
     * Shifts the window left and stores the newest time last. Example: presses at 1000, 1200 and
     * 1400 leave mHits[0] = 1000, which is at or above 1400 - 500 = 900, so the process is killed;
     * a gap over 500 ms between the first and third press does nothing.
     */
    private void continuousHomekey() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            // 500毫秒内连续按三次则结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a LockDialogUtil built with the locker handler is asked
        // to dismiss its dialog.
        new LockDialogUtil(this, getLockerHandler()).disMiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus the top view is asked to show the update dialog; this
        // path does not check or set isShowed, and exceptions are ignored.
        if (hasFocus) {
            try {
                if(lockerTopView!=null){
                    lockerTopView.showUpdateDialog(this);
                }
            } catch (Exception e) {
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Only the screen-on runnable is removed; messages already queued on the handler are
            // left as they are.
            handler.removeCallbacks(getRealTimeUserRunnable);
        }
        try {
            if (bossAIDLOperator != null)
                bossAIDLOperator.unBindService(BossLockerMainActivity.this);

            // Only the file-loaded wallpaper is recycled, and only when it is not already
            // recycled; the field is cleared so it cannot be used again.
            if(bgBitmapDrawable!=null){
                Bitmap bitmap = bgBitmapDrawable.getBitmap();
                if(bitmap!=null&& !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                bgBitmapDrawable = null;
            }
        } catch (Exception e) {

        }
        // Cleanup runs first because killing the process ends everything after this point.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    /**
     * Delegates to BossApplication so views created by this activity use the same scaling as the
     * rest of the app.
     */
    public int get720WScale(int size) {
        return BossApplication.get720WScale(size);
    }

    public int getScaleTextSize(int size) {
        return BossApplication.getScaleTextSize(size);
    }

}
