/*
 * Converts sizes given for a 480- or 720-pixel-wide design into pixels or sp for the current
 * screen, and checks a phone number typed into an EditText. getInstance creates one shared
 * instance holding the application context; getScale480 and getScale720 read the screen width
 * through that shared instance. Each scale call takes fresh DisplayMetrics from the WindowManager.
 */
package com.obvelia.phone.register.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.SettingSaveValueUtils;
import com.obvelia.common.utils.StringUtils;

public class PrUtils {
	private static final String TAG = PrUtils.class.getSimpleName();
	/**
	 * Set by getInstance; getScale480 and getScale720 read the width through this field, so
	 * getInstance must have been called first.
	 */
	private static PrUtils mPrUtils;
	private Context context;

	public PrUtils(Context context) {
		this.context = context;
	}

	/**
	 * The application Context of the first caller is kept for every later call; contexts passed
	 * afterwards are ignored.
	 */
	public static PrUtils getInstance(Context context) {
		if (mPrUtils == null) {
			mPrUtils = new PrUtils(context.getApplicationContext());
		}
		return mPrUtils;
	}

	/**
	 * Example: t = 20 on a 1080-wide screen gives 20 * 2.25 = 45 px, which is 15 sp at
	 * scaledDensity 3.
	 */
	public float getScaleSize(float t) {
		return px2sp((t * getWScale(480)));
	}

	public float getScaleSize720(float t) {
		return px2sp((t * getWScale(720)));
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest sp: 45 px at scaledDensity 3 gives
	 * (int)(15.5) = 15.
	 */
	public int px2sp(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Ratio of real to design width, e.g. 1440 / 720 = 2.0.
	 */
	public float getWScale(int w) {
		int widthPhone = getPhoneScreen().widthPixels;
		return (widthPhone * 1.0f / w);
	}

	public int getScale480(int w) {
		return (int) (w * mPrUtils.getWScale(480));
	}

	/**
	 * The product is truncated toward zero, so 67 at ratio 1.5 gives 100, not 100.5.
	 */
	public int getScale720(int w) {
		return (int) (w * mPrUtils.getWScale(720));
	}

	public float getHScale(int h) {
		int heightPhone = getPhoneScreen().heightPixels;
		return (heightPhone * 1.0f / h);
	}

	/**
	 * A new DisplayMetrics is filled from the default display on every call.
	 */
	public DisplayMetrics getPhoneScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager WM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	/**
	 * Returns true only for a numeric string that starts with "1" and has exactly 11 characters. A
	 * 10-digit number starting with 1 gets the length toast, and anything else gets the invalid
	 * toast; both return false.
	 */
	public boolean CheckPhoneNumsIsVaild(EditText edit_phone_nums) {
		boolean flag = true;
		if (StringUtils.isNumeric(edit_phone_nums.getText().toString())
				&& edit_phone_nums.getText().toString().startsWith("1")) {
			if (edit_phone_nums.getText().length() != 11) {
				Toast.makeText(context, R.string.phone_nums_too_long_or_small,
						Toast.LENGTH_LONG).show();
				flag = false;
			}
		} else {
			Toast.makeText(context, R.string.phone_nums_is_not_valid,
					Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns the value stored under the current user's phone-number setting key.
	 */
	public String getBindMobile() {
		return SettingSaveValueUtils.getInstance(context).getKeyFromSetting(
				"setting_curr_user_phone_nums");
	}

}
