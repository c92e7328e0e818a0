package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;

import com.android.volley.VolleyError;
import com.erm.integralwall.core.NetManager;
import com.erm.integralwall.core.net.IResponseListener;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.base.HomeDataCallBack;
import com.evvalio.unlock.boss.client.utils.NetTimeUtils;
import com.evvalio.unlock.boss.logic.LockerSettingLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.tt.task.obj.TTTask;
import com.obvelia.tt.task.obj.ZYTask;
import com.valderen.sdk.api.OnValdeRenRequestAdListener;
import com.valderen.sdk.api.ValdeRenData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The task feeds of HomeFragment160, from the sources the task lists use: the server's online and
 * additional-reward tasks, ValdeRen's normal list (kept as the unions, LockerSettingLogic) and the
 * offer wall's ads (one-day ones kept as LM_ZY, longer ones for the deep section).
 */
public class HomeDataGet160 {

    private final Context context;

    private HomeDataGet160(Context context) {
        this.context = context;
    }

    /** One per call, on the caller's screen: ValdeRen's app scan asks the user through a dialog on it. */
    public static HomeDataGet160 getInstance(Context context) {
        return new HomeDataGet160(context);
    }

    /** The online tasks as OnLineTaskUtils.getOnlineTaskList reads them: the network time, "&&", the reply. */
    public void getBossttallData(final HomeDataCallBack callBack) {
        new NetTimeUtils().getNetTime(new NetTimeUtils.callbackTime() {
            @Override
            public void gettime(Date date) {
                request("/task/data/cpa/online.json", ParamsUtils.getInstance(context).ttpramsNormal(), date.getTime() + "&&", callBack);
            }
        });
    }

    /** The additional-reward (deep) tasks, as AdditionalTaskUtils.getAdditionalTaskList reads them. */
    public void getBossData(HomeDataCallBack callBack) {
        request("/task/data/cpa/additionalReward.json", ParamsUtils.getInstance(context).pramsNormal(), "", callBack);
    }

    public void getKYalldata() {
        ValdeRenData.getInstance().requestNormalAdList(context, new OnValdeRenRequestAdListener() {
            @Override
            public void onSuccess(String json) {
                if (GsonUtils.isGoodJson(json)) {
                    LockerSettingLogic.setUnions(json);
                }
            }

            @Override
            public void onFaild(int errcode, String errmsg) {
            }
        });
    }

    public void getZYallData() {
        getZYTasks(false, new HomeDataCallBack() {
            @Override
            public void onSuccess(String jsonData) {
                BossApplication.getProcessDataSPOperator().putValue("LM_ZY", jsonData);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void getZYdata(HomeDataCallBack callBack) {
        getZYTasks(true, callBack);
    }

    /** The home page's interact ads: no source of them is known, so the list is empty. */
    public List<TTTask> getInteract_ad() {
        return new ArrayList<>();
    }

    private void request(String path, final JSONObject params, final String prefix, final HomeDataCallBack callBack) {
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, path, new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return params;
            }

            @Override
            public void onSuccess(String jsonData) {
                callBack.onSuccess(prefix + jsonData);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailed();
            }
        });
    }

    /** The offer wall's ads with a price, of one day or (deep) of more, as tasks in JSON (broadcast "zhongyi"). */
    private void getZYTasks(final boolean deep, final HomeDataCallBack callBack) {
        NetManager.getInstance().fetchAdvertsJsonByRequestParams(new IResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ArrayList<ZYTask> ads = GsonUtils.loadAs(response.getString("AdsList"), new TypeToken<ArrayList<ZYTask>>() {
                    }.getType());
                    ArrayList<TTTask> tasks = new ArrayList<>();
                    for (ZYTask ad : ads) {
                        if ((deep ? ad.getTaskDay() > 1 : ad.getTaskDay() == 1) && ad.getPrice() != 0) {
                            TTTask task = new TTTask();
                            task.setTid("" + ad.getAdsId());
                            task.setBriefIntro(ad.getDetail());
                            task.setIcon(ad.getLogo());
                            task.setPkg(ad.getPackName());
                            task.setPrice("" + ad.getPrice());
                            task.setSize(ad.getSize());
                            task.setType("" + ad.getTaskSign());
                            task.setName(ad.getTitle());
                            task.setBroadcast("zhongyi");
                            tasks.add(task);
                        }
                    }
                    callBack.onSuccess(GsonUtils.toJson(tasks));
                } catch (Exception e) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailed();
            }

            @Override
            public void cancel() {
            }
        });
    }
}
