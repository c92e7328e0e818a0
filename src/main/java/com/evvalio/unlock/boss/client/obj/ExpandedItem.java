/*
 * Holds the display data for one list item: title and info texts, an optional divider height and
 * title, a left icon given as a drawable id or as a URL, right-side text or image, layout params,
 * a checked flag, a background type and an item type. Many constructors each set a different
 * subset of these fields. Every setter returns this, so settings can be chained after
 * construction. Fields a constructor leaves out keep Java defaults: 0 for ints, false for
 * booleans, null for the rest.
 */
package com.evvalio.unlock.boss.client.obj;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ExpandedItem {

	/**
	 * Candidate itemType values. They are only constants; nothing in this class checks itemType
	 * against them.
	 */
	public static final int TYPE_JIANTOU = 1;
	public static final int TYPE_BUTTON = 2;
	
	/**
	 * Candidate bgType values, grouped by hundreds: 100 to 102 for top and 200 to 202 for bottom,
	 * each in a click, normal and down form. bgType is a plain int and accepts any value.
	 */
	public static final int BGTYPE_TOP_CLICK = 100;
	public static final int BGTYPE_TOP_NORMAL = 101;
	public static final int BGTYPE_TOP_DOWN = 102;
	
	public static final int BGTYPE_BOTTOM_CLICK = 200;
	public static final int BGTYPE_BOTTOM_NORMAL = 201;
	public static final int BGTYPE_BOTTOM_DOWN = 202;

	private String title;
	private String info;
	private int dividerHeight;
	private String dividerTitle;
	private int iconDrawable;
	private boolean noRightImage;
	private String iconUrl;
	private int bgType;
	private int itemType;

	/**
	 * rightIconUrl, corners, layoutParams, rightImageRes, both RelativeLayout params and Checked
	 * are set only through setters; no constructor takes them.
	 */
	private String rightIconUrl;

	private int corners;
	private LinearLayout.LayoutParams layoutParams;
	
	private int rightImageRes;
	private RelativeLayout.LayoutParams rightImageParams;
	
	private RelativeLayout.LayoutParams leftImageParams;
	
	private boolean Checked;
	private String rightText;

	public ExpandedItem() {
	}

	/**
	 * Sets only title, info and itemType. bgType stays 0, which matches none of the BGTYPE
	 * constants.
	 */
	public ExpandedItem(String title, String info, int itemType) {
		this.title = title;
		this.info = info;
		this.itemType = itemType;
	}

	public ExpandedItem(String title, String info, int dividerHeight, int bgType,
			int itemType) {
		this.title = title;
		this.info = info;
		this.dividerHeight = dividerHeight;
		this.bgType = bgType;
		this.itemType = itemType;
	}

	public ExpandedItem(String title, int dividerHeight, int bgType,
			int itemType) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.bgType = bgType;
		this.itemType = itemType;
	}

	/**
	 * Sets title, bgType and itemType. dividerHeight keeps its default of 0.
	 */
	public ExpandedItem(String title, int bgType,
			int itemType) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.bgType = bgType;
		this.itemType = itemType;
	}

	/**
	 * The only constructor that takes both dividerTitle and rightText. dividerHeight stays 0.
	 */
	public ExpandedItem(String title, String info, String dividerTitle,
			int iconDrawable, int bgType, int itemType ,String rightText) {
		this.title = title;
		this.info = info;
		this.dividerTitle = dividerTitle;
		this.iconDrawable = iconDrawable;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}

	public ExpandedItem(String title, String info, String dividerTitle,
			int itemType) {
		this.title = title;
		this.info = info;
		this.dividerTitle = dividerTitle;
		this.itemType = itemType;
	}

	/**
	 * Appending a String changes what the first int means. In the (String, int, int, int) overload
	 * it is dividerHeight, but here it is iconDrawable. For example, new ExpandedItem("A", 10, 1,
	 * 2, "x") sets iconDrawable to 10 and leaves dividerHeight 0.
	 */
	public ExpandedItem(String title, int iconDrawable, int bgType,
						int itemType, String rightText) {
		this.title = title;
		this.iconDrawable = iconDrawable;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}

	/**
	 * Passing a String rather than an int as the second argument stores it as iconUrl and leaves
	 * iconDrawable at 0.
	 */
	public ExpandedItem(String title, String iconUrl, int bgType,
						int itemType, String rightText) {
		this.title = title;
		this.iconUrl = iconUrl;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}

	public ExpandedItem(String title, int bgType,
			int itemType, String rightText) {
		this.title = title;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}

	public ExpandedItem(String title, int dividerHeight, int iconDrawable,
			int bgType, int itemType, String rightText) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.iconDrawable = iconDrawable;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}
	
	/**
	 * This matches the (String, int, int, int, String) overload above except for argument order.
	 * Putting the int first makes it dividerHeight; putting the String first makes that int
	 * iconDrawable.
	 */
	public ExpandedItem(int dividerHeight, String title,
			int bgType, int itemType, String rightText) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}
	
	/**
	 * In every int-first overload the leading int is dividerHeight. This one leaves rightText
	 * null.
	 */
	public ExpandedItem(int dividerHeight, String title,
			int bgType, int itemType) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.bgType = bgType;
		this.itemType = itemType;
	}

	/**
	 * Besides setNoRightImage, only this constructor and the next two set noRightImage.
	 */
	public ExpandedItem(int dividerHeight, String title,
						int bgType, int itemType, String rightText, boolean noRightImage) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
		this.noRightImage = noRightImage;
	}

	public ExpandedItem(int dividerHeight, String title, int iconDrawable,
			int bgType, int itemType, String rightText, boolean noRightImage) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.iconDrawable = iconDrawable;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
		this.noRightImage = noRightImage;
	}

	/**
	 * Matches the constructor above except that the third argument is a String. The argument's
	 * type therefore decides whether iconUrl or iconDrawable is set.
	 */
	public ExpandedItem(int dividerHeight, String title, String iconUrl,
			int bgType, int itemType, String rightText, boolean noRightImage) {
		this.title = title;
		this.dividerHeight = dividerHeight;
		this.iconUrl = iconUrl;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
		this.noRightImage = noRightImage;
	}

	public ExpandedItem(String title, String info, int dividerHeight, int iconDrawable,
						int bgType, int itemType, String rightText) {
		this.title = title;
		this.info = info;
		this.dividerHeight = dividerHeight;
		this.iconDrawable = iconDrawable;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}

	/**
	 * The String fourth argument sets iconUrl, while the int form above sets iconDrawable. Both
	 * also set info and dividerHeight.
	 */
	public ExpandedItem(String title, String info, int dividerHeight, String iconUrl,
						int bgType, int itemType, String rightText) {
		this.title = title;
		this.info = info;
		this.dividerHeight = dividerHeight;
		this.iconUrl = iconUrl;
		this.bgType = bgType;
		this.itemType = itemType;
		this.rightText = rightText;
	}

	public boolean isNoRightImage() {
		return noRightImage;
	}

	/**
	 * Returns this so that calls chain, as in new
	 * ExpandedItem().setTitle(t).setBgType(BGTYPE_TOP_NORMAL).
	 */
	public ExpandedItem setNoRightImage(boolean noRightImage) {
		this.noRightImage = noRightImage;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public ExpandedItem setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getInfo() {
		return info;
	}

	public ExpandedItem setInfo(String info) {
		this.info = info;
		return this;
	}

	public int getDividerHeight() {
		return dividerHeight;
	}

	public ExpandedItem setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		return this;
	}

	public String getDividerTitle() {
		return dividerTitle;
	}

	public ExpandedItem setDividerTitle(String dividerTitle) {
		this.dividerTitle = dividerTitle;
		return this;
	}

	public int getIconDrawable() {
		return iconDrawable;
	}

	public ExpandedItem setIconDrawable(int iconDrawable) {
		this.iconDrawable = iconDrawable;
		return this;
	}

	public int getBgType() {
		return bgType;
	}

	public ExpandedItem setBgType(int bgType) {
		this.bgType = bgType;
		return this;
	}

	public int getItemType() {
		return itemType;
	}

	public ExpandedItem setItemType(int itemType) {
		this.itemType = itemType;
		return this;
	}

	public boolean isChecked() {
		return Checked;
	}

	public ExpandedItem setChecked(boolean checked) {
		Checked = checked;
		return this;
	}

	public String getRightText() {
		return rightText;
	}

	public ExpandedItem setRightText(String rightText) {
		this.rightText = rightText;
		return this;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public ExpandedItem setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public int getCorners() {
		return corners;
	}

	public ExpandedItem setCorners(int corners) {
		this.corners = corners;
		return this;
	}

	/**
	 * Returns the stored params object. The setter keeps the caller's object without copying it,
	 * so later changes the caller makes to it show here.
	 */
	public LinearLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public ExpandedItem setLayoutParams(LinearLayout.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
		return this;
	}

	public RelativeLayout.LayoutParams getLeftImageParams() {
		return leftImageParams;
	}

	public ExpandedItem setLeftImageParams(RelativeLayout.LayoutParams leftImageParams) {
		this.leftImageParams = leftImageParams;
		return this;
	}

	public String getRightIconUrl() {
		return rightIconUrl;
	}

	public ExpandedItem setRightIconUrl(String rightIconUrl) {
		this.rightIconUrl = rightIconUrl;
		return this;
	}

	public RelativeLayout.LayoutParams getRightImageParams() {
		return rightImageParams;
	}

	public ExpandedItem setRightImageParams(RelativeLayout.LayoutParams rightImageParams) {
		this.rightImageParams = rightImageParams;
		return this;
	}

	public int getRightImageRes() {
		return rightImageRes;
	}

	public ExpandedItem setRightImageRes(int rightImageRes) {
		this.rightImageRes = rightImageRes;
		return this;
	}
}
