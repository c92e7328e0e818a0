/*
 * Builds a vertical list of rows from a list of ExpandedItem objects, inflating one row layout per
 * item and filling in its divider, background, left icon and texts, and its right image or toggle
 * and right text. The style fields set through the setters are read only while rows are built, so
 * they must be set before setExpandedItems or updateExpandedItems to affect those rows. Rows are
 * inserted after the children the layout already held, and every later update method finds a row
 * at its position plus that stored child count. Sizes are in units of a 720-pixel-wide screen and
 * are scaled to the real width by getWScale.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.obj.ExpandedItem;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

public class ExpandedItemLayout extends LinearLayout {

	private Context context;
	/**
	 * Every row is added to and looked up in this layout itself through this reference.
	 */
	private LinearLayout parentView = this;
	private RelativeLayout layout;

	/**
	 * Default row params, used for any item that supplies none of its own.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams dividerParams;

	private RelativeLayout.LayoutParams leftImageParams;
	/**
	 * Both stay null until a custom setter runs, and initRight overwrites them with fresh params
	 * in its default branches.
	 */
	private RelativeLayout.LayoutParams rightImageParams = null;
	private RelativeLayout.LayoutParams rightParams = null;

	/**
	 * These point into one row only; findView repoints them before each row is filled, so after
	 * building they refer to the last row built.
	 */
	private FilletNetImageView left_imageview;
	private FilletNetImageView right_imageview;
	private TextView left_title;
	private TextView left_info;

	private TextView right_textview;
	private TextView divider_title;

	private NetImageOperator imageNetOperator;

	/**
	 * Size of the last non-empty list passed in; an empty or null list returns before this is
	 * changed.
	 */
	private int itemCount = 0;
	private List<ExpandedItem> items;

	/**
	 * Background resource chosen by initLayout for the row currently being filled.
	 */
	private int layoutBG;// layout的背景
	private int rightButtonNormal = 0;
	private int rightButtonDown = 0;
	private int rightIamge = 0;
	// 默认的颜色
	private int titleTextColor = 0xFF4F4D4D;
	private int infoTextColor = 0xFFB5B4B4;
	private int rightTextColor = 0xFFB5B4B4;
	private int dividerTextColor = 0xFF9B9B9B;

	/**
	 * Paddings and text sizes are in 720-wide screen units, converted by getWScale or px2sp when a
	 * row is built.
	 */
	private int titleLeftPadding = 33;
	private int rightTvPadding = 30;
	private int titleTextSize = 35;
	private int infoTextSize = 24;
	private int rightTextSize = 30;
	private int dividerTextSize = 30;

	private int dividerTitleGravity = Gravity.CENTER;
	private int dividerPadding = 20;

	private int itemCustomBG = 0;// 对每一个子项的自定义背景，不参加自定义样式
	private boolean isCustomRightImage = false;// 是否自定义右边的button样式
	private boolean isCustomImage = false;// 是否自定义右侧的image样式
	/**
	 * Children present before the rows are added; row i sits at child index i + childCount.
	 */
	private int childCount = 0;// 父布局的子布局个数
	private boolean isKeepLeft = false;// 右侧文字是否对齐左边
	private int leftDefaultImage = R.mipmap.icon_withdraw_deft;// 默认的左侧背景图片

	/**
	 * 子项的点击事件
	 */
	private childItemClickListen itemClickListen;

	/**
	 * position is the index in the item list; for type 2 items isCheck is the state after the
	 * click, for other types the stored state.
	 */
	public interface childItemClickListen {
		void OnChildItemClickListener(View view, int postion, boolean isCheck);
	}

	public ExpandedItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		parentView.setOrientation(LinearLayout.VERTICAL);

		// Row height 127 units; on a 1080-pixel-wide screen 127 * 1.5 = 190.5 truncates to 190 px.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWScale(127));
		// A 74-unit square left icon, vertically centred, 30 units from the left edge.
		leftImageParams = new RelativeLayout.LayoutParams(getWScale(74), getWScale(74));
		leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftImageParams.setMargins(getWScale(30), 0, 0, 0);
	}

	public void setItemClickListen(childItemClickListen itemClickListen) {
		this.itemClickListen = itemClickListen;
	}

	/**
	 * Only stores the value used as padding around the divider title text; super is not called, so
	 * LinearLayout's own divider padding stays as it was.
	 */
	@Override
	public void setDividerPadding(int dividerPadding) {
		this.dividerPadding = dividerPadding;
	}

	public void setDividerTextColor(int dividerTextColor) {
		this.dividerTextColor = dividerTextColor;
	}

	public void setItemCustomBG(int itemCustomBG) {
		this.itemCustomBG = itemCustomBG;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setRightTextColor(int rightTextColor) {
		this.rightTextColor = rightTextColor;
	}

	public void setInfoTextColor(int infoTextColor) {
		this.infoTextColor = infoTextColor;
	}

	public void setTitleLeftPadding(int titleLeftPadding) {
		this.titleLeftPadding = titleLeftPadding;
	}

	public void setRightTvPadding(int rightTvPadding) {
		this.rightTvPadding = rightTvPadding;
	}

	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	public void setRightTextSize(int rightTextSize) {
		this.rightTextSize = rightTextSize;
	}

	public void setDividerTextSize(int dividerTextSize) {
		this.dividerTextSize = dividerTextSize;
	}

	public void setDividerTitleGravity(int gravity) {
		this.dividerTitleGravity = gravity;
	}

	/**
	 * An overload taking the narrower LinearLayout.LayoutParams type: it replaces the default row
	 * params and does not change this view's own layout params when the argument's static type is
	 * LinearLayout.LayoutParams.
	 */
	public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public void setLeftImageParams(RelativeLayout.LayoutParams leftImageParams) {
		this.leftImageParams = leftImageParams;
	}

	public void setInfoTextSize(int infoTextSize) {
		this.infoTextSize = infoTextSize;
	}

	/**
	 * rightButtonNormal is shown while an item is checked and rightButtonDown while it is
	 * unchecked, both when building and when clicking.
	 */
	public void setCustomRightButtonImage(RelativeLayout.LayoutParams rightParams, int rightButtonNormal,
			int rightButtonDown) {
		this.isCustomRightImage = true;
		this.rightParams = rightParams;
		this.rightButtonNormal = rightButtonNormal;
		this.rightButtonDown = rightButtonDown;
	}

	/**
	 * 自定义右边的image
	 * @param rightImageParams
	 * @param rightIamge
	 */
	public void setCustomRightImage(RelativeLayout.LayoutParams rightImageParams, int rightIamge) {
		// Used only for items that are not type 2 and carry no right image params of their own.
		this.isCustomImage = true;
		this.rightImageParams = rightImageParams;
		this.rightIamge = rightIamge;
	}

	/**
	 * 保持右侧文字和左侧文字，应为如果在右侧有箭头的时候，文章是跟随箭头向左走的
	 * @param leftPadding
	 */
	public void setKeepLeft(int leftPadding) {
		// rightTvPadding is reused as a left padding with left gravity in initRight; the first
		// updateItemRight still applies it as a right padding.
		this.isKeepLeft = true;
		this.rightTvPadding = leftPadding;
	}

	/**
	 * 每次都是对list进行操作，获取list中的size对item进行布局
	 * @param items
	 */
	public void setExpandedItems(List<ExpandedItem> items) {

		// Counted before any rows are added, so new rows go after every existing child, including
		// rows from an earlier call.
		childCount = parentView.getChildCount();

		// Replacing the list makes every later update method and initializer read from this one.
		this.items = items;

		if (items == null || items.isEmpty()) {
			return;
		}
		itemCount = items.size();

		for (int i = 0; i < itemCount; i++) {
			addItem(i);
		}

	}

	/**
	 * 对内容进行跟新
	 * @param items
	 */
	public void updateExpandedItems(List<ExpandedItem> items) {

		// 全部移除
		parentView.removeAllViews();

		// After removeAllViews this is always 0, so rows start at index 0 and children declared in
		// XML are removed too.
		childCount = parentView.getChildCount();

		this.items = items;

		if (items == null || items.isEmpty()) {
			return;
		}

		itemCount = items.size();

		for (int i = 0; i < itemCount; i++) {
			addItem(i);
		}
	}

	private void addItem(final int postion) {

		// The context must be an Activity, or this cast throws a ClassCastException.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.expanded_net_item_layout, null);

		// findView must run first, since each init step below writes into the view fields it sets.
		findView(view);

		initDivider(postion);

		initLayout(postion);

		initLeft(postion);

		initRight(postion);

		final List<ExpandedItem> rowItems = items;

		// 点击事件的响应
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the item at click time from the list this row was built from, so rows
				// added by a later call keep their own list. For type 2 the state is flipped,
				// stored in the item and shown, and the listener receives the new state. Other
				// types pass the stored state unchanged.
				boolean isCheck = rowItems.get(postion).isChecked();

				if (rowItems.get(postion).getItemType() == 2) {// 如果是按钮

					isCheck = (isCheck) ? false : true;

					ImageView right_image = (ImageView) v.findViewById(R.id.item_right_imageview);

					rowItems.get(postion).setChecked(isCheck);

					setChecked(right_image, isCheck);
				}

				if (itemClickListen != null) {
					itemClickListen.OnChildItemClickListener(v, postion, isCheck);
				}
			}
		});

		// With two children already present, item 0 goes to index 2 and item 1 to index 3.
		parentView.addView(view, postion + childCount);
	}

	/**
	 * 按钮选中的图片
	 * @param right_image
	 * @param isCheck
	 */
	private void setChecked(ImageView right_image, boolean isCheck) {

		// A clicked row without the right image view is left unchanged.
		if (right_image != null) {

			if (isCustomRightImage) {

				right_image.setBackgroundResource((isCheck) ? rightButtonNormal : rightButtonDown);

			} else {

				right_image.setBackgroundResource((isCheck) ? R.drawable.expanded_on : R.drawable.expanded_off);
			}
		}
	}

	/**
	 * 初始化左部分
	 * @param postion
	 */
	private void initLeft(int postion) {

		// An icon resource and a URL can both apply, with the URL set afterwards; with neither,
		// the icon keeps the visibility from the inflated layout.
		if (items.get(postion).getIconDrawable() != 0) {
			left_imageview.setBackgroundResource(items.get(postion).getIconDrawable());
			left_imageview.setVisibility(View.VISIBLE);
		}

		// An empty URL is treated like a null one.
		if (items.get(postion).getIconUrl() != null && !items.get(postion).getIconUrl().equals("")) {
			imageNetOperator = NetImageOperator.getInstance(context);

			left_imageview.setDefaultImageResId(leftDefaultImage);
			left_imageview.setImageUrl(items.get(postion).getIconUrl(), imageNetOperator.getImageLoader());
			left_imageview.setVisibility(View.VISIBLE);
		}

		// The item's own params take precedence over the shared leftImageParams object.
		if (items.get(postion).getLeftImageParams() != null) {
			left_imageview.setLayoutParams(items.get(postion).getLeftImageParams());
		} else {
			left_imageview.setLayoutParams(leftImageParams);
		}

		// The radius is in dp; 0 leaves the image view's default radius.
		if (items.get(postion).getCorners() != 0) {
			left_imageview.setRectAdius(items.get(postion).getCorners());
		}

		String infoTextString = items.get(postion).getInfo();
		if (infoTextString != null && !infoTextString.equals("")) {

			// The info line shares the title's left padding so both texts start at the same x.
			left_info.setPadding(getWScale(titleLeftPadding), 0, 0, 0);
			left_info.setTextColor(infoTextColor);
			left_info.setTextSize(px2sp(infoTextSize));
			left_info.setText(infoTextString);
			left_info.setVisibility(View.VISIBLE);
		}

		// The title is always set, even when the item has no title.
		left_title.setPadding(getWScale(titleLeftPadding), 0, 0, 0);
		left_title.setTextColor(titleTextColor);
		left_title.setTextSize(px2sp(titleTextSize));
		left_title.setText(items.get(postion).getTitle());
	}

	/**
	 * 初始化每个item的title文字
	 * @param postion
	 */
	private void initDivider(int postion) {
		// A divider title takes precedence; without one, a non-zero divider height shows the empty
		// text view as a spacer of that height in scaled units.
		String dividerString = items.get(postion).getDividerTitle();
		if (dividerString != null && !dividerString.equals("")) {
			divider_title.setTextSize(px2sp(dividerTextSize));
			divider_title.setPadding(getWScale(dividerPadding), getWScale(dividerPadding), getWScale(dividerPadding),
					getWScale(dividerPadding));
			divider_title.setTextColor(dividerTextColor);
			divider_title.setText(dividerString);
			divider_title.setVisibility(View.VISIBLE);

			divider_title.setGravity(dividerTitleGravity);

		} else {
			// 方便自己调整分隔线
			if (items.get(postion).getDividerHeight() != 0) {
				dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						getWScale(items.get(postion).getDividerHeight()));
				divider_title.setLayoutParams(dividerParams);
				divider_title.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化右边的部分
	 * @param postion
	 */
	private void initRight(int postion) {

		// For items with no right image the view is hidden but still takes up its space.
		if (!items.get(postion).isNoRightImage()) {

			// 如果是按钮的话，则设置含负标记的属性
			if (items.get(postion).getItemType() == 2) {

				// The custom toggle uses the params and images passed to
				// setCustomRightButtonImage.
				if (isCustomRightImage) {

					right_imageview.setLayoutParams(rightParams);

					if (items.get(postion).isChecked()) {
						right_imageview.setBackgroundResource(rightButtonNormal);
					} else {
						right_imageview.setBackgroundResource(rightButtonDown);
					}

				} else {
					// Default toggle is 80 by 47 units, right-aligned with a 30-unit margin, and
					// is stored in the shared rightParams field.
					rightParams = new RelativeLayout.LayoutParams(getWScale(80), getWScale(47));

					if (items.get(postion).isChecked()) {
						right_imageview.setBackgroundResource(R.drawable.expanded_on);
					} else {
						right_imageview.setBackgroundResource(R.drawable.expanded_off);
					}

					rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
					rightParams.rightMargin = getWScale(30);

					right_imageview.setLayoutParams(rightParams);
				}
			} else {

				// Item-level right params win: a non-null URL is loaded, otherwise the item's
				// resource id is used, and the item's corners are applied even when 0.
				if (items.get(postion).getRightImageParams() != null) {
					if (items.get(postion).getRightIconUrl() != null) {
						imageNetOperator = NetImageOperator.getInstance(context);
						right_imageview.setImageUrl(items.get(postion).getRightIconUrl(),
								imageNetOperator.getImageLoader());
					} else {
						right_imageview.setBackgroundResource(items.get(postion).getRightImageRes());
					}
					right_imageview.setLayoutParams(items.get(postion).getRightImageParams());
					right_imageview.setRectAdius(items.get(postion).getCorners());
				} else if (isCustomImage) {
					// 自定义右边的image
					right_imageview.setLayoutParams(rightImageParams);
					right_imageview.setBackgroundResource(rightIamge);
				} else {// 默认

					// Default arrow is 16 by 26 units, right-aligned with a 30-unit margin.
					rightImageParams = new RelativeLayout.LayoutParams(getWScale(16), getWScale(26));
					right_imageview.setBackgroundResource(R.drawable.expanded_item_right_jiantou);
					rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
					rightImageParams.rightMargin = getWScale(30);
					right_imageview.setLayoutParams(rightImageParams);
				}
			}
		} else {
			// 需要占位，所以只隐藏了他
			right_imageview.setVisibility(View.INVISIBLE);
		}

		// An empty or null right text leaves the text view as inflated.
		String rightTextString = items.get(postion).getRightText();

		if (rightTextString != null && !rightTextString.equals("")) {
			// With setKeepLeft the text is left-aligned with left padding; otherwise it is
			// right-aligned with right padding.
			if (isKeepLeft) {
				right_textview.setPadding(getWScale(rightTvPadding), 0, 0, 0);
				right_textview.setGravity(Gravity.LEFT);
			} else {
				right_textview.setPadding(0, 0, getWScale(rightTvPadding), 0);
				right_textview.setGravity(Gravity.RIGHT);
			}

			right_textview.setTextColor(rightTextColor);
			right_textview.setTextSize(px2sp(rightTextSize));
			right_textview.setText(rightTextString);
			right_textview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化layout
	 * @param postion
	 */
	private void initLayout(int postion) {

		// A custom item background overrides every item's bgType.
		if (itemCustomBG != 0) {// 对背景有自定义的话，就不用默认的样式啦
			layoutBG = itemCustomBG;
		} else {
			// Codes 100 to 102 pick top drawables and 200 to 202 bottom ones; any other value
			// falls back to the top selector.
			switch (items.get(postion).getBgType()) {
			case 100:
				layoutBG = R.drawable.expanded_selector_item_top;
				break;

			case 101:
				layoutBG = R.drawable.expanded_item_top_normal;
				break;

			case 102:
				layoutBG = R.drawable.expanded_item_top_down;
				break;

			case 200:
				layoutBG = R.drawable.expanded_selector_item_bottom;
				break;

			case 201:
				layoutBG = R.drawable.expanded_item_bottom_normal;
				break;

			case 202:
				layoutBG = R.drawable.expanded_item_bottom_down;
				break;

			default:
				layoutBG = R.drawable.expanded_selector_item_top;
				break;
			}
		}

		layout.setBackgroundResource(layoutBG);

		// The item's own params take precedence over the shared row params.
		if (items.get(postion).getLayoutParams() != null) {
			layout.setLayoutParams(items.get(postion).getLayoutParams());
		} else {
			layout.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Repoints the shared view fields to the views inside the given row, so the init methods then
	 * act on that row.
	 */
	private void findView(View view) {

		divider_title = (TextView) view.findViewById(R.id.item_divider_title);

		layout = (RelativeLayout) view.findViewById(R.id.item_layout);
		left_imageview = (FilletNetImageView) view.findViewById(R.id.item_left_imageview);
		left_title = (TextView) view.findViewById(R.id.item_left_title);

		left_info = (TextView) view.findViewById(R.id.item_left_info);
		right_imageview = (FilletNetImageView) view.findViewById(R.id.item_right_imageview);
		right_textview = (TextView) view.findViewById(R.id.item_right_textview);
	}

	/**
	 * 设置默认的背景图片
	 * @param leftDefaultImage
	 */
	public void setLeftDefaultImage(int leftDefaultImage) {
		this.leftDefaultImage = leftDefaultImage;
	}

	/**
	 * Applies the stored right text size and colour first, then overrides them: a size of 0 or
	 * less, a colour of 0 or a null text keeps the stored value.
	 */
	public void updateItemRight(int postion, int rightTextSize, int rightTextColor, String rightText) {
		if (postion <= itemCount) {
			// Row lookup adds childCount because the rows follow the children present when they
			// were built.
			View rootView = parentView.getChildAt(postion + childCount);
			TextView rightTextView = (TextView) rootView.findViewById(R.id.item_right_textview);
			rightTextView.setPadding(0, 0, getWScale(rightTvPadding), 0);
			rightTextView.setTextColor(ExpandedItemLayout.this.rightTextColor);
			rightTextView.setTextSize(px2sp(ExpandedItemLayout.this.rightTextSize));
			rightTextView.setVisibility(View.VISIBLE);

			if (rightTextSize > 0) {
				rightTextView.setTextSize(px2sp(rightTextSize));
			}

			if (rightTextColor != 0) {
				rightTextView.setTextColor(rightTextColor);
			}

			if (rightText != null) {
				rightTextView.setText(rightText);
			}
		}
	}

	/**
	 * 设置右边文字的布局和背景
	 * @param postion
	 * @param rightTextParams
	 * @param rightTextRes
	 * @param rightText
	 */
	public void updateItemRight(int postion, RelativeLayout.LayoutParams rightTextParams, int rightTextRes,
			String rightText) {
		if (postion <= itemCount) {
			View rootView = parentView.getChildAt(postion + childCount);
			TextView rightTextView = (TextView) rootView.findViewById(R.id.item_right_textview);
			// The passed params object is modified in place: placed left of the right image,
			// vertically centred, with a right margin of rightTvPadding.
			rightTextParams.addRule(RelativeLayout.LEFT_OF, R.id.item_right_imageview);
			rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
			rightTextParams.rightMargin = getWScale(rightTvPadding);

			rightTextView.setLayoutParams(rightTextParams);
			// 添加背景
			rightTextView.setBackgroundResource(rightTextRes);

			if (rightText != null) {
				rightTextView.setText(rightText);
			} else {
				// A null text clears the right text instead of keeping it.
				rightTextView.setText("");
			}
		}
	}

	/**
	 * Shows or hides a 103 by 34-unit badge left of the right image, stores the matching
	 * noRightImage flag and any new text in the item, forces bgType 200, then rebuilds the row's
	 * background and right side from the item.
	 */
	public void showRightNew(int postion, String text, boolean isNew) {
		if (postion <= itemCount) {
			View rootView = parentView.getChildAt(postion + childCount);
			ImageView imageView = (ImageView) rootView.findViewById(R.id.item_right_new);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWScale(103), getWScale(34));
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.item_right_imageview);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageView.setLayoutParams(layoutParams);

			ImageView rightImage = (ImageView) rootView.findViewById(R.id.item_right_imageview);
			rightImage.setVisibility(View.VISIBLE);

			ExpandedItem expandedItem = items.get(postion);

			if (isNew) {
				imageView.setVisibility(View.VISIBLE);
				expandedItem.setNoRightImage(false);
			} else {
				imageView.setVisibility(View.INVISIBLE);
				expandedItem.setNoRightImage(true);
			}

			if (text != null) {
				expandedItem.setRightText(text);
			}
			expandedItem.setBgType(200);
			// 更新list
			items.remove(postion);
			items.add(postion, expandedItem);

			// Repoints the shared view fields to this row, so initLayout and initRight change it
			// rather than the last row built.
			findView(rootView);

			initLayout(postion);
			// 取最新的数据
			initRight(postion);
		}
	}
	
	/**
	 * 更换标题颜色和右边的图片
	 * @param postion
	 * @param titleTextColor
	 * @param rightImageParams
	 * @param rightImageRes
	 * @param isShowText
	 */
	public void updateItem(int postion, int titleTextColor,RelativeLayout.LayoutParams rightImageParams, int rightImageRes,
			boolean isShowText) {
		if (postion <= itemCount) {
			View rootView = parentView.getChildAt(postion + childCount);
			// A missing row is skipped without changes.
			if (rootView != null) {
				// 更换标题文字的颜色
				TextView titleTextView = (TextView) rootView.findViewById(R.id.item_left_title);
				TextView rightTextView = (TextView) rootView.findViewById(R.id.item_right_textview);

				ImageView rightImageView = (ImageView) rootView.findViewById(R.id.item_right_imageview);
				if (titleTextColor != 0) {
					titleTextView.setTextColor(titleTextColor);
				}
				
				rightImageView.setLayoutParams(rightImageParams);
				rightImageView.setBackgroundResource(rightImageRes);
				
				
				// Passing true does not show a hidden right text again; it only leaves it as it
				// is.
				if (!isShowText) {
					rightTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 通用跟新item
	 * @param postion
	 * @param leftImageRes
	 * @param leftText
	 * @param rightText
	 */
	public void updateItem(int postion, int leftImageRes, String leftText, String rightText) {
		// A zero image or null text leaves that part of the row unchanged.
		if (postion <= itemCount) {
			View rootView = parentView.getChildAt(postion + childCount);

			TextView leftTitleTextView = (TextView) rootView.findViewById(R.id.item_left_title);
			TextView rightTextView = (TextView) rootView.findViewById(R.id.item_right_textview);
			ImageView leftImageView = (ImageView) rootView.findViewById(R.id.item_left_imageview);

			if (leftImageRes != 0) {
				leftImageView.setBackgroundResource(leftImageRes);
			}
			if (leftText != null) {
				leftTitleTextView.setText(leftText);
			}

			if (rightText != null) {
				rightTextView.setText(rightText);
			}
		}
	}

	/**
	 * Scales a 720-based size by the real screen width and truncates; on a 1080-pixel screen 30
	 * becomes 45, and on a 720-pixel screen values stay the same.
	 */
	public int getWScale(int w) {
		int w_screen = getPhoneScreen().widthPixels;
		float mscale_width = (float) w_screen / 720.0F;
		return (int) (w * mscale_width);
	}

	/**
	 * Reads the default display's metrics on every call, which happens once per scaled size.
	 */
	private DisplayMetrics getPhoneScreen() {
		DisplayMetrics DM = new DisplayMetrics();
		WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(DM);
		return DM;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public int px2sp(int pxValue) {
		// Scales, then divides by scaledDensity and rounds; with width 1080 and scaledDensity 3,
		// 35 becomes 52, then 52 / 3 + 0.5 = 17.8, truncated to 17, which setTextSize treats as
		// sp.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (getWScale(pxValue) / fontScale + 0.5f);
	}
}
