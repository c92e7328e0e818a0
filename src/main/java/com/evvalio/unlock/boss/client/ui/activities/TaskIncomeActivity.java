package com.evvalio.unlock.boss.client.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.PagingBase;
import com.evvalio.unlock.boss.client.base.PagingBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ui.adapter.TaskIncomeAdapter;
import com.evvalio.unlock.boss.client.ui.adapter.TaskIncomeNet;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskIncomeActivity extends PagingBaseActivity<TaskLog> implements PagingNoDataObj.RetryClickListen {
    private List<ExpandedItem> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, ahead of the base class setup.
        setShowBack(false);
        super.onCreate(savedInstanceState);
        // The title back button goes to the income details screen and closes this one.
        setShowBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(TaskIncomeActivity.this, IncomeDetailsActivity.class);
                ActivityUtils.finishActivity(TaskIncomeActivity.this);
            }
        });
        // Starts the first page fetch.
        getPagingBase().loadData();
    }

    @Override
    public String setTitle() {
        return getString(R.string.task_income);
    }




    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // The system back key also goes to income details first; super then closes this screen.
        ActivityUtils.startActivity(TaskIncomeActivity.this, IncomeDetailsActivity.class);
        super.onBackPressed();
    }

    @Override
    public PagingBase<TaskLog> setPagingBase() {
        return new TaskIncomeNet(TaskIncomeActivity.this, "CPA") {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setClickListen(TaskIncomeActivity.this);
                emptyObj.setRes(R.drawable.icon_no_order);
                emptyObj.setTitle(TaskIncomeActivity.this.getString(R.string.no_task_income_hint));
                emptyObj.setRetry(TaskIncomeActivity.this.getString(R.string.no_order_hint));
                return emptyObj;
            }

            @Override
            protected ArrayAdapter<TaskLog> setAdapter() {
                return new TaskIncomeAdapter(TaskIncomeActivity.this);
            }

            @Override
            public List<TaskLog> getListData(String data) {
                Log.e("List<TaskLog>", data);
                List<TaskLog> taskLogs = new ArrayList<TaskLog>();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pStatus = jsonObject.getString("pStatus");
                    // Only the string "0" turns pStatus off; any other value turns it on.
                    if (pStatus != null && pStatus.equals("0")) {
                        setpStatus(false);
                    } else {
                        setpStatus(true);
                    }
                    // Without taskLogs the page is empty.
                    if (jsonObject.has("taskLogs")) { // 判断taskLogs对象是否存在
                        JSONArray taskLogArray = jsonObject.getJSONArray("taskLogs"); // 如果存在
                        for (int i = 0; i < taskLogArray.length(); i++) {
                            TaskLog taskLog = null;
                            // An entry that fails to parse is skipped and the rest of the page is
                            // kept.
                            try {
                                taskLog = GsonUtils.loadAs(taskLogArray.getString(i), TaskLog.class);
                                taskLogs.add(taskLog);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("List<TaskLog>", "Failed to parse task income response", e);
                }
                return taskLogs;
            }
        };
    }

    @Override
    public void onClick() {
        ActivityUtils.openMakeMoney(TaskIncomeActivity.this);
        ActivityUtils.finishActivity(TaskIncomeActivity.this);
    }
}
