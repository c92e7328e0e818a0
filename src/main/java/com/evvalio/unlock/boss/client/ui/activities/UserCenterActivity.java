/*
 * Shows the signed-in user's profile as a list of rows and sends row taps to editors or other
 * screens. initItems rebuilds the row list from locally stored user, master and binding data when
 * the rows are requested, on resume, and when the handler gets message 100 or 1010. Message 100
 * comes from the preference observer registered in initExpandedItem, and message 1010 comes from
 * master-info fetches. OnChildItemClickListener routes taps by row position. Sex, birthday and job
 * edits change the shared mUser before it is sent to the server, and the old field values are put
 * back on failure.
 */
package com.evvalio.unlock.boss.client.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ExpandedItemBaseActivity;
import com.evvalio.unlock.boss.client.dialog.MyDatePickerDialog;
import com.evvalio.unlock.boss.client.dialog.PersonalDataDialog;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.evvalio.unlock.boss.client.ui.views.ExpandedItemLayout;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.logic.MasterInfoLogic;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.MasterInfo;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.obj.UserExtra;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.phone.register.PhoneNumsBindActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserCenterActivity extends ExpandedItemBaseActivity
        implements ExpandedItemLayout.childItemClickListen {
    private static final String TAG = UserCenterActivity.class.getSimpleName();
    private List<ExpandedItem> items;
    private RelativeLayout.LayoutParams rightImageParams;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Starts true and is cleared in onPause, so it is false on every resume after the first pause.
     */
    private boolean firstOpen = true;
    /**
     * initplayBao, initSiFu and initDefIcon each reassign this from getUserFromLocal on every
     * rebuild, so the reference is replaced whenever the rows are rebuilt.
     */
    private User mUser;
    /**
     * Holds either the stored Alipay account or the placeholder "未填写". Case 5 of the click handler
     * compares against that same placeholder to choose between NewPlayBaoActivity and
     * ChangePlayBaoActivity.
     */
    private String mPlayBao;
    private String phoneNum;
    private String qqNum;
    private String master;
    private boolean isBindPhone;
    private ExpandedItemLayout itemLayout;
    private Context context;
    private String alipay;
    private UserExtra userExtra;
    private String loginName;
    private MasterInfo masterInfo;
    /**
     * Holds the master's login name, "刷新" when the user has a master but no usable local master
     * info, or "拜师" when the user has none. Case 1 of the click handler branches on these values.
     */
    private String siFu;
    private boolean isShiFu;

    /**
     * Treats a null user, an empty nickname and the literal text "null" alike, returning an empty
     * string so the row never shows the word null.
     */
    private String getNickName(User user) {
        if (user == null || TextUtils.isEmpty(user.getNickname()) || user.getNickname().equals("null")) {
            return "";
        } else {
            return user.getNickname();
        }
    }

    /**
     * Example: a user whose master is set, with local master info whose login name is "abc", gets
     * siFu "abc". An empty login name keeps whatever siFu held before and only turns null into an
     * empty string. A null local user leaves siFu untouched.
     */
    private void initSiFu() {
        mUser = UserLogic.getInstance(this).getUserFromLocal();
        if (mUser != null) {
            master = mUser.getMaster();
            if (!TextUtils.isEmpty(master)) {
                masterInfo = MasterInfoLogic.getInstance().getMasterInfoFromLocal();
                if (masterInfo != null && masterInfo.getBaseInfo() != null) {
                    loginName = masterInfo.getBaseInfo().getLoginName();
                    if (!TextUtils.isEmpty(loginName)) {
                        siFu = loginName;
                    }
                    if (siFu == null) {
                        siFu = "";
                    }
                } else {
                    siFu = "刷新";
                }
            } else {
                siFu = "拜师";
            }
        }

    }

    @Override
    protected void bindListen(ExpandedItemLayout itemLayout) {
        // The layout is kept so the handler can push rebuilt rows into it with
        // updateExpandedItems.
        this.itemLayout = itemLayout;
        itemLayout.setItemClickListen(this);
    }

    @Override
    protected List<ExpandedItem> initData() {
        // The returned list is the items field itself; the next initItems call assigns a new list
        // rather than editing this one.
        initItems();
        return items;
    }

    private void initItems() {
        items = new ArrayList<>();
        String rankHint = RealTimeUserLogic.getInstance(this).getRankHint();
        // Each initializer below refreshes a field read further down. initplayBao, initSiFu and
        // initDefIcon also reassign mUser, so the mUser read below is the copy initDefIcon loaded.
        initplayBao();//初始化支付宝账号
        initSiFu();//初始化师傅邀请码
        initQQNUM();//初始化QQ号
        initPhoneNUM();//初始化手机
        initDefIcon();//默认头像
        // The avatar row exists only with a local user. With one present, the rows run avatar,
        // master code, grade, phone, QQ, Alipay, nickname, sex, birthday, job, which matches cases
        // 1 to 9 of the click handler after the avatar.
        if (mUser != null) {
            // Without an icon URL, the avatar falls back to a gender-based drawable from
            // initDefIcon, which reloads mUser once more.
            if (mUser.getIconUrl() == null || mUser.getIconUrl().equals("")) {
                items.add(new ExpandedItem("头像", null, 200, 1, "")
                        .setDividerHeight(20)
                        .setCorners(50)
                        .setLayoutParams(layoutParams)
                        .setRightImageParams(rightImageParams)
                        .setRightImageRes(initDefIcon()));
            } else {
                items.add(new ExpandedItem("头像", null, 200, 1, "")
                        .setDividerHeight(20)
                        .setCorners(50)
                        .setLayoutParams(layoutParams)
                        .setRightImageParams(rightImageParams)
                        .setRightIconUrl(mUser.getIconUrl()));
            }
        }

        // Rows from here on are added even when no local user exists. In that case siFu and
        // mPlayBao keep whatever they held before, which is null on the first build.
        items.add(new ExpandedItem("师傅邀请码", 100, 1, siFu).setDividerHeight(20));
        items.add(new ExpandedItem(getString(R.string.mygrade), 100, 1, rankHint));

        items.add(new ExpandedItem(getString(R.string.phonenumber), 100, 1, phoneNum));
        items.add(new ExpandedItem("QQ号", 100, 1, qqNum));
        items.add(new ExpandedItem("支付宝账号", 200, 1, mPlayBao));//支付宝

        if (mUser != null) {
            items.add(new ExpandedItem(20, getString(R.string.nickname), 100, 1, getNickName(mUser)));

            // Gender 0 shows as female and any other non-null value as male, matching indexes 0
            // and 1 of the choices in checkSex. A null gender leaves the text null.
            items.add(new ExpandedItem(0, getString(R.string.sex), 100, 1, (mUser.getGender() != null) ? ((mUser.getGender() == 0) ? getString(R.string.female) : getString(R.string.male)) : null));
            // Only the month is checked for null, and the text is built without padding: year
            // 1990, month 3, day 5 gives "1990-3-5".
            items.add(new ExpandedItem(0, getString(R.string.birthday), 100, 1, (mUser.getBirthmonth() != null) ? (mUser.getBirthyear() + "-" + mUser.getBirthmonth() + "-" + mUser.getBirthday()) : null));
            // A null label becomes an empty string so the row does not show null.
            if (mUser.getLabel() == null) {
                items.add(new ExpandedItem(0, getString(R.string.job), 200, 1, ""));
            } else {
                items.add(new ExpandedItem(0, getString(R.string.job), 200, 1, mUser.getLabel() + ""));
            }

        }
    }

    @Override
    protected void initExpandedItem(ExpandedItemLayout itemLayout) {
        // The sizes given to get720WScale here share one unit: 110 for ordinary rows, 137 for the
        // avatar row and 84 for the avatar image.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPhoneUtils().get720WScale(110));
        itemLayout.setLayoutParams(rowParams);
        itemLayout.setTitleTextSize(33);
        itemLayout.setRightTextSize(33);
        itemLayout.setRightTextColor(getResources().getColor(R.color.black_grey));
        // The observer registered here is removed in onDestroy. Each change under this key posts
        // message 100, which rebuilds and redraws the rows.
        BossApplication.getProcessDataSPOperator().register(userObserver, "sp_key_update_user_suc");
        // initItems hands rightImageParams and layoutParams to the avatar row, so both need to
        // exist before the rows are built.
        rightImageParams = new RelativeLayout.LayoutParams(getPhoneUtils().get720WScale(84), getPhoneUtils().get720WScale(84));
        rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightImageParams.setMargins(0, 0, getPhoneUtils().get720WScale(30), 0);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPhoneUtils().get720WScale(137));
    }

    @Override
    public String setTitle() {
        return "我的资料";
    }

    /**
     * 初始化电话号码
     */
    private void initPhoneNUM() {


        // Any exception is swallowed, leaving isBindPhone and phoneNum with their previous values
        // (false and null on the first call). bindPhone later chooses between replacing and
        // binding from isBindPhone.
        try {
            isBindPhone = UserLogic.getInstance(this).isBindPhoneNums();
            if (isBindPhone) {
                phoneNum = StringUtils.formatPhoneNum(
                        UserLogic.getInstance(this).getPhoneNums());
            } else {
                phoneNum = getString(R.string.no_bind);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Defaults to the man icon and picks the woman icon only for gender 0, so a null gender or a
     * missing user gets the man icon. It also reassigns mUser as a side effect.
     */
    public int initDefIcon() {
        User user;
        int gender;
        int icon = R.mipmap.icon_man;
        user = UserLogic.getInstance(this).getUserFromLocal();
        mUser = user;
        if (user != null) {
            if (mUser.getGender() != null) {
                gender = mUser.getGender();
                if (gender == 0) {
                    icon = R.mipmap.icon_woman;
                }
            }

        }
        return icon;

    }

    /**
     * 初始化QQ号
     */
    private void initQQNUM() {
        // A null or empty bound QQ shows the no_bind string. Case 4 of the click handler compares
        // qqNum with a literal to choose between BindQQActivity and UpdateUserInfoActivity.
        qqNum = UserLogic.getInstance(this).getBindQQ();
        if (qqNum == null || qqNum.equals("")) {
            qqNum = getString(R.string.no_bind);
        }
    }

    /**
     * Reads the Alipay account from the user's extra data. A missing extra or an empty account
     * yields "未填写", and a null local user leaves mPlayBao unchanged.
     */
    private void initplayBao() {
        User user;
        user = UserLogic.getInstance(this).getUserFromLocal();
        mUser = user;
        if (user != null) {

            userExtra = mUser.getUserExtra(this);
            if (userExtra != null) {
                alipay = userExtra.getAlipay();
                if (!TextUtils.isEmpty(alipay)) {
                    mPlayBao = alipay;
                } else {
                    mPlayBao = "未填写";
                }
            } else
                mPlayBao = "未填写";
        }
    }

    /**
     * 跳转
     */
    private void bindPhone() {
        if (isBindPhone) {
            PhoneNumsBindActivity.openReplace(this);
        } else {
            PhoneNumsBindActivity.openBind(this, "ziliao");
        }
    }

    @Override
    public void OnChildItemClickListener(View view, int postion, boolean isChecked) {
        // Example: tapping the QQ row, position 4, with qqNum "未绑定" opens BindQQActivity. Any
        // other value opens UpdateUserInfoActivity with openType "bindQQ".
        switch (postion) {
            // An empty siFu and "刷新" both refetch master info. The callback posts message 1010, so
            // the rows are rebuilt with whatever master info is then stored locally.
            case 1:
                if (!TextUtils.isEmpty(siFu)) {
                    if (siFu.equals("拜师")) {
                        ActivityUtils.openBonus(this);
                    } else if (!siFu.equals("拜师") && !siFu.equals("刷新")) {
                        ActivityUtils.startActivity(this, MasterActivity.class);
                    } else {
                        if (siFu.equals("刷新")) {
                            MasterInfoLogic.getInstance().getMasterUserFormServer(this, new MasterInfoLogic.Callback() {
                                @Override
                                public void onComplete(MasterInfo data) {
                                    handler.sendEmptyMessage(1010);
                                }
                            });
                        }
                    }
                } else {
                    MasterInfoLogic.getInstance().getMasterUserFormServer(this, new MasterInfoLogic.Callback() {
                        @Override
                        public void onComplete(MasterInfo data) {
                            handler.sendEmptyMessage(1010);
                        }
                    });
                }
                break;
            case 2:
                ActivityUtils.startActivity(this, MyGradeActivity.class);
                break;
            case 3:
                // Whether this opens the replace or bind screen depends on isBindPhone as last set
                // by initPhoneNUM.
                bindPhone();
                break;

            case 4:
                if (qqNum.equals("未绑定")) {
                    bindQQ();
                } else {
                    Intent intent = new Intent(this, UpdateUserInfoActivity.class);
                    intent.putExtra("openType", "bindQQ");
                    ActivityUtils.startActivity(this, intent);
                }
                break;
            case 5:
                if (mPlayBao.equals("未填写")) {
                    ActivityUtils.startActivity(this, NewPlayBaoActivity.class);
                } else {
                    ActivityUtils.startActivity(this, ChangePlayBaoActivity.class);

                }


                break;

            case 6:
                ActivityUtils.startActivity(this, UpdateUserInfoActivity.class);

                break;
            // Cases 7 to 9 read mUser directly; initItems adds these rows only when a local user
            // exists.
            case 7:
                checkSex();
                break;
            case 8:
                checkBirthday();
                break;
            case 9:
                selectJob();
                break;

        }

    }


    private void bindQQ() {
        ActivityUtils.startActivity(this, BindQQActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here refreshes siFu, qqNum, phoneNum and mPlayBao after returning from the
        // binding or editing screens, so the click handler's branch checks see current values.
        initItems();
        if (!firstOpen) {
            mUser = UserLogic.getInstance(this).getUserFromLocal();
            firstOpen = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        firstOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BossApplication.getProcessDataSPOperator().unregister(userObserver);
    }


    /**
     * Built with a Handler on the thread that constructs the activity, so onChange, and the
     * message it posts, run on that thread.
     */
    private ContentObserver userObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(100);
        }
    };

    /**
     * Messages 100 and 1010 are handled the same way: the list is rebuilt and pushed into the
     * layout saved by bindListen. bindListen must therefore have run before either message
     * arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    initItems();
                    itemLayout.updateExpandedItems(items);
                    break;
                case 1010:
                    initItems();
                    itemLayout.updateExpandedItems(items);
                    break;
            }
        }
    };


    /**
     * DatePicker months are zero-based while the stored month is one-based. Picking 5 March 1990
     * arrives as monthOfYear 2 and is compared and committed as 3.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Commits when any stored part is missing or any part differs, so reselecting the
            // stored date sends nothing.
            if (mUser.getBirthyear() == null || mUser.getBirthmonth() == null || mUser.getBirthday() == null || mUser.getBirthyear() != year || mUser.getBirthmonth() != monthOfYear + 1 || mUser.getBirthday() != dayOfMonth) {
                commitBirthday(year, monthOfYear + 1, dayOfMonth);
            }
        }
    };

    /**
     * Starts from today and overrides only the parts the user has stored. A user with only a year
     * stored sees that year with today's month and day. The stored month is reduced by one for
     * Calendar.
     */
    private void checkBirthday() {
        Calendar c = Calendar.getInstance();
        if (mUser.getBirthyear() != null) {
            c.set(Calendar.YEAR, mUser.getBirthyear());
        }
        if (mUser.getBirthmonth() != null) {
            c.set(Calendar.MONTH, mUser.getBirthmonth() - 1);
        }
        if (mUser.getBirthday() != null) {
            c.set(Calendar.DAY_OF_MONTH, mUser.getBirthday());
        }
        DatePickerDialog datePickerDialog = null;
        // The Holo light theme is requested only on API 11 and above, where that theme constant
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog = new MyDatePickerDialog(this,
                    AlertDialog.THEME_HOLO_LIGHT, onDateSetListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DATE));
        } else {
            datePickerDialog = new MyDatePickerDialog(this,
                    onDateSetListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DATE));
        }

        datePickerDialog.setTitle(getString(R.string.birthday));
        datePickerDialog.show();
    }


    /**
     * The listener is attached after show(). A choice equal to the current label sends nothing.
     */
    private void selectJob() {
        PersonalDataDialog dialog = new PersonalDataDialog(this);
        dialog.show();
        dialog.setOnDialogItemClickListen(new PersonalDataDialog.DialogItemClickListen() {
            @Override
            public void onDialogItemClickListen(String itemText) {
                if (!itemText.equals(mUser.getLabel())) {
                    commitJob(itemText);
                }

            }
        });

    }


    /**
     * The current gender becomes the checked index, defaulting to 0 (female) when unset. The
     * chosen index is committed directly as the gender code.
     */
    private void checkSex() {
        int checkItem = 0;
        if (mUser.getGender() != null) {
            checkItem = mUser.getGender();
        }
        final String female = getString(R.string.female);
        final String male = getString(R.string.male);
        final String[] sexes = new String[]{female, male};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The themed wrapper is stored in the context field and used only to build this
            // dialog.
            context = new ContextThemeWrapper(this,
                    AlertDialog.THEME_HOLO_LIGHT);
        } else {
            context = UserCenterActivity.this;
        }
        final int finalCheckItem = checkItem;
        new AlertDialog.Builder(context).setIcon(0)
                .setTitle(getString(R.string.sex))
                .setSingleChoiceItems(sexes, checkItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no stored gender any choice is committed, even index 0, which was
                        // shown checked. Otherwise only a different choice is sent. The dialog
                        // closes on every tap.
                        if (mUser.getGender() == null) {

                            commitSex(which);

                        } else {

                            if (which != finalCheckItem) {
                                commitSex(which);
                            }

                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * mUser is changed before the request. A failure puts the old value back and tells the user;
     * the rows are redrawn on message 100 or in onResume.
     */
    private void commitSex(int sex) {
        AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.commit_hint));
        final Integer oldGender = mUser.getGender();
        mUser.setGender(sex);
        UserLogic.getInstance(this).modifyUserToNet(mUser,
                new UserLogic.Callback() {

                    @Override
                    public void onSuccess(User data) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                    }


                    @Override
                    public void onFailure(String error) {
                        mUser.setGender(oldGender);
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        BossApplication.showToast("修改失败");
                    }
                }, false);

    }

    /**
     * Same pattern as commitSex: the label on mUser changes first, and onFailure puts back oldJob,
     * which may be null.
     */
    private void commitJob(final String job) {
        AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.commit_hint));
        final String oldJob = mUser.getLabel();
        mUser.setLabel(job);
        UserLogic.getInstance(this).modifyUserToNet(mUser,
                new UserLogic.Callback() {

                    @Override
                    public void onSuccess(User data) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                    }


                    @Override
                    public void onFailure(String error) {
                        mUser.setLabel(oldJob);
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        BossApplication.showToast("修改失败");
                    }
                }, false);
    }

    /**
     * All three birthday parts are saved before the change and restored together in onFailure. The
     * month arrives already one-based from onDateSet.
     */
    private void commitBirthday(int year, int month, int day) {
        AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.commit_hint));
        final Integer oldYear = mUser.getBirthyear();
        final Integer oldMonth = mUser.getBirthmonth();
        final Integer oldDay = mUser.getBirthday();
        mUser.setBirthyear(year);
        mUser.setBirthmonth(month);
        mUser.setBirthday(day);
        UserLogic.getInstance(this).modifyUserToNet(mUser,
                new UserLogic.Callback() {

                    @Override
                    public void onSuccess(User data) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                    }


                    @Override
                    public void onFailure(String error) {
                        mUser.setBirthyear(oldYear);
                        mUser.setBirthmonth(oldMonth);
                        mUser.setBirthday(oldDay);
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        BossApplication.showToast("修改失败");
                    }
                }, false);

    }

}
