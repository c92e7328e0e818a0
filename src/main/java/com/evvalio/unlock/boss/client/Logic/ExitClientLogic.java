package com.evvalio.unlock.boss.client.Logic;

import android.view.Gravity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.dialog.showExitDialog;
import com.evvalio.unlock.boss.client.ui.activities.BonusActivity;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.views.dialog.DialogManager;

/**
 * Shows the exit dialog. Its text rotates through exit_dialog_content_array by one entry per call.
 */
public class ExitClientLogic {
    private static ExitClientLogic instance = null;
    private BossMainActivity bossMainActivity;
    private showExitDialog mShowExitDialog;

    private static final String TAG = ExitClientLogic.class.getSimpleName();



    private static final String SP_KEY_EXIT_TXT_INDICATOR = "exitTxtIndicator";

    /**
     * Holds the most recent BossMainActivity passed.
     */
    public static ExitClientLogic getInstance(BossMainActivity c){
        if (instance == null){
            instance = new ExitClientLogic(c);
        } else if (instance.bossMainActivity != c) {
            instance.bossMainActivity = c;
            instance.mShowExitDialog = null;
        }
        return instance;
    }

    public ExitClientLogic(BossMainActivity c){
        bossMainActivity = c;
    }

    /**
     * Every call advances and saves the stored indicator before the dialog is built.
     */
    public void Exit(){
        showExitClientDialog(getCurrentExitTxtIndicator());
    }


    private void showExitClientDialog(final int currentExitTxtIndicator){

        final String dialogContent;
        // Index 3 replaces the array text with the QQ group number. Both arrays are indexed by the
        // same indicator, so exit_dialog_ok_str_array must be at least as long as the content
        // array.
        if(currentExitTxtIndicator==3){
            dialogContent="加入官方QQ群："+BonusActivity.getBonusQQ().getQq()+"，了解更多赚钱资讯";
        }else{
            dialogContent = bossMainActivity.getResources().getStringArray(R.array.exit_dialog_content_array)[currentExitTxtIndicator];
        }

        new DialogManager(bossMainActivity, 2,new DialogManager.setOnButtonClick() {

            @Override
            public void onRightButtonClick(DialogManager dialog) {
                // Failures while showing the exit ads are swallowed so that this dialog still
                // closes.
                try {
                    showExitAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onLeftButtonClick(DialogManager dialog) {
                // Each indicator sends the user to the page that matches its text, so these cases
                // must follow the array order. Indicators above 8 only close the dialog.
                switch (currentExitTxtIndicator) {
                    case 0:
                        ActivityUtils.openRecruitShare(bossMainActivity);
                        break;
                    case 1:
                        MoneyTasksActivity.OpenHighPriceTaskList(bossMainActivity);
                        break;
                    case 2:
                        ActivityUtils.openMakeMoney(bossMainActivity);
                        break;
                    case 3:
                        ActivityUtils.openMakeMoney(bossMainActivity);
                        break;
                    case 4:
                        ActivityUtils.openNovicePage(bossMainActivity);
                        break;
                    case 5:
                        ActivityUtils.openMakeMoney(bossMainActivity);
                        break;
                    case 6:
                        ActivityUtils.openMakeMoney(bossMainActivity);
                        break;
                    case 7:
                        MoneyTasksActivity.OpenHighPriceTaskList(bossMainActivity);
                        break;
                    case 8:
                        ActivityUtils.openMakeMoney(bossMainActivity);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }

            @Override
            public void onImageViewClick(DialogManager dialog) {
            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {
            }
        }).setTextSize(36,32,36)
                .setToastTextColor(bossMainActivity.getResources().getColor(R.color.black_grey))
                .setCenterTextGravity(Gravity.LEFT)
                .setTwoButtonRes(R.drawable.item_botton_bg_selector, bossMainActivity.getResources().getStringArray(R.array.exit_dialog_ok_str_array)[currentExitTxtIndicator],
                        R.drawable.dialog_bt_round_type, bossMainActivity.getString(R.string.exit_dialog_ok_cancel))
                .setToastRes(bossMainActivity.getString(R.string.orderlogic_dialog_title),dialogContent).showDialog();
    }

    /**
     * Toggles the exit-ad dialog: it is dismissed if it is showing and shown otherwise. If it
     * cannot be created or shown, the main activity finishes so the user can still leave.
     */
    public void showExitAds() {

        try {
            if (mShowExitDialog == null) {
                mShowExitDialog = new showExitDialog(bossMainActivity);
            }
            if (mShowExitDialog.isShowing()) {
                mShowExitDialog.dismiss();
            } else {
                mShowExitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bossMainActivity.finish();
        }
    }

    /**
     * 获取当前退出弹框应该显示的文字序号
     * @return
     */
    private int getCurrentExitTxtIndicator(){
        //maintain the txt that will be shown
        int lastExitTxtIndicator = BossApplication.getProcessDataSPOperator().getValueByKey(SP_KEY_EXIT_TXT_INDICATOR, 0);
        // Example with 9 entries (max 8): a stored 2 shows 3, and a stored 8 gives 9, which wraps
        // to 0. The stored default is 0, so the first dialog ever shown uses 1.
        int currentExitTxtIndicator = lastExitTxtIndicator+1;
        int maxExitTxtIndicator = bossMainActivity.getResources().getStringArray(R.array.exit_dialog_content_array).length-1;
        if(currentExitTxtIndicator > maxExitTxtIndicator) {//如果大于指定的范围，则从头开始
            currentExitTxtIndicator = 0;
        }else if(currentExitTxtIndicator==4){
            if(!NovicePageLogic.getInstance(bossMainActivity).isCanDoingNovicePage()){//如果不可以做新手任务，则跳到下一条
                currentExitTxtIndicator=5;
            }
        }

        // The value is saved before the dialog shows, so the rotation advances even if the user
        // picks neither button.
        BossApplication.getProcessDataSPOperator().putValue(SP_KEY_EXIT_TXT_INDICATOR,currentExitTxtIndicator);

        return currentExitTxtIndicator;
    }
}
