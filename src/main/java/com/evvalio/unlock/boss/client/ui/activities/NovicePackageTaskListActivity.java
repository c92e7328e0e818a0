/*
 * Lists novice-package Task items in a paged list whose loading and rows come from
 * NovicePackageTaskListPagingBase; initData only adds a scaled top margin.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.ui.adapter.NovicePackageTaskListPagingBase;
import com.evvalio.unlock.boss.recycleview.PagingBaseActivityNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.obvelia.tt.task.obj.Task;

/**
 * 新手礼包任务列表
 */
public class NovicePackageTaskListActivity extends PagingBaseActivityNew<Task> {
    @Override
    public String setTitle() {
        return "新手礼包";
    }

    @Override
    public PagingBaseNew<Task> setPagingBase() {
        return new NovicePackageTaskListPagingBase(this);
    }

    @Override
    protected void initData() {
        setChildViewMargins(0, BossApplication.getPhoneUtils().get720WScale(20), 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the screen returns.
        getPagingBase().loadData();
    }
}
