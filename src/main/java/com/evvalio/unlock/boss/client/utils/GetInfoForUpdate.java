/*
 * Builds a JSON request body describing the user, the app version and the device, with the last
 * stored location nested inside, then posts it through the application's network operator and
 * turns the reply into success or failure callbacks. getInfoFromServer drives the flow: the
 * request callback's onCreate asks the shared instance for GetInfoObj, which calls
 * GetInfoFirmware, which in turn calls GetInfoLocation. A caller then hands the parsed reply to
 * CheckUpdateInfo, which chooses between a blocking screen, an optional update dialog and a
 * fallback update check. One lazily created instance keeps the Context it was first given.
 */
package com.evvalio.unlock.boss.client.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.UpdateInfoGetFromS;
import com.evvalio.unlock.boss.client.ui.activities.CannotContinueIntoAppActivity;
import com.evvalio.unlock.boss.client.updateVersion.BosslockerUpdateUtils;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.phonebaseinfo.Firmware;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.callevel.gaode_navilbs.LocationObj;
import com.galrozo.update.version.UmengUpgradeVersionOperator;
import com.galrozo.update.version.YoumengUpdateVersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoForUpdate {
    private static final String TAG = GetInfoForUpdate.class.getName();
    private PhoneBaseInfoUtils phoneBaseInfoUtils;
    private YoumengUpdateVersionUtils updateVersionUtils;
    private Context context;

    private static GetInfoForUpdate instance;

    /**
     * The constructor is public, so separate instances can exist, but the request body in
     * getInfoFromServer is always built by the shared instance from getInstance.
     */
    public GetInfoForUpdate(Context context) {
        this.context = context;
        phoneBaseInfoUtils = PhoneBaseInfoUtils.getInstance(context);
    }

    /**
     * The instance is created on the first call only; later calls ignore their context argument,
     * so the stored context and PhoneBaseInfoUtils stay those of the first caller.
     */
    public static GetInfoForUpdate getInstance(Context context) {
        if (instance == null) instance = new GetInfoForUpdate(context);
        return instance;
    }

    public Firmware getFirmware() {
        return phoneBaseInfoUtils.getFirmware();
    }

    // 获取要传递的信息
    public JSONObject GetInfoObj() {
        // Version fields are fixed literals here, not read from the installed package; a
        // JSONException is printed and the partly filled object is returned with the keys after
        // the failing put missing.
        JSONObject pramsInfoObj = new JSONObject();
        try {
            pramsInfoObj.put("userId", UserLogic.getInstance(BossApplication.getInstance()).getUserId());
            pramsInfoObj.put("appId", "9");
            pramsInfoObj.put("versionCode", 64);
            pramsInfoObj.put("version", "1.5.8.1");
            pramsInfoObj.put("firmware", GetInfoFirmware(getFirmware()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pramsInfoObj;
    }

    // Firmware信息
    public JSONObject GetInfoFirmware(Firmware mFirmware) {
        // The catch takes any Exception, so a null Firmware fails on the first getter and an empty
        // object is returned instead of throwing.
        JSONObject pramsMap = new JSONObject();
        try {
            pramsMap.put("imei", mFirmware.getImei());
            pramsMap.put("imsi", mFirmware.getImsi());
            pramsMap.put("fm", mFirmware.getFm());
            pramsMap.put("os", mFirmware.getOs());
            pramsMap.put("model", mFirmware.getModel());
            pramsMap.put("operators", mFirmware.getOperators());
            pramsMap.put("resolution", mFirmware.getResolution());
            pramsMap.put("netEnv", mFirmware.getNetEnv());
            pramsMap.put("pkg", mFirmware.getPkg());
            pramsMap.put("mac", mFirmware.getMac());
            pramsMap.put("android_id", mFirmware.getAndroid_id());
            pramsMap.put("device_id", mFirmware.getDevice_id());
            pramsMap.put("brand", mFirmware.getBrand());
            // Location is nested as a JSON object under user_lbs_info, not flattened into the
            // firmware keys.
            pramsMap.put("user_lbs_info", GetInfoLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pramsMap;
    }

    // 获取经纬度和位置信息
    public JSONObject GetInfoLocation() {
        JSONObject locationMap = new JSONObject();
        try {
            // When no location was stored, the default text is returned; a failed parse or null
            // result then ends in the catch, and whatever keys were already put are returned.
            String lbsinfo = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_local_lbs_info", "暂未获取到位置信息");
            LocationObj locationObj = GsonUtils.loadAs(lbsinfo, LocationObj.class);
            locationMap.put("Locationfrom", locationObj.getLocationfrom());
            locationMap.put("LocationCity", locationObj.getLocationCity());
            locationMap.put("LocationProvince", locationObj.getLocationProvince());
            locationMap.put("LocationCountry", locationObj.getLocationCountry());
            locationMap.put("LocationDes", locationObj.getLocationDes());
            locationMap.put("LocationPOI", locationObj.getLocationPOI());
            locationMap.put("LocationLat", locationObj.getLocationLat());
            locationMap.put("Locationlng", locationObj.getLocationlng());
            locationMap.put("LocationAccurancy", locationObj.getLocationAccurancy());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationMap;
    }

    public void getInfoFromServer(final UpdateCallBack callBack) {
        // The request body is not built here; the network operator obtains it later through
        // onCreate.
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "https://api.vendor.example/app_update/update", new BossNetOperator.HttpResponseCallback() {
            @Override
            public JSONObject onCreate() {
                return GetInfoForUpdate.getInstance(context).GetInfoObj();
            }

            @Override
            public void onSuccess(String jsonData) {
                try {
                    UpdateInfoGetFromS updateInfoGetFromS = GsonUtils.loadAs(jsonData, UpdateInfoGetFromS.class);
                    // Only a resultCode of exactly "000" counts as success; a null or any other
                    // code goes to onFail as is, so onFail can receive null.
                    if (updateInfoGetFromS.getResultCode() != null && updateInfoGetFromS.getResultCode().equals("000")) {
                        if (callBack != null) {
                            callBack.onSuccess(updateInfoGetFromS);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail(updateInfoGetFromS.getResultCode());
                        }
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or parses to null, lands here and is reported
                    // as code "10000".
                    if (callBack != null) {
                        callBack.onFail("10000");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A JSON error body carrying resultCode is reduced to that code, e.g.
                // {"resultCode":"123","msg":"x"} passes "123"; any other error text, JSON or not,
                // is passed through unchanged.
                if (GsonUtils.isGoodJson(error)) {
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        if (jsonObject.has("resultCode")) {
                            if (callBack != null) {
                                callBack.onFail(jsonObject.getString("resultCode"));
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFail(error);
                            }
                        }
                    } catch (JSONException e) {
                        if (callBack != null) {
                            callBack.onFail(error);
                        }
                    }

                } else {
                    if (callBack != null) {
                        callBack.onFail(error);
                    }
                }
            }
        });
    }

    /**
     * progressDialog and handler are used only for the non-forced dialog; the log call runs
     * whenever update info exists, even when isUpdate is false and nothing is shown.
     */
    public void CheckUpdateInfo(ProgressDialog progressDialog,
                                Handler handler, UpdateInfoGetFromS updateInfo,
                                Activity mainActivity) {
        if (updateInfo != null) {
            YmengLogUtils.update_bl(mainActivity);
            if (updateInfo.isUpdate()) {
                if (updateInfo.isForce()) {
                    CannotContinueIntoAppActivity.open(mainActivity, updateInfo);
                } else {
                    BosslockerUpdateUtils.getInstance(mainActivity).showUpdateDialog(handler, progressDialog, updateInfo);
                }
            }
        } else {
            // 没有更新信息时接着用umeng的升级
            UmengUpgradeVersionOperator.getInstance(mainActivity).checkUpdate();
        }
    }

    /**
     * onFail receives the server's resultCode, "10000" for an unparsable reply, or the raw failure
     * text.
     */
    public interface UpdateCallBack {
        void onSuccess(UpdateInfoGetFromS updateInfo);

        void onFail(String code);
    }
}
