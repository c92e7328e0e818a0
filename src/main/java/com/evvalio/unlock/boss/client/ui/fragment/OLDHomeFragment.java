/*
 * Shows a home screen with the user's balance, today's income, an invite-code label, an ad banner,
 * a task grid and a notice bar. onCreateView inflates the layout and then runs findViews,
 * initView, initData, bindListen and showMessage in that order, because every later step uses the
 * view fields that findViews fills. It also registers a receiver for "action.refresh.home.tasks"
 * on the Activity, and onDestroy unregisters it. The receiver and the public update methods let
 * other code refresh the tasks, banner, balance and income after creation. canOpenTask controls
 * whether task clicks work, canRefresh allows only one network refresh at a time, and hasUpdate
 * lets onResume retry a balance update that was skipped.
 */
package com.evvalio.unlock.boss.client.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.HomeAdConfigLogic;
import com.evvalio.unlock.boss.client.Logic.HomeTaskLogic;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.client.obj.HomeTaskItem;
import com.evvalio.unlock.boss.client.obj.NoticeMessage;
import com.evvalio.unlock.boss.client.ui.activities.IncomeStatementActivity;
import com.evvalio.unlock.boss.client.ui.activities.NoticeWebActivity;
import com.evvalio.unlock.boss.client.ui.activities.signTask.SignTaskActivity;
import com.evvalio.unlock.boss.client.ui.adapter.HomeTaskAdapter;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.ui.views.MyGridView;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.NetworkImageIndicatorView;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.RiseNumberTextView;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Date;
import java.util.List;

public class OLDHomeFragment extends Fragment implements View.OnClickListener, IntegralWallLogic.WallCloseListen {
    private HomeTaskLogic homeTaskLogic = new HomeTaskLogic();
    private HomeTaskAdapter adapter;
    // 顶部金额
    private TextView home_balance_rl_show;
    // 金额数字
    private RiseNumberTextView home_balance_rl_balance;
    private TextView home_qiandao;
    private ImageView base_ref;
    private ExpandedItemLayout home_task_item;
    private MyGridView home_task_gridView;
    private ImageView message_left_img;
    private TextView message_right_tv;
    private RelativeLayout message_rl;
    private TextView home_invite_code;
    private TextView home_daily_income;
    private PhoneUtils phoneUtils;
    /**
     * Starts false, so tapping a task shows the "正在刷新" toast until updateTaskItem or
     * setCanOpenTask sets it to true.
     */
    private boolean canOpenTask = false;
    private NetworkImageIndicatorView networkImageIndicatorView;
    /**
     * The balance last shown. It starts at 0, so the first updateAvail with a nonzero balance
     * animates up from 0.
     */
    private int oldAvail = 0;
    /**
     * Cleared when a refresh request starts and set again in both of its callbacks, so taps while
     * a request is pending are turned away.
     */
    private boolean canRefresh = true;
    /**
     * When true, refreshRunnable shows no loading dialog. A finished refresh, or a rejected tap,
     * sets it back to false.
     */
    private boolean isHeadRefresh = false;
    /**
     * Set to false only when updateAvail runs before the balance view exists; onResume then calls
     * updateAvail again.
     */
    private boolean hasUpdate = true;

    /**
     * Text sizes in sp, worked out in initView by passing scaled pixel values through
     * phoneUtils.px2sp.
     */
    private int topTextSize;
    private int initCodeTextSize;
    private int balanceTextSize;

