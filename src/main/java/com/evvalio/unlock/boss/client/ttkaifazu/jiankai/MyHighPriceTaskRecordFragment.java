/*
 * Shows a paged list of high-price task records, filtered by a type taken from the fragment
 * arguments. onCreate reads the type, and initData builds a channel-specific hide list from online
 * config before it starts paging. setPagingBase maps the type to a request category and supplies
 * the empty view, the adapter and the JSON parser. The parser drops hidden records, keeps the
 * states that match the type, merges locally saved records once until the next onPause, and sorts
 * newest first. The inner ArrayAdapter renders the same records and opens a failure detail screen
 * for records that did not pass.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.OnLineParams;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.obj.TaskLog;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceLayout;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.QueryUserBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ui.activities.HighPriceFailureCheckActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.MyHighTaskRecordAdapterNew;
import com.evvalio.unlock.boss.recycleview.logic.TaskIncomeNetNew;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own retry listener: onClick reloads the paging base. TaskLog is the row item shared
 * by the parser, the paging adapter and the inner adapter.
 */
public class MyHighPriceTaskRecordFragment extends PagingBaseFragmentNew<TaskLog> implements PagingNoDataObj.RetryClickListen{
    private static final String TAG = MyHighPriceTaskRecordFragment.class.getSimpleName();
    /**
     * Data names of records that getListData skips. It starts empty and is replaced in
     * converHideStrToList only when the config string is non-empty.
     */
    private ArrayList<String> hidelist = new ArrayList<>();

    /**
     * Records read from SpUtil under the key weitongguo when the type is 1004; each one becomes a
     * VERIFY_FAIL TaskLog in getListData.
     */
    private List<QueryUserBean> mlist = new ArrayList<>();
    /**
     * Records read from SpUtil under the key yitongguo when the type is 1003; each one becomes a
     * VERIFY_SUCCESS TaskLog in getListData.
     */
    private List<QueryUserBean> nlist = new ArrayList<>();
    /** 本地保存的数据，是否获取了 */
    private boolean passListLoaded = false;
    /**
     * Works like passListLoaded, but for the failed list; onPause clears both flags.
     */
    private boolean failListLoaded = false;
    /**
     * Holds the most recent recommendation layout created by getTuiJian.
     */
    MyHighPriceLayout myHighPriceLayout;

