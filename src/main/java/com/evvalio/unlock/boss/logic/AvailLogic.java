/*
 * Stores and formats the coin balance, which is an int in thousandths of the displayed amount.
 * Values are kept in a cross-process preference store under keys for the current total, today's
 * gain, an older total and the shared revenue. updateNewAvail adds each rise to today's gain.
 * updateNewAvailByRealTimeUser writes only the total. Three network calls to the coins endpoints
 * parse JSON replies, refresh the cached total or shared revenue, and report through callbacks.
 * The static formatters turn thousandths into float or string amounts, optionally dropping a
 * trailing zero or appending "元".
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.Recruit;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.obj.RealTimeUser;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币逻辑处理
 */
public class AvailLogic {

	/**
	 * JSON keys read from the /coins/search reply in getAvailFromNet.
	 */
	private static final String KEY_OF_AVAIL = "avail";
	private static final String KEY_OF_HISTORY = "history";
	private static final String KEY_OF_DETAILS = "details";
	private static final String KEY_OF_EXPENDITURE = "expenditureHistory";
	private static final String KEY_OF_EXPENDITURE_DETAILS = "expenditureDetails";

	private static AvailLogic availLogic;
	private ProcessDataOperator processSpDataOperator = BossApplication.getProcessDataSPOperator();
	/**
	 * Captured at construction; getInstance compares it with the current Application to decide
	 * whether to rebuild the singleton.
	 */
	private Context context = BossApplication.getBossApplication();

	private AvailLogic() {
	}

	/**
	 * Lazily created on first call, with no locking; made anew for a new Application, like the
	 * other singletons.
	 */
	public static AvailLogic getInstance() {
		if (availLogic == null || availLogic.context != BossApplication.getBossApplication()) {
			availLogic = new AvailLogic();
		}
		return availLogic;
	}

	/** 获取金币总数(登录后缓存的int金币) */
	public int getIntNewAvail() {
		return processSpDataOperator.getValueByKey("sp_key_avail_coin_new", 0);
	}

	/** 获取金币总数(登录后缓存的float金币) */
	public float getFloatNewAvail() {
		int count = processSpDataOperator.getValueByKey("sp_key_avail_coin_new", 0);
        // Rounds to two decimals: for example 3.456 times 100 rounds to 346, which gives 3.46.
        return Math.round(formatFloatAvail(count) * 100) / 100f;
	}
	/** 获取金币总数(登录后缓存的string金币) */
	public String getStringNewAvail() {
		int count = processSpDataOperator.getValueByKey("sp_key_avail_coin_new", 0);
		return StringUtils.formatPrice(formatFloatAvail(count));
	}

	/** 更新金币总数  <br/>
	 * 每次更新金额如果比上一次大 也会影响今日金额
	 */
	public void updateNewAvail(int newCoinAdd) {
		// Nothing happens when the amount is unchanged. Today's total grows with every rise, a new
		// account's first earning from 0 included; the backend's own figures (the coins search,
		// the real-time user) are stored by updateNewAvailByRealTimeUser, which counts nothing.
		// For example, stored 5000, new 5600 and today 200 make today 800. A decrease never
		// lowers today's total.
		if(newCoinAdd != getIntNewAvail()){
			//金额变大
			if(newCoinAdd > getIntNewAvail()){
		        // The stored total is read here, before the write below replaces it, so the rise
		        // is measured against the previous value; reversing the order would always add
		        // zero.
		        int coin_today = processSpDataOperator.getValueByKey("sp_key_avail_coin_today", 0);
		        processSpDataOperator.putValue("sp_key_avail_coin_today", (newCoinAdd - getIntNewAvail()+coin_today));
			}
			processSpDataOperator.putValue("sp_key_avail_coin_new", newCoinAdd);
			// sp缓存realtimeuser
			RealTimeUser realTimeUser = RealTimeUserLogic.getInstance(context).getLocalRealTimeUser();
			if (realTimeUser != null && newCoinAdd != realTimeUser.getCoinsAvail()) {
				realTimeUser.setCoinsAvail(newCoinAdd);
				RealTimeUserLogic.getInstance(context).saveRealTimeUser(realTimeUser);
			}
		}
	}
	/** 更新金币总数，不影响今日金额 */
	public void updateNewAvailByRealTimeUser(int newCoinAdd) {
		// Leaves sp_key_avail_coin_today untouched, so backend totals never count as income earned
		// today.
		if(newCoinAdd != getIntNewAvail()){
			processSpDataOperator.putValue("sp_key_avail_coin_new", newCoinAdd);
		}
	}

