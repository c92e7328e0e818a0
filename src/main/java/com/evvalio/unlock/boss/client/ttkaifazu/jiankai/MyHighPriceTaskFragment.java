/*
 * Shows the signed-in user's qualified high-price tasks as a paged list, ordered by how soon each
 * qualification expires. On resume, or when a countdown ends, the handler asks NetTimeUtils for
 * the server time and stores it in NetTime. It then posts the load runnable, which makes the
 * paging base fetch two endpoints. The paging object's getListData splits the combined response
 * and parses each task entry, filtering by status, SIM and rank. It then appends entries saved
 * locally under "daiwancheng" and passes everything through cutAndSort. NetTime is the shared
 * clock for every expiry check, so a load must never run before it is set.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTask;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataConfig;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataForm;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskDataFormInput;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskPicture;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceLayout;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.QueryUserBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.MyHighPriceTaskAdapterNew;
import com.evvalio.unlock.boss.recycleview.logic.ListHighPriceTaskPagingNetNew;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHighPriceTaskFragment extends PagingBaseFragmentNew<HighPriceTaskData> implements TimeCount.ClockListener_My {
    private static final String TAG = MyHighPriceTaskFragment.class.getSimpleName();
    /**
     * Accumulator that getListData empties and refills on every parse, so it only ever holds the
     * entries from the latest response plus the locally saved ones.
     */
    private List<HighPriceTaskData> dataList = new ArrayList<HighPriceTaskData>();
    /**
     * Locally stored entries read back from SpUtil on each parse; each one is turned into a
     * synthetic qualified task.
     */
    private List<QueryUserBean> list;
    /**
     * Result of the most recent cutAndSort call; a new list is assigned on every call rather than
     * reusing the old one.
     */
    private List<HighPriceTaskData> tasklists;
    /**
     * Reference clock for expiry checks, in milliseconds. It is set by the server-time callback
     * and overwritten by the leading timestamp of each response when that timestamp is present.
     */
    private Date NetTime;
    private HighPriceTaskData selectHighPriceTaskData;
    private MyHighPriceLayout myHighPriceLayout;

    public MyHighPriceTaskFragment() {

    }

    /**
     * Defers the actual paging load by 300 ms through the same handler, so the request starts
     * shortly after the server time has been recorded.
     */
    public void loadData() {
        handler.postDelayed(load, 300);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 8000 starts the chain: fetch server time, then load the list. Returning to this
        // screen therefore always refreshes both the clock and the data.
        handler.sendEmptyMessage(8000);//请求服务器时间.
    }

    /**
     * Only message 8000 is acted on; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8000:
                    // The load starts only from inside this callback, which ensures NetTime is
                    // assigned before getListData and cutAndSort read it.
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            NetTime = time;
                            loadData();
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Guards against a paging base that has not been created yet; in that case the posted load
     * does nothing.
     */
    private Runnable load = new Runnable() {

        @Override
        public void run() {
            if (getPagingBase() != null) {
                getPagingBase().loadData();
            }
        }
    };

    /**
     * Opens the detail screen only for TASK_QUALIFIED items and passes the task plus a fixed
     * open-type extra; any other status is ignored.
     */
    private void openDetail(HighPriceTaskData item) {
        switch (item.getTaskStatus()) {
            case "TASK_QUALIFIED":
                Intent intent = new Intent(getActivity(), MyHighPriceTaskDetailActivity.class);
                intent.putExtra("highPriceTaskData", item);
                intent.putExtra("myHighTaskOpenType", "myHighTaskOpenType");
                ActivityUtils.startActivity(getActivity(), intent);
                break;
        }
    }

    @Override
    public PagingBaseNew<HighPriceTaskData> setPagingBase() {
        // Builds the paging object from a list endpoint and a "mine" endpoint. Its overrides
        // supply the empty state, the adapter and the parsing of the combined response.
        return new ListHighPriceTaskPagingNetNew(getActivity(), "/task/shelf/guild/list.json", "/task/data/hp/mine.json") {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                // Besides building the empty-state text, this fills the recommendation area by
                // calling getTuiJian, which adds a new layout to that container on each call.
                PagingNoDataObj emptyObj = new PagingNoDataObj();
                emptyObj.setTitle("你还没有可完成的任务，试试下面的吧");
                getTuiJian();
                return emptyObj;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<HighPriceTaskData> dataList) {
                return new MyHighPriceTaskAdapterNew(MyHighPriceTaskFragment.this.getActivity(), MyHighPriceTaskFragment.this, dataList);
            }

            @Override
            public List<HighPriceTaskData> getListData(String jsonData) {
                // The regex "\\&\\&" matches a literal "&&". Segment 0 is read as an epoch time in
                // milliseconds, and every later segment is treated as a separate JSON response.
                String[] array = jsonData.split("\\&\\&");

                // When the leading segment is empty, NetTime keeps the value from the server-time
                // callback. For example, "5000000&&{...}" sets NetTime to 5,000,000 ms.
                if (!array[0].equals("")) {
                    long datar = Long.valueOf(array[0]);
                    Date date = new Date(datar);
                    NetTime = date;
                }

                // Clearing first prevents duplicate rows when the same fragment parses a fresh
                // page or reload.
                if (MyHighPriceTaskFragment.this.dataList.size() > 0) {
                    MyHighPriceTaskFragment.this.dataList.clear();
                }

                // Starts at 1 to skip the timestamp. Empty or malformed segments are skipped, so
                // one bad response does not stop the others from being read.
                for (int index = 1; index < array.length; index++) {
                    if (array[index].equals("") || !GsonUtils.isGoodJson(array[index])) {
                        continue;
                    }
                    JSONObject jsonobj = null;
                    // The try wraps a whole segment, so any JSON error stops the remaining tasks
                    // of that segment only; later segments are still parsed.
                    try {
                        jsonobj = new JSONObject(array[index]);
                        // Only responses carrying a tasks array and a result of "000" contribute
                        // entries.
                        if (jsonobj.has("tasks") && jsonobj.has("result") && jsonobj.getString("result").equals("000")) {
                            JSONArray tasks = jsonobj.getJSONArray("tasks");
                            if (tasks != null && tasks.length() > 0) {
                                for (int i = 0; i < tasks.length(); i++) {
                                    JSONObject jsonObject = tasks.getJSONObject(i);
                                    // The outer task object supplies the id and the guild config
                                    // that are copied onto each of its data entries below.
                                    HighPriceTask highPriceTask = GsonUtils.loadAs(jsonObject.toString(), HighPriceTask.class);
                                    if (jsonObject.has("data")) {
                                        String datainfo = jsonObject.getString("data");
                                        // The data field is read as a string and parsed again as
                                        // an array. The literal text "null" is treated the same as
                                        // absent.
                                        if (datainfo != null && !datainfo.equals("") && !datainfo.equals("null")) {
                                            JSONArray jsonArray = new JSONArray(datainfo);
                                            if (jsonArray.length() > 0) {
                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject json = jsonArray.getJSONObject(j);
                                                    HighPriceTaskData highPriceTaskData = GsonUtils.loadAs(json.toString(), HighPriceTaskData.class);
                                                    if (highPriceTaskData != null) {
                                                        // Entries without a configs field skip all
                                                        // enrichment and go straight to the status check
                                                        // with whatever status Gson produced. Entries whose
                                                        // configs lack a state are dropped by the continue
                                                        // in the else branch.
                                                        if (json.has("configs")) {

                                                            highPriceTaskData.setTaskID(highPriceTask.getId());
                                                            // getString then re-parsing accepts configs whether
                                                            // it arrives as a nested object or as a string
                                                            // holding JSON.
                                                            JSONObject configs = new JSONObject(json.getString("configs"));
                                                            if (configs != null && configs.has("state")) {

                                                                highPriceTaskData.setTaskDataConfig(GsonUtils.loadAs(configs.toString(), HighPriceTaskDataConfig.class));
                                                                if (configs.has("descr")) {
                                                                    String descr = configs.getString("descr");
                                                                    highPriceTaskData.setDescr(descr);
                                                                }
                                                                if (configs != null && !configs.equals("")) {
                                                                    // filterBySim defaults to false when the server
                                                                    // omits it, so SIM filtering applies only when it is
                                                                    // explicitly true.
                                                                    if (configs != null && configs.has("filterBySim")) {
                                                                        highPriceTaskData.getTaskDataConfig().setFilterBySim(configs.getBoolean("filterBySim"));
                                                                    } else {
                                                                        highPriceTaskData.getTaskDataConfig().setFilterBySim(false);
                                                                    }
                                                                }
                                                                // The task status comes from configs.state.value; a
                                                                // missing state.value throws and ends this segment
                                                                // through the catch.
                                                                JSONObject state = configs.getJSONObject("state");
                                                                String taskStatus = state.getString("value");
                                                                if (taskStatus != null) {
                                                                    highPriceTaskData.setTaskStatus(taskStatus);
                                                                } else {
                                                                    taskStatus = "TASK_EXPIRED";
                                                                    highPriceTaskData.setTaskStatus(taskStatus);
                                                                }
                                                                // Finished or expired tasks are discarded before any
                                                                // further parsing work.
                                                                if (taskStatus.equals("TASK_EXPIRED") || taskStatus.equals("TASK_COMPLETED")) {
                                                                    continue;
                                                                }
                                                                if (state.has("data")) {
                                                                    JSONObject data = state.getJSONObject("data");
                                                                    // A missing qualifyExpireAt becomes -1. cutAndSort
                                                                    // then always drops such an entry, because the check
                                                                    // becomes NetTime < -1000 ms.
                                                                    if (data.has("qualifyExpireAt")) {
                                                                        long qualifyExpireAt = data.getLong("qualifyExpireAt");
                                                                        highPriceTaskData.setQualifyExpireAt(qualifyExpireAt);
                                                                    } else {
                                                                        highPriceTaskData.setQualifyExpireAt(-1L);
                                                                    }
                                                                    if (data.has("message")) {
                                                                        String message = data.getString("message");
                                                                        if (message != null) {
                                                                            highPriceTaskData.setMessage(message);
                                                                        }
                                                                    }
                                                                    if (data.has("leftChance")) {
                                                                        int leftChance = data.getInt("leftChance");
                                                                        highPriceTaskData.setLeftChance(leftChance);
                                                                        // A started task with no remaining chances is
                                                                        // relabelled TASK_OUT. Because only TASK_QUALIFIED
                                                                        // passes isCanShowByTaskStatus, such entries are not
                                                                        // shown.
                                                                        if (leftChance < 1 && taskStatus.equals("TASK_START")) {
                                                                            highPriceTaskData.setTaskStatus("TASK_OUT");
                                                                        }
                                                                    }
                                                                    if (highPriceTask != null) {
                                                                        // The outer task's config string is parsed for
                                                                        // guildId, and the value is copied onto this entry's
                                                                        // config so the entry carries it on its own.
                                                                        JSONObject jsonObject1 = new JSONObject(highPriceTask.getConfig());
                                                                        if (jsonObject1 != null && jsonObject1.has("guildId")) {
                                                                            highPriceTask.setGuildId(jsonObject1.getString("guildId"));
                                                                            if (highPriceTask.getGuildId() != null) {
                                                                                highPriceTaskData.getTaskDataConfig().setGuildId(highPriceTask.getGuildId());
                                                                            }
                                                                        }
                                                                    }
                                                                    if (highPriceTaskData.getTaskDataConfig() != null) {
                                                                        HighPriceTaskDataForm dataForm = highPriceTaskData.getTaskDataConfig().getForm();
                                                                        if (data.has("form")) {
                                                                            // Saved form answers are mapped back onto the form
                                                                            // inputs by input name; an input with no saved
                                                                            // answer gets null.
                                                                            Map<String, String> form = GsonUtils.loadAs(data.get("form").toString(), Map.class);
                                                                            if (form != null && dataForm != null) {
                                                                                List<HighPriceTaskDataFormInput> dataFormInputs = dataForm.getInputs();
                                                                                if (dataFormInputs != null && !dataFormInputs.isEmpty()) {
                                                                                    for (HighPriceTaskDataFormInput highPriceTaskDataFormInput : dataFormInputs) {
                                                                                        highPriceTaskDataFormInput.setValue(form.get(highPriceTaskDataFormInput.getName()));
                                                                                    }
                                                                                }
                                                                                // Pictures are rebuilt from keys "picture_0" up to
                                                                                // pictureNum-1. For example, pictureNum 2 reads
                                                                                // picture_0 and picture_1 from the form map.
                                                                                if (dataForm.getPictureNum() > 0) {
                                                                                    List<HighPriceTaskPicture> pictures = new ArrayList<>();
                                                                                    for (int k = 0; k < dataForm.getPictureNum(); k++) {
                                                                                        HighPriceTaskPicture picture = new HighPriceTaskPicture();
                                                                                        picture.setName("picture_" + k);
                                                                                        picture.setPath(form.get("picture_" + k));
                                                                                        pictures.add(picture);
                                                                                    }
                                                                                    dataForm.setPictures(pictures);
                                                                                }
                                                                            }
                                                                        }
                                                                        if (data.has("zip") && dataForm != null) {
                                                                            dataForm.setZip(data.getString("zip"));
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                continue;
                                                            }
                                                        }
                                                        // Only TASK_QUALIFIED entries reach the list.
                                                        // Entries from the first response segment are
                                                        // flagged "newHignTask" and all others "HignTask".
                                                        if (highPriceTaskData != null && isCanShowByTaskStatus(highPriceTaskData.getTaskStatus())) {
                                                            if (index == 1) {
                                                                highPriceTaskData.setFlag("newHignTask");
                                                            } else {
                                                                highPriceTaskData.setFlag("HignTask");
                                                            }
                                                            // With SIM filtering on, the entry is kept only when
                                                            // the device reports a non-empty IMSI; otherwise it
                                                            // is silently dropped.
                                                            if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getFilterBySim()) {
                                                                if (!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(MyHighPriceTaskFragment.this.getActivity()).getFirmware().getImsi())) {
                                                                    if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getFilterByRank() != null) {
                                                                        String[] rank = highPriceTaskData.getTaskDataConfig().getFilterByRank();
                                                                        if (RealTimeUserLogic.getInstance(MyHighPriceTaskFragment.this.getActivity()) != null) {
                                                                            int userrank = RealTimeUserLogic.getInstance(MyHighPriceTaskFragment.this.getActivity()).getUserRank();
                                                                            // The entry is added once for every rank value equal
                                                                            // to the user's rank. For example, rank {"1","3"}
                                                                            // with user rank 3 adds it once; an entry with no
                                                                            // rank list is added unconditionally.
                                                                            for (int u = 0; u < rank.length; u++) {
                                                                                if (rank[u].equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))) {
                                                                                    MyHighPriceTaskFragment.this.dataList.add(highPriceTaskData);
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        MyHighPriceTaskFragment.this.dataList.add(highPriceTaskData);
                                                                    }

                                                                }
                                                            } else {
                                                                // Same rank filtering as above, without the IMSI
                                                                // requirement. If RealTimeUserLogic returns null, a
                                                                // rank-restricted entry is not added.
                                                                if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getFilterByRank() != null) {
                                                                    String[] rank = highPriceTaskData.getTaskDataConfig().getFilterByRank();
                                                                    if (RealTimeUserLogic.getInstance(MyHighPriceTaskFragment.this.getActivity()) != null) {
                                                                        int userrank = RealTimeUserLogic.getInstance(MyHighPriceTaskFragment.this.getActivity()).getUserRank();
                                                                        for (int u = 0; u < rank.length; u++) {
                                                                            if (rank[u].equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))) {
                                                                                MyHighPriceTaskFragment.this.dataList.add(highPriceTaskData);
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    MyHighPriceTaskFragment.this.dataList.add(highPriceTaskData);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(MyHighPriceTaskFragment.this.list!=null){
                    MyHighPriceTaskFragment.this.list.clear();
                }

                // Locally saved entries are reloaded from preferences on every parse, so they
                // always reflect the latest stored state.
                MyHighPriceTaskFragment.this.list = SpUtil.getList(MyHighPriceTaskFragment.this.getActivity(), "daiwancheng");
                if(MyHighPriceTaskFragment.this.list!=null&&MyHighPriceTaskFragment.this.list.size()>0){
                    for (int m=0;m<MyHighPriceTaskFragment.this.list.size();m++){
                        QueryUserBean queryUserBean=MyHighPriceTaskFragment.this.list.get(m);
                        HighPriceTaskData highPriceTaskData=new HighPriceTaskData();
                        highPriceTaskData.setId(""+queryUserBean.getTask_id());
                        highPriceTaskData.setName(queryUserBean.getTask_title());
                        // The local price is multiplied by 10 before it is stored, so these values
                        // are on a different scale from the raw saved price.
                        highPriceTaskData.setPrice(queryUserBean.getTask_price()*10);
                        highPriceTaskData.setStatus(1);
                        highPriceTaskData.setType("miaoType");
                        // Expiry is computed in seconds as countdown + NetTime/1000. For example,
                        // NetTime 5,000,000 ms with a countdown of 600 gives 5600. This step
                        // requires NetTime to be set.
                        highPriceTaskData.setQualifyExpireAt((long) (queryUserBean.getUser_task_count_down()+NetTime.getTime()*1.0/1000));
                        highPriceTaskData.setTaskStatus("TASK_QUALIFIED");
                        highPriceTaskData.setIcon("http://cdn.example/public/ctc/app/icon/null--203.png");
                        MyHighPriceTaskFragment.this.dataList.add(highPriceTaskData);
                    }
                }
                // Server and local entries share one list here, so both go through the same expiry
                // filter and ordering.
                return cutAndSort(MyHighPriceTaskFragment.this.dataList);
            }
        };
    }

    /**
     * Returns true only for TASK_QUALIFIED; null, empty and every other status give false.
     */
    private boolean isCanShowByTaskStatus(String taskStatus) {
        boolean canShow = false;
        if (!TextUtils.isEmpty(taskStatus)) {
            switch (taskStatus) {
                case "TASK_QUALIFIED":
                    canShow = true;
                    break;
            }
        }
        return canShow;
    }

    private boolean isCanGoToDetail(HighPriceTaskData highPriceTaskData) {
        boolean isTrue = false;
        String taskStatus = highPriceTaskData.getTaskStatus();
        return isTrue;
    }

    /**
     * Returns null for an empty input list and an empty list when nothing survives filtering.
     * Otherwise it returns a list whose first element is null, followed by the tasks.
     */
    private List<HighPriceTaskData> cutAndSort(List<HighPriceTaskData> list) {
        List<HighPriceTaskData> tasklists = null;
        this.tasklists = new ArrayList<>();
        if (list.size() > 0) {
            // Any input entry hides the recommendation view, even when none of them survive the
            // expiry filter.
            getPagingBase().getPagingViewMyTuiJian().setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTaskStatus().equals("TASK_QUALIFIED")) {

                    HighPriceTaskData data1 = list.get(i);
                    // The static count is set to the full input size, including entries that the
                    // expiry check then removes.
                    HighPriceTaskData.setMyTaskNum(list.size());

                    list.get(i).setNowtime(NetTime);
                    // Expiry is stored in seconds and NetTime in milliseconds, hence the ×1000.
                    // For example, expiry 6000 s gives 6,000,000 ms, which is kept while NetTime
                    // is 5,000,000 ms.
                    if (NetTime.getTime() < (list.get(i).getQualifyExpireAt() * 1000L)) {
                        this.tasklists.add(list.get(i));
                    }
                }
            }

            // Sorts ascending by qualifyExpireAt, so the task closest to expiring comes first.
            Collections.sort(this.tasklists, new Comparator<HighPriceTaskData>() {
                @Override
                public int compare(HighPriceTaskData highPriceTaskData, HighPriceTaskData t1) {
                    return (highPriceTaskData.getQualifyExpireAt() > t1.getQualifyExpireAt() ? 1 : -1);

                }
            });

            // A null is inserted at position 0 whenever at least one task remains, so the adapter
            // receives a leading non-task slot before the tasks.
            if (this.tasklists.size() > 0 && this.tasklists.get(0) != null) {
                this.tasklists.add(0, null);
            }

            tasklists = this.tasklists;
        }
        return tasklists;
    }

    @Override
    public void tenTime(String time, String taskId, String descr) {

    }

    @Override
    public void timeEnd() {
        handler.sendEmptyMessage(8000);
    }

    public void getTuiJian(){
        // Builds a new recommendation layout labelled "待完成", adds it to the paging base's
        // recommendation container and switches the paging base's empty image.
        myHighPriceLayout=new MyHighPriceLayout(getActivity(),getActivity(),"待完成");
        getPagingBase().getPagingViewMyTuiJian().addView(myHighPriceLayout);
        getPagingBase().setNoDateNewImage();
    }
}
