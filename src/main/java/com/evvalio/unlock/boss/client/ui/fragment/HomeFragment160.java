/*
 * Builds a home screen fragment with six parts: a title bar showing the invitation code and
 * today's income, a rotating banner, a scrolling notice strip, three fixed shortcut tiles, a grid
 * of task items, and two RecyclerView sections of task lists. onCreate registers two broadcast
 * receivers, onViewCreated finds the views and builds each section in turn, and onDestroy
 * unregisters both receivers. Network callbacks and broadcasts do not touch views directly; they
 * change shared list or item fields and send message codes to the Handler, which then sets
 * visibility and notifies the adapters. The grid's adapter and the two section adapters keep
 * references to lists that later refreshes refill in place.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.HomeAdConfigLogic;
import com.evvalio.unlock.boss.client.Logic.HomeDataGet160;
import com.evvalio.unlock.boss.client.Logic.HomeItemLogic160;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.HomeDataCallBack;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.obj.HomeTitleItem;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.AdditionalTaskUtils;
import com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi.OnLineTaskUtils;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.IncomeStatementActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.RankingListActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.ui.adapter.HomeItemAdapter;
import com.evvalio.unlock.boss.client.ui.adapter.HomeTTDeepAdapter;
import com.evvalio.unlock.boss.client.ui.adapter.HomeTTallAdapter;
import com.evvalio.unlock.boss.client.ui.views.HomeTaskItemView160;
import com.evvalio.unlock.boss.client.ui.views.Home_title_item;
import com.evvalio.unlock.boss.client.ui.views.MyGridView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.tt.task.obj.TTTask;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ItemCallBack so that HomeItemLogic160 can hand finished grid items back through
 * onComplete. The handler then places them in the grid adapter.
 */
public class HomeFragment160 extends Fragment implements HomeItemLogic160.ItemCallBack {

    /**
     * Public action string. When it is received, grid slot 4 is replaced with the fast recommend
     * item, as long as that slot exists.
     */
    public static final String ACTION_UPDATE_FASTER_TASK_ITEM = "com.evvalio.unlock.boss.update_home_item";
    /**
     * Message codes handled by the Handler below. Each must differ from the others, because
     * handleMessage picks its branch with a switch on msg.what.
     */
    private static final int CLICK_UPDATE_TTTASK_ALL = 1005;
    private static final int WHAT_UPDATE_FASTTASK_ITEM = 1000;
    private static final int WHAT_UPDATE_MASTER_ITEM = 1002;
    private static final int WHAT_UPDATE_TTTASK_ALL = 1004;
    private static final int WHAT_UPDATE_TTTASK_DEEP = 10030;
    private static final int UI_UPDATE_TTTASK_DEEP = 10031;
    private LinearLayout home_tttask_all_bg;
    private RelativeLayout home_tttask_all_title_rl;
    private RelativeLayout home_tttask_all_innerbg;
    private RecyclerView home_tttask_all_data_rv;
    private LinearLayout home_tttask_deep_bg_ll;
    private RelativeLayout home_tttask_deep_title_rl;
    private RelativeLayout home_tttask_deep_innerbg;
    private RecyclerView home_tttask_deep_data_rv;

    private RelativeLayout home_title_rl_160;
    private TextView home_title_left_160, home_title_160, home_title_right_160;
    private ScrollView home160_sv;
    private RelativeLayout home_ad_rl_160, message_rl_160;
    private ImageView message_left_img_160;
    private MightyTextViewAnimation message_right_tv_160;
    private RelativeLayout home_top_title_160;
    private LinearLayout home_task_top_ll_160;
    private RelativeLayout home_center_title_160;
    private MyGridView home_task_gridView_160;
    private HomeItemAdapter adapter;
    private NetworkImageIndicatorView networkImageIndicatorView;
    private User mUser;
    /**
     * Gate for updateAdView. The method clears it on entry, and a background thread sets it back
     * to true one second later, so calls made within that second do nothing.
     */
    private boolean isShowFollow = true;
    /**
     * Passed to the notice text view's InitStringList together with the notice texts.
     */
    private long time = 3000;
    /**
     * Both item fields are static, so they are shared by every instance of this fragment.
     * onComplete sets them and the handler reads them about 200 ms later.
     */
    private static HomeTaskItem fastTaskItem;
    private static HomeTaskItem MasterItem;
    /**
     * Registered in onCreate for three actions and unregistered in onDestroy. Each handled action
     * defers its work by 200 ms through the handler, so the work runs on the handler's thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // Asks HomeItemLogic160 to rebuild the CPA item. If an item comes back, it arrives
                // through onComplete and then goes through the handler.
                if (action.equals("bc_action_xiaotian_task.get.success")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeItemLogic160.getInstance().UpdateCPAItem(getActivity(), HomeFragment160.this);
                        }
                    }, 200);
                } else if (action.equals(ACTION_UPDATE_FASTER_TASK_ITEM)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The size check makes sure index 4 exists before it is replaced. This
                            // needs a fresh item list with at least five entries.
                            if (adapter != null && HomeItemLogic160.getInstance().getHomeTaskItemList(getActivity()).size() > 4) {
                                adapter.updateItem(HomeItemLogic160.getInstance().GetFastRecommendItem(getActivity()), 4);
                            }
                        }
                    }, 200);
                } else if (action.equals("com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS")) {

                }
            }
        }
    };
    //天天赚下半部分广播
    TTaskDataGetReceiver taskDataGetReceiver;
    /**
     * Holds totalList, so the deep section only sees changes made to that same list instance.
     */
    HomeTTDeepAdapter deepAdapter;
    private HomeTTallAdapter ttallAdapter;

