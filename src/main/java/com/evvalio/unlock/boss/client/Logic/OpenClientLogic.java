/*
 * Decides, when the client opens, which dialog or page to show. Users with a master get a recruit
 * or bonus hint, other users get the share-user dialog or the bonus page, and in the remaining
 * cases a configured ad dialog may appear. Flags stored through ProcessSpDataOperator record what
 * has already been shown, so repeated opens step through a fixed sequence. The Context passed in
 * is cast to Activity before any dialog or page opens, so it must be one.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.dialog.HomeAdDialog;
import com.evvalio.unlock.boss.client.obj.AdDialogConfig;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.model.processData.ProcessSpDataOperator;
import com.obvelia.common.utils.DateUtils;
import com.obvelia.common.utils.TimeUtils;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.obvelia.common.views.dialog.DialogManager;

import java.util.Date;

public class OpenClientLogic {
    /**
     * Flag set on the first pass through the dialog choice. While it is set and the share-user
     * check is done, only the ad dialog can still appear.
     */
    public final static String DB_KEY_IS_SHOW_DIALOG_CURR_DAY = "db_key_is_show_dialog_curr_day";
    /**
     * When true, the next ad dialog is skipped and the flag is cleared.
     */
    public static final String SP_KEY_IS_SHOW_AD_DIALOG = "sp_key_is_show_ad_dialog";

    private final static String DB_KEY_IS_ALREADY_SHOW_ENLIGHTENING_DIALOG = "db_key_is_already_show_enlightening_dialog";
    private final static String DB_KEY_IS_ALREADY_SHOW_NOVICE_GIFT_BAG = "db_key_is_already_show_novice_gift_bag";
    private final static String TAG = OpenClientLogic.class.getSimpleName();
    private Context mContext;

    public OpenClientLogic(Context c) {
        mContext = c;
    }

    /**
     * True only for a local user whose master value is non-empty.
     */
    public boolean isShowBonus() {
        User user = UserLogic.getInstance(mContext).getUserFromLocal();
        return user != null && user.getMaster() != null && !user.getMaster().equals("");
    }

    /**
     * Counts the days since the date first stored under the current app version's key, so each new
     * version starts its own count. When the key is empty, the current date is stored. Any parse
     * or gap failure leaves the result at 0.
     */
    private int getDateIntervalNums() {
        String currVersion = PhoneBaseInfoUtils.getInstance(mContext).getPhoneAppVersion();
        String FirInstallDate = ProcessSpDataOperator.getInstance(mContext).getValueByKey(currVersion, "");
        if (FirInstallDate == null || FirInstallDate.equals("")) {
            ProcessSpDataOperator.getInstance(mContext).putValue(currVersion, TimeUtils.getDateForCurrent());
        }
        Date firstDate = null;
        Date endDate = null;
        int TimeIntervalBetween = 0;
        try {
            firstDate = DateUtils.ConverStringToDate(FirInstallDate);
            endDate = DateUtils.ConverStringToDate(TimeUtils.getDateForCurrent());
            TimeIntervalBetween = DateUtils.getGapCount(firstDate, endDate);
        } catch (Exception e) {
        }
        return TimeIntervalBetween;
    }

    /**
     * True on days 1, 3, 7, 13, 20 and 27, then every 7 days: 34 and 41 match, but 30 does not.
     * The modulo test applies only to days after 27.
     */
    private boolean checkWeatherMeetTheDate() {
        int nums = getDateIntervalNums();
        boolean result;
        switch (nums) {
            case 1:
            case 3:
            case 7:
            case 13:
            case 20:
            case 27:
                result = true;
                break;
            default:
                if (nums > 27 && (nums - 27) % 7 == 0) {
                    result = true;
                } else {
                    result = false;
                }
                break;
        }
        return result;
    }

    public void HandleOpenClientForShowDialogType() {
        // isshow marks that the dialog choice has already run. When it is set and the share-user
        // check is also done, everything below is skipped except the ad dialog.
        boolean isshow = ProcessSpDataOperator.getInstance(mContext).getValueByKey(DB_KEY_IS_SHOW_DIALOG_CURR_DAY, false);
        boolean isCanShowAdDialog = true;
        boolean hasCheckShareUser = ShareUserLogic.getInstance().isChecked();
        if (!isshow || !hasCheckShareUser) {
                // Users with a master follow the novice and recruit sequence on the first pass.
                // Everyone else, and any repeat open, goes to the share-user branch.
                if (isShowBonus() && !isshow) {
                    ProcessSpDataOperator.getInstance(mContext).putValue(DB_KEY_IS_SHOW_DIALOG_CURR_DAY, true);
                    // Sign -1 shows the recruit page only on the days chosen by
                    // checkWeatherMeetTheDate. Sign 0 shows nothing here and leaves the ad dialog
                    // allowed.
                    int sign = NovicePageLogic.getInstance(mContext).getNovicePageMoneySign();
                    if (sign == -1) {
                        if (checkWeatherMeetTheDate()) {
                            ActivityUtils.openRecruitBonus(((Activity) mContext));
                            isCanShowAdDialog = false;
                        }
                    } else if (sign != 0) {
                        // For any other sign, successive passes run in order: the gift bag hint
                        // first, then the recruit page once, then the bonus hint on every later
                        // pass.
                        if (!ProcessSpDataOperator.getInstance(mContext).getValueByKey(DB_KEY_IS_ALREADY_SHOW_NOVICE_GIFT_BAG, false)) {
                            ActivityUtils.openBonusHint((Activity) mContext);
                            ProcessSpDataOperator.getInstance(mContext).putValue(DB_KEY_IS_ALREADY_SHOW_NOVICE_GIFT_BAG, true);
                            //is already show Novice Gift Bag
                            isCanShowAdDialog = false;
                        } else {
                            if (!ProcessSpDataOperator.getInstance(mContext).getValueByKey(DB_KEY_IS_ALREADY_SHOW_ENLIGHTENING_DIALOG, false)) {
                                ActivityUtils.openRecruitBonus(((Activity) mContext));
                                ProcessSpDataOperator.getInstance(mContext).putValue(DB_KEY_IS_ALREADY_SHOW_ENLIGHTENING_DIALOG, true);
                                isCanShowAdDialog = false;
                            } else {
                                ActivityUtils.openBonusHint((Activity) mContext);
                                isCanShowAdDialog = false;
                            }
                        }
                    }
                } else {
                    // This branch blocks the ad dialog, except when the share-user dialog is not
                    // opened on a repeat open.
                    isCanShowAdDialog = false;
                    if (!isshow) {
                        ProcessSpDataOperator.getInstance(mContext).putValue(DB_KEY_IS_SHOW_DIALOG_CURR_DAY, true);
                        // On the first pass, the bonus page opens when the share-user dialog call
                        // returns false.
                        if (!ShareUserLogic.getInstance().openDialog(mContext, true)) {
                            ActivityUtils.openBonus((Activity) mContext);
                        }
                    } else {
                        // On a repeat open, where the flag is set but the share-user check is not
                        // done, a false return lets the ad dialog through.
                        if (!ShareUserLogic.getInstance().openDialog(mContext, true)) {
                            isCanShowAdDialog = true;
                        }
                    }
                }
        }

        if (isCanShowAdDialog) {
            // A set skip flag costs one ad dialog and is then cleared, so the next eligible open
            // shows it. New users never see the ad dialog.
            if (ProcessSpDataOperator.getInstance(mContext).getValueByKey(SP_KEY_IS_SHOW_AD_DIALOG, false)) {
                ProcessSpDataOperator.getInstance(mContext).putValue(SP_KEY_IS_SHOW_AD_DIALOG, false);
            } else {
                if (!UserLogic.isNewUser()) {
                    showAdDialog(((Activity) mContext));
                }
            }
        }
    }

    private void showAdDialog(final Activity activity) {
        // The fetch event is logged before any check, so it counts attempts rather than displays.
        YmengLogUtils.clientad_get(activity);

        final AdDialogConfig adDialogConfig = AdDialogConfigLogic.getInstance().getCurrentShowAdDialogConfig(activity);

        // The ad needs a title, content, a link and button text, and the button text must not be
        // only digits. It also needs a positive show count and a link that checkLink accepts;
        // otherwise nothing shows.
        if (adDialogConfig != null && !TextUtils.isEmpty(adDialogConfig.getTitle())
                && !TextUtils.isEmpty(adDialogConfig.getContent())
                && !TextUtils.isEmpty(adDialogConfig.getLink())
                && !TextUtils.isEmpty(adDialogConfig.getClick()) && !TextUtils.isDigitsOnly(adDialogConfig.getClick())
                && adDialogConfig.getShowCount() > 0) {
            if (AdDialogConfigLogic.getInstance().checkLink(adDialogConfig.getLink())) {
                // A non-empty background selects the image dialog. Otherwise a one-button box
                // shows the button text with the title and content.
                if (adDialogConfig.getBg() != null && !adDialogConfig.getBg().equals("")) {
                    YmengLogUtils.clientad_show(BossApplication.getBossApplication().getApplicationContext() ,adDialogConfig.getLink() ,"picture");
                    final HomeAdDialog homeAdDialog = new HomeAdDialog(activity, adDialogConfig.getBg());
                    // Clicking the image opens the ad detail, logs the click with the "picture"
                    // tag, and dismisses the dialog.
                    homeAdDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdDialogConfigLogic.getInstance().goToDetail(activity, adDialogConfig, "ad_duiba_config_dialog");
                            YmengLogUtils.clientad_click(BossApplication.getBossApplication().getApplicationContext() ,adDialogConfig.getLink() ,"picture");
                            homeAdDialog.dismiss();
                        }
                    });
                    homeAdDialog.show();
                } else {
                    YmengLogUtils.clientad_show(BossApplication.getBossApplication().getApplicationContext() ,adDialogConfig.getLink() ,"box");
                    // The right button opens the detail and logs a "box" click, and the left
                    // button only dismisses. Center and image clicks do nothing.
                    new DialogManager(activity, 1, new DialogManager.setOnButtonClick() {
                        @Override
                        public void onLeftButtonClick(DialogManager dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightButtonClick(DialogManager dialog) {
                            AdDialogConfigLogic.getInstance().goToDetail(activity, adDialogConfig, "ad_duiba_config_dialog");
                            YmengLogUtils.clientad_click(BossApplication.getBossApplication().getApplicationContext() ,adDialogConfig.getLink() ,"box");
                            dialog.dismiss();
                        }

                        @Override
                        public void onCenterButtonClick(DialogManager dialog) {

                        }

                        @Override
                        public void onImageViewClick(DialogManager dialog) {

                        }
                    }).setOneButtonRes(R.drawable.item_botton_bg_selector, adDialogConfig.getClick())
                            .setToastRes(adDialogConfig.getTitle(), adDialogConfig.getContent())
                            .setCanCancel(true)
                            .showDialog();
                }
            }

        }
    }

}
