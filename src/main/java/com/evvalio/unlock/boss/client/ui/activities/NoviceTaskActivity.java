/*
 * Runs a novice task screen: it loads a task list for the withdrawal step passed in the intent,
 * shows each task as a row, opens the matching screen when a row is tapped, and enables a claim
 * button once every task is complete. Loading happens in two stages. getNoviceTaskList fills
 * noviceTasks, and placeholder rows are drawn. searchNoviceTaskStatus then refreshes that list,
 * and the rows are redrawn with amounts and completion marks. Network callbacks only post message
 * codes to the handler, so all list and view changes happen on the handler's thread. The shared
 * flags canClick and canCommit gate both row taps and the claim button.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.Logic.OrderLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.NoviceTaskObj;
import com.evvalio.unlock.boss.client.ui.activities.signTask.VideoForNoviceGetMoneyActivity;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.phone.register.PhoneNumsBindActivity;
import com.obvelia.tt.task.ui.TTTaskActivity;
import com.syvaza.utils.ShareListenUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:新手任务
 */
public class NoviceTaskActivity extends ExpandedItemBaseActivity implements NovicePageLogic.ShareListen, ExpandedItemLayout.childItemClickListen,ShareListenUtils.ShareListen {
    /**
     * Row container handed over by initExpandedItem; addData clears it and rebuilds it on every
     * redraw.
     */
    private ExpandedItemLayout itemLayout;
    /**
     * Current task list; replaced by each list or status response. Row positions index straight
     * into it.
     */
    private List<NoviceTaskObj> noviceTasks;
    /**
     * Step reported by getNovicePageMoneySign, filled in setTitle; compared against openStep to
     * decide whether this screen is the active one.
     */
    private int noviceStep = 0;
    private boolean canLoadData = true;
    /**
     * True until the first onResume, so that resume does not start a second status load on top of
     * the one onCreate triggers.
     */
    private boolean isInit = true;
    /**
     * Recomputed by getExpandedItemFromNoviceTask and updateNoviceItem; true only when no task is
     * incomplete.
     */
    private boolean canCommit = false;
    /**
     * Step requested through the "openStep" intent extra, 0 when absent; picks the title, button
     * text and hint.
     */
    private int openStep = 0;
    /**
     * Stays false until the first status response arrives, so rows and the claim button ignore
     * taps while only placeholders are shown.
     */
    private boolean canClick = false;
    private List<ExpandedItem> itemList;
    private Button novice_commit;
    private TextView novice_recruit, novice_hint;
    private User mUser;
    /**
     * Message codes the network callbacks send to the handler; SHARE_SUCCESS is also sent after
     * the recruit task commits.
     */
    private static final int GET_NOVICE_TASK_LIST_SUC = 1000;
    private static final int GET_NOVICE_TASK_LIST_FAIL = 1001;
    private static final int GET_NOVICE_TASK_STATUS_SUC = 1002;
    private static final int GET_NOVICE_TASK_STATUS_FAIL = 1003;
    private static final int SHARE_SUCCESS = 3;
    private ShareListenUtils shareListenUtils;
    /**
     * Size and position of the completed-task icon at a row's right edge; built once in
     * initExpandedItem and reused by every completed row.
     */
    private RelativeLayout.LayoutParams rightParams;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so the
     * callbacks below hand their results back to that thread before any view is touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_NOVICE_TASK_LIST_SUC:
                    // The first list response triggers a status query and, at the same time, draws
                    // placeholder rows; the status reply later redraws them through
                    // GET_NOVICE_TASK_STATUS_SUC.
                    loadData();
                    addData(true);
                    break;
                case GET_NOVICE_TASK_LIST_FAIL:
                    showProgress(false);
                    break;
                case GET_NOVICE_TASK_STATUS_SUC:
                    showProgress(false);
                    // Taps are enabled only from here on, because only now does noviceTasks carry
                    // completion state.
                    canClick = true;
                    addData(false);
                    break;
                case GET_NOVICE_TASK_STATUS_FAIL:
                    showProgress(false);
                    break;
                case SHARE_SUCCESS:
                    // A completed share or recruit task changes the server-side status, so the
                    // progress overlay is shown and the status is fetched again.
                    showProgress(true,R.color.black_37);
                    loadData();
                    break;
            }
        }
    };
    /**
     * Marks one task as done without a network round trip. It rescans all tasks to recompute
     * canCommit, refreshes the claim button, and swaps that row's right side for the success icon.
     * It needs addData to have run first, because InitCommitBot uses novice_commit.
     */
    private void updateNoviceItem(int position){
        noviceTasks.get(position).setIsComplete(true);
        canCommit = true;
        // One incomplete task is enough to keep the claim button disabled, so the scan stops at
        // the first one.
        for (NoviceTaskObj noviceTaskObj : noviceTasks){
            if (!noviceTaskObj.isComplete()){
                canCommit = false;
                break;
            }
        }
        InitCommitBot();
        itemLayout.updateItem(position,0,rightParams,R.drawable.icon_novice_success,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = UserLogic.getInstance(this).getUserFromLocal();
        shareListenUtils = new ShareListenUtils();
        shareListenUtils.setShareListen(this);
        // The comparison relies on setTitle having already filled openStep and noviceStep; if it
        // has not, both still hold 0 and are equal. When the steps differ, a full-screen lock view
        // covers the page, and tapping it closes the activity. When they match, the progress
        // overlay is shown instead.
        if (openStep != noviceStep) {
            View lockView = getLayoutInflater().inflate(R.layout.novice_task_lock_view_layout, null);
            TextView lock_content = (TextView) lockView.findViewById(R.id.lock_content);
            ImageView lock_image = (ImageView) lockView.findViewById(R.id.lock_image);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(179), BossApplication.get720WScale(68));
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageParams.addRule(RelativeLayout.ABOVE, R.id.lock_content);
            imageParams.bottomMargin = BossApplication.get720WScale(20);
            lock_image.setLayoutParams(imageParams);
            lock_content.setText("登录您的提现支付宝账号，查看订单详情");
            lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.finishActivity(NoviceTaskActivity.this);
                }
            });
            getBase_rl().addView(lockView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            showProgress(true, R.color.black_37);
        }
        // The task list is always requested, even behind the lock view; on failure the error text
        // is shown as a toast and the progress overlay is hidden.
        NovicePageLogic.getInstance(this).getNoviceTaskList(openStep, new NovicePageLogic.NoviceTaskCallBack() {
            @Override
            public void onSuccess(List<NoviceTaskObj> noviceTaskList) {
                noviceTasks = noviceTaskList;
                handler.sendEmptyMessage(GET_NOVICE_TASK_LIST_SUC);
            }

            @Override
            public void onFailed(String error) {
                BossApplication.showToast(error);
                handler.sendEmptyMessage(GET_NOVICE_TASK_LIST_FAIL);
            }
        });

        getTopLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status query's result is ignored here; the activity closes at once, without
                // waiting for the query.
                NovicePageLogic.getInstance(NoviceTaskActivity.this).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
                    @Override
                    public void onSuccess(List<Boolean> status) {

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                ActivityUtils.finishActivity(NoviceTaskActivity.this);
            }
        });
    }

    private int position = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, for example returning from a task screen, refresh completion status so
        // finished tasks show as done.
        if (!isInit) {
            loadData();
        } else {
            isInit = false;
        }
        // A process-wide preference value of "makemoney" under "videofornovice" means a reward is
        // waiting to be claimed. The value is switched to "nomoney" before the commit is posted,
        // so another resume does not commit twice. A null value skips the check.
        String makeMoney = BossApplication.getProcessDataSPOperator().getValueByKey("videofornovice", null);
        if (makeMoney != null && makeMoney.equals("makemoney")) {
            BossApplication.getProcessDataSPOperator().putValue("videofornovice", "nomoney");
            handler.post(checkUpdateRunnable);
        }
    }

    /**
     * Sends the current noviceTasks to searchNoviceTaskStatus and replaces the field with the list
     * it returns; the redraw happens in the handler.
     */
    private void loadData() {
        if (canLoadData) {
            NovicePageLogic.getInstance(this).searchNoviceTaskStatus(noviceTasks,new NovicePageLogic.NoviceTaskCallBack() {
                @Override
                public void onSuccess(List<NoviceTaskObj> noviceTaskList) {
                    noviceTasks = noviceTaskList;
                    handler.sendEmptyMessage(GET_NOVICE_TASK_STATUS_SUC);
                }

                @Override
                public void onFailed(String error) {
                    handler.sendEmptyMessage(GET_NOVICE_TASK_STATUS_FAIL);
                }
            });
        }
    }

    /**
     * Submits the pending reward that onResume detected.
     */
    private Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // On success a notification that opens BossMainActivity is shown. On failure the
            // flag is set back to "makemoney" so the next resume commits again.
            NovicePageLogic.getInstance(NoviceTaskActivity.this).commitSeeCheats(new NovicePageLogic.CallBack() {
                @Override
                public void onSuccess(int avail) {
                    new NotificationController(NoviceTaskActivity.this, R.mipmap.icon_launcher).show(NotiType.TYPE_SHOW_S, getString(R.string.app_name), getString(R.string.read_this_page_get_money_suc), new NotiCallback() {
                        @Override
                        public Intent OnClickCallBack() {
                            return new Intent(NoviceTaskActivity.this, BossMainActivity.class);
                        }
                    });
                }

                @Override
                public void onFailed(String error) {
                    BossApplication.getProcessDataSPOperator().putValue("videofornovice", "makemoney");
                }
            });
        }
    };

    /**
     * Nothing is bound here; the row click listener is set in addData after each rebuild.
     */
    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {

    }


    @Override
    protected List<ExpandedItem> initData() {
        itemList = new ArrayList<>();
        return null;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        this.itemLayout = itemLayout;
        // Sizes go through get720WScale, as with the other dimensions in this class; the numbers
        // are given against a 720-wide reference layout.
        rightParams = new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(138), getPhoneUtils().get720WScale(54));
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.rightMargin = getPhoneUtils().get720WScale(30);
        itemLayout.setLeftDefaultImage(R.mipmap.icon_highprice_del);
        itemLayout.setRightTextSize(33);
        itemLayout.setTitleTextSize(33);
        itemLayout.setRightTextColor(getResources().getColor(R.color.novice_green));
    }

    @Override
    public String setTitle() {
        // Besides building the title, this fills openStep and noviceStep, which onCreate and the
        // tap handling rely on. Step 1 and step 5 get their own titles; any other value falls to
        // the default text.
        if (getIntent() != null)
            openStep = getIntent().getIntExtra("openStep", 0);
        noviceStep = NovicePageLogic.getInstance(this).getNovicePageMoneySign();

        String s;
        switch (openStep) {
            case 1:
                s = "1元提现";
                break;
            case 5:
                s = "5元提现";
                break;
            default:
                s = "未知类型";
                break;
        }

        return s;
    }

    /**
     * Rebuilds the whole screen: it clears the old rows and footer, adds one row per task, then
     * appends a new claim button and hint view. Because everything is recreated, repeated calls do
     * not stack views. isInit true draws placeholder rows; false draws amounts and completion
     * marks.
     */
    private void addData(boolean isInit) {
        itemLayout.removeAllViews();
        itemList.clear();
        // Each call to getExpandedItemFromNoviceTask rebuilds the rows and resets canCommit;
        // calling it twice yields the same flag, since the input list does not change between
        // calls.
        if (getExpandedItemFromNoviceTask(isInit, noviceTasks) != null)
            itemList.addAll(getExpandedItemFromNoviceTask(isInit, noviceTasks));
        itemLayout.setExpandedItems(itemList);
        novice_commit = new Button(this);
        // Button label follows openStep: 1 and 5 get their own amounts, and any other value uses
        // the default label.
        switch (openStep) {
            case 1:
                novice_commit.setText("点击领取1元现金");
                break;
            case 5:
                novice_commit.setText("点击领取5元现金");
                break;
            default:
                novice_commit.setText("点击领取10元现金");
                break;
        }
        novice_commit.setTextColor(getResources().getColor(R.color.white));
        novice_commit.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));
        LinearLayout.LayoutParams commitParams = new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(581), getPhoneUtils().get720WScale(94));
        commitParams.topMargin = getPhoneUtils().get720WScale(20);
        commitParams.bottomMargin = getPhoneUtils().get720WScale(20);
        commitParams.gravity = Gravity.CENTER_HORIZONTAL;
        novice_commit.setLayoutParams(commitParams);

        View hint = getLayoutInflater().inflate(R.layout.layout_novice_bottom_hint, null);
        novice_hint = (TextView) hint.findViewById(R.id.novice_hint);
        novice_hint.setTextColor(getResources().getColor(R.color.black_grey));
        novice_hint.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(30)));
        // Step 1 shows a multi-line exchange notice in orange with wider padding, step 5 hides the
        // hint entirely, and other steps use the novice_get_page string resource.
        switch (openStep) {
            case 1:
                novice_hint.setTextSize(getPhoneUtils().getScaleTextSize(25));
                novice_hint.setLineSpacing(getPhoneUtils().getScaleTextSize(12),1);
                novice_hint.setTextColor(getResources().getColor(R.color.orange_normal));
                novice_hint.setPadding(getPhoneUtils().get720WScale(60),getPhoneUtils().get720WScale(20),getPhoneUtils().get720WScale(60),getPhoneUtils().get720WScale(20));
                novice_hint.setText("兑换说明：\n1.请确保您的支付宝账号已通过实名认证,否则无法成功提现；\n2.请确保填写的姓名与您的支付宝账号实名认证一致，随意填写姓名或填写支付宝昵称将导致提现失败。\n");
                break;
            case 5:
                novice_hint.setText("");
                novice_hint.setVisibility(View.GONE);
                break;
            default:
                novice_hint.setText(getString(R.string.novice_get_page));
                break;
        }

        novice_recruit = (TextView) hint.findViewById(R.id.novice_recruit);
        novice_recruit.setVisibility(View.GONE);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        hint.setLayoutParams(hintParams);

        itemLayout.addView(novice_commit);
        itemLayout.addView(hint);
        itemLayout.setItemClickListen(this);
        // Called last, because novice_commit has only just been created and canCommit was just
        // recomputed by the row build.
        InitCommitBot();
    }

    /**
     * 子item点击监听.
     *
     * @param view       view
     * @param postion    pos
     * @param isChildren isChild
     */
    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChildren) {
        // The row position is used directly as an index into noviceTasks, so rows and tasks must
        // stay in the same order. Taps act only after status has loaded and only when this
        // screen's step is the active one.
        NoviceTaskObj noviceTaskObj = noviceTasks.get(postion);
        if (noviceTaskObj == null)
            return;
        if (canClick && openStep == noviceStep) {
            switch (noviceTaskObj.getTaskType()) {
                // Task types are string codes. Most branches do nothing for a task already
                // complete. "012" and "013" open their screen whether or not the task is complete.
                case "102":
                    //观看视频
                    if (!noviceTaskObj.isComplete()) {
                        YmengLogUtils.videoClick(this, "一元提现处");
                        Intent intent = new Intent(this, VideoForNoviceGetMoneyActivity.class);
                        startActivity(intent);
                    }
                    break;
                case "103":
                    //分享：QQ空间与微信交替
                    if (!noviceTaskObj.isComplete()) {
                        position = postion;
                        // Share taps are throttled to one per 30 seconds, and the target
                        // alternates, starting with shareToQz. For example, a first tap at time t
                        // calls shareToQz, a tap at t+10s is ignored, and a tap at t+40s calls
                        // shareToWechat.
                        if (System.currentTimeMillis() - Clicktime > 30 * 1000) {
                            Clicktime = System.currentTimeMillis();
                            if(isDoSharedQQ)
                            {
                                isDoSharedQQ = false;
                                NovicePageLogic.getInstance(this).shareToQz(this);
                            }else
                            {
                                isDoSharedQQ = true;
                                NovicePageLogic.getInstance(this).shareToWechat(shareListenUtils);
                            }
                        }
                    }

                    break;
                case "104":
                    //完善个人资料
                    if (!noviceTaskObj.isComplete())
                        ActivityUtils.openNovicePersonData(this);
                    break;
                case "106":
                    //赚钱
                    if (!noviceTaskObj.isComplete())
                        ActivityUtils.openMakeMoneyActivity(this);
                    break;
                case "108":
                    //绑定QQ号码
                    if (!noviceTaskObj.isComplete())
                        ActivityUtils.startActivity(this, BindQQActivity.class);
                    break;
                case "017":
                    //高价任务
                    if (!noviceTaskObj.isComplete())
                        MoneyTasksActivity.OpenHighPriceTaskList(this);
                    break;
                case "016":
                    //做任务
                    if (!noviceTaskObj.isComplete())
                        ActivityUtils.startActivity(this, TTTaskActivity.class);
                    break;
                case "012":
                    //看赚
                    ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "看赚");
                    break;
                case "013":
                    //点赚
                    ActivityUtils.startEasyMoney(this, SimpleMakeMoneyActivity.class, "点赚");
                    break;
                case "3000":
                    if (!noviceTaskObj.isComplete())
                        ActivityUtils.startActivity(NoviceTaskActivity.this, TTTaskActivity.class);
                    break;
                case "2000":
                    if (!noviceTaskObj.isComplete()) {
                        Intent intent = new Intent(this, LockerSettingActivity.class);
                        intent.putExtra("type", "novice");
                        ActivityUtils.startActivity(this, intent);
                    }

                    break;
                case "109":
                    //招徒
                    if (!noviceTaskObj.isComplete()) {
                        // With at least one disciple, the recruit task is committed directly and
                        // the status is reloaded on success. Otherwise the recruit share screen
                        // opens and this activity closes.
                        if (RealTimeUserLogic.getInstance(this).getNumDisciple() > 0) {

                            NovicePageLogic.getInstance(this).commitRecruitTask(new NovicePageLogic.CallBack() {
                                @Override
                                public void onSuccess(int avail) {

                                    handler.sendEmptyMessage(SHARE_SUCCESS);
                                }

                                @Override
                                public void onFailed(String error) {

                                }
                            });

                        } else {
                            ActivityUtils.openRecruitShare(this);
                            this.finish();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Turns tasks into rows. The first row passes 30 where the others pass 0, and the last row
     * passes 200 where the others pass 100. Placeholder rows show loading text. Status rows show
     * getAvails minus getTaskIncome through formatYuanAvailThree: avails 500 and income 200 format
     * the value 300. canCommit starts true and drops to false for any incomplete task.
     */
    public List<ExpandedItem> getExpandedItemFromNoviceTask(boolean isInit, List<NoviceTaskObj> noviceTaskObjList) {
        canCommit = true;
        List<ExpandedItem> items = new ArrayList<ExpandedItem>();
        ExpandedItem expandedItem;
        // The placeholder branch tolerates a null list and leaves canCommit true, but canClick is
        // still false at this stage, so the claim button stays disabled.
        if (isInit) {
            if (noviceTaskObjList != null) {
                for (int i = 0; i < noviceTaskObjList.size(); i++) {
                    if (i == 0)
                        expandedItem = new ExpandedItem(noviceTaskObjList.get(i).getTitle(), null, 30, noviceTaskObjList.get(i).getIconUrl(), 100, 1, "正在加载");
                    else {
                        if (i == noviceTaskObjList.size() - 1)
                            expandedItem = new ExpandedItem(noviceTaskObjList.get(i).getTitle(), null, 0, noviceTaskObjList.get(i).getIconUrl(), 200, 1, "正在加载");
                        else
                            expandedItem = new ExpandedItem(noviceTaskObjList.get(i).getTitle(), null, 0, noviceTaskObjList.get(i).getIconUrl(), 100, 1, "正在加载");
                    }
                    items.add(expandedItem);
                }
            }
        } else {
            // This branch needs a non-null list; it runs only after a status response has replaced
            // noviceTasks.
            for (int i = 0; i < noviceTaskObjList.size(); i++) {
                if (i == 0)
                    expandedItem = new ExpandedItem(noviceTaskObjList.get(i).getTitle(), null,
                            30, noviceTaskObjList.get(i).getIconUrl(), 100, 1, AvailLogic.formatYuanAvailThree(noviceTaskObjList.get(i).getAvails() - noviceTaskObjList.get(i).getTaskIncome()));
                else {
                    if (i == noviceTaskObjList.size() - 1) {
                        expandedItem = new ExpandedItem(noviceTaskObjList.get(i).getTitle(), null,
                                0, noviceTaskObjList.get(i).getIconUrl(), 200, 1, AvailLogic.formatYuanAvailThree(noviceTaskObjList.get(i).getAvails() - noviceTaskObjList.get(i).getTaskIncome()));
                    } else {
                        expandedItem = new ExpandedItem(noviceTaskObjList.get(i).getTitle(), null,
                                0, noviceTaskObjList.get(i).getIconUrl(), 100, 1, AvailLogic.formatYuanAvailThree(noviceTaskObjList.get(i).getAvails() - noviceTaskObjList.get(i).getTaskIncome()));
                    }
                }

                // Right text is replaced per type: "012"/"013" show a go-complete label, amount
                // types get a "remaining" prefix in front of the formatted value, "2000" shows an
                // unlock label, and "109" shows a claim label only when the user has a disciple.
                switch (noviceTaskObjList.get(i).getTaskType()) {
                    case "012":
                    case "013":
                        expandedItem.setRightText("去完成");
                        break;
                    case "016":
                    case "3000":
                    case "106":
                    case "017":
                        expandedItem.setRightText("还剩" + expandedItem.getRightText());
                        break;
                    case "2000":
                        expandedItem.setRightText("解锁有钱");
                        break;
                    case "109":
                        if (RealTimeUserLogic.getInstance(this).getNumDisciple() > 0) {
                            expandedItem.setRightText("领取1元");
                        }
                        break;
                }

                // Completion overrides any text with the success icon, using the shared
                // rightParams.
                if (noviceTaskObjList.get(i).isComplete()) {
                    expandedItem.setRightText(null).setRightImageParams(rightParams).setRightImageRes(R.drawable.icon_novice_success);
                } else {
                    canCommit = false;
                }
                items.add(expandedItem);
            }

        }
        return items;
    }

    /**
     * Enables the claim button only when status has loaded and every task is complete; otherwise
     * it just swaps in the disabled background. Without a phone number, a tap opens phone binding.
     * Otherwise checkAvail must pass before any withdrawal screen opens.
     */
    public void InitCommitBot() {
        if (canClick && canCommit) {
            novice_commit.setBackgroundResource(R.drawable.item_botton_bg_selector);
            novice_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneNum = UserLogic.getInstance(NoviceTaskActivity.this).getPhoneNums();
                    if (phoneNum != null) {
                        if (checkAvail()) {
                            //跳转提现页面
                            if (noviceStep != openStep || noviceStep != 1) {
                                ActivityUtils.openNoviceWithDrawActivity(NoviceTaskActivity.this, noviceStep);
                            } else {

                                String playOpen = OnlineConfigAgent.getInstance().getConfigParams(NoviceTaskActivity.this, "play_open");
                                // Boolean.parseBoolean gives false for a null or missing
                                // parameter, so an absent online value falls to the else branch.
                                boolean isPlayOpen = Boolean.parseBoolean(playOpen);
                                if (isPlayOpen){
                                    // With play_open on, a user who has a getAlipay value goes to
                                    // the DuiBaLogic page and one without goes to
                                    // NewPlayBaoActivity. With a null mUser, nothing opens, but
                                    // the activity still closes below.
                                    if (mUser != null) {
                                        if (!TextUtils.isEmpty(mUser.getUserExtra(NoviceTaskActivity.this).getAlipay())) {
                                            new DuiBaLogic().open(NoviceTaskActivity.this, "http://www.duiba.com.cn/mobile/detail?itemId=53", "123");
                                        }else {
                                            Intent intent = new Intent(NoviceTaskActivity.this, NewPlayBaoActivity.class);
                                            intent.putExtra("NtaPlayA", "NtaPlayB");
                                            ActivityUtils.startActivity(NoviceTaskActivity.this, intent);
                                        }
                                    }
                                }else {
                                    new DuiBaLogic().open(NoviceTaskActivity.this, "http://www.duiba.com.cn/mobile/detail?itemId=53", "123");
                                }

                            }
                            // Closes after any screen from the branches above is opened, and also
                            // when none was.
                            NoviceTaskActivity.this.finish();
                        }
                    } else {
                        PhoneNumsBindActivity.openBindfromyiyuan(NoviceTaskActivity.this, "yiyuan");
                    }
                }
            });
        } else {
            novice_commit.setBackgroundResource(R.drawable.button_no_down_bg);
        }
    }


    @Override
    public void onSuccess(String name) {
        //分享成功
        NovicePageLogic.getInstance(this).commitShareTask(null);
    }

    @Override
    public void onFailed(String name, String error) {

    }

    @Override
    public void onClick(String name) {

    }

    @Override
    public void onBackPressed() {
        // Fires a status query whose result is ignored, then leaves through the normal back
        // handling.
        NovicePageLogic.getInstance(this).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
            @Override
            public void onSuccess(List<Boolean> status) {

            }

            @Override
            public void onFailed(String error) {

            }
        });
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same ignored status query as on back press, issued after the base teardown.
        NovicePageLogic.getInstance(this).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
            @Override
            public void onSuccess(List<Boolean> status) {

            }

            @Override
            public void onFailed(String error) {

            }
        });

    }

    /**
     * Time of the last share that actually started; 0 lets the first tap through the 30-second
     * check.
     */
    private long Clicktime = 0;
    /**
     * Which share target the next accepted tap uses; flipped on every accepted share.
     */
    private boolean isDoSharedQQ = true;

    /**
     * 校验余额.
     * noviceStep为1时只需1000 其他为5000
     *
     * @return 是否校验通过
     */
    private boolean checkAvail() {
        // Requires the phone-binding check to pass first; when it fails, this returns false and
        // shows no dialog. Example: noviceStep 5 needs 5000, so a balance of 3200 shows the
        // low-balance dialog and returns false, and its button opens the money-making screen.
        boolean mIsCanCash = false;
        int needAvail = 1000;
        if (noviceStep != 1) {
            needAvail = 5000;
        }

        if (new OrderLogic(this).checkBindPhoneNums("yiyuan")) {
            if (AvailLogic.getInstance().getIntNewAvail() >= needAvail) {
                mIsCanCash = true;
            } else {
                new DialogManager(this, 1, new DialogManager.setOnButtonClick() {
                    @Override
                    public void onLeftButtonClick(DialogManager mDialog) {

                    }

                    @Override
                    public void onRightButtonClick(DialogManager mDialog) {
                        mDialog.dismiss();
                        ActivityUtils.openMakeMoney(NoviceTaskActivity.this);
                    }

                    @Override
                    public void onCenterButtonClick(DialogManager mDialog) {

                    }

                    @Override
                    public void onImageViewClick(DialogManager mDialog) {

                    }
                }).setOneButtonRes(R.drawable.item_botton_bg_selector, "去做任务").setToastRes(getString(R.string.orderlogic_dialog_title), "老板您当前存款不足哦，再做点任务吧~").showDialog();
            }
        }
        return mIsCanCash;
    }

    @Override
    public void onComplete() {
        BossApplication.showToast("分享成功");
        NovicePageLogic.getInstance(this).commitShareTask(new NovicePageLogic.CallBack() {
            @Override
            public void onSuccess(int avail) {
                handler.sendEmptyMessage(SHARE_SUCCESS);
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    @Override
    public void onError() {

    }
}