    /**
     * datakList and zyList receive the results of the two deep-task requests. totalList is their
     * combined, trimmed content and is the list the deep adapter shows.
     */
    List<TTTask> datakList;
    List<TTTask> zyList;
    List<TTTask> totalList;

    /**
     * Source lists for the "all" section. updateTTall merges them in the order set by online
     * config.
     */
    List<TTTask> zhongyiTasks = new ArrayList<>();
    List<TTTask> kuaiyouTasks = new ArrayList<>();
    List<TTTask> tpEnableTasks = new ArrayList<>();

    /**
     * Parsed online tasks from the boss request, and the interaction ad entries that are appended
     * after de-duplication.
     */
    List<TTTask> ttTaskList = new ArrayList<>();
    List<TTTask> adList = new ArrayList<>();

    List<TTTask> ttAllTasks = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     * Messages sent from network callbacks therefore run their view updates on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_FASTTASK_ITEM:
                    // fastTaskItem gets a click listener that opens the TTTask screen and then
                    // replaces grid slot 0. Nothing happens if onComplete has not supplied an
                    // item.
                    if (fastTaskItem != null) {
                        fastTaskItem.setOnClickListener(HomeItemLogic160.getInstance().OpenTTTask(getActivity()));
                        if (adapter != null) {
                            adapter.updateItem(fastTaskItem, 0);
                        }
                    }
                    break;
                case WHAT_UPDATE_MASTER_ITEM:
                    if (MasterItem != null && adapter != null) {
                        // Appends rather than replaces, so each WHAT_UPDATE_MASTER_ITEM message
                        // adds one more copy of the master item to the grid.
                        adapter.addItem(MasterItem);
                    }
                    break;
                case WHAT_UPDATE_TTTASK_DEEP:

                    // Visibility is decided by datakList (the boss results) alone. If the boss
                    // list is empty, the section is hidden even when ZY tasks were added to
                    // totalList.
                    if (datakList != null && datakList.size() > 0) {
                        home_tttask_deep_bg_ll.setVisibility(View.VISIBLE);
                        home_tttask_deep_title_rl.setVisibility(View.VISIBLE);
                        // Keeps only the first five entries to match the five-column grid. For
                        // example, with size 8 the loop runs with i = 8, 7 and 6, removing indexes
                        // 7, 6 and 5 and leaving 5 entries. With size 5 the loop body never runs.
                        if (totalList.size() > 4) {
                            for (int i = totalList.size(); i > 5; i--) {
                                totalList.remove(i - 1);
                            }
                        }
                    } else {
                        home_tttask_deep_bg_ll.setVisibility(View.GONE);
                        home_tttask_deep_title_rl.setVisibility(View.GONE);
                    }
                    // Notifies in both branches, so the adapter reflects the trimmed or unchanged
                    // totalList even when the section is hidden.
                    deepAdapter.notifyDataSetChanged();
                    break;
                case UI_UPDATE_TTTASK_DEEP:
                    // Sent when the boss deep-task request fails. It hides the section without
                    // changing totalList.
                    home_tttask_deep_bg_ll.setVisibility(View.GONE);
                    home_tttask_deep_title_rl.setVisibility(View.GONE);
                    break;
                case WHAT_UPDATE_TTTASK_ALL:
                    // Dismisses the loading dialog shown by the refresh button or by the bottom
                    // update broadcast, then redraws the "all" list from ttAllTasks.
                    AnyscHttpLoadingShow.dismissLoadingDialog();
                    ttallAdapter.notifyDataSetChanged();
                    break;
                case CLICK_UPDATE_TTTASK_ALL:
                    // The refresh button posts this message rather than calling updateTTall
                    // itself, so the refresh starts on a later handler turn, after the loading
                    // dialog has been shown.
                    updateTTall();
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs a home visit every time the view is inflated, including when the view is
        // re-created.
        YmengLogUtils.client_visit(getActivity(), "home");
        return inflater.inflate(R.layout.fragment_home_fragment_160, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered with the host activity here and removed in onDestroy.
        // Registration and removal must stay paired, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bc_action_xiaotian_task.get.success");
        intentFilter.addAction(ACTION_UPDATE_FASTER_TASK_ITEM);
        intentFilter.addAction("com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        getdataregister();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews must run first, because every init method uses the view fields it sets.
        // initHomeGirdView must also run before any grid item message arrives, since those
        // handlers need the adapter.
        findViews(view);
        initTopView();
        updateAdView();
        showMessage();
        initTopTaskView();
        initHomeGirdView();
        initttdeepView();
        initttdeepall();

        // Requests the master item one second after the views are built. The reply goes through
        // onComplete and WHAT_UPDATE_MASTER_ITEM, which appends it to the grid adapter created
        // above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeItemLogic160.getInstance().UpdateMasterItem(getActivity(), HomeFragment160.this);
            }
        }, 1000);
    }

    /**
     * Each cast must match the element type in the fragment_home_fragment_160 layout, or a
     * ClassCastException is thrown here.
     */
    private void findViews(View view) {
        home_title_rl_160 = (RelativeLayout) view.findViewById(R.id.home_title_rl_160);
        home_title_left_160 = (TextView) view.findViewById(R.id.home_title_left_160);
        home_title_160 = (TextView) view.findViewById(R.id.home_title_160);
        home_title_right_160 = (TextView) view.findViewById(R.id.home_title_right_160);
        home160_sv = (ScrollView) view.findViewById(R.id.home160_sv);
        home_ad_rl_160 = (RelativeLayout) view.findViewById(R.id.home_ad_rl_160);
        message_rl_160 = (RelativeLayout) view.findViewById(R.id.message_rl_160);
        message_left_img_160 = (ImageView) view.findViewById(R.id.message_left_img_160);
        message_right_tv_160 = (MightyTextViewAnimation) view.findViewById(R.id.message_right_tv_160);
        home_top_title_160 = (RelativeLayout) view.findViewById(R.id.home_top_title_160);
        home_task_top_ll_160 = (LinearLayout) view.findViewById(R.id.home_task_top_ll_160);
        home_center_title_160 = (RelativeLayout) view.findViewById(R.id.home_center_title_160);
        home_task_gridView_160 = (MyGridView) view.findViewById(R.id.home_task_gridView_160);

        home_tttask_deep_bg_ll = (LinearLayout) view.findViewById(R.id.home_tttask_deep_bg_ll);
        home_tttask_deep_title_rl = (RelativeLayout) view.findViewById(R.id.home_tttask_deep_title_rl);
        home_tttask_deep_innerbg = (RelativeLayout) view.findViewById(R.id.home_tttask_deep_innerbg);
        home_tttask_deep_data_rv = (RecyclerView) view.findViewById(R.id.home_tttask_deep_data_rv);

        home_tttask_all_bg = (LinearLayout) view.findViewById(R.id.home_tttask_all_bg);
        home_tttask_all_title_rl = (RelativeLayout) view.findViewById(R.id.home_tttask_all_title_rl);
        home_tttask_all_innerbg = (RelativeLayout) view.findViewById(R.id.home_tttask_all_innerbg);
        home_tttask_all_data_rv = (RecyclerView) view.findViewById(R.id.home_tttask_all_data_rv);
    }

    private void initTopView() {
        // Changes the title bar's existing layout params in place, setting the height from
        // BossApplication.get720WScale(104). Text sizes are scaled through getScaleTextSize.
        RelativeLayout.LayoutParams TopParams = (RelativeLayout.LayoutParams) home_title_rl_160.getLayoutParams();
        TopParams.height = BossApplication.get720WScale(104);
        home_title_left_160.setTextSize(BossApplication.getScaleTextSize(30));
        home_title_left_160.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
            }
        });
        home_title_160.setTextSize(BossApplication.getScaleTextSize(40));
        home_title_right_160.setTextSize(BossApplication.getScaleTextSize(30));
        // Tapping the income text opens the income statement screen and logs the visit.
        home_title_right_160.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                YmengLogUtils.home_visit(getActivity(), "income");
            }
        });
        /*---------------影响迈广----------------*/
        String config = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), "maiguangConfig");
        // Copies the online config value under the same key into process preferences. Any other
        // value, including null, is stored as "0".
        if (config != null && config.equals("maiguang")) {
            BossApplication.getProcessDataSPOperator().putValue("maiguangConfig", config);
        } else {
            BossApplication.getProcessDataSPOperator().putValue("maiguangConfig", "0");
        }
        // Fills the title texts now. onResume calls this again so the income is refreshed each
        // time the fragment returns.
        updateAvail();
    }

    /**
     * 更新邀请码和今日收入
     * sp_key_avail_coin_today
     */
    public void updateAvail() {
        // Reads the user from local storage on every call instead of keeping the earlier value.
        mUser = UserLogic.getInstance(BossApplication.getBossApplication().getApplicationContext()).getUserFromLocal();
        // The null checks let this public method be called before the views exist or when no user
        // is stored. In either case the affected text is simply left unchanged.
        if (home_title_left_160 != null && mUser != null && mUser.getLoginName() != null) {
            home_title_left_160.setText("邀请码:" + mUser.getLoginName());
        }
        if (home_title_right_160 != null) {
            // Today's coin count comes from process preferences, defaulting to 0 when the key is
            // missing. It is formatted by AvailLogic.formatStringAvailThree before it is shown.
            int thiscoin = BossApplication.getProcessDataSPOperator().getValueByKey(
                    "sp_key_avail_coin_today", 0);
            String today = AvailLogic.formatStringAvailThree(thiscoin);
            home_title_right_160.setText("今日收入: " + today + " >");
        }
    }

    public void updateAdView() {
        if (isShowFollow) {
            isShowFollow = false;
            if (home_ad_rl_160 == null || getActivity() == null) {
                return;
            }
            // Stops the old banner and removes it from the container before a new one is added.
            // Without this, repeated calls would stack banners in home_ad_rl_160.
            if (networkImageIndicatorView != null) {
                networkImageIndicatorView.stop();
                home_ad_rl_160.removeView(networkImageIndicatorView);
                networkImageIndicatorView = null;
            }
            networkImageIndicatorView = HomeAdConfigLogic.getInstance().getNetworkImageIndicatorView(getActivity());
            // The banner fills the container's width, with its height scaled from 312 through
            // get720WScale.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(312));
            home_ad_rl_160.setBackgroundColor(getResources().getColor(R.color.bottom_grey));
            home_ad_rl_160.addView(networkImageIndicatorView, layoutParams);
            networkImageIndicatorView.start();
            // Background thread that sets isShowFollow back to true after sleeping one second. If
            // the sleep is interrupted, the flag is not reset.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        isShowFollow = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }


    }

    private void showMessage() {
        // Notices are looked up under the key "home_notice". If the list is null or empty, the
        // whole strip is hidden.
        final List<NoticeBean> noticeBeanList = new NoticMessageLogic().getNetNoticeFromKEY("home_notice");

        RelativeLayout.LayoutParams msg_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(50));
        message_rl_160.setLayoutParams(msg_param);
        message_rl_160.setPadding(0, BossApplication.get720WScale(1), 0, BossApplication.get720WScale(1));
        if (noticeBeanList != null && noticeBeanList.size() > 0) {
            message_rl_160.setVisibility(View.VISIBLE);
            message_right_tv_160.setNewColor(Color.WHITE);
            message_left_img_160.setImageResource(R.drawable.message_img_bg);
            // The cast assumes message_img_bg is an animation drawable. Starting it runs the
            // icon's frame animation.
            AnimationDrawable animationDrawable = (AnimationDrawable) message_left_img_160.getDrawable();
            animationDrawable.start();
            // The text view gets one display string per notice, along with the time field, and
            // then starts cycling through them.
            message_right_tv_160.InitStringList(new NoticMessageLogic().getTextShowContent(noticeBeanList), time);
            message_right_tv_160.start();
            message_right_tv_160.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // If checkIsPhone or checkNetworkState returns false, setNetwork is called
                    // instead of opening the notice. Only when both checks pass is a notice
                    // opened.
                    if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                            NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                        } else {
                            // The text view's selected index picks the notice. It must stay within
                            // noticeBeanList, since the same list built the displayed strings.
                            YmengLogUtils.homeNoticeClick(getActivity(), noticeBeanList.get(message_right_tv_160.getSelectedIndex()).getTitle());
                            NoticeWebActivity.startNoticeWeb(getActivity(), noticeBeanList.get(message_right_tv_160.getSelectedIndex()).getTitle(), noticeBeanList.get(message_right_tv_160.getSelectedIndex()).getUrl());
                        }
                    }
                }
            });
            // The strip's own listener uses the same network checks but chooses the notice with
            // getI instead of getSelectedIndex, and it does not log the click.
            message_rl_160.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                            NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                        } else {
                            NoticeWebActivity.startNoticeWeb(getActivity(), noticeBeanList.get(message_right_tv_160.getI()).getTitle(), noticeBeanList.get(message_right_tv_160.getI()).getUrl());
                        }
                    }
                }
            });
        } else {
            message_rl_160.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a section header and then three shortcut tiles, each opening its own screen and logging
     * the visit.
     */
    private void initTopTaskView() {
        final Home_title_item home_title_item = new Home_title_item();
        View topview = home_title_item.getHomeTitleItem(getActivity());
        home_title_item.initHomeLayoutItem(topview, new HomeTitleItem(R.drawable.home_item_layout_img, "每日必做（赚钱不费力，点点就到账）"));
        RelativeLayout.LayoutParams top_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_top_title_160.addView(topview, top_param);

        LinearLayout.LayoutParams toptask_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(180));
        toptask_param.topMargin = BossApplication.get720WScale(20);
        home_task_top_ll_160.setBackgroundColor(Color.WHITE);
        home_task_top_ll_160.setGravity(Gravity.CENTER_VERTICAL);
        final HomeTaskItemView160 moneyItem = new HomeTaskItemView160();
        View moneyView = moneyItem.getHomeTaskItemView160(getActivity());
        moneyItem.initHomeCenterItem(moneyView, new HomeTaskItem(R.mipmap.icon_home_simple, "简单赚钱", "看广告就有钱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtils.startActivity(getActivity(), SimpleMakeMoneyActivity.class);
                YmengLogUtils.easytask_visit(getActivity(), "home");
            }
        }));
        final HomeTaskItemView160 huodongItem = new HomeTaskItemView160();
        View huodongView = huodongItem.getHomeTaskItemView160(getActivity());
        huodongItem.initHomeCenterItem(huodongView, new HomeTaskItem(R.mipmap.icon_activity_center, "活动中心", "轻轻松松挣大钱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), ActivityCenterActivity.class);
                YmengLogUtils.activityCenter(getActivity(),"activityCenter");
            }
        }));
        final HomeTaskItemView160 signItem = new HomeTaskItemView160();
        View signView = signItem.getHomeTaskItemView160(getActivity());
        signItem.initHomeCenterItem(signView, new HomeTaskItem(R.mipmap.icon_home_sign, "签到有奖", "坚持签到,领红包!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), SignTaskActivity.class);
                YmengLogUtils.home_visit(getActivity(), "sign");
            }
        }));
        // All three tiles share one params object with weight 1, so they split the row's width
        // equally.
        LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        home_task_top_ll_160.addView(moneyView, item_param);
        home_task_top_ll_160.addView(huodongView, item_param);
        home_task_top_ll_160.addView(signView, item_param);
    }

    /**
     * The header carries a ranking-list link that logs the tap and opens RankingListActivity.
     */
    private void initHomeGirdView() {
        final Home_title_item center_item = new Home_title_item();
        View centerview = center_item.getHomeTitleItem(getActivity());
        center_item.initHomeLayoutItem(centerview, new HomeTitleItem(R.drawable.home_item_layout_img, "超赚钱（每日提现不是梦）", R.mipmap.icon_ranklist, "排行榜", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YmengLogUtils.paihanglist(getActivity(), "paihanglist");
                ActivityUtils.startActivity(getActivity(), RankingListActivity.class);
            }
        }));
        RelativeLayout.LayoutParams center_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_center_title_160.addView(centerview, center_param);

        LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) home_task_gridView_160.getLayoutParams();
        // Grid height is fixed at a scaled 200 and focus is turned off, so the grid does not take
        // focus inside the ScrollView.
        gridParams.height = BossApplication.get720WScale(200);
        home_task_gridView_160.setLayoutParams(gridParams);
        home_task_gridView_160.setVerticalSpacing(20);
        home_task_gridView_160.setHorizontalSpacing(0);
        home_task_gridView_160.setFocusable(false);
        home_task_gridView_160.setPadding(0,0,0, BossApplication.get720WScale(25));
        // The adapter is kept in a field because the handler and the broadcast receiver later
        // change it by index (0 and 4) or append to it.
        List<HomeTaskItem> itemList = HomeItemLogic160.getInstance().getHomeTaskItemList(getActivity());
        adapter = new HomeItemAdapter(getActivity(), itemList);
        home_task_gridView_160.setAdapter(adapter);
    }

    /**
     * Public refresh that replaces the adapter's data with a freshly built item list. It does
     * nothing before initHomeGirdView has run.
     */
    public void updateGridView() {
        if (adapter != null) {
            adapter.setData(HomeItemLogic160.getInstance().getHomeTaskItemList(getActivity()));
        }
    }

    /**
     * Sets up the deep-task section header, its white inner background, and a five-column grid.
     */
    public void initttdeepView() {
        LinearLayout.LayoutParams deepbg_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_tttask_deep_bg_ll.setLayoutParams(deepbg_param);
        final Home_title_item deepitem = new Home_title_item();
        View deepview = deepitem.getHomeTitleItem(getActivity());
        deepitem.initHomeLayoutItem(deepview, new HomeTitleItem(R.drawable.home_recommend, "专属深度任务"));
        RelativeLayout.LayoutParams deep_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_tttask_deep_title_rl.addView(deepview, deep_param);
        LinearLayout.LayoutParams innerbg_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_tttask_deep_innerbg.setLayoutParams(innerbg_param);
        home_tttask_deep_innerbg.setBackgroundResource(R.color.white);
        home_tttask_deep_innerbg.setPadding(BossApplication.get720WScale(5), 0, BossApplication.get720WScale(5), 0);
        // All three lists start empty, so both addAll calls add nothing. totalList is the instance
        // handed to deepAdapter, and updateTTdeep refills that same instance.
        datakList = new ArrayList<>();
        zyList = new ArrayList<>();
        totalList = new ArrayList<>();
        totalList.addAll(datakList);
        totalList.addAll(zyList);
        // Five columns, which matches the five-entry trim done in the WHAT_UPDATE_TTTASK_DEEP
        // handler.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        home_tttask_deep_data_rv.setLayoutManager(gridLayoutManager);
        home_tttask_deep_data_rv.setNestedScrollingEnabled(false);
        home_tttask_deep_data_rv.setFocusable(false);
        deepAdapter = new HomeTTDeepAdapter(getActivity(), totalList);
        home_tttask_deep_data_rv.setAdapter(deepAdapter);
        deepAdapter.notifyDataSetChanged();
        updateTTdeep();
    }

    /**
     * Runs two independent requests that both append to totalList. Each success posts
     * WHAT_UPDATE_TTTASK_DEEP after 500 ms, so the handler may run twice and trims each time. The
     * order of arrival decides which tasks make the first five: for example, if the boss request
     * returns 3 tasks and arrives first and ZY returns 4, the 7 entries are cut to 3 boss and 2 ZY
     * tasks.
     */
    private void updateTTdeep() {
        // Clears in place so the adapter keeps its reference to the same list.
        if (totalList != null && totalList.size() > 0) {
            totalList.clear();
        }
        HomeDataGet160.getInstance(getActivity()).getBossData(new HomeDataCallBack() {
            @Override
            public void onSuccess(String jsonData) {
                // A null or empty response appends nothing and sends no message, so the section
                // keeps its previous state.
                if (jsonData != null && !jsonData.equals("")) {
                    datakList = AdditionalTaskUtils.getAdditionalTaskList(jsonData, getActivity());
                    totalList.addAll(datakList);
                    handler.sendEmptyMessageDelayed(WHAT_UPDATE_TTTASK_DEEP, 500);
                }
            }

            @Override
            public void onFailed() {
                // A failed boss request hides the section whatever the ZY request returns.
                handler.sendEmptyMessage(UI_UPDATE_TTTASK_DEEP);
            }
        });
        HomeDataGet160.getInstance(getActivity()).getZYdata(new HomeDataCallBack() {
            @Override
            public void onSuccess(String jsonData) {
                if (jsonData != null && !jsonData.equals("")) {
                    try {
                        // The ZY response is parsed as a list of TTTask. Any exception, including
                        // one from appending a null result, is caught and logged, and no update
                        // message is sent.
                        zyList = GsonUtils.loadAs(jsonData, new TypeToken<ArrayList<TTTask>>() {
                        }.getType());
                        totalList.addAll(zyList);
                        handler.sendEmptyMessageDelayed(WHAT_UPDATE_TTTASK_DEEP, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Builds the "all" section: a header with a refresh action, a white inner background, and a
     * two-column grid backed by ttAllTasks.
     */
    private void initttdeepall() {
        LinearLayout.LayoutParams allbg_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_tttask_all_bg.setLayoutParams(allbg_param);
        final Home_title_item tttaskitem = new Home_title_item();
        View tttaskview = tttaskitem.getHomeTitleItem(getActivity());
        tttaskitem.initHomeLayoutItem(tttaskview, new HomeTitleItem(R.drawable.home_huo, "星推荐", R.drawable.home_refresh, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only by WHAT_UPDATE_TTTASK_ALL. That message is sent
                // after the merge finishes or throws, so a failed boss request leaves the
                // dialog showing.
                AnyscHttpLoadingShow.showLoadingDialog(getActivity(), "", false);
                handler.sendEmptyMessage(CLICK_UPDATE_TTTASK_ALL);
            }
        }));
        RelativeLayout.LayoutParams tttask_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_tttask_all_title_rl.addView(tttaskview, tttask_param);
        LinearLayout.LayoutParams innerbg_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        home_tttask_all_innerbg.setLayoutParams(innerbg_param);
        home_tttask_all_innerbg.setBackgroundResource(R.color.white);
        home_tttask_all_innerbg.setPadding(BossApplication.get720WScale(5), 0, BossApplication.get720WScale(5), 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        home_tttask_all_data_rv.setLayoutManager(gridLayoutManager);
        home_tttask_all_data_rv.setNestedScrollingEnabled(false);
        home_tttask_all_data_rv.setFocusable(false);
        // ttAllTasks is the same instance the adapter holds. Every refresh must clear and refill it in
        // place; assigning a new list to the field would leave the adapter showing the old one.
        ttallAdapter = new HomeTTallAdapter(getActivity(), ttAllTasks);
        home_tttask_all_data_rv.setAdapter(ttallAdapter);
        ttallAdapter.notifyDataSetChanged();
        updateTTall();
    }

    /**
     * Starts the KY and ZY fetches, which take no callback here, and then requests boss data two
     * seconds later. The callback reads the unions string and the LM_ZY preference at that point,
     * so it merges whatever those hold when it runs.
     */
    private void updateTTall() {
        // Only tpEnableTasks and ttAllTasks are cleared here. kuaiyouTasks, zhongyiTasks and adList are
        // replaced only when the callback assigns them.
        if (tpEnableTasks != null && tpEnableTasks.size() > 0) {
            tpEnableTasks.clear();
        }
        if (ttAllTasks != null && ttAllTasks.size() > 0) {
            ttAllTasks.clear();
        }
        HomeDataGet160.getInstance(getActivity()).getKYalldata();
        HomeDataGet160.getInstance(getActivity()).getZYallData();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeDataGet160.getInstance(getActivity()).getBossttallData(new HomeDataCallBack() {
                    @Override
                    public void onSuccess(String jsonData) {
                        // Parses the boss response into the online task list, which replaces
                        // ttTaskList.
                        ttTaskList = OnLineTaskUtils.getOnlineTaskList(jsonData, getActivity());
                        String jsonUnions = LockerSettingLogic.getUnions();
                        try {
                            // Drops tasks whose package is already installed on the phone. The
                            // iterator's remove is used because removing inside a for-each loop
                            // would throw ConcurrentModificationException.
                            Iterator<TTTask> ite = ttTaskList.iterator();
                            while (ite.hasNext()) {
                                TTTask ttTask = ite.next();
                                if (BossApplication.getPhoneUtils().isExistsAppByPkgName(ttTask.getPkg())) {
                                    ite.remove();
                                }
                            }
                            // kuaiyouTasks is replaced only when the unions string is non-empty.
                            // Otherwise it keeps the tasks from an earlier refresh.
                            if (jsonUnions != null && !jsonUnions.equals("")) {
                                kuaiyouTasks = OnLineTaskUtils.getUnions(jsonUnions);
                            }
                            for (TTTask task : ttTaskList) {
                                // Keeps only tasks whose remaining-chance value is not "0", whose
                                // two type fields are both set, and whose first type is
                                // "currentcanbedone". A null remaining-chance value throws, which
                                // the outer catch handles.
                                if (!task.getLeftChance().equals("0") && task.getTaskType1() != null && task.getTaskType2() != null) {
                                    if (task.getTaskType1().equals("currentcanbedone")) {
                                        tpEnableTasks.add(task);
                                    }
                                }
                            }
                            // Defaults to the text "null" when the key is missing. If parsing
                            // yields null, the list is replaced with an empty one so the addAll
                            // calls below do not fail. A parse exception leaves the previous list
                            // in place.
                            String jsonString = BossApplication.getProcessDataSPOperator().getValueByKey("LM_ZY", "null");
                            try {
                                zhongyiTasks = GsonUtils.loadAs(jsonString, new TypeToken<ArrayList<TTTask>>() {
                                }.getType());
                                if (zhongyiTasks == null) {
                                    zhongyiTasks = new ArrayList<>();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Ad entries are appended only after de-duplication, so they are never
                            // compared by package.
                            adList = HomeDataGet160.getInstance(getActivity()).getInteract_ad();
                            // The config is a JSON object whose keys s1, s2 and s3 each name a
                            // source ("tp", "ky" or "zy"), and the sources are appended in that
                            // key order. For example, {"s1":"zy","s2":"tp"} gives the ZY tasks,
                            // then the tp-enabled tasks, and leaves the KY tasks out. Unknown
                            // names add nothing.
                            String sort = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "sort_diy_integralwall");
                            if (sort != null && !sort.equals("")) {
                                JSONObject jsonObject;
                                // A malformed sort string throws here. The outer catch then
                                // logs it and sends WHAT_UPDATE_TTTASK_ALL with ttAllTasks as
                                // filled so far.
                                jsonObject = new JSONObject(sort);
                                String s;
                                if (jsonObject.has("s1")) {
                                    s = jsonObject.getString("s1");
                                    if (s.equals("") || s == null) {
                                    } else {
                                        switch (s) {
                                            case "tp":
                                                ttAllTasks.addAll(tpEnableTasks);
                                                break;
                                            case "ky":
                                                ttAllTasks.addAll(kuaiyouTasks);
                                                break;
                                            case "zy":
                                                ttAllTasks.addAll(zhongyiTasks);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                if (jsonObject.has("s2")) {
                                    s = jsonObject.getString("s2");
                                    if (s.equals("") || s == null) {
                                    } else {
                                        switch (s) {
                                            case "tp":
                                                ttAllTasks.addAll(tpEnableTasks);
                                                break;
                                            case "ky":
                                                ttAllTasks.addAll(kuaiyouTasks);
                                                break;
                                            case "zy":
                                                ttAllTasks.addAll(zhongyiTasks);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                if (jsonObject.has("s3")) {
                                    s = jsonObject.getString("s3");
                                    if (s.equals("") || s == null) {
                                    } else {
                                        switch (s) {
                                            case "tp":
                                                ttAllTasks.addAll(tpEnableTasks);
                                                break;
                                            case "ky":
                                                ttAllTasks.addAll(kuaiyouTasks);
                                                break;
                                            case "zy":
                                                ttAllTasks.addAll(zhongyiTasks);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                if (jsonObject.has("showOrhide")) {
                                    if (jsonObject.getString("showOrhide").equals("show")) {
                                    }
                                }
                            } else {
                                // Without a sort config, all three sources are appended in the
                                // default order: tp-enabled, KY, then ZY.
                                ttAllTasks.addAll(tpEnableTasks);
                                ttAllTasks.addAll(kuaiyouTasks);
                                ttAllTasks.addAll(zhongyiTasks);
                            }
                            // 去掉包名重复的任务
                            for (int i = 0; i < ttAllTasks.size() - 1; i++) {
                                for (int j = ttAllTasks.size() - 1; j > i; j--) {
                                    if (ttAllTasks.get(j).getPkg().equals(ttAllTasks.get(i).getPkg())) {
                                        ttAllTasks.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                            ttAllTasks.addAll(adList);
                            // Delays 500 ms before notifying the adapter and dismissing the
                            // loading dialog.
                            handler.sendEmptyMessageDelayed(WHAT_UPDATE_TTTASK_ALL, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The failure path still sends the update message, which dismisses the
                            // dialog and shows ttAllTasks as it stood when the exception was
                            // thrown.
                            handler.sendEmptyMessage(WHAT_UPDATE_TTTASK_ALL);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onComplete(String type, HomeTaskItem homeTaskItem) {
        switch (type) {
            case "TYPE_FASTTASK":
                fastTaskItem = homeTaskItem;
                handler.sendEmptyMessageDelayed(WHAT_UPDATE_FASTTASK_ITEM, 200);
                break;
            case "TYPE_MASTER":
                MasterItem = homeTaskItem;
                handler.sendEmptyMessageDelayed(WHAT_UPDATE_MASTER_ITEM, 200);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The novice page status is requested only when NovicePageLogic reports that the novice
        // page can be shown.
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            NovicePageLogic.getInstance(getActivity()).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
                @Override
                public void onSuccess(List<Boolean> status) {

                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
        // Refreshes the title texts on every resume so today's income stays current.
        updateAvail();
        // Scrolls back to the top only when Constants.hudong_ad is 0. The flag is then reset to 0,
        // so a nonzero value set elsewhere keeps the scroll position for one resume only.
        if (Constants.hudong_ad == 0) {
            home160_sv.scrollTo(0, 0);
            home160_sv.smoothScrollTo(0, 0);
        }
        Constants.hudong_ad = 0;
    }

    /**
     * 注册广播
     */

    private void getdataregister() {
        // Registers the receiver for the two actions that refresh the two task-list sections.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOME160_TTASK_BOTTOM_UPDATE");
        intentFilter.addAction("HOME160_TTASK_TASKDONE_UPDATE");
        taskDataGetReceiver = new TTaskDataGetReceiver();
        //注册receiver
        getActivity().registerReceiver(taskDataGetReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner and unregisters both receivers registered in onCreate. This needs the
        // fragment to still be attached, because getActivity is used for the calls.
        if (networkImageIndicatorView != null) {
            networkImageIndicatorView.stop();
        }
        getActivity().unregisterReceiver(taskDataGetReceiver);
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A non-static inner receiver, so it can reach the handler and the refresh methods. A bottom
     * update shows the loading dialog before refreshing both sections, while a task-done update
     * refreshes them without the dialog. The dialog is dismissed when WHAT_UPDATE_TTTASK_ALL is
     * handled.
     */
    public class TTaskDataGetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is not null-checked here. The intent filter in getdataregister only admits
            // these two actions.
            if (intent.getAction().equals("HOME160_TTASK_BOTTOM_UPDATE")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnyscHttpLoadingShow.showLoadingDialog(getActivity(), "", false);
                        updateTTdeep();
                        updateTTall();
                    }
                }, 200);
            } else if (intent.getAction().equals("HOME160_TTASK_TASKDONE_UPDATE")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTTdeep();
                        updateTTall();
                    }
                }, 200);
            }
        }
    }
}
