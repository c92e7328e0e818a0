/*
 * Builds popup views for an activity. showPopDialog creates a relative layout that holds a linear
 * layout filling its parent. initUpgradeView inflates the upgrade layout and stores its container,
 * title, text and button views in fields.
 */
package com.evvalio.unlock.boss.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class PopDialogUtil {

	private Activity activity;

	private LinearLayout clickView;
	private RelativeLayout rlView;
	private PhoneUtils phoneUtils;

	private LinearLayout pop_top_ll;// 包含title和其他的布局
	private LinearLayout pop_button_ll;// 包含按钮布局
	private TextView pop_title;// 标题
	private TextView pop_center;// 文本
	private TextView pop_button_left;// 两个按钮
	private TextView pop_button_right;

	/**
	 * Keeps the activity for later inflation and gets the PhoneUtils instance bound to it.
	 */
	public PopDialogUtil(Activity activity) {
		this.activity = activity;
		phoneUtils = PhoneUtils.getInstance(activity);
	}

	/**
	 * Each call creates new rlView and clickView objects, replacing those from any earlier call.
	 */
	public void showPopDialog(View view) {
		rlView = new RelativeLayout(activity);
		clickView = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rlView.addView(clickView, layoutParams);

	}

	/**
	 * Inflating with a null parent means the root's XML layout params take effect only once it is
	 * added to a parent. The views found are kept in fields so later code can fill them.
	 */
	private View initUpgradeView() {
		View updateView = activity.getLayoutInflater().inflate(R.layout.upgrade_pop_view_layout, null); // 加载布局

		pop_top_ll = (LinearLayout) updateView.findViewById(R.id.pop_top_ll);
		pop_button_ll = (LinearLayout) updateView.findViewById(R.id.pop_button_ll);
		pop_title = (TextView) updateView.findViewById(R.id.pop_title);
		pop_center = (TextView) updateView.findViewById(R.id.pop_center);
		pop_button_left = (TextView) updateView.findViewById(R.id.pop_button_left);
		pop_button_right = (TextView) updateView.findViewById(R.id.pop_button_right);

		
		
		return updateView;
	}
}
