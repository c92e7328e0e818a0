/*
 * Lets the user pick the lock-screen wallpaper from a grid of six entries: two bundled defaults
 * and four remote images downloaded on first use. The choice is saved by name under
 * lock_using_bg_name in the process-data preferences. Saving it also rebinds the grid and starts
 * the locker activity through LockerService. Downloads run on a worker thread and report
 * readiness, progress, completion and failure to a main-thread Handler. The Handler updates the
 * tapped cell and clears downloadingLockBgInfo, whose non-null value blocks any second download.
 * The adapter derives each cell's badge from whether the wallpaper file exists locally and whether
 * its name equals usingName.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.lock.services.LockerService;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.obj.LockBgInfo;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏设置界面的壁纸设置界面
 */
public class LockBgSettingActivity extends TopBaseActivity {

    private GridView gridView;
    private MyAdapter adapter;
    private List<LockBgInfo> lockBgInfoList;
    /**
     * Name of the wallpaper in use; getView compares each item's name to it to decide which cell
     * gets the in-use badge.
     */
    private String usingName;
    private HttpConnDownloadOperator httpConnDownloadOperator;
    /**
     * Codes sent by the download worker to handler. READY and DOWNLOADING carry the tapped cell
     * view in obj; COMPLETE and FAILED carry nothing.
     */
    private static final int WHAT_READY_DOWNLOAD = 10001;
    private static final int WHAT_DOWNLOADING = 10002;
    private static final int WHAT_DOWNLOAD_FAILED = 10003;
    private static final int WHAT_DOWNLOAD_COMPLETE = 10004;
    /**
     * Non-null while a download is in progress. It is set on the UI thread before the worker
     * starts and cleared by handler on completion or failure.
     */
    private LockBgInfo downloadingLockBgInfo = null;
    /**
     * Created with the main thread's looper during construction, so every view change below runs
     * on the UI thread even though the messages come from the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_READY_DOWNLOAD:
                    // Swaps the tapped cell's badge for its progress bar.
                    View item = (View)msg.obj;
                    ImageView image_wallpaper_flag = (ImageView)item.findViewById(R.id.image_wallpaper_flag);
                    image_wallpaper_flag.setVisibility(View.GONE);
                    ProgressBar wallpaper_download_progress = (ProgressBar)item.findViewById(R.id.wallpaper_download_progress);
                    wallpaper_download_progress.setVisibility(View.VISIBLE);
                    break;
                case WHAT_DOWNLOADING:
                    View view = (View)msg.obj;
                    ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.wallpaper_download_progress);
                    // arg1 holds the 0–100 percentage computed in onDownloading.
                    progressBar.setProgress(msg.arg1);
                    break;
                case WHAT_DOWNLOAD_COMPLETE:
                    // Applies the new wallpaper by name. Rebinding then hides the progress bar and
                    // shows the in-use badge, because the file now exists and matches usingName.
                    if(downloadingLockBgInfo!=null){
                        updateUI(downloadingLockBgInfo.getName());
                    }
                    downloadingLockBgInfo = null;
                    YmengLogUtils.wallpaper_download_success(LockBgSettingActivity.this);
                    break;
                case WHAT_DOWNLOAD_FAILED:
                    // Re-saves the previous choice. The grid is redrawn with its old selection,
                    // and the failed cell shows the download badge again because its partial file
                    // was deleted.
                    updateUI(usingName);
                    downloadingLockBgInfo = null;
                    YmengLogUtils.wallpaper_download_error(LockBgSettingActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View setChildView(LayoutInflater inflater) {
        // The layout's root must be a GridView, or this cast throws.
        gridView = (GridView)inflater.inflate(R.layout.activity_lock_bg_setting,null);
        return gridView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // List order fixes the grid positions. One-argument entries are bundled defaults known by
        // name alone. The others also carry URLs, and their name doubles as the file name under
        // Constants.FILE_BOSSLOCK_BG_PATH.
        lockBgInfoList = new ArrayList<>();
        lockBgInfoList.add(new LockBgInfo("master_default"));
        lockBgInfoList.add(new LockBgInfo("locker_bg_2.jpg", "http://static.example/huodong/boss/icon/2.jpg", "http://static.example/huodong/boss/bg/2.jpg"));
        lockBgInfoList.add(new LockBgInfo("locker_bg_3.jpg", "http://static.example/huodong/boss/icon/3.jpg", "http://static.example/huodong/boss/bg/3.jpg"));
        lockBgInfoList.add(new LockBgInfo("locker_bg_4.jpg", "http://static.example/huodong/boss/icon/4.jpg", "http://static.example/huodong/boss/bg/4.jpg"));
        lockBgInfoList.add(new LockBgInfo("disciple_default"));
        lockBgInfoList.add(new LockBgInfo("locker_bg_6.jpg", "http://static.example/huodong/boss/icon/6.jpg", "http://static.example/huodong/boss/bg/6.jpg"));
        adapter = new MyAdapter(this);
        gridView.setAdapter(adapter);
        // Used when nothing is saved: a "master" user falls back to master_default, and any other
        // type, including null, falls back to disciple_default.
        String type = RealTimeUserLogic.getInstance(this).getUserType();
        if(type != null && type.equals("master")){
            usingName = BossApplication.getProcessDataSPOperator().getValueByKey("lock_using_bg_name","master_default");
        }else{
            usingName = BossApplication.getProcessDataSPOperator().getValueByKey("lock_using_bg_name","disciple_default");
        }
        adapter.setData(lockBgInfoList);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Only one download at a time; later taps are refused with a toast until handler
                // clears the field.
                if(downloadingLockBgInfo != null){
                    BossApplication.showToast("当前有壁纸正在下载,请稍等");
                    return;
                }
                final LockBgInfo lockBgInfo = (LockBgInfo)parent.getAdapter().getItem(position);
                String name = lockBgInfo.getName();
                // Bundled defaults need no file and are applied at once.
                if(name.equals("master_default")){
                    updateUI(name);
                }else if(name.equals("disciple_default")){
                    updateUI(name);
                }else{
                    // A wallpaper counts as downloaded when a file of its name exists in the
                    // wallpaper directory; getView uses the same check.
                    File file = new File(Constants.FILE_BOSSLOCK_BG_PATH+lockBgInfo.getName());
                    if(file.exists()){//已经下载到本地
                        updateUI(name);
                    }else{
                        if(NetUtils.getInstance(LockBgSettingActivity.this).hasNetWork()){
                            // Set before the thread starts, so a second tap arriving in the
                            // meantime is already blocked.
                            downloadingLockBgInfo = lockBgInfo;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadWallpaper(lockBgInfo,view);//下载
                                }
                            }).start();
                        }else{
                            BossApplication.showToast(getString(R.string.client_no_net_info));
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the UI thread, from clicks and from handler. It persists the name, rebinds every
     * cell so the badges follow the new usingName, then starts the locker activity through
     * LockerService.
     */
    private void updateUI(String name){
        BossApplication.getProcessDataSPOperator().putValue("lock_using_bg_name", name);
        usingName = name;
        if(adapter != null){
            adapter.setData(lockBgInfoList);
        }
        LockerService.startLockerActivity(this);
    }

