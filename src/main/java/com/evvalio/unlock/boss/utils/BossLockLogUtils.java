/*
 * Builds analytics records about ad events and the device for the lock-screen app. The two
 * builders, saveBossLogInfo and saveADBnnerLogInfo, fill the single BossLogInfo held by the shared
 * instance. They use firmware details from ParamsUtils, the signed-in user id and a device id that
 * is generated once and then cached under the "bossDeviceId" setting. apiADBnnerInfo fills the
 * single ApideviceInfo the same way, using the mapping helpers below to turn network and operator
 * strings into codes. Each builder changes and returns the same object, so a field that one call
 * leaves unset keeps the value an earlier call wrote.
 */
package com.evvalio.unlock.boss.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.baidu.android.bba.common.util.DeviceId;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.ApideviceInfo;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.BossLogInfo;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.SettingSaveValueUtils;
import com.obvelia.common.utils.phonebaseinfo.Firmware;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public class BossLockLogUtils {

	private Firmware mFirmware;
	/**
	 * One record reused by both builders; callers get the same reference every time, so a record
	 * kept by a caller sees later writes.
	 */
	private BossLogInfo bossLogInfo;
	private static BossLockLogUtils bossLogUtils;
	private Context mContext;
	private int locker_status;
	private String uid;
	private ApideviceInfo deviceInfo;


	public BossLockLogUtils(Context context) {
		mContext = context;

		// Firmware is fetched once here and read again on every build.
		mFirmware = ParamsUtils.getInstance(context).getFirmware();
		bossLogInfo = new BossLogInfo();
		deviceInfo = new ApideviceInfo();
	}



	/**
	 * Lazily creates the shared instance; the first caller's context is the one kept, and later
	 * context arguments are ignored.
	 */
	public static BossLockLogUtils getInstance(Context context) {
		if(bossLogUtils==null){
			bossLogUtils = new BossLockLogUtils(context);
		}
		return bossLogUtils;
	}

	/**
	 * boss日志封装
	 */
	public BossLogInfo saveBossLogInfo(String ad_type,String ad_from,String ad_id,String click_type,long create_date) {
		// Records 1 when the main locker activity is the top activity, otherwise 0.
		if (isTopActivy("ComponentInfo{com.evvalio.unlock.boss/com.evvalio.unlock.boss.lock.ui.activities.BossLockerMainActivity}")) {
			locker_status = 1;
		} else {
			locker_status = 0;
		}
		// Reads the cached device id and only generates and stores one when it is empty, so every
		// later call reuses the same id.
		String bossDeviceId = SettingSaveValueUtils.getInstance(mContext).getKeyFromSetting("bossDeviceId");
		if (TextUtils.isEmpty(bossDeviceId)) {
			bossDeviceId = DeviceId.getDeviceID(mContext);
			SettingSaveValueUtils.getInstance(mContext).setKeyToSetting("bossDeviceId", bossDeviceId);
		}

		// Each nullable firmware or user string becomes an empty string, while the ad arguments
		// below are stored as given, null included.
		bossLogInfo.setUid(UserLogic.getInstance(BossApplication.getInstance()).getUserId()==null?"":UserLogic.getInstance(BossApplication.getInstance()).getUserId());
		bossLogInfo.setImei(mFirmware.getImei()==null?"":mFirmware.getImei());
		bossLogInfo.setImsi(mFirmware.getImsi()==null?"":mFirmware.getImsi());
		bossLogInfo.setClient_version(mFirmware.getClientVersion()==null?"":mFirmware.getClientVersion());
		bossLogInfo.setResolution(mFirmware.getResolution()==null?"":mFirmware.getResolution());
		bossLogInfo.setModel(mFirmware.getModel()==null?"":mFirmware.getModel());
		bossLogInfo.setFrom_market(mFirmware.getFm()==null?"":mFirmware.getFm());
		bossLogInfo.setNet_env(mFirmware.getNetEnv()==null?"":mFirmware.getNetEnv());
		bossLogInfo.setOperators(mFirmware.getOperators()==null?"":mFirmware.getOperators());
		bossLogInfo.setLocker_status(locker_status);
		bossLogInfo.setAd_type(ad_type);
		bossLogInfo.setAd_from(ad_from);
		bossLogInfo.setAd_id(ad_id);
		bossLogInfo.setClick_type(click_type);
		bossLogInfo.setCreate_date(create_date);
		bossLogInfo.setDevice_id(bossDeviceId);
		return bossLogInfo;
	}

	/**
	 * banner日志封装
	 */
	public BossLogInfo saveADBnnerLogInfo(String ad_from,String ad_id,long create_date,String result,String name) {

		String bossDeviceId = SettingSaveValueUtils.getInstance(mContext).getKeyFromSetting("bossDeviceId");
		if (TextUtils.isEmpty(bossDeviceId)) {
			bossDeviceId = DeviceId.getDeviceID(mContext);
			SettingSaveValueUtils.getInstance(mContext).setKeyToSetting("bossDeviceId", bossDeviceId);
		}

		// The fallback text is not JSON, so when no location was stored the parse throws and is
		// logged, and locationCity keeps whatever an earlier call set.
		String lbsinfo = BossApplication.getProcessDataSPOperator().getValueByKey("sp_key_local_lbs_info", "暂未获取到位置信息");
		try {
			JSONObject json=new JSONObject(lbsinfo);
			String location=  json.getString("LocationCity");
			bossLogInfo.setLocationCity(location);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		bossLogInfo.setUid(UserLogic.getInstance(BossApplication.getInstance()).getUserId()==null?"":UserLogic.getInstance(BossApplication.getInstance()).getUserId());
		bossLogInfo.setImei(mFirmware.getImei()==null?"":mFirmware.getImei());
		bossLogInfo.setImsi(mFirmware.getImsi()==null?"":mFirmware.getImsi());
		bossLogInfo.setClient_version(mFirmware.getClientVersion()==null?"":mFirmware.getClientVersion());
		bossLogInfo.setResolution(mFirmware.getResolution()==null?"":mFirmware.getResolution());
		bossLogInfo.setModel(mFirmware.getModel()==null?"":mFirmware.getModel());
		bossLogInfo.setFrom_market(mFirmware.getFm()==null?"":mFirmware.getFm());
		bossLogInfo.setNet_env(mFirmware.getNetEnv()==null?"":mFirmware.getNetEnv());
		bossLogInfo.setOperators(mFirmware.getOperators()==null?"":mFirmware.getOperators());
		// ad_type, click_type and locker_status are not written here, so they keep the values from
		// the last saveBossLogInfo call.
		bossLogInfo.setAd_from(ad_from);
		bossLogInfo.setAd_id(ad_id);
		bossLogInfo.setCreate_date(create_date);
		bossLogInfo.setDevice_id(bossDeviceId);
		bossLogInfo.setName(name);
		bossLogInfo.setResult(result);
		return bossLogInfo;
	}


	public ApideviceInfo apiADBnnerInfo() {
		deviceInfo.setDeId(mFirmware.getAndroid_id()==null?"":mFirmware.getAndroid_id());
		// The MD5 of the Android id is computed twice, once for the null test and once for the
		// stored value; the IMEI digest below works the same way.
		deviceInfo.setDeIdMd5(Md5Utils.getMD5String( mFirmware.getAndroid_id())==null?"":
				Md5Utils.getMD5String(mFirmware.getAndroid_id()));
		deviceInfo.setDeModel(mFirmware.getModel()==null?"":mFirmware.getModel());
		deviceInfo.setDeImei(mFirmware.getImei()==null?"":mFirmware.getImei());
		deviceInfo.setDeImeiMd5(Md5Utils.getMD5String( mFirmware.getImei())==null?"":
				Md5Utils.getMD5String(mFirmware.getImei()));
		deviceInfo.setDeImsi(mFirmware.getImsi()==null?"":mFirmware.getImsi());
		deviceInfo.setDeJb(0);
		deviceInfo.setDeNetworkConnectionType(this.Ntetype(mFirmware.getNetEnv()));
		deviceInfo.setDeNetworkConnectionTypeC(this.Ntetypec(mFirmware.getNetEnv()));
		// Unlike the other fields, the IP is taken from the cached "netip" value and stays null
		// when nothing was stored.
		deviceInfo.setDeIp(BossApplication.getProcessDataSPOperator().getValueByKey(
				"netip", null));
		deviceInfo.setDeOs("Android");
		deviceInfo.setDeMake(mFirmware.getMobileType()==null?"":mFirmware.getMobileType());
		deviceInfo.setDeVersion(Build.VERSION.RELEASE);
		deviceInfo.setDeMcc("460");
		// The MNC is cut from the IMSI by getMnc, so a short IMSI makes this whole build throw.
		deviceInfo.setDeMnc(this.getMnc(mFirmware.getImsi()));
		deviceInfo.setDeCn(this.Operators(mFirmware.getOperators()));
		deviceInfo.setDeMac(mFirmware.getMac()==null?"":mFirmware.getMac());
		deviceInfo.setDeScreenResolution(mFirmware.getResolution()==null?"":mFirmware.getResolution());
		// Package name is passed through without the empty-string substitution used elsewhere.
		deviceInfo.setPackageName(mFirmware.getPkg());
		deviceInfo.setAppVersion(mFirmware.getClientVersion()==null?"":mFirmware.getClientVersion());
		return deviceInfo;
	}

	/**
	 * Compares against ComponentName.toString(), which has the form
	 * "ComponentInfo{package/class}". Returns false when the task list is null or empty.
	 */
	public boolean isTopActivy(String componentName){
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos!=null && !runningTaskInfos.isEmpty()) {
			String topComponentName = (runningTaskInfos.get(0).topActivity).toString();
			return topComponentName.equals(componentName);
		}
		return false;
	}

	/** 判断是否有虚拟按键 */
	public static boolean checkDeviceHasNavigationBar(Context activity) {

		boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		// True only when the device reports neither a permanent menu key nor a back key.
		if (!hasMenuKey && !hasBackKey) return true;
		return false;
	}

	/**
	 * Coarse network code: null or "UNKNOW" gives 0, "WIFI" gives 2, and any other value, such as
	 * "LTE", gives 3.
	 */
	public int Ntetype(String NetEnv){
		int Netype = 0;
		try{
			if(null==NetEnv){
				Netype = 0 ;
			}
			else if(NetEnv.equals("WIFI")){
				Netype = 2;
			}else if(NetEnv.equals("UNKNOW")){
				Netype = 0;
			}else{
				Netype = 3;
			}
		}catch (Exception e){

		}

		return Netype;

	}
	/**
	 * Finer cellular code: the first listed group of names gives 11, the last group gives 12,
	 * "LTE" gives 13, and null, "WIFI" or any unlisted name gives 0.
	 */
	public int Ntetypec(String NetEnv){
		int Netype = 0;
		try{
			if(null==NetEnv){
				Netype =0;
			}
			else if(NetEnv.equals("GPRS")||NetEnv.equals("EDGE")||NetEnv.equals("CDMA")||NetEnv.equals("IDEN")){
				Netype = 11;
			}else if(NetEnv.equals("LTE")){
				Netype = 13;
			}else if(NetEnv.equals("UMTS")||NetEnv.equals("EVDO_0")||NetEnv.equals("EVDO_A")||NetEnv.equals("HSDPA")||NetEnv.equals("HSUPA")||NetEnv.equals("HSPA")){
				Netype = 12;
			}else{
				Netype =0 ;
			}
		}catch (Exception e){

		}
		return Netype;

	}

	/**
	 * Translates the two-letter codes "YD", "LT" and "DX" into display names; null or any other
	 * code gives an empty string.
	 */
	public String Operators(String operators){
		try {
			if(operators==null){
				return "";
			}else if(operators.equals("YD")){
				return "中国移动";
			}else if(operators.equals("LT")){
				return "中国联通";
			}else if(operators.equals("DX")){
				return "中国电信";
			}

		}catch (Exception e){

		}
		return "";
	}

	public String getMnc(String imsi){
		if(imsi==null){
			return "";

		}else {
			// Takes the two characters after the first three, so "123456789" gives "45"; an IMSI
			// shorter than five characters throws StringIndexOutOfBoundsException, which no caller
			// here catches.
			return imsi.substring(3, 5);
		}

	}
	/**
	 * Returns the first non-loopback IPv4 address met while walking interfaces and their addresses
	 * in enumeration order, or an empty string if none is found or the enumeration throws.
	 */
	public String GetIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils
							.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {

		}
		return "";
	}
}
