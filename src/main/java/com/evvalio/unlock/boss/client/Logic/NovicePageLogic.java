/*
 * Runs the novice task flow. It submits finished novice tasks to the server, keeps the novice
 * red-packet payment state in the process preferences, shares the invite link to Qzone or WeChat
 * Moments, reads a QQ avatar and nickname, and builds the novice task list with each task's
 * completion state. One shared instance holds the Context last passed to getInstance, and every
 * network callback reads that field when it runs. Each task commit posts a task id, adds the
 * returned gain to the cached balance in AvailLogic, then reports through CallBack. The task list
 * comes from getNoviceTaskList and is then passed to searchNoviceTaskStatus to fill in counts,
 * income and completion.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ClientConstants;
import com.evvalio.unlock.boss.client.obj.NoviceTaskObj;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.controller.notify.NotificationController;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.model.net.BossNetStringOperator;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.syvaza.TencentQQAPI;
import com.syvaza.WeChatAPI;
import com.syvaza.utils.ShareListenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务的业务类
 */
public class NovicePageLogic {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static NovicePageLogic novicePageLogic;
    /**
     * Preference key for the payment sign. Its values are the NOVICE_PAGE_MONEY_SIGN_* constants,
     * and a missing entry reads back as 0, the same as UNKNOWN.
     */
    private static final String SP_NOVICE_PAGE_MONEY_SIGN = "novice_page_money_sign"; // 缓存使用1元和5元和10元领取的标志

    /**
     * This is the only sign constant that makes isCanDoingNovicePage return true.
     * getSearchNovicePageStatus stores it when the server's show field is "1".
     */
    public static final int NOVICE_PAGE_MONEY_SIGN_1 = 1; //使用1元领取
    public static final int NOVICE_PAGE_MONEY_SIGN_5 = 5; //使用5元领取
    /**
     * Stored signs 5 and 10 make isCanDoingNovicePage return false, as DONE and UNKNOWN do. This
     * class never stores 5 or 10 itself.
     */
    public static final int NOVICE_PAGE_MONEY_SIGN_10 = 10; //使用10元领取
    /**
     * Both order queries write this value to close the red-packet flow. RestartNovice is the only
     * place in this class that moves the sign back to UNKNOWN.
     */
    public static final int NOVICE_PAGE_MONEY_SIGN_DONE = -1; //完成新手任务的不可再使用接口
    /**
     * Equal to the default of 0 returned when the preference is absent, so a fresh install and a
     * reset look the same to isCanDoingNovicePage.
     */
    public static final int NOVICE_PAGE_MONEY_SIGN_UNKNOWN = 0; //默认值

    /**
     * These three strings are the keys read from the gidMap object in
     * searchNovicePageStatusFromServer. Each getInt there throws if its key is absent, and that
     * skips the sign update.
     */
    public static final String NOVICE_PAGE_MONEY_ORDER_ID_1 = "100"; //1元支付的orderid
    public static final String NOVICE_PAGE_MONEY_ORDER_ID_5 = "101"; //5元支付的orderid
    public static final String NOVICE_PAGE_MONEY_ORDER_ID_10 = "102"; //10元支付的orderid

    /**
     * Preference key for the red-packet claim state. getSearchNovicePageStatus writes DEFULT_KEY
     * or WAIT_KEY into it, and the getter returns "no" while nothing has been written.
     */
    public static final String NOVICE_PAGE_MONEY_DEFULT = "novice_pace_money_defult"; //红包未领取的缓存状态
    public static final String NOVICE_PAGE_MONEY_DEFULT_KEY = "defult"; //红包未领取
    public static final String NOVICE_PAGE_MONEY_WAIT_KEY = "wait"; //红包等待审核
    /**
     * Context used by every request builder and callback. Each getInstance call replaces it, so a
     * callback that runs later uses the Context set last, which may not belong to the caller that
     * started the request.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstance.
     */
    private NovicePageLogic() {
    }

