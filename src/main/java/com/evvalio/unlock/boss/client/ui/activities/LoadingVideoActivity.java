/*
 * Shows a loading screen that fetches a rewarded video from one of four ad SDKs and closes once
 * the video can be played. The SDK is chosen by the "name" intent extra and configured with the
 * "adid" extra. For KUIYOU the helper's listener callbacks decide when to close. For WANZHUAN,
 * YUMI and ADHUB, onCreate starts a load and then polls readiness on a shared Timer every 300 ms.
 * When ready, the video is played and the screen finished; after 30 seconds without an ad, it
 * gives up with a toast. Reward callbacks store the ad id and SDK constant under KANSHIPING_ADID
 * and KANSHIPING_TYPE in the process-data preferences, and onDestroy cancels the Timer.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.hubcloud.adhubsdk.AdHub;
import com.hubcloud.adhubsdk.AdRequest;
import com.hubcloud.adhubsdk.RewardItem;
import com.hubcloud.adhubsdk.RewardedVideoAd;
import com.hubcloud.adhubsdk.RewardedVideoAdListener;
import com.obvelia.ad.AdListener;
import com.obvelia.ad.TP_KYYsUtil;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.yumi.android.sdk.ads.publish.YumiMedia;
import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingVideoActivity extends Activity {
    /**
     * Values accepted in the "name" extra. The switch compares the string values, so callers must
     * pass these exact values rather than the field names.
     */
    public static final String KUIYOU = "KUIYOU";
    public static final String WANZHUAN = "WANZHAUN";
    public static final String YUMI = "YUMI";
    public static final String ADHUB = "ADHUB";
    /**
     * One Timer shared by whichever polling branch runs. It is created lazily in onCreate and
     * cancelled and cleared in onDestroy.
     */
    private Timer mTimer;
    private Intent mIntent;
    /**
     * Milliseconds waited so far. Each unready tick adds 300 and then gives up once the total is
     * above 30000. Example: after 100 ticks it is exactly 30000, which is not above the limit, so
     * the 101st tick (30300) abandons the load.
     */
    private int loadtime = 0;
    private String mValue;
    private String adid;
    private AdListener adListener;
    /**
     * Static, so a YumiMedia outlives this activity and can be reused by a later launch or
     * supplied through setMedia.
     */
    public static YumiMedia mMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loadingvideo);
        mIntent = getIntent();
        if (mIntent.hasExtra("name"))
            mValue = mIntent.getStringExtra("name");
        if (mIntent.hasExtra("adid"))
            adid = mIntent.getStringExtra("adid");
        // A value matching none of the four constants starts no load and leaves the screen open.
        switch (mValue) {
            case KUIYOU:
                // No polling here: the helper reports readiness and completion through this
                // listener.
                new TP_KYYsUtil().showKYvideo(LoadingVideoActivity.this, adid, new AdListener() {
                    @Override
                    public void onAdClick(String ads, String tag) {
                    }

                    @Override
                    public void onAdReceive(String ads, String tag) {
                        // Only the "onVideoReady" tag closes the loading screen; other receive
                        // tags are ignored.
                        if ("onVideoReady".equals(tag))
                            ActivityUtils.finishActivity(LoadingVideoActivity.this);
                    }

                    @Override
                    public void onAdFailed(String ads, String tag, String err) {
                        BossApplication.showToast("加载失败，请检查网络");
                        ActivityUtils.finishActivity(LoadingVideoActivity.this);
                    }

                    @Override
                    public void onAdClose(String ads, String tag) {
                        // Only a finished playback records the reward, and it stores the ad id
                        // passed to the callback rather than the extra.
                        if ("onVideoFinished".equals(tag)) {
                            BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_ADID", ads);
                            BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_TYPE", KUIYOU);
                            BossApplication.showToast("体验时间结束，金币已到账！");
                        }

                    }
                });
                break;
            case WANZHUAN:
                // Readiness is detected by the polling task below, not by onVideoAdReady.
                VideoAd.getInstance().init(LoadingVideoActivity.this, adid, new VideoAdListener() {
                    @Override
                    public void onVideoAdReady() {

                    }

                    @Override
                    public void onVideoAdStart() {

                    }

                    @Override
                    public void onVideoAdFailed(String s) {

                    }

                    @Override
                    public void onVideoAdComplete() {
                        // Completion records the extra's adid together with WANZHUAN.
                        BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_ADID", adid);
                        BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_TYPE", WANZHUAN);
                    }

                    @Override
                    public void onVideoAdProgress(int i, int i1) {

                    }

                    @Override
                    public void onVideoAdClose() {

                    }
                });
                VideoAd.getInstance().loadVideoAd();
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                // Runs on the Timer's background thread, starting at once and repeating every 300
                // ms until it closes this screen or onDestroy cancels it.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (VideoAd.getInstance().isVideoReady()) {
                            // cancel() stops only this task; the Timer object itself is released
                            // in onDestroy.
                            cancel();
                            ActivityUtils.finishActivity(LoadingVideoActivity.this);
                            VideoAd.getInstance().playVideoAd();
                        } else {
                            loadtime += 300;
                            if (loadtime > 30 * 1000) {
                                cancel();
                                BossApplication.showToast("加载失败，请检查网络");
                                LoadingVideoActivity.this.finish();
                            }
                        }
                    }
                }, 0, 300);
                break;
            case YUMI:
                // An existing static instance is reused as is, so it keeps the adid it was first
                // created with.
                if (mMedia == null) {
                    mMedia = new YumiMedia(LoadingVideoActivity.this, adid);
                }
                // A new listener is attached on every launch so a reward is recorded with this
                // activity's adid.
                mMedia.setMediaEventListner(new YumiListener(LoadingVideoActivity.this));
                mMedia.requestYumiMedia();
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                if (mMedia != null) {
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Same 300 ms poll and 30-second limit as the WANZHUAN branch, but the
                            // media is shown before this screen is finished.
                            if (mMedia.isMediaPrepared()) {
                                cancel();
                                mMedia.showMedia();
                                ActivityUtils.finishActivity(LoadingVideoActivity.this);
                            } else {
                                loadtime += 300;
                                if (loadtime > 30 * 1000) {
                                    cancel();
                                    BossApplication.showToast("加载失败，请检查网络");
                                    LoadingVideoActivity.this.finish();
                                }
                            }
                        }
                    }, 0, 300);
                } else {
                    ActivityUtils.finishActivity(this);
                }
                break;
            case ADHUB:
                // Initialises the SDK with a fixed string before the rewarded instance is
                // requested.
                AdHub.initialize(LoadingVideoActivity.this, "277");
                // final so the anonymous listener and polling task can reach it.
                final RewardedVideoAd mRewardedVideoAd =
                        AdHub.getRewardedVideoAdInstance(LoadingVideoActivity.this);
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // A granted reward records the extra's adid together with ADHUB.
                        BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_ADID", adid);
                        BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_TYPE", ADHUB);
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onRewardedVideoAdShown() {
                    }
                });
                // A load starts only when no ad is ready yet; an already loaded ad is shown on the
                // first tick, which runs at 0 ms.
                if (!mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.loadAd("978", new AdRequest.Builder().build());
                }
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mRewardedVideoAd.isLoaded()) {
                            cancel();
                            ActivityUtils.finishActivity(LoadingVideoActivity.this);
                            mRewardedVideoAd.show();
                        } else {
                            loadtime += 300;
                            if (loadtime > 30 * 1000) {
                                cancel();
                                BossApplication.showToast("加载失败，请检查网络");
                                LoadingVideoActivity.this.finish();
                            }
                        }
                    }
                }, 0, 300);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops any poll still running, for example when the user leaves before a video is ready,
        // so the task no longer plays, shows or finishes anything.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Records a Yumi reward using the enclosing activity's adid.
     */
    class YumiListener implements IYumiMediaListener {
        Activity mActivity;

        public YumiListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onMediaClosed() {

        }

        @Override
        public void onMediaIncentived() {
            // The incentive callback stores the adid and YUMI.
            BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_ADID", adid);
            BossApplication.getProcessDataSPOperator().putValue("KANSHIPING_TYPE", YUMI);
        }

        @Override
        public void onMediaClicked() {

        }

        @Override
        public void onMediaExposure() {

        }
    }

    /**
     * Replaces the shared media instance, so the next YUMI launch skips creation and requests
     * through the given one.
     */
    public static void setMedia(YumiMedia mmedia) {
        mMedia = mmedia;
    }


}
