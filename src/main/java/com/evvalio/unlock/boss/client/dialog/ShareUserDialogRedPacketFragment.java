/*
 * Shows a reward popup after another user shares. onCreate reads a serialized ShareUser and an int
 * "avail" amount from the fragment arguments. onCreateView fills in the avatar, a title with the
 * nickname (or the login name if the nickname is empty), the login name line, and a content line
 * in which the formatted amount is coloured and enlarged. onResume then makes the dialog
 * non-cancelable, transparent and centred at 613 by 720 design pixels. Only the OK button and the
 * back-key listener can close it. The arguments must be set before the fragment is shown, because
 * both creation steps depend on them.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.obj.ShareUser;
import com.obvelia.common.model.net.NetImageOperator;

/**
 * 分享用户获得红包的弹框类
 */
public class ShareUserDialogRedPacketFragment extends DialogFragment {

	private FilletNetImageView iv_head;
	private ImageView iv_top;
	private LinearLayout lv_title;
	private TextView tv_title_nick;
	private TextView tv_title_id;
	private TextView tv_content;
	private TextView tv_content_bottom;
	private Button btn_ok;

	/**
	 * Read from the "shareUser" argument. onCreateView dereferences it without a check, so it must
	 * be present.
	 */
	private ShareUser shareUser;
	/** 获得的可币 */
	private int avail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when no bundle was set, which makes this line throw. Callers must
		// attach the bundle before showing the fragment.
		shareUser = (ShareUser) getArguments().getSerializable("shareUser");
		// getInt returns 0 when the "avail" key is missing.
		avail = getArguments().getInt("avail");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the layout is inflated into the dialog, because window features can only
		// be requested before content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater
				.inflate(R.layout.dialog_share_user_red_packet, container);

		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		iv_head = (FilletNetImageView) view.findViewById(R.id.iv_head);
		lv_title = (LinearLayout) view.findViewById(R.id.lv_title);
		tv_title_nick = (TextView) view.findViewById(R.id.tv_title_nick);
		tv_title_id = (TextView) view.findViewById(R.id.tv_title_id);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content_bottom = (TextView) view
				.findViewById(R.id.tv_content_bottom);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);

		// The default icon shows while the URL loads. The error icon replaces it if the load
		// fails.
		iv_head.setDefaultImageResId(R.mipmap.icon_man);
		iv_head.setErrorImageResId(R.mipmap.icon_man);
		iv_head.setImageUrl(shareUser.getIcon(), NetImageOperator
				.getInstance(getActivity()).getImageLoader());
		// TextUtils.isEmpty covers both null and an empty nickname; either case falls back to the
		// login name with the same format string.
		if (TextUtils.isEmpty(shareUser.getNickName())) {
			tv_title_nick
					.setText(String
							.format(getResources().getString(
									R.string.new_user_red_packed_title_nick),
									shareUser.getLoginName()));
		} else {
			tv_title_nick
					.setText(String
							.format(getResources().getString(
									R.string.new_user_red_packed_title_nick),
									shareUser.getNickName()));
		}
		tv_title_id.setText(String.format(
				getResources().getString(R.string.new_user_red_packed_title_id),
				shareUser.getLoginName()));

		// The amount string is formatted here once and reused, both inside the message and for
		// locating the span range.
		String availStr = AvailLogic.formatYuanAvailThree(avail);
		String str = String
				.format(getResources().getString(
						R.string.new_user_red_packed_content), availStr);

		// 获得的可币文字修改颜色，文字大小放大
		SpannableString spannableString = new SpannableString(str);
		// The span bounds come from the first occurrence of availStr in str. For example, in "got
		// 1.500" with availStr "1.500", start is 4 and end is 9. The size span below uses the same
		// range.
		spannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.bonus_invite_code)), str.indexOf(availStr),
				str.indexOf(availStr) + availStr.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// AbsoluteSizeSpan takes pixels, so the scaled size 70 is converted with sp2px.
		spannableString.setSpan(new AbsoluteSizeSpan(sp2px(getActivity(),
				BossApplication.getScaleTextSize(70))), str.indexOf(availStr),
				str.indexOf(availStr) + availStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_content.setText(spannableString);

		// setTextSize(float) interprets these values as sp.
		tv_title_nick.setTextSize(BossApplication.getScaleTextSize(40));
		tv_title_id.setTextSize(BossApplication.getScaleTextSize(28));
		tv_content.setTextSize(BossApplication.getScaleTextSize(30));
		tv_content_bottom.setTextSize(BossApplication.getScaleTextSize(40));

		RelativeLayout.LayoutParams iv_top_params = new RelativeLayout.LayoutParams(
				BossApplication.get720WScale(613),
				BossApplication.get720WScale(210));
		iv_top.setLayoutParams(iv_top_params);

		RelativeLayout.LayoutParams iv_head_params = new RelativeLayout.LayoutParams(
				BossApplication.get720WScale(120),
				BossApplication.get720WScale(120));
		iv_head_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv_head_params.topMargin = BossApplication.get720WScale(90);
		// 60 is half of the 120 by 120 avatar side set just above.
		iv_head.setRectAdius(BossApplication.get720WScale(60));
		iv_head.setLayoutParams(iv_head_params);

		tv_content.setPadding(0, BossApplication.get720WScale(36), 0,
				BossApplication.get720WScale(52));

		LinearLayout.LayoutParams btn_ok_params = new LinearLayout.LayoutParams(
				BossApplication.get720WScale(530),
				BossApplication.get720WScale(94));
		btn_ok_params.gravity = Gravity.CENTER_HORIZONTAL;
		btn_ok_params.topMargin = BossApplication.get720WScale(52);
		btn_ok.setLayoutParams(btn_ok_params);
		btn_ok.setTextSize(BossApplication.getScaleTextSize(40));

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置返回键监听事件
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				} else
					return false;
			}
		});

		return view;
	}

	// sp 转 px
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	@Override
	public void onResume() {
		super.onResume();

		// When non-cancelable, neither a touch outside the dialog nor the default back handling
		// closes it.
		getDialog().setCancelable(false);
		Window window = getDialog().getWindow();
		// A fully transparent window background lets the layout's own shape show at the corners.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		window.setWindowAnimations(R.style.dilog_Animation);

		// The window is 613 by 720 design pixels; its width matches the 613-wide top image set in
		// onCreateView.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = BossApplication.get720WScale(613);
		lp.height = BossApplication.get720WScale(720);
		window.setAttributes(lp);
	}
}