	/** 金币格式化 ， 小数点两位；四舍五入>float */
	public static float formatFloatAvail(int count) {
		// Divides by 1000 to turn thousandths into the display unit (1500 gives 1.5) and parses
		// formatPrice's text back into a float.
		return Float.valueOf(StringUtils.formatPrice((count * 1.0f / 1000f)));
	}
	/** 金币格式化 ， 末尾带一个零的去掉零>float */
	public static float formatFloatAvailThree(int count) {
		String rel = StringUtils.formatPrice((count * 1.0f / 1000f));
		// Exactly one trailing '0' character is removed, so text "1.50" becomes "1.5".
		if(rel.endsWith("0")){
			 rel = rel.substring(0, rel.length()-1);
		}
		return Float.valueOf(rel);
	}

	/** 金币格式化 ， 末尾带一个零的不去掉零，直接返回 ; 返回string */
	public static String formatStringAvail(int count) {
		return StringUtils.formatPrice(AvailLogic.formatFloatAvail(count));
	}

	/** 金币取整 ; 返回int */
	public static int formatString(int count) {
		// Integer division truncates toward zero: 12345 gives 12 and -1500 gives -1.
		return count /1000;
	}

	@Deprecated
	public static String formatStringAvailTwo(int count) {
		return StringUtils.formatPriceTwo(AvailLogic.formatFloatAvail(count));
	}

	/** 金币格式化 ， [末尾带一个零的不去掉零，直接返回]+[“元”]； 返回string */
	public static String formatYuanAvail(int count) {
		return formatStringAvail(count) + "元";
	}

	@Deprecated
	public static String formatYuanAvailTwo(int count) {
		return formatStringAvailTwo(count) + "元";
	}
	/** 金币格式化 ， 末尾带一个零的，直接去掉零；|>string */
	public static String formatStringAvailThree(int count) {
		// Same rule as formatFloatAvailThree but keeps the string; for example 2500 formats via
		// 2.5 and loses one trailing zero if formatPrice printed one.
		String rel = StringUtils.formatPrice(AvailLogic.formatFloatAvail(count));
		if(rel.endsWith("0")){
			 rel = rel.substring(0, rel.length()-1);
		}
		return rel;
	}
	/** 金币格式化 ， 末尾带一个零的，直接去掉零；+[“元”]|>string */
	public static String formatYuanAvailThree(int count) {
		String rel = StringUtils.formatPrice(AvailLogic.formatFloatAvail(count));
		if(rel.endsWith("0")){
			 rel = rel.substring(0, rel.length()-1);
		}
		return  rel + "元";
	}

	/** 获取旧的金币总数(int) */
	public int getIntOldAvail() {
		return processSpDataOperator.getValueByKey("sp_key_avail_coin_old", 0);
	}
	/** 获取旧的金币总数(float) */
	public float getFloatOldAvail() {
		int count = processSpDataOperator.getValueByKey("sp_key_avail_coin_old", 0);
		String rel = StringUtils.formatPrice(AvailLogic.formatFloatAvail(count));
		// Parses the formatted text back, so the float carries whatever rounding formatPrice
		// applied.
		return Float.parseFloat(rel);
	}

