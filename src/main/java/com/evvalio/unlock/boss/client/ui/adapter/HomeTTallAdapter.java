package com.evvalio.unlock.boss.client.ui.adapter;

import android.content.Context;

import com.evvalio.unlock.boss.recycleview.adapter.OnlineTaskAdapterNew;
import com.obvelia.tt.task.obj.TTTask;

import java.util.List;

/**
 * The home page's star-recommend tasks, shown as the online task list shows them (no countdown
 * listener). The list is kept by reference.
 */
public class HomeTTallAdapter extends OnlineTaskAdapterNew {

    public HomeTTallAdapter(Context context, List<TTTask> tasks) {
        super(context, null, tasks);
    }
}
