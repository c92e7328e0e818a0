/*
 * Loads the online task list for a paging view and hands the result to a BasePagingLoadCallBack.
 * setCallBack, or a retry through clickListen, checks the network and fetches the network time,
 * then getTaskList starts up to three independent requests. The main encrypted POST stores its
 * reply, prefixed with the time, in mJsonString and delivers it. The optional ValdeRen ad list,
 * gated by the "ky_api" online config and a logged-in user, and the NetManager advert list save
 * their own data and then deliver the stored mJsonString again if the main reply has already
 * arrived. With no network a no-net view is shown whose click calls back into clickListen.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.zhengyiyi;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.BasePagingLoadCallBack;
import com.evvalio.unlock.boss.client.utils.ClientNonetUtils;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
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
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callBack field must be set through setCallBack before any request finishes, because all
 * three response handlers call it.
 */
public abstract class OnlineTaskPagingNet extends PagingBaseNew<TTTask> implements ClientNonetUtils.NonetClickListen {
    /**
     * Last main reply in "time&&body" form; it stays null or empty until the main request
     * succeeds, which tells the side requests whether they should re-deliver.
     */
    private String mJsonString;
    private BasePagingLoadCallBack callBack;
    private ClientNonetUtils clientNonetUtils;
    private Context context;

    public OnlineTaskPagingNet(Context context) {
        super(context);
        this.context = context;
        this.clientNonetUtils = new ClientNonetUtils(context);
    }

    @Override
    public void setCallBack(BasePagingLoadCallBack callBack) {
        this.callBack = callBack;
        // Called before the network check, so it runs on both the online path and the no-net path.
        setpStatus(false);
        if (NetUtils.getInstance(this.context).hasNetWork()) {
            new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date date) {
                    // If the network time comes back null, no request is sent and callBack gets
                    // neither success nor failure.
                    if (date != null) {
                        OnlineTaskPagingNet.this.getTaskList(date.getTime());
                    }
                }
            });
        } else {
            this.clientNonetUtils.showNoNetView(getPagingView(), this.context.getString(R.string.client_no_net_info), this.context.getString(R.string.check_net), 0, this);
        }
    }

    private void getTaskList(final long time) {
        // The online config value is expected to be JSON such as {"open":"true"}; an empty value
        // skips the ValdeRen request, and a missing "open" key throws and is caught below.
        String strnum = OnlineConfigAgent.getInstance().getConfigParams(this.context, "ky_api");
        if (!TextUtils.isEmpty(strnum)) {
            try {
                JSONObject jsonObject = new JSONObject(strnum);
                String st = jsonObject.getString("open");
                if ("true".equals(st)) {
                    UserLogic userLogic = UserLogic.getInstance(BossApplication.getInstance());
                    String uids = userLogic.getUserId();
                    // The ValdeRen list is requested only for a logged-in user with a non-empty id.
                    if (uids != null && !uids.equals("")) {
                        ValdeRenData.getInstance().requestNormalAdList(this.context, new OnValdeRenRequestAdListener() {
                            @Override
                            public void onFaild(int errcode, String errmsg) {
                            }

                            @Override
                            public void onSuccess(String json) {
                                // Only well-formed JSON is saved through
                                // LockerSettingLogic.setUnions.
                                if (GsonUtils.isGoodJson(json)) {
                                    LockerSettingLogic.setUnions(json);
                                    // Re-delivery happens only if a main response has already been
                                    // stored. If ValdeRen finishes first, the later main response
                                    // carries the new data anyway.
                                    if (OnlineTaskPagingNet.this.mJsonString != null && !OnlineTaskPagingNet.this.mJsonString.equals("")) {
                                        OnlineTaskPagingNet.this.callBack.onSuccess(OnlineTaskPagingNet.this.mJsonString);
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent whether or not the ValdeRen gate passed, so the list still loads when that config
        // is off.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/task/data/cpa/online.json", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                // Adds the fixed showMao parameter to the standard parameter set; a put failure is
                // only printed and the parameters are sent without it.
                JSONObject paramsObject = ParamsUtils.getInstance(OnlineTaskPagingNet.this.context).ttpramsNormal();
                try {
                    paramsObject.put("showMao", "158");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return paramsObject;
            }

            @Override
            public void onSuccess(String responses) {
                // Prefixes the reply with the network time, e.g. time 123 and body {...} give
                // "123&&{...}"; this string is both stored and delivered.
                String json = time + "&&" + responses;
                OnlineTaskPagingNet.this.mJsonString = json;
                OnlineTaskPagingNet.this.callBack.onSuccess(json);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only the main request reports failure; the other two requests never call
                // onFailed.
                OnlineTaskPagingNet.this.callBack.onFailed();
            }
        });
        NetManager.getInstance().fetchAdvertsJsonByRequestParams(new IResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Without an "AdsList" key nothing is saved, but the stored main reply is
                    // still re-delivered below.
                    if (response.has("AdsList")) {
                        String jsonList = response.getString("AdsList");
                        ArrayList<ZYTask> zyList = (ArrayList) GsonUtils.loadAs(jsonList, new TypeToken<ArrayList<ZYTask>>() {
                        }.getType());
                        ArrayList<TTTask> taskList = new ArrayList<>();
                        Iterator<ZYTask> it = zyList.iterator();
                        while (it.hasNext()) {
                            ZYTask zyTask = it.next();
                            // Keeps only adverts whose task day is 1 and whose price is non-zero,
                            // and copies their fields into TTTask form. The price stays an integer
                            // string that the adapter later divides by 1000.
                            if (zyTask.getTaskDay() == 1 && zyTask.getPrice() != 0) {
                                TTTask task = new TTTask();
                                task.setTid("" + zyTask.getAdsId());
                                task.setBriefIntro(zyTask.getDetail());
                                task.setIcon(zyTask.getLogo());
                                task.setPkg(zyTask.getPackName());
                                task.setPrice("" + zyTask.getPrice());
                                task.setSize(zyTask.getSize());
                                task.setType("" + zyTask.getTaskSign());
                                task.setName(zyTask.getTitle());
                                // Marks each converted task with a fixed broadcast value so it can
                                // be told apart from tasks from the main list.
                                task.setBroadcast("zhongyi");
                                taskList.add(task);
                            }
                        }
                        String jsonString = GsonUtils.toJson(taskList);
                        // Overwrites the previous "LM_ZY" value each time, so a list where no
                        // advert passes the filter is saved as an empty JSON array.
                        BossApplication.getProcessDataSPOperator().putValue("LM_ZY", jsonString);
                    }
                    if (OnlineTaskPagingNet.this.mJsonString != null && !OnlineTaskPagingNet.this.mJsonString.equals("")) {
                        OnlineTaskPagingNet.this.callBack.onSuccess(OnlineTaskPagingNet.this.mJsonString);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void clickListen() {
        if (NetUtils.getInstance(this.context).hasNetWork()) {
            this.clientNonetUtils.clossNoNetView();
            new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
                @Override
                public void gettime(Date date) {
                    if (date != null) {
                        OnlineTaskPagingNet.this.getTaskList(date.getTime());
                    }
                }
            });
            return;
        }
        this.clientNonetUtils.showNoNetView(getPagingView(), this.context.getString(R.string.client_no_net_info), this.context.getString(R.string.check_net), 0, this);
    }
}
