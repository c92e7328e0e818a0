/*
 * Builds the list of high-price task entries that are under review, for a paging fragment.
 * setPagingBase creates a network paging helper whose response text reaches getListData, which
 * splits it on "&&". The first piece is read as a millisecond timestamp and each later piece as a
 * JSON object carrying result and tasks. Each task's data entries are filled from their configs
 * and state, kept only when their status is FILE_UPLOAD and they pass the SIM and rank filters,
 * then joined by locally stored submissions and sorted newest upload first. onResume reloads on
 * every resume, and the helper's empty-state hook adds a recommendation layout.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.os.Handler;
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
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.QueryUserBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.MyHighPriceTaskUploadAdapterNew;
import com.evvalio.unlock.boss.recycleview.logic.ListHighPriceTaskPagingNetNew;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 类介绍：我的高价任务审核中列表
 *
 */
public class MyHighPriceTaskUploadFragment extends PagingBaseFragmentNew<HighPriceTaskData> {
    private static final String TAG = MyHighPriceTaskUploadFragment.class.getSimpleName();
    /**
     * Set to the first entry that passes isCanGoToDetail and never reset afterwards, so the detail
     * activity is launched at most once per fragment instance, even across reloads.
     */
    private HighPriceTaskData selectHighPriceTaskData;
    /**
     * One list object is reused for every load: getListData clears it, refills it and returns this
     * same object to the paging helper.
     */
    private List<HighPriceTaskData> dataList = new ArrayList<>();
    private MyHighPriceLayout myHighPriceLayout;
    /**
     * Holds the submissions stored locally under the key "shenhezhong", read again on each parse
     * and appended to the server entries as FILE_UPLOAD items.
     */
    private List<QueryUserBean> mlist;
    /**
     * Holds the Date built from the first "&&" piece of the latest response. When that piece is
     * empty, the previous value is kept.
     */
    private Date NetTime;