    private void downloadWallpaper(LockBgInfo lockBgInfo,final View view) {
        // downloadingLockBgInfo was set by the click handler on the UI thread before this worker
        // started; handler clears it.
        handler.sendMessage(handler.obtainMessage(WHAT_READY_DOWNLOAD,view));
        // Kept in a field so onDestroy can stop this download by its URL.
        httpConnDownloadOperator = new HttpConnDownloadOperator();
        httpConnDownloadOperator.startDownload(this, lockBgInfo.getUrl(), Constants.FILE_BOSSLOCK_BG_PATH, lockBgInfo.getName(), 3, new HttpConnDownloadOperator.DownloadListener() {
            @Override
            public void onDownloadFailed(String path, int downloadSize, int fileSize, String errorDescription) {
                // Deletes any partial file so that a later tap or getView does not treat it as a
                // finished download through file.exists().
                BossApplication.showToast("下载失败了: "+errorDescription);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                handler.sendEmptyMessage(WHAT_DOWNLOAD_FAILED);
            }
            @Override
            public void onDownloadComplete(String path, int downloadSize, int fileSize) {
                handler.sendEmptyMessage(WHAT_DOWNLOAD_COMPLETE);
            }
            @Override
            public void onDownloading(int downloadSize, int fileSize) {
                // Percentage, truncated toward zero. Example: 1500 of 4000 bytes gives 0.375,
                // times 100 is 37.5, cast to 37. A zero fileSize gives NaN or Infinity, which the
                // cast turns into 0 or Integer.MAX_VALUE.
                float fraction = (float)downloadSize/fileSize;
                int progress = (int)(fraction*100);
                // The percentage goes in arg1 (arg2 repeats it) and the tapped cell view in obj.
                handler.sendMessage(handler.obtainMessage(WHAT_DOWNLOADING,progress,progress,view));
            }
        });
    }

