/*
 * Shows a paged list of online tasks and decides the order they appear in. When the fragment
 * resumes or a countdown ends, the handler first fetches network time and then posts a load on the
 * paging base. The paging base's parsing callback turns the server result into the list. That
 * callback merges three task sources, drops tasks whose package is already installed, orders the
 * groups by a remote config value and removes duplicate packages. A floating badge shows the
 * remaining qualify chances and opens the task states screen when tapped.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyTTTaskDetailsActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyTTTaskStatesActivity;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.OnlineTaskAdapterNew;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.ui.TTTaskActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TT_Online_Task_Fragment extends PagingBaseFragmentNew<TTTask> implements TimeCount.ClockListener_My {
    public static final String TAG =TT_Online_Task_Fragment.class.getSimpleName();
    /**
     * Set once the detail screen has been opened automatically for cpaName, so later reloads don't
     * open it again; it is also written to the saved state under the key hasShow.
     */
    private boolean  hasShow=false;
    private RelativeLayout myKuaiLayout;
    private TextView myKuaiNumber;
    private ImageView myKuaiSuBg;
    /**
     * Holds the last list handed to the adapter by setAdapter.
     */
    private List<TTTask> dataList;
    /**
     * Holds the server tasks parsed in the latest getListData call; tasks for installed packages
     * are removed from this same list in place.
     */
    private List<TTTask> ttTaskList;
    /**
     * Holds the network time from the latest handler refresh, which is passed to OnLineTaskUtils
     * before each parse; it is null until the first fetch returns.
     */
    private Date NetTime;
    /**
     * Task name taken from the fragment arguments; when set, that task's detail screen opens on
     * the first qualifying load, and the 8001 notification opens it too.
     */
    private  String cpaName;
    private OnlineTaskAdapterNew adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle savedInstanceState1 = getArguments();
        // The argument is read only on a fresh creation; after a recreate savedInstanceState is
        // non-null, so cpaName stays null.
        if (savedInstanceState == null && savedInstanceState1 != null) {
            if (savedInstanceState1.containsKey("cpaName")) {
                cpaName = savedInstanceState1.getString("cpaName");
            }
        }
    }
    /**
     * Sets up the floating quick-task badge that the paging base supplies, with every size and
     * margin going through get720WScale; for example, the layout is 125 units square, 32 from the
     * right and 168 from the bottom. It needs the paging base views, so it runs from
     * onViewCreated.
     */
    private void initview(){
        myKuaiLayout = getPagingBase().getPagingViewMyKuaiLayout();
        myKuaiNumber = getPagingBase().getPagingViewMyKuaiNumber();
        myKuaiSuBg = getPagingBase().getPagingViewMyKuaiSuBg();
        myKuaiNumber.setTextSize(BossApplication.getScaleTextSize(25));
        myKuaiLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams myKuaiLayoutparams = (RelativeLayout.LayoutParams) myKuaiLayout.getLayoutParams();
        myKuaiLayoutparams.width = BossApplication.getPhoneUtils().get720WScale(125);
        myKuaiLayoutparams.height = BossApplication.getPhoneUtils().get720WScale(125);
        myKuaiLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myKuaiLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myKuaiLayoutparams.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(32), BossApplication.getPhoneUtils().get720WScale(168));
        RelativeLayout.LayoutParams myKuaiNumberparams = (RelativeLayout.LayoutParams) myKuaiNumber.getLayoutParams();
        myKuaiNumberparams.width = BossApplication.getPhoneUtils().get720WScale(34);
        myKuaiNumberparams.height = BossApplication.getPhoneUtils().get720WScale(34);
        myKuaiNumberparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        myKuaiNumberparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myKuaiNumber.setBackgroundResource(R.drawable.my_xuanfuchuang_number);
        myKuaiNumberparams.setMargins(0, BossApplication.getPhoneUtils().get720WScale(4), BossApplication.getPhoneUtils().get720WScale(15), 0);

        RelativeLayout.LayoutParams myKuaiSuBgparams = (RelativeLayout.LayoutParams) myKuaiSuBg.getLayoutParams();
        myKuaiSuBgparams.width = BossApplication.getPhoneUtils().get720WScale(117);
        myKuaiSuBgparams.height = BossApplication.getPhoneUtils().get720WScale(117);
        myKuaiSuBgparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myKuaiSuBgparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        myKuaiSuBg.setBackgroundResource(R.drawable.my_kuasu_xunfuchuang);
        // Tapping the badge opens the task states screen and logs a click event tagged onlineTask.
        myKuaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), MyTTTaskStatesActivity.class);
                YmengLogUtils.myfast_click(getActivity(), "onlineTask");
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            outState.putBoolean("hasShow",  hasShow);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts the load runnable with zero delay, so the load runs as a separate message on the
     * handler's looper rather than inside the time callback.
     */
    public void loadData() {
        handler.postDelayed(load, 0);
    }

    /**
     * Messages 7000 and 8000 both fetch network time, store it in NetTime and only then reload, so
     * parsing sees the fresh time; 8001 shows a notification whose tap opens the detail for
     * cpaName.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7000:
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            NetTime = time;
                            loadData();
                        }
                    });
                    break;
                case 8000:
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            NetTime = time;
                            loadData();
                        }
                    });
                    break;
                case 8001:
                    new NotificationController(getActivity(), R.mipmap.icon_launcher).show(NotiType.TYPE_SHOW_L,
                            "老板锁屏","任务时间还有十分钟啦,快来看看!",new NotiCallback() {
                        @Override
                        public Intent OnClickCallBack() {
                            Intent intent = null;
                            intent = TTTaskActivity.openDetailByCpaNameIntent(getActivity(), cpaName);
                            return intent;
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes network time before the list reloads.
        handler.sendEmptyMessage(7000);
    }

    @Override
    public void onPause() {
        // Clears the stored unions value before the fragment leaves the foreground.
        LockerSettingLogic.setUnions(null);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();

    }

    /**
     * Skips the load when the paging base isn't there yet.
     */
    private   Runnable load =new Runnable() {
        @Override
        public void run() {
            if (getPagingBase() != null) {
                getPagingBase().load();
            }
        }
    };

    @Override
    protected void initData() {
        // Puts 20 scaled units of top margin on the child view.
        setChildViewMargins(0, BossApplication.get720WScale(20), 0, 0);
    }

    @Override
    public PagingBaseNew<TTTask> setPagingBase() {
        return new OnlineTaskPagingNet(getActivity()) {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj object = new PagingNoDataObj();
                object.setTitle(getString(R.string.high_price_task_no_data));
                return object;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<TTTask> data) {
                // The empty list made first is replaced at once, so dataList and adapter refer to
                // the same data object the adapter shows.
                dataList = new ArrayList<>();
                dataList = data;
                adapter = new OnlineTaskAdapterNew(getActivity(), TT_Online_Task_Fragment.this, data);
                return adapter;
            }

            // Builds the displayed list from a server result. The network time must be set on
            // OnLineTaskUtils before parsing, and the badge count is refreshed from the parse. Any
            // exception in the merge steps is swallowed, and the list built so far is returned,
            // which may be empty or partial.
            @Override
            public List<TTTask>getListData(String result) {
                List<TTTask> List1 = new ArrayList<>();
                ArrayList<TTTask> zhongyiTasks = new ArrayList<>();
                ArrayList<TTTask> kuaiyouTasks = new ArrayList<>();
                ArrayList<TTTask> tpEnableTasks = new ArrayList<>();
                ArrayList<TTTask> tpDisableTasks = new ArrayList<>();
                String jsonUnions = LockerSettingLogic.getUnions();
                OnLineTaskUtils.setNetTime(NetTime);
                ttTaskList = OnLineTaskUtils.getOnlineTaskList(result, getActivity());
                myKuaiNumber.setText("" + OnLineTaskUtils.getQualifyLeftChance());
                for (TTTask task : ttTaskList) {
                    // Opens the detail of the task named cpaName at most once per fragment
                    // instance, only when its status is 1 and it has chances left; this runs
                    // before installed packages are filtered out.
                    if (!hasShow && !TextUtils.isEmpty(cpaName) && task.getName().equals(cpaName) && task.getStatus().intValue() == 1 && Integer.parseInt(task.getLeftChance()) > 0) {
                        hasShow = true;
                        MyTTTaskDetailsActivity.startDetailActivity(getActivity(), task, "onlineTask", "onlineTask");
                    }
                }
                try {
                    // Removes through the iterator so that tasks with an installed package can be
                    // dropped during the loop.
                    Iterator<TTTask> iter = ttTaskList.iterator();
                    while (iter.hasNext()) {
                        TTTask task = iter.next();
                        if (BossApplication.getPhoneUtils().isExistsAppByPkgName(task.getPkg()))
                            iter.remove();
                    }
                    // Unions tasks come from the stored unions JSON; when it is null or empty,
                    // that group stays empty.
                    if (jsonUnions != null && !jsonUnions.equals("")) {
                        kuaiyouTasks = (ArrayList<TTTask>) OnLineTaskUtils.getUnions(jsonUnions);
                    }
                    for (TTTask ttTask : ttTaskList) {
                        // Only a leftChance equal to the string 0 marks a task as used up; any
                        // other value counts as enabled.
                        if (ttTask.getLeftChance().equals("0")) {
                            tpDisableTasks.add(ttTask);
                        } else {
                            tpEnableTasks.add(ttTask);
                        }
                    }
                    // Stored tasks are read as JSON under LM_ZY; the default string null, a parse
                    // failure or a null result each leave an empty list.
                    String tasks = BossApplication.getProcessDataSPOperator().getValueByKey("LM_ZY", "null");
                    Type jsonType = new TypeToken<ArrayList<TTTask>>() {
                    }.getType();
                    try {
                        zhongyiTasks = ((ArrayList<TTTask>) GsonUtils.loadAs(tasks, jsonType));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (zhongyiTasks == null) {
                        zhongyiTasks = new ArrayList<>();
                    }
                    // The remote config sort_diy_integralwall is a JSON object whose keys s1, s2
                    // and s3 each name one group in display order: ky for unions, tp for enabled
                    // server tasks, zy for stored tasks. Unknown or missing values add nothing,
                    // and a group named twice is added twice and later collapsed by the duplicate
                    // pass.
                    String special = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "sort_diy_integralwall");
                    if (special != null && !special.equals("")) {
                        JSONObject object = new JSONObject(special);
                        String s;
                        if (object.has("s1")) {
                            s = object.getString("s1");
                            if (s != null && !s.equals("")) {

                                switch (s) {
                                    case "ky": {
                                        List1.addAll(kuaiyouTasks);
                                        break;
                                    }
                                    case "tp": {
                                        List1.addAll(tpEnableTasks);
                                        break;
                                    }
                                    case "zy": {

                                        List1.addAll(zhongyiTasks);
                                        break;
                                    }
                                }
                            }
                        }
                        if (object.has("s2")) {
                            s = object.getString("s2");
                            if (s != null && !s.equals("")) {
                                switch (s) {
                                    case "ky": {

                                        List1.addAll(kuaiyouTasks);
                                        break;
                                    }
                                    case "tp": {

                                        List1.addAll(tpEnableTasks);
                                        break;
                                    }
                                    case "zy": {
                                        List1.addAll(zhongyiTasks);
                                        break;
                                    }
                                }
                            }
                        }
                        if (object.has("s3")) {
                            s = object.getString("s3");
                            if (s != null && !s.equals("")) {
                                switch (s) {
                                    case "ky": {
                                        List1.addAll(kuaiyouTasks);
                                        break;
                                    }
                                    case "tp": {
                                        List1.addAll(tpEnableTasks);
                                        break;
                                    }
                                    case "zy": {
                                        List1.addAll(zhongyiTasks);

                                        break;
                                    }
                                }
                            }
                        }
                        // Used-up tasks always come last; they are added when showOrhide is absent
                        // or equals show, and left out for any other value.
                        if (object.has("showOrhide")) {
                            if (object.getString("showOrhide").equals("show")) {
                                List1.addAll(tpDisableTasks);
                            }
                        } else {
                            List1.addAll(tpDisableTasks);
                        }

                    } else {
                        // Without the config, the order is enabled server tasks, unions tasks,
                        // stored tasks, then used-up tasks.
                        List1.addAll(tpEnableTasks);
                        List1.addAll(kuaiyouTasks);
                        List1.addAll(zhongyiTasks);
                        List1.addAll(tpDisableTasks);
                    }


                    // Removes duplicates by package. For each index i it scans from the end down
                    // to i+1, and on a match it removes item i and steps i back so the item now at
                    // i is checked too. The last occurrence survives, e.g. [A:p, B:q, C:p] becomes
                    // [B:q, C:p].
                    for (int i = 0; i < List1.size() - 1; i++) {  //遍历arrlist
                        for (int j = List1.size() - 1; j > i; j--) {  //arrlist的后一个元素与第一个到最后一个比较         
                            if (List1.get(j).getPkg().equals(List1.get(i).getPkg())) //若果存在相同的则移除当前的这个值         
                            { List1.remove(i); i--; break; }
                        }
                    }
                } catch (Exception e) {
                }
                return List1;
            }
        };
    }

    /**
     * Called by TimeCount when a countdown ends; it refreshes network time and reloads through
     * message 8000.
     */
    @Override
    public void timeEnd() {
        handler.sendEmptyMessage(8000);
    }
    /**
     * Called by TimeCount for the ten-minute point; it does nothing here.
     */
    @Override
    public void tenTime(String endTime, String name, String type) {

    }



}
