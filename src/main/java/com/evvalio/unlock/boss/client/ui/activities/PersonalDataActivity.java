/*
 * Shows the user's profile as five rows (nickname, sex, birthday, job, bound QQ) built from the
 * locally stored User, and lets each row be edited. Sex, birthday and job follow one pattern:
 * change the in-memory user first, send it with modifyUserToNet, then on success post a message to
 * handler, which rewrites that row's right text. A failure restores the old value. Nickname and QQ
 * are edited in other activities and reloaded in onResume. When opened with OPEN_TYPE "novice",
 * the screen adds a commit button that stays inactive until the required fields are set, submits
 * through NovicePageLogic, and closes on its onSuccess.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.dialog.MyDatePickerDialog;
import com.evvalio.unlock.boss.client.dialog.PersonalDataDialog;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人资料
 */
public class PersonalDataActivity extends ExpandedItemBaseActivity implements NovicePageLogic.CallBack,
        ExpandedItemLayout.childItemClickListen {

    /**
     * Message codes for handler. Each equals a row index (1 sex, 2 birthday, 3 job), in the same
     * order used by initData and OnChildItemClickListener.
     */
    private static final int UPDATE_SEX = 1;
    private static final int UPDATE_BIRTHDAY = 2;
    private static final int UPDATE_JOB = 3;
    private static final String TAG = PersonalDataActivity.class.getSimpleName();
    /**
     * Stays true until the first onResume, so that call skips the refresh initData has just done.
     */
    private boolean firstOpen = true;

    private User user;
    private String qqNum;
    private Context context;

    public static final String OPEN_TYPE = "OPEN";

    public static final String Novice = "novice";
    public String type = "";

    private ExpandedItemLayout itemLayout;
    private Button novice_commit;
    /**
     * updateCommit sets this once all required fields are non-null; no code here sets it back to
     * false.
     */
    private boolean canCommit = false;

    /**
     * Request callbacks post here instead of touching views. Every message, known or not, ends
     * with updateCommit, so the commit button can turn active.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SEX:
                    if (itemLayout != null) {
                        // Gender 0 shows female and any other value shows male. Only commitSex
                        // sends UPDATE_SEX, after setting the gender, so it is not null here.
                        itemLayout.updateItemRight(1, 0, 0,
                                ((user.getGender()) == 0) ?
                                        (getString(R.string.female)) :
                                        (getString(R.string.male))
                        );
                    }
                    break;
                case UPDATE_BIRTHDAY:
                    if (itemLayout != null) {
                        // Months are stored 1-based and joined without padding; for example, 1990,
                        // 5, 3 gives "1990-5-3".
                        itemLayout.updateItemRight(2, 0, 0,
                                user.getBirthyear() + "-" +
                                        user.getBirthmonth() + "-" +
                                        user.getBirthday());
                    }
                    break;
                case UPDATE_JOB:
                    if (itemLayout != null) {
                        itemLayout.updateItemRight(3, 0, 0, user.getLabel());
                    }
                    break;
            }
            updateCommit();
        }
    };

    /**
     * Acts only in novice mode and needs nickname, birthday (day), gender, label and QQ all
     * non-null. For example, a user with no label keeps the inactive button. An empty string still
     * counts as set.
     */
    private void updateCommit() {
        if (type.equals(Novice)) {
            if ((user.getNickname() != null)
                    && (user.getBirthday() != null)
                    && (user.getGender() != null)
                    && (user.getLabel() != null)
                    && (user.getQq() != null)) {
                canCommit = true;
                if (novice_commit != null) {
                    novice_commit.setBackgroundResource(R.drawable.item_botton_bg_selector);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so type is already set during the base class's setup.
        // Without the extra it stays "" and the novice parts are skipped.
        if (getIntent().hasExtra(OPEN_TYPE)) {
            type = getIntent().getStringExtra(OPEN_TYPE);
        }
        super.onCreate(savedInstanceState);
        // Reloaded after super.onCreate; the click handlers and commits all use this instance.
        user = UserLogic.getInstance(this).getUserFromLocal();
    }

    private void initQQNUM() {
        qqNum = UserLogic.getInstance(this).getBindQQ();
        // Null or empty falls back to the no_bind string, so row 4 always shows some text.
        if (qqNum == null || qqNum.equals("")) {
            qqNum = getString(R.string.no_bind);
        }
    }

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        this.itemLayout = itemLayout;
        if (type.equals(Novice)) {
            BossApplication.showToast(getString(R.string.novice_complete_data_hint));
            // Built only in novice mode: 581 by 94 through get720WScale, centred, starting with
            // the inactive background. The updateCommit call right after swaps the background if
            // the data is already complete.
            novice_commit = new Button(this);
            novice_commit.setText(R.string.commit);
            novice_commit.setTextColor(getResources().getColor(R.color.white));
            novice_commit.setTextSize(getPhoneUtils().px2sp(getPhoneUtils().get720WScale(35)));
            LinearLayout.LayoutParams commitParams = new LinearLayout.LayoutParams(
                    getPhoneUtils().get720WScale(581),
                    getPhoneUtils().get720WScale(94));
            commitParams.topMargin = getPhoneUtils().get720WScale(20);
            commitParams.bottomMargin = getPhoneUtils().get720WScale(20);
            commitParams.gravity = Gravity.CENTER_HORIZONTAL;
            novice_commit.setLayoutParams(commitParams);
            novice_commit.setBackgroundResource(R.drawable.button_no_down_bg);
            novice_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until canCommit is true. On commit, this activity is
                    // passed as the NovicePageLogic.CallBack, answered by onSuccess or onFailed
                    // below.
                    if (canCommit) {
                        AnyscHttpLoadingShow.showLoadingDialog(PersonalDataActivity.this, getString(R.string.commit_hint));
                        NovicePageLogic.getInstance(PersonalDataActivity.this).commitPersonData(PersonalDataActivity.this);
                    }
                }
            });
            updateCommit();
            itemLayout.addView(novice_commit);
        }
        itemLayout.setItemClickListen(this);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // Items are added in row-index order 0 to 4; that index is what updateItemRight and
        // OnChildItemClickListener use.
        user = UserLogic.getInstance(this).getUserFromLocal();
        initQQNUM();
        List<ExpandedItem> items = new ArrayList<>();
        items.add(new ExpandedItem(20, getString(R.string.nickname), 100,
                1, getNickName(user)));
        // A null gender leaves the right text null rather than picking a default.
        items.add(new ExpandedItem(0, getString(R.string.sex), 100,
                1, user.getGender() != null ?
                ((user.getGender()) == 0) ?
                        (getString(R.string.female)) :
                        (getString(R.string.male)) : null)
        );
        items.add(new ExpandedItem(0, getString(R.string.birthday), 100,
                1, user.getBirthmonth() != null ?
                user.getBirthyear() + "-" +
                        user.getBirthmonth() + "-" +
                        user.getBirthday() : null));
        items.add(new ExpandedItem(0, getString(R.string.job), 100,
                1, user.getLabel()));
        items.add(new ExpandedItem(0, "绑定QQ", 200,
                1, qqNum));
        return items;
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getPhoneUtils().get720WScale(110));
        itemLayout.setLayoutParams(layoutParams);
        // Rows are 110 high through get720WScale, with title and right text at size 33.
        itemLayout.setTitleTextSize(33);
        itemLayout.setRightTextSize(33);
        itemLayout.setRightTextColor(getResources().getColor(R.color.black_grey));
    }

    /**
     * Returns the stored nickname. When null is passed it falls back to a fresh local user, and it
     * returns "" when no nickname is set.
     */
    private String getNickName(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getNickname())) {
                return user.getNickname();
            }
        } else {
            User userFromLocal = UserLogic.getInstance(this).getUserFromLocal();
            if (!TextUtils.isEmpty(userFromLocal.getNickname())) {
                return userFromLocal.getNickname();
            }
        }
        return "";
    }


    @Override
    public String setTitle() {
        return getResources().getString(R.string.personal_data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes follow a return from the nickname or QQ screens, so those two rows and the
        // commit state are reloaded from local storage.
        if (!firstOpen) {
            initQQNUM();
            user = UserLogic.getInstance(this).getUserFromLocal();
            itemLayout.updateItemRight(0, 0, 0,
                    getNickName(user));
            itemLayout.updateItemRight(4, 0, 0, qqNum);
            updateCommit();
        }
        firstOpen = false;
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        switch (postion) {
            case 0:
                // Row 0 opens UpdateUserInfoActivity without an openType extra.
                ActivityUtils.startActivity(this, UpdateUserInfoActivity.class);
                break;
            case 1:
                checkSex();
                break;
            case 2:
                checkBirthday();
                break;
            case 3:
                selectJob();
                break;
            case 4:
                // Compares qqNum with a literal. Any other value, including a real bound number,
                // opens UpdateUserInfoActivity with openType "bindQQ".
                if (qqNum.equals("未绑定")) {
                    ActivityUtils.startActivity(this, BindQQActivity.class);
                } else {
                    Intent intent = new Intent(this, UpdateUserInfoActivity.class);
                    intent.putExtra("openType", "bindQQ");
                    ActivityUtils.startActivity(this, intent);
                }
                break;
        }
    }

    /**
     * The picker's month is 0-based while the stored month is 1-based. Picking 3 May gives month
     * 4, which matches a stored month of 5, so nothing is sent if the year and day match too.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

            // Skip the commit when the picked date equals the stored one
            if (user.getBirthyear() != null && user.getBirthyear() == year &&
                    user.getBirthmonth() != null && user.getBirthmonth() == month + 1 &&
                    user.getBirthday() != null && user.getBirthday() == dayOfMonth) {
                return;
            }
            commitBirthday(year, month + 1, dayOfMonth);
        }
    };

    private void checkBirthday() {
        // Starts from the current date, then overrides each part that is stored, turning the
        // stored month back to 0-based.
        Calendar c = Calendar.getInstance();
        if (user.getBirthyear() != null) c.set(Calendar.YEAR, user.getBirthyear());
        if (user.getBirthmonth() != null) c.set(Calendar.MONTH, user.getBirthmonth() - 1);
        if (user.getBirthday() != null) c.set(Calendar.DAY_OF_MONTH, user.getBirthday());

        DatePickerDialog datePickerDialog;
        // Uses the Holo light theme on Honeycomb and later; older versions use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog = new MyDatePickerDialog(
                    this,
                    AlertDialog.THEME_HOLO_LIGHT,
                    onDateSetListener,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
        } else {
            datePickerDialog = new MyDatePickerDialog(
                    this,
                    onDateSetListener,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.setTitle(getString(R.string.birthday));
        datePickerDialog.show();
    }

    private void selectJob() {
        PersonalDataDialog dialog = new PersonalDataDialog(this);
        dialog.show();
        dialog.setOnDialogItemClickListen(new PersonalDataDialog.DialogItemClickListen() {
            @Override
            public void onDialogItemClickListen(String itemText) {
                // Choosing the label already stored sends no request.
                if (itemText.equals(user.getLabel())) {
                    return;
                }
                commitJob(itemText);
            }
        });
    }

    private void checkSex() {
        // List index 0 is female and 1 is male, matching the stored gender value. With no gender
        // stored, female is preselected.
        int checkItem = 0;
        if (user.getGender() != null) {
            checkItem = user.getGender();
        }
        final String female = getString(R.string.female);
        final String male = getString(R.string.male);
        final String[] sexes = new String[]{female, male};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context = new ContextThemeWrapper(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            context = this;
        }
        final int finalCheckItem = checkItem;
        new AlertDialog.Builder(context)
                .setIcon(0)
                .setTitle(getString(R.string.sex))
                .setSingleChoiceItems(sexes, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no gender stored, any choice is sent, even the preselected one.
                        // Otherwise only a change is sent; for example, stored 1 and tapping male
                        // sends nothing. The dialog closes either way.
                        if (user.getGender() == null) {
                            commitSex(which);
                        } else if (which != finalCheckItem) {
                            commitSex(which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The local user is changed before the request. A failure puts the old value back and tells the
     * user; the row is not refreshed.
     */
    private void commitSex(final int sex) {
        AnyscHttpLoadingShow.showLoadingDialog(PersonalDataActivity.this, getString(R.string.commit_hint));
        final Integer oldGender = user.getGender();
        user.setGender(sex);
        UserLogic.getInstance(this).modifyUserToNet(user, new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                handler.sendEmptyMessage(UPDATE_SEX);
            }

            @Override
            public void onFailure(String error) {
                user.setGender(oldGender);
                AnyscHttpLoadingShow.dismissLoadingDialog();
                BossApplication.showToast("修改失败");
            }
        }, false);
    }

    private void commitJob(final String job) {
        AnyscHttpLoadingShow.showLoadingDialog(PersonalDataActivity.this, getString(R.string.commit_hint));
        // Same flow as commitSex: the label is set first, restored on failure, and row 3 is
        // refreshed on success.
        final String oldJob = user.getLabel();
        user.setLabel(job);
        UserLogic.getInstance(this).modifyUserToNet(user, new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                handler.sendEmptyMessage(UPDATE_JOB);
            }

            @Override
            public void onFailure(String error) {
                user.setLabel(oldJob);
                AnyscHttpLoadingShow.dismissLoadingDialog();
                BossApplication.showToast("修改失败");
            }
        }, false);
    }

    private void commitBirthday(final int year, final int month, final int day) {
        AnyscHttpLoadingShow.showLoadingDialog(PersonalDataActivity.this, getString(R.string.commit_hint));
        // Keeps all three parts, including nulls, so a failure puts back exactly the previous
        // birthday.
        final Integer oldYear = user.getBirthyear();
        final Integer oldMonth = user.getBirthmonth();
        final Integer oldDay = user.getBirthday();
        user.setBirthyear(year);
        user.setBirthmonth(month);
        user.setBirthday(day);
        UserLogic.getInstance(this).modifyUserToNet(user, new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                handler.sendEmptyMessage(UPDATE_BIRTHDAY);
            }

            @Override
            public void onFailure(String error) {
                user.setBirthyear(oldYear);
                user.setBirthmonth(oldMonth);
                user.setBirthday(oldDay);
                AnyscHttpLoadingShow.dismissLoadingDialog();
                BossApplication.showToast("修改失败");
            }
        }, false);
    }

    @Override
    public void onSuccess(int avail) {
        AnyscHttpLoadingShow.dismissLoadingDialog();
        // Reached after commitPersonData succeeds. Tapping the notification opens
        // BossMainActivity, and the screen then closes.
        new NotificationController(this, R.mipmap.icon_launcher).show(
                NotiType.TYPE_SHOW_S,
                getString(R.string.app_name),
                getString(R.string.novice_complete_data_suc), new NotiCallback() {
                    @Override
                    public Intent OnClickCallBack() {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClass(PersonalDataActivity.this, BossMainActivity.class);
                        return intent;
                    }
                });
        BossApplication.showToast(getString(R.string.novice_complete_data_suc));
        ActivityUtils.finishActivity(this);
    }

    @Override
    public void onFailed(String error) {
        // The commit button stays active, so the user can submit again.
        AnyscHttpLoadingShow.dismissLoadingDialog();
    }
}
