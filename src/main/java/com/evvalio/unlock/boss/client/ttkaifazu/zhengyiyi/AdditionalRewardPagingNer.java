/*
 * Loads the additional reward tasks from three sources at once and reports them through the
 * callback given to setCallBack. Once a network time has been fetched, getTaskList starts a deep
 * ad request, a POST to the server's additional reward endpoint and an offer wall fetch. Each
 * reply may call callBack.onSuccess, so the callback can fire several times and in any order. The
 * server reply is kept in AddmJsonString and is sent in place of the "KY" and "ZY" markers once it
 * has arrived. With no network, a no-network view is shown, and its button calls clickListen to
 * try again.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.valderen.sdk.api.ValdeRenData;
import com.valderen.sdk.api.OnValdeRenRequestAdListener;
import com.erm.integralwall.core.NetManager;
import com.erm.integralwall.core.net.IResponseListener;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.NetUtils;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.ZYTask;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public abstract class AdditionalRewardPagingNer extends PagingBaseNew<TTTask> implements ClientNonetUtils.NonetClickListen {

    private ClientNonetUtils clientNonetUtils;
    private Context context;
    /**
     * Holds the last non-empty server reply; it is null until the server request first succeeds,
     * and only that request writes it, so later loads keep sending the old reply until a new one
     * comes back.
     */
    private String AddmJsonString;
    /**
     * Every reply handler calls this field, so setCallBack must run before any load starts.
     */
    private BasePagingLoadCallBack callBack;

    public AdditionalRewardPagingNer(Context context) {
        super(context);
        this.context = context;
        clientNonetUtils = new ClientNonetUtils(context);
    }

    /**
     * Called from the no-network view: it hides that view and reloads if the network is back, and
     * otherwise shows the view again.
     */
    @Override
    public void clickListen() {
        if (NetUtils.getInstance(context).hasNetWork()) {
            clientNonetUtils.clossNoNetView();
            new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date date) {
                    // A null date means the time fetch failed, so nothing is loaded and the
                    // callback is never called.
                    if (date != null) {
                        getTaskList(date.getTime());
                    }
                }
            });
        } else {
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        setpStatus(false);
        if (NetUtils.getInstance(context).hasNetWork()) {
            new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date date) {
                    if (date != null) {
                        getTaskList(date.getTime());
                    }
                }
            });
        } else {
            clientNonetUtils.showNoNetView(getPagingView(), context.getString(R.string.client_no_net_info), context.getString(R.string.check_net), 0, this);
        }
    }

    /**
     * The three requests below run independently and nothing waits for the others, so the order of
     * the callbacks depends on which reply arrives first.
     */
    private void getTaskList(final long currTime) {

//酷广告深度任务
        ValdeRenData.getInstance().requestDeepAdList(context, new OnValdeRenRequestAdListener() {
            @Override
            public void onSuccess(String s) {
                // The deep ad reply is stored through LockerSettingLogic before any check,
                // whatever its content.
                LockerSettingLogic.setRewUnions(s);
                // The server reply wins if it has arrived. Otherwise "KY" is sent when the deep ad
                // reply is valid JSON, and when it isn't, the null or empty AddmJsonString is
                // passed on.
                if (AddmJsonString != null && !AddmJsonString.equals("")) {
                    callBack.onSuccess(AddmJsonString);
                } else {
                    if (GsonUtils.isGoodJson(s)) {
                        callBack.onSuccess("KY");
                    } else {
                        callBack.onSuccess(AddmJsonString);
                    }
                }
            }

            // Deep ad failures are ignored, so this source then sends no callback at all.
            @Override
            public void onFaild(int i, String s) {

            }
        });
//服务器追加奖励任务
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/data/cpa/additionalReward.json", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {

                // The request parameters come from ParamsUtils' normal parameter set.
                return ParamsUtils.getInstance(context).pramsNormal();
            }

            @Override
            public void onSuccess(String jsonData) {
                // A null or empty reply leaves AddmJsonString as it was and sends nothing.
                if (jsonData != null && !jsonData.equals("")) {
                    AddmJsonString = jsonData;
                    callBack.onSuccess(AddmJsonString);
                }
            }

            @Override
            public void onFailure(String error) {
                // Only the server request reports a failure, and it does so even if the other
                // sources succeed.
                callBack.onFailed();
            }
        });
//积分墙广告
        NetManager.getInstance().fetchAdvertsJsonByRequestParams(new IResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("AdsList")) {
                        String stringTasks = response.getString("AdsList");
                        ArrayList<ZYTask> adsList = GsonUtils.loadAs(stringTasks, new TypeToken<ArrayList<ZYTask>>() {
                        }.getType());
                        ArrayList<TTTask> mTasks = new ArrayList<TTTask>();
                        for (ZYTask task : adsList) {
                            // Only offer wall ads with more than one task day and a non-zero price
                            // are converted; an ad with taskDay 1 is skipped.
                            if (task.getTaskDay() > 1 && task.getPrice() != 0) {
                                TTTask tttask = new TTTask();
                                // The ad id, price and task sign are stored as strings, because
                                // that is the form these TTTask setters take here.
                                tttask.setTid(task.getAdsId() + "");
                                tttask.setBriefIntro(task.getDetail());
                                tttask.setIcon(task.getLogo());
                                tttask.setPkg(task.getPackName());
                                tttask.setPrice(task.getPrice() + "");
                                tttask.setSize(task.getSize());
                                tttask.setType(task.getTaskSign() + "");
                                tttask.setName(task.getTitle());
                                tttask.setBroadcast("zhongyi");
                                mTasks.add(tttask);
                            }
                        }
                        String tasksString = GsonUtils.toJson(mTasks);
                        // The converted list goes to process data storage under "LM_ZY_ADD" as
                        // JSON and is not passed to the callback itself.
                        BossApplication.getProcessDataSPOperator().putValue("LM_ZY_ADD", tasksString);
                    }
                    // When no server reply has arrived yet, the "ZY" marker tells the callback
                    // that offer wall data was handled.
                    if (AddmJsonString == null || "".equals(AddmJsonString)) {
                        callBack.onSuccess("ZY");
                    } else {
                        callBack.onSuccess(AddmJsonString);
                    }
                } catch (Exception e) {
                    // A missing "AdsList" array or bad JSON ends up here, and then this source
                    // sends no callback.
                    e.printStackTrace();
                }
            }

            // Offer wall errors and cancellations are ignored and send no callback.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void cancel() {

            }
        });
    }
}
