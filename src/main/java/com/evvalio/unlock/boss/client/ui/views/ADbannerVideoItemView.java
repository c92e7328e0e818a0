/*
 * Builds and binds one video ad row: getADbannerVideoItemView inflates the row with no parent.
 * initItemView then looks up its children into a fresh ViewHolder, replaces their layout params
 * with sizes passed through get720WScale, styles the texts and finally binds an ADVideoItem.
 * Styling runs before binding, and the class keeps no state between calls.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ADVideoItem;

public class ADbannerVideoItemView {

	/**
	 * 获取单个ITEM视图
	 * 
	 * @return 单个ITEM视图对象
	 */
	public View getADbannerVideoItemView(Context context) {

		// With a null parent, the root's XML layout attributes are not applied; the container the
		// view is later added to supplies its params.
		return View
				.inflate(context, R.layout.adbanner_video_item_layout, null);
	}

	/**
	 * Can be called again on the same view: the holder is rebuilt with findViewById each time
	 * instead of being cached in a tag, and every size and style is set anew.
	 */
	public void initItemView(View view, ADVideoItem item) {
		ViewHolder mViewHolder = getItemViewHolder(view);
		initVideoItem(mViewHolder);
		setVideoItem(mViewHolder, item);
	}

	private void setVideoItem(ViewHolder mViewHolder, ADVideoItem item) {
		// The right image gets a listener only when the item has one; a null listener leaves any
		// listener from an earlier bind on the same view in place.
		if (item.getOnClickListener() != null)
			mViewHolder.videoitem_rightimg.setOnClickListener(item.getOnClickListener());
		// getLeftimg must return a drawable resource id, since it is passed to
		// setBackgroundResource.
		mViewHolder.videoitem_leftimg.setBackgroundResource(item.getLeftimg());
		mViewHolder.videoitem_toptext.setText(item.getToptext());
		mViewHolder.videoitem_bottomtext.setText(item.getBottomtext());
	}

	private ViewHolder getItemViewHolder(View view) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.videoitem_rl_bg = (RelativeLayout) view
				.findViewById(R.id.videoitem_rl_bg);
		mViewHolder.videoitem_ll = (LinearLayout) view
				.findViewById(R.id.videoitem_ll);
		mViewHolder.videoitem_leftimg = (ImageView) view
				.findViewById(R.id.videoitem_leftimg);
		mViewHolder.videoitem_toptext = (TextView) view
				.findViewById(R.id.videoitem_toptext);
		mViewHolder.videoitem_bottomtext = (TextView) view
				.findViewById(R.id.videoitem_bottomtext);
		mViewHolder.videoitem_rightimg = (ImageView) view
				.findViewById(R.id.videoitem_rightimg);
		return mViewHolder;
	}

	private void initVideoItem(ViewHolder mViewHolder) {
		// rl_bg
		LinearLayout.LayoutParams rlparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, BossApplication.get720WScale(150));
		// The row is full width and 150 high, with a white background and a gap of 10 above each
		// row.
		rlparams.setMargins(0, BossApplication.get720WScale(10), 0, 0);
		mViewHolder.videoitem_rl_bg.setLayoutParams(rlparams);
		mViewHolder.videoitem_rl_bg.setBackgroundColor(BossApplication.getBossApplication().getResources().getColor(R.color.white));
		// leftimg
		RelativeLayout.LayoutParams leftimgparam = new RelativeLayout.LayoutParams(
				BossApplication.get720WScale(110),
				BossApplication.get720WScale(110));
		// The left icon is 110 square, 40 in from the left and vertically centred.
		leftimgparam.leftMargin = BossApplication.get720WScale(40);
		leftimgparam.addRule(RelativeLayout.CENTER_VERTICAL);
		mViewHolder.videoitem_leftimg.setLayoutParams(leftimgparam);
		// ll
		RelativeLayout.LayoutParams llparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text column sits to the right of the icon, so the icon must keep the id
		// videoitem_leftimg in the layout for this rule to resolve.
		llparam.addRule(RelativeLayout.RIGHT_OF, R.id.videoitem_leftimg);
		llparam.leftMargin = BossApplication.get720WScale(40);
		mViewHolder.videoitem_ll.setLayoutParams(llparam);
		mViewHolder.videoitem_ll.setOrientation(LinearLayout.VERTICAL);
		// toptext
		LinearLayout.LayoutParams toptextparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top and bottom texts each get 20 above them, are black, and use sizes 35 and 32
		// through getScaleTextSize.
		toptextparam.topMargin = BossApplication.get720WScale(20);
		mViewHolder.videoitem_toptext.setTextColor(BossApplication.getBossApplication().getResources().getColor(R.color.black));
		mViewHolder.videoitem_toptext.setTextSize(BossApplication.getScaleTextSize(35));
		mViewHolder.videoitem_toptext.setLayoutParams(toptextparam);
		// bottometxtparam
		LinearLayout.LayoutParams bottomtextparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomtextparam.topMargin = BossApplication.get720WScale(20);
		mViewHolder.videoitem_bottomtext.setLayoutParams(bottomtextparam);
		mViewHolder.videoitem_bottomtext.setTextColor(BossApplication.getBossApplication().getResources().getColor(R.color.black));
		mViewHolder.videoitem_bottomtext.setTextSize(BossApplication.getScaleTextSize(32));
		// rightimgparam
		RelativeLayout.LayoutParams rightimgparam = new RelativeLayout.LayoutParams(
				BossApplication.get720WScale(80),
				BossApplication.get720WScale(80));
		// The right image is 80 square, pinned to the right edge 30 in and vertically centred; it
		// is the only view that receives the item's click listener.
		rightimgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightimgparam.addRule(RelativeLayout.CENTER_VERTICAL);
		rightimgparam.rightMargin = BossApplication.get720WScale(30);
		mViewHolder.videoitem_rightimg.setLayoutParams(rightimgparam);
	}

	/**
	 * Item的布局内容管理类
	 * 
	 */
	private class ViewHolder {
		RelativeLayout videoitem_rl_bg;
		ImageView videoitem_leftimg;
		LinearLayout videoitem_ll;
		TextView videoitem_toptext;
		TextView videoitem_bottomtext;
		ImageView videoitem_rightimg;
	}
}
