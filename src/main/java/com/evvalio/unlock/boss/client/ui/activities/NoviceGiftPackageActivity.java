package com.evvalio.unlock.boss.client.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.syvaza.utils.ShareListenUtils;
import com.evvalio.unlock.boss.client.Logic.OpenClientLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.base.ShowWebBaseActivity;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.phone.register.PhoneNumsBindActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Six-step new-user checklist. Row positions 0 to 5 in itemList are the indices used by
 * updateNoviceItem, initShow and the click switch, so all must change together.
 */
public class NoviceGiftPackageActivity extends ExpandedItemBaseActivity implements NovicePageLogic.ShareListen,ExpandedItemLayout.childItemClickListen, AvailLogic.AvailCallBack {
    private Button novice_commit;
    private TextView novice_hint, novice_recruit;
    private ExpandedItemLayout itemLayout;
    private List<ExpandedItem> itemList;
    private boolean showBonus, showCheats, showShare, showTask, showPerson, showBind;
    private int taskSuccessCount = 0;
    private int taskIncome = 0;
    private boolean isDoSharedQQ = true;
    private RelativeLayout.LayoutParams rightTvParams;
    private RelativeLayout.LayoutParams rightParams;
    /**
     * Once set, this stays true and the withdraw button stays active.
     */
    private boolean commit = false;
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    private static final int SHARE_SUCCESS = 3;
    /**
     * Stays false while the server status query started in onCreate is running, so onResume does
     * not load before the stored flags are updated.
     */
    private boolean canLoadData = true;
    /**
     * Starts at 0, so the first share click always passes the 30-second check.
     */
    private long Clicktime ;
    /**
     * Turned on by the first initShow; until then row clicks only show a toast.
     */
    private boolean canClick = false;
    /**
     * Created on the activity's thread, so the rebuild and row updates below run there whatever
     * thread the callbacks arrive on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failed income fetch still rebuilds the list, using the last known taskIncome,
                // which is 0 if no fetch has succeeded.
                case SUCCESS:
                case FAILED:
                    addData();
                    break;
                case SHARE_SUCCESS:
                    BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_share_suc", true);
                    initShow();
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        if (canLoadData)
            loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status is only queried while NovicePageLogic reports it has not been searched yet;
        // otherwise onResume loads straight away.
        if (!NovicePageLogic.hasSearchStatus()) {
            canLoadData = false;
            NovicePageLogic.getInstance(this).searchNoviceStatus(new NovicePageLogic.StatusCallBack() {
                @Override
                public void onSuccess(List<Boolean> status) {
                    updateNoviceStatus(status);
                }

                @Override
                public void onFailed(String errMsg) {
                    canLoadData = true;
                    loadData();
                }
            });
        }
    }

    /**
     * Server order is cheats, person data, share, which is not the row order (1, 4, 2). Only true
     * values are stored and false never clears a flag. A null list still goes on to load.
     */
    private void updateNoviceStatus(List<Boolean> status) {
        canLoadData = true;
        if (status != null) {
            for (int i = 0; i < status.size(); i++) {
                switch (i) {
                    case 0:
                        if (status.get(i)) {
                            BossApplication.getProcessDataSPOperator().putValue("sp_key_see_cheats_suc", true);
                        }
                        break;
                    case 1:
                        if (status.get(i)) {
                            BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_person_data_suc", true);
                        }
                        break;
                    case 2:
                        if (status.get(i)) {
                            BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_share_suc", true);
                        }
                        break;
                }
            }
        }
        loadData();
    }

    /**
     * The result arrives through onSuccess or onFail of AvailCallBack.
     */
    private void loadData() {
        showProgress(true, R.color.black_37);
        AvailLogic.getInstance().getTaskIncomeFromNet(this, this);
    }


    /**
     * Reads each step's completion and greys out finished rows. The withdraw button is only
     * activated when all six steps are done.
     */
    private void initShow() {
        showBonus = new OpenClientLogic(this).isShowBonus();
        showCheats = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_see_cheats_suc", false);
        showShare = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_novice_share_suc", false);
        showTask = isShowTask();
        showPerson = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_novice_person_data_suc", false);
        String phoneNum = UserLogic.getInstance(this).getPhoneNums();
        // Bound only when the number is non-null and non-empty.
        showBind = phoneNum == null ? false : !phoneNum.equals("") ? true : false;
        if (showBonus) {
            updateNoviceItem(0);
        }
        if (showCheats) {
            updateNoviceItem(1);
        }
        if (showShare) {
            updateNoviceItem(2);
        }
        if (showTask) {
            updateNoviceItem(3);
        }
        if (showPerson) {
            updateNoviceItem(4);
        }
        if (showBind) {
            updateNoviceItem(5);
        }
        if (showBonus && showCheats && showShare && showTask && showPerson && showBind) {
            commit = true;
            novice_commit.setBackgroundResource(R.drawable.item_botton_bg_selector);
        }
        canClick = true;
        showProgress(false);
    }

