package com.evvalio.unlock.boss.client.ui.activities.signTask;

import com.evvalio.unlock.boss.BossApplication;

/**
 * The novice task "watch the video": once it has been watched to the end, SP "videofornovice" is
 * "makemoney", and the novice task page commits the task when it is shown again.
 */
public class VideoForNoviceGetMoneyActivity extends VideoForNoviceActivity {

    @Override
    protected void onVideoCompleted() {
        BossApplication.getProcessDataSPOperator().putValue("videofornovice", "makemoney");
    }
}
