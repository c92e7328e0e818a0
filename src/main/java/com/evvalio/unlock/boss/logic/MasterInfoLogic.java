/*
 * Keeps the user's master record in process-shared preferences and refreshes it from the encrypted
 * POST endpoint /account/info/masterInfo. Two request paths share that endpoint but send different
 * parameters. The VIP check merges only base info and status into the stored copy, while the full
 * fetch replaces the stored record outright. Both end in saveMasterInfo, which writes the whole
 * record under master_info and its status part separately under master_status_info;
 * getMasterInfoFromLocal reads master_info back. One eagerly created instance serves all callers.
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.MasterInfo;
import com.evvalio.unlock.boss.obj.MasterStatusInfo;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.GsonUtils;

import org.json.JSONObject;

/**
 * 用户信息的逻辑类
 */
public class MasterInfoLogic {
    private static final String TAG = MasterInfoLogic.class.getSimpleName();
    private static MasterInfoLogic ourInstance = new MasterInfoLogic();

    public static MasterInfoLogic getInstance() {
        return ourInstance;
    }

    private MasterInfoLogic() {
    }

    /**
     * Returns null when nothing is stored, when the stored text is not valid JSON, or when parsing
     * throws.
     */
    public MasterInfo getMasterInfoFromLocal() {
        MasterInfo masterInfo = null;
        String json = BossApplication.getProcessDataSPOperator().getValueByKey("master_info", "");
        if (GsonUtils.isGoodJson(json)) {
            try {
                masterInfo = GsonUtils.loadAs(json, MasterInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return masterInfo;
    }

    /**
     * 获取用户信息
     */
    public void isVip(final Context context, final VipCallback callback) {
        // Asks the server for the master status and reports VIP through the callback. The callback
        // receives false when the request fails, when the reply has no masterInfo, or when parsing
        // throws before the status is read.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                "/account/info/masterInfo", new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(context).getMasterStatusParams();
                    }

                    @Override
                    public void onSuccess(String result) {
                        boolean isVip = false;
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            if (resultJson.has("masterInfo")) {
                                String masterJson = resultJson.getString("masterInfo");
                                MasterInfo master = GsonUtils.loadAs(masterJson, MasterInfo.class);
                                // The VIP flag is taken before the merge and save, so a failure in
                                // those later steps is swallowed and the callback still gets the
                                // flag already computed.
                                isVip = isVip(master);

                                // Only base info and master status come from the server here;
                                // every other field of an existing local record is kept. The
                                // server copy is stored whole only when nothing is stored yet.
                                MasterInfo masterInfo = getMasterInfoFromLocal();
                                if (masterInfo == null) {
                                    masterInfo = master;
                                } else {
                                    masterInfo.setBaseInfo(master.getBaseInfo());
                                    masterInfo.setMasterStatus(master.getMasterStatus());
                                }
                                saveMasterInfo(masterInfo);
                            }
                        } catch (Exception e) {
                        }

                        if (callback != null) {
                            callback.onComplete(isVip);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) {
                            callback.onComplete(false);
                        }
                    }
                });
    }

    /**
     * VIP means a non-null status whose status code is exactly 1; a null record, a null status or
     * any other code gives false.
     */
    public boolean isVip(MasterInfo master) {
        boolean isVip = false;
        if (master != null) {
            MasterStatusInfo msi = master.getMasterStatus();
            if (msi != null && msi.getStatus() == 1) {
                isVip = true;
            }
        }
        return isVip;
    }

    /**
     * 获取用户信息
     */
    public void getMasterUserFormServer(final Context context, final Callback callback) {
        // Unlike the VIP check, this sends the full master-info parameters and stores the returned
        // record as it is, replacing any local copy. The callback receives the parsed record, or
        // null on request failure, on a reply without masterInfo, or on a parse error.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                "/account/info/masterInfo", new BossNetOperator.HttpResponseCallback() {
                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(context).getMasterInfoParams();
                    }

                    @Override
                    public void onSuccess(String result) {
                        MasterInfo masterInfo = null;
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            if (resultJson.has("masterInfo")) {
                                String masterJson = resultJson.getString("masterInfo");
                                masterInfo = GsonUtils.loadAs(masterJson, MasterInfo.class);
                                saveMasterInfo(masterInfo);
                            }
                        } catch (Exception e) {
                        }

                        if (callback != null) {
                            callback.onComplete(masterInfo);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                });
    }

    /**
     * A null record clears both keys, and a record without a status clears only master_status_info
     * while still writing the record. Either way the two keys always match the last saved record.
     */
    private void saveMasterInfo(MasterInfo masterInfo) {
        if(masterInfo == null){
            BossApplication.getProcessDataSPOperator().putValue("master_info", "");
            BossApplication.getProcessDataSPOperator().putValue("master_status_info", "");
        }else{
            MasterStatusInfo info = masterInfo.getMasterStatus();
            if(info == null){
                BossApplication.getProcessDataSPOperator().putValue("master_status_info", "");
            }else{
                BossApplication.getProcessDataSPOperator().putValue("master_status_info", GsonUtils.toJson(info));
            }

            BossApplication.getProcessDataSPOperator().putValue("master_info", GsonUtils.toJson(masterInfo));
        }
    }

    public interface Callback {
        public void onComplete(MasterInfo masterInfo);
    }

    public interface VipCallback {
        public void onComplete(boolean isVip);
    }
}