    private android.os.Handler handler = new android.os.Handler() {
    };

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets submissions made while the fragment was hidden, for
        // example from a detail screen, show up when the user comes back.
        getPagingBase().loadData();
    }

    @Override
    public PagingBaseNew<HighPriceTaskData> setPagingBase() {
        // The helper is given two relative request paths. Whatever text it builds from them is
        // passed to getListData below, and the lists it produces are wrapped by setAdapter.
        return new ListHighPriceTaskPagingNetNew(getActivity(), "/task/shelf/guild/list.json",
                "/task/data/hp/mine.json") {


            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // The title tells the user they have no tasks being submitted and should try the
                // tasks shown below.
                obj.setTitle("您没有提交中的任务，快试试下面的任务吧");
                // The recommendation layout is attached whenever the helper asks for its
                // empty-state object. That happens when no entry survives the filtering in
                // getListData.
                getTuiJian();
                return obj;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<HighPriceTaskData> dataList) {
                // The adapter wraps whatever list the helper passes in, which is the list returned
                // from getListData.
                return new MyHighPriceTaskUploadAdapterNew(MyHighPriceTaskUploadFragment.this.getActivity(), dataList);
            }

            @Override
            public List<HighPriceTaskData> getListData(String jsonData) {
                mlist = new ArrayList<>();
                // The local list is read before the server text is parsed. It is appended after
                // the server entries so that both go through the same sort.
                mlist = SpUtil.getList(MyHighPriceTaskUploadFragment.this.getActivity(), "shenhezhong");
                // The regex escapes give a split on the literal "&&". For example,
                // "12345&&{A}&&{B}" yields three pieces: index 0 is the time and indexes 1 and 2
                // are JSON.
                String[] array = jsonData.split("\\&\\&");
                // An empty time piece is skipped. A non-numeric one makes Long.valueOf throw, and
                // since this call sits outside the try below, the exception leaves getListData.
                if (!array[0].equals("")) {
                    long datar = Long.valueOf(array[0]);
                    Date date = new Date(datar);
                    NetTime = date;
                }
                if (MyHighPriceTaskUploadFragment.this.dataList.size() > 0) {
                    // Clearing before rebuilding keeps repeated loads from stacking the same
                    // entries in the shared list.
                    MyHighPriceTaskUploadFragment.this.dataList.clear();
                }
                for (int a = 1; a < array.length; a++) {
                    HighPriceTaskData highPriceTaskData = null;
                    // Pieces that are null, empty or rejected by GsonUtils.isGoodJson are passed
                    // over silently.
                    if (array[a] != null && !array[a].equals("") && GsonUtils.isGoodJson(array[a])) {

                        // Each piece has its own try. An exception abandons the rest of that
                        // piece, but entries already added stay in the list and later pieces are
                        // still parsed.
                        try {
                            JSONObject jsonobj = new JSONObject(array[a]);
                            if (jsonobj != null && jsonobj.has("tasks") && jsonobj.has("result")) {
                                String result = jsonobj.getString("result");
                                // Only a result of "000" is processed. Any other code drops the
                                // whole piece.
                                if (result.equals("000")) {
                                    JSONArray tasks = jsonobj.getJSONArray("tasks");
                                    if (tasks != null) {
                                        if (tasks != null && tasks.length() > 0) {
                                            for (int i = 0; i < tasks.length(); i++) {
                                                JSONObject jsonObject = tasks.getJSONObject(i);
                                                // The task object supplies the id copied into each
                                                // of its data entries and the config string later
                                                // searched for guildId.
                                                HighPriceTask highPriceTask = GsonUtils.loadAs(jsonObject.toString(), HighPriceTask.class);
                                                if (jsonObject.has("data")) {
                                                    String datainfo = jsonObject.getString("data");
                                                    // The data field is itself a JSON array held as a
                                                    // string. An empty string or the literal text "null"
                                                    // means the task has no entries.
                                                    if (datainfo != null && !datainfo.equals("") && !datainfo.equals("null")) {
                                                        JSONArray jsonArray = new JSONArray(datainfo);
                                                        if (jsonArray != null && jsonArray.length() > 0) {
                                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                                JSONObject json = jsonArray.getJSONObject(j);
                                                                // Each array element becomes one candidate entry,
                                                                // deserialized first and then patched from the raw
                                                                // JSON below.
                                                                highPriceTaskData = GsonUtils.loadAs(json.toString(), HighPriceTaskData.class);
                                                                // An element without configs skips all the patching
                                                                // below but still reaches the status check, using
                                                                // whatever taskStatus Gson gave it.
                                                                if (highPriceTaskData != null && json.has("configs")) {
                                                                    highPriceTaskData.setTaskID(highPriceTask.getId());
                                                                    JSONObject configs = new JSONObject(json.getString("configs"));
                                                                    // Skips to the next element without adding anything,
                                                                    // so an entry whose configs lack a state never
                                                                    // appears.
                                                                    if (configs == null || !configs.has("state")) {
                                                                        continue;
                                                                    }
                                                                    highPriceTaskData.setTaskDataConfig(GsonUtils.loadAs(configs.toString(), HighPriceTaskDataConfig.class));
                                                                    if (configs.has("descr")) highPriceTaskData.setDescr(configs.getString("descr"));
                                                                    if (configs != null && !configs.equals("")) {
                                                                        // filterBySim defaults to false when configs does
                                                                        // not carry it, which sends the entry through the
                                                                        // rank-only branch below.
                                                                        if (configs != null && configs.has("filterBySim")) {
                                                                            highPriceTaskData.getTaskDataConfig().setFilterBySim(configs.getBoolean("filterBySim"));
                                                                        } else {
                                                                            highPriceTaskData.getTaskDataConfig().setFilterBySim(false);
                                                                        }
                                                                    }

                                                                    JSONObject state = configs.getJSONObject("state");
                                                                    // org.json's getString throws when value is missing.
                                                                    // That exception is caught below and ends the whole
                                                                    // piece, not just this entry.
                                                                    String taskStatus = state.getString("value");
                                                                    if (taskStatus != null) {
                                                                        highPriceTaskData.setTaskStatus(taskStatus);
                                                                    } else {
                                                                        taskStatus = "TASK_EXPIRED";
                                                                        highPriceTaskData.setTaskStatus(taskStatus);
                                                                    }
                                                                    // 过期或已完成的任务不显示
                                                                    if (taskStatus.equals("TASK_EXPIRED") || taskStatus.equals("TASK_COMPLETED")) {
                                                                        continue;
                                                                    }
                                                                    // Without a state data object, the fields below stay
                                                                    // unset but the entry still goes on to the status
                                                                    // check.
                                                                    if (state.has("data")) {
                                                                        JSONObject data = state.getJSONObject("data");
                                                                        if (data.has("qualifyExpireAt")) {
                                                                            highPriceTaskData.setQualifyExpireAt(data.getLong("qualifyExpireAt"));
                                                                        } else {
                                                                            // -1 is stored when the state data has no
                                                                            // qualifyExpireAt.
                                                                            highPriceTaskData.setQualifyExpireAt(-1L);
                                                                        }
                                                                        // Entries whose state data has no upload_date are
                                                                        // dropped here, before any other field is copied.
                                                                        if (!data.has("upload_date")) {
                                                                            continue;
                                                                        }
                                                                        highPriceTaskData.setUploadDate(data.getString("upload_date"));
                                                                        if (data.has("message")) {
                                                                            String message = data.getString("message");
                                                                            if (message != null) {
                                                                                highPriceTaskData.setMessage(message);
                                                                            }
                                                                        }
                                                                        if (data.has("leftChance")) {
                                                                            int leftChance = data.getInt("leftChance");
                                                                            highPriceTaskData.setLeftChance(leftChance);
                                                                            // For example, leftChance 0 with TASK_START becomes
                                                                            // TASK_OUT. Neither status is FILE_UPLOAD, so such
                                                                            // entries are filtered out below either way.
                                                                            if (leftChance < 1 && taskStatus.equals("TASK_START")) {
                                                                                highPriceTaskData.setTaskStatus("TASK_OUT");
                                                                            }
                                                                        }
                                                                        if (highPriceTask != null) {
                                                                            // The task's config string is parsed again so its
                                                                            // guildId can be copied onto the entry's own config.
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
                                                                                // Form values are matched to inputs by input name. A
                                                                                // name absent from the form sets that input's value
                                                                                // to null.
                                                                                Map<String, String> form = GsonUtils.loadAs(data.get("form").toString(), Map.class);
                                                                                if (form != null && dataForm != null) {
                                                                                    List<HighPriceTaskDataFormInput> dataFormInputs = dataForm.getInputs();
                                                                                    if (dataFormInputs != null && !dataFormInputs.isEmpty()) {
                                                                                        for (HighPriceTaskDataFormInput highPriceTaskDataFormInput : dataFormInputs) {
                                                                                            highPriceTaskDataFormInput.setValue(form.get(highPriceTaskDataFormInput.getName()));
                                                                                        }
                                                                                    }
                                                                                    if (dataForm.getPictureNum() > 0) {
                                                                                        List<HighPriceTaskPicture> pictures = new ArrayList<>();
                                                                                        // With pictureNum 2, pictures picture_0 and
                                                                                        // picture_1 are created, and each path is looked up
                                                                                        // in the form under the same key.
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
                                                                            // The zip value is stored whenever a form object
                                                                            // exists, even if the state data carries no form
                                                                            // map.
                                                                            if (data.has("zip") && dataForm != null) {
                                                                                dataForm.setZip(data.getString("zip"));
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // isCanShowByTaskStatus passes only FILE_UPLOAD, so
                                                                // this block is the one place where server entries
                                                                // reach the list.
                                                                if (highPriceTaskData != null && isCanShowByTaskStatus(highPriceTaskData.getTaskStatus())) {
                                                                    if (isCanGoToDetail(highPriceTaskData)) {
                                                                        // The null check keeps the detail activity from
                                                                        // opening a second time when later entries or later
                                                                        // reloads also qualify.
                                                                        if (selectHighPriceTaskData == null) {
                                                                            selectHighPriceTaskData = highPriceTaskData;
                                                                            MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(MyHighPriceTaskUploadFragment.this.getActivity(), selectHighPriceTaskData);
                                                                        }
                                                                    }
                                                                    // The piece index sets the flag: entries from piece
                                                                    // 1 are marked newHignTask and entries from any
                                                                    // later piece HignTask.
                                                                    if (a == 1) {
                                                                        highPriceTaskData.setFlag("newHignTask");
                                                                    } else {
                                                                        highPriceTaskData.setFlag("HignTask");
                                                                    }
                                                                    if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getFilterBySim()) {
                                                                        // With the SIM filter on, the entry is kept only
                                                                        // when the device reports a non-empty IMSI. After
                                                                        // that the same rank filter as the else branch
                                                                        // applies.
                                                                        if (!TextUtils.isEmpty(PhoneBaseInfoUtils.getInstance(MyHighPriceTaskUploadFragment.this.getActivity()).getFirmware().getImsi())) {
                                                                            if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getFilterByRank() != null) {
                                                                                String[] rank = highPriceTaskData.getTaskDataConfig().getFilterByRank();
                                                                                if (RealTimeUserLogic.getInstance(MyHighPriceTaskUploadFragment.this.getActivity()) != null) {
                                                                                    int userrank = RealTimeUserLogic.getInstance(MyHighPriceTaskUploadFragment.this.getActivity()).getUserRank();
                                                                                    // Each rank string is compared with the user's rank
                                                                                    // written as a decimal string. For example, ranks
                                                                                    // {"1","3"} with user rank 3 add the entry. A null
                                                                                    // RealTimeUserLogic instance drops it.
                                                                                    for (int u = 0; u < rank.length; u++) {
                                                                                        if (rank[u].equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))) {
                                                                                            MyHighPriceTaskUploadFragment.this.dataList.add(highPriceTaskData);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                MyHighPriceTaskUploadFragment.this.dataList.add(highPriceTaskData);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Without the SIM filter, only the rank list
                                                                        // decides. An entry with no rank list is always
                                                                        // added.
                                                                        if (highPriceTaskData != null && highPriceTaskData.getTaskDataConfig() != null && highPriceTaskData.getTaskDataConfig().getFilterByRank() != null) {
                                                                            String[] rank = highPriceTaskData.getTaskDataConfig().getFilterByRank();
                                                                            if (RealTimeUserLogic.getInstance(MyHighPriceTaskUploadFragment.this.getActivity()) != null) {
                                                                                int userrank = RealTimeUserLogic.getInstance(MyHighPriceTaskUploadFragment.this.getActivity()).getUserRank();
                                                                                for (int u = 0; u < rank.length; u++) {
                                                                                    if (rank[u].equals(String.valueOf(userrank) == null ? "" : String.valueOf(userrank))) {
                                                                                        MyHighPriceTaskUploadFragment.this.dataList.add(highPriceTaskData);
                                                                                    }
                                                                                }
                                                                            }
                                                                        } else {
                                                                            MyHighPriceTaskUploadFragment.this.dataList.add(highPriceTaskData);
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
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged, and the loop moves on to the next
                            // piece.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Local submissions are appended after every server piece, and they are not
                // checked against the server entries.
                if (mlist != null && mlist.size() > 0) {
                    for (int m = 0; m < mlist.size(); m++) {
                        QueryUserBean queryUserBean = mlist.get(m);
                        HighPriceTaskData highPriceTaskData = new HighPriceTaskData();
                        highPriceTaskData.setId("" + queryUserBean.getTask_id());
                        highPriceTaskData.setName(queryUserBean.getTask_title());
                        // The stored price is multiplied by ten before it is set on the entry.
                        highPriceTaskData.setPrice(queryUserBean.getTask_price() * 10);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The submit time is treated as epoch milliseconds and formatted with the
                        // same pattern parseUploadTime reads, so local and server entries sort
                        // together.
                        Date date = new Date(queryUserBean.getTask_submit_time());
                        highPriceTaskData.setUploadDate(simpleDateFormat.format(date));
                        // Local entries are given FILE_UPLOAD directly, so they skip the status
                        // filter applied to server entries. Each one also gets the same fixed icon
                        // address.
                        highPriceTaskData.setTaskStatus("FILE_UPLOAD");
                        highPriceTaskData.setIcon("http://www.uichange.com/public/ctc/app/icon/null--203.png");
                        MyHighPriceTaskUploadFragment.this.dataList.add(highPriceTaskData);
                    }
                }
                if (MyHighPriceTaskUploadFragment.this.dataList.size() > 0) {
                    // A non-empty list hides the recommendation container that getTuiJian fills
                    // for the empty state.
                    getPagingBase().getPagingViewMyTuiJian().setVisibility(View.GONE);
                    // The list is sorted newest upload first. An entry whose date fails to parse
                    // sorts last.
                    Collections.sort(MyHighPriceTaskUploadFragment.this.dataList, new Comparator<HighPriceTaskData>() {
                        @Override
                        public int compare(HighPriceTaskData highPriceTaskData, HighPriceTaskData t1) {
                            long timestart = parseUploadTime(highPriceTaskData.getUploadDate());
                            long timenext = parseUploadTime(t1.getUploadDate());
                            // The comparison is descending. For example, times 2000 and 1000 give
                            // -1, so the 2000 entry comes first.
                            return timestart > timenext ? -1 : (timestart < timenext ? 1 : 0);
                        }
                    });
                }
                return MyHighPriceTaskUploadFragment.this.dataList;
            }
        };
    }

    /**
     * Reads the "yyyy-MM-dd HH:mm:ss" text written for both server and local entries into epoch
     * milliseconds for the comparator.
     */
    private static long parseUploadTime(String uploadDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(uploadDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Long.MIN_VALUE is below any parsed time, which is what puts unparsable dates at the
            // end of a descending sort.
            return Long.MIN_VALUE;
        }
    }

    //判断是否显示状态
    private boolean isCanShowByTaskStatus(String taskStatus) {
        //允许显示的状态
        boolean canShow = false;
        // Null or empty statuses are rejected, and FILE_UPLOAD is the only status accepted.
        if (!TextUtils.isEmpty(taskStatus)) {
            if (taskStatus.equals("FILE_UPLOAD")) {
                canShow = true;
            }
        }
        return canShow;
    }

    //判断是否可以跳转到详情页
    private boolean isCanGoToDetail(HighPriceTaskData highPriceTaskData) {
        String taskStatus = highPriceTaskData.getTaskStatus();
        boolean isTrue = false;
        return isTrue;
    }

    public void getTuiJian() {
        // The layout is built with the activity passed twice and the label "审核中", then added to
        // the paging helper's recommendation container. After that, the helper switches to its
        // no-data image.
        myHighPriceLayout = new MyHighPriceLayout(getActivity(), getActivity(), "审核中");
        getPagingBase().getPagingViewMyTuiJian().addView(myHighPriceLayout);
        getPagingBase().setNoDateNewImage();
    }
}
