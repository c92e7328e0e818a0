/*
 * Feeds a RecyclerView from a list of Journalisms, with one inflated journalitem row per entry.
 * Each MyViewHolder looks up its views once and rescales their margins, sizes and text sizes from
 * values laid out for a 720-pixel-wide design. Binding picks the row's form from the item: a
 * non-empty show type gives the ad block, and otherwise a news block with either three thumbnails
 * or one. A click listener set through setOnItemClickListener is attached only to rows bound after
 * it is set.
 */
package com.evvalio.unlock.boss.client.ui.activities.Journal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class JournalAdapter extends RecyclerView.Adapter {

	/**
	 * Holds the caller's list reference, so changes the caller makes appear on the next bind, and
	 * a null list fails in getItemCount.
	 */
	private List<Journalisms> lists = null;
	private Activity context;
	private final NetImageOperator imageNetOperator;
	/**
	 * Used only by getTextSizi.
	 */
	private  PhoneUtils phoneUtils;//像素密度、及手机尺寸信息

	/**
	 * Returning the position gives every row its own view type, and RecyclerView only reuses a
	 * holder for the same type, so each position gets a holder from onCreateViewHolder.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Both helpers come from getInstance calls that take the activity.
	 */
	public JournalAdapter(Activity context, List<Journalisms> list) {
		this.context = context;
		this.lists = list;
		this.phoneUtils=PhoneUtils.getInstance(context);
		this.imageNetOperator = NetImageOperator.getInstance(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The children keep their XML layout params, which the holder then edits.
		View view = context.getLayoutInflater().inflate(R.layout.journalitem, parent, false);
		// All view lookups and size scaling happen once, in the holder constructor, so binding
		// only sets content and visibility.
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The position must lie within the list, or get throws.
		final Journalisms result = lists.get(position);
		((MyViewHolder)holder).text_title_tu.setVisibility(View.GONE);

		// Null or empty show type means a news item. Any other value, whatever it is, shows the ad
		// block and hides the news block.
		if (result.getShowType() == null || result.getShowType().equals("")) {
			((MyViewHolder)holder).item_jour_nail.setVisibility(View.VISIBLE);
			((MyViewHolder)holder).item_jour_ad.setVisibility(View.GONE);
			// All three thumbnails must be non-null for the three-image row. For example, with the
			// first two set and the third null, the single-image row is used with only the first
			// thumbnail.
			if (result.getThumbnail_pic_s() == null
					|| result.getThumbnail_pic_s2() == null
					|| result.getThumbnail_pic_s3() == null) {
				((MyViewHolder)holder).LinearLayout_item_1.setVisibility(View.GONE);
				((MyViewHolder)holder).LinearLayout_item_2.setVisibility(View.VISIBLE);

				((MyViewHolder)holder).image_tu4.setImageUrl(result.getThumbnail_pic_s(),
						imageNetOperator.getImageLoader());

				((MyViewHolder)holder).image_tu4_text1.setText(result.getTitle());
				((MyViewHolder)holder).image_tu4_text2.setText(result.getAuthor_name());


			} else {
				((MyViewHolder)holder).LinearLayout_item_1.setVisibility(View.VISIBLE);
				((MyViewHolder)holder).LinearLayout_item_2.setVisibility(View.GONE);

				((MyViewHolder)holder).image_tu1.setImageUrl(result.getThumbnail_pic_s(),
						imageNetOperator.getImageLoader());
				((MyViewHolder)holder).image_tu2.setImageUrl(result.getThumbnail_pic_s2(),
						imageNetOperator.getImageLoader());
				((MyViewHolder)holder).image_tu3.setImageUrl(result.getThumbnail_pic_s3(),
						imageNetOperator.getImageLoader());

				((MyViewHolder)holder).text_title.setText(result.getTitle());
				((MyViewHolder)holder).text_time.setText(result.getDate());
				((MyViewHolder)holder).text_content.setText(result.getAuthor_name());
			}
		} else {
			((MyViewHolder)holder).item_jour_nail.setVisibility(View.GONE);
			((MyViewHolder)holder).item_jour_ad.setVisibility(View.VISIBLE);

			// A missing or empty main image falls back to the bundled ad drawable instead of a
			// network load.
			if ((result.getMainImg() == null)
					|| result.getMainImg().equals("")) {
				(((MyViewHolder)holder)).item_image_ad
						.setImageResource(R.drawable.image_ht_ad);
			} else {
				((MyViewHolder)holder).item_image_ad.setImageUrl(result.getMainImg(),
						imageNetOperator.getImageLoader());
			}
		}
		// When no listener is set, the row's existing click listener is left as it is, not
		// cleared.
		if (mOnItemClickListener != null) {
			//为ItemView设置监听器
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the item captured at bind time, not a fresh read of the list.
					mOnItemClickListener.onItemClick(holder.itemView,result);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Follows the list size directly, so the caller must notify the adapter after changing the
		// list.
		return lists.size();
	}

	// 自定义的ViewHolder，减少findViewById调用次数
	public class MyViewHolder extends  RecyclerView.ViewHolder{

		/**
		 * Wraps the news layout, shown for items without a show type.
		 */
		private LinearLayout item_jour_nail;
		private LinearLayout item_jour_ad; // 广告

		private LinearLayout item_journ_top;
		private LinearLayout item_journ_center;
		private RelativeLayout item_journ_bottom;

		private NetworkImageView image_tu1; // 缩略图
		private NetworkImageView image_tu2; // 缩略图
		private NetworkImageView image_tu3; // 缩略图
		private NetworkImageView image_tu4; // 缩略图
		/**
		 * Falls back to a drawable resource when the item has no main image.
		 */
		private NetworkImageView item_image_ad; // 广告
		/**
		 * Hidden on every bind.
		 */
		private NetworkImageView text_title_tu; // 标题图片

		private LinearLayout LinearLayout_item_1;
		private RelativeLayout LinearLayout_item_2;
		private TextView text_title;
		private TextView text_time;
		private TextView text_content;

		private View item_jour_view;
		private TextView image_tu4_text1;
		private TextView image_tu4_text2;

		/**
		 * Each cast below must match the parent layout type that journalitem gives the view, or
		 * the constructor throws ClassCastException.
		 */
		public MyViewHolder(View itemView) {

			super(itemView);
			LinearLayout_item_1 = (LinearLayout) itemView.findViewById(R.id.LinearLayout_item_1);
			LinearLayout_item_2 = (RelativeLayout) itemView
					.findViewById(R.id.LinearLayout_item_2);
			item_jour_nail = (LinearLayout) itemView.findViewById(R.id.item_jour_nail);
			item_jour_ad = (LinearLayout) itemView.findViewById(R.id.item_jour_ad);
			item_journ_top = (LinearLayout) itemView.findViewById(R.id.item_journ_top);
			item_journ_center = (LinearLayout) itemView
					.findViewById(R.id.item_journ_center);
			item_journ_bottom = (RelativeLayout) itemView
					.findViewById(R.id.item_journ_bottom);

			image_tu1 = (NetworkImageView) itemView.findViewById(R.id.image_tu1);// 缩略图
			image_tu2 = (NetworkImageView) itemView.findViewById(R.id.image_tu2);// 缩略图
			image_tu3 = (NetworkImageView) itemView.findViewById(R.id.image_tu3);// 缩略图
			image_tu4 = (NetworkImageView) itemView.findViewById(R.id.image_tu4);// 缩略图

			item_image_ad = (NetworkImageView) itemView.findViewById(R.id.item_image_ad);// 广告
			text_title_tu = (NetworkImageView) itemView.findViewById(R.id.text_title_tu);// 标题图片

			text_title = (TextView) itemView.findViewById(R.id.text_title);
			text_time = (TextView) itemView.findViewById(R.id.text_time);// 时间
			text_content = (TextView) itemView.findViewById(R.id.text_content);

			image_tu4_text1 = (TextView) itemView.findViewById(R.id.image_tu4_text1);// 缩略图标题
			image_tu4_text2 = (TextView) itemView.findViewById(R.id.image_tu4_text2);// 作者

			item_jour_view = itemView.findViewById(R.id.item_jour_view);

			LinearLayout.LayoutParams item_journ_top_lp = ( LinearLayout.LayoutParams) item_journ_top
					.getLayoutParams();
			// Margins are in design units: 25 left and right, 20 top, none at the bottom, each
			// passed through sets before use.
			item_journ_top_lp.setMargins(sets(25), sets(20),
					sets(25), sets(0));

			LinearLayout.LayoutParams text_title_lp = ( LinearLayout.LayoutParams) text_title
					.getLayoutParams();
			text_title_lp.leftMargin = sets(10);

			LinearLayout.LayoutParams item_journ_center_lp = ( LinearLayout.LayoutParams) item_journ_center
					.getLayoutParams();
			// Height of 150 units matches the single-image thumbnail height set below, so both row
			// forms get the same image height.
			item_journ_center_lp.height = sets(150);
			item_journ_center_lp.setMargins(sets(25), sets(20),
					sets(25), sets(20));

			LinearLayout.LayoutParams item_journ_bottom_lp = ( LinearLayout.LayoutParams) item_journ_bottom
					.getLayoutParams();
			item_journ_bottom_lp.setMargins(sets(25), sets(0),
					sets(25), sets(20));

			RelativeLayout.LayoutParams text_content_lp = ( RelativeLayout.LayoutParams) text_content
					.getLayoutParams();
			text_content_lp.rightMargin = sets(10);

			RelativeLayout.LayoutParams text_time_lp = ( RelativeLayout.LayoutParams) text_time
					.getLayoutParams();
			text_time_lp.leftMargin = sets(10);

			LinearLayout.LayoutParams LinearLayout_item_2_lp = ( LinearLayout.LayoutParams) LinearLayout_item_2
					.getLayoutParams();

			LinearLayout_item_2_lp.setMargins(sets(25), sets(20),
					sets(25), sets(20));

			RelativeLayout.LayoutParams image_tu4_lp = ( RelativeLayout.LayoutParams) image_tu4
					.getLayoutParams();
			// Sized 210 by 150 design units.
			image_tu4_lp.width = sets(210);
			image_tu4_lp.height = sets(150);

			LinearLayout.LayoutParams image_tu2_lp = ( LinearLayout.LayoutParams) image_tu2
					.getLayoutParams();
			image_tu2_lp.leftMargin = sets(20);

			LinearLayout.LayoutParams image_tu3_lp = ( LinearLayout.LayoutParams) image_tu3
					.getLayoutParams();
			image_tu3_lp.leftMargin = sets(20);

			RelativeLayout.LayoutParams image_tu4_text1_lp = ( RelativeLayout.LayoutParams) image_tu4_text1
					.getLayoutParams();
			image_tu4_text1_lp.leftMargin = sets(10);

			RelativeLayout.LayoutParams image_tu4_text2_lp = ( RelativeLayout.LayoutParams) image_tu4_text2
					.getLayoutParams();
			image_tu4_text2_lp.leftMargin = sets(10);

			// Sizes go through getTextSizi: design pixels are scaled, then converted to sp, the
			// unit setTextSize(float) uses.
			text_title.setTextSize(getTextSizi(34));// 新闻标题
			text_content.setTextSize(getTextSizi(26));// 作者
			text_time.setTextSize(getTextSizi(26));// 时间
			image_tu4_text1.setTextSize(getTextSizi(34));
			image_tu4_text2.setTextSize(getTextSizi(26));

			RelativeLayout.LayoutParams item_jour_ad_lp = ( RelativeLayout.LayoutParams) item_jour_ad
					.getLayoutParams();
			// Fixes the ad block at 120 design units tall.
			item_jour_ad_lp.height = sets(120);

			RelativeLayout.LayoutParams item_jour_view_lp = (RelativeLayout.LayoutParams) item_jour_view
					.getLayoutParams();
			// Sets this view to 10 design units tall.
			item_jour_view_lp.height = sets(10);
		}

	}

	/**
	 * 按比例放大像素
	 */
	private int sets(int invalue) {
		// Scaling comes from BossApplication, while getTextSizi scales through PhoneUtils.
		return BossApplication.get720WScale(invalue);
	}

	/**
	 * 字体sp大小
	 */
	private int getTextSizi(int i) {
		// Scales first and converts to sp second, so the result is an sp value sized for this
		// screen.
		return phoneUtils.px2sp(phoneUtils.get720WScale(i));
	}

	/**
	 * Stays null until setOnItemClickListener is called, and onBindViewHolder checks for that.
	 */
	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener){
		this.mOnItemClickListener = listener;
	}
	/**
	 * Receives the clicked row view and the item bound to it.
	 */
	public interface OnItemClickListener{
		void onItemClick(View view,Journalisms result);
	}
}