    /** 高价任务类型*/
    private int highPriceTaskType;
    /**
     * When the argument is missing, highPriceTaskType stays 0. That value falls to the default
     * branches: category HP and the string resource empty title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("highPriceTaskType")) {
            highPriceTaskType = bundle.getInt("highPriceTaskType");
        }
    }

    @Override
    protected void initData() {
        // The hide list must exist before loadData, because getListData checks every parsed record
        // against it.
        String hidestr = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), "hidden_hightask_partofhistory");
        converHideStrToList(hidestr);
        getPagingBase().loadData();
    }

    /**
     * Rebuilds hidelist from a JSON array of OnLineParams entries. A null or empty string leaves
     * the current list untouched, while any other string first replaces it with a new empty list.
     */
    public void converHideStrToList(final String str){
        if(str != null && !str.equals("")){
            if (hidelist != null) {
                hidelist.clear();
                hidelist = null;
            }
            hidelist = new ArrayList<String>();
            // If the string is not valid JSON, the freshly created list stays empty, so nothing is
            // hidden.
            if(GsonUtils.isGoodJson(str) ){
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    if(jsonArray != null && jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            OnLineParams params;
                            params = GsonUtils.loadAs(jsonArray.get(i).toString(), OnLineParams.class);
                            // The channel is looked up again for every element. Entries whose
                            // channel differs from it are ignored.
                            String currChannel = getMetaValueFromAndroidManifest();
                            // A key is added only when the value is exactly "1" and the channels
                            // match. For example, value "1" on the current channel hides that key,
                            // while value "0" on the same channel does not.
                            if(params.getValue().equals("1")&& params.getChannel().equals(currChannel)){
                                hidelist.add(params.getKey());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Returns the channel meta-data value. It returns "" when the package lookup throws
     * NameNotFoundException, and null when meta-data has no such entry, because Bundle.getString
     * returns null for a missing key.
     */
    public String getMetaValueFromAndroidManifest(){
        String metaValue="";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            if (packageManager != null){
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null){
                    metaValue = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  metaValue;
    }
    /**
     * Builds the paging source. The category string passed to TaskIncomeNetNew follows the type:
     * 1003 gives HP_SUC, 1004 gives HP_FAIL, and any other value gives HP.
     */
    @Override
    public PagingBaseNew<TaskLog> setPagingBase() {
        String taskCategory;
        switch (highPriceTaskType){
            case 1003:
                taskCategory = "HP_SUC";
                break;
            case 1004:
                taskCategory = "HP_FAIL";
                break;
            default:
                taskCategory = "HP";
                break;
        }
        return new TaskIncomeNetNew(getActivity(),taskCategory) {
            // For types 1003 and 1004, the empty state also calls getTuiJian to add the
            // recommendation layout. Other types show only the title from the string resource.
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj iObj = new PagingNoDataObj();
                switch (highPriceTaskType){
                    case 1003:
                        iObj.setTitle("暂无相关任务记录，快去试试下面的任务吧");
                        getTuiJian();
                        break;
                    case 1004:
                        iObj.setTitle("您没有未通过的任务，继续完成下面的吧");
                        getTuiJian();
                        break;
                    default:
                        iObj.setTitle(getString(R.string.no_task_income_hint));
                        break;
                }
                return iObj;
            }
            @Override
            protected RecyclerView.Adapter setAdapter(List<TaskLog> listData) {
                return new MyHighTaskRecordAdapterNew(getActivity(), listData);
            }
            // Parses one page of server JSON into TaskLogs. It records pStatus, filters hpTaskLogs
            // by hidelist and state, merges local records and re-sorts.
            @Override
            public List<TaskLog> getListData(String listData) {
                List<TaskLog> pList = new ArrayList<>();
                boolean cancelClick = false;
                try{
                    final JSONObject json = new JSONObject(listData);
                    // getString throws when pStatus is missing. The outer catch then returns the
                    // still-empty list.
                    String pStatus = json.getString("pStatus");
                    if(pStatus!=null && pStatus.equals("0")){
                        cancelClick = false;
                    }else{
                        cancelClick = true;
                    }
                    // cancelClick is true for any pStatus other than "0", including a JSON null
                    // read as text.
                    setpStatus(cancelClick);
                    if(json.has("hpTaskLogs")){
                        JSONArray orderArray = json.getJSONArray("hpTaskLogs");
                        for (int i = 0;i<orderArray.length();i++){
                            try {
                                TaskLog mTaskLog = GsonUtils.loadAs(orderArray.getString(i), TaskLog.class);
                                // A record whose data name is in hidelist is skipped completely:
                                // it is not added, and it does not trigger the local merge.
                                if(hidelist.contains(mTaskLog.getDataName())){

                                }else{
                                    // Type 1003 keeps only TASK_COMPLETED and VERIFY_SUCCESS.
                                    // Other states are parsed but not added.
                                    if (highPriceTaskType == 1003) {
                                        if(mTaskLog.getState().equals("TASK_COMPLETED")|| mTaskLog.getState().equals("VERIFY_SUCCESS")) {
                                            pList.add(mTaskLog);
                                        }
                                        // The local pass records are merged while the first
                                        // non-hidden server record is processed, and after that
                                        // only once until onPause resets the flag. An hpTaskLogs
                                        // array that is empty or fully hidden merges nothing.
                                        if (!passListLoaded) {
                                            passListLoaded = true;
                                            if (nlist != null) {
                                                nlist.clear();
                                            }
                                            // nlist is replaced by the stored list, so the clear
                                            // above only empties the list object it held before.
                                            nlist = SpUtil.getList(getActivity(), "yitongguo");
                                            if (nlist != null && nlist.size() > 0) {
                                                for (int m = 0; m < nlist.size(); m++) {
                                                    QueryUserBean queryUserBean = nlist.get(m);
                                                    TaskLog mtaskLog = new TaskLog();
                                                    // The saved fields map onto TaskLog as follows:
                                                    // apply id to taskId, task id to id, price times ten
                                                    // to gain (price 5 gives gain 50), and submit time
                                                    // to uploadDate.
                                                    mtaskLog.setTaskId(queryUserBean.getTask_apply_id() + "");
                                                    mtaskLog.setId(queryUserBean.getTask_id() + "");
                                                    mtaskLog.setDataName(queryUserBean.getTask_title());
                                                    mtaskLog.setGain(queryUserBean.getTask_price() * 10);
                                                    // The submit time is formatted with the same pattern
                                                    // the comparator parses, so merged records and
                                                    // server records sort together.
                                                    mtaskLog.setUploadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(queryUserBean.getTask_submit_time())));
                                                    mtaskLog.setState("VERIFY_SUCCESS");
                                                    // Every merged record gets the same fixed icon URL.
                                                    mtaskLog.setIcon("http://www.icon-host.example/public/ctc/app/icon/null--203.png");
                                                    pList.add(mtaskLog);
                                                }
                                            }
                                        }
                                        // Once pList has entries, the recommendation container is
                                        // hidden and the list is sorted again. This runs after
                                        // each non-hidden server record, so the returned list ends
                                        // up ordered by newest upload date.
                                        if (pList.size() > 0) {
                                            getPagingBase().getPagingViewMyTuiJian().setVisibility(View.GONE);
                                            Collections.sort(pList, new Comparator<TaskLog>() {
                                                @Override
                                                public int compare(TaskLog tasklog1, TaskLog tasklog2) {
                                                    int compare = 0;
                                                    try {
                                                        long t1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tasklog1.getUploadDate()).getTime();
                                                        long t2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tasklog2.getUploadDate()).getTime();
                                                        // Sorts in descending order: a later t1 returns -1
                                                        // and comes first. An unparseable date leaves
                                                        // compare at 0, so that pair counts as equal.
                                                        compare = (t1 > t2) ? -1 : ((t1 < t2) ? 1 : 0);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    return compare;
                                                }
                                            });
                                        }
                                    } else if (highPriceTaskType == 1004) {
                                        // Type 1004 keeps VERIFY_FAIL, BLACK_LIST and TASK_START.
                                        // The inner adapter shows these same three states as not
                                        // passed.
                                        if(mTaskLog.getState().equals("VERIFY_FAIL") || mTaskLog.getState().equals("BLACK_LIST") || mTaskLog.getState().equals("TASK_START") ) {
                                            pList.add(mTaskLog);
                                        }
                                        // Follows the same steps as the pass branch, using mlist,
                                        // the weitongguo key and state VERIFY_FAIL for each merged
                                        // record.
                                        if (!failListLoaded) {
                                            failListLoaded = true;
                                            if (mlist != null) {
                                                mlist.clear();
                                            }
                                            mlist = SpUtil.getList(getActivity(), "weitongguo");
                                            if (mlist != null && mlist.size() > 0) {
                                                for (int m = 0; m < mlist.size(); m++) {
                                                    QueryUserBean queryUserBean = mlist.get(m);
                                                    TaskLog mtaskLog = new TaskLog();
                                                    // The fields are set in a different order from the
                                                    // pass branch, but the mapping is the same,
                                                    // including gain as price times ten.
                                                    mtaskLog.setId(queryUserBean.getTask_id() + "");
                                                    mtaskLog.setDataName(queryUserBean.getTask_title());
                                                    mtaskLog.setGain(queryUserBean.getTask_price() * 10);
                                                    mtaskLog.setTaskId(queryUserBean.getTask_apply_id() + "");
                                                    mtaskLog.setUploadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(queryUserBean.getTask_submit_time())));
                                                    mtaskLog.setState("VERIFY_FAIL");
                                                    mtaskLog.setIcon("http://www.icon-host.example/public/ctc/app/icon/null--203.png");
                                                    pList.add(mtaskLog);
                                                }
                                            }
                                        }
                                        // Hides the recommendation container and re-sorts newest
                                        // first, in the same way as the pass branch.
                                        if (pList.size() > 0) {
                                            getPagingBase().getPagingViewMyTuiJian().setVisibility(View.GONE);
                                            Collections.sort(pList, new Comparator<TaskLog>() {
                                                @Override
                                                public int compare(TaskLog tasklog1, TaskLog tasklog2) {
                                                    int compare = 0;
                                                    try {
                                                        long t1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tasklog1.getUploadDate()).getTime();
                                                        long t2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tasklog2.getUploadDate()).getTime();
                                                        compare = (t1 > t2) ? -1 : ((t1 < t2) ? 1 : 0);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    return compare;
                                                }
                                            });
                                        }
                                    }
                                }
                            }catch (Exception e){
                                // A bad element is logged and skipped, and the remaining elements
                                // are still processed.
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                // An outer JSONException can only happen before anything is added, so in that case
                // the result is empty. Element-level errors give a partial list.
                return pList;
            }
        };
    }
    @Override
    public void onClick() {
        // The retry click from the empty view simply runs loadData again.
        getPagingBase().loadData();
    }
    /** 获取推荐 */
    public void getTuiJian(){
        // The label is chosen by type: one label for 1003, and the other for any other type. Each
        // call adds a new MyHighPriceLayout to the recommendation container and then calls
        // setNoDateNewImage on the paging base.
        String text = "";
        if (highPriceTaskType == 1003) {
            text = "已通过";
        } else {
            text = "未通过";
        }
        myHighPriceLayout = new MyHighPriceLayout(getActivity(),getActivity(),text);
        getPagingBase().getPagingViewMyTuiJian().addView(myHighPriceLayout);
        getPagingBase().setNoDateNewImage();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags makes the next getListData after returning merge the locally stored
        // records again.
        passListLoaded = false;
        failListLoaded = false;
    }

    /**
     * A ListView-style adapter for TaskLog rows with a ViewHolder. It uses the same state groups
     * as getListData and starts the failure screen through the fragment's activity.
     */
    public class MyHighTaskRecordAdapter extends ArrayAdapter<TaskLog> {
        private Context context;
        private PhoneUtils phoneUtils;
        private NetImageOperator netImageOperator;
        /**
         * The row layout resource is passed to super. The scaling helper and the image loader are
         * taken from their getInstance methods for this context.
         */
        public  MyHighTaskRecordAdapter(Context context) {
            super(context, R.layout.activity_hightaskrecorditem);
            this.context = context;
            phoneUtils = PhoneUtils.getInstance(context);
            netImageOperator = NetImageOperator.getInstance(context);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A row is inflated and sized only when no recycled view is passed in. The holder is
            // stored as the tag, so recycled rows skip the layout work and just rebind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_hightaskrecorditem, null);
                holder = new ViewHolder();
                holder.taskRecord_icon = (NetworkImageView) view.findViewById(R.id.taskRecord_icon);
                holder.taskRecord_name = (TextView) view.findViewById(R.id.taskRecord_name);
                holder.taskRecord_data = (TextView) view.findViewById(R.id.taskRecord_data);
                holder.taskRecord_verify = (TextView) view.findViewById(R.id.taskRecord_verify);
                holder.taskRecord_price = (TextView) view.findViewById(R.id.taskRecord_price);
                holder.taskRecord_describe = (TextView) view.findViewById(R.id.taskRecord_describe);
                holder.taskRecord_rl = (RelativeLayout) view.findViewById(R.id.taskRecord_rl);
                holder.taskRecord_rl1 = (RelativeLayout) view.findViewById(R.id.taskRecord_rl1);
                holder.taskRecord_rl0 = (RelativeLayout) view.findViewById(R.id.taskRecord_rl0);
                holder.taskRecord_btncheck = (TextView) view.findViewById(R.id.taskRecord_btncheck);
                // Every size and margin goes through get720WScale. Text sizes then go through
                // px2sp, so text is scaled the same way as the layout.
                RelativeLayout.LayoutParams imageLeftParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(100),phoneUtils.get720WScale(100));
                imageLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageLeftParams.leftMargin = phoneUtils.get720WScale(25);
                imageLeftParams.topMargin = phoneUtils.get720WScale(20);
                holder.taskRecord_icon.setLayoutParams(imageLeftParams);
                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,phoneUtils.get720WScale(140));
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightParams.rightMargin = phoneUtils.get720WScale(25);
                holder.taskRecord_rl1.setLayoutParams(rightParams);
                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,phoneUtils.get720WScale(140));
                // The left block sits to the right of the icon and to the left of the right block,
                // so those two limit its width.
                leftParams.addRule(RelativeLayout.RIGHT_OF, R.id.taskRecord_icon);
                leftParams.addRule(RelativeLayout.LEFT_OF, R.id.taskRecord_rl1);
                leftParams.leftMargin = phoneUtils.get720WScale(22);
                holder.taskRecord_rl0.setLayoutParams(leftParams);
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameParams.topMargin = phoneUtils.get720WScale(20);
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.taskRecord_name.setLayoutParams(nameParams);
                holder.taskRecord_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
                RelativeLayout.LayoutParams dataParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                dataParams.addRule(RelativeLayout.BELOW, R.id.taskRecord_name);
                holder.taskRecord_data.setLayoutParams(dataParams);
                holder.taskRecord_data.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
                RelativeLayout.LayoutParams verifyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                verifyParams.bottomMargin = phoneUtils.get720WScale(20);
                verifyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.taskRecord_verify.setLayoutParams(verifyParams);
                holder.taskRecord_verify.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
                //预览价格
                RelativeLayout.LayoutParams priceParam = (RelativeLayout.LayoutParams)holder.taskRecord_price.getLayoutParams();
                priceParam.topMargin = BossApplication.getPhoneUtils().get720WScale(33);
                priceParam.width = BossApplication.getPhoneUtils().get720WScale(123);
                priceParam.height = BossApplication.getPhoneUtils().get720WScale(42);
                holder.taskRecord_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
                //查看按钮
                RelativeLayout.LayoutParams checkParam = (RelativeLayout.LayoutParams)holder.taskRecord_btncheck.getLayoutParams();
                checkParam.topMargin = BossApplication.getPhoneUtils().get720WScale(33);
                checkParam.width = BossApplication.getPhoneUtils().get720WScale(123);
                checkParam.height = BossApplication.getPhoneUtils().get720WScale(42);
                holder.taskRecord_btncheck.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
                //预览描述
                RelativeLayout.LayoutParams describeParam = (RelativeLayout.LayoutParams)holder.taskRecord_describe.getLayoutParams();
                describeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                describeParam.bottomMargin = BossApplication.getPhoneUtils().get720WScale(20);
                describeParam.width = BossApplication.getPhoneUtils().get720WScale(123);
                describeParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.taskRecord_describe.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Binding runs for both new and recycled rows. Each field is written only when its
            // value is present.
            TaskLog taskData = getItem(i);
            // The default image resource is set before the URL, so it shows while the image loads
            // or if loading fails.
            if(taskData.getIcon() != null){
                holder.taskRecord_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
                holder.taskRecord_icon.setImageUrl(taskData.getIcon(), netImageOperator.getImageLoader());
            }
            if(taskData.getDataName() != null){
                holder.taskRecord_name.setText(taskData.getDataName());
            }
            // A date that is empty or is the text "null" counts as missing, and the label is left
            // unchanged.
            if(taskData.getUploadDate() != null && !taskData.getUploadDate().equals("") && !taskData.getUploadDate().equals("null")){
                holder.taskRecord_data.setText("提交："+ taskData.getUploadDate());
            }
            if(taskData.getLogDate() != null && !taskData.getLogDate().equals("") && !taskData.getLogDate().equals("null")){
                holder.taskRecord_verify.setText("审核："+ taskData.getLogDate());
            }
            // Passed states show the price and hide the check button. Failed states do the reverse
            // and set the describe label. Any other state changes neither.
            switch (taskData.getState()){
                case "TASK_COMPLETED":
                case "VERIFY_SUCCESS":
                    holder.taskRecord_price.setVisibility(View.VISIBLE);
                    holder.taskRecord_btncheck.setVisibility(View.GONE);
                    holder.taskRecord_describe.setText("");
                    // A gain of zero leaves the price text unchanged. A non-zero gain is formatted
                    // by AvailLogic with a leading plus sign.
                    if (taskData.getGain() != 0) {
                        holder.taskRecord_price.setText("+"+ AvailLogic.formatStringAvailThree(taskData.getGain()));
                    }
                    break;
                case "BLACK_LIST":
                case "VERIFY_FAIL":
                case "TASK_START":
                    holder.taskRecord_price.setVisibility(View.GONE);
                    holder.taskRecord_btncheck.setVisibility(View.VISIBLE);
                    holder.taskRecord_describe.setText("未通过");
                    // When clicked, the listener reads the item again at the captured position. It
                    // passes that item as Serializable, with type detail, to
                    // HighPriceFailureCheckActivity.
                    holder.taskRecord_btncheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentFail = new Intent(getActivity(), HighPriceFailureCheckActivity.class);
                            intentFail.putExtra("taskLog",(Serializable)getItem(i));
                            intentFail.putExtra("type", "detail");
                            ActivityUtils.startActivity(getActivity(), intentFail);
                        }
                    });
                    break;
                default:
                    break;
            }
            //如果是最后一条设置单独背景
            if (i == getCount() - 1) {
                holder.taskRecord_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
            } else {
                holder.taskRecord_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
            }
            return view;
        }
        class ViewHolder {
            NetworkImageView taskRecord_icon;
            TextView taskRecord_name;
            TextView taskRecord_data;
            TextView taskRecord_verify;

            TextView taskRecord_price;
            TextView taskRecord_describe;
            TextView taskRecord_btncheck;
            RelativeLayout taskRecord_rl;
            RelativeLayout taskRecord_rl1;
            RelativeLayout taskRecord_rl0;
        }

    }

    private Handler handler = new Handler() {

    };
}
