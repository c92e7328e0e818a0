/*
 * Shows the user's tasks in a paging list built from a server response that packs a millisecond
 * timestamp and a task JSON payload, separated by "&&". On each resume, each ended countdown and
 * each download-complete broadcast, the list is reloaded; the first two first fetch the network
 * time and then reload after a 300 ms delay. Parsing saves every task, then lists still-qualified
 * status-1 tasks by expiry under a null header row, followed by status-0 tasks under a second null
 * header. NetTime is shared by the network-time callback and the parser, which also overwrites it
 * from the response.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyReecommendLayout;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.recycleview.PagingBaseActivityNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.MyTTTaskAdapterNew;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.tt.task.Interaction.TaskLogic;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.TTTaskScreenLogic;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.Task;
import com.obvelia.tt.task.ui.TTTaskUILogic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the TimeCount clock listener so that an ended countdown starts the same
 * time-then-reload cycle as onResume.
 */
public class MyTTTaskStatesActivity extends PagingBaseActivityNew<TTTask>
        implements TimeCount.ClockListener_My {
    public static final String TAG = MyTTTaskStatesActivity.class.getSimpleName();
    /**
     * Holds the same list reference that is handed to the adapter.
     */
    private List<TTTask> dataList;
    private MyTTTaskAdapterNew adapter;

    private boolean islodata = false;

    /**
     * Time base for deciding whether a task's qualification window has passed; set by the
     * network-time callback and by the first segment of each response.
     */
    private Date NetTime;

    private TimeCount tmme_describe;

    /**
     * Filled from the screening callback's "open", "uninstall" and "downloading" groups, whose
     * tasks get statuses 2000, 3000 and 4000.
     */
    List<TTTask> taskUnOpenCPAs;
    List<TTTask> taskUninstallCPAs;
    List<TTTask> taskDownloadingCPAs;
    private Map<String, List<TTTask>> taskMap;

    private MyReecommendLayout myReecommendLayout;

    /**
     * 获取当前时间
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 8000 is the only message handled: it requests the network time, stores it, and only
            // then schedules the delayed reload.
            switch (msg.what) {
                case 8000:
                    // 获取服务器时间
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            NetTime = time;
                            loadData();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void initData() {
    }


    private Runnable load = new Runnable() {
        @Override
        public void run() {
            // Guarded because the delayed run may fire when no paging base is available.
            if (getPagingBase() != null) {
                getPagingBase().loadData();
            }
        }
    };

    public void loadData() {
        // Each call posts another run of the same Runnable, so two triggers within 300 ms cause
        // two loads.
        handler.postDelayed(load, 300);
    }


    @Override
    public PagingBaseNew<TTTask> setPagingBase() {
        return new MyTTTaskPagingNet(MyTTTaskStatesActivity.this) {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // Building the empty state also attaches the recommendation layout, so an empty
                // list shows suggested tasks beneath this title.
                obj.setTitle("您还没有可完成的任务，试试下面的吧");
                getTuiJian();

                return obj;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<TTTask> list) {
                dataList = new ArrayList<>();
                dataList = list;
                // The activity is passed twice, once as context and once as the second constructor
                // argument.
                adapter = new MyTTTaskAdapterNew(MyTTTaskStatesActivity.this, MyTTTaskStatesActivity.this, list);
                return adapter;
            }

            @Override
            public List<TTTask> getListData(String jsonData) {
                List<TTTask> listStart = null;
                List<TTTask> listTwp;

                // The limit -1 keeps trailing empty segments, so "5000&&" yields ["5000", ""]; the
                // data must contain "&&" for array[1] to exist.
                String[] array = jsonData.split("\\&\\&", -1);

                if (!array[0].equals("")) {
                    // The first segment is epoch milliseconds; when it is empty, NetTime keeps its
                    // value from the network-time callback.
                    long datar = Long.valueOf(array[0]);
                    NetTime = new Date(datar);
                }

                // An empty second segment makes the method return null; otherwise all stored task
                // data is cleared first, so what is saved reflects only this response.
                if (!array[1].equals("")) {
                    SyncTTTaskOperator.getInstance(MyTTTaskStatesActivity.this).clearAllData();

                    listStart = new ArrayList<TTTask>();
                    TTTask task;
                    Task task2;
                    if (GsonUtils.isGoodJson(array[1])) {
                        try {
                            JSONObject jsonobj = new JSONObject(array[1]);
                            if (jsonobj.has("tasks")) {
                                // Tasks are read only when the response has a "tasks" array and
                                // its "result" equals "000".
                                if (jsonobj.has("result") && jsonobj.getString("result").equals("000")) {
                                    JSONArray tasks = jsonobj.getJSONArray("tasks");
                                    if (tasks != null && tasks.length() > 0) {
                                        JSONObject taskObject;
                                        for (int i = 0; i < tasks.length(); i++) {
                                            taskObject = tasks.getJSONObject(i);

                                            if (taskObject.has("data")) {
                                                // "data" is a string holding a JSON array; each of
                                                // its entries becomes one TTTask.
                                                String data = taskObject.getString("data");
                                                if (data != null && !data.equals("") && !data.equals("null")) {
                                                    JSONArray jsonArray = new JSONArray(data);
                                                    if (jsonArray.length() > 0) {
                                                        for (int j = 0; j < jsonArray.length(); j++) {
                                                            JSONObject json = jsonArray.getJSONObject(j);
                                                            // 解析原json
                                                            task = TTTaskScreenLogic.saveTaskDataFromMap(json);
                                                            // qualifyExpireAt comes from the nested "configs"
                                                            // JSON string; a missing key gives -1, which the
                                                            // expiry test later treats as already expired.
                                                            if (json.has("configs")) {
                                                                JSONObject object = new JSONObject(json.getString("configs"));
                                                                if (object.has("qualifyExpireAt")) {
                                                                    task.setQualifyExpireAt(object.getLong("qualifyExpireAt"));
                                                                } else {
                                                                    task.setQualifyExpireAt(-1L);
                                                                }
                                                            }

                                                            // Tasks flagged for SIM filtering are kept only when
                                                            // the device reports a non-empty IMSI.
                                                            if (task != null && task.isFilterBySim()) {
                                                                if (!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(MyTTTaskStatesActivity.this).getFirmware().getImsi())) {
                                                                    // 筛选后的
                                                                    listStart.add(task);
                                                                }
                                                            } else {
                                                                // 筛选后的
                                                                listStart.add(task);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // 保存任务数据
                                            task2 = GsonUtils.loadAs(taskObject.toString(), Task.class);
                                            // The whole task object is also saved as a Task,
                                            // whether or not it had usable "data".
                                            if (task2 != null) {
                                                TaskLogic.getInstance(MyTTTaskStatesActivity.this).saveTask(task2);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse error stops the loop but keeps the tasks added so far.
                            e.printStackTrace();
                        }
                    }

                    listTwp = new ArrayList<TTTask>();
                    tmme_describe = new TimeCount(MyTTTaskStatesActivity.this);

                    // With no parsed tasks an empty list, not null, is returned and the
                    // recommendation view is left as it is.
                    if (listStart.size() != 0) {
                        getPagingBase().getPagingViewMyTuiJian().setVisibility(View.GONE);//我的推荐隐藏
                        for (int j = 0; j < listStart.size(); j++) {
                            if (listStart.get(j).getStatus() == 1) {
                                listStart.get(j).setNowtime(NetTime);
                                // qualifyExpireAt is in seconds and NetTime in milliseconds: an
                                // expiry of 1000 s keeps the task while NetTime is below 1,000,000
                                // ms; from then on it is demoted to status 0 and moves to the
                                // second section.
                                if (NetTime.getTime() < listStart.get(j).getQualifyExpireAt() * 1000L) {
                                    listTwp.add(listStart.get(j));
                                } else {
                                    listStart.get(j).setStatus(0);
                                }
                            }
                        }
                        // Ascending by expiry, so the task that expires soonest comes first; equal
                        // expiries keep their order because Collections.sort is stable.
                        Collections.sort(listTwp, new Comparator<TTTask>() {
                            @Override
                            public int compare(TTTask tttask, TTTask t1) {
                                return tttask.getQualifyExpireAt() > t1.getQualifyExpireAt() ? 1
                                        : (tttask.getQualifyExpireAt() < t1.getQualifyExpireAt() ? -1 : 0);
                            }
                        });
                        if (listTwp.size() > 0) {
                            // The callback stores the grouped map and rewrites statuses in place;
                            // it iterates all three keys, so the map must contain each of them.
                            TTTaskScreenLogic.getInstance().ScreenTTTask(MyTTTaskStatesActivity.this, listTwp, new TTTaskUILogic.TaskCallBack() {
                                @Override
                                public void onSuccess(Map<String, List<TTTask>> taskMaps, boolean hasGetTask) {
                                    taskMap = taskMaps;

                                    taskUnOpenCPAs = taskMap.get("open");
                                    for (int i = 0; i < taskUnOpenCPAs.size(); i++) {
                                        taskUnOpenCPAs.get(i).setStatus(2000);
                                    }

                                    taskUninstallCPAs = taskMap.get("uninstall");
                                    for (int i = 0; i < taskUninstallCPAs.size(); i++) {
                                        taskUninstallCPAs.get(i).setStatus(3000);
                                    }

                                    taskDownloadingCPAs = taskMap.get("downloading");
                                    for (int i = 0; i < taskDownloadingCPAs.size(); i++) {
                                        taskDownloadingCPAs.get(i).setStatus(4000);
                                    }
                                }

                                @Override
                                public void onFail(String msg) {

                                }
                            });
                        }

                        if (listTwp.size() > 0) {
                            if (null != listTwp.get(0)) {
                                // A null element at index 0 is the header row for the
                                // still-qualified section.
                                listTwp.add(0, null);// 标题
                            }
                        }

                        // Counts every status-0 task, whether it came from the server as 0 or was
                        // just demoted; tasks with any other status are left out of the returned
                        // list.
                        int payIntant = 0;
                        for (int j = 0; j < listStart.size(); j++) {
                            if (listStart.get(j).getStatus() == 0) {
                                payIntant++;
                            }
                        }
                        if (payIntant > 0) {
                            // Statuses [1 valid, 1 expired, 0] produce [null, valid, null,
                            // expired, zero]; the separator null is added only when at least one
                            // status-0 task exists.
                            listTwp.add(null);
                        }

                        for (int j = 0; j < listStart.size(); j++) {
                            if (listStart.get(j).getStatus() == 0) {
                                listTwp.add(listStart.get(j));
                            }
                        }
                    }
                } else {
                    listTwp = null;
                }
                return listTwp;
            }
        };
    }

    @Override
    public String setTitle() {
        return "我的快速";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registered here is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tt.commit.DOWNLOAD_COMPLETE");
        registerReceiver(wjkDownloadReceiver, intentFilter);
    }

    // 下载完成的广播
    private BroadcastReceiver wjkDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.tt.commit.DOWNLOAD_COMPLETE")) {
                // Reloads directly, without refreshing NetTime and without the 300 ms delay.
                getPagingBase().loadData();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 8000 messages and queued load runs so none fire after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        // Any failure while unregistering is ignored so destruction always finishes.
        try {
            if (wjkDownloadReceiver != null) {
                unregisterReceiver(wjkDownloadReceiver);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes the network time and then the list.
        handler.sendEmptyMessage(8000);
    }

    @Override
    public View setChildView(LayoutInflater inflater) {
        // The base builds the child view first, so the top button exists before initTopView
        // resizes it.
        super.setChildView(inflater);
        initTopView();
        return super.getChildView();
    }


    private void initTopView() {
        // Sizes are scaled from a 720-pixel-wide design; the cast assumes the button sits in a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBase_ref().getLayoutParams();
        layoutParams.rightMargin = BossApplication.get720WScale(30);
        layoutParams.width = BossApplication.get720WScale(54);
        layoutParams.height = BossApplication.get720WScale(52);

        getBase_ref().setVisibility(View.VISIBLE);
        getBase_ref().setBackgroundResource(R.mipmap.customer_icon);
        getBase_ref().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-right button opens the help page in the notice web screen with this
                // title.
                NoticeWebActivity.startNoticeWeb(MyTTTaskStatesActivity.this, "快速任务帮助", "http://www.app-help.example/huodong/boss/help/cpa_help.html");
            }
        });

    }

    //TimeCount回调的时间
    @Override
    public void timeEnd() {
        // An ended countdown refreshes the time and reloads, so expired tasks move to the second
        // section.
        handler.sendEmptyMessage(8000);
    }

    @Override
    public void tenTime(String days, String hours, String mins) {
    }

    public void getTuiJian() {
        // A new recommendation layout is added on every call; the parser hides this container
        // whenever tasks are present.
        myReecommendLayout = new MyReecommendLayout(this, this, "myTaskOpenType");
        getPagingBase().getPagingViewMyTuiJian().addView(myReecommendLayout);
        // Switches the paging view to its no-data image alongside the recommendations.
        getPagingBase().setNoDateNewImage();
    }

}
