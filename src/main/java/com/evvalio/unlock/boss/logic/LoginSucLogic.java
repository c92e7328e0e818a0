/*
 * Runs the post-login sequence. It first clears local recommendations and synced tasks and fires
 * two refresh calls. Then it runs a strict chain of server steps: wall display order, novice-page
 * status, a novice reset, a second status read, real-time user data, and master info. Each step
 * starts only from the previous step's success callback. Any failure stops the chain with
 * callBack.onFailed(), and reaching the master-info completion ends it with onSuccess().
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;

import com.evvalio.unlock.boss.client.Logic.HomeRecommendLogic;
import com.evvalio.unlock.boss.client.Logic.NovicePageLogic;
import com.evvalio.unlock.boss.client.integralwall.IntegralWallLogic;
import com.evvalio.unlock.boss.obj.MasterInfo;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.logPrint.LogType;
import com.obvelia.common.utils.logPrint.LogUtils;
import com.obvelia.tt.task.SyncTTTaskOperator;
import com.obvelia.tt.task.TTTaskOperator;

import java.util.List;

public class LoginSucLogic {

    private Context context;

    /**
     * Every path through LoginSuccess in this class ends in one of these two calls.
     */
    public interface CallBack {
        void onSuccess();
        void onFailed();
    }


    /**
     * The first context passed is kept. Later context arguments are ignored.
     */
    public static LoginSucLogic getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new LoginSucLogic(context);
        }
        return ourInstance;
    }

    private static LoginSucLogic ourInstance;

    private LoginSucLogic(Context context) {
        this.context = context;
    }

    /**
     * callBack must be non-null, because the failure branches call it without a check.
     */
    public void LoginSuccess(final CallBack callBack) {
        if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "登录成功，开始获取任务、获取积分墙想显示顺序、获取展示广告位、获取实时数据");}

        //清空推荐下载
        HomeRecommendLogic.getInstance().cleanLocalRecommend();
        // No callback is passed, so nothing later in the chain waits on this call or the task sync
        // below.
        HomeRecommendLogic.getInstance().getNetNovicePackStatus();

        //清空任务
        SyncTTTaskOperator.getInstance(context).clearAllData();
        TTTaskOperator.getInstance(context).SycnLockTask();

        //获取积分墙显示顺序
        IntegralWallLogic.getInstance().getNetWallRank(new IntegralWallLogic.CallBack() {
            @Override
            public void onSuccess(String tag) {
                if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "获取积分墙显示顺序成功：---->" + tag);}
                // Only a successful wall-order fetch continues the chain to the home item step.
                getHomeItemShow(callBack);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "获取积分墙显示顺序失败：---->" + errorMsg);}

                callBack.onFailed();
            }
        });
    }

    /**
     * 请求主页的显示位
     * 获取是否显示广告
     */
    private void getHomeItemShow(final CallBack callBack) {
        if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "获取展示广告位开始：=================================");}
        NovicePageLogic.getInstance(context).searchNovicePageStatusFromServer(new NovicePageLogic.StatusCallBack() {
            @Override
            public void onSuccess(List<Boolean> tags) {
                NovicePageLogic.getInstance(context).RestartNovice();
                // The payment status after the reset, so the sign it stores stays; the chain goes on from its answer.
                NovicePageLogic.getInstance(context).getSearchNovicePageStatus(new NovicePageLogic.StatusCallBack() {
                    @Override
                    public void onSuccess(List<Boolean> tags) {
                        // A successful second status read leads on to the real-time user data
                        // step.
                        getRealUser(callBack);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        callBack.onFailed();
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                // The novice state is reset even when the status query fails, before the failure
                // is reported.
                NovicePageLogic.getInstance(context).RestartNovice();
                callBack.onFailed();
            }
        });
    }

    private void getRealUser(final CallBack callBack) {
        if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "获取展示实时数据开始：=================================");}
        RealTimeUserLogic.getInstance(context).getNetRealTimeUser(new RealTimeUserLogic.Callback() {
            @Override
            public void onSuccess(RealTimeUser realTimeUser) {
                if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "获取用户实时数据成功：---->" + GsonUtils.toJson(realTimeUser));}
                // Real-time data succeeded, so the last step, master info, runs next.
                getMasterInfo(callBack);
            }

            @Override
            public void onFailure(String msg) {
                if (LogUtils.isLogSwitch()) {LogUtils.getInstance(context).printf("log_file_login", "LoginSuccess", "登录", LogType.INFO, "获取用户实时数据失败：---->" + msg);}
                callBack.onFailed();
            }
        });
    }

    public void getMasterInfo(final CallBack callBack) {
        // Completion counts as success whatever info holds. This public entry point also accepts a
        // null callback, unlike the rest of the chain.
        MasterInfoLogic.getInstance().getMasterUserFormServer(context, new MasterInfoLogic.Callback() {
            @Override
            public void onComplete(MasterInfo info) {
                if(callBack!=null){
                    callBack.onSuccess();
                }
            }
        });
    }
}
