package com.cn.valderel.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The own ad server's reply {al:[{id, pi, cu}, ...]}.
 */
public class AD_RES {
	ArrayList<AL> al = new ArrayList<>();

	public ArrayList<AL> getAl() {
		return al;
	}

	/** The reply's ads; null when it holds none. */
	public static AD_RES parse(String json) throws org.json.JSONException {
		JSONArray array = new JSONObject(json).optJSONArray("al");
		if (array == null || array.length() == 0) {
			return null;
		}
		AD_RES res = new AD_RES();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			AL al = new AL();
			al.id = o.optString("id");
			al.pi = o.optString("pi");
			al.cu = o.optString("cu");
			res.al.add(al);
		}
		return res;
	}
}
