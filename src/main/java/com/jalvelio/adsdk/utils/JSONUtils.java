/*
 * Parses ad-server JSON text into model objects and offers lenient typed getters that return a
 * caller-supplied default instead of throwing. getModelByJson reads the top-level response and
 * hands its "al" array to getADModelList, which builds one ADModel per element plus optional
 * MoModel entries from "mo"; getGdtModel and getDownLink handle two smaller payloads. Each getter
 * has a JSONObject form, a String form that parses first and delegates, and for numbers a
 * primitive form that boxes the default and delegates. The static isPrintException flag decides
 * whether getter failures print stack traces.
 */
package com.jalvelio.adsdk.utils;

import android.text.TextUtils;

import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.ADResponseModel;
import com.jalvelio.adsdk.model.DownLink;
import com.jalvelio.adsdk.model.GdtModel;
import com.jalvelio.adsdk.model.GdtModel.GdtIndo;
import com.jalvelio.adsdk.model.MoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * 打印error_json详细错误
	 */
	public static boolean isPrintException = false;
	
	/**
	 * Throwing here blocks instantiation even through reflection; every member is static.
	 */
	private JSONUtils() {
		throw new AssertionError();
	}

	public static GdtModel getGdtModel(String str) {
		GdtModel gdtModel = null;
		// Null or empty input skips parsing and returns null.
		if (!TextUtils.isEmpty(str)) {
			try {
				gdtModel = new GdtModel();
				JSONObject jsObj = new JSONObject(str);
				// -1 marks a missing or non-numeric "ret".
				gdtModel.ret = getInt(jsObj, "ret", -1);
				// A missing or non-object "data" leaves only this field null, not the whole model.
				gdtModel.data = getGdtIndo(jsObj, "data", null);
			} catch (Exception e) {
				// Prints whether or not isPrintException is set; a parse failure discards the
				// half-built model and returns null.
				e.printStackTrace();
				gdtModel = null;
			}
		}
		return gdtModel;
	}

	private static GdtIndo getGdtIndo(JSONObject jsObj, String key, GdtIndo defaultObject) {
		if (jsObj == null) {
			// A null object returns null rather than defaultObject.
			return null;
		}
		try {
			// Throws when "data" is absent or not an object, which the catch turns into
			// defaultObject; missing clickid or dstlink only become null fields.
			JSONObject jobj = jsObj.getJSONObject(key);
			GdtIndo gdtIndo = new GdtIndo();
			gdtIndo.clickid = getString(jobj, "clickid", null);
			gdtIndo.dstlink = getString(jobj, "dstlink", null);
			return gdtIndo;
		} catch (Exception e) {
			return defaultObject;
		}
	}
	
	public static ADResponseModel getModelByJson(String str) {
		ADResponseModel modelByJson = null;
		// Null or empty input returns null without parsing.
		if (!TextUtils.isEmpty(str)) {
			try {
				modelByJson = new ADResponseModel();
				JSONObject jsObj = new JSONObject(str);
				// Numeric fields default to 0 when missing or non-numeric, except "t" below, which
				// defaults to 1.
				modelByJson.setAe(getInt(jsObj, "ae", 0));
				modelByJson.setAp(getInt(jsObj, "ap", 0));
				modelByJson.setIt(getInt(jsObj, "it", 0));
				modelByJson.setIl(getInt(jsObj, "il", 0));
				modelByJson.setTn(getInt(jsObj, "tn", 0));
				modelByJson.setTi(getInt(jsObj, "ti", 0));
				modelByJson.setCl(getInt(jsObj, "cl", 0));
				modelByJson.setSv(getString(jsObj, "sv", null));
				modelByJson.setT(getInt(jsObj, "t", 1));
				modelByJson.setNetstat(getString(jsObj, "netstat", null));
				// A missing "al" gives a null list, while an empty array gives an empty list.
				modelByJson.setAl(getADModelList(getJSONArray(jsObj, "al", null)));
			} catch (Exception e) {
				// Malformed top-level JSON makes the whole result null.
				modelByJson = null;
			}
		}
		return modelByJson;
	}

	/**
	 * Builds one ADModel per array element, in array order; a null array returns null.
	 */
	public static List<ADModel> getADModelList(JSONArray jArray) {
		List<ADModel> list = null;
		if (jArray == null) {
			return list;
		}
		if (jArray != null) {
			try {
				list = new ArrayList<ADModel>();
				for (int i = 0; i < jArray.length(); i++) {
					// getJSONObject throws when an element is not an object, and the catch then
					// drops the entire list, not just that element.
					JSONObject jsObj = jArray.getJSONObject(i);
					ADModel adModel = new ADModel();
					adModel.setId(getString(jsObj, "id", null));
					adModel.setIc(getString(jsObj, "ic", null));
					adModel.setIt(getInt(jsObj, "it", 0));
					adModel.setAt(getInt(jsObj,"at",0));
                    adModel.setT(getInt(jsObj, "t", 0));
                    adModel.setA(getInt(jsObj, "a", 0));
					adModel.setTn(getInt(jsObj, "tn", 0));
					adModel.setTi(getInt(jsObj, "ti", 0));
					adModel.setPr(getInt(jsObj, "pr", 0));
					adModel.setSk(getString(jsObj, "sk", null));
					adModel.setDc(getString(jsObj, "dc", null));
					adModel.setPi(getString(jsObj, "pi", null));
					adModel.setIcon(getString(jsObj, "icon", null));
					adModel.setPic(getString(jsObj, "pic", null));
					adModel.setMv(getString(jsObj, "mv", null));
					// The int literal 0 widens to long, so the primitive getLong overload is
					// chosen; an int cannot box to Long.
					adModel.setMt(getLong(jsObj, "mt", 0));
					adModel.setPh(getString(jsObj, "ph", null));
					adModel.setEm(getString(jsObj, "em", null));
					adModel.setMe(getString(jsObj, "me", null));
					adModel.setAn(getString(jsObj, "an", null));
					adModel.setPn(getString(jsObj, "pn", null));
					adModel.setCu(getString(jsObj, "cu", null));
					adModel.setUnion(getString(jsObj, "union", null));
					adModel.setS(getInt(jsObj, "s", 0));
					adModel.setAlogo(getString(jsObj, "alogo", null));
					adModel.setAtext(getString(jsObj, "atext", null));
                    adModel.setWb(getInt(jsObj,"wb",0));
                    adModel.setSte(getInt(jsObj,"ste",0));
                    adModel.setSt(getInt(jsObj,"st",0));
                    adModel.setType(getInt(jsObj,"type",0));
                    adModel.setAdtype(getInt(jsObj,"adtype",0));
					JSONArray mojArray = getJSONArray(jsObj, "mo", null);
					// setMo is called only for a present, non-empty "mo" array; otherwise the
					// model keeps whatever mo value ADModel starts with.
					if (mojArray != null && mojArray.length() > 0) {
						List<MoModel> molist = new ArrayList<MoModel>();
						for (int j = 0; j < mojArray.length(); j++) {
							JSONObject moObj = mojArray.getJSONObject(j);
							MoModel moModel = new MoModel();
							moModel.setC(getString(moObj, "c", null));
							moModel.setS(getString(moObj, "s", null));
							moModel.setD(getString(moObj, "d", null));
							moModel.setDl(getString(moObj,"dl",null));
							molist.add(moModel);
						}
						adModel.setMo(molist);
					}
					list.add(adModel);
				}
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
				// One bad element or "mo" entry makes the method return null.
				list = null;
			}
		}
		return list;
	}
	
	public static DownLink getDownLink(String jsonStr){
		DownLink linkModel = null;
		// Returns null for empty input or malformed JSON; absent keys leave the matching fields
		// null.
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				JSONObject jsObj = new JSONObject(jsonStr);
				// The model is created only after parsing succeeds, so a parse failure leaves
				// linkModel null.
				linkModel = new DownLink();
				linkModel.download_start = getString(jsObj, "download_start", null);
				linkModel.download_complete = getString(jsObj, "download_complete", null);
				linkModel.install = getString(jsObj,"install",null);
			} catch (Exception e) {
			}
		}
		return linkModel;
	}

	/**
	 * 获取获取Long类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static Long getLong(JSONObject jsObj, String key, Long defaultValue) {
		// A null object or empty key skips the lookup; org.json also accepts numeric strings, so
		// "12" reads as 12.
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				return jsObj.getLong(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		// Reached for a missing key, a JSON null or a non-numeric value.
		return defaultValue;
	}

	/**
	 * 获取获取Long类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static Long getLong(String jsObjStr, String key, Long defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				// Text that fails to parse as a JSON object falls through to defaultValue.
				return getLong(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取long类型基本类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static long getLong(JSONObject jsObj, String key, long defaultValue) {
		// Boxes the default and unboxes the result; the boxed overload returns either the parsed
		// value or this non-null default, so the result is never null here.
		return getLong(jsObj, key, Long.valueOf(defaultValue));
	}

	/**
	 * 获取long类型基本类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static long getLong(String jsObjStr, String key, long defaultValue) {
		return getLong(jsObjStr, key, Long.valueOf(defaultValue));
	}

	/**
	 * 获取Int类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static Integer getInt(JSONObject jsObj, String key, Integer defaultValue) {
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// org.json truncates fractional numbers, so 2.9 reads as 2, and numeric strings
				// are accepted.
				return jsObj.getInt(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取Int类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static Integer getInt(String jsObjStr, String key, Integer defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				return getInt(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取Int基本类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static int getInt(JSONObject jsObj, String key, int defaultValue) {
		// Boxing the int default routes the call to the Integer overload, whose fallback is this
		// boxed default, so unboxing never meets null.
		return getInt(jsObj, key, Integer.valueOf(defaultValue));
	}

	/**
	 * 获取Int基本类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static int getInt(String jsObjStr, String key, int defaultValue) {
		return getInt(jsObjStr, key, Integer.valueOf(defaultValue));
	}

	/**
	 * 获取Double类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static Double getDouble(JSONObject jsObj, String key, Double defaultValue) {
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// Numeric strings such as "1.5" are accepted as well as JSON numbers.
				return jsObj.getDouble(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取Double类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static Double getDouble(String jsObjStr, String key, Double defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				return getDouble(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取Double基本类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static double getDouble(JSONObject jsObj, String key, double defaultValue) {
		return getDouble(jsObj, key, Double.valueOf(defaultValue));
	}

	/**
	 * 获取Double基本类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static double getDouble(String jsObjStr, String key, double defaultValue) {
		return getDouble(jsObjStr, key, Double.valueOf(defaultValue));
	}

	/**
	 * 获取String类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static String getString(JSONObject jsObj, String key, String defaultValue) {
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// Values of other types are turned into text, so 5 gives "5" and a nested object
				// gives its JSON text; a JSON null comes back as the text "null", not the default.
				return jsObj.getString(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取String类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static String getString(String jsObjStr, String key, String defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				return getString(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取多层级的json对象的字符串
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param defaultValue 默认值
	 * @param keys 逐级的字段
	 */
	public static String getStringCascade(String jsObjStr, String defaultValue, String... keys) {
		// Walks nested objects by reparsing text. For {"a":{"b":"x"}} with keys "a","b", the first
		// step returns the text {"b":"x"} and the second returns x. With no keys the input comes
		// back unchanged.
		String result = jsObjStr;
		if (!StringUtils.isEmpty(result)) {
			for (String key : keys) {
				// A null step, from a missing key with a null default, stops at defaultValue; with
				// a non-null default the loop keeps going and tries to parse the default as JSON.
				if ((result = getString(result, key, defaultValue)) == null) {
					result = defaultValue;
					break;
				}
			}
		} else {
			// Null or empty input skips all keys and returns defaultValue.
			result = defaultValue;
		}
		return result;
	}

	/**
	 * 获取String数组类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static String[] getStringArray(JSONObject jsObj, String key, String[] defaultValue) {
		String[] result = defaultValue;
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// getJSONArray throws for a missing or non-array value, leaving result at
				// defaultValue.
				JSONArray jsArr = jsObj.getJSONArray(key);
				if (jsArr != null) {
					result = new String[jsArr.length()];
					for (int i = 0; i < jsArr.length(); i++) {
						// Each element is turned into text, so [1,true] gives "1" and "true".
						result[i] = jsArr.getString(i);
					}
				}
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取String数组类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static String[] getStringArray(String jsObjStr, String key, String[] defaultValue) {
		String[] result = defaultValue;
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				result = getStringArray(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取String列表类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static List<String> getStringList(JSONObject jsObj, String key, List<String> defaultValue) {
		List<String> result = defaultValue;
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// A missing or non-array value keeps defaultValue; on success a new list is
				// returned even when the array is empty.
				JSONArray jsArr = jsObj.getJSONArray(key);
				if (jsArr != null) {
					result = new ArrayList<>();
					for (int i = 0; i < jsArr.length(); i++) {
						result.add(jsArr.getString(i));
					}
				}
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取String列表类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static List<String> getStringList(String jsObjStr, String key, List<String> defaultValue) {
		List<String> result = defaultValue;
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				result = getStringList(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取JSONObject类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static JSONObject getJSONObject(JSONObject jsObj, String key, JSONObject defaultValue) {
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// Throws for a missing key or a non-object value, both ending at defaultValue.
				return jsObj.getJSONObject(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取JSONObject类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static JSONObject getJSONObject(String jsObjStr, String key, JSONObject defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				return getJSONObject(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取JSONArray类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static JSONArray getJSONArray(JSONObject jsObj, String key, JSONArray defaultValue) {
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				// Throws for a missing key or a non-array value, both ending at defaultValue.
				return jsObj.getJSONArray(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 获取JSONArray类型的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static JSONArray getJSONArray(String jsObjStr, String key, JSONArray defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				return getJSONArray(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}
	
	/**
	 * 获取Boolean类型的值
	 *
	 * @param jsObj 获取的json对象
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static boolean getBoolean(JSONObject jsObj, String key, Boolean defaultValue) {
		// The fallback unboxes defaultValue, so a null default throws NullPointerException when
		// the key is missing; the strings "true" and "false" are also accepted, ignoring case.
		if (jsObj != null && !StringUtils.isEmpty(key)) {
			try {
				return jsObj.getBoolean(key);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}
	
	/**
	 * 获取Boolean的值
	 *
	 * @param jsObjStr 获取的json对象的字符串
	 * @param key 字段
	 * @param defaultValue 默认值
	 */
	public static boolean getBoolean(String jsObjStr, String key, Boolean defaultValue) {
		if (!StringUtils.isEmpty(jsObjStr)) {
			try {
				return getBoolean(new JSONObject(jsObjStr), key, defaultValue);
			} catch (JSONException e) {
				if(isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}
}
