/*
 * Binds a list of high-price task entries to rows of a single item layout, where a null entry at
 * the first position can be drawn as a section header instead of a task. Rows are built once per
 * inflated view with sizes scaled from a 720-wide design through PhoneUtils and cached in a
 * ViewHolder on the view's tag, so recycled rows only get their data rebound. Each bound task row
 * hands the adapter's shared clock listener to its TimeCount countdown. The row background is
 * chosen from neighbouring entries, so a null entry also ends the group of rows above it.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.model.highPrice.entity.HighPriceTaskData;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The layout passed to the superclass is never inflated by ArrayAdapter, because getView inflates
 * it itself.
 */
public class MyHighPriceTaskAdapter extends ArrayAdapter<HighPriceTaskData>{
	
	private Context context;
	private NetImageOperator netImageOperator;
	/**
	 * The same listener instance is given to the countdown of every bound task row.
	 */
	private TimeCount.ClockListener_My  clockListener_my;
	/**
	 * Converts design pixels from a 720-wide layout into device pixels and sp text sizes for every
	 * sized child below.
	 */
	private PhoneUtils phoneUtils;
	public MyHighPriceTaskAdapter(Context context,
			TimeCount.ClockListener_My listener) {
		super(context, R.layout.activity_myhighpricetaskitem);
		this.context = context;
		this.clockListener_my = listener;
		this.phoneUtils = PhoneUtils.getInstance(context);
		netImageOperator = NetImageOperator.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// All sizing happens only when a row is first inflated; a recycled view keeps the layout
		// params it got then, so only data and visibility are set later.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_myhighpricetaskitem, null);
			holder = new ViewHolder();
			holder.myitem_left_imageview = (NetworkImageView) convertView
					.findViewById(R.id.myitem_left_imageview);
			holder.image_flag_gonghui01 = (ImageView) convertView
					.findViewById(R.id.image_flag_gonghui01);
			holder.mytxt_name = (TextView) convertView
					.findViewById(R.id.mytxt_name);
			holder.mytxt_desc = (TextView) convertView
					.findViewById(R.id.mytxt_desc);
			holder.mytxt_price = (TextView) convertView
					.findViewById(R.id.mytxt_price);		
			holder.myitem_time = (TimeCount) convertView
					.findViewById(R.id.myitem_time);
			holder.myitem_right_arrow = (ImageView)convertView.findViewById(R.id.myitem_right_arrow);
			holder.myitem_left_rl = (RelativeLayout)convertView.findViewById(R.id.myitem_left_rl);
			holder.myitem_righr_rl = (RelativeLayout)convertView.findViewById(R.id.myitem_righr_rl);
			holder.myitem_rl = (RelativeLayout)convertView.findViewById(R.id.myitem_rl);
			holder.headview = (TextView)convertView.findViewById(R.id.headview);
			
			
			
			RelativeLayout.LayoutParams layoutParams;
			// Both the task icon and the flag image receive this same params object, so the flag
			// is drawn with the icon's size and margins, on top of it.
			layoutParams = new RelativeLayout.LayoutParams(
					phoneUtils.get720WScale(100),
					phoneUtils.get720WScale(100));
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.leftMargin = phoneUtils.get720WScale(25);
			layoutParams.topMargin = phoneUtils.get720WScale(20);
			holder.myitem_left_imageview.setLayoutParams(layoutParams);		
			holder.image_flag_gonghui01.setLayoutParams(layoutParams);		
				
			
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					phoneUtils.get720WScale(140));
			layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.myitem_left_imageview);
			layoutParams1.leftMargin = phoneUtils.get720WScale(22);
			holder.myitem_left_rl.setLayoutParams(layoutParams1);
			
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					phoneUtils.get720WScale(140));
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams2.rightMargin = phoneUtils.get720WScale(25);
			holder.myitem_righr_rl.setLayoutParams(layoutParams2);
			
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.topMargin = phoneUtils.get720WScale(20);
			holder.mytxt_name.setLayoutParams(layoutParams3);
			holder.mytxt_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
			
			layoutParams3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams3.bottomMargin = phoneUtils.get720WScale(20);
			holder.mytxt_desc.setLayoutParams(layoutParams3);
			holder.mytxt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
			
			
			// These params come from the inflated XML and are changed in place, so the rules
			// declared there stay in effect.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.myitem_right_arrow.getLayoutParams();
    		lp.width=phoneUtils.get720WScale(16);
    		lp.height=phoneUtils.get720WScale(26);
    		lp.topMargin=BossApplication.getPhoneUtils().get720WScale(50);
    		lp.leftMargin=BossApplication.getPhoneUtils().get720WScale(35);
    		
    		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)holder.mytxt_price.getLayoutParams();
    		lp1.topMargin=BossApplication.getPhoneUtils().get720WScale(37);
    		lp1.width=BossApplication.getPhoneUtils().get720WScale(123);
    		lp1.height=BossApplication.getPhoneUtils().get720WScale(42);
    		holder.mytxt_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
   
    		
			RelativeLayout.LayoutParams lp2;
			lp2 = (RelativeLayout.LayoutParams)holder.myitem_time.getLayoutParams();
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp2.bottomMargin = BossApplication.getPhoneUtils().get720WScale(35);
			lp2.width = BossApplication.getPhoneUtils().get720WScale(123);
			lp2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			holder.myitem_time.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HighPriceTaskData item = getItem(position);
		// The header branch runs only for a null first entry; getItem(1) is reached only after
		// both earlier checks pass, thanks to short-circuit evaluation.
		if(position==0 && item==null && getItem(1).getTaskStatus().equals("TASK_QUALIFIED")){
			RelativeLayout.LayoutParams layoutParams4;
			layoutParams4 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					phoneUtils.get720WScale(60));
			layoutParams4.leftMargin = phoneUtils.get720WScale(25);
			holder.headview.setLayoutParams(layoutParams4);
			holder.headview.setText("已申请");
			holder.headview.setVisibility(View.VISIBLE);
			holder.headview.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
			
			// The header row hides the icon and both panels. The status 0 and 1 cases below make
			// the icon and left panel visible again.
			holder.myitem_left_imageview.setVisibility(View.GONE);
			holder.myitem_left_rl.setVisibility(View.GONE);
			holder.myitem_righr_rl.setVisibility(View.GONE);
			
			
		}else if(item!=null){			
			holder.myitem_time.setClockListener_My(clockListener_my);
			if (item.getIcon() != null) {
				holder.myitem_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
				holder.myitem_left_imageview.setImageUrl(item.getIcon(),
						netImageOperator.getImageLoader());
			}
			// The TextUtils check comes first so that a null flag never reaches equals.
			if(!TextUtils.isEmpty(item.getFlag()) && item.getFlag().equals("newHignTask") ){
				holder.image_flag_gonghui01.setVisibility(View.VISIBLE);
			}else{
				holder.image_flag_gonghui01.setVisibility(View.GONE);
			}
			if(item.getName()!=null){
				holder.mytxt_name.setText(item.getName());
			}
			// Only status 0 and 1 set visibility and description; any other status keeps whatever
			// the recycled view last showed.
			switch (item.getStatus()) {
			case 0:
				holder.mytxt_desc.setText("已下架");
				holder.myitem_left_imageview.setVisibility(View.VISIBLE);
				holder.myitem_left_rl.setVisibility(View.VISIBLE);
				// In status 0 the right panel with price, arrow and countdown is hidden, while
				// status 1 shows it.
				holder.myitem_righr_rl.setVisibility(View.GONE);
				holder.headview.setVisibility(View.GONE);
				
				break;
			case 1:
				holder.mytxt_desc.setText("已申请，待完成");
				holder.myitem_left_imageview.setVisibility(View.VISIBLE);
				holder.myitem_left_rl.setVisibility(View.VISIBLE);
				holder.myitem_righr_rl.setVisibility(View.VISIBLE);
				holder.headview.setVisibility(View.GONE);
				break;
			}
			
			
			// A price of 0 leaves the text view untouched, so a recycled row keeps its previous
			// price text.
			if (item.getPrice() != 0) {
				holder.mytxt_price.setText("+" + AvailLogic.formatYuanAvailThree(item.getPrice()));
			}
			
			//设置进度条
			if(item!=null){
				// INVISIBLE rather than GONE keeps the countdown's space, so the right panel keeps
				// its layout.
				if(item.getQualifyExpireAt()==-1){
					//如果为-1,那么就隐藏这个进度条
					holder.myitem_time.setVisibility(View.INVISIBLE);
				}else{
					holder.myitem_time.setVisibility(View.VISIBLE);
					SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm:ss");
					// The expiry is held in seconds and is scaled to milliseconds for Date, so
					// 1,700 becomes 1,700,000 ms; the long literal keeps the product from
					// overflowing int arithmetic.
					Date date = new Date(item.getQualifyExpireAt()*1000L);
					// The countdown receives both the expiry and the entry's own current time, so
					// it can measure the remaining time against that value rather than the device
					// clock.
					holder.myitem_time.setTimes(new Date(item.getQualifyExpireAt()*1000L),item.getNowtime());
				}
				
			}
			
			
			// The last row gets the bottom-edge drawable and all other rows the top-edge one.
			if (position == getCount() - 1) {
				holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
			} else {
				holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
			}
			 // A row directly above a null entry also ends a group. For entries [null, A, B, null,
			 // C], position 2 is followed by null and gets the bottom drawable, and position 4
			 // gets it as the last row. Position 0 is excluded by the position > 0 check.
			 if (position < getCount()-1 && getItem(position+1)==null && position>0) {
				holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
			}
		
				
			
		}
		return convertView;
	}
	
	/**
	 * Caches the child views found at inflation so that binding a recycled row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		NetworkImageView myitem_left_imageview;
		ImageView image_flag_gonghui01;
		TextView mytxt_name;
		TextView mytxt_desc;
		TextView mytxt_price;
		TimeCount myitem_time;
		ImageView myitem_right_arrow;
		RelativeLayout myitem_left_rl;
		RelativeLayout myitem_righr_rl;
		RelativeLayout myitem_rl;
		/**
		 * Used only by the header row; task rows of status 0 or 1 hide it again.
		 */
		TextView headview;
	}
	
}
