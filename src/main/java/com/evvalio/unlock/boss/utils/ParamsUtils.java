/*
 * Builds the JSON request bodies, plus one string map, that the client sends to its server. Most
 * builders start from pramsNormal, which puts the stored user id and token beside a nested
 * "firmware" object, and then add their own keys; a few send the firmware object alone or with
 * phone and code fields. conversionFirmwareType and getFirmwareMap flatten the Firmware device
 * description. They add battery voltage and temperature from the shared process store, a location
 * string, a device id that is generated once and then kept in settings, and the build fingerprint.
 * Builders catch JSONException themselves, so callers get a possibly partial object instead of an
 * exception; pramsHandyRegister is the only builder that returns null.
 */
package com.evvalio.unlock.boss.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.DeviceId;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.utils.NetWorkStateUtils;
import com.evvalio.unlock.boss.constants.Config;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.SettingSaveValueUtils;
import com.obvelia.common.utils.StringUtils;
import com.obvelia.common.utils.phonebaseinfo.Firmware;
import com.obvelia.common.utils.phonebaseinfo.PhoneBaseInfoUtils;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数工具
 */

public class ParamsUtils {

	/**
	 * Single shared instance created by the first getInstance call; the context passed then is
	 * kept and used for every later request.
	 */
	private static ParamsUtils paramsUtils;
	private Context context;
	/**
	 * Cross-process key/value store taken from the application at construction; when it is null,
	 * both firmware builders send 10000 for voltage and temperature instead of reading it.
	 */
	private ProcessDataOperator processSpDataOperator;

	private PhoneBaseInfoUtils phoneBaseInfoUtils;

	/**
	 * Private so that instances come only through getInstance.
	 */
	private ParamsUtils(Context context) {
		this.context = context;
		this.processSpDataOperator = BossApplication
				.getProcessDataSPOperator();
		this.phoneBaseInfoUtils = PhoneBaseInfoUtils.getInstance(context);
	}

	/**
	 * Yields the Firmware held by PhoneBaseInfoUtils, or null when that helper has none.
	 */
	public Firmware getFirmware() {
		Firmware mFirmware = null;
		if (phoneBaseInfoUtils.getFirmware() != null) {
			mFirmware = phoneBaseInfoUtils.getFirmware();
		}
		return mFirmware;
	}

	/**
	 * Lazy singleton: only the context from the first call is stored, and the context argument of
	 * every later call is ignored.
	 */
	public static ParamsUtils getInstance(Context context) {
		if (paramsUtils == null) {
			paramsUtils = new ParamsUtils(context);
		}
		return paramsUtils;
	}

