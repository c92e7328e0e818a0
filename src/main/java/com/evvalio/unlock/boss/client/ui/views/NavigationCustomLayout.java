/*
 * Builds a horizontal row of buttons that work as tabs, with one selected at a time. setCustomItem
 * creates one button per nomalRes entry and gives index 0 its downRes background and the rest
 * their nomalRes ones. A click on a different button reports the new and previous index to the
 * listener, then setSelectBG swaps the two backgrounds and stores the new index. Buttons are added
 * in list order, so child index equals list index, which getChildAt relies on.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 按钮状态：被点击，和正常 的背景。
 * 
 * 
 */
public class NavigationCustomLayout extends LinearLayout {

	/**
	 * Optional, and called before setSelectBG, so inside the callback getLastSelectIndex still
	 * returns the previous index.
	 */
	private ChildViewClickListen listen;
	private List<Integer> nomalRes,downRes;
	private List<String> buttonNames;
	/**
	 * The default gives each button width 0 and weight 1, which splits the row evenly; it is used
	 * whenever setCustomItem receives null params.
	 */
	private LayoutParams defaultTabLayoutParams, expandedTabLayoutParams;
	private int lastSelectIndex = 0;// 记录最后的选择的位置
	private int ItemCount;
	private LinearLayout parentView = this;
	public int getLastSelectIndex() {
		return lastSelectIndex;
	}

	private Context context;

	public NavigationCustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		defaultTabLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT,
				1.0f);
		parentView.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setLastSelectIndex(int lastSelectIndex) {
		this.lastSelectIndex = lastSelectIndex;
	}

	public NavigationCustomLayout(Context context) {
		this(context, null);
	}
	/**
	 * 
	 * @param nomalRes 正常资源
	 * @param downRes 点击的图片
	 * @param nameStrings 按钮的名字
	 * @param params 按钮的属性
	 * 			
	 */
	public void setCustomItem(List<Integer> nomalRes,List<Integer> downRes,List<String> nameStrings,LayoutParams params) {
		parentView.removeAllViews();
		lastSelectIndex = 0;
		this.nomalRes = nomalRes;
		this.downRes = downRes;
		this.buttonNames = nameStrings;
		expandedTabLayoutParams = params;
		this.ItemCount = nomalRes.size(); 
		for (int i = 0; i < ItemCount; i++) {
			addItemView(i);
		}
	}
	private void addItemView(final int position) {
		Button button = new Button(context);
		if(position == 0){
			button.setBackgroundResource(downRes.get(position));
		}else{
			button.setBackgroundResource(nomalRes.get(position));
		}
		// Names are set only when the list covers every button; a shorter list leaves every button
		// without text.
		if(buttonNames!=null && buttonNames.size()>=ItemCount){
			button.setText(buttonNames.get(position));
		}
		addButton(button,position);
	}

	private void addButton(Button button, final int position) {
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the button that is already selected does nothing and raises no callback.
				if (position != lastSelectIndex) {
					if (listen != null) {
						listen.onChildViewClickListen(v, position,
								lastSelectIndex);
					}
					setSelectBG(position);
					
				}

			}
		});
		parentView
				.addView(
						button,
						position,
						expandedTabLayoutParams == null ? defaultTabLayoutParams
								: expandedTabLayoutParams);
	}

	

	public void setOnChildClickListen(ChildViewClickListen listen) {
		this.listen = listen;
	}

	public static interface ChildViewClickListen {
		void onChildViewClickListen(View view, int position, int lastIndex);
	}

	

	/**
	 * Checks only the upper bound and leaves lastSelectIndex untouched; null or empty content
	 * keeps the button's current text.
	 */
	public void updateItemBG(int res, int index, String content) {
		if (index < ItemCount) {
			Button childView = (Button) parentView.getChildAt(index);
			childView.setBackgroundResource(res);
			if(content!=null && !content.equals("")){
				childView.setText(content);
			}
			
		}
	}
	/**
	 * Example: with 0 selected, setSelectBG(2) gives child 2 downRes[2], child 0 nomalRes[0] and
	 * stores 2; passing the current index changes nothing.
	 */
	public void setSelectBG(int postion){
		if (postion != lastSelectIndex) {
			Button childView = (Button) parentView.getChildAt(postion);
			childView.setBackgroundResource(downRes.get(postion));
			Button lastClickView = (Button) parentView.getChildAt(lastSelectIndex);
			lastClickView.setBackgroundResource(nomalRes.get(lastSelectIndex));
			lastSelectIndex = postion;
		}
	}
	
	
	

}
