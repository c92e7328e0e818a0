/*
 * Shows a reminder dialog at most until the user dismisses it for good, once per known wall name.
 * The static openIntegralReminderDialogActivity reads a per-wall boolean from the process SP store
 * and starts this activity only when that flag is unset. onCreate maps the name extra to the same
 * key, loads the title and content strings named after it, and shows a two-button dialog. The left
 * button stores the flag so later calls skip the dialog. The right button only closes it. Leaving
 * the activity finishes it.
 */
package com.evvalio.unlock.boss.client.integralwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.views.dialog.DialogManager;

public class IntegralReminderDialogActivity extends Activity {

    /**
     * Each key is both the SP flag key and the prefix for string resource names. For example,
     * "reminder_show_xiao_mi" needs "reminder_show_xiao_mi_title" and
     * "reminder_show_xiao_mi_content".
     */
    private static final String REMINDER_SHOW_XIAO_DIAN = "reminder_show_xiao_dian";
    private static final String REMINDER_SHOW_XIAO_MENG = "reminder_show_xiao_meng";
    private static final String REMINDER_SHOW_XIAO_MI = "reminder_show_xiao_mi";
    private static final String REMINDER_SHOW_XIAO_CAI = "reminder_show_xiao_cai";
    private static final String REMINDER_SHOW_KUAI_YOU = "reminder_show_kuai_you";
    private static final String REMINDER_SHOW_XIAO_WAN = "reminder_show_xiao_wan";
    private static final String REMINDER_SHOW_XIAO_BEI = "reminder_show_xiao_bei";
    private static final String REMINDER_SHOW_CDYJ_CPL = "reminder_show_cdyj_cpl";

    /**
     * Kept in a field so onDestroy can dismiss the dialog. It stays null when onCreate finishes
     * before openDialog.
     */
    private DialogManager dialogManager;
    /**
     * Set in onCreate and read later by saveFlag when the left button is clicked.
     */
    private String spKey;
    private String integralWallName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        integralWallName = getIntent().getStringExtra("integralWallName");
        // A missing or empty name ends the activity before anything is shown. The return stops the
        // switch from running on it.
        if (TextUtils.isEmpty(integralWallName)) {
            finish();
            return;
        }

        // Repeats the name-to-key mapping in canShowDialog, so a wall added to one switch must be
        // added to the other. Unknown names finish without a dialog.
        switch (integralWallName) {
            case "小点":
                spKey = REMINDER_SHOW_XIAO_DIAN;
                break;
            case "小盟":
                spKey = REMINDER_SHOW_XIAO_MENG;
                break;
            case "小米":
                spKey = REMINDER_SHOW_XIAO_MI;
                break;
            case "小财":
                spKey = REMINDER_SHOW_XIAO_CAI;
                break;
            case "小友":
                spKey = REMINDER_SHOW_KUAI_YOU;
                break;
            case "小万":
                spKey = REMINDER_SHOW_XIAO_WAN;
                break;
            case "小贝":
                spKey = REMINDER_SHOW_XIAO_BEI;
                break;
            case "成都友巨":
                spKey = REMINDER_SHOW_CDYJ_CPL;
                break;
            default:
                finish();
                return;
        }

        // Resources are looked up by name at runtime, so every key above must have both a _title
        // and a _content string.
        String title = getStringByName(spKey + "_title");
        String content = getStringByName(spKey + "_content");
        openDialog(title, content);

        YmengLogUtils.click_integer_frame(this,integralWallName);

    }

    private void openDialog(String title, String content) {
        DialogManager.setOnButtonClick clickListener = new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialog) {
                // The flag is stored before the dialog closes. From then on canShowDialog returns
                // false for this wall.
                saveFlag();
                if (dialog != null) {
                    dialog.dismiss();
                }
                YmengLogUtils.click_integer_frame_button(IntegralReminderDialogActivity.this,integralWallName);

                finish();
            }

            @Override
            public void onCenterButtonClick(DialogManager dialog) {

            }

            @Override
            public void onRightButtonClick(DialogManager dialog) {
                // The flag is not stored here, so the reminder appears again the next time this
                // wall is opened.
                dialog.dismiss();

                finish();
            }

            @Override
            public void onImageViewClick(DialogManager dialog) {

            }
        };
        dialogManager = new DialogManager(this, 2, clickListener);
        dialogManager.setToastRes(title, content)
                .setTwoButtonRes(R.drawable.dialog_bt_round_type, getString(R.string.dialog_not_tips), R.drawable.item_botton_bg_selector, getString(R.string.dialog_i_know));
        // Aligns the content text to the left in the dialog.
        dialogManager.setCenterTextGravity(Gravity.LEFT);
        dialogManager.showDialog();
    }

    private String getStringByName(String spKey) {
        // getIdentifier returns 0 when no string with that name exists. The getString call then
        // has no resource to load.
        int id = getResources().getIdentifier(spKey, "string", getPackageName());
        return getResources().getString(id);
    }

    private void saveFlag() {
        BossApplication.getProcessDataSPOperator().putValue(spKey, true);
    }

    @Override
    protected void onStop() {
        // Finishing on stop means the activity never stays behind once hidden. A reminder left
        // this way saves no flag and will show again.
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish paths in onCreate, where no dialog was built.
        if (dialogManager != null) {
            dialogManager.dismiss();
        }
    }

    /**
     * Entry point for callers. The activity starts only when canShowDialog allows it, and the name
     * travels as the "integralWallName" extra.
     */
    public static void openIntegralReminderDialogActivity(Context context, String integralWallName) {
        if (canShowDialog(integralWallName)) {
            // 启动该页面
            Intent intent = new Intent(context, IntegralReminderDialogActivity.class);
            intent.putExtra("integralWallName", integralWallName);
            context.startActivity(intent);
        }
    }

    /**
     * isHide starts as true, and each known case replaces it with the stored flag, which defaults
     * to false. An unknown name keeps true, so this returns false. For "小米" with no stored value,
     * isHide is false and the method returns true. After a left-button click it returns false.
     */
    private static boolean canShowDialog(String integralWallName) {
        // 从 sp 里获取是否需要显示
        boolean isHide = true;
        switch (integralWallName) {
            case "小点":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_XIAO_DIAN, false);
                break;
            case "小盟":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_XIAO_MENG, false);

                break;
            case "小米":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_XIAO_MI, false);

                break;
            case "小财":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_XIAO_CAI, false);

                break;
            case "小友":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_KUAI_YOU, false);

                break;
            case "小万":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_XIAO_WAN, false);
                break;
            case "小贝":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_XIAO_BEI, false);
                break;
            case "成都友巨":
                isHide = BossApplication.getProcessDataSPOperator().getValueByKey(REMINDER_SHOW_CDYJ_CPL, false);
                break;
            default:
                break;
        }
        return !isHide;
    }
}
