/*
 * Wraps each subclass's content in a shared screen with a header bar holding a back button, a
 * title and a right-hand text view. onCreate reads the OPEN_TYPE extra, inflates the base layout
 * and sizes the header through PrUtils from a 720-pixel-wide design. It then adds the view from
 * setChildView and shows the string from setTitle. The header back button and the system back key
 * both close the screen with a slide animation, then act on openType: MUST_LOGIN runs
 * ActivityManageFinish's exit, and "login_forgot_password" reopens PhoneNumsLoginActivity.
 */
package com.obvelia.phone.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityManageFinish;
import com.obvelia.phone.register.utils.PrUtils;

public abstract class PrBaseActivity extends FragmentActivity {

	public static final boolean DEBUG = false;
	public static final String ACTION_BC_CLOSE_APP = "bc_action_close_app";
	private RelativeLayout topLayout;
	private LinearLayout baseLayout;
	private TextView titleTextView;
	private String title;
	private View childView;
	private ImageView base_back;
	private PrUtils mPrUtils;
	private TextView base_right;

	/**
	 * Intent extra key; its value, read once in onCreate, decides what leaving this screen does.
	 */
	public static final String OPEN_TYPE = "OPEN_TYPE";
	/**
	 * Stays null when the activity was started without the OPEN_TYPE extra, so every back branch
	 * is skipped.
	 */
	private String openType = null;

	/**
	 * OPEN_TYPE value for which leaving the screen also calls ActivityManageFinish's exit.
	 */
	public static final String TYPE_MUST_LOGIN = "MUST_LOGIN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			openType = getIntent().getStringExtra(OPEN_TYPE);
		}

		// Must run before findView, because findViewById looks up the header views inside this
		// layout.
		setContentView(R.layout.activity_top_base_layout);
		mPrUtils = PrUtils.getInstance(this);

		// findView has to come before initView, which sizes and wires the views it looks up.
		findView();
		initView();
		// A subclass may return null, in which case the content area stays empty.
		childView = setChildView(getLayoutInflater());
		if (childView != null)
			baseLayout.addView(childView);
		// Calls the abstract String-returning setTitle declared below, not Activity's
		// setTitle(CharSequence).
		title = setTitle();
		titleTextView.setText(title);
	}

	private void initView() {
		// Header height is 104 units of a 720-wide design; on a 1080-pixel-wide screen
		// getScale720(104) = (int)(104 * 1.5) = 156 px.
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mPrUtils.getScale720(104));
		topLayout.setLayoutParams(topParams);
		topLayout.setBackgroundResource(R.color.pr_base_top_title_bg);

		// Pixels are converted to sp because setTextSize(float) takes sp; at 1080 px wide with
		// scaledDensity 3, 40 becomes 60 px and then (int)(20 + 0.5) = 20 sp.
		titleTextView.setTextSize(mPrUtils.px2sp(mPrUtils.getScale720(40)));
		// The back button is 67 by 90 design units, centred vertically on the header's left edge.
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				mPrUtils.getScale720(67), mPrUtils.getScale720(90));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		base_back.setLayoutParams(backParams);
		base_back.setVisibility(View.VISIBLE);

		base_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// overridePendingTransition is called right after finish so that the closing uses
				// the left-to-right slide.
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				if (openType != null && openType.equals(TYPE_MUST_LOGIN)) {
					ActivityManageFinish.getInstance(PrBaseActivity.this).exit(
							PrBaseActivity.this);
				} else if (openType != null && openType.equals("bossmain")) {

				} else if (openType != null && openType.equals("login_forgot_password")) {
					// The new login screen gets the same openType, so the forgot-password flow
					// carries through.
					Intent intent = new Intent();
					intent.setClass(PrBaseActivity.this, PhoneNumsLoginActivity.class);
					intent.putExtra(OPEN_TYPE, openType);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}

			}
		});

	}

	/**
	 * Every id looked up here must exist in activity_top_base_layout, or the later casts and calls
	 * fail.
	 */
	private void findView() {
		baseLayout = (LinearLayout) findViewById(R.id.base_layout);
		topLayout = (RelativeLayout) findViewById(R.id.base_top);
		base_back = (ImageView) findViewById(R.id.base_back);
		titleTextView = (TextView) findViewById(R.id.base_title);
		base_right = (TextView) findViewById(R.id.base_right);
	}

	/**
	 * Called once from onCreate with the activity's inflater; the returned view is appended to the
	 * base layout.
	 */
	public abstract View setChildView(LayoutInflater mInflater);

	/**
	 * Called once from onCreate; the result is shown as the header title.
	 */
	public abstract String setTitle();

	/**
	 * The same container the child view was added to, so subclasses can append more views.
	 */
	public LinearLayout getBaseLayout() {
		return baseLayout;
	}

	public PrUtils getPrUtils() {
		return mPrUtils;
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		// FragmentActivity's back handling may only pop a fragment, but finish below runs in every
		// case, so the screen always closes.
		super.onBackPressed();
		// Unlike the header button, here the openType action runs before finish is called.
		if (openType != null && openType.equals(TYPE_MUST_LOGIN)) {
			ActivityManageFinish.getInstance(PrBaseActivity.this).exit(PrBaseActivity.this);
		} else if (openType != null && openType.equals("login_forgot_password")) {
			Intent intent = new Intent();
			intent.setClass(PrBaseActivity.this, PhoneNumsLoginActivity.class);
			intent.putExtra(OPEN_TYPE, openType);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if (openType != null && openType.equals("bossmain")) {

		}
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets openType to an empty string, which matches none of the back branches.
		openType = "";
	}

	/**
	 * Not set up by this class; subclasses give it text, visibility and a listener.
	 */
	public TextView getBase_right() {
		return base_right;
	}

	public ImageView getBase_back() {
		return base_back;
	}

}