    @Override
    public String setTitle() {
        return getString(R.string.lock_bg_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a transfer only while one is still running; after completion or failure,
        // downloadingLockBgInfo is null and nothing is stopped.
        if(httpConnDownloadOperator != null){
            if(downloadingLockBgInfo != null){
                httpConnDownloadOperator.exit(downloadingLockBgInfo.getUrl());
            }
        }
    }

    /**
     * Holds the wallpaper entries and draws each cell's icon, badge and progress bar from the file
     * state and usingName.
     */
    private class MyAdapter extends ArrayAdapter<LockBgInfo>{

        private NetImageOperator netImageOperator;

        public MyAdapter(Context context) {
            super(context, R.layout.layout_lock_bg_setting);
            netImageOperator = NetImageOperator.getInstance(context);
        }

        /**
         * Replaces the contents and redraws. addAll exists only from API 11 (HONEYCOMB), so older
         * devices add the items one by one.
         */
        public void setData(List<LockBgInfo> dataList){
            clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(dataList);
            }else{
                for(LockBgInfo data:dataList){
                    add(data);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each cell is inflated once and its child views are cached in a ViewHolder tag. The
            // badge and progress-bar sizes and margins come from BossApplication.get720WScale.
            if(convertView==null){
                convertView = LockBgSettingActivity.this.getLayoutInflater().inflate(R.layout.layout_lock_bg_setting,parent,false);
                viewHolder = new ViewHolder();

                viewHolder.image_icon = (NetworkImageView)convertView.findViewById(R.id.image_icon);
                viewHolder.image_wallpaper_flag = (ImageView)convertView.findViewById(R.id.image_wallpaper_flag);
                RelativeLayout.LayoutParams layoutParams_image_using_flag = new RelativeLayout.LayoutParams(BossApplication.get720WScale(160), BossApplication.get720WScale(160));
                layoutParams_image_using_flag.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams_image_using_flag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewHolder.image_wallpaper_flag.setLayoutParams(layoutParams_image_using_flag);

                viewHolder.wallpaper_download_progress = (ProgressBar)convertView.findViewById(R.id.wallpaper_download_progress);
                RelativeLayout.LayoutParams layoutParams_wallpaper_download_progress = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(22));
                layoutParams_wallpaper_download_progress.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.image_icon);
                layoutParams_wallpaper_download_progress.setMargins(BossApplication.get720WScale(20),BossApplication.get720WScale(20),BossApplication.get720WScale(20),BossApplication.get720WScale(10));
                viewHolder.wallpaper_download_progress.setLayoutParams(layoutParams_wallpaper_download_progress);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            LockBgInfo lockBgInfo = getItem(position);
            String name = lockBgInfo.getName();
            // Resets every bind, because a recycled view may still carry a badge or progress bar
            // from another item.
            viewHolder.image_wallpaper_flag.setVisibility(View.VISIBLE);
            viewHolder.image_wallpaper_flag.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.wallpaper_download_progress.setVisibility(View.GONE);
            // Default entries use a bundled icon; the badge stays transparent unless the entry is
            // the one in use.
            if(name.equals("master_default")){
                viewHolder.image_icon.setDefaultImageResId(R.mipmap.locker_bg_set_icon_master_default);
                if(name.equals(usingName)){
                    viewHolder.image_wallpaper_flag.setBackgroundResource(R.mipmap.lock_bg_using_flag);
                }
            }else if(name.equals("disciple_default")){
                viewHolder.image_icon.setDefaultImageResId(R.mipmap.locker_bg_set_icon_disciple_default);
                if(name.equals(usingName)){
                    viewHolder.image_wallpaper_flag.setBackgroundResource(R.mipmap.lock_bg_using_flag);
                }
            }else{
                // Remote entries load their icon over the network. The download badge shows until
                // the file exists; after that, only the selected entry gets the in-use badge.
                viewHolder.image_icon.setImageUrl(lockBgInfo.getIcon(), netImageOperator.getImageLoader());
                File file = new File(Constants.FILE_BOSSLOCK_BG_PATH+lockBgInfo.getName());
                if(file.exists()){
                    if(name.equals(usingName)){
                        viewHolder.image_wallpaper_flag.setBackgroundResource(R.mipmap.lock_bg_using_flag);
                    }
                }else{
                    viewHolder.image_wallpaper_flag.setBackgroundResource(R.mipmap.lock_bg_download_flag);
                }
            }

            return convertView;
        }

        /**
         * Caches a cell's child views so recycled views skip findViewById.
         */
        class ViewHolder{
            NetworkImageView image_icon;
            ImageView image_wallpaper_flag;
            ProgressBar wallpaper_download_progress;
        }

    }
}
