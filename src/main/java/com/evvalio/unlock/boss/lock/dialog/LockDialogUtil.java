/*
 * Shows lock-screen dialogs as a full-screen PopupWindow attached to a given anchor view.
 * showDialog picks one of five content panels by type, builds and sizes it through the matching
 * init method, and centers it on a background layer that swallows taps. Clicks from the panels
 * come back to this object through onClick, onItemClick and onCancelListen, and each close path
 * ends in disMiss, which acts on the popup held in popupWindow. The view fields are refilled on
 * each showDialog call, so they describe the panel built last. The upgrade panel's button posts to
 * mainHandler, so that dialog needs the two-argument constructor.
 */
package com.evvalio.unlock.boss.lock.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.Constants;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.ShowWebBaseActivity;
import com.evvalio.unlock.boss.lock.ui.activities.LockerActivity;
import com.evvalio.unlock.boss.logic.RealTimeUserLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.obvelia.common.utils.PhoneUtils;
import com.syvaza.allplatforms.AllPlatformsShare;
import com.syvaza.utils.AllPlatformsShareUtils;

/**
 * Implements cancelListen in addition to the two view listeners so the share panel, which is built
 * by the share library, also has a callback on this object.
 */
public class LockDialogUtil implements View.OnClickListener,
		AdapterView.OnItemClickListener,AllPlatformsShareUtils.cancelListen {
	private static final  String TAG = LockDialogUtil.class.getSimpleName();
	/**
	 * Type codes for showDialog; a value outside 1 to 5 matches no case, so only the empty
	 * background layer is shown, which has no close control and stays until disMiss is called.
	 */
	public static final int TYPE_WALLPAPER_DIALOG = 1;
	public static final int TYPE_CARD_DIALOG = 2;
	public static final int TYPE_SHARE_DIALOG = 3;
	public static final int TYPE_UPDATE_DIALOG = 4;
	public static final int TYPE_USER_UPGRADE = 5;
	
	private TextView lockwallpaperset_dialog_title;
	private ImageView syvaza_dialog_cancel;
	private GridView lockwallpaper_set_gridView;
	private ImageView dialog_cancel;
	private View wallpaperView;
	private View cardView;
	private View shareView;
	private View updateView;
	private View userUpgradeView ;
	private RelativeLayout rlView;
	private LinearLayout clickView;
	private ImageView card_icon;
	private TextView card_grade,card_invite;
	private ImageView code_iv;
	/**
	 * Holds only the popup from the latest showDialog call, so a caller should dismiss before
	 * showing another; an earlier popup left open is no longer reachable through disMiss.
	 */
	private PopupWindow popupWindow;
	private AllPlatformsShare allPlatformsShare;
	private RelativeLayout.LayoutParams showParams;
	private Activity activity;
	/**
	 * Stays null with the one-argument constructor; only the upgrade button reads it.
	 */
	private Handler mainHandler = null;
	private Button update_button,userupgrade_btn;
	private TextView userupgrade_dialog_text_btn_below,userupgrade_dialog_title_below,userupgrade_dialog_title,userupgrade_dialog_text_centerimg_below;
	private ImageView userupgrade_dialog_center_img;
	/**
	 * Six drawable ids handed to LockwallpaperAdapter, which makes one grid cell per entry.
	 */
	private Integer[] wallpaper_icons = { R.drawable.c1, R.drawable.c2,
			R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6 };
	private PhoneUtils phoneUtils;
	/**
	 * Leaves mainHandler null, which is fine for every type whose controls never touch it, but not
	 * for the upgrade dialog's button.
	 */
	public LockDialogUtil(Activity activity){
		this.activity = activity;
		phoneUtils = PhoneUtils.getInstance(activity);
	}
	
	public LockDialogUtil(Activity activity, Handler mHandler) {
		this.activity = activity;
		mainHandler = mHandler;
		phoneUtils = PhoneUtils.getInstance(activity);
	}

	
	/**
	 * view only supplies the window the popup attaches to, shown with Gravity.CENTER and zero
	 * offsets. rlView is the full-screen root and clickView a full-size background added first, so
	 * the panel added after it is drawn on top.
	 */
	public void showDialog(View view, int type) {
		rlView = new RelativeLayout(activity);
		clickView = new LinearLayout(activity);
		rlView.addView(clickView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		switch (type) {
		case TYPE_WALLPAPER_DIALOG:
			// Each case builds its panel, then gives it a fixed size through get720WScale (600 by
			// 530 here, different per type) and centers it in rlView.
			initLockWallpaperView();
			showParams = new RelativeLayout.LayoutParams(
					phoneUtils.get720WScale(600),
					phoneUtils.get720WScale(530));
			showParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlView.addView(wallpaperView, showParams);
			// A click listener makes the panel root consume taps that miss its controls; onClick
			// has no case for ids it does not know, so such taps do nothing and never fall through
			// to the background.
			wallpaperView.setOnClickListener(this);
			break;
		case TYPE_CARD_DIALOG:
			initLockCardView();
			showParams = new RelativeLayout.LayoutParams(
					phoneUtils.get720WScale(490),
					phoneUtils.get720WScale(600));
			showParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlView.addView(cardView, showParams);
			cardView.setOnClickListener(this);
			break;
		case TYPE_SHARE_DIALOG:
			// shareView
			allPlatformsShare = new AllPlatformsShare(activity,"YOUR_QZONE_APP_ID","YOUR_WX_APP_ID",
					"YOUR_WEIBO_APP_ID","YOUR_QQ_APP_ID","http://www.share-site.example");
			shareView = allPlatformsShare.ShowShareDialogView(this,Constants.shareContent,"/storage/sdcard0/1111.png",
					"http://www.share-site.example/public//ctc/task/icon/share-icon.png",
					"http://a.app.qq.com/o/simple.jsp?pkgname=com.evvalio.unlock&g_f=991653");
			showParams = new RelativeLayout.LayoutParams(
					phoneUtils.get720WScale(584),
					phoneUtils.get720WScale(577));
			showParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlView.addView(shareView, showParams);
			shareView.setOnClickListener(this);
			break;
			
		case TYPE_UPDATE_DIALOG:
			initUpdateView();
			showParams = new RelativeLayout.LayoutParams(
					phoneUtils.get720WScale(586),
					phoneUtils.get720WScale(428));
			showParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlView.addView(updateView,showParams);
			updateView.setOnClickListener(this);
			break;
		// Unlike the other cases no listener is set on the panel root, so taps on its empty areas
		// pass down to clickView, which ignores them.
		case TYPE_USER_UPGRADE:
			initUserUpgradeView();
			showParams = new RelativeLayout.LayoutParams(
					phoneUtils.get720WScale(600),
					phoneUtils.get720WScale(800));
			showParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlView.addView(userUpgradeView,showParams);
			break;
		}
		// MATCH_PARENT on both axes makes the popup cover the whole screen, so clickView lies
		// under every touch outside the panel.
		popupWindow = new PopupWindow(rlView,
				LinearLayout. LayoutParams.MATCH_PARENT,LinearLayout.  LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Registering even an empty listener makes clickView clickable, so closing requires a
		// panel control or a direct disMiss call.
		clickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// consumes clicks on the background so they do nothing
			}
		});
	}

	/**
	 * Inflates the update panel without a parent, so showDialog supplies its size. The button's
	 * RelativeLayout params assume its parent in the layout is a RelativeLayout that also holds
	 * dialog_update_hint2, under which it sits, 383 by 80, 50 scaled units down.
	 */
	private void initUpdateView() {
		updateView = activity.getLayoutInflater().inflate(
				R.layout.dialog_lock_update_layout, null);
		update_button =(Button) updateView.findViewById(R.id.dialog_update_button);
		RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(phoneUtils.get720WScale(383),
				phoneUtils.get720WScale(80));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_update_hint2);
		layoutParams.topMargin = phoneUtils.get720WScale(50);
		update_button.setLayoutParams(layoutParams);
		// The button only closes the popup; onClick gives it no other action.
		update_button.setOnClickListener(this);
	}

	/**
	 * Fills the card panel from user data: the rank picks the badge image, the grade hint fills
	 * the text, and the invite code fills the last line. The icon takes RelativeLayout params and
	 * the code image LinearLayout params, so each must match the parent it has in the layout.
	 */
	private void initLockCardView() {
		cardView = activity.getLayoutInflater().inflate(
				R.layout.dialog_lock_card_layout, null);
		card_icon = (ImageView) cardView.findViewById(R.id.dialog_card_icon);
		card_grade = (TextView) cardView.findViewById(R.id.dialog_card_grade);
		card_invite = (TextView) cardView.findViewById(R.id.dialog_card_invite);
		code_iv = (ImageView) cardView.findViewById(R.id.dialog_code_iv);
		dialog_cancel = (ImageView) cardView.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				phoneUtils.get720WScale(102), phoneUtils.get720WScale(102));
		iconParams.setMargins(phoneUtils.get720WScale(30), phoneUtils
				.get720WScale(30), phoneUtils.get720WScale(30), phoneUtils
				.get720WScale(30));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		card_icon.setLayoutParams(iconParams);

		LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(
				phoneUtils.get720WScale(360), phoneUtils.get720WScale(360));
		codeParams.topMargin = phoneUtils.get720WScale(30);
		codeParams.bottomMargin = phoneUtils.get720WScale(30);
		codeParams.gravity = Gravity.CENTER_HORIZONTAL;
		code_iv.setLayoutParams(codeParams);
		code_iv.setImageResource(R.drawable.icon_dialog_lock_code);
		
		// The rank goes through getGrandIcon, so a rank outside 1 to 7 still shows the first card
		// image.
		int rank = RealTimeUserLogic.getInstance(activity).getUserRank();
		card_icon.setImageResource(getGrandIcon(rank));
		card_grade.setText(RealTimeUserLogic.getInstance(activity)
				.getUserGrandHint());
		String tianhao = UserLogic.getInstance(activity).getTianHao();
		// A null or empty code shows a fixed notice instead of the labelled code, so the line is
		// never left blank.
		if (tianhao != null && !tianhao.equals("")) {
			card_invite.setText("邀请码："+tianhao);
		} else {
			card_invite.setText("未获取到邀请码");
		}
	}

	/**
	 * Maps ranks 1 to 7 to icon_grand_card1 through icon_grand_card7; any other value, such as 0
	 * or 9, keeps the initial icon_grand_card1, so every rank yields a valid resource.
	 */
	private int getGrandIcon(int gradeType) {
		int resIcon = R.drawable.icon_grand_card1;
		switch (gradeType) {
		case 1:
			resIcon = R.drawable.icon_grand_card1;
			break;
		case 2:
			resIcon = R.drawable.icon_grand_card2;
			break;
		case 3:
			resIcon = R.drawable.icon_grand_card3;
			break;
		case 4:
			resIcon = R.drawable.icon_grand_card4;
			break;
		case 5:
			resIcon = R.drawable.icon_grand_card5;
			break;
		case 6:
			resIcon = R.drawable.icon_grand_card6;
			break;
		case 7:
			resIcon = R.drawable.icon_grand_card7;
			break;
		default:
			break;
		}
		return resIcon;
	}

	/**
	 * Builds the wallpaper picker: a title pinned to the top and, below it, a 570 by 450 grid fed
	 * by LockwallpaperAdapter with the six icons. The title size goes through px2sp because
	 * setTextSize(float) reads its argument as sp.
	 */
	private void initLockWallpaperView() {
		wallpaperView = activity.getLayoutInflater().inflate(
				R.layout.dialog_lock_wallpaper_set, null);
		lockwallpaperset_dialog_title = (TextView) wallpaperView
				.findViewById(R.id.lockwallpaperset_dialog_title);
		// syvaza_dialog_cancel is shared with the upgrade dialog, so whichever init ran last
		// owns it.
		syvaza_dialog_cancel = (ImageView) wallpaperView
				.findViewById(R.id.lockwallpaperset_dialog_cancel);
		lockwallpaper_set_gridView = (GridView) wallpaperView
				.findViewById(R.id.lockwallpaperset_dialog_gridView);
		lockwallpaperset_dialog_title.setText("壁纸设置");
		syvaza_dialog_cancel.setOnClickListener(this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.setMargins(phoneUtils.get720WScale(30), phoneUtils
				.get720WScale(30), phoneUtils.get720WScale(30), phoneUtils
				.get720WScale(30));
		lockwallpaperset_dialog_title.setLayoutParams(titleParams);
		lockwallpaperset_dialog_title.setTextSize(phoneUtils
				.px2sp(phoneUtils.get720WScale(40)));
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
				phoneUtils.get720WScale(570), phoneUtils.get720WScale(450));
		gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gridParams.addRule(RelativeLayout.BELOW,
				R.id.lockwallpaperset_dialog_title);
		lockwallpaper_set_gridView.setLayoutParams(gridParams);
		// Padding is 10 raw pixels and is not scaled, unlike the spacing that follows.
		lockwallpaper_set_gridView.setPadding(10, 10, 10, 10);
		lockwallpaper_set_gridView.setVerticalSpacing(phoneUtils
				.get720WScale(20));
		lockwallpaper_set_gridView.setHorizontalSpacing(phoneUtils
				.get720WScale(20));
		lockwallpaper_set_gridView.setAdapter(new LockwallpaperAdapter(
				activity, wallpaper_icons));
		// Returning true for ACTION_MOVE swallows drag events so the grid cannot scroll, while
		// down and up return false and still reach the grid, so item taps keep working.
		lockwallpaper_set_gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					return true;
				}
				return false;
			}
		});
		lockwallpaper_set_gridView.setOnItemClickListener(this);
	}
	
	
	
	/**
	 * Builds the promotion panel as a vertical chain in a RelativeLayout: title, subtitle, center
	 * image, caption, button and footnote, each placed BELOW the id of the one before, so renaming
	 * any of these ids in the layout breaks the chain. Text sizes before px2sp run 40, 35, 28, 35
	 * and 20.
	 */
	private void initUserUpgradeView() {
		userUpgradeView = activity.getLayoutInflater().inflate(
				R.layout.dialog_user_upgrade, null);
		userupgrade_dialog_title = (TextView) userUpgradeView
				.findViewById(R.id.userupgrade_dialog_title);
		syvaza_dialog_cancel = (ImageView) userUpgradeView
				.findViewById(R.id.userupgrade_dialog_cancel);
		userupgrade_dialog_title.setText("升官啦");
		syvaza_dialog_cancel.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(phoneUtils.get720WScale(30), phoneUtils
				.get720WScale(20), phoneUtils.get720WScale(30), phoneUtils
				.get720WScale(20));
		userupgrade_dialog_title.setLayoutParams(layoutParams);
		userupgrade_dialog_title.setTextSize(phoneUtils
				.px2sp(phoneUtils.get720WScale(40)));
		
		userupgrade_dialog_title_below = (TextView) userUpgradeView
				.findViewById(R.id.userupgrade_dialog_title_below);
		RelativeLayout.LayoutParams belowtitleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		belowtitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		belowtitleLayoutParams.addRule(RelativeLayout.BELOW,R.id.userupgrade_dialog_title);
		belowtitleLayoutParams.setMargins(phoneUtils.get720WScale(20), 0, phoneUtils.get720WScale(20), phoneUtils.get720WScale(30));
		userupgrade_dialog_title_below.setLayoutParams(belowtitleLayoutParams);
		userupgrade_dialog_title_below.setTextSize(phoneUtils
				.px2sp(phoneUtils.get720WScale(35)));
		// 中间图片
		userupgrade_dialog_center_img = (ImageView) userUpgradeView
				.findViewById(R.id.userupgrade_dialog_center_img);
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imgLayoutParams.addRule(RelativeLayout.BELOW,R.id.userupgrade_dialog_title_below);
		imgLayoutParams.setMargins(phoneUtils.get720WScale(20), 0, phoneUtils.get720WScale(20), phoneUtils.get720WScale(30));
		// The picture is set as the background, so with WRAP_CONTENT the view's size follows the
		// drawable.
		userupgrade_dialog_center_img.setBackgroundResource(R.drawable.userupgrade_img);
		userupgrade_dialog_center_img.setLayoutParams(imgLayoutParams);
		
		
		userupgrade_dialog_text_centerimg_below = (TextView) userUpgradeView
				.findViewById(R.id.userupgrade_dialog_text_centerimg_below);
		RelativeLayout.LayoutParams belowimgtitleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		belowimgtitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		belowimgtitleLayoutParams.addRule(RelativeLayout.BELOW,R.id.userupgrade_dialog_center_img);
		belowimgtitleLayoutParams.setMargins(phoneUtils.get720WScale(20), 0, phoneUtils.get720WScale(20), phoneUtils.get720WScale(20));
		userupgrade_dialog_text_centerimg_below.setGravity(Gravity.CENTER_HORIZONTAL);
		userupgrade_dialog_text_centerimg_below.setLayoutParams(belowimgtitleLayoutParams);
		userupgrade_dialog_text_centerimg_below.setTextSize(phoneUtils
				.px2sp(phoneUtils.get720WScale(28)));
		
		
		
		userupgrade_btn =(Button) userUpgradeView.findViewById(R.id.userupgrade_btn);
		RelativeLayout.LayoutParams btnlayoutParams =  new RelativeLayout.LayoutParams(phoneUtils.get720WScale(530),
				phoneUtils.get720WScale(94));
		btnlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnlayoutParams.addRule(RelativeLayout.BELOW, R.id.userupgrade_dialog_text_centerimg_below);
		btnlayoutParams.setMargins(phoneUtils.get720WScale(20), 0, phoneUtils.get720WScale(20), phoneUtils.get720WScale(10));
		userupgrade_btn.setLayoutParams(btnlayoutParams);
		userupgrade_btn.setTextSize(phoneUtils
				.px2sp(phoneUtils.get720WScale(35)));
		userupgrade_btn.setOnClickListener(this);
		
		
		userupgrade_dialog_text_btn_below = (TextView) userUpgradeView
				.findViewById(R.id.userupgrade_dialog_text_btn_below);
		RelativeLayout.LayoutParams belowbtntitleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		belowbtntitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		belowbtntitleLayoutParams.addRule(RelativeLayout.BELOW,R.id.userupgrade_btn);
		belowbtntitleLayoutParams.setMargins(phoneUtils.get720WScale(20), 0, phoneUtils.get720WScale(20), phoneUtils.get720WScale(20));
		userupgrade_dialog_text_btn_below.setLayoutParams(belowbtntitleLayoutParams);
		userupgrade_dialog_text_btn_below.setTextSize(phoneUtils
				.px2sp(phoneUtils.get720WScale(20)));
	}

	/**
	 * Every handled id closes the popup. The wallpaper and upgrade cancel ids share one branch
	 * because syvaza_dialog_cancel may point at either, and ids with no case, such as a panel
	 * root, fall to default and do nothing.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.dialog_cancel:
			disMiss();
			break;
		case R.id.dialog_update_button:
			disMiss();
			break;
		case R.id.lockwallpaperset_dialog_cancel:
		case R.id.userupgrade_dialog_cancel:
			disMiss();
			break;
		// Order matters here: the unlock message goes to mainHandler first, which must be
		// non-null, then the popup closes, then the recruit explanation page opens from a bundled
		// asset file.
		case R.id.userupgrade_btn:
			mainHandler.obtainMessage(
					LockerActivity.MSG_UN_LOCK).sendToTarget();
			disMiss();
			ShowWebBaseActivity.startShowWeb(activity,
					activity.getString(R.string.recruit_explain),
					"file:///android_asset/boss_recruit_explain.html",
					activity.getString(R.string.recruit_rightnow));
			
			break;
			default:break;
		}
	}

	/**
	 * Only shows a toast with the tapped position, 0 to 5 for the six icons; no wallpaper is
	 * applied.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(activity, "当前点击的位置是 ： " + position, Toast.LENGTH_LONG)
				.show();

	}

	/**
	 * 关闭弹窗
	 */
	public void disMiss() {

		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

//继承了  cancelListen 的关闭接口
	@Override
	public void onCancelListen() {
		disMiss();
	}
}
