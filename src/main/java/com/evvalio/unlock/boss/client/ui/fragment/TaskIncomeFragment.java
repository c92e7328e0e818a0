/*
 * Shows a paged list of task income records. initData starts loading through the paging object
 * returned by setPagingBase, an anonymous TaskIncomeNetNew built with "CPA". Its overrides supply
 * the empty-state view, the adapter and the parsing of each JSON page into TaskLog objects.
 * Tapping the empty view's retry reaches onClick, which opens the make-money screen and finishes
 * the current activity.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.TaskIncomeAdapterNew;
import com.evvalio.unlock.boss.recycleview.logic.TaskIncomeNetNew;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskIncomeFragment extends PagingBaseFragmentNew<TaskLog> implements PagingNoDataObj.RetryClickListen {

    @Override
    protected void initData() {
        // Uses the paging object produced by setPagingBase; parsing and adapter creation happen in
        // its overrides below.
        getPagingBase().loadData();
    }

    @Override
    public void onClick() {
        ActivityUtils.openMakeMoney(getActivity());
        ActivityUtils.finishActivity(getActivity());
    }

    @Override
    public PagingBaseNew<TaskLog> setPagingBase() {
        return new TaskIncomeNetNew(getActivity(), "CPA") {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                // Empty-state view shown when there are no records. This fragment is its click
                // listener, so the retry action lands in onClick.
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setClickListen(TaskIncomeFragment.this);
                emptyObj.setRes(R.drawable.icon_no_order);
                emptyObj.setTitle(TaskIncomeFragment.this.getString(R.string.no_task_income_hint));
                emptyObj.setRetry(TaskIncomeFragment.this.getString(R.string.no_order_hint));
                return emptyObj;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<TaskLog> dataList) {
                return new TaskIncomeAdapterNew(TaskIncomeFragment.this.getActivity(), dataList);
            }

            @Override
            public List<TaskLog> getListData(String jsonData) {
                List<TaskLog> taskLogs = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // getString throws if pStatus is absent. That jumps to the outer catch and
                    // returns an empty list, even when taskLogs is present. A value of "0" gives
                    // setpStatus(false), and any other value gives true.
                    String pStatus = jsonObject.getString("pStatus");
                    if (pStatus != null && pStatus.equals("0")) {
                        setpStatus(false);
                    } else {
                        setpStatus(true);
                    }
                    if (jsonObject.has("taskLogs")) {
                        JSONArray taskLogArray = jsonObject.getJSONArray("taskLogs");
                        for (int i = 0; i < taskLogArray.length(); i++) {
                            // Each element is parsed on its own, so a malformed entry is logged
                            // and skipped. For example, five entries with one bad one give four
                            // TaskLog items.
                            try {
                                taskLogs.add(GsonUtils.loadAs(taskLogArray.getString(i), TaskLog.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {}
                // Any JSONException outside the per-element loop produces an empty list rather
                // than an error.
                return taskLogs;
            }
        };
    }
}
