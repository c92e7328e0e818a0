/*
 * Shows task records as cards, three to a row, in a grid list. getNewCard inflates one card and
 * sizes its views into a ViewHolder. setCardView fills that card from a TTTask, and
 * onChildViewClicked handles taps on its linearLayout. The typeTask string given at construction
 * decides, in both methods, which caption and price source a card uses and what a tap does. Pixel
 * sizes go through the PhoneUtils scaling helpers.
 */
package com.obvelia.tt.task.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.birin.gridlistviewadapters.Card;
import com.birin.gridlistviewadapters.ListGridAdapter;
import com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.tt.task.obj.Broadcast;
import com.obvelia.tt.task.obj.TTTask;

public class TaskManagerListGridAdapter extends ListGridAdapter<TTTask, ViewHolder> {

	private static final String TAG = TaskManagerListGridAdapter.class.getSimpleName();
	private Activity activity;
	/**
	 * Compared against fixed literals such as "daily" and "depth"; a value matching none of them
	 * leaves the caption unset and the price at "0".
	 */
	private String typeTask;
	private NetImageOperator imageNetOperator;
	private PhoneUtils mPhoneUtils;
	/**
	 * Unscaled gap between cards, 30 by default; getCardSpacing scales it on every call, so
	 * setDriverHeight takes effect the next time spacing is asked for.
	 */
	private int DriverHeight = 30 ;

	public void setDriverHeight(int driverHeight) {
		DriverHeight = driverHeight;
	}

	public TaskManagerListGridAdapter(Activity activity, String typeTask) {
		super(activity, 3);
		this.activity = activity;
		this.typeTask = typeTask;
		imageNetOperator = NetImageOperator.getInstance(activity);
		// init must run before any card is built, because getNewCard takes every size from
		// mPhoneUtils.
		init();
	}

	private void init() {
		mPhoneUtils = BossApplication.getPhoneUtils();
	}

	/**
	 * Event id under which linearLayout is registered for clicks and which onChildViewClicked
	 * checks for.
	 */
	private final int TEXT_VIEW_CLICK_ID = 0;

