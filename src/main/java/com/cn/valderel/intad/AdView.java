/*
 * Builds a relative layout in code with three children: a hidden white text label, an ad image
 * that fills and centers in the parent, and a close icon pinned to the top-right corner. Callers
 * such as IntView get the children through the getters to attach click listeners and load the ad
 * picture.
 */
package com.cn.valderel.intad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout{
	Context context;
	private ImageView adImageView;
	private ImageView closeImageView;
	private TextView textView;
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(attrs);
	}
	public AdView(Context context) {
		super(context);
		this.context = context;
		initViews(null);
	}
	
	/**
	 * attrs is accepted but never read. Children are added as text, then image, then close icon,
	 * so the close icon is drawn last and sits above the full-size ad image.
	 */
	private void initViews(AttributeSet attrs){
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		initTextView();
		initAdImage();
		initCloseButton();
	}
	
	private void initCloseButton(){
		closeImageView = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeImageView.setLayoutParams(params);
		// Uses the platform's built-in close icon, so no app resource is needed.
		closeImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
		addView(closeImageView);
	}
	
	private void initAdImage(){
		adImageView = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		adImageView.setLayoutParams(params);
		addView(adImageView);
	}
	
	private void initTextView(){
		textView = new TextView(context);
		textView.setWidth(LayoutParams.MATCH_PARENT);
		textView.setHeight(LayoutParams.WRAP_CONTENT);
		textView.setText("text");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14);
		// Starts hidden, and nothing in this class makes it visible.
		textView.setVisibility(GONE);
		addView(textView);
	}
	
	/**
	 * Returns the close icon view, not the ad image, and IntView attaches its close listener to
	 * what this returns.
	 */
	public ImageView getImageView(){
		return closeImageView;
	}
	
	public TextView getTextView(){
		return textView;
	}
	
	public ImageView getAdimageView(){
		return adImageView;
	}
}