	/** 更新旧的金币总数 */
	public void updateOldAvail(int newCoinAdd) {
		if(newCoinAdd != getIntOldAvail()){
			processSpDataOperator.putValue("sp_key_avail_coin_old", newCoinAdd);
		}
	}
	/**
	 * Callers receive the raw int in thousandths; onFail gets the network layer's error text.
	 */
	public interface AvailCallBack{
		void onSuccess(int count);
		void onFail(String e);
	}
	/**
	 * 访问type==167接口，获取任务收益
	 */
	public void getTaskIncomeFromNet(final Context context,final AvailCallBack callBack){

		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/coins/search/type", new BossNetOperator.HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				// Type 167 selects task income; the reply is expected to hold coins."167".
				return ParamsUtils.getInstance(context).pramsAvails(167);
			}
			@Override
			public void onSuccess(String jsonData) {
				// Stays 0 when parsing fails, and onSuccess is still called with 0 in that case
				// instead of onFail.
				int number = 0;
				try {
					JSONObject json = new JSONObject(jsonData);
					JSONObject jsonObject = json.getJSONObject("coins");
					number = jsonObject.getInt("167");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(callBack != null){
					callBack.onSuccess(number);
				}
			}

			@Override
			public void onFailure(String e) {
				if(callBack != null){
					callBack.onFail(e);
				}
			}

		});
	}

	/**
	 * 访问type==173接口，获取分成收益
	 */
	public void getRecruitIncomeFromNet(final Context context,final AvailCallBack callBack){

		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/coins/search/type", new BossNetOperator.HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				return ParamsUtils.getInstance(context).pramsAvails(173);
			}
			@Override
			public void onSuccess(String jsonData) {
				int number = 0;
				try {
					JSONObject json = new JSONObject(jsonData);
					JSONObject jsonObject = json.getJSONObject("coins");
					number = jsonObject.getInt("173");
					// Besides reporting it, the type-173 value is cached as the shared revenue.
					if(number != getShareRevenue()){
						updateShareRevenue(number);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(callBack != null){
					callBack.onSuccess(number);
				}
			}

			@Override
			public void onFailure(String e) {
				if(callBack != null){
					callBack.onFail(e);
				}
			}

		});
	}
	
	
	
	/**
	 * coinList holds income entries and exoenditureList holds expenditure entries.
	 */
	public interface CallBack{
		/**
		 * coinList 收益列表  exoenditureList 支出列表
		 * @param coinList
		 * @param exoenditureList
		 */
		void onSuccess(List<Recruit> coinList,List<Recruit> exoenditureList);
		void onFail(String e);
	}
	
	/**
	 * 访问普通金币接口 /coins/search，获取收益与支出明细
	 */
	public void getAvailFromNet(final Context context,final CallBack callBack){
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION, "/coins/search", new BossNetOperator.HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				return ParamsUtils.getInstance(context).pramsNormal();
			}

			@Override
			public void onSuccess(String jsonData) {
				// When jsonData is not valid JSON, parsing is skipped and onSuccess receives two
				// empty lists.
				List<Recruit> coinList = new ArrayList<Recruit>();
				List<Recruit> exoenditureList = new ArrayList<Recruit>();
				int history = 0;
				int avail = 0;
				int expenditureHistory = 0;
				if (GsonUtils.isGoodJson(jsonData)) {
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						if (jsonObject.has("avail")) {
							avail = jsonObject.getInt(KEY_OF_AVAIL);
							// 更新金币余额SP (the backend's figure: not counted as today's income)
							AvailLogic.getInstance().updateNewAvailByRealTimeUser(avail);
						}

						if (jsonObject.has(KEY_OF_HISTORY)) {
							history = jsonObject.getInt(KEY_OF_HISTORY);
						}
						
						if (jsonObject.has(KEY_OF_EXPENDITURE)) {
							expenditureHistory = jsonObject.getInt(KEY_OF_EXPENDITURE);
						}
						
						// The first three coinList entries are nameless totals in a fixed order:
						// balance, expenditure history, then income history. Detail rows start at
						// index 3, and a missing key leaves its total at 0.
						coinList.add(new Recruit("", avail));
						coinList.add(new Recruit("", expenditureHistory));
						coinList.add(new Recruit("", history));


						if (jsonObject.has(KEY_OF_DETAILS)) {
							JSONArray details = jsonObject.getJSONArray(KEY_OF_DETAILS);
							Recruit recruit;
							for (int i=0; i<details.length(); i++) {
								// Each row is parsed on its own, so a bad row is skipped and the
								// loop continues with the rest.
								try{
									recruit = GsonUtils.loadAs(details.getString(i), Recruit.class);
									// A row named with the shared_revenue string also refreshes
									// the cached shared revenue.
									if(recruit.getName().equals(context.getString(R.string.shared_revenue))){
										updateShareRevenue(recruit.getValue());
									}
									coinList.add(recruit);
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
						if (jsonObject.has(KEY_OF_EXPENDITURE_DETAILS)) {
							JSONArray details = jsonObject.getJSONArray(KEY_OF_EXPENDITURE_DETAILS);
							Recruit recruit;
							for (int i=0; i<details.length(); i++) {
								try{
									recruit = GsonUtils.loadAs(details.getString(i), Recruit.class);
									exoenditureList.add(recruit);
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						
					} catch (JSONException e) {
						// After onFail, execution returns without calling onSuccess.
						if (callBack != null) {
							callBack.onFail(e.getMessage());
						}
						return;
					}
				}
				if(callBack != null){
					callBack.onSuccess(coinList,exoenditureList);
				}
			}

			@Override
			public void onFailure(String e) {
				if(callBack != null){
					callBack.onFail(e);
				}
			}

		});
	}
	
	/** 缓存分成收益数据 */
	public void updateShareRevenue(int shareRevenue) {
		// Writes only on change, so equal values cause no store write.
		if (shareRevenue != getShareRevenue()) {
			processSpDataOperator.putValue("sp_key_share_revenue", shareRevenue);
		}
	}
	/** 获取分成收益数据 */
	public int getShareRevenue() {
		return processSpDataOperator.getValueByKey("sp_key_share_revenue", 0);
	}
}