    public void setCanOpenTask(boolean canOpenTask) {
        this.canOpenTask = canOpenTask;
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy. It reloads the task grid and the
     * banner when the home-task refresh action is broadcast.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.home.tasks")) {
                updateTaskItem();
            }
        }
    };

    /**
     * Turns task clicks on, loads a fresh list from homeTaskLogic into the existing adapter (if
     * initData has already created it), and then rebuilds the banner.
     */
    public void updateTaskItem() {
        canOpenTask = true;
        if (adapter != null) {
            adapter.setData(homeTaskLogic.getHomeTaskItemList(getActivity()));
        }
        updateAdView();
    }

    /**
     * Reads the current balance from AvailLogic. If it equals oldAvail, the formatted text is set
     * at once. Otherwise the number animates from old to new over 1500 ms. For example, oldAvail 0
     * and newAvail 1500 take the animated branch, and a second call that still reads 1500 only
     * sets the text.
     */
    public void updateAvail() {
        if (home_balance_rl_balance != null) {
            hasUpdate = true;
            final int newAvail = AvailLogic.getInstance().getIntNewAvail();
            if (oldAvail == newAvail) {
                home_balance_rl_balance.setText(AvailLogic.formatStringAvailThree(newAvail));
            } else {
                home_balance_rl_balance.withNumber(AvailLogic.formatFloatAvailThree(oldAvail), AvailLogic.formatFloatAvailThree(newAvail))//
                        .setDuration(1500L).start();
                // When the animation ends, the text is set to the same formatted string the
                // no-change branch shows.
                home_balance_rl_balance.setOnEnd(new RiseNumberTextView.EndListener() {
                    @Override
                    public void onEndFinish() {
                        home_balance_rl_balance.setText(AvailLogic.formatStringAvailThree(newAvail));
                    }
                });
            }
            // oldAvail is updated right away rather than when the animation ends, so a call made
            // during an animation compares against the new value.
            oldAvail = newAvail;
        } else {
            hasUpdate = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YmengLogUtils.visit_client(getActivity(), "home");
        View view = inflater.inflate(R.layout.fragment_new_home_layout, null);
        phoneUtils = PhoneUtils.getInstance(getActivity());
        findViews(view);
        initView();
        initData();
        bindListen();
        showMessage();
        // Registered on the Activity rather than the fragment, so onDestroy must unregister it
        // through getActivity().
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("action.refresh.home.tasks"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only when an earlier updateAvail found no balance view. Otherwise the balance is
        // left as it is until someone calls updateAvail.
        if(!hasUpdate){
            updateAvail();
        }
    }

    private void bindListen() {
        // The refresh icon is made visible here and handled in onClick, which posts
        // refreshRunnable.
        base_ref.setVisibility(View.VISIBLE);
        base_ref.setOnClickListener(this);

        home_balance_rl_balance.setOnClickListener(this);
        home_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(getActivity(), SignTaskActivity.class);
            }
        });
    }

    /**
     * Hands the filling of home_invite_code to UserLogic. It does nothing before findViews has
     * run.
     */
    public void updateTianHao(){
        if (home_invite_code != null) {
            UserLogic.getInstance(getActivity()).showTianHao(home_invite_code);
        }
    }

    /**
     * Fills the text fields and the banner first, then builds the adapter from homeTaskLogic's
     * current list. updateTaskItem reuses this adapter later.
     */
    private void initData() {
        updateTianHao();
        updateAvail();
        updateAdView();
        updateDailyIncome();
        List<HomeTaskItem> homeTaskItemList = homeTaskLogic.getHomeTaskItemList(getActivity());
        adapter = new HomeTaskAdapter(getActivity(), homeTaskItemList);
        home_task_gridView.setAdapter(adapter);
        home_task_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each HomeTaskItem carries its own click listener, and that listener is called
                // with the tapped cell view.
                if (canOpenTask) {
                    HomeTaskItem item = (HomeTaskItem) adapterView.getAdapter().getItem(i);
                    item.getOnClickListener().onClick(view);
                } else {
                    BossApplication.showToast("正在刷新");
                }
            }
        });
    }

    /**
     * Replaces the banner. Any earlier indicator is stopped and removed first, so only one is ever
     * attached and running. A new one is then taken from HomeAdConfigLogic, added at full width
     * with a scaled height of 200 and a top margin of 10, and started.
     */
    private void updateAdView() {
        if(Config.__DEBUG_1_2_5__){
            Log.e("OLDHomeFragment","更新广告");
        }
        // Skips the work when the views have not been found yet or the fragment is detached,
        // because the indicator needs the Activity.
        if (home_task_item == null || getActivity() == null) return;
        if(networkImageIndicatorView!=null){
            networkImageIndicatorView.stop();
            home_task_item.removeView(networkImageIndicatorView);
            networkImageIndicatorView = null;
        }
        networkImageIndicatorView = HomeAdConfigLogic.getInstance().getNetworkImageIndicatorView(getActivity());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,BossApplication.get720WScale(200));
        p.topMargin = BossApplication.get720WScale(10);
        home_task_item.setBackgroundColor(getResources().getColor(R.color.bottom_grey));
        home_task_item.addView(networkImageIndicatorView,p);
        networkImageIndicatorView.start();
    }

    /**
     * Sizes the views through phoneUtils. Text sizes are given in sp, while padding, widths,
     * heights, margins and spacing are given in scaled pixels.
     */
    private void initView() {
        topTextSize = phoneUtils.px2sp(phoneUtils.get720WScale(28));
        initCodeTextSize = phoneUtils.px2sp(phoneUtils.get720WScale(28));
        balanceTextSize = phoneUtils.px2sp(phoneUtils.get720WScale(103));

        home_balance_rl_show.setTextSize(initCodeTextSize);
        home_daily_income.setTextSize(initCodeTextSize);
        home_invite_code.setTextSize(initCodeTextSize);
        home_qiandao.setTextSize(initCodeTextSize);

        home_balance_rl_show.setPadding(phoneUtils.get720WScale(54), phoneUtils.get720WScale(114), phoneUtils.get720WScale(38), 0);
        home_balance_rl_balance.setTextSize(balanceTextSize);
        home_balance_rl_balance.setPadding(phoneUtils.get720WScale(54), 0, 0, 0);

        // These layout params are edited in place on the objects the views already hold, so no
        // setLayoutParams call follows.
        RelativeLayout.LayoutParams qiandaoLayoutParams = (RelativeLayout.LayoutParams) home_qiandao.getLayoutParams();
        qiandaoLayoutParams.width = phoneUtils.get720WScale(135);
        qiandaoLayoutParams.height = phoneUtils.get720WScale(60);
        qiandaoLayoutParams.rightMargin = phoneUtils.get720WScale(57);

        RelativeLayout.LayoutParams codelayoutParams = (RelativeLayout.LayoutParams) home_invite_code.getLayoutParams();
        codelayoutParams.width = phoneUtils.get720WScale(286);
        codelayoutParams.height = phoneUtils.get720WScale(70);

        RelativeLayout.LayoutParams dalilyLayoutParams = (RelativeLayout.LayoutParams) home_daily_income.getLayoutParams();
        dalilyLayoutParams.width = phoneUtils.get720WScale(286);
        dalilyLayoutParams.height = phoneUtils.get720WScale(70);


        // expandableLayout
        home_task_item.setRightTextSize(25);
        home_task_item.setTitleLeftPadding(20);
        home_task_item.setRightTvPadding(20);
        // grid
        LinearLayout.LayoutParams gridParma = new LinearLayout.LayoutParams(phoneUtils.get720WScale(656), phoneUtils.get720WScale(700));
        gridParma.gravity = Gravity.CENTER_HORIZONTAL;
        gridParma.topMargin = phoneUtils.get720WScale(20);
        home_task_gridView.setLayoutParams(gridParma);
        home_task_gridView.setVerticalSpacing(phoneUtils.get720WScale(16));
        home_task_gridView.setHorizontalSpacing(phoneUtils.get720WScale(16));
        home_task_gridView.setFocusable(false);

        // 刷新
        RelativeLayout.LayoutParams refLayoutParams = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(41), phoneUtils.get720WScale(41));
        refLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        refLayoutParams.rightMargin = phoneUtils.get720WScale(48);
        refLayoutParams.topMargin = phoneUtils.get720WScale(40);
        base_ref.setLayoutParams(refLayoutParams);

    }

    /**
     * Must run before initView, initData, bindListen and showMessage, because each of them uses
     * these fields.
     */
    private void findViews(View v) {
        base_ref = (ImageView) v.findViewById(R.id.base_ref);
        home_balance_rl_show = (TextView) v.findViewById(R.id.home_balance_rl_show);
        home_qiandao = (TextView) v.findViewById(R.id.home_qiandao);
        home_invite_code = (TextView) v.findViewById(R.id.home_invite_code);
        home_daily_income = (TextView) v.findViewById(R.id.home_daily_income);
        home_balance_rl_balance = (RiseNumberTextView) v.findViewById(R.id.home_balance_rl_balance);
        home_task_item = (ExpandedItemLayout) v.findViewById(R.id.home_task_item);
        home_task_gridView = (MyGridView) v.findViewById(R.id.home_task_gridView);
        message_rl = (RelativeLayout) v.findViewById(R.id.message_rl);
        message_right_tv = (TextView) v.findViewById(R.id.message_right_tv);
        message_left_img = (ImageView) v.findViewById(R.id.message_left_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_ref:
                // 刷新
                base_ref.post(refreshRunnable);
                break;
            case R.id.home_balance_rl_balance:
                ActivityUtils.startActivity(getActivity(), IncomeStatementActivity.class);
                break;
        }
    }

    /**
     * If no refresh is pending, clears canRefresh, shows the loading dialog (unless isHeadRefresh
     * is set) and requests the real-time user from the network. Both callbacks set canRefresh back
     * to true and then either dismiss the dialog or clear isHeadRefresh. A tap while a refresh is
     * pending only shows a toast.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (canRefresh) {
                canRefresh = false;
                if (!isHeadRefresh) {
                    AnyscHttpLoadingShow.showLoadingDialog(getActivity(), getString(R.string.commit_hint));
                }
                RealTimeUserLogic.getInstance(getActivity()).getNetRealTimeUser(new RealTimeUserLogic.Callback() {

                    @Override
                    public void onSuccess(RealTimeUser realTimeUser) {
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "homeFragment", "首页刷新", LogType.INFO, "获取用户实时数据成功:------------>" + GsonUtils.toJson(realTimeUser));
                        }
                        BossApplication.showToast("刷新成功");
                        canRefresh = true;
                        // After a successful refresh, the user profile is also fetched again, with
                        // no callback.
                        UserLogic.getInstance(getActivity()).getUserFromNet(null);
                        if (!isHeadRefresh) {
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                        } else {
                            isHeadRefresh = false;
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        if (LogUtils.isLogSwitch()) {
                            LogUtils.getInstance(BossApplication.getBossApplication()).printf("log_file_login", "homeFragment", "首页刷新", LogType.INFO, "获取用户实时数据失败:------------>" + msg);
                        }
                        BossApplication.showToast("刷新失败，请检查网络");
                        canRefresh = true;
                        if (!isHeadRefresh) {
                            AnyscHttpLoadingShow.dismissLoadingDialog();
                        } else {
                            isHeadRefresh = false;
                        }
                    }

                });
            } else {
                BossApplication.showToast("正在刷新，老板不要再戳啦");
                // A rejected tap also clears isHeadRefresh, so the next refresh shows the dialog
                // again.
                if (isHeadRefresh) {
                    isHeadRefresh = false;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner so it does not keep running after the fragment is destroyed.
        if(networkImageIndicatorView!=null){
            networkImageIndicatorView.stop();
        }
        // Guards against a detached fragment, where getActivity() returns null.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onWallCloseListen(String type) {

    }

    /**
     * Reads the notice from online config. If the current time falls inside its window, the bar
     * shows an animated icon and the notice text, and tapping either the text or the bar opens the
     * notice's detail page. Otherwise the bar stays visible but only shows an orange background,
     * with the icon and text hidden.
     */
    private void showMessage() {
        final NoticeMessage message = getNetNotice();
        if (canShowNotice(message)) {
            message_rl.setVisibility(View.VISIBLE);
            message_left_img.setImageResource(R.drawable.message_img_bg);
            // The cast depends on R.drawable.message_img_bg being an animation-list drawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) message_left_img.getDrawable();
            animationDrawable.start();
            message_right_tv.setTextSize(initCodeTextSize);
            message_right_tv.setText(message.getContent());
            // Marks the text as selected, which a TextView needs before it will scroll as a
            // marquee.
            message_right_tv.setSelected(true);
            message_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeWebActivity.startNoticeWeb(getActivity(), message.getUrlTitle(), message.getDetailUrl());
                }
            });
            message_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeWebActivity.startNoticeWeb(getActivity(), message.getUrlTitle(), message.getDetailUrl());
                }
            });
        } else {
            message_rl.setVisibility(View.VISIBLE);
            message_rl.setBackgroundResource(R.color.orange_normal);
            message_left_img.setVisibility(View.INVISIBLE);
            message_right_tv.setVisibility(View.INVISIBLE);
        }
    }

    // 当前时间在通知的开始与结束时间之间才显示
    private boolean canShowNotice(NoticeMessage message) {
        Log.e("系统消息格式", GsonUtils.toJson(message));
        // A missing message, start time or end time means no notice is shown.
        if (message == null || message.getStartTime() == null || message.getEndTime() == null) {
            return false;
        }
        // Both times are parsed by CtrDateUtils.ConverHourStringToDate. If either one fails to
        // parse and returns null, no notice is shown.
        Date startTime = CtrDateUtils.ConverHourStringToDate(message.getStartTime());
        Date endTime = CtrDateUtils.ConverHourStringToDate(message.getEndTime());

        if (startTime == null || endTime == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (Config.__DEBUG_1_2_5__) {
            Log.e("系统消息", "开始时间 ： " + message.getStartTime() + " ；结束时间 : " + message.getEndTime() + " ；当前时间 ：" + CtrDateUtils.ConverLongToString(now));
        }
        // Both ends of the window count as inside, so a current time exactly equal to the end time
        // still shows the notice.
        if (now >= startTime.getTime() && now <= endTime.getTime()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the "notice_message" online-config parameter. It returns null when the value is
     * missing, fails GsonUtils.isGoodJson, or throws while being converted to a NoticeMessage.
     */
    private NoticeMessage getNetNotice() {
        String messgeJson = OnlineConfigAgent.getInstance().getConfigParams(BossApplication.getBossApplication(), "notice_message");
        if (Config.__DEBUG_1_2_5__) {
            Log.e("messageJson", messgeJson);
        }
        if (messgeJson == null) {
            return null;
        }
        if (!GsonUtils.isGoodJson(messgeJson)) {
            return null;
        }
        try {
            return GsonUtils.<NoticeMessage>loadAs(messgeJson, NoticeMessage.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows "今日收入" followed by today's coins from the locally cached real-time user, or the
     * formatted form of 0 when there is no cached user. It does nothing before findViews has run.
     */
    public void updateDailyIncome(){
        if(home_daily_income != null){
            RealTimeUser realTimeUser = RealTimeUserLogic.getInstance(getActivity()).getLocalRealTimeUser();
            if(realTimeUser!=null){
                home_daily_income.setText("今日收入" + AvailLogic.formatYuanAvailThree(realTimeUser.getCoinsToday()));
            }else{
                home_daily_income.setText("今日收入" + AvailLogic.formatYuanAvailThree(0));
            }
        }
    }

}
