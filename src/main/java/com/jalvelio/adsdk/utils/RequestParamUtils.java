package com.jalvelio.adsdk.utils;

import com.jalvelio.adsdk.constant.Constant;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.ADRequestModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the parameters of an ad request or report: slot, device, request type, counter, and the ad reported. */
public class RequestParamUtils {

	public static Map<String, Object> getParams(ADRequestModel request, ADModel ad, Constant.REQUEST_TYPE type, int t) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("aid", request.adverId);
		params.put("pid", request.pid);
		params.put("at", request.adType);
		params.put("rt", type.ordinal());
		params.put("t", t);
		params.put("di", request.deviceId);
		params.put("dm", request.model);
		params.put("ov", request.osVersion);
		params.put("sw", request.screenWidth);
		params.put("sh", request.screenHeight);
		if (ad != null) {
			params.put("id", ad.getId());
			params.put("ic", ad.getIc());
		}
		return params;
	}
}
