/*
 * Binds a list of TTTask items to grid cells, one inflated recommendgridview_item per row. getView
 * inflates and sizes a cell only when it gets no recycled view, and keeps the found children in a
 * ViewHolder stored as the view's tag. It then fills the name, completion count, price and icon
 * from the task at that position. Every size and text size goes through the PhoneUtils taken from
 * BossApplication at construction. The adapter holds the list it is given, so getCount and getView
 * read that same list.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.gaokai;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.util.List;

/**
 * 
 * 推荐控件的适配器
 * 
 */
public class MyReecommendAdapter extends BaseAdapter{
	/**
	 * Backing list read directly by getCount, getItem and getView; it is the caller's list, not a
	 * copy made here.
	 */
	private List<TTTask> lists;
	private Context context;
	private PhoneUtils mPhoneUtils;
	

	public MyReecommendAdapter(Context context,List<TTTask> tasks) {
		this.context=context;
		this.lists=tasks;
		init();
	}
	


	private void init() {
		// Fetched once, so every cell is sized through the same PhoneUtils instance.
		mPhoneUtils = BossApplication.getPhoneUtils();
	}



	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Layout params and text sizes are applied only on first inflation; a recycled view keeps
		// them and goes straight to data binding.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.recommendgridview_item, null);
			holder = new ViewHolder();

			holder.imageviewIcon = (NetworkImageView) convertView.findViewById(R.id.imageViewicon);
			holder.textname=(TextView) convertView.findViewById(R.id.textname);
			holder.textcontent=(TextView) convertView.findViewById(R.id.textcontent);
			holder.textprice=(TextView) convertView.findViewById(R.id.textprice);
			
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			// The icon is a square of side get720WScale(95), with margins of 67 left and right, 45
			// on top and 15 below, each passed through the same scaling.
			android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(
					mPhoneUtils.get720WScale(95),mPhoneUtils.get720WScale(95));
			params3.setMargins(mPhoneUtils.get720WScale(67), mPhoneUtils.get720WScale(45),  mPhoneUtils.get720WScale(67), mPhoneUtils.get720WScale(15));
			holder.imageviewIcon.setLayoutParams(params3);
			
			// Name and content labels share a width of 229 scaled units; only the content label
			// gets a bottom margin of 10.
			android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(
					mPhoneUtils.get720WScale(229),LinearLayout.LayoutParams.WRAP_CONTENT);
			android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(
					mPhoneUtils.get720WScale(229),LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.textname.setLayoutParams(params1);
			params2.bottomMargin= mPhoneUtils.get720WScale(10);
			holder.textcontent.setLayoutParams(params2);
			holder.textname.setGravity(Gravity.CENTER);
			holder.textcontent.setGravity(Gravity.CENTER);
			
			// The price label uses RelativeLayout params pinned to the top-right of linearLayout,
			// pushed 30 down and 10 in from the right.
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
					mPhoneUtils.get720WScale(70),mPhoneUtils.get720WScale(34));
			params4.addRule(RelativeLayout.ALIGN_TOP,R.id.linearLayout);
			params4.addRule(RelativeLayout.ALIGN_RIGHT,R.id.linearLayout);
			params4.topMargin=mPhoneUtils.get720WScale(30);
			params4.rightMargin= mPhoneUtils.get720WScale(10);
		    holder.textprice.setLayoutParams(params4);
		    holder.textprice.setGravity(Gravity.CENTER);
		    
		    holder.textprice.setTextSize(mPhoneUtils.getScaleTextSize(24));
		    holder.textname.setTextSize(mPhoneUtils.getScaleTextSize(26));
		    holder.textcontent.setTextSize(mPhoneUtils.getScaleTextSize(22));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (lists != null && lists.size() > 0) {
			// An empty price or the literal text "null" gives a blank label. Otherwise the value
			// is divided by 1000 and prefixed with "+", so "2500" becomes 2.5 and shows "+2.5".
			if(!TextUtils.isEmpty(lists.get(position).getPrice())&&!lists.get(position).getPrice().equals("null")){
				double dou=Double.parseDouble(lists.get(position).getPrice())/1000;
				holder.textprice.setText("+"+dou);
			} else {
				holder.textprice.setText("");
			}
			// Shows the submit count followed by a suffix meaning "people completed".
			holder.textcontent.setText(lists.get(position).getTotalSubmit()+"人完成");
			holder.textname.setText(lists.get(position).getName());
			// With an icon URL, the default and error placeholders are set first and the URL is
			// reset to null before the real one is bound, so a recycled cell does not keep the
			// previous row's image. Without a URL, the same placeholder is set directly.
			if (lists.get(position).getIcon() != null) {
				holder.imageviewIcon.setErrorImageResId(R.mipmap.icon_highprice_del);
				holder.imageviewIcon.setDefaultImageResId(R.mipmap.icon_highprice_del);
				holder.imageviewIcon.setImageUrl(null,null);
				holder.imageviewIcon.setImageUrl(lists.get(position).getIcon(),NetImageOperator.getInstance(context).getImageLoader());
			} else {
				holder.imageviewIcon.setImageResource(R.mipmap.icon_highprice_del);
			}
		}
		return convertView;
	}
	/**
	 * Holds the children of one cell so findViewById runs only at inflation.
	 */
	public class ViewHolder {
		public NetworkImageView imageviewIcon;
		public TextView textname,textcontent,textprice;
		public LinearLayout linearLayout;
	}
}
