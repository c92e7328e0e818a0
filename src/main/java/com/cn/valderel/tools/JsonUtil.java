package com.cn.valderel.tools;

import com.cn.valderel.manager.Platform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonUtil {

	/** The server's platform list: [{pid, id, sort, platformName, changedTime, aid, ir}, ...]. */
	public static ArrayList<Platform> getPlatforms(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		ArrayList<Platform> platforms = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Platform p = new Platform();
			p.setPid(o.optString("pid"));
			p.setId(o.optString("id"));
			p.setS(o.optInt("sort"));
			p.setPlatformName(o.optString("platformName"));
			p.setChangedTime(o.optInt("changedTime", 5000));
			p.setAdi(o.optString("aid"));
			p.setIr(o.optString("ir"));
			platforms.add(p);
		}
		return platforms;
	}
}
