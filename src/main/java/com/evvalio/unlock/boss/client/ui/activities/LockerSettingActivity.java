/*
 * Builds the lock-screen settings screen as a list of six rows, and routes taps by row position
 * (0–5) to toggle the lock screen or message notifications, open other settings screens, or clean
 * the cache. When the base class hands over the layout, bindListen styles the bottom log-out
 * button and starts GetCacheSizeAsyncTask. That task scans several directories, gathers deletable
 * files into waitDelFiles and shows their total size on row 4. CleanCacheTask later deletes
 * exactly that gathered list, so a scan has to finish before cleaning can start. When launched
 * with type "novice", the first onResume shows a full-screen guide image, using itemLayout set by
 * bindListen. Toggling the lock row also posts the new state to a server.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.ShareUserLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.phone.register.PhoneNumsBindActivity;
import com.obvelia.phone.register.PhoneNumsLoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LockerSettingActivity extends ExpandedItemBaseActivity implements ExpandedItemLayout.childItemClickListen{
    private List<ExpandedItem> itemList;
    private ExpandedItemLayout itemLayout;
    private boolean showLock;
    private boolean showMessage;
    /**
     * Files found by the latest cache scan. GetCacheSizeAsyncTask fills it on a background thread,
     * and cleanCache and CleanCacheTask read it; each new scan empties it first.
     */
    private List<File> waitDelFiles = new ArrayList<File>();
    private GetCacheSizeAsyncTask getCacheSizeAsyncTask;
    private CleanCacheTask cleanCacheAsyncTask;
    private PopupWindow popupWindow;
	/**
	 * Lets the novice guide show only on the first onResume of this instance, so it does not
	 * reappear after returning from a screen opened here.
	 */
	private boolean canShowPop = true;
	/**
	 * Read from the launching intent's "type" extra; stays null when the extra is absent, which
	 * suppresses the guide.
	 */
	private String type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writing "novice".equals(type) rather than the reverse keeps a null type from throwing.
        if(canShowPop && "novice".equals(type)) {
            canShowPop = false;
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.mipmap.icon_locker_setting_guide);
            // Tapping anywhere on the full-screen image closes the popup.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // showAtLocation needs its anchor view attached to a window, so the call is posted on
            // itemLayout with a 500 ms delay rather than made directly in onResume.
            itemLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(itemLayout, Gravity.CENTER, 0, 0);
                }
            }, 500);
        }
    }

    @Override
	protected void bindListen(ExpandedItemLayout itemLayout) {
        this.itemLayout = itemLayout;
        Button switchAccount = getBottom_btn();
        // The size is scaled from a 35 px value on a 720-wide design, then converted from pixels
        // to sp because setTextSize takes sp.
        switchAccount.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));
        switchAccount.setTextColor(getResources().getColor(R.color.white));
        switchAccount.setText("退出账号");
        switchAccount.setBackgroundResource(R.drawable.item_botton_bg_selector);
        switchAccount.setGravity(Gravity.CENTER);
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time. It picks the dialog's wording and decides whether the right
                // button leads to phone binding.
                final boolean isBindPhoneNums = UserLogic.getInstance(LockerSettingActivity.this).isBindPhoneNums();
                DialogManager dialogManager = new DialogManager(LockerSettingActivity.this, 2, new DialogManager.setOnButtonClick() {
                    @Override
                    public void onLeftButtonClick(DialogManager dialog) {
                        dialog.dismiss();
                        BossApplication.getProcessDataSPOperator().putValue("db_bosslocker_fir_install_flag", true);
                        ShareUserLogic.getInstance().cleanChecked();
                        UserLogic.getInstance(LockerSettingActivity.this).clearAllUserData();
                        Intent intent = new Intent(LockerSettingActivity.this, PhoneNumsLoginActivity.class);
                        intent.putExtra("OPEN_TYPE", "exit");
                        ActivityUtils.startActivity(LockerSettingActivity.this, intent);
                        LockerSettingActivity.this.finish();
                    }

                    @Override
                    public void onRightButtonClick(DialogManager dialog) {
                        dialog.dismiss();
                        // When a phone is already bound, the right button is "取消" (cancel) and
                        // only dismisses. Otherwise it is "前去绑定" and opens binding with the source
                        // "tuichu".
                        if(!isBindPhoneNums) {
                            PhoneNumsBindActivity.openBind(LockerSettingActivity.this, "tuichu");
                        }
                    }

					@Override
					public void onImageViewClick(DialogManager dialog) {
					}

					@Override
					public void onCenterButtonClick(DialogManager dialog) {
					}
                });
                // Bound accounts get a plain confirm prompt. Unbound ones get a warning that
                // logging out loses all account income, with "确定退出" on the left.
                dialogManager.setCenterTextSize(30).setCenterTextGravity(Gravity.LEFT).setTwoButtonRes(R.drawable.dialog_botton_bg_selector, isBindPhoneNums ?"确定":"确定退出", R.drawable.dialog_botton_bg_confirm_selector, isBindPhoneNums ?"取消":"前去绑定").setToastRes("退出账号", isBindPhoneNums ? "您确定要退出账号?" : "您的账号未绑定手机号，退出账号将导致账户收入全部丢失，您确定要退出账号？").showDialog();
            }
        });
        // The button is 581×94 px on the 720-wide design and sits at the bottom center with 20 px
        // vertical margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(581), getPhoneUtils().get720WScale(94));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = getPhoneUtils().get720WScale(20);
        params.bottomMargin = getPhoneUtils().get720WScale(20);
        switchAccount.setLayoutParams(params);
        switchAccount.setVisibility(View.VISIBLE);
        //list内部的监听
        itemLayout.setItemClickListen(this);
        // A new scan starts only when none has run yet or the last one finished, so repeated binds
        // don't run two scans that both write waitDelFiles.
        if (getCacheSizeAsyncTask == null || getCacheSizeAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            getCacheSizeAsyncTask = new GetCacheSizeAsyncTask();
            getCacheSizeAsyncTask.execute();
        }
    }

    @Override
    protected List<ExpandedItem> initData() {
        showLock = LockerSettingLogic.getShowLockValue();
        showMessage = LockerSettingLogic.getShowMessageValue();

        itemList = new ArrayList<ExpandedItem>();
        // The order of rows fixes their positions: OnChildItemClickListener switches on 0–5, and
        // the size tasks update row 4 by index. Inserting or reordering rows here shifts both.
        ExpandedItem eiLockItem = new ExpandedItem(20, getString(R.string.open_locker_screen), 101, 2);
        ExpandedItem eiMessageItem = new ExpandedItem(0, getString(R.string.open_message_notification), 101, 2);
        eiLockItem.setChecked(showLock);
        eiMessageItem.setChecked(showMessage);
        itemList.add(eiLockItem);
        itemList.add(eiMessageItem);
        itemList.add(new ExpandedItem(0, getString(R.string.lock_bg_setting), 100, 1));
        itemList.add(new ExpandedItem(0, getString(R.string.initial_setting), 200, 1));
        // "0.00M" is the initial text; GetCacheSizeAsyncTask replaces it with "..." and then the
        // measured size.
        itemList.add(new ExpandedItem("清理缓存", 20, 100, 1).setRightText("0.00M"));
        itemList.add(new ExpandedItem(getString(R.string.about), 200, 1));
        return itemList;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        // Each row is 110 px high on the 720-wide design.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getPhoneUtils().get720WScale(110));
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setTitleTextSize(33);
    }

    @Override
    public String setTitle() {
        return getString(R.string.locker_setting);
    }

    @Override
    public void OnChildItemClickListener(View view, int position, boolean isChecked) {
        switch (position) {
            // Only the lock-screen toggle is reported to the server; the message toggle (case 1)
            // is stored locally only.
            case 0:
                LockerSettingLogic.showLocker(isChecked);
                commitToService();
                break;
            case 1:
                LockerSettingLogic.showMessage(isChecked);
                break;
            case 2://锁屏背景设置
                ActivityUtils.startActivity(LockerSettingActivity.this, LockBgSettingActivity.class);
                break;
            case 3:
                ActivityUtils.startActivity(LockerSettingActivity.this, InitSettingActivity.class);
                break;
            case 4:
                cleanCache();
                break;
            case 5:
                ActivityUtils.startActivity(LockerSettingActivity.this,AboutActivity.class);
                break;
        }
    }

    // 上报锁屏开关状态
    private void commitToService() {
        // The state is read back from LockerSettingLogic after showLocker stored it, and sent as
        // "1" (on) or "0" (off).
        final String state = LockerSettingLogic.getShowLockValue() ? "1" : "0";
        final String uid = UserLogic.getInstance(LockerSettingActivity.this).getUserId();
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "http://api.example/boss-locker/status/user/lock/save.json", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                JSONObject pramsMap = new JSONObject();
                // A failing put is only logged, and whatever was added so far is still returned as
                // the request body.
                try {
                    pramsMap.put("uid",uid);
                    pramsMap.put("status",state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return pramsMap;
            }

            @Override
            public void onSuccess(String jsondata) {
                // Only a response whose result is "000" sets the statistics flag. A failure or any
                // other response leaves it unchanged and is not retried.
                if("000".equals(BossNetOperator.getResult(jsondata))) {
                    LockerSettingLogic.setIsStatistics(true);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
    
    /**
     * 清理缓存
     */
    private void cleanCache() {
        // Cleaning is refused while a scan is still running, because waitDelFiles is being filled
        // on the background thread at that time.
        if (getCacheSizeAsyncTask != null && getCacheSizeAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            BossApplication.showToast("正在计算缓存大小, 请稍等");
            return;
        }
        // An empty list means the last scan found nothing to delete.
        if (waitDelFiles == null || waitDelFiles.size() <= 0) {
            BossApplication.showToast("缓存已经清理干净了.");
            return;
        }
        // A tap while a clean is in progress does nothing, so the same files are never deleted by
        // two tasks at once.
        if (cleanCacheAsyncTask == null || cleanCacheAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            cleanCacheAsyncTask = new CleanCacheTask();
            cleanCacheAsyncTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // The popup is dismissed after super.onBackPressed() has already started finishing the
        // activity.
        super.onBackPressed();
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled so neither calls back into this activity after it is gone.
        // AsyncTask calls onCancelled instead of onPostExecute once cancel has been called.
        cancelAsyncTask(getCacheSizeAsyncTask);
        cancelAsyncTask(cleanCacheAsyncTask);
    }

    /**
     * Null and already finished tasks are skipped; cancel(true) also interrupts a running
     * background thread.
     */
    private void cancelAsyncTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /**
     * 获取缓存大小
     */
    private class GetCacheSizeAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs on the UI thread before the scan. It empties waitDelFiles so entries don't pile up
         * across scans, and shows "..." on row 4 while sizing.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDelFiles.clear();
            ExpandedItemLayout itemLayout = getItemLayout();
            if (itemLayout != null) {
                itemLayout.updateItemRight(4, 0, 0, "...");
            }
        }

        /**
         * Adds up sizes from five sources, each with its own rule, and records every counted entry
         * in waitDelFiles. A missing directory or a null listFiles result simply adds nothing.
         */
        @Override
        protected String doInBackground(Void... params) {
            long cacheSize = 0;
            File rootFile = new File(Constants.FILE_BOSSLOCK_PATH);//根缓存目录
            long nowTime;

            if (rootFile.exists()) {
                File[] files = rootFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // In the root directory, only top-level plain files whose names start with
                        // "crash-" count, whatever their age.
                        if (file.getName().startsWith("crash-") && file.isFile()) {
                            cacheSize += FileUtils.getFileSize(file.getPath());
                            waitDelFiles.add(file);
                        }
                    }
                }
            }

            //bossLock日志 {}/FILE_BOSSLOCK_LOG
            rootFile = new File(Constants.FILE_BOSSLOCK_LOG);
            if (rootFile.exists()) {
                File[] files = rootFile.listFiles();
                nowTime = System.currentTimeMillis();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Log files count only if last modified on a different day from now, so
                        // today's logs are kept.
                        if(!TimeUtils.isSameDayOfMillis(file.lastModified(), nowTime)
                                && file.isFile()) {//保留当天的日志信息
                            cacheSize += FileUtils.getFileSize(file.getPath());
                            waitDelFiles.add(file);
                        }
                    }
                }
            }

            //logc日志 {}/TpadLog/
            rootFile = new File(Environment.getExternalStorageDirectory().toString() + "/TpadLog/");
            // The same keep-today rule applies to the TpadLog folder at the root of external
            // storage.
            if (rootFile.exists()) {
                File[] files = rootFile.listFiles();
                nowTime = System.currentTimeMillis();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if(!TimeUtils.isSameDayOfMillis(file.lastModified(), nowTime)
                                && file.isFile()) {//保留当天的日志信息
                            cacheSize += FileUtils.getFileSize(file.getPath());
                            waitDelFiles.add(file);
                        }
                    }
                }
            }

            //bossLock缓存 {}/FILE_BOSSLOCK_IMAGE
            rootFile = new File(Constants.FILE_BOSSLOCK_IMAGE);
            if (rootFile.exists()) {
                File[] files = rootFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Image cache entries count regardless of age. Subdirectories are opened
                        // one level deep, and their entries are added whether they are files or
                        // directories. CleanCacheTask removes any directory entries with delDir.
                        if (file.isDirectory()) {
                            File[] tmpFileList = file.listFiles();
                            if (tmpFileList != null && tmpFileList.length > 0) {
                                for (File f : tmpFileList) {
                                    cacheSize += FileUtils.getFileSize(f.getPath());
                                    waitDelFiles.add(f);
                                }
                            }
                        } else {
                            cacheSize += FileUtils.getFileSize(file.getPath());
                            waitDelFiles.add(file);
                        }
                    }
                }
            }

            //bossLock下载高价值cpa缓存文件 {}/FILE_BOSSLOCK_HIGH_PRICE_CPA
            rootFile = new File(Constants.FILE_BOSSLOCK_HIGH_PRICE_CPA);
            if (rootFile.exists()) {
                File[] files = rootFile.listFiles();
                nowTime = System.currentTimeMillis();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Downloaded CPA files are kept if modified today; older plain files
                        // count.
                        if(!TimeUtils.isSameDayOfMillis(file.lastModified(), nowTime)
                                && file.isFile()) {//保留当天下载的cpa
                            cacheSize += FileUtils.getFileSize(file.getPath());
                            waitDelFiles.add(file);
                        }
                    }
                }
            }

            String sizeText = "0.00M";
            // Zero keeps "0.00M". A positive size is formatted in the device locale (e.g. "1.5
            // MB"), so this text differs in style from the zero case.
            if (cacheSize > 0) {
                sizeText = Formatter.formatFileSize(LockerSettingActivity.this, cacheSize);
            }

            // A negative formatted size is shown as zero.
            if (sizeText.startsWith("-")) {//大小为负值时按0显示
                sizeText = "0.00M";
            }
            return sizeText;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ExpandedItemLayout itemLayout = getItemLayout();
            // Skipped when the layout is gone or the text is empty, leaving "..." on the row.
            if (itemLayout != null && !TextUtils.isEmpty(result)) {
                itemLayout.updateItemRight(4, 0, 0, result);
            }
        }
    }

    /**
     * 清理缓存
     */
    private class CleanCacheTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shows "..." on row 4 while files are being deleted.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ExpandedItemLayout itemLayout = getItemLayout();
            if (itemLayout != null) {
                itemLayout.updateItemRight(4, 0, 0, "...");
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Deletes every entry from the last scan. Directories go through FileUtils.delDir with
            // exceptions logged; the boolean result of File.delete is not checked.
            if (waitDelFiles != null && waitDelFiles.size() > 0) {
                for (File file : waitDelFiles) {
                    if (file.isDirectory()) {
                        try {
                            FileUtils.delDir(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        file.delete();
                    }
                }
            }
            return null;
        }

        /**
         * Row 4 is reset to "0.00M" and the toast shown without checking how many deletions
         * succeeded. Both are skipped if the layout is gone.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ExpandedItemLayout itemLayout = getItemLayout();
            if (itemLayout != null) {
                itemLayout.updateItemRight(4, 0, 0, "0.00M");
                BossApplication.showToast("缓存清理完成");
            }
        }
    }
}
