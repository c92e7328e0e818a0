/*
 * Renders a list of TTTask rows in which null entries act as section headers. The first time a row
 * view is inflated, each child is sized through PhoneUtils.get720WScale and the views are cached
 * in a ViewHolder stored as the view's tag, so reused views skip all layout setup. For each
 * position, a null item becomes a header row: "首次奖励" at position 0 when item 1 has status 1, 2000,
 * 3000 or 4000, or "已结束" when the null is at a later position or item 1 has status 0. A non-null
 * item fills in the icon, name, status text, price and countdown, plus a background chosen by
 * position. The clock listener given to the constructor is attached to every task row's TimeCount.
 */
package com.evvalio.unlock.boss.client.ttkaifazu.jiankai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.TimeCount;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.TTTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTTTaskAdapter extends ArrayAdapter<TTTask> {

	private Context context;
	private NetImageOperator netImageOperator;
	/**
	 * Not used by the adapter itself; it is handed to each task row's TimeCount in getView.
	 */
	private TimeCount.ClockListener_My clockListener_my;
	private PhoneUtils phoneUtils;

	/**
	 * The layout id passed to super is not used for rows, because getView always inflates its own
	 * views.
	 */
	public MyTTTaskAdapter(Context ctx, TimeCount.ClockListener_My clockListener_my) {
		super(ctx, R.layout.mytttask_item_view);
		context = ctx;
		this.clockListener_my = clockListener_my;
		phoneUtils = PhoneUtils.getInstance(context);
		netImageOperator = NetImageOperator.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		// Inflation and layout sizing run only for brand-new views, so the parameters set in this
		// block persist across reuse and only per-item data is set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mytttask_item_view, null);
			holder = new ViewHolder();
			holder.myitem_left_imageview = (NetworkImageView) convertView.findViewById(R.id.myitem_left_imageview);
			holder.mytxt_name = (TextView) convertView.findViewById(R.id.mytxt_name);
			holder.mytxt_desc = (TextView) convertView.findViewById(R.id.mytxt_desc);
			holder.mytxt_price = (TextView) convertView.findViewById(R.id.mytxt_price);
			holder.myitem_time = (TimeCount) convertView.findViewById(R.id.myitem_time);
			holder.myitem_right_arrow = (ImageView) convertView.findViewById(R.id.myitem_right_arrow);
			holder.myitem_left_rl = (RelativeLayout) convertView.findViewById(R.id.myitem_left_rl);
			holder.myitem_righr_rl = (RelativeLayout) convertView.findViewById(R.id.myitem_righr_rl);
			holder.myitem_rl = (RelativeLayout) convertView.findViewById(R.id.myitem_rl);
			holder.headview = (TextView) convertView.findViewById(R.id.headview);

			//左侧图片
			RelativeLayout.LayoutParams image_leftHead = new RelativeLayout.LayoutParams(phoneUtils.get720WScale(100), phoneUtils.get720WScale(100));
			image_leftHead.addRule(RelativeLayout.CENTER_VERTICAL);
			image_leftHead.leftMargin = phoneUtils.get720WScale(25);
			image_leftHead.topMargin = phoneUtils.get720WScale(20);
			holder.myitem_left_imageview.setLayoutParams(image_leftHead);

			//左侧
			RelativeLayout.LayoutParams leftHead = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
			leftHead.addRule(RelativeLayout.RIGHT_OF, R.id.myitem_left_imageview);
			leftHead.leftMargin = phoneUtils.get720WScale(22);
			holder.myitem_left_rl.setLayoutParams(leftHead);


			//右侧
			RelativeLayout.LayoutParams rightHead = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(140));
			rightHead.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightHead.rightMargin = phoneUtils.get720WScale(25);
			holder.myitem_righr_rl.setLayoutParams(rightHead);


			//标题
			RelativeLayout.LayoutParams nameHead = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			nameHead.topMargin = phoneUtils.get720WScale(20);
			holder.mytxt_name.setLayoutParams(nameHead);
			// setTextSize expects sp, so the scaled pixel value is converted with px2sp first.
			holder.mytxt_name.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));
			//描述
			RelativeLayout.LayoutParams descHead = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			descHead.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			descHead.bottomMargin = phoneUtils.get720WScale(20);
			holder.mytxt_desc.setLayoutParams(descHead);
			holder.mytxt_desc.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));

			//箭头
			RelativeLayout.LayoutParams myitem_right_arrow = ((RelativeLayout.LayoutParams) holder.myitem_right_arrow.getLayoutParams());
			myitem_right_arrow.width = phoneUtils.get720WScale(16);
			myitem_right_arrow.height = phoneUtils.get720WScale(26);
			myitem_right_arrow.topMargin = BossApplication.getPhoneUtils().get720WScale(50);
			myitem_right_arrow.leftMargin = BossApplication.getPhoneUtils().get720WScale(35);
			//价格
			RelativeLayout.LayoutParams mytxt_price = ((RelativeLayout.LayoutParams) holder.mytxt_price.getLayoutParams());
			mytxt_price.topMargin = BossApplication.getPhoneUtils().get720WScale(37);
			mytxt_price.width = BossApplication.getPhoneUtils().get720WScale(123);
			mytxt_price.height = BossApplication.getPhoneUtils().get720WScale(42);
			holder.mytxt_price.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(22)));
			//计时
			RelativeLayout.LayoutParams myitem_time = ((RelativeLayout.LayoutParams) holder.myitem_time.getLayoutParams());
			myitem_time.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myitem_time.bottomMargin = BossApplication.getPhoneUtils().get720WScale(35);
			myitem_time.width = BossApplication.getPhoneUtils().get720WScale(123);
			myitem_time.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			holder.myitem_time.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(20)));
			// The tag carries the holder, so a recycled convertView can find its children without
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TTTask task = getItem(position);
		// A null at position 0 reads item 1's status. For example, [null, task with status 2000,
		// ...] makes row 0 a "首次奖励" header with the image and both columns hidden.
		if (position == 0 && task == null && (getItem(1).getStatus() == 1 || getItem(1).getStatus() == 2000 || getItem(1).getStatus() == 3000 || getItem(1).getStatus() == 4000)) {//首次奖励
			RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(60));
			headParams.leftMargin = phoneUtils.get720WScale(25) ;
			holder.headview.setLayoutParams(headParams);
			holder.headview.setText("首次奖励");
			holder.headview.setVisibility(View.VISIBLE);
			holder.headview.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

			holder.myitem_left_imageview.setVisibility(View.GONE);
			holder.myitem_left_rl.setVisibility(View.GONE);
			holder.myitem_righr_rl.setVisibility(View.GONE);
		} else if (position != 0 && task == null || (position == 0 && task == null && getItem(1).getStatus() == 0)) {//结束
			RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, phoneUtils.get720WScale(60));
			headParams.leftMargin = phoneUtils.get720WScale(25) ;
			holder.headview.setLayoutParams(headParams);
			holder.headview.setText("已结束");
			holder.headview.setVisibility(View.VISIBLE);
			holder.headview.setTextSize(phoneUtils.px2sp(phoneUtils.get720WScale(25)));

			holder.myitem_left_imageview.setVisibility(View.GONE);
			holder.myitem_left_rl.setVisibility(View.GONE);
			holder.myitem_righr_rl.setVisibility(View.GONE);

		} else if (task != null) {
			// A reused view may have been a header row, so the visibility calls below must restore
			// the image and columns and hide the header.
			holder.myitem_time.setClockListener_My(clockListener_my);
			// With a null icon the image view shows the default image.
			if (task.getIcon() != null) {
				holder.myitem_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
				holder.myitem_left_imageview.setImageUrl(task.getIcon(), netImageOperator.getImageLoader());
			} else {
				holder.myitem_left_imageview.setDefaultImageResId(R.mipmap.icon_highprice_del);
				holder.myitem_left_imageview.setImageUrl(null, netImageOperator.getImageLoader());
			}

			if (task.getName() != null) {
				holder.mytxt_name.setText(task.getName());
			} else {
				holder.mytxt_name.setText("");
			}
			// Status 0 shows image and left column and hides right column and header. Other
			// statuses show image and both columns and hide the header.
			switch (task.getStatus()) {
				// Status 0 keeps the right column, which holds the price, timer and arrow, hidden.
				case 0:
					holder.mytxt_desc.setText("已下架");
					holder.myitem_left_imageview.setVisibility(View.VISIBLE);
					holder.myitem_left_rl.setVisibility(View.VISIBLE);
					holder.myitem_righr_rl.setVisibility(View.GONE);
					holder.headview.setVisibility(View.GONE);

					break;
				case 1:
					holder.mytxt_desc.setText("已申请，待完成");
					break;
				case 2000:
					holder.mytxt_desc.setText("已安装，待打开");
					break;
				case 3000:
					holder.mytxt_desc.setText("已下载，待安装");
					break;
				case 4000:
					holder.mytxt_desc.setText("正在下载");
					break;

			}
			// This runs after the switch, so every status other than 0 ends with all task views
			// visible and the header gone.
			if (task.getStatus() != 0) {
				holder.myitem_left_imageview.setVisibility(View.VISIBLE);
				holder.myitem_left_rl.setVisibility(View.VISIBLE);
				holder.myitem_righr_rl.setVisibility(View.VISIBLE);
				holder.headview.setVisibility(View.GONE);
			}
			if (task.getPrice() != null) {
				// The price string is parsed as an integer and formatted by AvailLogic, then shown
				// with a leading "+". A non-numeric price makes parseInt throw.
				holder.mytxt_price.setText("+" + AvailLogic.formatYuanAvailThree(Integer.parseInt(task.getPrice())));
			} else {
				holder.mytxt_price.setText("");
			}

			// An expiry of -1 hides the timer with INVISIBLE, which keeps its space in the layout,
			// so the right column does not shift.
			if (task.getQualifyExpireAt() == -1) {
				holder.myitem_time.setVisibility(View.INVISIBLE);
			} else {
				holder.myitem_time.setVisibility(View.VISIBLE);
				SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
				// The expiry is in seconds and is multiplied by 1000 because Date takes
				// milliseconds. For example, 1000 becomes 1000000 ms.
				Date date1 = new Date(task.getQualifyExpireAt() * 1000);

				Date date2 = new Date(task.getQualifyExpireAt() * 1000);
				// The countdown receives the expiry together with the task's own nowtime value.
				holder.myitem_time.setTimes(date2, task.getNowtime());
			}
			// By default the last row gets the bottom-edge drawable and every other row gets the
			// top one.
			if (position == getCount() - 1) {
				holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
			} else {
				holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_top);
			}
			// A task row followed by a null header also takes the bottom drawable, which closes
			// its section. For [null, A, B, null, C], B and C get the bottom drawable and A gets
			// the top one.
			if (position < getCount() - 1) {
				if ((getItem(position + 1) == null) && position > 0) {
					holder.myitem_rl.setBackgroundResource(R.drawable.expanded_selector_item_bottom);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views of one row. An instance is created only when a view is first
	 * inflated.
	 */
	public class ViewHolder {
		NetworkImageView myitem_left_imageview;
		ImageView myitem_right_arrow;
		TextView mytxt_name;
		TextView mytxt_desc;
		TextView mytxt_price;
		TextView headview;
		TimeCount myitem_time;
		RelativeLayout myitem_left_rl;
		RelativeLayout myitem_righr_rl;
		RelativeLayout myitem_rl;
	}
}