	@Override
	protected Card<ViewHolder> getNewCard(int cardWidth) {
		View cardView = getLayoutInflater().inflate(R.layout.taskmanager_listitem_layout, null);
		// Minimum height is half the card width handed in by the base adapter, e.g. 240 for a
		// width of 480.
		cardView.setMinimumHeight(cardWidth / 2);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.linearLayout = (LinearLayout) cardView.findViewById(R.id.linearLayout);
		viewHolder.tm_icon = (NetworkImageView) cardView.findViewById(R.id.tm_icon);
		viewHolder.tm_name = (TextView) cardView.findViewById(R.id.tm_name);
		viewHolder.tm_size = (TextView) cardView.findViewById(R.id.tm_size);
		viewHolder.tm_price = (TextView) cardView.findViewById(R.id.tm_price);
		viewHolder.tm_page = (ImageView) cardView.findViewById(R.id.tm_page);

		// Icon is a 110 by 110 square in scaled units, with the same margins that pageParam later
		// gives tm_page.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mPhoneUtils.get720WScale(110), mPhoneUtils.get720WScale(110));
		param.setMargins(mPhoneUtils.get720WScale(33), mPhoneUtils.get720WScale(15), mPhoneUtils.get720WScale(33), mPhoneUtils.get720WScale(10));
		viewHolder.tm_icon.setLayoutParams(param);
		LinearLayout.LayoutParams paramDrawable = new LinearLayout.LayoutParams(mPhoneUtils.get720WScale(176), LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramSize = new LinearLayout.LayoutParams(mPhoneUtils.get720WScale(176), LinearLayout.LayoutParams.WRAP_CONTENT);
		// a stays 0, so the caption's bottom margin is the scaled value of 10.
		int a = 0;
		viewHolder.tm_name.setLayoutParams(paramDrawable);
		paramSize.bottomMargin = mPhoneUtils.get720WScale(a + 10);
		viewHolder.tm_size.setLayoutParams(paramSize);
		viewHolder.tm_name.setGravity(Gravity.CENTER);
		viewHolder.tm_size.setGravity(Gravity.CENTER);

		// Price badge is pinned to the top-right corner of linearLayout, inset by one scaled unit;
		// RelativeLayout rules only resolve against sibling views.
		RelativeLayout.LayoutParams paramPrice = new RelativeLayout.LayoutParams(mPhoneUtils.get720WScale(73), mPhoneUtils.get720WScale(49));
		paramPrice.addRule(RelativeLayout.ALIGN_TOP, R.id.linearLayout);
		paramPrice.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linearLayout);
		paramPrice.topMargin = mPhoneUtils.get720WScale(1);
		paramPrice.rightMargin = mPhoneUtils.get720WScale(1);
		viewHolder.tm_price.setLayoutParams(paramPrice);
		viewHolder.tm_price.setGravity(Gravity.CENTER);
		viewHolder.tm_price.setTextSize(mPhoneUtils.getScaleTextSize(26));
		viewHolder.tm_name.setTextSize(mPhoneUtils.getScaleTextSize(26));
		viewHolder.tm_size.setTextSize(mPhoneUtils.getScaleTextSize(22));

		RelativeLayout.LayoutParams pageParam = new RelativeLayout.LayoutParams(mPhoneUtils.get720WScale(110), mPhoneUtils.get720WScale(110));
		pageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pageParam.setMargins(mPhoneUtils.get720WScale(33), mPhoneUtils.get720WScale(15), mPhoneUtils.get720WScale(33), mPhoneUtils.get720WScale(10));
		viewHolder.tm_page.setLayoutParams(pageParam);
		// tm_page starts hidden; only the "type_overdue_task" branch of setCardView shows it.
		viewHolder.tm_page.setVisibility(View.GONE);
		return new Card<ViewHolder>(cardView, viewHolder);
	}

