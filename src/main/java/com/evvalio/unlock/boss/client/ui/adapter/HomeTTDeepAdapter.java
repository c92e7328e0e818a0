package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;

import com.evvalio.unlock.boss.recycleview.adapter.AdditionalRewardAdapterNew;
import com.obvelia.tt.task.obj.TTTask;

import java.util.List;

/**
 * The home page's deep tasks, shown as the additional-reward list shows them. The list is kept by
 * reference.
 */
public class HomeTTDeepAdapter extends AdditionalRewardAdapterNew {

    public HomeTTDeepAdapter(Context context, List<TTTask> tasks) {
        super(context, tasks);
    }
}
