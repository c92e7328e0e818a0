/*
 * Paged goods list for one store shelf, built on PagingBaseFragmentNew. initData starts the first
 * load. The anonymous CommodityNet supplies the request URL, the empty-state content, a
 * CommodityAdapter and the response parser. Accounts that UserLogic.is_b_user flags get an empty
 * URL and a risk notice without an image instead of the usual configuring message.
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
 * 第一次直购 日本碎片
 * 
 */
public class CommodityJapanFragment extends PagingBaseFragmentNew<StoreGoods> {
	@Override
	protected void initData() {
		getPagingBase().loadData();
	}

	@Override
	public PagingBaseNew<StoreGoods> setPagingBase() {
		return new CommodityNet(getActivity()) {
			@Override
			public String setUrl() {
				// This screen requests shelf 4. Flagged accounts get an empty string, so no shelf
				// address is used for them.
				return UserLogic.getInstance(CommodityJapanFragment.this.getActivity().getApplicationContext()).is_b_user()
						? "" : "http://store-host.example/bossLocker-store/goodsStore/list/shelf_4.json";
			}

			@Override
			protected PagingNoDataObj setEmptyObj() {
				PagingNoDataObj pag = new PagingNoDataObj();
				pag.setRes(R.drawable.icon_no_order);
				pag.setTitle("商品正在努力配置中...请耐心等待");
				if (UserLogic.getInstance(CommodityJapanFragment.this.getActivity().getApplicationContext()).is_b_user()) {
					// Android never assigns resource id 0 to a real resource, so this replaces the
					// empty-state image set above.
					pag.setRes(0);
					pag.setTitle("您的账号存在风险，请保证移动设备正常运行，如有疑问，请通过官方QQ群：123456789找订单-客服小蓝进行申诉。");
				}
				return pag;
			}

			@Override
			protected RecyclerView.Adapter setAdapter(List<StoreGoods> goods) {
				return new CommodityAdapter(CommodityJapanFragment.this.getActivity(), goods);
			}

			@Override
			public List<StoreGoods> getListData(String response) {
				if (GsonUtils.isGoodJson(response)) {
					try {
						JSONObject json = new JSONObject(response);
						// Only result 000 counts as success. Malformed JSON, any other result, or
						// a JSONException all end in null.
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
							// If Gson throws, this returns the empty list created above, not null,
							// so the caller sees an empty page instead of a failed parse.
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
