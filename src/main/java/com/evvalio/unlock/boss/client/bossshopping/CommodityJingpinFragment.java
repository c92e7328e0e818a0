/*
 * Paged goods list for the premium display shelf, built on PagingBaseFragmentNew. initData starts
 * the first load, and the anonymous CommodityNet gives the shelf URL, empty-state content, a
 * JingpinCommodityAdapter and the parser for the goods array. For accounts that
 * UserLogic.is_b_user flags, the URL is empty and the empty state shows a risk notice instead of
 * the configuring message.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.support.v7.widget.RecyclerView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreGoods;
import com.evvalio.unlock.boss.client.obj.PagingNoDataObj;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.recycleview.PagingBaseFragmentNew;
import com.evvalio.unlock.boss.recycleview.PagingBaseNew;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品陈列碎片
 * 
 */
public class CommodityJingpinFragment extends PagingBaseFragmentNew<StoreGoods> {
	@Override
	protected void initData() {
		getPagingBase().loadData();
	}

	@Override
	public PagingBaseNew<StoreGoods> setPagingBase() {
		return new CommodityNet(getActivity()) {
			@Override
			public String setUrl() {
				// This screen requests shelf 5; flagged accounts get an empty string instead.
				return UserLogic.getInstance(CommodityJingpinFragment.this.getActivity().getApplicationContext()).is_b_user()
						? "" : "http://store-host.example/bossLocker-store/goodsStore/list/shelf_5.json";
			}

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj pag = new PagingNoDataObj();
				pag.setRes(R.drawable.icon_no_order);
				pag.setTitle("商品正在努力配置中...请耐心等待");
				if (UserLogic.getInstance(CommodityJingpinFragment.this.getActivity().getApplicationContext()).is_b_user()) {
					// Resource id 0 is never a real Android resource, so it replaces the no-order
					// image set above.
					pag.setRes(0);
					pag.setTitle("您的账号存在风险，请保证移动设备正常运行，如有疑问，请通过官方QQ群：123456789找订单-客服小蓝进行申诉。");
				}
				return pag;
			}

			@Override
			protected RecyclerView.Adapter setAdapter(List<StoreGoods> goods) {
				// Rows use JingpinCommodityAdapter, which receives the same parsed list that
				// getListData returns.
				return new JingpinCommodityAdapter(CommodityJingpinFragment.this.getActivity(), goods);
			}

			@Override
			public List<StoreGoods> getListData(String response) {
				if (GsonUtils.isGoodJson(response)) {
					try {
						JSONObject json = new JSONObject(response);
						// The response must contain result 000. Anything else, including a
						// JSONException, ends in null.
						if (json.has("result") && json.getString("result").equals("000")) {
							String goodsJson = json.getString("goods");
							List<StoreGoods> goodsList = new ArrayList<StoreGoods>();
							try {
								goodsList = GsonUtils.loadAs(goodsJson,
										new TypeToken<List<StoreGoods>>() {
										}.getType());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A Gson failure still returns the empty list created above, so only
							// result or JSON errors produce null.
							return goodsList;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return null;
			}
		};
	}
}
