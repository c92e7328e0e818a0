package com.evvalio.unlock.boss.client.ui.activities.signTask;

import com.evvalio.unlock.boss.R;

/**
 * The novice gift pack's short video (home banner "新手礼包").
 */
public class VideoForNoviceActivity extends VideoPlayActivity {

    @Override
    protected int videoResource() {
        return R.raw.teach_video;
    }
}
