/*
 * Adapter that shows each PhoneMarket as a single centred image, sized from 720-wide design
 * pixels; MarketDialogFragment uses it for its market list.
 */
package com.evvalio.unlock.boss.client.ui.fragment.task;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.obj.PhoneMarket;

import java.util.List;

class MarketAdapter extends BaseAdapter {

	private List<PhoneMarket> phoneMarkets ;

	private Context context;

	/**
	 * context must be an Activity, because getView casts it to reach its layout inflater; the list
	 * is kept as given, not copied.
	 */
	public MarketAdapter(Context context, List<PhoneMarket> phoneMarkets) {
		this.phoneMarkets = phoneMarkets;
		this.context = context;
	}

	@Override
	public int getCount() {
		return phoneMarkets.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneMarkets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LinearLayout.LayoutParams layoutParams = null;
		// A row is built and sized only when none is recycled; a recycled row reuses its holder,
		// and only its image is set again below.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_market_layout, null);
			holder = new ViewHolder();
			holder.item_market_image= (ImageView) convertView.findViewById(R.id.item_market_image);
			layoutParams = new LinearLayout.LayoutParams(BossApplication.getPhoneUtils().get720WScale(300),BossApplication.getPhoneUtils().get720WScale(100));
			layoutParams.gravity = Gravity.CENTER;
			holder.item_market_image.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getLcon supplies a drawable resource id, used as the image background.
		holder.item_market_image.setBackgroundResource(phoneMarkets.get(position).getLcon());
		return convertView;
	}

	class ViewHolder {
		ImageView item_market_image;
	}
}
