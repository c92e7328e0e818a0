/*
 * RecyclerView adapter that shows each StoreGoods as a card with a network image, name,
 * two-decimal price and a direct-buy corner tag. The adapter keeps the list reference passed in,
 * so getItemCount and binding read whatever that list holds at the time. Tapping a card opens
 * CommodityInfoActivity with the item's name and id if a network connection exists. Without one,
 * it only shows a no-network toast.
 */
package com.evvalio.unlock.boss.client.bossshopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.bossshopping.javabean.StoreGoods;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次直购列表
 * 
 */
public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.MyViewHolder> {

	private Activity context;
	/**
	 * The constructor always replaces this initial empty list with its argument.
	 */
	private List<StoreGoods> dataList = new ArrayList<StoreGoods>();
	private PhoneUtils phoneUtils;
	private NetImageOperator netImageOperator;

	public CommodityAdapter(Activity context, List<StoreGoods> listData) {
		this.dataList = listData;
		this.context = context;
		phoneUtils = PhoneUtils.getInstance(context);
		netImageOperator = NetImageOperator.getInstance(context);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The parent is passed but attachToRoot is false, so the item gets RecyclerView layout
		// params, and RecyclerView itself does the attaching.
		View view = context.getLayoutInflater().inflate(R.layout.commodity_item_laypout, viewGroup, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int i) {
		final StoreGoods data = dataList.get(i);
		// Placeholder and error images are set on every bind, so a row shows the lock-card
		// drawable while its image loads or if loading fails.
		holder.commodity_list_img.setDefaultImageResId(R.drawable.icon_dialog_lock_card);
		holder.commodity_list_img.setErrorImageResId(R.drawable.icon_dialog_lock_card);
		// 远程Imag
		if (null != data.getPicUrl()) {
			// The picture path is appended to a fixed file base address, and Volley's shared
			// ImageLoader fetches and caches the image.
			holder.commodity_list_img.setImageUrl("http://www.store-host.example/buyInfo/files/" + data.getPicUrl(),
					netImageOperator.getImageLoader());
		}
		// 直购标
		holder.commodity_corner.setVisibility(View.VISIBLE);
		holder.commodity_list_name.setText(data.getName());
		// getPrice must not be null, since doubleValue is called on it; for example, 12.5 is shown
		// as 12.50元.
		holder.commodity_list_money.setText(String.format("%.2f", data.getPrice().doubleValue()) + "元");
		// Each size is 30 design pixels, scaled to the screen width and converted to sp, and it is
		// applied again on every bind.
		holder.commodity_list_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
		holder.commodity_list_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
		holder.commodity_list_money.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(30)));
		
		holder.commodity_list_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The network check runs at tap time, so a row bound while offline can still open
				// the detail screen once the connection returns.
				if (phoneUtils.hasNetWork(context)) {
					Intent intent = new Intent(context, CommodityInfoActivity.class);
					// The detail screen receives the item's name and id under the extras keys
					// title and goodsId.
					intent.putExtra("title", data.getName());
					intent.putExtra("goodsId", data.getId());
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					BossApplication.showToast(context.getString(R.string.client_no_net_info));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout commodity_list_ll;// 背景
		NetworkImageView commodity_list_img;// 图片
		TextView commodity_list_name;// 名字
		TextView commodity_list_desc;// 描述
		TextView commodity_list_money;// 金钱
		ImageView commodity_corner;// 直购标签

		public MyViewHolder(View itemView) {
			super(itemView);
			commodity_list_ll = (LinearLayout) itemView.findViewById(R.id.commodity_list_ll);
			commodity_list_img = (NetworkImageView) itemView.findViewById(R.id.commodity_list_img);
			commodity_list_name = (TextView) itemView.findViewById(R.id.commodity_list_name);
			commodity_list_desc = (TextView) itemView.findViewById(R.id.commodity_list_desc);
			commodity_list_money = (TextView) itemView.findViewById(R.id.commodity_list_money);
			commodity_corner = (ImageView) itemView.findViewById(R.id.commodity_corner);
			
		}
	}

}
