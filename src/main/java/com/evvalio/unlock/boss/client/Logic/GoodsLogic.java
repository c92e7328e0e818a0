package com.evvalio.unlock.boss.client.Logic;

import android.app.Activity;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.Goods;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the goods list with a GET request and hands it to a listener.
 */
public class GoodsLogic {
	private static GoodsLogic goodsLogic;
	private GoodsLogicNetListen goodsLogicNetListen;
	private Activity activity;

	private GoodsLogic(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Holds the first Activity passed. Later arguments are ignored.
	 */
	public static GoodsLogic getInstance(Activity activity) {
		if (goodsLogic == null) {
			goodsLogic = new GoodsLogic(activity);
		}
		return goodsLogic;
	}

	public interface  GoodsLogicNetListen {
		public void NetSuccessListen(List<Goods> goodsList);
		public void NetFailListen(String message);
	}

	public void getGoodsFromNet(final String goodsNetUrl, final GoodsLogicNetListen goodsLogicNetListen) {
		// Results are delivered to the listener passed with this call; it is stored again just
		// before parsing.
		this.goodsLogicNetListen = goodsLogicNetListen;
		BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.GET,
				goodsNetUrl,
				new BossNetOperator.HttpResponseCallback() {
					@Override
					public JSONObject onCreate() {
						// A GET request carries no body parameters.
						return null;
					}

					@Override
					public void onSuccess(String jsonData) {
						if (GsonUtils.isGoodJson(jsonData)) {
							GoodsLogic.this.goodsLogicNetListen = goodsLogicNetListen;
							getGoodsFromJson(jsonData);
						} else {
							if (goodsLogicNetListen != null) {
								goodsLogicNetListen.NetFailListen(jsonData);
							}
						}
					}

					@Override
					public void onFailure(String message) {
						if (goodsLogicNetListen != null) {
							goodsLogicNetListen.NetFailListen(message);
						}
					}
				});
	}

	/**
	 * A parse error stops the loop silently. The goods read so far, possibly none, are still
	 * delivered through NetSuccessListen.
	 */
	private void getGoodsFromJson(String jsonData) {

		List<Goods> goodsList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			String goods = jsonObject.getString("goods");
			JSONArray ja_goods = new JSONArray(goods);
			for (int i = 0; i < ja_goods.length(); i++) {
				Goods goodsTemp = new Goods();
				goodsTemp = GsonUtils.loadAs(ja_goods.get(i).toString(), Goods.class);
				// The icon path is a fixed prefix plus the goods id and .png. For example, id 12
				// ends in 12.png.
				goodsTemp.setIconUrl("http://www.vendor.example/public/trade/goods/icon/" + goodsTemp.getId() + ".png");
				goodsList.add(goodsTemp);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		if (goodsLogicNetListen != null) {
			goodsLogicNetListen.NetSuccessListen(goodsList);
		}
	}
}
