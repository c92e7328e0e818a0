/*
 * Builds the home screen: a header with the balance and shortcut icons, a scrolling notice bar, an
 * ad carousel, a row of three fixed entry tiles, a task grid fed by HomeItemLogic, and a button
 * that opens a task list. onCreate registers a broadcast receiver for the fragment's whole life,
 * and onDestroy unregisters it. onViewCreated runs findViews before every init method, because
 * each of them reads the view fields it sets. Task items arrive asynchronously: HomeItemLogic
 * calls onComplete, which stores the item in a static field and posts a delayed message, and the
 * handler then puts it into the adapter. Incoming broadcasts start the same kind of delayed
 * refresh.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.HomeAdConfigLogic;
import com.evvalio.unlock.boss.client.Logic.HomeItemLogic;
import com.evvalio.unlock.boss.client.Logic.NoticMessageLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.obj.NoticeBean;
import com.evvalio.unlock.boss.client.ui.activities.IncomeStatementActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.BossCollegeActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.MakeMoneyNewActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.ui.adapter.HomeItemAdapter;
import com.evvalio.unlock.boss.client.ui.views.HomeTaskItemView;
import com.evvalio.unlock.boss.client.ui.views.MyGridView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.MightyTextViewAnimation;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends Fragment implements HomeItemLogic.ItemCallBack {

    /**
     * Last item delivered through onComplete with id "TYPE_MASTER"; the handler reads it when
     * WHAT_UPDATE_MASTER_ITEM arrives. Because it is static, every instance of this fragment
     * shares it, and it outlives any one instance.
     */
    private static HomeTaskItem MasterItem;
    /**
     * Last item delivered with id "TYPE_FASTTASK", read by the handler under
     * WHAT_UPDATE_FASTTASK_ITEM. It is static like MasterItem, so a value stored by one instance
     * is visible to the next.
     */
    private static HomeTaskItem fastTaskItem;

    //自定义监听事件
    public static final String ACTION_UPDATE_FASTER_TASK_ITEM = "com.evvalio.unlock.boss.update_home_item";

    /**
     * Message codes used only to pick a case in handleMessage, so the two values must differ.
     */
    private static final int WHAT_UPDATE_FASTTASK_ITEM = 1000;
    private static final int WHAT_UPDATE_MASTER_ITEM = 1002;

    private RelativeLayout home_title_rl;
    private Button topLeft;
    private ImageView topRight,topRight_xueyuan;
    private TextView topTitle;

    private LinearLayout home_center_ll;

    private MyGridView home_task_gridView;
    private HomeItemAdapter adapter;

    /**
     * Interval handed to the notice bar's InitStringList in showMessage, together with the notice
     * texts.
     */
    private long time=3000L;
    private RelativeLayout message_rl;
    private MightyTextViewAnimation message_right_tv;
    private ImageView message_left_img;

    /*****Head********/
    private RelativeLayout home_ad_rl;
    /**
     * The current carousel is kept here so updateAdView can stop it and remove it from home_ad_rl
     * before adding a new one.
     */
    private NetworkImageIndicatorView networkImageIndicatorView;

    /****MakeMoneyButton*******/
    private Button make_money;
    private ImageView home_left_icon;

    /**
     * Registered in onCreate, before any view exists, so the work for each action is posted 200
     * later on the handler instead of running inline, and that work checks for a missing adapter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are dropped here; this also keeps the equals calls below
            // from failing on null.
            if (action == null) return;
            if (action.equals("bc_action_xiaotian_task.get.success")) {
                // After a task fetch succeeds, HomeItemLogic is asked to rebuild its item, with
                // this fragment as the callback, so the result comes back through onComplete.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeItemLogic.getInstance().UpdateCPAItem(getActivity(),HomeFragment.this);
                    }
                },200);
            } else if (action.equals(HomeFragment.ACTION_UPDATE_FASTER_TASK_ITEM)) {
                // Puts the current fast recommend item into grid slot 0 and rebuilds the ad
                // carousel; the adapter check covers broadcasts that arrive before
                // initHomeGirdView has run.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter!=null) {
                            adapter.updateItem(HomeItemLogic.getInstance().GetFastRecommendItem(getActivity()), 0);
                        }
                        updateAdView();
                    }
                },200);


            }else if(action.equals("com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS")){
            }
        }
    };

    /**
     * Applies items handed over by onComplete; each case reads one static field and leaves the
     * grid unchanged while the adapter or the item is still null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_FASTTASK_ITEM:
                    if(fastTaskItem!=null){
                        // The click listener from OpenTTTask is set on the item just before it
                        // goes into slot 0, replacing any listener it arrived with.
                        fastTaskItem.setOnClickListener(HomeItemLogic.getInstance().OpenTTTask(getActivity()));
                        if(adapter!=null) {
                            adapter.updateItem(fastTaskItem,0);
                        }
                    }

                    break;
                case WHAT_UPDATE_MASTER_ITEM:
                    // The master item goes to addItem with no position, unlike the fast task,
                    // which always replaces slot 0.
                    if(MasterItem!=null&&adapter!=null){
                        adapter.addItem(MasterItem);
                    }
                    break;

            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Records a home visit each time the view is created, not once per fragment.
        YmengLogUtils.client_visit(getActivity(),"home");
        // Inflating with a null parent means the layout's root layout_* attributes are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_home_layout, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bc_action_xiaotian_task.get.success");
        intentFilter.addAction(HomeFragment.ACTION_UPDATE_FASTER_TASK_ITEM);
        intentFilter.addAction("com.evvalio.unlock.lock.NEED_TO_SYNC_TTTASKS");
        // Registered on the host activity and paired with the unregister in onDestroy; every
        // handler branch that touches views guards against their absence.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must come first, since every call after it dereferences the fields it fills.
        findViews(view);
        initTopView();
        showMessage();
        updateAdView();
        initCenterLayout();
        initHomeGirdView();
        initMakeMoneyButton();
        //开始刷新http列表，1秒后开始
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The master item request starts 1000 after the view is built, by which time
                // initHomeGirdView has created the adapter; its result arrives in onComplete.
                HomeItemLogic.getInstance().UpdateMasterItem(getActivity(),HomeFragment.this);
            }
        },1000);
    }

    private void initMakeMoneyButton() {
        RelativeLayout.LayoutParams makeMoneyParams=(RelativeLayout.LayoutParams) make_money.getLayoutParams();
        // Sizes go through BossApplication.get720WScale and text sizes through getScaleTextSize,
        // so the values here are all given on that function's scale, as in the rest of this class.
        makeMoneyParams.width= BossApplication.get720WScale(580);
        makeMoneyParams.height= BossApplication.get720WScale(94);
        makeMoneyParams.bottomMargin= BossApplication.get720WScale(20);
        makeMoneyParams.topMargin= BossApplication.get720WScale(20);
        make_money.setTextSize(BossApplication.getScaleTextSize(40));
        make_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two gates come before the action: a failed checkIsPhone or a failed
                // checkNetworkState each lead to setNetwork, and only when both pass does the
                // click proceed. Other listeners here repeat this order.
                if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else {
                    YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(), "makemoney", "");
                    YmengLogUtils.home_visit(BossApplication.getBossApplication().getApplicationContext(), "makemoney");
                    // The stored "make_money_open_type" chooses the destination. A null value
                    // opens TTTaskActivity, "TTTask" does the same, "HighPrice" and "UnionTask"
                    // open the matching lists, and any other value does nothing.
                    String type=BossApplication.getProcessDataDBOperator().getValueByKey("make_money_open_type",null);
                    if(type!=null){
                        if(type.equals("TTTask")){
                            ActivityUtils.startActivity(getActivity(), TTTaskActivity.class);
                        }else if(type.equals("HighPrice")){
                            MoneyTasksActivity.OpenHighPriceTaskList(getActivity());
                        }else if(type.equals("UnionTask")){
                            MoneyTasksActivity.OpenUnionTaskList(getActivity());
                        }
                    }else{
                        ActivityUtils.startActivity(getActivity(),TTTaskActivity.class);
                    }
                }
            }
        });
    }

    /**
     * Only looks views up; no sizing or listeners are set here, so the init methods below may run
     * in any order after it.
     */
    private void findViews(View v) {
        home_title_rl = (RelativeLayout) v.findViewById(R.id.home_title_rl);
        home_ad_rl = (RelativeLayout) v.findViewById(R.id.home_ad_rl);

        home_center_ll = (LinearLayout) v.findViewById(R.id.home_center_ll);
        home_left_icon = (ImageView) v.findViewById(R.id.home_left_icon);
        topLeft = (Button) v.findViewById(R.id.home_title_left);
        topRight = (ImageView) v.findViewById(R.id.home_title_right);
        topRight_xueyuan=(ImageView) v.findViewById(R.id.home_title_right_xueyuan);
        topTitle = (TextView) v.findViewById(R.id.home_title);
        home_task_gridView = (MyGridView) v.findViewById(R.id.home_task_gridView);
        message_rl = (RelativeLayout) v.findViewById(R.id.message_rl);
        message_right_tv = (MightyTextViewAnimation) v.findViewById(R.id.message_right_tv);
        message_left_img=(ImageView) v.findViewById(R.id.message_left_img);

        make_money=(Button) v.findViewById(R.id.make_money);
    }

    private void initTopView() {
        RelativeLayout.LayoutParams TopParams = (RelativeLayout.LayoutParams) home_title_rl.getLayoutParams();
        TopParams.height = BossApplication.get720WScale(104);

        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) home_left_icon.getLayoutParams();
        iconParams.width = BossApplication.get720WScale(27);
        iconParams.height = BossApplication.get720WScale(30);
        iconParams.leftMargin = BossApplication.get720WScale(30);
        iconParams.rightMargin = BossApplication.get720WScale(10);
        topLeft.setTextSize(BossApplication.getScaleTextSize(30));
        // Sets the balance text right after the left button's text size is set.
        updateAvail();

        topTitle.setTextSize(BossApplication.getScaleTextSize(40));

        RelativeLayout.LayoutParams righticonParams = (RelativeLayout.LayoutParams) topRight.getLayoutParams();
        righticonParams.rightMargin = BossApplication.get720WScale(30);
        righticonParams.width = BossApplication.get720WScale(54);
        righticonParams.height = BossApplication.get720WScale(52);

        // Opens feedback only after passing the same phone and network checks as the make money
        // button.
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else {
                    YmengLogUtils.umengEntranceClick(getActivity(), "首页入口");
                    ActivityUtils.openFeedBack(getActivity());
                }
            }
        });

        RelativeLayout.LayoutParams xueyuanrighticonParams = (RelativeLayout.LayoutParams) topRight_xueyuan.getLayoutParams();
        // The same 54 by 52 size as the other right icon, but with a margin of 100 instead of 30,
        // so the two icons sit at different distances from the right edge.
        xueyuanrighticonParams.rightMargin = BossApplication.get720WScale(100);
        xueyuanrighticonParams.width = BossApplication.get720WScale(54);
        xueyuanrighticonParams.height = BossApplication.get720WScale(52);

        // The college entry has no network check and opens its screen directly.
        topRight_xueyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YmengLogUtils.boss_college_show(getActivity(),"首页");
                ActivityUtils.startActivity(getActivity(), BossCollegeActivity.class);
            }
        });

        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                    NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                } else {
                    ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                    YmengLogUtils.home_visit(getActivity(),"income");
                }
            }
        });
    }

    /**
     * Public so the host can refresh the balance; it does nothing while topLeft is null, that is,
     * before findViews has run.
     */
    public void updateAvail(){
        if(topLeft!=null){
            topLeft.setText(AvailLogic.formatStringAvailThree(AvailLogic.getInstance().getIntNewAvail()));
        }

    }

    /**
     * Builds the three fixed tiles in code and adds them to home_center_ll in the order simple,
     * cheats, sign.
     */
    private void initCenterLayout() {
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) home_center_ll.getLayoutParams();
        centerParams.height = BossApplication.get720WScale(180);
        centerParams.topMargin = BossApplication.get720WScale(20);
        centerParams.bottomMargin = BossApplication.get720WScale(20);

        home_center_ll.setBackgroundColor(Color.WHITE);
        home_center_ll.setGravity(Gravity.CENTER_VERTICAL);

        HomeTaskItemView simpleItem = new HomeTaskItemView();
        View simpleView = simpleItem.getHomeTaskItemView(getActivity());
        simpleItem.initHomeCenterItem(simpleView, new HomeTaskItem(R.mipmap.icon_home_simple, "简单赚钱", "看广告就有钱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), SimpleMakeMoneyActivity.class);
                YmengLogUtils.easytask_visit(getActivity(),"home");
            }
        }));

        HomeTaskItemView mijiItem = new HomeTaskItemView();
        View mijiView = mijiItem.getHomeTaskItemView(getActivity());
        // Only the middle tile gets the separate background resource; the outer two keep the
        // default one.
        mijiView.setBackgroundResource(R.drawable.home_item_center_bg);
        simpleItem.initHomeCenterItem(mijiView, new HomeTaskItem(R.mipmap.icon_home_miji, "赚钱秘籍", "不会赚钱?点这里", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), MakeMoneyNewActivity.class);
                YmengLogUtils.home_visit(getActivity(),"cheats");
            }
        }));

        HomeTaskItemView signItem = new HomeTaskItemView();
        View signView = signItem.getHomeTaskItemView(getActivity());
        simpleItem.initHomeCenterItem(signView, new HomeTaskItem(R.mipmap.icon_home_sign, "签到有奖", "坚持签到,领红包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), SignTaskActivity.class);
                YmengLogUtils.home_visit(getActivity(),"sign");
            }
        }));

        // Width 0 with weight 1 makes the three tiles share the row equally; on a row 720 wide,
        // each gets 240. The one params object is reused for all three addView calls.
        LinearLayout.LayoutParams ItemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        home_center_ll.addView(simpleView, ItemParams);
        home_center_ll.addView(mijiView, ItemParams);
        home_center_ll.addView(signView, ItemParams);
    }

    private void initHomeGirdView() {
        LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) home_task_gridView.getLayoutParams();
        // The grid height is scaled, but the vertical spacing of 20 on the next line is passed
        // raw, so only the height follows the scale.
        gridParams.height = BossApplication.get720WScale(350);
        home_task_gridView.setLayoutParams(gridParams);
        home_task_gridView.setVerticalSpacing(20);
        home_task_gridView.setHorizontalSpacing(0);
        // The grid is not focusable, so it does not take focus away from the rest of the screen.
        home_task_gridView.setFocusable(false);
        home_task_gridView.setPadding(0, 0, 0, BossApplication.get720WScale(25));

        // Only the initial list is set here. Later the handler replaces slot 0 and adds the master
        // item, and updateGridView swaps the whole list.
        List<HomeTaskItem> itemList = HomeItemLogic.getInstance().getHomeTaskItemList(getActivity());
        adapter = new HomeItemAdapter(getActivity(), itemList);
        home_task_gridView.setAdapter(adapter);

    }

    /**
     * Public and also run from the broadcast receiver. It returns early once onDestroyView has
     * cleared home_ad_rl or the fragment has no activity, so late broadcasts touch no destroyed
     * views.
     */
    public void updateAdView(){
        // 创建视图
        if (home_ad_rl == null || getActivity() == null)
            return;
        // The old carousel is stopped and removed before a new one is built, so at most one sits
        // in home_ad_rl and runs.
        if (networkImageIndicatorView != null) {
            networkImageIndicatorView.stop();
            home_ad_rl.removeView(networkImageIndicatorView);
            networkImageIndicatorView = null;
        }
        networkImageIndicatorView = HomeAdConfigLogic.getInstance()
                .getNetworkImageIndicatorView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BossApplication.get720WScale(312));
        home_ad_rl.setBackgroundColor(getResources().getColor(R.color.bottom_grey));
        home_ad_rl.addView(networkImageIndicatorView, layoutParams);
        // Started only after it is added to the container.
        networkImageIndicatorView.start();
    }

    /**
     * Replaces the whole grid list with a fresh one from HomeItemLogic; it does nothing before
     * initHomeGirdView has made the adapter.
     */
    public void updateGridView(){
        if(adapter!=null){
            adapter.setData(HomeItemLogic.getInstance().getHomeTaskItemList(getActivity()));
        }

    }

    private void showMessage() {
        // Notices stored under "home_notice". A null or empty list hides the bar through the else
        // branch, and no listeners are set.
        final List<NoticeBean> noticeBeanList=new NoticMessageLogic().getNetNoticeFromKEY("home_notice");
        if(noticeBeanList!=null&&noticeBeanList.size()>0){
            message_rl.setVisibility(View.VISIBLE);
            message_right_tv.setNewColor(Color.WHITE);
            message_left_img.setImageResource(R.drawable.message_img_bg);
            // The cast depends on message_img_bg being an animation drawable; start plays its
            // frames.
            AnimationDrawable animationDrawable = (AnimationDrawable) message_left_img.getDrawable();
            animationDrawable.start();
            // The ticker gets the texts built from the same list the listeners read, so a ticker
            // index also indexes noticeBeanList.
            message_right_tv.InitStringList(new NoticMessageLogic().getTextShowContent(noticeBeanList), time);
            message_right_tv.start();
            message_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        // The ticker's getSelectedIndex chooses which notice's title is logged and
                        // which title and url are opened.
                        YmengLogUtils.homeNoticeClick(getActivity(), noticeBeanList.get(message_right_tv.getSelectedIndex()).getTitle());
                        NoticeWebActivity.startNoticeWeb(getActivity(), noticeBeanList.get(message_right_tv.getSelectedIndex()).getTitle(), noticeBeanList.get(message_right_tv.getSelectedIndex()).getUrl());
                    }
                }
            });
            message_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWorkStateUtils.getInstance(getActivity()).checkIsPhone()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else if (!NetWorkStateUtils.getInstance(getActivity()).checkNetworkState()) {
                        NetWorkStateUtils.getInstance(getActivity()).setNetwork();
                    } else {
                        // A tap on the whole bar takes its index from the ticker's getI instead.
                        NoticeWebActivity.startNoticeWeb(getActivity(), noticeBeanList.get(message_right_tv.getI()).getTitle(), noticeBeanList.get(message_right_tv.getI()).getUrl());
                    }
                }
            });
        }else{
            message_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Called back by HomeItemLogic. The id chooses which static field stores the item and which
     * message is posted; any other id is ignored.
     */
    @Override
    public void onComplete(String id, HomeTaskItem homeTaskItem) {
        switch (id){
            case "TYPE_FASTTASK":
                fastTaskItem=homeTaskItem;
                // The 200 delay means the adapter change happens later through handleMessage, not
                // inside this callback.
                handler.sendEmptyMessageDelayed(WHAT_UPDATE_FASTTASK_ITEM,200);
                break;
            case "TYPE_MASTER":
                MasterItem=homeTaskItem;
                handler.sendEmptyMessageDelayed(WHAT_UPDATE_MASTER_ITEM,200);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The novice status is queried only when isCanDoingNovicePage allows it.
        if(NovicePageLogic.getInstance(BossApplication.getBossApplication()).isCanDoingNovicePage()){
            NovicePageLogic.getInstance(getActivity()).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
                @Override
                public void onSuccess(List<Boolean> isDoingPageTask) {

                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
        // The balance text is refreshed on every resume, so changes made on other screens show up
        // on return.
        updateAvail();
    }

    @Override
    public void onDestroyView() {
        // The carousel is stopped here, because it would otherwise keep running after its view is
        // gone.
        if (networkImageIndicatorView != null) {
            networkImageIndicatorView.stop();
            networkImageIndicatorView = null;
        }
        // Clearing home_ad_rl makes later calls to updateAdView return early.
        home_ad_rl = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, using the same activity.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