    /**
     * Returns the shared instance, creating it on first use, and always rebinds it to the given
     * Context before returning.
     */
    public static NovicePageLogic getInstance(Context context) {
        if (novicePageLogic == null) {
            novicePageLogic = new NovicePageLogic();
        }
        novicePageLogic.setContext(context);
        return novicePageLogic;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取缓存的新手页标志
     */
    public int getNovicePageMoneySign() {
        // Reads from the process-data preference store. An absent key yields 0, which equals
        // NOVICE_PAGE_MONEY_SIGN_UNKNOWN.
        return BossApplication.getProcessDataSPOperator().getValueByKey(SP_NOVICE_PAGE_MONEY_SIGN, 0);
    }

    /**
     * 保存缓存标志
     */
    public void saveNovicePageMoneySign(int sign) {
        // Overwrites the stored sign without checking it against the sign constants, so any int is
        // stored as given.
        BossApplication.getProcessDataSPOperator().putValue(SP_NOVICE_PAGE_MONEY_SIGN, sign);
    }

    /**
     * 获取红包领取状态的缓存值
     */
    public String getgetNovicePageMoneyDefult() {
        // Returns "no" while the state has never been saved. After getSearchNovicePageStatus it
        // holds the unclaimed or waiting key only if the server sent status "2" or "1".
        return BossApplication.getProcessDataSPOperator().getValueByKey(NOVICE_PAGE_MONEY_DEFULT, "no");
    }

    /**
     * 任务提交回调
     */
    public interface CallBack {
        /**
         * Receives the gain parsed from the server reply. It is 0 when the reply has no gain field
         * or fails to parse before the gain is read, and commitBindQQ always passes 0.
         */
        void onSuccess(int income);

        /**
         * Receives the error string from the network layer unchanged. The commit methods compare
         * it with "501" before calling this.
         */
        void onFailed(String message);
    }

    /**
     * 提交邀请码任务
     */
    public void commitInviteCode(final String inviteCode, final CallBack callBack) {
        // Delegates with isShowToast set to true, so failures show a toast.
        commitInviteCode(inviteCode, callBack, true);
    }

    /**
     * 提交邀请码任务
     */
    public void commitInviteCode(final String inviteCode, final CallBack callBack, final boolean isShowToast) {
        // Posts an encrypted request to the task-commit endpoint. onCreate builds the body from
        // the master task id and the invite code, and the reply goes to onSuccess or onFailure.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/commit",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                return ParamsUtils.getInstance(context).pramsNovicePage(
                                        ClientConstants.NOVICE_PAGE_MASTER_TID, inviteCode);
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                // Writes the raw reply to the task log at ERROR level before any
                                // parsing.
                                LogUtils.getInstance(context).printf(
                                        "log_file_model_task", "新手任务", "填写邀请码",
                                        LogType.ERROR, jsonData);
                                // Stays 0 unless the reply has a gain field, so the balance update
                                // and the callback still run, with 0, when the field is missing.
                                int gain = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("gain")) {
                                        gain = jsonObject.getInt("gain");
                                    }

                                    // The data field holds a JSON string, not an object, so it is
                                    // parsed a second time. The master value inside is written
                                    // into the locally stored user, and the user is saved back.
                                    if (jsonObject.has("data")) {
                                        String data = jsonObject.getString("data"); // 服务端会返回师傅的信息
                                        JSONObject jsData = new JSONObject(data);
                                        String master = jsData.getString("master");
                                        User user = UserLogic.getInstance(context).getUserFromLocal();
                                        user.setMaster(master);
                                        UserLogic.getInstance(context).saveUser(user);
                                    }

