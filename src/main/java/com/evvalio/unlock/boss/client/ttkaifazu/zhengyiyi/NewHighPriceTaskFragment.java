/*
 * Shows a paged list of high-price tasks and reloads it when the screen resumes, when a countdown
 * ends, or when a sort or filter option on the banner is chosen. Each trigger goes through the
 * handler: message 10000 or 10002 asks NetTimeUtils for the network time, stores it in NetTime and
 * then calls loadData, which starts the paging load 100 ms later. The paging object built in
 * setPagingBase turns each JSON response into the shown list. Along the way it opens the detail
 * screen for a task named in the fragment arguments and drops tasks that should not be listed. The
 * sort type and filter list are kept in NewHighPriceTaskUtils, so they are set before the reload
 * message is sent.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.client.ttkaifazu.gaokai.MyHighPriceTaskDetailActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jiankai.MyHighPriceActivity;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean.QueryUserBean;
import com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.utils.SpUtil;
import com.evvalio.unlock.boss.client.ui.views.HighPickTaskTopBanner;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.recycleview.adapter.NewHighPriceTaskAdapterNew;
import com.evvalio.unlock.boss.recycleview.logic.ListHighPriceTaskPagingNetNew;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is both the banner listener and the countdown listener, so both kinds of callback
 * end up in the same handler.
 */
public class NewHighPriceTaskFragment extends PagingBaseFragmentNew<HighPriceTaskData> implements HighPickTaskTopBanner.HighPickTaskTopBannerListener, TimeCount.ClockListener_My {

    private static final String TAG = NewHighPriceTaskFragment.class.getSimpleName();
    /**
     * Holds the first loaded task that passes isCanGoToDetail. It is assigned at most once, and
     * the notification click intent reuses it, so it stays null until such a task has loaded.
     */
    private HighPriceTaskData selectHighPriceTaskData;
    /**
     * Task name taken from the arguments. While it is null, getListData never opens a detail
     * screen on its own.
     */
    private String selectHighPriceTaskName;

