/*
 * Builds the JSON body of an ad request for one placement and returns it serialized. It fills an
 * Imp array with one impression (id, app key, placement id, display size) and a Device object of
 * phone details from PhoneUtils and Utils with a fixed geo. It adds a top-level ext with screen
 * and network details plus a timestamp, and an app object carrying the SDK version.
 */
package com.selrivan.adsdk.utils;

import android.content.Context;
import android.util.Log;

import com.selrivan.adsdk.Bean.Ad;
import com.selrivan.adsdk.ac.AdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DspReqestJson {
    public static String getString(Context context,Ad ad) {
        // Created outside the try so that a JSONException midway still returns the parts already
        // added, or "{}" if none were added.
        JSONObject jsonObj_Tatal = new JSONObject();
        try {
//    1、请求环境Imp
            JSONArray jsonArr_imp = new JSONArray();

//      1.2环境Imp的Json数据
            JSONObject jsonObj_son_imp = new JSONObject();
            // Utils.getRandomString is called with length argument 32, so a new random id is made
            // on every call.
            jsonObj_son_imp.put("id", Utils.getRandomString(32));//Impression的id
            // AdSdk.appKey wins over the manifest APPKEY entry; if both are null the AppKey field
            // is left out and only an error is logged.
            if(AdSdk.appKey!=null){
                jsonObj_son_imp.put("AppKey",AdSdk.appKey);
            }else{
                String appId = Utils.getMainfestConfig(context,"APPKEY");
                if(appId!= null){
                    jsonObj_son_imp.put("AppKey",appId);
                }else{
                    Log.e("AD","APPKEY为空");
                }
            }

            // A null placement id likewise leaves out AdPlacementID and logs, without stopping the
            // build.
            if(ad.getDspAdPlacementID()!=null){
                jsonObj_son_imp.put("AdPlacementID", ad.getDspAdPlacementID());
            }else{
                Log.e("AD","ADID为空");
            }

//      1.2.1环境Imp的Json数据中包含一个json对象
            JSONObject jsonObj_son_imp_property = new JSONObject();
            jsonObj_son_imp_property.put("w", Utils.getDisplayWidth(context));//宽
            jsonObj_son_imp_property.put("h", Utils.getDisplayHight(context));//高
            jsonObj_son_imp.putOpt("property", jsonObj_son_imp_property);

            // Index 0 of a new array, so Imp holds this single impression.
            jsonArr_imp.put(0, jsonObj_son_imp);
//    2、请求设备信息Device
            JSONObject jsonObj_device = new JSONObject();
            jsonObj_device.put("ua", "");//浏览器使用UA
            jsonObj_device.put("ip", PhoneUtils.getIP(context));//IP地址
            jsonObj_device.put("did", PhoneUtils.getIMEI(context));//设备did，Android的IMEI
            jsonObj_device.put("dpid", PhoneUtils.getAndroidId(context));//设备dpid，安卓为AndroidId
            jsonObj_device.put("make", PhoneUtils.getBrand());//设备生产厂商
            jsonObj_device.put("model", PhoneUtils.getModel());//设备型号
            jsonObj_device.put("os", PhoneUtils.getOs());//操作系统平台，iOS、Android
            jsonObj_device.put("osv", PhoneUtils.getVersion());//操作系统版本
            jsonObj_device.put("carrier", PhoneUtils.getSimOperatorInfo(context));//设备运营商
            jsonObj_device.put("language", PhoneUtils.getLanguage(context));//设备所使用的语言
            // connectiontype and the geo accuracy are fixed at 99, and lat/lon at 0.0, whatever
            // the device reports.
            jsonObj_device.put("connectiontype", 99);//网络链接方式
            jsonObj_device.put("devicetype", Utils.getPadOrPhone(context));//设备类型

            JSONObject jsonObj_son_son_ext = new JSONObject();
            jsonObj_son_son_ext.put("accuracy", 99);
            JSONObject jsonObj_son_geo = new JSONObject();
            jsonObj_son_geo.put("lat", 0.0);//纬度
            jsonObj_son_geo.put("lon", 0.0);//经度
            jsonObj_son_geo.putOpt("ext", jsonObj_son_son_ext);

            jsonObj_device.putOpt("geo",jsonObj_son_geo);

//    3、顶层Ext 扩展从业务方获取到的信息
            JSONObject jsonObj_ext = new JSONObject();
            jsonObj_ext.put("idfa", "");//IOS设备的广告ID
            jsonObj_ext.put("mac", PhoneUtils.getMacAddress(context));//设备mac地址
            jsonObj_ext.put("ssid", "");//WIFI名称
            jsonObj_ext.put("w", PhoneUtils.getScreenWidth(context));//屏幕宽度
            jsonObj_ext.put("h", PhoneUtils.getScreenHight(context));//屏幕高度
            jsonObj_ext.put("brk", 99);//手机屏幕亮度
            jsonObj_ext.put("ts", Utils.getTime());//时间戳

//    4、顶层App   应用APP相关 扩展从业务方获取到的信息
            JSONObject jsonObj_app = new JSONObject();

            JSONObject jsonObj_app_ext = new JSONObject();
            jsonObj_app_ext.put("sdk", Const.SDK_VERSION);//SDK的版本号

            jsonObj_app.put("ext", jsonObj_app_ext);

//    将各个部分合并成一个总的json数据
            jsonObj_Tatal.putOpt("Imp", jsonArr_imp);
            jsonObj_Tatal.putOpt("Device", jsonObj_device);
            jsonObj_Tatal.put("ext", jsonObj_ext);
            jsonObj_Tatal.put("app", jsonObj_app);

            Loger.i("","SDK发送数据="+jsonObj_Tatal.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj_Tatal.toString();
    }
}
