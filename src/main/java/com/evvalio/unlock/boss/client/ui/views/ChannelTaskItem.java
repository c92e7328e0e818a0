/*
 * Prepares one channel task row in three steps. getChannelView(Context) inflates the row,
 * getChannelView(View) collects its children into a holder, and initChannelView sizes them with
 * scaled values. Call them in that order, because sizing reads the filled holder.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class ChannelTaskItem {

	public View getChannelView(Context context){
		return View.inflate(context, R.layout.channel_task_item_layout, null);
	}

	/**
	 * Each lookup searches the given view, so it must come from channel_task_item_layout.
	 */
	public ChannelViewHolder getChannelView(View view){
		ChannelViewHolder channelViewHolder = new ChannelViewHolder();

		channelViewHolder.item_icon = (NetworkImageView) view.findViewById(R.id.item_icon);
		channelViewHolder.item_left_rl = (RelativeLayout) view.findViewById(R.id.item_left_rl);
		channelViewHolder.item_name = (TextView) view.findViewById(R.id.item_name);
		channelViewHolder.item_hint = (TextView) view.findViewById(R.id.item_hint);

		channelViewHolder.item_center_top = (TextView) view.findViewById(R.id.item_center_top);

		channelViewHolder.item_right_tv =  (TextView) view.findViewById(R.id.item_right_tv);
		channelViewHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		return channelViewHolder;
	}

	/**
	 * Changes the existing layout params in place. The icon and the right label must sit in a
	 * RelativeLayout, or the casts fail.
	 */
	public void initChannelView(ChannelViewHolder channelViewHolder,PhoneUtils phoneUtils) {

		RelativeLayout.LayoutParams item_iconParams = (android.widget.RelativeLayout.LayoutParams) channelViewHolder.item_icon.getLayoutParams();
		// The icon gets the same scaled value for width and height, so it stays square.
		item_iconParams.width = phoneUtils.get720WScale(80);
		item_iconParams.height = phoneUtils.get720WScale(80);
		item_iconParams.setMargins(phoneUtils.get720WScale(30),phoneUtils.get720WScale(35),phoneUtils.get720WScale(25),phoneUtils.get720WScale(35));

		channelViewHolder.item_name.setTextSize(phoneUtils.getScaleTextSize(33));
		channelViewHolder.item_hint.setTextSize(phoneUtils.getScaleTextSize(25));

		channelViewHolder.item_center_top.setTextSize(phoneUtils.getScaleTextSize(28));

		RelativeLayout.LayoutParams item_right_tvParams = (android.widget.RelativeLayout.LayoutParams) channelViewHolder.item_right_tv.getLayoutParams();
		item_right_tvParams.width = phoneUtils.get720WScale(120);
		item_right_tvParams.height = phoneUtils.get720WScale(46);

		// This height comes from BossApplication.get720WScale, not from phoneUtils.
		channelViewHolder.ratingBar.getLayoutParams().height = BossApplication.get720WScale(26);
	}

	/**
	 * Holds one row's child views. getChannelView(View) fills it and initChannelView reads it.
	 */
	public class ChannelViewHolder{
		/**
		 * 左侧图标
		 */
		public NetworkImageView item_icon;

		public RelativeLayout item_left_rl;
		/**
		 * 中间标题
		 */
		public TextView item_name;
		/**
		 * 中间下方提示
		 */
		public TextView item_hint;
		/**
		 * 中间上方文字
		 */
		public TextView item_center_top;

		/**
		 * 右侧文字或图片显示
		 */
		public TextView item_right_tv;
		public RatingBar ratingBar;
	}

}