    /**
     * These four lists are read again from SpUtil on every getListData call and merged into allist
     * in the order daiwancheng, shenhezhong, yitongguo, weitongguo. Null or empty lists are
     * skipped.
     */
    private List<QueryUserBean> shenhezhong;
    private List<QueryUserBean> yitongguo;
    private List<QueryUserBean> weitongguo;
    private List<QueryUserBean> daiwancheng;
    private List<QueryUserBean> allist;
    private RelativeLayout myHighPriceLayout;
    private TextView myHighPriceNUmber;
    private ImageView myHighPriceBg;
    /**
     * Passed twice as an argument when the detail screen is started from this list.
     */
    public static final String NEW_HIGH_PRICE_TASK = "newhighpricetask";
    /**
     * Latest time delivered by NetTimeUtils. Only the handler callbacks for 10000 and 10002 write
     * it.
     */
    private Date NetTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without the key the name stays null, which turns off the automatic opening of a detail
        // screen.
        if (bundle != null && bundle.containsKey("highPriceTaskName")) {
            selectHighPriceTaskName = bundle.getString("highPriceTaskName");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10000 refreshes the time and reloads. 10001 posts a notification. 10002 does what
            // 10000 does and also resets the sort type.
            switch (msg.what) {
                case 10000:
                    // loadData runs only inside the time callback, so NetTime is already updated
                    // when the load is scheduled.
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            NetTime = time;
                            loadData();
                        }
                    });
                    break;
                case 10001:
                    // A tap on the notification opens the detail screen for
                    // selectHighPriceTaskData. If no task has matched yet, the extra is null.
                    NotificationController nc = new NotificationController(getActivity(), R.mipmap.icon_launcher);
                    nc.show(NotiType.TYPE_SHOW_L, "老板锁屏", "任务时间还有十分钟啦,快来看看!", new NotiCallback() {

                        @Override
                        public Intent OnClickCallBack() {
                            Intent intent = new Intent(getActivity(), MyHighPriceTaskDetailActivity.class);
                            intent.putExtra("highPriceTaskData", selectHighPriceTaskData);
                            return intent;
                        }
                    });
                    break;
                case 10002:
                    new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                        @Override
                        public void gettime(Date time) {
                            NetTime = time;
                            loadData();
                        }
                    });
                    // The reset runs right after the time request starts, not inside its callback.
                    NewHighPriceTaskUtils.setSortType("default");
                    break;
            }
        }
    };
    private Runnable load = new Runnable() {
        @Override
        public void run() {
            // The null check means a delayed post that fires before the paging base exists does
            // nothing.
            if (getPagingBase() != null) {
                getPagingBase().load();
            }
        }
    };

    public void loadData() {
        // postDelayed does not merge repeated posts of the same Runnable, so two calls within 100
        // ms give two loads.
        handler.postDelayed(load, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending 10002 instead of 10000 means every resume also puts the sort back to default.
        handler.sendEmptyMessage(10002);

    }

    @Override
    protected void initData() {
        // Adds a top margin of 20 scaled units above the child view before the floating entry is
        // set up.
        setChildViewMargins(0, BossApplication.get720WScale(20), 0, 0);

        initview();
    }

    private void initview() {
        myHighPriceLayout = getPagingBase().getPagingViewMyKuaiLayout();
        myHighPriceNUmber = getPagingBase().getPagingViewMyKuaiNumber();
        myHighPriceBg = getPagingBase().getPagingViewMyKuaiSuBg();
        myHighPriceNUmber.setTextSize(BossApplication.getScaleTextSize(25));
        myHighPriceLayout.setVisibility(View.VISIBLE);
        // The floating entry is 140 by 140 scaled units and pinned bottom-right with a 32 right
        // margin and a 168 bottom margin. The count badge sits at its top-right corner and the
        // 125-unit background at its bottom-left corner.
        RelativeLayout.LayoutParams myHighPriceLayoutLP = (RelativeLayout.LayoutParams) myHighPriceLayout.getLayoutParams();
        myHighPriceLayoutLP.width = BossApplication.getPhoneUtils().get720WScale(140);
        myHighPriceLayoutLP.height = BossApplication.getPhoneUtils().get720WScale(140);
        myHighPriceLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myHighPriceLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myHighPriceLayoutLP.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(32), BossApplication.getPhoneUtils().get720WScale(168));
        RelativeLayout.LayoutParams myHighPriceNumberLP = (RelativeLayout.LayoutParams) myHighPriceNUmber.getLayoutParams();
        myHighPriceNumberLP.width = BossApplication.getPhoneUtils().get720WScale(35);
        myHighPriceNumberLP.height = BossApplication.getPhoneUtils().get720WScale(35);
        myHighPriceNumberLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        myHighPriceNumberLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myHighPriceNUmber.setBackgroundResource(R.drawable.my_xuanfuchuang_number);
        myHighPriceNumberLP.setMargins(0, BossApplication.getPhoneUtils().get720WScale(17), BossApplication.getPhoneUtils().get720WScale(27), 0);
        RelativeLayout.LayoutParams myHighPriceBgLP = (RelativeLayout.LayoutParams) myHighPriceBg.getLayoutParams();
        myHighPriceBgLP.width = BossApplication.getPhoneUtils().get720WScale(125);
        myHighPriceBgLP.height = BossApplication.getPhoneUtils().get720WScale(125);
        myHighPriceBgLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myHighPriceBgLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        myHighPriceBg.setBackgroundResource(R.drawable.my_gaojia_xuanfuchuang);
        // Logs the click and then opens the user's own high-price screen with a slide-in
        // animation.
        myHighPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.myhp_click(getActivity(), "newHighPriceTask");
                Intent intent = new Intent(getActivity(), MyHighPriceActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    public PagingBaseNew<HighPriceTaskData> setPagingBase() {
        // Two endpoint paths are handed to the paging logic. The three overrides below set the
        // empty-state title, the adapter and the parsing of each response.
        return new ListHighPriceTaskPagingNetNew(getActivity(), "/task/shelf/guild/list.json", "/task/data/hp/tobeCompleted.json") {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                obj.setTitle(getString(R.string.high_price_task_no_data));
                return obj;
            }

            @Override
            protected RecyclerView.Adapter setAdapter(List<HighPriceTaskData> dataList) {
                // The adapter receives the fragment itself together with the parsed list.
                return new NewHighPriceTaskAdapterNew(getActivity(), NewHighPriceTaskFragment.this, dataList);
            }

            @Override
            public List<HighPriceTaskData> getListData(String jsonData) {

                // allist is rebuilt from scratch on each response, so entries from earlier loads
                // never pile up.
                allist = new ArrayList<>();
                daiwancheng = SpUtil.getList(getActivity(), "daiwancheng");
                shenhezhong = SpUtil.getList(getActivity(), "shenhezhong");
                yitongguo = SpUtil.getList(getActivity(), "yitongguo");
                weitongguo = SpUtil.getList(getActivity(), "weitongguo");

                if (daiwancheng != null && daiwancheng.size() > 0) {
                    allist.addAll(daiwancheng);
                }
                if (shenhezhong != null && shenhezhong.size() > 0) {
                    allist.addAll(shenhezhong);
                }
                if (yitongguo != null && yitongguo.size() > 0) {
                    allist.addAll(yitongguo);
                }
                if (weitongguo != null && weitongguo.size() > 0) {
                    allist.addAll(weitongguo);
                }

                // The badge count is read only after the response has been parsed into the task
                // list.
                List<HighPriceTaskData> highPriceList = NewHighPriceTaskUtils.getHighPriceTaskList(jsonData, getActivity());
                myHighPriceNUmber.setText("" + NewHighPriceTaskUtils.getQualifyLeftChance());
                // Only the first task that satisfies isCanGoToDetail opens the detail screen.
                // After that selectHighPriceTaskData is set, which blocks any further opens for
                // this fragment instance. This loop runs before filtering, so the opened task may
                // be one that the next loop removes.
                for (HighPriceTaskData highPriceTaskData : highPriceList) {
                    if (selectHighPriceTaskName != null) {
                        if (isCanGoToDetail(highPriceTaskData) && selectHighPriceTaskData==null) {//符合通知进入详情页面的高价任务
                            selectHighPriceTaskData = highPriceTaskData;
                            MyHighPriceTaskDetailActivity.startHighPriceDetailActivity(getActivity(), selectHighPriceTaskData, NEW_HIGH_PRICE_TASK, NEW_HIGH_PRICE_TASK);
                        }
                    }
                }


                //过滤本地已安装的应用
                for (Iterator<HighPriceTaskData> iter = highPriceList.iterator(); iter.hasNext(); ) {
                    HighPriceTaskData act = iter.next();
                    // Removal goes through the iterator, which avoids a
                    // ConcurrentModificationException. A task is dropped if its package is already
                    // installed, or else if its first type is neither of the two allowed values.
                    if (BossApplication.getPhoneUtils().isExistsAppByPkgName(act.getPkg())) {
                        iter.remove();
                    } else if (!(act.getHighPriceTaskType1() == "currentcanbedone" || act.getHighPriceTaskType1() == "abouttobegin")) {
                        //不是即刻可接和未开始 就不展示
                        iter.remove();
                    }
                }

                return highPriceList;
            }
        };
    }

    /**
     * For example, with selectHighPriceTaskName "A", a task named "A" with status "FILE_UPLOAD"
     * gives true. The same task with a null status, or with any other status, gives false.
     */
    private boolean isCanGoToDetail(HighPriceTaskData highPriceTaskData) {
        boolean isTrue = false;
        if (highPriceTaskData.getName().equals(selectHighPriceTaskName)) {
            String taskStatus = highPriceTaskData.getTaskStatus();
            if (taskStatus != null && (taskStatus.equals("TASK_START") || taskStatus.equals("FILE_UPLOAD"))) {
                isTrue = true;
            }
        }
        return isTrue;
    }
    @Override
    public void timeEnd() {
        // When a countdown finishes, the network time is fetched again and the list is reloaded.
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void tenTime(String taskId, String taskEndTime, String presentUseTime) {

    }

    /**
     * The banner uses this to send its sort and filter clicks back to the fragment.
     */
    public HighPickTaskTopBanner.HighPickTaskTopBannerListener getTopClickListener() {
        return this;
    }

    @Override
    public void OnClickZongHe() {
        // Each sort option stores its key in NewHighPriceTaskUtils and then triggers a reload with
        // 10000, which leaves the chosen key in place. Only onResume, through 10002, puts it back
        // to default.
        NewHighPriceTaskUtils.setSortType("default");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickZuiReJiang() {
        NewHighPriceTaskUtils.setSortType("hotUp");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickZuiReSheng() {
        NewHighPriceTaskUtils.setSortType("hotDown");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickJiaGeJiang() {
        NewHighPriceTaskUtils.setSortType("priceUp");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickJiaGeSheng() {
        NewHighPriceTaskUtils.setSortType("priceDown");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickNanDuJiang() {
        NewHighPriceTaskUtils.setSortType("difficultyDown");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickNanDuSheng() {
        NewHighPriceTaskUtils.setSortType("difficultyUp");
        handler.sendEmptyMessage(10000);
    }

    @Override
    public void OnClickSaiXuan(List<String> selectList) {
        // A filter is stored as sort type "flag" together with the selected list, so the list and
        // the type change together before the reload.
        NewHighPriceTaskUtils.setSortType("flag");
        NewHighPriceTaskUtils.setSelectList(selectList);
        handler.sendEmptyMessage(10000);
    }
}
