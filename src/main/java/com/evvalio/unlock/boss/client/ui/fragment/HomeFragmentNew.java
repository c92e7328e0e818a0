/*
 * Builds the home screen: a title bar with the balance and today's income, an ad carousel, a
 * scrolling notice bar, a grid of task items and two bottom rows of shortcut entries. The data
 * comes from logic singletons. HomeItemLogicNew reports results later through onComplete, which
 * stores the item in a static field and posts a delayed message. handleMessage then patches the
 * grid adapter. A broadcast receiver, registered in onCreate and removed in onDestroy, triggers
 * further refreshes. In onViewCreated, findViews must run before the init steps, because each of
 * them dereferences the view fields it sets.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.HomeAdConfigLogic;
import com.evvalio.unlock.boss.client.Logic.HomeItemLogicNew;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ui.activities.ActivityCenterActivity;
import com.evvalio.unlock.boss.client.ui.activities.IncomeStatementActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.RankingListActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.MakeMoneyNewActivity;
import com.evvalio.unlock.boss.client.ui.adapter.HomeItemAdapter;
import com.evvalio.unlock.boss.client.ui.views.HomeTaskItemViewNew;
import com.evvalio.unlock.boss.client.ui.views.MyGridView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.utils.YmengLogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HomeFragmentNew extends Fragment implements HomeItemLogicNew.ItemCallBack {

    /**
     * Other components broadcast this action to make the fragment refresh grid position 3 and
     * rebuild the ad carousel. The same string is added to the filter in onCreate.
     */
    public static final String ACTION_UPDATE_FASTER_TASK_ITEM = "com.evvalio.unlock.boss.update_home_item";
    /**
     * These message codes are sent by onComplete and dispatched in handleMessage.
     */
    private static final int WHAT_UPDATE_MASTER_ITEM = 1002;
    private static final int WHAT_UPDATE_FASTTASK_ITEM = 1000;
    /**
     * Both item fields are static, so the last item delivered is shared by every instance of this
     * fragment. Each is written in onComplete and read when the delayed handler message arrives.
     */
    private static HomeTaskItem fastTaskItem;
    private static HomeTaskItem MasterItem;

    private RelativeLayout home_title_rl_new, home_ad_rl_new, message_rl_new;
    private LinearLayout home_bottom_layout1, home_bottom_layout2;
    private TextView home_title_left_new, home_title_right_new, home_title_new;
    private ImageView message_left_img_new;
    private MightyTextViewAnimation message_right_tv_new;
    /**
     * This value is handed unchanged to InitStringList together with the notice texts in
     * showMessage.
     */
    private long time = 3000;
    private MyGridView home_task_gridView_new;
    private HomeItemAdapter adapter;

    private NetworkImageIndicatorView networkImageIndicatorView;

    /**
     * Every handled action defers its work through the handler with a 200 ms delay. The receiver
     * outlives the view, so the deferred work must tolerate a missing adapter or layout.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {
                if (action.equals("bc_action_xiaotian_task.get.success")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The CPA refresh result does not come back here; it arrives through
                            // onComplete.
                            HomeItemLogicNew.getInstance().UpdateCPAItem(getActivity(), HomeFragmentNew.this);
                        }
                    }, 200);
                } else if (action.equals(ACTION_UPDATE_FASTER_TASK_ITEM)) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Grid position 3 is replaced only when the current task list holds
                            // more than seven entries. Otherwise only the ad carousel is rebuilt.
                            if (adapter != null && HomeItemLogicNew.getInstance()
                                    .getHomeTaskItemList(getActivity()).size() > 7)
                                adapter.updateItem(HomeItemLogicNew.getInstance()
                                        .GetFastRecommendItem(getActivity()), 3);
                            // updateAdView returns early when the layout or activity is absent, so
                            // this call is harmless before onViewCreated or after detach.
                            updateAdView();
                        }
                    }, 200);
                } else if (action.equals("com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS")) {
                }
            }
        }
    };
    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Adapter
     * changes requested by onComplete are therefore applied on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_FASTTASK_ITEM:
                    if (fastTaskItem != null) {
                        // A click listener from OpenTTTask is attached before the item replaces
                        // the first grid cell at position 0.
                        fastTaskItem.setOnClickListener(HomeItemLogicNew.getInstance()
                                .OpenTTTask(getActivity()));
                        if (adapter != null) {
                            adapter.updateItem(fastTaskItem, 0);
                        }
                    }
                    break;
                case WHAT_UPDATE_MASTER_ITEM:
                    if (MasterItem != null) {
                        if (adapter != null) {
                            // The master item goes through addItem instead of updateItem, so it is
                            // not bound to a fixed grid position.
                            adapter.addItem(MasterItem);
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A home visit is logged every time the view is inflated, including when the view is
        // recreated.
        YmengLogUtils.client_visit(getActivity(), "home");
        return inflater.inflate(R.layout.fragment_home_fragment_new, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity for the whole fragment lifetime,
        // including periods when no view exists. That is why the receiver's work checks for nulls.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bc_action_xiaotian_task.get.success");
        intentFilter.addAction(ACTION_UPDATE_FASTER_TASK_ITEM);
        intentFilter.addAction("com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews has to come first, because every following step reads the fields it fills.
        findViews(view);
        initTopView();
        updateAdView();
        showMessage();
        GetNetIp();
        initHomeGirdView();
        initBottomLayout();
        // The master item request waits 1 s after view setup. Its result then passes through
        // onComplete and another 200 ms handler delay before reaching the adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeItemLogicNew.getInstance().UpdateMasterItem(getActivity(), HomeFragmentNew.this);
            }
        }, 1000);
    }

    private void findViews(View view) {
        home_title_rl_new = (RelativeLayout) view.findViewById(R.id.home_title_rl_new);
        home_title_left_new = (TextView) view.findViewById(R.id.home_title_left_new);
        home_title_new = (TextView) view.findViewById(R.id.home_title_new);
        home_title_right_new = (TextView) view.findViewById(R.id.home_title_right_new);
        home_ad_rl_new = (RelativeLayout) view.findViewById(R.id.home_ad_rl_new);
        message_rl_new = (RelativeLayout) view.findViewById(R.id.message_rl_new);
        message_left_img_new = (ImageView) view.findViewById(R.id.message_left_img_new);
        message_right_tv_new = (MightyTextViewAnimation) view.findViewById(R.id.message_right_tv_new);
        home_task_gridView_new = (MyGridView) view.findViewById(R.id.home_task_gridView_new);
        home_bottom_layout1 = (LinearLayout) view.findViewById(R.id.home_bottom_layout1);
        home_bottom_layout2 = (LinearLayout) view.findViewById(R.id.home_bottom_layout2);
    }

    private void initTopView() {
        RelativeLayout.LayoutParams TopParams = (RelativeLayout.LayoutParams)
                home_title_rl_new.getLayoutParams();
        // Heights and text sizes are computed through the BossApplication scaling helpers rather
        // than as raw pixels.
        TopParams.height = BossApplication.get720WScale(104);
        home_title_left_new.setTextSize(BossApplication.getScaleTextSize(30));
        home_title_left_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left label opens the income statement only when both checkIsPhone and
                // checkNetworkState return true. Otherwise setNetwork is called instead. The right
                // label at 205 skips these checks.
                if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else {
                    if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                        YmengLogUtils.home_visit(getActivity(), "income");
                    }
                }
            }
        });

        home_title_new.setTextSize(BossApplication.getScaleTextSize(40));

        home_title_right_new.setTextSize(BossApplication.getScaleTextSize(30));
        home_title_right_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                YmengLogUtils.home_visit(getActivity(), "income");
            }
        });
        // The labels are filled once at setup; onResume calls this again to show values changed
        // elsewhere.
        updateAvail();
    }

    /**
     * 更新余额
     */
    public void updateAvail() {

        // Each label is null-checked, so this public method can be called before findViews has
        // run.
        if (home_title_left_new != null) {
            home_title_left_new.setText("余额: "
                    + AvailLogic.formatStringAvailThree(AvailLogic.getInstance().getIntNewAvail()));
        }
        if (home_title_right_new != null) {
            // Today's income is read from the process store with a default of 0, so a missing key
            // shows as formatted zero.
            String today = AvailLogic.formatStringAvailThree(
                    BossApplication.getProcessDataSPOperator()
                            .getValueByKey(
                                    "sp_key_avail_coin_today",
                                    0));
            home_title_right_new.setText("今日收入: " + today);
        }
    }

    /**
     * The page is fetched on a worker thread, because Android forbids network access on the main
     * thread. The text between the first '[' and the first ']' is stored under "netip". For
     * example, for "ab[xy]cd", i=2 and j=5, so substring(3,5) gives "xy". Without brackets,
     * indexOf returns -1 and substring throws; the catch swallows the exception and nothing is
     * stored.
     */
    public void GetNetIp() {
        //http://city.ip138.com/ip2city.asp
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL("http://city.ip138.com/ip2city.asp");
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String strline;
                    while ((strline = bufferedReader.readLine()) != null) {
                        response.append(strline);
                    }
                    String str = response.toString();
                    int i = str.indexOf("[");
                    int j = str.indexOf("]");
                    String value = str.substring(i + 1, j);
                    BossApplication.getProcessDataSPOperator().putValue("netip", value);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released in finally, whether the read succeeded or threw.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    //更新添加AdView
    public void updateAdView() {
        // The method returns early when the view is not yet created or the fragment is detached,
        // since the receiver can call it at those times.
        if (home_ad_rl_new == null || getActivity() == null) {
            return;
        }
        // The previous carousel is stopped and removed before a new one is built. Repeated calls
        // therefore never stack views or leave an old carousel running.
        if (networkImageIndicatorView != null) {
            networkImageIndicatorView.stop();
            home_ad_rl_new.removeView(networkImageIndicatorView);
            networkImageIndicatorView = null;
        }
        networkImageIndicatorView = HomeAdConfigLogic.getInstance().getNetworkImageIndicatorView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(312));
        home_ad_rl_new.setBackgroundColor(getResources().getColor(R.color.bottom_grey));
        home_ad_rl_new.addView(networkImageIndicatorView, layoutParams);
        networkImageIndicatorView.start();
    }

    private void showMessage() {
        // Notices are loaded under the key "home_notice". A null or empty list still shows the bar
        // with the plain animated image, but hides the scrolling text.
        List<NoticeBean> noticeBeanList = new NoticMessageLogic().getNetNoticeFromKEY
                ("home_notice");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BossApplication.get720WScale(60));
        params.topMargin = BossApplication.get720WScale(10);
        params.bottomMargin = BossApplication.get720WScale(10);
        params.gravity = Gravity.CENTER_VERTICAL;

        message_rl_new.setLayoutParams(params);
        message_rl_new.setPadding(0, BossApplication.get720WScale(1), 0, BossApplication.get720WScale(1));
        if (noticeBeanList != null && noticeBeanList.size() > 0) {

            message_rl_new.setVisibility(View.VISIBLE);
            message_right_tv_new.setTextColor(getResources().getColor(R.color.trumpet_text));
            message_right_tv_new.setNewColor(getResources().getColor(R.color.trumpet_text));
            message_left_img_new.setImageResource(R.drawable.message_img_bg_new);
            // The drawable resource must be an animation drawable, or this cast throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) message_left_img_new.getDrawable();
            animationDrawable.start();

            // Both click handlers index noticeBeanList with getSelectedIndex. The texts built here
            // must therefore keep the same order and count as noticeBeanList.
            message_right_tv_new.InitStringList(new NoticMessageLogic().getTextShowContent(noticeBeanList), time);
            message_right_tv_new.start();
            message_right_tv_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This uses the same network gating as the balance label: setNetwork is called
                    // unless both checks return true.
                    if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                            NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                        } else {
                            // Tapping the text or the bar opens the notice on screen
                            // (getSelectedIndex).
                            YmengLogUtils.homeNoticeClick(getActivity(), noticeBeanList.get(message_right_tv_new.getSelectedIndex()).getTitle());
                            NoticeWebActivity.startNoticeWeb(getActivity(),
                                    noticeBeanList.get(message_right_tv_new.getSelectedIndex()).getTitle(),
                                    noticeBeanList.get(message_right_tv_new.getSelectedIndex()).getUrl());
                        }
                    }
                }
            });
            // Tapping the bar opens the same notice as tapping the text, but without the
            // homeNoticeClick log.
            message_rl_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                            NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                        } else {
                            NoticeWebActivity.startNoticeWeb(getActivity(),
                                    noticeBeanList.get(message_right_tv_new.getSelectedIndex()).getTitle(),
                                    noticeBeanList.get(message_right_tv_new.getSelectedIndex()).getUrl());

                        }
                    }
                }
            });

        } else {
            // With no notices, the bar stays visible and only the scrolling text is removed from
            // the layout.
            message_rl_new.setVisibility(View.VISIBLE);
            message_left_img_new.setImageResource(R.drawable.message_img_bg);
            AnimationDrawable animationDrawable = (AnimationDrawable) message_left_img_new.getDrawable();
            animationDrawable.start();
            message_right_tv_new.setVisibility(View.GONE);
        }
    }

    private void initHomeGirdView() {
        // The grid height is fixed to a scaled 350. The vertical spacing of 20 is passed unscaled.
        LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) home_task_gridView_new.getLayoutParams();
        gridParams.height = BossApplication.get720WScale(350);
        home_task_gridView_new.setLayoutParams(gridParams);
        home_task_gridView_new.setVerticalSpacing(20);
        home_task_gridView_new.setHorizontalSpacing(0);
        home_task_gridView_new.setFocusable(false);
        home_task_gridView_new.setPadding(0, 0, 0, BossApplication.get720WScale(25));
        // The adapter keeps this list. updateGridView later replaces the whole list through
        // setData, while the handler and receiver patch single positions.
        List<HomeTaskItem> itemList = HomeItemLogicNew.getInstance().getHomeTaskItemList(getActivity());
        adapter = new HomeItemAdapter(getActivity(), itemList);
        home_task_gridView_new.setAdapter(adapter);
    }

    private void initBottomLayout() {

        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams)
                home_bottom_layout1.getLayoutParams();
        centerParams.height = BossApplication.get720WScale(120);
        centerParams.topMargin = BossApplication.get720WScale(10);
        home_bottom_layout1.setBackgroundColor(Color.WHITE);
        home_bottom_layout1.setGravity(Gravity.CENTER_VERTICAL);
        //活动中心
        HomeTaskItemViewNew simpleItem = new HomeTaskItemViewNew();
        View simpleView = simpleItem.getHomeTaskItemViewNew(getActivity());

        simpleItem.initHomeCenterItem(simpleView,
                new HomeTaskItem(R.mipmap.home_newrank, "活动中心",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityUtils.startActivity(getActivity(), ActivityCenterActivity.class);
                                YmengLogUtils.activityCenter(getActivity(), "activityCenter");
                            }
                        }));
        HomeTaskItemViewNew mijiItem = new HomeTaskItemViewNew();
        View mijiView = mijiItem.getHomeTaskItemViewNew(getActivity());
        mijiView.setBackgroundResource(R.drawable.home_item_center_bg);
        simpleItem.initHomeCenterItem(mijiView,
                new HomeTaskItem(R.mipmap.icon_ranklist, "排行榜",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YmengLogUtils.paihanglist(getActivity(), "paihanglist");
                                ActivityUtils.startActivity(getActivity(), RankingListActivity.class);
                            }
                        }));

        // A width of 0 with weight 1 for both cells splits the row into two equal halves.
        LinearLayout.LayoutParams ItemParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        home_bottom_layout1.addView(simpleView, ItemParams);
        home_bottom_layout1.addView(mijiView, ItemParams);
        // The second row is built only after the first row has been filled.
        initBottomLayout_add();
    }

    private void initBottomLayout_add() {
        // These are the same steps as the first row, with different margins and entries.
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams)
                home_bottom_layout2.getLayoutParams();
        centerParams.height = BossApplication.get720WScale(120);
        centerParams.topMargin = BossApplication.get720WScale(2);
        centerParams.bottomMargin = BossApplication.get720WScale(10);
        home_bottom_layout2.setBackgroundColor(Color.WHITE);
        home_bottom_layout2.setGravity(Gravity.CENTER_VERTICAL);
        HomeTaskItemViewNew simpleItem = new HomeTaskItemViewNew();
        View simpleView = simpleItem.getHomeTaskItemViewNew(getActivity());

        simpleItem.initHomeCenterItem(simpleView,
                new HomeTaskItem(R.mipmap.icon_home_miji, "赚钱秘籍",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityUtils.startActivity(getActivity(), MakeMoneyNewActivity.class);
                                YmengLogUtils.home_visit(getActivity(), "cheats");
                            }
                        }));
        HomeTaskItemViewNew mijiItem = new HomeTaskItemViewNew();
        View mijiView = mijiItem.getHomeTaskItemViewNew(getActivity());
        mijiView.setBackgroundResource(R.drawable.home_item_center_bg);
        simpleItem.initHomeCenterItem(mijiView,
                new HomeTaskItem(R.mipmap.icon_school, "老板学院",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YmengLogUtils.boss_college_show(getActivity(), "首页");
                                ActivityUtils.startActivity(getActivity(), BossCollegeActivity.class);
                            }
                        }));

        LinearLayout.LayoutParams ItemParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        home_bottom_layout2.addView(simpleView, ItemParams);
        home_bottom_layout2.addView(mijiView, ItemParams);
    }

    /**
     * The public refresh reloads the full task list into the adapter. It does nothing before
     * initHomeGirdView has created the adapter.
     */
    public void updateGridView() {
        if (adapter != null) {
            adapter.setData(HomeItemLogicNew.getInstance().getHomeTaskItemList(getActivity()));
        }
    }

    @Override
    public void onComplete(String type, HomeTaskItem homeTaskItem) {
        // The type string selects which static field receives the item and which message is sent.
        // Any other type is ignored.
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
        // Novice page status is requested only when isCanDoingNovicePage allows it.
        if (NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()) {
            NovicePageLogic.getInstance(getActivity()).getSearchNovicePageStatus(
                    new NovicePageLogic.StatusCallBack() {
                        @Override
                        public void onSuccess(List<Boolean> list) {

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
        }
        // The balance is refreshed on every resume, so amounts changed on other screens appear on
        // return.
        updateAvail();
    }

    @Override
    public void onDestroy() {
        // The carousel is stopped so it does not keep running after the fragment is destroyed.
        if (networkImageIndicatorView != null) {
            networkImageIndicatorView.stop();
        }
        // This unregister pairs with the registration in onCreate. A second call for the same
        // receiver would throw IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