                                    // 更新余额
                                    int avail = AvailLogic.getInstance().getIntNewAvail();
                                    // Adds gain to the cached balance: a cached balance of 10 and
                                    // a gain of 2 stores 12. A JSONException in the data branch
                                    // above jumps past this line, so the balance stays unchanged
                                    // while the callback still receives the gain already parsed.
                                    AvailLogic.getInstance().updateNewAvail(avail + gain);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // 回调
                                if (callBack != null) {
                                    // Runs whether or not parsing succeeded.
                                    callBack.onSuccess(gain);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // When isShowToast is false, failures reach only the callback.
                                if (isShowToast) {
                                    // Error "501" shows the already-claimed message and starts a
                                    // fresh user fetch from the network with no callback.
                                    // errorMessage must be non-null here, because equals is called
                                    // on it.
                                    if (errorMessage.equals("501")) {
                                        BossApplication.showToast("您已经领取过啦，刷新一下试试看哦~");
                                        UserLogic.getInstance(context).getUserFromNet(null);
                                    } else {
                                        BossApplication.showToast("提交失败");
                                    }
                                }

                                // 回调
                                if (callBack != null) {
                                    // Runs after any toast and passes the error text through
                                    // unchanged.
                                    callBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 提交个人资料任务
     */
    public void commitPersonData(final CallBack callBack) {
        // Same commit flow as the invite code, but with the personal-data task id and no extra
        // value. There is no isShowToast switch, and on success only the balance changes.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/commit",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                // The second argument is null because this task sends no value
                                // beyond its task id.
                                return ParamsUtils.getInstance(context).pramsNovicePage(
                                        ClientConstants.NOVICE_PAGE_PERSON_DATA_TID, null);
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                // A missing gain leaves 0, so the balance is written back
                                // unchanged.
                                int gain = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("gain")) {
                                        gain = jsonObject.getInt("gain");
                                    }

                                    // 更新余额
                                    int avail = AvailLogic.getInstance().getIntNewAvail();
                                    AvailLogic.getInstance().updateNewAvail(avail + gain);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onSuccess(gain);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // Only "501" shows a toast. Any other failure reaches only the
                                // callback.
                                if (errorMessage.equals("501")) {
                                    BossApplication.showToast("老板，介个任务已经做过啦~");
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 提交查看工作秘籍任务
     */
    public void commitSeeCheats(final CallBack callBack) {
        // Commits the cheats task. The request, balance update and failure handling are the same
        // as in commitPersonData; only the task id differs.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/commit",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                // Only the task id separates this request body from the other
                                // commits.
                                return ParamsUtils.getInstance(context).pramsNovicePage(
                                        ClientConstants.NOVICE_PAGE_CHEATS_TID, null);
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                int gain = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("gain")) {
                                        gain = jsonObject.getInt("gain");
                                    }

                                    // 更新余额
                                    int avail = AvailLogic.getInstance().getIntNewAvail();
                                    AvailLogic.getInstance().updateNewAvail(avail + gain);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onSuccess(gain);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (errorMessage.equals("501")) {
                                    BossApplication.showToast("老板，介个任务已经做过啦~");
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 提交分享任务
     */
    public void commitShareTask(final CallBack callBack) {
        // Commits the share task. After the balance update it posts a notification and a toast
        // with the share-success text; a parse failure skips both.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/commit",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                // Uses the share task id, so the server credits the share task
                                // rather than another novice task.
                                return ParamsUtils.getInstance(context).pramsNovicePage(
                                        ClientConstants.NOVICE_PAGE_SHARE_TID, null);
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                int gain = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("gain")) {
                                        gain = jsonObject.getInt("gain");
                                    }

                                    // 更新余额
                                    int avail = AvailLogic.getInstance().getIntNewAvail();
                                    AvailLogic.getInstance().updateNewAvail(avail + gain);

                                    // 立刻给通知
                                    new NotificationController(context, R.mipmap.icon_launcher)
                                            .show(NotiType.TYPE_SHOW_S,
                                                    context.getString(R.string.app_name),
                                                    context.getString(R.string.novice_share_suc),
                                                    new NotiCallback() {
                                                        @Override
                                                        public Intent OnClickCallBack() {
                                                            // A click on the notification builds an ACTION_MAIN
                                                            // intent aimed at BossMainActivity, using the
                                                            // Context that is current when the click callback
                                                            // runs.
                                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                                            intent.setClass(context, BossMainActivity.class);
                                                            return intent;
                                                        }
                                                    });
                                    // Shown after the notification is posted and uses the same
                                    // string resource.
                                    BossApplication.showToast(context.getString(R.string.novice_share_suc));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 回调
                                if (callBack != null) {
                                    // Runs after the notification and toast, or straight after a
                                    // parse error, with whatever gain was read.
                                    callBack.onSuccess(gain);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (errorMessage.equals("501")) {
                                    BossApplication.showToast("老板，介个任务已经做过啦~");
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 召唤老板
     */
    public void commitRecruitTask(final CallBack callBack) {
        // Commits the recruit task. On success the notification and toast use a fixed one-yuan
        // message, whatever gain the server returned.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/commit",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                // Uses the recruit task id; the reply is handled the same way as
                                // in commitShareTask.
                                return ParamsUtils.getInstance(context).pramsNovicePage(
                                        ClientConstants.NOVICE_PAGE_Recruit_TID, null);
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                int gain = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("gain")) {
                                        gain = jsonObject.getInt("gain");
                                    }

                                    // 更新余额
                                    int avail = AvailLogic.getInstance().getIntNewAvail();
                                    AvailLogic.getInstance().updateNewAvail(avail + gain);

                                    // 立刻给通知
                                    new NotificationController(context, R.mipmap.icon_launcher)
                                            .show(NotiType.TYPE_SHOW_S,
                                                    context.getString(R.string.app_name),
                                                    "报告老板，您的存款又多了1元",
                                                    new NotiCallback() {
                                                        @Override
                                                        public Intent OnClickCallBack() {
                                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                                            intent.setClass(context, BossMainActivity.class);
                                                            return intent;
                                                        }
                                                    });
                                    // Same fixed text as the notification, so it does not change
                                    // with the parsed gain.
                                    BossApplication.showToast("报告老板，您的存款又多了1元");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onSuccess(gain);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (errorMessage.equals("501")) {
                                    BossApplication.showToast("老板，介个任务已经做过啦~");
                                }
                                // 回调
                                if (callBack != null) {
                                    callBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 分享到空间
     */
    public void shareToQz(final ShareListen shareListen) {
        // Shows a toast first, then builds the share link by appending the getTianHao() value to
        // the invite base URL held by the application.
        BossApplication.showToast(context.getString(R.string.taskdraw_sharetoqzone));
        String sharedUrl = BossApplication.getBossApplication().getShare_url_invite() + UserLogic.getInstance(context).getTianHao();
        // The Qzone share call takes a list of image URLs; this one holds a single image.
        final ArrayList<String> imageUrl = new ArrayList<String>();
        imageUrl.add("http://www.app-host.example/huodong/share/hongbao.png");
        // Casts the stored Context to Activity, so the Context last given to getInstance must be
        // an Activity or a ClassCastException is thrown. Cancel and error both go to
        // ShareListen.onError, and only completion calls onComplete.
        TencentQQAPI.shareToQzone((Activity) context, "YOUR_QQ_APP_ID", context.getString(R.string.novice_task_shared_content), "", sharedUrl, imageUrl, new TencentQQAPI.setOnShareToQzoneListener() {
            @Override
            public void onCancel() {
                if (shareListen != null) {
                    shareListen.onError();
                }
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorMessage) {
                if (shareListen != null) {
                    shareListen.onError();
                }
            }

            @Override
            public void onComplete(Object response) {
                // The hint toast runs before the listener's onComplete.
                BossApplication.showToast("点击返回“老板锁屏”即可获得奖励哦");
                if (shareListen != null) {
                    shareListen.onComplete();
                }
            }
        });
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechat(final ShareListenUtils shareListenUtils) {

        // Checks that the WeChat package is installed. If it is not, only a toast is shown and
        // shareListenUtils is never called.
        if (!BossApplication.getPhoneUtils().isExistsAppByPkgName("com.tencent.mm")) {
            BossApplication.showToast(context.getString(R.string.taskdraw_hasnoweixin));
        } else {

            BossApplication.showToast(context.getString(R.string.taskdraw_sharetoweixin));

            String sharedUrl = BossApplication.getBossApplication().getShare_url_invite() + UserLogic.getInstance(context).getTianHao();

            // Downloads the share image first. The WeChat share runs only when a non-null Bitmap
            // arrives; a download failure is ignored, so the caller gets no callback then.
            NetImageOperator.getInstance(context)
                    .request("http://www.app-host.example/huodong/share/hongbao.png",
                            new NetResponseCallback<Bitmap>() {
                                @Override
                                public void onSuccess(Bitmap response) {
                                    if (response != null) {
                                        // The share text is the content string with the invite URL
                                        // added directly after it.
                                        new WeChatAPI(context, "YOUR_WECHAT_APP_ID").shareToFriendsLine(context.getString(R.string.novice_task_shared_content) + sharedUrl,
                                                response, shareListenUtils);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
        }
    }

    /**
     * 分享接口
     */
    public interface ShareListen {
        /**
         * Called after a Qzone share completes.
         */
        void onComplete();

        /**
         * Called for both a cancelled and a failed Qzone share.
         */
        void onError();
    }

    /**
     * 查询任务完成情况的回调
     */
    public interface StatusCallBack {
        /**
         * The list can be null: searchNoviceStatus passes null when the reply cannot be parsed,
         * and both order queries always pass null.
         */
        void onSuccess(List<Boolean> statusList);

        void onFailed(String message);
    }


    /**
     * 查询任务完成情况
     */
    public void searchNoviceStatus(final StatusCallBack statusCallBack) {
        // Asks for the completion of several tasks in one request, using the same parameter set as
        // searchNoviceTaskStatus.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/data/search_multi",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                return ParamsUtils.getInstance(context).pramsNoviceStatus();
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                // The success flag is stored before parsing, so hasSearchStatus
                                // reports true even when the reply turns out to be malformed.
                                BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_status_suc", true);// 成功获取了任务状态
                                List<Boolean> status = new ArrayList<Boolean>();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    // Each leftChances entry becomes one Boolean, in the same
                                    // order. An entry whose string form is "null", or one that
                                    // cannot be read as a string, becomes false; anything else
                                    // becomes true. For example ["x", "null"] gives [true, false].
                                    JSONArray jsonArray = jsonObject.getJSONArray("leftChances");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            if (jsonArray.getString(i).equals("null")) {
                                                status.add(false);
                                            } else {
                                                status.add(true);
                                            }
                                        } catch (Exception e) {
                                            status.add(false);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A missing leftChances array or an unparseable reply sets the
                                    // list to null, and onSuccess is still called with it. Any
                                    // entries already added are dropped.
                                    status = null;
                                }

                                // 回调
                                if (statusCallBack != null) {
                                    statusCallBack.onSuccess(status);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // 回调
                                if (statusCallBack != null) {
                                    statusCallBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 查询任务状态是否成功
     */
    public static boolean hasSearchStatus() {
        // Static, so it can be read without an instance. It is false until searchNoviceStatus
        // first succeeds, and false again after RestartNovice.
        return BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_novice_status_suc", false);
    }

    /**
     * 清除新手任务的缓存，准备重头开始
     */
    public void RestartNovice() {
        // Clears the stored per-task flags and the status flag, then sets the payment sign back to
        // UNKNOWN. isCanDoingNovicePage then returns false until a status query stores a new sign.
        BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_person_data_suc", false);
        BossApplication.getProcessDataSPOperator().putValue("sp_key_see_cheats_suc", false);
        BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_share_suc", false);
        BossApplication.getProcessDataSPOperator().putValue("sp_key_novice_status_suc", false);
        saveNovicePageMoneySign(NOVICE_PAGE_MONEY_SIGN_UNKNOWN);
    }


    /**
     * 获取QQ信息的回调
     */
    public interface GetQQInfoListen {
        /**
         * url is element 0 and userName is element 6 of the portrait array.
         */
        void onSuccess(String url, String userName);

        void onFailed(String message);
    }

    /**
     * 获取QQ头像和昵称
     */
    public void getQQInfoFromNet(Context context, final String uid, final GetQQInfoListen listen) {
        // Uses the Context argument, not the stored one, and asks the string operator to decode
        // the reply as GBK.
        BossNetStringOperator.getInstance(context, "GBK")
                .request(0,
                        "http://users.qzone.qq.com/fcg-bin/cgi_get_portrait.fcg?uins=" + uid,
                        null,
                        new NetResponseCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                // With a null listener the reply is dropped.
                                if (listen != null) {
                                    // 返回格式为 portraitCallBack({"<uin>":[头像地址, ..., 昵称, ...]})
                                    if (response != null && response.startsWith("portraitCallBack")) {
                                        // Removes the callback wrapper by replacing
                                        // "portraitCallBack({" with "{" and "]})" with "]}", which
                                        // leaves a plain JSON object keyed by uid. For example
                                        // portraitCallBack({"5":["a"]}) becomes {"5":["a"]}.
                                        response = response.replace("portraitCallBack({", "{").replace("]})", "]}");
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            // getJSONArray throws if the uid key is missing, and
                                            // that lands in the JSONException branch.
                                            JSONArray array = obj.getJSONArray(uid);
                                            // Only an array of exactly 8 elements is accepted. Any
                                            // other length passes the cleaned reply to onFailed.
                                            if (array != null && array.length() == 8) {
                                                String url = array.get(0).toString();
                                                String userName = array.get(6).toString();
                                                listen.onSuccess(url, userName);
                                            } else {
                                                listen.onFailed(response);
                                            }
                                        } catch (JSONException e) {
                                            // Parse errors report a message that starts with
                                            // "JSONException :" instead of the reply text.
                                            listen.onFailed("JSONException :" + e.getMessage());
                                        }
                                    } else {
                                        // A null reply, or one without the expected prefix, is
                                        // passed to onFailed unchanged.
                                        listen.onFailed(response);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                if (listen != null) {
                                    listen.onFailed(error);
                                }
                            }
                        }
                );
    }

    /**
     * 绑定QQ
     */
    public void commitBindQQ(final Context context,
                             final String qq,
                             final String icon,
                             final String localtion,
                             final int gender,
                             final String name,
                             final CallBack callBack) {
        // Casts the Context argument to Activity for the loading dialog, so it must be an
        // Activity. The dialog is dismissed in both outcomes.
        AnyscHttpLoadingShow.showLoadingDialog((Activity) context, "正在绑定");
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/account/info/commit",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                // Inside commitBindQQ the Context parameter hides the stored
                                // field, so the body is built with the Context the caller passed
                                // in.
                                return ParamsUtils.getInstance(context).pramsBindQQ(qq, icon, name, localtion, gender);
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                // The user record is updated from the reply before the callback,
                                // which always receives 0 as income.
                                UserLogic.getInstance(context).updateUserFromJson(jsonData);
                                if (callBack != null) {
                                    callBack.onSuccess(0);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                AnyscHttpLoadingShow.dismissLoadingDialog();
                                if (callBack != null) {
                                    callBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 读取新手页支付状态
     */
    public void searchNovicePageStatusFromServer(final StatusCallBack statusCallBack) {
        // Fetches order counts for the three order ids and maps them onto the payment sign.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/order/search/orderNum",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                return ParamsUtils.getInstance(context).searchNovicePageStatus();
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("gidMap")) {
                                        JSONObject jsonObject_gidMap = jsonObject.getJSONObject("gidMap");
                                        int s1 = jsonObject_gidMap.getInt(NOVICE_PAGE_MONEY_ORDER_ID_1);
                                        int s5 = jsonObject_gidMap.getInt(NOVICE_PAGE_MONEY_ORDER_ID_5);
                                        int s10 = jsonObject_gidMap.getInt(NOVICE_PAGE_MONEY_ORDER_ID_10);
                                        // A positive count for order id 102, or any non-zero count
                                        // for order id 100, marks the flow DONE. The count for 101
                                        // is read but does not change the result, and in all other
                                        // cases the stored sign stays as it was. For example
                                        // counts 0, 3, 0 leave the sign alone, while 2, 0, 0 store
                                        // DONE.
                                        if (s10 > 0) {
                                            saveNovicePageMoneySign(NOVICE_PAGE_MONEY_SIGN_DONE);
                                        } else if (s1 != 0) {
                                            saveNovicePageMoneySign(NOVICE_PAGE_MONEY_SIGN_DONE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // onSuccess gets null whether or not parsing succeeded.
                                if (statusCallBack != null) {
                                    statusCallBack.onSuccess(null);
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (Config.__DEBUG_1_2_5__) {
                                }
                                // A failure leaves the stored sign untouched.
                                if (statusCallBack != null) {
                                    statusCallBack.onFailed(errorMessage);
                                }
                            }
                        }
                );
    }

    /**
     * 读取支付状态
     */
    public void getSearchNovicePageStatus(final StatusCallBack statusCallBack) {
        // Sends the normal parameter set, then maps the show and status fields of the reply onto
        // the two cached values.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/order/search/orderStatus",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                return ParamsUtils.getInstance(context).pramsNormal();
                            }

                            @Override
                            public void onSuccess(String jsonData) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    if (jsonObject.has("show")) {
                                        String show = jsonObject.getString("show");
                                        // A show value of "1" stores SIGN_1, which
                                        // isCanDoingNovicePage accepts. Any other value, including
                                        // an empty string, stores DONE, and an absent field leaves
                                        // the sign as it was.
                                        if (!TextUtils.isEmpty(show) && show.equals("1")) {
                                            // 可显示
                                            saveNovicePageMoneySign(NOVICE_PAGE_MONEY_SIGN_1);
                                        } else {
                                            // 不可显示
                                            saveNovicePageMoneySign(NOVICE_PAGE_MONEY_SIGN_DONE);
                                        }
                                    }
                                    if (jsonObject.has("status")) {
                                        String status = jsonObject.getString("status");
                                        // A status of "2" stores the unclaimed key and "1" stores
                                        // the waiting key. Any other or missing value keeps the
                                        // previously cached state.
                                        if (!TextUtils.isEmpty(status) && status.equals("2")) {
                                            // 红包未领取
                                            BossApplication.getProcessDataSPOperator().putValue(NOVICE_PAGE_MONEY_DEFULT, NOVICE_PAGE_MONEY_DEFULT_KEY);
                                        } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
                                            // 红包等待审核
                                            BossApplication.getProcessDataSPOperator().putValue(NOVICE_PAGE_MONEY_DEFULT, NOVICE_PAGE_MONEY_WAIT_KEY);
                                        }
                                    }
                                    // 通知刷新Home界面
                                    context.sendBroadcast(new Intent("com.evvalio.unlock.boss.update_home_item"));

                                    // 回调
                                    if (statusCallBack != null) {
                                        // The home refresh broadcast and this callback both sit
                                        // inside the try block, so a reply that fails to parse
                                        // skips both and the caller is never told.
                                        statusCallBack.onSuccess(null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // 回调
                                if (statusCallBack != null) {
                                    statusCallBack.onFailed(errorMessage);
                                }

                            }
                        }
                );
    }

    /**
     * 新手任务列表回调
     */
    public interface NoviceTaskCallBack {
        /**
         * The list is null when the requested step has no matching entry.
         */
        void onSuccess(List<NoviceTaskObj> noviceTaskList);

        void onFailed(String message);
    }

    /**
     * 获取新手任务
     */
    public void getNoviceTaskList(final int noviceStep, final NoviceTaskCallBack noviceTaskCallBack) {
        // Downloads the task configuration as UTF-8 text. noviceTaskCallBack is called without a
        // null check, so it must be non-null.
        BossNetStringOperator.getInstance(context, "UTF-8")
                .request(0,
                        "http://www.app-host.example/huodong/boss/novice/1yuan.json",
                        null,
                        new NetResponseCallback<String>() {
                            @Override
                            public void onSuccess(String jsonData) {
                                // isGoodJson screens the text first, and text it rejects is
                                // reported as "配置错误" without parsing.
                                if (GsonUtils.isGoodJson(jsonData)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonData);
                                        if (jsonObject != null) {
                                            // Step 1 reads the task_1 array and step 5 reads
                                            // task_5. Any other step, or a missing array, reports
                                            // success with null. Gson turns the array into
                                            // NoviceTaskObj items, and any exception during
                                            // conversion reports "转换错误".
                                            if (noviceStep == 1) {
                                                if (jsonObject.has("task_1")) {
                                                    List<NoviceTaskObj> list = GsonUtils.loadAs(jsonObject.getJSONArray("task_1").toString(), new TypeToken<List<NoviceTaskObj>>() {
                                                    }.getType());
                                                    noviceTaskCallBack.onSuccess(list);
                                                } else {
                                                    noviceTaskCallBack.onSuccess(null);
                                                }

                                            } else if (noviceStep == 5) {
                                                if (jsonObject.has("task_5")) {
                                                    List<NoviceTaskObj> list = GsonUtils.loadAs(jsonObject.getJSONArray("task_5").toString(), new TypeToken<List<NoviceTaskObj>>() {
                                                    }.getType());
                                                    noviceTaskCallBack.onSuccess(list);
                                                } else {
                                                    noviceTaskCallBack.onSuccess(null);
                                                }
                                            } else {
                                                noviceTaskCallBack.onSuccess(null);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        noviceTaskCallBack.onFailed("转换错误");
                                    } catch (Exception e) {
                                        noviceTaskCallBack.onFailed("转换错误");
                                    }
                                } else {
                                    noviceTaskCallBack.onFailed("配置错误");
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                noviceTaskCallBack.onFailed(error);
                            }
                        }
                );
    }

    /**
     * 能否走新手红包的流程
     */
    public boolean isCanDoingNovicePage() {
        // Returns true only for a sign other than DONE, UNKNOWN, 10 and 5. Among the declared
        // constants that leaves SIGN_1, so a stored 1 gives true and a stored 5 gives false.
        int moneySign = getNovicePageMoneySign();
        if (moneySign == NovicePageLogic.NOVICE_PAGE_MONEY_SIGN_DONE ||
                moneySign == NovicePageLogic.NOVICE_PAGE_MONEY_SIGN_UNKNOWN ||
                moneySign == NovicePageLogic.NOVICE_PAGE_MONEY_SIGN_10 ||
                moneySign == NovicePageLogic.NOVICE_PAGE_MONEY_SIGN_5) {
            return false;
        }
        return true;
    }

    /**
     * 查询任务状态
     */
    public void searchNoviceTaskStatus(final List<NoviceTaskObj> noviceTaskList,
                                       final NoviceTaskCallBack noviceTaskCallBack) {
        // Fills the given list in place with the server's counts and income, decides completion
        // for each item, then hands the same list back.
        BossApplication.getBossNetOperator()
                .request(BossNetOperator.RequestType.POST_ENCRYPTION,
                        "/task/novice/task_status",
                        new BossNetOperator.HttpResponseCallback() {
                            @Override
                            public JSONObject onCreate() {
                                return ParamsUtils.getInstance(context).pramsNoviceStatus();
                            }

                            @Override
                            public void onSuccess(String jsonData) {

                                List<NoviceTaskObj> noviceTaskObjs = noviceTaskList;
                                // Task types whose income is added up into the total used by type
                                // "3000" items.
                                List<String> taskType = new ArrayList<String>();
                                taskType.add("012");
                                taskType.add("013");
                                taskType.add("016");
                                taskType.add("017");
                                taskType.add("106");

                                // A reply rejected by isGoodJson fails with an empty message.
                                if (GsonUtils.isGoodJson(jsonData)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonData);
                                        Map<String, Integer> task_number = null;
                                        Map<String, Integer> task_income = null;
                                        int taskIncome = 0;
                                        if (jsonObject.has("task_number")) {
                                            String task_numberStr = jsonObject.getString("task_number");
                                            // task_number and task_income arrive as JSON strings
                                            // and are parsed by Gson into maps from task type to
                                            // integer. Each map stays null when its field is
                                            // absent.
                                            task_number = GsonUtils.loadAs(task_numberStr, new TypeToken<Map<String, Integer>>() {
                                            }.getType());
                                        }
                                        if (jsonObject.has("task_income")) {
                                            String task_incomeStr = jsonObject.getString("task_income");
                                            task_income = GsonUtils.loadAs(task_incomeStr, new TypeToken<Map<String, Integer>>() {
                                            }.getType());
                                        }

                                        // 汇总指定类型任务的收入
                                        if (task_income != null && !task_income.isEmpty()) {
                                            // Adds up income over the listed types that appear in
                                            // the map. For example {"012":2, "016":3, "999":5}
                                            // gives 5, because "999" is not listed.
                                            for (String type : taskType) {
                                                if (task_income.containsKey(type)) {
                                                    taskIncome += task_income.get(type);
                                                }
                                            }
                                        }

                                        // Iterating a null list throws, and the generic catch
                                        // turns that into onFailed. Each item first takes its
                                        // count and income from the maps when its type is a key
                                        // there.
                                        for (NoviceTaskObj noviceTaskObj : noviceTaskObjs) {
                                            if (task_number != null && !task_number.isEmpty() && task_number.containsKey(noviceTaskObj.getTaskType())) {
                                                noviceTaskObj.setTaskNumber(task_number.get(noviceTaskObj.getTaskType()));
                                            }
                                            if (task_income != null && !task_income.isEmpty() && task_income.containsKey(noviceTaskObj.getTaskType())) {
                                                noviceTaskObj.setTaskIncome(task_income.get(noviceTaskObj.getTaskType()));
                                            }
                                            // Apart from "2000", which copies the locker setting
                                            // and can set false, these branches only ever set
                                            // completion to true, so an item that arrives complete
                                            // stays complete.
                                            switch (noviceTaskObj.getTaskType()) {
                                                // These types count as done once the task number is
                                                // above 0.
                                                case "102":
                                                case "103":
                                                case "104":
                                                case "108":
                                                case "109":
                                                case "012":
                                                case "013":
                                                    // 做过一次即完成
                                                    if (noviceTaskObj.getTaskNumber() > 0) {
                                                        noviceTaskObj.setIsComplete(true);
                                                    }
                                                    break;
                                                // Completion follows
                                                // LockerSettingLogic.getShowLockValue() rather than
                                                // any server data.
                                                case "2000": // 需要检查锁屏设置
                                                    noviceTaskObj.setIsComplete(LockerSettingLogic.getShowLockValue());
                                                    break;
                                                case "3000": // 按汇总收入判断
                                                    // The item's own income is replaced by the added-up
                                                    // total before the comparison. A total of 5
                                                    // completes an item with avails 5 but not one with
                                                    // avails 6.
                                                    noviceTaskObj.setTaskIncome(taskIncome);
                                                    if (taskIncome >= noviceTaskObj.getAvails()) {
                                                        noviceTaskObj.setIsComplete(true);
                                                    }
                                                    break;
                                                default:
                                                    // Other types compare their own income from
                                                    // task_income with avails. An item whose type is not
                                                    // in the map keeps the income it arrived with.
                                                    if (noviceTaskObj.getTaskIncome() >= noviceTaskObj.getAvails()) {
                                                        noviceTaskObj.setIsComplete(true);
                                                    }
                                                    break;
                                            }
                                        }
                                        // Same list reference as the argument, now updated.
                                        noviceTaskCallBack.onSuccess(noviceTaskObjs);
                                    } catch (JSONException e) {
                                        // Both catches report the exception message after an empty
                                        // string, so a null message arrives as the text "null".
                                        noviceTaskCallBack.onFailed("" + e.getMessage());
                                    } catch (Exception e) {
                                        noviceTaskCallBack.onFailed("" + e.getMessage());
                                    }
                                } else {
                                    noviceTaskCallBack.onFailed("");
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // A network failure passes the error text through unchanged.
                                noviceTaskCallBack.onFailed(errorMessage);
                            }
                        }
                );
    }

}
