/*
 * Shows a paged list of finished high-price task income records, loaded through a TaskIncomeNet
 * created with "HP" and shown in a TaskIncomeAdapter. Each entry under "hpTaskLogs" in a page
 * response is parsed separately, and only entries in state TASK_COMPLETED or VERIFY_SUCCESS are
 * kept. The empty-list retry opens the high-price task list and closes the current activity.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.widget.ArrayAdapter;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.base.PagingBaseFragment;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.adapter.TaskIncomeAdapter;
import com.evvalio.unlock.boss.client.ui.adapter.TaskIncomeNet;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighPriceTaskIncomeFragment extends PagingBaseFragment<TaskLog> implements PagingNoDataObj
        .RetryClickListen {
    @Override
    protected void initData() {
        // Loading starts from initData here, not from onViewCreated.
        getPagingBase().loadData();
    }

    @Override
    public PagingBase<TaskLog> setPagingBase() {
        return new TaskIncomeNet(getActivity(), "HP") {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setClickListen(HighPriceTaskIncomeFragment.this);
                emptyObj.setRes(R.drawable.icon_no_order);
                emptyObj.setTitle(HighPriceTaskIncomeFragment.this.getString(R.string.no_task_income_hint));
                emptyObj.setRetry(HighPriceTaskIncomeFragment.this.getString(R.string.no_order_hint));
                return emptyObj;
            }

            @Override
            protected ArrayAdapter<TaskLog> setAdapter() {
                // Builds a new adapter on each call; the fragment keeps no reference to it.
                return new TaskIncomeAdapter(HighPriceTaskIncomeFragment.this.getActivity());
            }

            @Override
            public List<TaskLog> getListData(String jsonData) {
                List<TaskLog> taskLogList = new ArrayList<>();
                // Malformed JSON or a missing pStatus throws JSONException, which is swallowed, so
                // the page comes back empty. pStatus "0" gives setpStatus(false); any other value
                // gives true.
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String pStatus = jsonObject.getString("pStatus");
                    if (pStatus != null && pStatus.equals("0")) {
                        setpStatus(false);
                    } else {
                        setpStatus(true);
                    }
                    if (jsonObject.has("hpTaskLogs")) {
                        JSONArray taskLogArray = jsonObject.getJSONArray("hpTaskLogs");
                        for (int i = 0; i < taskLogArray.length(); i++) {
                            // Per-entry try: an entry that fails to parse, or has a null state
                            // (the equals call then throws), is logged and skipped.
                            try {
                                TaskLog taskLog = GsonUtils.loadAs(taskLogArray.getString(i), TaskLog
                                        .class);
                                // All other states are dropped. A page of 10 entries with 4
                                // completed and 2 verified yields 6 rows.
                                if (taskLog.getState().equals("TASK_COMPLETED") || taskLog.getState()
                                        .equals("VERIFY_SUCCESS")) {
                                    taskLogList.add(taskLog);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return taskLogList;
            }
        };
    }

    @Override
    public void onClick() {
        // Retry sends the user to the high-price task list and finishes this activity.
        MoneyTasksActivity.OpenHighPriceTaskList(getActivity());
        ActivityUtils.finishActivity(getActivity());

    }
}
