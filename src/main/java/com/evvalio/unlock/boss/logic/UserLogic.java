/*
 * Keeps the current user's identity in two places: login name, id and token in the settings store,
 * and a User row in an ORMLite table reached through the base DAO. initUser picks the path. If all
 * three credentials are stored, it returns the local row when that row is under a day old and
 * otherwise refetches it from /account/info/base_user. If they are not stored, it registers
 * through /account/tpad/handy_register. Results reach a Callback. Every save stamps the row and
 * writes an update time into the process-wide preferences, and clearAllUserData wipes the row, the
 * credentials and related state.
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.ExitClientLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteBaseDao;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.CtrDateUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.common.utils.SettingSaveValueUtils;
import com.obvelia.common.views.dialog.DialogManager;
import com.obvelia.phone.register.PhoneNumsLoginActivity;
import com.obvelia.tt.task.SyncTTTaskOperator;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class UserLogic extends BossLockerOrmLiteBaseDao<User> {

    /**
     * Used both as a settings key and, in getUserFromLocal, as the column name passed to
     * queryByColumn, so it must also match the User table's login-name column.
     */
    public static final String KEY_OF_TIAN_HAO = "loginName";
    public static final String KEY_OF_USER = "user";
    public static final String KEY_OF_TOKEN = "token";
    public static final String KEY_OF_USER_ID = "user_id";
    public static final String KEY_OF_PHONE_NUMS = "mobile";
    private static final String TAG = UserLogic.class.getSimpleName();
    /**
     * Lazily created singleton that keeps the Context from its first call; Contexts passed to
     * later getInstance calls are ignored.
     */
    private static UserLogic instance = null;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; a cached user row older than this is refetched
     * by initUser.
     */
    private static final long OVERDUE_TIME = 1000 * 60 * 60 * 24;
    /**
     * Static and not persisted, so it starts as false in each new process until setIsBUser is
     * called.
     */
    public static boolean IS_B_USER = false;
    private Context context;


    public static UserLogic getInstance(Context context) {
        if (instance == null) {
            instance = new UserLogic(context);
        }
        return instance;
    }

    private UserLogic(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each branch below reports through callback only when callback is non-null. A null local
     * user, a stale row or no stored credentials all need the network, and without it the caller
     * gets "无网络".
     */
    public void initUser(Callback callback) {
        if (isHandyRegister()) {
            User user = getUserFromLocal();
            if (user == null) {
                if (NetUtils.getInstance(context).hasNetWork()) {
                    getUserFromNet(callback);
                } else {
                    if (callback != null) {
                        callback.onFailure("无网络");
                    }
                }
            } else {
                // Age of the row in ms. Example: a row saved 23 hours ago gives 82,800,000, which
                // is within OVERDUE_TIME and is returned as is. A row from saveInitUser has
                // timestamp 0, so its age is the whole epoch time and it is always refetched. A
                // negative age, from a clock set back, also counts as stale.
                long time = System.currentTimeMillis() - user.getTimestamp();
                if (time >= 0 && time <= OVERDUE_TIME) {
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                } else {
                    if (NetUtils.getInstance(context).hasNetWork()) {
                        getUserFromNet(callback);
                    } else {
                        if (callback != null) {
                            callback.onFailure("无网络");
                        }
                    }
                }
            }
        } else {
            //用户未注册且无网络时回调失败
            if (!NetUtils.getInstance(context).hasNetWork()) {
                if (callback != null) {
                    callback.onFailure("无网络");
                }
                return;
            }
            handyRegister(callback);
        }
    }

    /**
     * Deleting the row and then writing empty credentials makes isHandyRegister false, so the next
     * initUser registers again. updateUserSuc stamps the change so readers of that time see a
     * logout.
     */
    public void clearAllUserData() {
        deleteAll();
        updateUserSuc();
        RealTimeUserLogic.getInstance(context).deleteAll();
        saveUserInfoToSetting("", "", "");
        NovicePageLogic.getInstance(context).RestartNovice();
        AvailLogic.getInstance().updateNewAvail(0);
        AvailLogic.getInstance().updateShareRevenue(0);
        SyncTTTaskOperator.getInstance(context).clearAllData();
        UserExtraLogic.getInstance(context).deleteAll();
    }

    /**
     * 根据文件目录批量删除文件
     *
     * @param folder
     */
    private static void deleteFilesByDirectory(File folder) {
        // Deletes only the direct entries of the folder; it does not recurse, so File.delete
        // leaves non-empty subdirectories in place.
        if (folder != null && folder.exists() && folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                file.delete();
            }
        }

    }

    /**
     * 刷量用户注册
     *
     * @param callback
     */
    public void handyRegister(final Callback callback) {
        final JSONObject object = ParamsUtils.getInstance(context).pramsHandyRegister();
        // When no register parameters can be built, no request is sent and the failure text is the
        // literal "刷量用户".
        if (object == null) {
            if (callback != null) {
                callback.onFailure("刷量用户");
            }
        } else {
            BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/account/tpad/handy_register", new BossNetOperator.HttpResponseCallback() {
                @Override
                public JSONObject onCreate() {
                    return object;
                }

                @Override
                public void onSuccess(String jsondata) {
                    if (GsonUtils.isGoodJson(jsondata)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsondata);
                            if (jsonObject.has(KEY_OF_USER)) {
                                JSONObject userJson = jsonObject.getJSONObject(KEY_OF_USER);
                                User user = GsonUtils.loadAs(userJson.toString(), User.class);
                                // The row is saved before the credentials are written, so when the
                                // callback fires, isHandyRegister is already true and
                                // getUserFromLocal finds the row by login name.
                                saveUser(user);
                                saveUserInfoToSetting(user.getLoginName(), user.getId(), user.getToken());
                                YmengLogUtils.hasSIMCard(context);    //注册时发送sim信息
                                if (callback != null) {
                                    callback.onSuccess(user);
                                }
                            } else if (callback != null) {
                                // A valid JSON body without a "user" object is handed back raw as
                                // the error text.
                                callback.onFailure(jsondata);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure(e.getMessage());
                            }
                        }
                    } else if (callback != null) {
                        callback.onFailure(jsondata);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    public void saveUser(User user) {
        user.setTimestamp(System.currentTimeMillis());
        super.createOrUpdate(user);
        updateUserSuc();
    }


    private void saveInitUser(User user) {
        user.setTimestamp(0l);
        super.createOrUpdate(user);
        updateUserSuc();
    }

    /**
     * 从json中解析并保存用户
     *
     * @param jsonData
     */
    public void updateUserFromJson(String jsonData) {
        if (GsonUtils.isGoodJson(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has(KEY_OF_USER)) {
                    JSONObject userJson = jsonObject.getJSONObject(KEY_OF_USER);
                    User user = GsonUtils.loadAs(userJson.toString(), User.class);
                    // A response without a token keeps the stored one, so saveUserInfoToSetting
                    // below does not overwrite the settings token with null.
                    if (user.getToken() == null) {
                        user.setToken(getToken());
                    }
                    saveUser(user);
                    saveUserInfoToSetting(user.getLoginName(), user.getId(), user.getToken());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks the row up by login name. If none is found but all three credentials exist, it builds
     * a placeholder from settings plus the last saved nickname and stores it with timestamp 0, so
     * initUser will refetch it. It returns null only when there is no row and the credentials are
     * incomplete.
     */
    public User getUserFromLocal() {
        User user = null;
        if (getTianHao() != null && getTianHao().length() > 0) {
            user = super.queryByColumn(KEY_OF_TIAN_HAO, getTianHao());
        }
        if (user == null && isHandyRegister()) {
            user = new User();
            user.setId(getUserId());
            user.setToken(getToken());
            user.setLoginName(getTianHao());
            user.setNickname(getNickNameFormSp());
            saveInitUser(user);
        }
        return user;
    }

    /**
     * Unlike initUser, this applies no freshness check. Because getUserFromLocal makes a
     * placeholder whenever credentials exist, the network path runs only for an unregistered user.
     */
    public void getUser(Callback callback) {
        User user = getUserFromLocal();
        if (user == null) {
            getUserFromNet(callback);
        } else {
            if (callback != null) {
                callback.onSuccess(user);
            }
        }
    }

    public void getUserFromNet(final Callback callback) {
        // The user-extra fetch at the end of this method is started right after this request is
        // issued, without waiting for the response.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/account/info/base_user", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(context).pramsNormal();
            }

            @Override
            public void onSuccess(String jsondata) {
                if (GsonUtils.isGoodJson(jsondata)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsondata);
                        if (jsonObject.has(KEY_OF_USER)) {
                            JSONObject userJson = jsonObject.getJSONObject(KEY_OF_USER);
                            User user = GsonUtils.loadAs(userJson.toString(), User.class);
                            // The id, login name and token come from settings rather than the
                            // response, so the saved row keeps the key that getUserFromLocal
                            // queries by.
                            user.setId(getUserId());
                            user.setLoginName(getTianHao());
                            user.setToken(getToken());
                            saveUser(user);
                            if (callback != null) {
                                callback.onSuccess(user);
                            }
                        } else {
                            //失败了
                            if (callback != null) {
                                callback.onFailure("无法获取用户数据, 服务端返回值有误: " + jsondata);
                            }
                        }
                    } catch (Exception e) {
                        BossApplication.showToast("用户数据初始化失败");
                        if (callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                } else {
                    //失败了
                    if (callback != null) {
                        callback.onFailure("无法获取用户数据, 服务端返回值有误: " + jsondata);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
        UserExtraLogic.getInstance(context).getUserExtraFromNet(context);
    }

    /**
     * Each call, including the empty-string call in clearAllUserData, also resets the stored user
     * type to "disciple".
     */
    public void saveUserInfoToSetting(String tianHao, String userId, String token) {
        SettingSaveValueUtils.getInstance(context).setKeyToSetting(KEY_OF_TIAN_HAO, tianHao);
        SettingSaveValueUtils.getInstance(context).setKeyToSetting(KEY_OF_USER_ID, userId);
        SettingSaveValueUtils.getInstance(context).setKeyToSetting(KEY_OF_TOKEN, token);
        RealTimeUserLogic.getInstance(context).saveUserType("disciple"); //将用户类型保存为 徒弟 的身份
    }

    /**
     * 判断当前是否为刷量用户(隐身用户)
     *
     * @return true, 用户为 刷量用户(隐身用户); false, 正常用户
     */
    public boolean isHandyRegister() {
        // True only when login name, user id and token are all non-null and non-empty; one missing
        // value makes the user count as unregistered.
        if (getTianHao() == null || getTianHao().length() <= 0) {
            return false;
        }
        if (getUserId() == null || getUserId().length() <= 0) {
            return false;
        }
        if (getToken() == null || getToken().length() <= 0) {
            return false;
        }
        return true;
    }

    public String getTianHao() {
        return SettingSaveValueUtils.getInstance(context).getKeyFromSetting(KEY_OF_TIAN_HAO);
    }

    /**
     * Checks only the login name, so it can be true while isHandyRegister is false.
     */
    public boolean isExistTianhao() {
        String tianhao = SettingSaveValueUtils.getInstance(context).getKeyFromSetting(KEY_OF_TIAN_HAO);
        if (tianhao != null && !tianhao.equals("")) {
            return true;
        }
        return false;
    }

    public String getUserId() {
        return SettingSaveValueUtils.getInstance(context).getKeyFromSetting(KEY_OF_USER_ID);
    }

    /**
     * Like the other getters that go through getUserFromLocal, this may write a placeholder row as
     * a side effect, and it returns "" when there is no user.
     */
    public String getUserIconUri() {
        User user = getUserFromLocal();
        return user == null ? "" : user.getIconUrl();
    }

    public String getToken() {
        return SettingSaveValueUtils.getInstance(context).getKeyFromSetting(KEY_OF_TOKEN);
    }

    public String getPhoneNums() {
        User user = getUserFromLocal();
        return user == null ? "" : user.getMobile();
    }

    public String getBindQQ() {
        User user = getUserFromLocal();
        return user == null ? "" : user.getQq();
    }

    /**
     * Going through saveUser refreshes the timestamp, so a phone change restarts the one-day
     * freshness window.
     */
    public void savePhoneNums(String value) {
        User user = getUserFromLocal();
        if (user != null && value != null) {
            user.setMobile(value);
            saveUser(user);
        }
    }

    public boolean isBindPhoneNums() {
        // Each getPhoneNums call runs its own local lookup, so this method queries twice.
        if (getPhoneNums() != null && !getPhoneNums().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 用于判断用户是否已更新, 譬如是否刚登录, 是否已经登出
     */
    private void updateUserSuc() {
        // A millisecond timestamp in the process-wide preferences; comparing it with an earlier
        // reading shows whether the user changed since then.
        BossApplication.getProcessDataSPOperator().putValue("sp_key_update_user_suc", System.currentTimeMillis());
    }

    /**
     * 获取最后一次保存的昵称, user表的昵称有可能不是最新的
     *
     * @return 昵称
     */
    private String getNickNameFormSp() {
        // Written by updateNickNameSuc; it is empty until a nickname has been recorded there.
        return BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_update_nick_name_suc", "");
    }

    /**
     * 获取用户昵称, 优先使用最后一次保存的昵称
     *
     * @return 用户昵称
     */
    public String getNickName() {
        // Falls back in order: saved nickname, then the row's non-empty nickname, then its login
        // name. Example: no saved name and a row with nickname "" and login name "abc" gives
        // "abc". It returns null when there is no user.
        String name = getNickNameFormSp();
        if (TextUtils.isEmpty(name)) {
            User user = getUserFromLocal();
            name = user == null ? null : (user.getNickname() != null && !"".equals(user.getNickname()) ? user.getNickname() : user.getLoginName());
        }
        return name;
    }

    /**
     * 修改后台用户数据
     *
     * @param user
     * @param callback
     */
    public void modifyUserToNet(final User user, final Callback callback, final boolean hasQQ) {
        // Any success response saves the passed user locally and returns that same object; the
        // response body is not read. hasQQ is only passed on to the parameter builder.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/account/info/modify", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return ParamsUtils.getInstance(context).pramsUser(user, hasQQ);
            }

            @Override
            public void onSuccess(String jsonData) {
                saveUser(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public void modifyUserToNet(final User user, final Callback callback) {
        modifyUserToNet(user, callback, false);
    }

    public void showTianHao(final TextView textView) {
        if (textView != null) {
            // Shows the invite code label followed by the stored login name.
            if (getTianHao() != null && !getTianHao().equals("")) {
                textView.setText(context.getString(R.string.invite_code) + ":" + getTianHao());
            } else {
                // Html.fromHtml renders the prompt underlined; the text it produces no longer
                // holds the <u> tags.
                textView.setText(Html.fromHtml("<u>点击获取邀请码</u>"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.getText().toString().equals("点击获取邀请码")) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the application-context singleton. True only when a local user exists and its master
     * field is null or empty.
     */
    public static boolean CanShowBonus() {
        User user = getInstance(BossApplication.getBossApplication()).getUserFromLocal();
        if (user != null && (user.getMaster() == null || user.getMaster().equals(""))) {
            return true;
        }
        return false;
    }

    public void showTianHao(final TextView textView, boolean isShowCopy) {
        if (textView != null) {
            final String tianHao = getTianHao();
            if (tianHao != null && !tianHao.equals("")) {
                // When isShowCopy is false and a code exists, the TextView is left unchanged.
                if (isShowCopy) {
                    // Four trailing spaces separate the code from the "复制" link that is appended
                    // next as orange, underlined spans.
                    textView.setText(context.getString(R.string.invite_code) + ":" + tianHao + "    ");
                    SpannableString copyLink = new SpannableString("复制");
                    copyLink.setSpan(new ForegroundColorSpan(BossApplication.getBossApplication().getResources().getColor(R.color.orange_normal)), 0, copyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    copyLink.setSpan(new UnderlineSpan(), 0, copyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.append(copyLink);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The plain login name is copied, without the label.
                            ClipboardManager cmb = (ClipboardManager) BossApplication.getBossApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(tianHao);
                            BossApplication.showToast("邀请码已复制到剪切板");
                        }
                    });
                }
            } else {
                textView.setText(Html.fromHtml("<u>点击获取邀请码</u>"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.getText().toString().equals("点击获取邀请码")) {
                        }
                    }
                });
            }
        }
    }

    /**
     * 用户在另一台设备登录或者Token被其他操作重置
     * 弹出 下线通知对话框
     */
    public void showUnLineDialog(final BossMainActivity bossMainActivity) {
        // The dialog cannot be cancelled. The left button exits the client. The right button
        // registers this activity with ActivityManageFinish and opens phone login with OPEN_TYPE
        // set to MUST_LOGIN.
        DialogManager dialogManager = new DialogManager(bossMainActivity, 2, new DialogManager.setOnButtonClick() {
            @Override
            public void onLeftButtonClick(DialogManager dialogManager) {
                dialogManager.dismiss();
                new ExitClientLogic(bossMainActivity).Exit();//退出
            }

            @Override
            public void onImageViewClick(DialogManager dialogManager) {

            }

            @Override
            public void onCenterButtonClick(DialogManager dialogManager) {

            }

            @Override
            public void onRightButtonClick(DialogManager dialogManager) {
                dialogManager.dismiss();
                ActivityManageFinish.getInstance(bossMainActivity).addActivity(bossMainActivity);
                Intent intent = new Intent(bossMainActivity, PhoneNumsLoginActivity.class);
                intent.putExtra("OPEN_TYPE", "MUST_LOGIN");
                ActivityUtils.startActivity(bossMainActivity, intent);
            }
        });
        dialogManager.setToastRes("下线通知", "你的账号已在另一台Android手机登陆。如非本人操作，则密码可能已泄漏，建议去找回密码。");
        dialogManager.setTwoButtonRes(R.drawable.dialog_bt_left_color, "退出", R.drawable.dialog_bt_right_color, "重新登录");
        dialogManager.setCanCancel(false).showDialog();
    }

    public void updateNickNameSuc(User user) {
        //如果新获取到的nicename  与之前存储的不同，说明用户修改了nicename
        if (user.getNickname() != null && !user.getNickname().equals(BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_update_nick_name_suc", ""))) {
            BossApplication.getProcessDataSPOperator().putValue("sp_key_update_nick_name_suc", user.getNickname());
            SettingSaveValueUtils.getInstance(context).setKeyToSetting("sp_key_update_nick_name_suc", user.getNickname());
        }
    }

    public static boolean isNewUser() {
        // An unset install time reads as 0L. The result is true only when CtrDateUtils reports a
        // zero gap between the install time and now.
        long installTime = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_new_user_first_install_time", 0L);
        int days = CtrDateUtils.getGapCount(new Date(installTime), new Date(System.currentTimeMillis()));
        return days == 0;
    }

    /**
     * Reads the static flag, so every instance and caller sees the same value.
     */
    public boolean is_b_user() {
        return IS_B_USER;
    }

    public void setIsBUser(boolean isBUser) {
        IS_B_USER = isBUser;
    }

    /**
     * Every method here that takes a Callback accepts null and then simply skips reporting.
     */
    public interface Callback {
        void onSuccess(User user);

        void onFailure(String error);
    }
}