	@Override
	protected void setCardView(CardDataHolder<TTTask> cardDataHolder, ViewHolder cardViewHolder) {
		TTTask data = cardDataHolder.getData();
		Broadcast broadcast = null;
		// Stays "0" when typeTask is null or unmatched, or for "depth" without a parsed broadcast.
		String price = "0";
		// The broadcast is parsed from the JSON in getCurrMonitorBc; any failure is printed and
		// leaves broadcast null, which the depth and unopen branches check for.
		try {
			broadcast = GsonUtils.loadAs(data.getCurrMonitorBc(), Broadcast.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The default resource shows while the URL loads; passing a null URL makes the view drop
		// any image it held.
		if (data.getIcon() != null) {
			cardViewHolder.tm_icon.setDefaultImageResId(R.mipmap.icon_highprice_del);
			cardViewHolder.tm_icon.setImageUrl(data.getIcon(), imageNetOperator.getImageLoader());
		} else {
			cardViewHolder.tm_icon.setImageUrl(null, imageNetOperator.getImageLoader());
		}
		if (data.getName() != null) {
			cardViewHolder.tm_name.setText(data.getName());
		}
		if (typeTask != null)
			switch (typeTask) {
				case "daily":
					price = formatPrice(data.getPrice());
					cardViewHolder.tm_size.setText(data.getSize() + "M");
					break;
				case "depth":
					if (broadcast != null) {
						price = formatPrice(broadcast.getPrice() + "");

						cardViewHolder.tm_size.setText(activity.getString(R.string.depth_task_open_get_start) + getShowTime(broadcast.getHintTimeout()) + activity.getString(R.string.depth_task_open_get_end));
					} else {
						cardViewHolder.tm_size.setText("");
					}

					break;
				case "type_unopen_task":
					price = formatPrice(data.getPrice());
					// Without a broadcast, "120" is used, which getShowTime turns into 2.
					String time = "120";
					if (broadcast != null) {
						time = broadcast.getHintTimeout();
					}
					cardViewHolder.tm_size.setText(activity.getString(R.string.depth_task_open_get_start) + getShowTime(time) + activity.getString(R.string.depth_task_open_get_end));
					break;
				case "type_uninstall_task":
					price = formatPrice(data.getPrice());
					cardViewHolder.tm_size.setText(activity.getString(R.string.task_manager_uninstall));
					break;
				case "type_downloading_task":
					price = formatPrice(data.getPrice());
					cardViewHolder.tm_size.setText(activity.getString(R.string.tm_downloading_status));
					break;
				case "type_overdue_task":
					price = formatPrice(data.getPrice());
					cardViewHolder.tm_page.setVisibility(View.VISIBLE);
					cardViewHolder.tm_size.setText(activity.getString(R.string.tm_downloading_overdue));
					cardViewHolder.tm_price.setBackgroundResource(R.drawable.tttask_pickclear);
					break;
			}

		cardViewHolder.tm_price.setText(price);
	}

	/**
	 * price must be a decimal integer string, otherwise Integer.parseInt throws
	 * NumberFormatException out of setCardView.
	 */
	private String formatPrice(String price) {
		return AvailLogic.formatStringAvailTwo(Integer.parseInt(price));
	}

	/**
	 * Returns hintTimeout divided by 60 with integer division, e.g. "150" gives 2 and "59" gives
	 * 0; null, empty or non-numeric input gives 2.
	 */
	private int getShowTime(String hintTimeout) {
		int time = 2;
		try {
			if (hintTimeout != null && hintTimeout.length() > 0) {
				time = Integer.parseInt(hintTimeout) / 60;
			}
		} catch (Exception e) {
			time = 2;
		}
		return time;
	}

	@Override
	protected void onCardClicked(TTTask cardData) {

	}

	@Override
	protected void registerChildrenViewClickEvents(ViewHolder cardViewHolder, ChildViewsClickHandler childViewsClickHandler) {
		childViewsClickHandler.registerChildViewForClickEvent(cardViewHolder.linearLayout, TEXT_VIEW_CLICK_ID);
	}

	@Override
	protected void onChildViewClicked(View clickedChildView, TTTask cardData, int eventId) {
		if (eventId == TEXT_VIEW_CLICK_ID) {
			// No null guard here, unlike setCardView: switching on a null typeTask throws
			// NullPointerException. "daily", "type_downloading_task" and any other value fall to
			// default and open the detail screen.
			switch (typeTask) {
				case "depth":
					// Depth tasks open the app when its package is installed, and otherwise show
					// the details.
					if (BossApplication.getPhoneUtils().isExistsAppByPkgName((cardData.getPkg()))) {
						TTTaskUILogic.getInstance(activity).openAPP(cardData, typeTask);
					} else {
						TTTaskDetailsActivity.startDetailActivity(activity, cardData, typeTask);
					}
					break;
				case "type_unopen_task":
					TTTaskUILogic.getInstance(activity).openAPP(cardData, typeTask);
					break;
				case "type_uninstall_task":
					TTTaskUILogic.getInstance(activity).InstallAPP(cardData);
					break;

				case "type_overdue_task":
					BossApplication.showToast("该任务已过期");
					break;
				default:
					TTTaskDetailsActivity.startDetailActivity(activity, cardData, typeTask);
					break;
			}

		}
	}

	@Override
	protected void setRowView(View rowView, int rowIndex) {
		rowView.setBackgroundColor(getContext().getResources().getColor(
				android.R.color.transparent));
	}

	@Override
	public int getCardSpacing() {
		// Fetches PhoneUtils again instead of relying on init, then scales DriverHeight.
		mPhoneUtils = BossApplication.getPhoneUtils();
		return mPhoneUtils.get720WScale(DriverHeight);
	}
}