    private boolean isShowTask() {
        // 6000 is in the same unit as the 10000 in checkAvail, which the dialog text calls 10
        // yuan, so this is 6 yuan of task income.
        if (taskIncome >= 6000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs after every income fetch, so it clears the layout and rebuilds rows, button and hint
     * from scratch rather than appending.
     */
    private void addData() {
        itemLayout.removeAllViews();
        itemList.clear();
        itemList.add(new ExpandedItem(getString(R.string.novice_invite_code), 20, R.mipmap.icon_novice_img1, 100, 1, getString(R.string.novice_invite_code_price)));
        itemList.add(new ExpandedItem(getString(R.string.novice_understand_makemoney), R.mipmap.icon_novice_img2, 100, 1, getString(R.string.novice_understand_makemoney_price)));
        itemList.add(new ExpandedItem(getString(R.string.novice_share_success), R.mipmap.icon_novice_img3, 100, 1, getString(R.string.novice_share_success_price)));
        // The remainder is 6000 minus taskIncome, e.g. 6000 - 2500 = 3500 still to earn.
        itemList.add(new ExpandedItem(getString(R.string.novice_task_success), R.mipmap.icon_novice_img4, 100, 1, "还剩" + AvailLogic.formatYuanAvailThree(6000 - taskIncome)));
        itemList.add(new ExpandedItem(getString(R.string.novice_complete_data), R.mipmap.icon_novice_img5, 100, 1, getString(R.string.novice_complete_data_price)));
        itemList.add(new ExpandedItem(getString(R.string.novice_bind_phone), R.mipmap.icon_novice_img6, 200, 1, getString(R.string.novice_bind_phone_price)));
        itemLayout.setExpandedItems(itemList);

        novice_commit = new Button(this);
        novice_commit.setText(R.string.novice_get_now);
        novice_commit.setTextColor(getResources().getColor(R.color.white));
        novice_commit.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));
        LinearLayout.LayoutParams commitParams = new LinearLayout.LayoutParams(getPhoneUtils().get720WScale(581), getPhoneUtils().get720WScale(94));
        commitParams.topMargin = getPhoneUtils().get720WScale(20);
        commitParams.bottomMargin = getPhoneUtils().get720WScale(20);
        commitParams.gravity = Gravity.CENTER_HORIZONTAL;
        novice_commit.setLayoutParams(commitParams);
        // Starts with the inactive background; initShow swaps it once every step is complete.
        novice_commit.setBackgroundResource(R.drawable.button_no_down_bg);
        novice_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commit && checkAvail()) {
                    // The page is closed before the withdraw screen opens, so back from there does
                    // not return here.
                    ActivityUtils.finishActivity(NoviceGiftPackageActivity.this);
                    openWithdraw();
                }
            }
        });
        View hint = getLayoutInflater().inflate(R.layout.layout_novice_bottom_hint, null);
        novice_hint = (TextView) hint.findViewById(R.id.novice_hint);
        novice_hint.setTextColor(getResources().getColor(R.color.black_grey));
        novice_hint.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(30)));
        novice_hint.setText(getString(R.string.novice_get_page));
        novice_recruit = (TextView) hint.findViewById(R.id.novice_recruit);
        novice_recruit.setText(getString(R.string.novice_recruit));
        novice_recruit.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(30)));
        novice_recruit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //字体下划线
        novice_recruit.getPaint().setAntiAlias(true);//抗锯齿
        novice_recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowWebBaseActivity.startShowWeb(NoviceGiftPackageActivity.this,getString(R.string.recruit_explain),"file:///android_asset/boss_recruit_explain.html",getString(R.string.recruit_rightnow));
            }
        });
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        hint.setLayoutParams(hintParams);

        itemLayout.addView(novice_commit);
        itemLayout.addView(hint);
        itemLayout.setItemClickListen(this);
        initShow();
    }

    private void openWithdraw() {
        Goods goods = new Goods();
        goods.setId("102");
        goods.setName(getString(R.string.novice_goods_name));
        // Same amount as the 10000 balance checkAvail requires before this opens.
        goods.setPrice(10000);
        goods.setIconUrl("http://www.goods-host.example/public/trade/goods/icon/" + goods.getId() + ".png");
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("withdraw_goods", goods);
        ActivityUtils.startActivity(this, intent);
    }


    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {

    }

    @Override
    protected List<ExpandedItem> initData() {
        itemList = new ArrayList<>();
        itemList.add(new ExpandedItem(getString(R.string.novice_invite_code), 20, R.mipmap.icon_novice_img1, 100, 1, "正在加载"));
        itemList.add(new ExpandedItem(getString(R.string.novice_understand_makemoney), R.mipmap.icon_novice_img2, 100, 1, "正在加载"));
        itemList.add(new ExpandedItem(getString(R.string.novice_share_success), R.mipmap.icon_novice_img3, 100, 1, "正在加载"));
        itemList.add(new ExpandedItem(getString(R.string.novice_task_success), R.mipmap.icon_novice_img4, 100, 1, "正在加载"));
        itemList.add(new ExpandedItem(getString(R.string.novice_complete_data), R.mipmap.icon_novice_img5, 100, 1, "正在加载"));
        itemList.add(new ExpandedItem(getString(R.string.novice_bind_phone), R.mipmap.icon_novice_img6, 200, 1, "正在加载"));
        return itemList;

    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        this.itemLayout = itemLayout;

        // Layout for the success icon that updateNoviceItem puts on the right of a finished row.
        rightParams = new RelativeLayout.LayoutParams(getPhoneUtils().
                get720WScale(138), getPhoneUtils().get720WScale(54));
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.rightMargin = getPhoneUtils().get720WScale(30);

        itemLayout.setRightTextSize(33);  //设置item右边字体大小
        itemLayout.setTitleTextSize(33);  //设置item标题字体大小
        itemLayout.setRightTextColor(getResources().getColor(R.color.novice_green)); //设置item右边字体颜色
    }

    @Override
    public String setTitle() {
        return getString(R.string.novice_task);
    }

    private void updateNoviceItem(int index) {
        // Index must match the row's position in itemList.
        itemLayout.updateItem(index, getResources().getColor(R.color.light_grey), rightParams, R.drawable.icon_novice_success, false);
    }


    @Override
    public void OnChildItemClickListener(View view, int position, boolean isChecked) {
        if (!canClick) {
            BossApplication.showToast("正在刷新。请稍后");
        } else {
            switch (position) {
                case 0:
                    if (!showBonus) {
                        ActivityUtils.openBonus(this);
                    }
                    break;
                case 1:
                    if (!showCheats) {
                        ShowWebBaseActivity.startNoviceShowWeb(this, getString(R.string.makemoney_cheats), "file:///android_asset/mokemoney_cheats.html", getString(R.string.makemoney_rightnow));
                    } else {
                        // Both branches open the same page. The novice variant is used only while
                        // the page has not yet been recorded as seen.
                        ShowWebBaseActivity.startShowWeb(this, getString(R.string.makemoney_cheats), "file:///android_asset/mokemoney_cheats.html", getString(R.string.makemoney_rightnow));
                    }
                    break;
                case 2:
                    if (!showShare) {
                        // At most one share attempt per 30 seconds. Attempts alternate between
                        // Qzone and WeChat, starting with Qzone.
                        if (System.currentTimeMillis() - Clicktime > 1000 * 30) {
                            Clicktime = System.currentTimeMillis();
                            if (isDoSharedQQ) {
                                NovicePageLogic.getInstance(this).shareToQz(this);
                                isDoSharedQQ = false;
                            } else {
                                ShareListenUtils shareListenUtils = new ShareListenUtils();
                                shareListenUtils.setShareListen(new ShareListenUtils.ShareListen() {
                                    public void onClick(String state) {}
                                    public void onSuccess(String state) { onComplete(); }
                                    public void onFailed(String state, String error_message) { onError(); }
                                });
                                NovicePageLogic.getInstance(this).shareToWechat(shareListenUtils);
                                isDoSharedQQ = true;
                            }
                        }
                    }
                    break;
                case 3:
                    if (!showTask) {
                        ActivityUtils.openMakeMoneyActivity(this);
                    }
                    break;
                case 4:
                    if (!showPerson) {
                        ActivityUtils.openNovicePersonData(this);
                    }
                    break;
                case 5:
                    if (!showBind) {
                        ActivityUtils.startActivity(NoviceGiftPackageActivity.this, PhoneNumsBindActivity.class);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int taskDetailsAvail) {
        taskIncome = taskDetailsAvail;
        handler.sendEmptyMessage(SUCCESS);
    }

    @Override
    public void onFail(String errorMsg) {
        handler.sendEmptyMessage(FAILED);
    }

    /**
     * Share finished: the share task is reported to the server, and the row is marked only when
     * that report succeeds.
     */
    @Override
    public void onComplete() {
        BossApplication.showToast("分享成功");
        NovicePageLogic.getInstance(this).commitShareTask(new NovicePageLogic.CallBack() {
            @Override
            public void onSuccess(int avail) {
                handler.sendEmptyMessage(SHARE_SUCCESS);
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    @Override
    public void onError() {

    }

    private boolean checkAvail() {
        boolean isCommit = true;
        // Below 10000 the dialog sends the user to tasks and withdrawal is blocked.
        if (AvailLogic.getInstance().getIntNewAvail() < 10000) {
            new DialogManager(this, 1, new DialogManager.setOnButtonClick() {
                @Override
                public void onLeftButtonClick(DialogManager dialog) {
                }

                @Override
                public void onRightButtonClick(DialogManager dialog) {
                    dialog.dismiss();
                    ActivityUtils.openMakeMoney(NoviceGiftPackageActivity.this);
                }

                @Override
                public void onCenterButtonClick(DialogManager dialog) {

                }

                @Override
                public void onImageViewClick(DialogManager dialog) {

                }
            }).setOneButtonRes(R.drawable.item_botton_bg_selector, "去做任务").setToastRes(getString(R.string.orderlogic_dialog_title),
                    "老板您当前存款不足10元哦，再做点任务吧~").showDialog();
            isCommit = false;
        }
        return isCommit;
    }
}
