/*
 * Keeps a local database table of per-level account settings, fetched from
 * /account/info/base_system: share rates, given-disciple counts, task income and disciple limits.
 * It looks up the row matching the current user's rank. Saving and querying go through the
 * inherited ORMLite DAO methods createOrUpdate and queryByColumn on the level column.
 * getBaseSystemInfo downloads all levels, stores each one, then reports the row for the rank read
 * at call time. getLocalBaseSystemInfo reads the stored row and, if it is absent, starts that
 * download without a callback.
 */
package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteBaseDao;
import com.evvalio.unlock.boss.obj.BaseSystemInfo;
import com.evvalio.unlock.boss.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseSystemInfoLogic extends BossLockerOrmLiteBaseDao<BaseSystemInfo> {

	public static final String KEY_OF_LEVEL = "level";
	private Context context;
	private static BaseSystemInfoLogic baseSystemInfoLogic;

	private BaseSystemInfoLogic(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Lazily created singleton that keeps the Context from the first call. Later calls ignore
	 * their context argument.
	 */
	public static BaseSystemInfoLogic getInstance(Context context) {
		if (baseSystemInfoLogic == null) {
			baseSystemInfoLogic = new BaseSystemInfoLogic(context);
		}
		return baseSystemInfoLogic;
	}

	
	public interface CallBack {
		void onFailed(String msg);

		void onSuccess(BaseSystemInfo info);
	}

	private void saveBaseSystemInfo(BaseSystemInfo info) {
		super.createOrUpdate(info);
	}

	private BaseSystemInfo getLocalBaseInfo(int level) {
		return super.queryByColumn(KEY_OF_LEVEL, level);
	}

	/**
	 * Returns null when no row exists for the rank. The fetch it starts in that case fills the
	 * table for a later call, not for this one.
	 */
	public BaseSystemInfo getLocalBaseSystemInfo() {
		int level = RealTimeUserLogic.getInstance(context).getUserRank();
		BaseSystemInfo info = getLocalBaseInfo(level);
		if (info == null) {
			getBaseSystemInfo(null);
		}
		return info;
	}

	public void getBaseSystemInfo(final CallBack callBack) {
		// The rank is read before the request, so the reported row matches the rank at call time
		// even if the rank changes while the request is in flight.
		final int level = RealTimeUserLogic.getInstance(context).getUserRank();
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/account/info/base_system",
				new BossNetOperator.HttpResponseCallback() {
					@Override
					public JSONObject onCreate() {
						return ParamsUtils.getInstance(context).pramsNormal();
					}

					@Override
					public void onSuccess(String result) {
						// An unparsable reply yields an empty list, so nothing is saved and
						// onSuccess receives null; onFailed is not called.
						List<BaseSystemInfo> list = getBaseInfoFromJson(result);
						for (BaseSystemInfo baseSystemInfo : list) {
							saveBaseSystemInfo(baseSystemInfo);
						}
						if (callBack != null) {
							callBack.onSuccess(getInfoFromList(list, level));
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						if (callBack != null) {
							callBack.onFailed(errorMsg);
						}
					}
				});
	}

	/**
	 * Linear scan for the first entry with the given level. Returns null if none matches.
	 */
	private BaseSystemInfo getInfoFromList(List<BaseSystemInfo> list, int level) {
		for (BaseSystemInfo baseSystemInfo : list) {
			if (baseSystemInfo.getLevel() == level) {
				return baseSystemInfo;
			}
		}
		return null;
	}

	/**
	 * Parses levels by hand. Entries without a level field are dropped, and name, privilege and
	 * restriction are optional. Inside privilege and restriction, every integer field read here is
	 * required. A JSONException anywhere stops parsing and returns the entries collected so far;
	 * for example, a broken third entry leaves the first two.
	 */
	private List<BaseSystemInfo> getBaseInfoFromJson(String result) {
		List<BaseSystemInfo> list= new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("levels")) {
					// getString returns an array's text, so this parses both a real array and a
					// string holding a JSON array.
					JSONArray jsonArray = new JSONArray(jsonObject.getString("levels"));
					for (int i = 0,size = jsonArray.length(); i <size ; i++) {
						BaseSystemInfo baseSystemInfo = new BaseSystemInfo();
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						if(jsonObject1.has("level")){
							baseSystemInfo.setLevel(jsonObject1.getInt("level"));
							if(jsonObject1.has("name")){
								baseSystemInfo.setName(jsonObject1.getString("name"));
							}
							if(jsonObject1.has("privilege")){
								JSONObject jsonObject2 = jsonObject1.getJSONObject("privilege");
								baseSystemInfo.setGrandMasterShareRate(jsonObject2.getInt("grandMasterShareRate"));
								baseSystemInfo.setMasterShareRate(jsonObject2.getInt("masterShareRate"));
								baseSystemInfo.setNumOfGivenDisciples(jsonObject2.getInt("numOfGivenDisciples"));
							}
							if (jsonObject1.has("restriction")){
								JSONObject jsonObject2 = jsonObject1.getJSONObject("restriction");
								baseSystemInfo.setIncomeOfTask(jsonObject2.getInt("incomeOfTask"));
								baseSystemInfo.setNumOfDisciple(jsonObject2.getInt("numOfDisciple"));
							}
							list.add(baseSystemInfo);
							
						}
						
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
}