	/**
	 * Produces the object placed under "firmware" in most bodies. getFirmwareMap writes the same
	 * keys as strings, except mobileType, which only this JSON form carries.
	 */
	public JSONObject conversionFirmwareType(Firmware mFirmware) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("clientVersion", mFirmware.getClientVersion());
			// versionCode is the fixed number 64 rather than a Firmware value; the map form sends
			// it as the string "64".
			pramsMap.put("versionCode", 64);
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
			// This id comes from UmengRegistrar for the stored context, not from the Firmware
			// object.
			pramsMap.put("ym_device_id",
					UmengRegistrar.getRegistrationId(context));
			pramsMap.put("brand", mFirmware.getBrand());
			pramsMap.put("mobileType", mFirmware.getMobileType());
			// 10000 serves both as the default for a missing key and as the value used when there
			// is no store, so the server cannot tell those two cases apart.
			if (processSpDataOperator != null) {
				pramsMap.put("voltage",
						processSpDataOperator.getValueByKey(
								"sp_key_voltage", 10000));
				pramsMap.put(
						"temperature",
						processSpDataOperator.getValueByKey(
								"sp_key_temperature", 10000));
			} else {
				pramsMap.put("voltage", 10000);
				pramsMap.put("temperature", 10000);
			}
			// The default is a non-empty placeholder text ("location not yet obtained"), so the
			// key is left out only when the lookup itself yields null or an empty string.
			String lbsinfo = BossApplication.getProcessDataSPOperator()
					.getValueByKey("sp_key_local_lbs_info",
							"暂未获取到位置信息");
			if (lbsinfo != null && !lbsinfo.equals("")) {
				pramsMap.put("user_lbs_info", lbsinfo);
			}
			// The id is generated only when settings hold none, then saved under "bossDeviceId";
			// e.g. the first call stores id X and every later call reads X back instead of
			// generating again.
			String bossDeviceId = SettingSaveValueUtils.getInstance(context)
					.getKeyFromSetting("bossDeviceId");
			if (TextUtils.isEmpty(bossDeviceId)) {
				bossDeviceId = DeviceId.getDeviceID(context);
				SettingSaveValueUtils.getInstance(context).setKeyToSetting(
						"bossDeviceId", bossDeviceId);
			}
			pramsMap.put("bossDeviceId", bossDeviceId);
			pramsMap.put("fingerprint", getFingerprint());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pramsMap;
	}

	/**
	 * Uses Build.FINGERPRINT unless it is empty or "unknown" in any letter case. In that case it
	 * assembles one from Build fields as brand/product/device:release/id/incremental:type/tags.
	 */
	private String getFingerprint() {
		String fingerprint = Build.FINGERPRINT;
		if (TextUtils.isEmpty(fingerprint)
				|| fingerprint.equalsIgnoreCase("unknown")) {
			fingerprint = Build.BRAND + "/" + Build.PRODUCT + "/"
					+ Build.DEVICE + ":" + Build.VERSION.RELEASE + "/"
					+ Build.ID + "/" + Build.VERSION.INCREMENTAL + ":"
					+ Build.TYPE + "/" + Build.TAGS;
		}
		return fingerprint;
	}

	/**
	 * Base payload that most builders below extend, so each of them recomputes the firmware
	 * object. If UserLogic yields null for uid or token, org.json's put drops that key rather than
	 * storing a null.
	 */
	public JSONObject pramsNormal() {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Base payload plus "showMao" = "158" and the "auth_id" value from the process store, empty
	 * when absent.
	 */
	public JSONObject GaoJiapramsNormal() {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("showMao", "158");
			pramsMap.put("authId", BossApplication.getProcessDataSPOperator()
					.getValueByKey("auth_id", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Differs from the no-argument overload by using key "show" with "157" and by adding
	 * taskTypes. taskTypes is the Gson text of the array, e.g. {"a","b"} becomes the string
	 * ["a","b"] rather than a nested JSON array.
	 */
	public JSONObject GaoJiapramsNormal(String[] taskTypes) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("show", "157");
			pramsMap.put("authId", BossApplication.getProcessDataSPOperator()
					.getValueByKey("auth_id", ""));
			pramsMap.put("taskTypes", GsonUtils.toJson(taskTypes));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Base payload plus "filter", sent as the string "true", not a boolean.
	 */
	public JSONObject ttpramsNormal() {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("filter", "true");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Built by hand rather than from pramsNormal so that "uip", the device IP from
	 * NetWorkStateUtils, and makeType sit beside uid and token.
	 */
	public JSONObject makeMonyPramsNormal(String makeType) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("uip", NetWorkStateUtils.getInstance(context)
					.getIPAddress(context));
			pramsMap.put("makeType", makeType);
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}
	
	/**
	 * Carries only the uid, with no token or firmware.
	 */
	public JSONObject orderList() {
		JSONObject orderMap = new JSONObject();
		try {
			orderMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderMap;
	}

	/**
	 * Argument names map to different keys: apid goes to "appid" and id goes to "did".
	 */
	public JSONObject pramsNormal(String apid, String id, String tid) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("appid", apid);
			pramsMap.put("did", id);
			pramsMap.put("tid", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Sends the type array as Gson text under "taskTypes", like the GaoJiapramsNormal overload.
	 */
	public JSONObject pramsNormal(String[] type) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("uid", UserLogic.getInstance(
					BossApplication.getInstance()).getUserId());
			pramsMap.put("token", UserLogic.getInstance(
					BossApplication.getInstance()).getToken());
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("taskTypes", GsonUtils.toJson(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Adds the type list as Gson text under "type"; a JSONException here is swallowed without
	 * printing.
	 */
	public JSONObject pramsHpRecord(List<String> types) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("type", GsonUtils.toJson(types));
		} catch (JSONException e) {
		}
		if (Config.__DEBUG_1_2_5__) {
		}

		return pramsMap;
	}

	/**
	 * Flat event record with no token and its own key names (client_version, from_market,
	 * net_env). Null device fields become "", while null ad strings are passed as given, so
	 * org.json leaves those keys out.
	 */
	public JSONObject InitParams(Firmware mFirmware, int locker_status,
			String ad_type, String ad_from, String ad_id, String click_type,
			long create_date) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put(
					"uid",
					UserLogic.getInstance(BossApplication.getInstance())
							.getUserId() == null ? "" : UserLogic.getInstance(
							BossApplication.getInstance()).getUserId());
			pramsMap.put("imei",
					mFirmware.getImei() == null ? "" : mFirmware.getImei());
			pramsMap.put("imsi",
					mFirmware.getImsi() == null ? "" : mFirmware.getImsi());
			pramsMap.put(
					"client_version",
					mFirmware.getClientVersion() == null ? ""
							: mFirmware.getClientVersion());
			pramsMap.put("resolution",
					mFirmware.getResolution() == null ? "" : mFirmware
							.getResolution());
			pramsMap.put("model",
					mFirmware.getModel() == null ? "" : mFirmware.getModel());
			pramsMap.put("from_market",
					mFirmware.getFm() == null ? "" : mFirmware.getFm());
			pramsMap.put("net_env",
					mFirmware.getNetEnv() == null ? "" : mFirmware.getNetEnv());
			pramsMap.put("operators",
					mFirmware.getOperators() == null ? "" : mFirmware
							.getOperators());
			pramsMap.put("locker_status", locker_status);
			pramsMap.put("ad_type", ad_type);
			pramsMap.put("ad_from", ad_from);
			pramsMap.put("ad_id", ad_id);
			pramsMap.put("click_type", click_type);
			pramsMap.put("create_date", create_date);

		} catch (JSONException e) {
		}
		if (Config.__DEBUG_1_2_5__) {
		}

		return pramsMap;

	}

	/**
	 * Firmware object alone, with no uid or token.
	 */
	public JSONObject getFirmwareObj() {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 拼接手机信息，信息不全时返回 null
	 */
	public JSONObject pramsHandyRegister() {
		JSONObject pramsMap = new JSONObject();
		try {
			Firmware mFirmware = getFirmware();
			// Four fields must each be non-null and non-empty: client version, package, resolution
			// and OS.
			if (mFirmware.getClientVersion() == null
					|| mFirmware.getClientVersion().equals("")
					|| mFirmware.getPkg() == null
					|| mFirmware.getPkg().equals("")
					|| mFirmware.getResolution() == null
					|| mFirmware.getResolution().equals("")
					|| mFirmware.getOs() == null
					|| mFirmware.getOs().equals("")) {
				// Reports the device, then shows a toast, before returning null, so callers must
				// check the result before sending.
				YmengLogUtils.BrushUserError(context);
				BossApplication.showToast("该手机暂不支持，请联系官方QQ群");
				pramsMap = null;
			} else {
				pramsMap.put("firmware", conversionFirmwareType(mFirmware));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 查询订单
	 */
	public JSONObject pramsOrderSearch(String goodsId) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("goodsId", goodsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 购买参数
	 */
	public JSONObject pramsBuy(String alipayId, String fullName, String check) {
		// Nests alipayId and fullName in a "data" object built by pramsData, with check passed
		// through beside it.
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("data", pramsData(alipayId, fullName));
			pramsMap.put("check", check);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pramsMap;
	}

	/**
	 * type goes in as a JSON number.
	 */
	public JSONObject pramsAvails(int type) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Builds only the nested object, with no uid, token or firmware.
	 */
	public JSONObject pramsData(String alipayId, String fullName) {
		JSONObject pramsMap = new JSONObject();

		try {
			pramsMap.put("alipayId", alipayId);
			pramsMap.put("fullName", fullName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pramsMap;
	}

	/**
	 * 关联qq参数
	 */
	public JSONObject pramsBindQQ(String qq, String icon, String qqNickName,
			String city, int gender) {
		// Arguments are renamed: icon goes to "iconUrl", qqNickName to "qqNickname" and city to
		// "qqCity".
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("qq", qq);
			pramsMap.put("iconUrl", icon);
			pramsMap.put("qqNickname", qqNickName);
			pramsMap.put("qqCity", city);
			pramsMap.put("gender", gender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 修改个人信息参数
	 */
	public JSONObject pramsUser(User user, boolean hasQQ) {
		// Profile fields come from the User object; the qq keys are left out entirely unless hasQQ
		// is set.
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("gender", user.getGender());
			pramsMap.put("birthyear", user.getBirthyear());
			pramsMap.put("birthmonth", user.getBirthmonth());
			pramsMap.put("birthday", user.getBirthday());
			pramsMap.put("nickname", user.getNickname());
			pramsMap.put("label", user.getLabel());
			if (hasQQ) {
				pramsMap.put("qq", user.getQq());
				pramsMap.put("qqCity", user.getQqCity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Holds the invite code under "master" for nesting as "data".
	 */
	private JSONObject pramsMasterData(String inviteCode) {
		JSONObject pramsMap = new JSONObject();

		try {
			pramsMap.put("master", inviteCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pramsMap;
	}

	public JSONObject pramsNovicePage(String tid, String inviteCode) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("tid", tid);
			// check is a fresh UUID on every call. "data" is an object when inviteCode is
			// non-null, even an empty one, and the empty string otherwise, so its JSON type
			// varies.
			pramsMap.put("check", StringUtils.getUUID());
			if (inviteCode != null) {
				pramsMap.put("data", pramsMasterData(inviteCode));
			} else {
				pramsMap.put("data", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 收入详情参数
	 */
	public JSONObject pramsSearchIncome(int type) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	public JSONObject pramsNoviceStatus() {
		JSONObject pramsMap = pramsNormal();
		try {
			// Fixed list of four task ids, sent as Gson text under "tids".
			List<String> tids = new ArrayList<String>();
			tids.add("9ad3d54cf2234dc0b75b1b878e919c02");
			tids.add("565388a6c2e44d6fa6dc27ea6b339145");
			tids.add("66b3d970fb9c4b6899f4b282906839a2");
			tids.add("f953f2d46b0144e8a5af1ce6e169ad09");
			pramsMap.put("tids", GsonUtils.toJson(tids));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Firmware and mobile only, with no uid or token, unlike GetVerifyCodeForReplace, which starts
	 * from the base payload.
	 */
	public JSONObject GetVerifyCode(String phonenums) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	public JSONObject GetVerifyCodeForReplace(String phonenums) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	public JSONObject ConfirmVerifyCode(String code, String phonenums) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * Same code, mobile and password keys as bindConfirmPassword, but without uid and token.
	 */
	public JSONObject ConfirmPassword(String code, String phonenum,
			String password) {
		JSONObject pramsMap = new JSONObject();
		try {
			pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenum);
			pramsMap.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	public JSONObject bindConfirmPassword(String code, String phonenum,
			String password) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenum);
			pramsMap.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;

	}
	/**
	 * Login fields sit on the base payload; the uid and token are whatever UserLogic holds at call
	 * time.
	 */
	public JSONObject LoginUserInfo(String mobile, String pwd) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("mobile", mobile);
			pramsMap.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}
	/**
	 * 绑定支付宝信息参数
	 */
	public JSONObject bindPlayBaoInfoParams(String alipay, String realname) {
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("alipay", alipay);
			pramsMap.put("realname", realname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 任务完成参数
	 */
	public JSONObject taskOverParams(List<String> dataIds) {
		JSONObject pramsMap = pramsNormal();
		try {
			// The id list is sent as Gson text, not as a nested JSON array.
			pramsMap.put("dataIds",GsonUtils.toJson(dataIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	/**
	 * 解锁次数参数
	 */

	public JSONObject ranktimesInfoParams(String times) {
		JSONObject pramsMap = pramsNormal();
		try {
			// times is sent as the string given, not parsed to a number.
			pramsMap.put("times",times);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}
	
	/**
	 * 赞赏状态参数
	 */

	public JSONObject saveLikeParams(boolean isLike) {
		JSONObject pramsMap = pramsNormal();
		try {
			// like is stored as a JSON boolean.
			pramsMap.put("like",isLike);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}
	public JSONObject searchNovicePageStatus(){
		JSONObject pramsMap = pramsNormal();
		try {
			// Fixed ids "100", "101" and "102", sent as Gson text under "gidList".
			List<String> stringList = new ArrayList<String>();
			stringList.add("100");
			stringList.add("101");
			stringList.add("102");
			pramsMap.put("gidList",GsonUtils.toJson(stringList));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	} 
	

	public JSONObject getAdWallList() {
		JSONObject pramsMap = pramsNormal();
		List<String> types = new ArrayList<String>();
		// Fixed type codes sent as Gson text, together with "show" = "156"; JSON errors are
		// swallowed without printing.
		types.add("012");
		types.add("013");
		types.add("106");
		try {
			pramsMap.put("type", GsonUtils.toJson(types));
			pramsMap.put("show", "156");
		} catch (JSONException e) {
		}

		return pramsMap;
	}

	public JSONObject getRecommendCPAList() {
		JSONObject pramsMap = pramsNormal();
		List<String> mode = new ArrayList<String>();
		// A single-element mode list, serialized as Gson text under "mode".
		mode.add("MODE_CPA_RECOMMEND_ONLY");
		try {
			pramsMap.put("mode", GsonUtils.toJson(mode));
		} catch (JSONException e) {
		}
		return pramsMap;
	}
	
	public JSONObject getTaskFromType(String type) {
		JSONObject pramsMap = pramsNormal();
		List<String> types = new ArrayList<String>();
		// The one type is wrapped in a list so the "type" key keeps the same array-text form as
		// getAdWallList.
		types.add(type);
		try {
			pramsMap.put("type", GsonUtils.toJson(types));
		} catch (JSONException e) {
		}
		return pramsMap;
	}

	/**
	 * The base payload plus the id of the disciple record being recalled.
	 */
	public JSONObject pramsNormall2(String id) {
		JSONObject pramsMap = pramsNormal();
		try {
			// A null id leaves the key out of the body.
			pramsMap.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	public JSONObject duiBaLoginParams(String redirect) {
		JSONObject pramsMap = pramsNormal();
		try {
			// redirect is added only when it is neither null nor empty; appid is always the fixed
			// string "9".
			if (!TextUtils.isEmpty(redirect)) {
				pramsMap.put("redirect", redirect);
			}
			pramsMap.put("appid", "9");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}
	
	public JSONObject getMasterInfoParams() {
		JSONObject pramsMap = pramsNormal();
		try {
			// Requests three attribute groups; getMasterStatusParams asks for the same set without
			// "history".
			pramsMap.put("attributes",GsonUtils.toJson(Arrays.asList("baseInfo","masterStatus","history")));
		} catch (JSONException e) {
		}
		return pramsMap;
	}
	public JSONObject getMasterStatusParams(){
		JSONObject pramsMap = pramsNormal();
		try {
			pramsMap.put("attributes",GsonUtils.toJson(Arrays.asList("baseInfo","masterStatus")));
		} catch (JSONException e) {
		}
		return pramsMap;
	}
	/**
	 * String-valued counterpart of conversionFirmwareType for callers that need a Map. A null
	 * Firmware field stays as a null entry here, whereas JSON put drops it.
	 */
	public Map<String, String> getFirmwareMap() {
		Firmware mFirmware = getFirmware();
		Map<String, String> pramsMap = new HashMap<String, String>();
		pramsMap.put("clientVersion", mFirmware.getClientVersion());
		pramsMap.put("versionCode", "64");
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
		pramsMap.put("ym_device_id", UmengRegistrar.getRegistrationId(context));
		pramsMap.put("brand", mFirmware.getBrand());

		if (processSpDataOperator != null) {
			// Concatenating with "" turns the stored number into text, e.g. 4200 becomes "4200".
			pramsMap.put("voltage",""+ processSpDataOperator.getValueByKey(
							"sp_key_voltage", 10000));
			pramsMap.put("temperature",""+ processSpDataOperator.getValueByKey(
							"sp_key_temperature", 10000));
		} else {
			pramsMap.put("voltage", "10000");
			pramsMap.put("temperature", "10000");
		}
		String lbsinfo = BossApplication.getProcessDataSPOperator()
				.getValueByKey("sp_key_local_lbs_info",
						"暂未获取到位置信息");
		if (lbsinfo != null && !lbsinfo.equals("")) {
			pramsMap.put("user_lbs_info", lbsinfo);
		}
		// Reads and writes the same "bossDeviceId" setting as conversionFirmwareType, so both
		// forms carry the same id.
		String bossDeviceId = SettingSaveValueUtils.getInstance(context)
				.getKeyFromSetting("bossDeviceId");
		if (TextUtils.isEmpty(bossDeviceId)) {
			bossDeviceId = DeviceId.getDeviceID(context);
			SettingSaveValueUtils.getInstance(context).setKeyToSetting(
					"bossDeviceId", bossDeviceId);
		}
		pramsMap.put("bossDeviceId", bossDeviceId);
		pramsMap.put("fingerprint", getFingerprint());

		return pramsMap;
	}
}
