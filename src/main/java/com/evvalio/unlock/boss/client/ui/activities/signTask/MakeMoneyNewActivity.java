/*
 * Presents seven guide pages in a ViewPager, each with a picture, a button that opens one earning
 * feature and a play icon that opens a teaching video, plus a row of seven indicator dots.
 * getGuideViews builds the pages in index order, with setmakemoney sizing the picture and button
 * and setImageViewAndIntentVideo sizing the play icon and binding it to the page index.
 * initGuideViews must run before initGuideDots, because the latter reads the pager's layout
 * params. The page listener calls setCurrentDot, which moves the highlight by swapping enabled
 * state and size between the previous dot, kept in currentIndex, and the new one.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.base.TopBaseActivity;
import com.evvalio.unlock.boss.client.ui.activities.MoneyTasksActivity;
import com.evvalio.unlock.boss.client.ui.activities.SimpleMakeMoneyActivity;
import com.evvalio.unlock.boss.client.ui.views.GuideViewPagerAdapter;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.tt.task.ui.TTTaskActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MakeMoneyNewActivity extends TopBaseActivity {
	private ViewPager guideViewPager;
	/**
	 * Seven indicator dots taken from the children of the ll layout; the highlighted one is
	 * disabled and given the larger rv_iv2 params.
	 */
	private ImageView[] dots;
	private int currentIndex = 0;
	private ImageView iv_play_video;
	/**
	 * rv_iv sizes a normal dot and rv_iv2 the highlighted one; each object is shared by several
	 * dots at once.
	 */
	private LinearLayout.LayoutParams rv_iv, rv_iv2;
	/**
	 * Analytics labels for the teaching videos, indexed by page number 0 to 6, so the order must
	 * match the page order built in getGuideViews.
	 */
	private String[] UM_TeachModel = { "简单赚钱", "签到", "快速任务", "高价任务", "联盟任务", "收徒", "兑换" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGuideViews();

		initGuideDots();
	}

	@Override
	public View setChildView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_make_money, null);
	}

	/**
	 * 初始化ViewPage
	 */
	private void initGuideViews() {
		guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(getGuideViews(), this);
		guideViewPager.setAdapter(guideViewPagerAdapter);
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 获取多个ViewPage
	 */
	private List<View> getGuideViews() {
		List<View> views = new ArrayList<View>();
		// Seven pages, matching the seven dots and seven labels; the cases below cover every index
		// from 0 to 6, so no null view is added.
		for (int i = 0; i < 7; i++) {
			View view = null;
			LayoutInflater inflater = LayoutInflater.from(this);
			switch (i) {
			case 0:
				// Pages are inflated with a null parent; their inner views still carry their
				// parent's layout params, which the helpers edit in place before the page is laid
				// out.
				view = inflater.inflate(R.layout.item_make_money, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logs the button click, opens the simple earning screen, then logs a
						// visit with source "cheats".
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "简单赚钱");
						ActivityUtils.startActivity(MakeMoneyNewActivity.this, SimpleMakeMoneyActivity.class);
						YmengLogUtils.easytask_visit(MakeMoneyNewActivity.this, "cheats");

					}
				});

				break;
			case 1:
				view = inflater.inflate(R.layout.item_make_money2, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money2, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "签到");

						ActivityUtils.startActivity(MakeMoneyNewActivity.this, SignTaskActivity.class);
					}
				});

				break;
			case 2:
				view = inflater.inflate(R.layout.item_make_money3, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money3, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "快速任务");
						ActivityUtils.startActivity(MakeMoneyNewActivity.this, TTTaskActivity.class);

					}
				});
				break;
			case 3:
				view = inflater.inflate(R.layout.item_make_money4, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money4, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "高价任务");
						Intent intent = new Intent(MakeMoneyNewActivity.this, MoneyTasksActivity.class);
						// Pages 3 and 4 open the same task list activity and differ only by the
						// "currentPage" extra, 1 here and 2 on page 4, plus page 4's extra visit
						// log.
						intent.putExtra("currentPage", 1);
						MakeMoneyNewActivity.this.startActivity(intent);
					}
				});
				break;
			case 4:
				view = inflater.inflate(R.layout.item_make_money5, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money5, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "联盟任务");
						// This log call takes the application context rather than the activity.
						YmengLogUtils.uniontask_visit(BossApplication.getBossApplication().getApplicationContext(), "cheats", "");
						Intent intent = new Intent(MakeMoneyNewActivity.this, MoneyTasksActivity.class);
						intent.putExtra("currentPage", 2);
						MakeMoneyNewActivity.this.startActivity(intent);
					}
				});

				break;
			case 5:
				view = inflater.inflate(R.layout.item_make_money6, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money6, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "收徒");
						ActivityUtils.openRecruitShare(MakeMoneyNewActivity.this);

					}
				});
				break;

			case 6:
				view = inflater.inflate(R.layout.item_make_money7, null);
				setImageViewAndIntentVideo(view, i);
				setmakemoney(view, R.drawable.make_money7, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						YmengLogUtils.modelButtonClick(MakeMoneyNewActivity.this, "兑换");
						ActivityUtils.startActivity(MakeMoneyNewActivity.this, ExchangeActivity.class);

					}
				});
				break;
			}

			views.add(view);
		}
		return views;
	}

	/**
	 * 设置指示图片 和跳转Video
	 */
	private void setImageViewAndIntentVideo(View v, final int tab) {

		// The field is overwritten for each page, so after the loop it holds the last page's icon;
		// the click listener relies on tab, not on this field.
		iv_play_video = (ImageView) v.findViewById(R.id.iv_play_video);
		iv_play_video.setImageResource(R.drawable.makemoney_video);
		// The cast requires the icon's parent in every item layout to be a RelativeLayout. The
		// params are edited in place without setLayoutParams, which takes effect because the page
		// has not been laid out yet.
		RelativeLayout.LayoutParams rl_video_paly_image = (RelativeLayout.LayoutParams) iv_play_video.getLayoutParams();
		rl_video_paly_image.width = BossApplication.get720WScale(65);
		rl_video_paly_image.height = BossApplication.get720WScale(65);
		rl_video_paly_image.topMargin = BossApplication.get720WScale(500);

		iv_play_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tab picks both the analytics label and the "video" extra; e.g. the button on
				// page 2 logs UM_TeachModel[2] and passes 2 to VideoPlayActivity.
				YmengLogUtils.modelTeachModel(MakeMoneyNewActivity.this, UM_TeachModel[tab]);
				Intent intent = new Intent(MakeMoneyNewActivity.this, VideoPlayActivity.class);
				intent.putExtra("video", tab);
				MakeMoneyNewActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * 初始化指示点
	 */
	private void initGuideDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// Relies on guideViewPager set by initGuideViews; the pager gets get720WScale(720) by
		// get720WScale(1000) and is centred horizontally.
		RelativeLayout.LayoutParams rv_viewpage = (RelativeLayout.LayoutParams) guideViewPager.getLayoutParams();
		rv_viewpage.width = BossApplication.get720WScale(720);
		rv_viewpage.height = BossApplication.get720WScale(1000);
		rv_viewpage.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams ll_rv = (RelativeLayout.LayoutParams) ll.getLayoutParams();
		// The dot row width comes from a different helper: 160 multiplied by PhoneScreenAdpt's
		// getWScale(480). The row is placed below the pager with a scaled top gap of 30.
		ll_rv.width = (int) (160 * PhoneScreenAdpt.getInstance(this).getWScale(480));
		ll_rv.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		ll_rv.setMargins(0, BossApplication.get720WScale(30), 0, 0);
		ll_rv.addRule(RelativeLayout.BELOW, R.id.guideViewPager);
		ll_rv.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rv_iv2 = new LinearLayout.LayoutParams(BossApplication.get720WScale(18), BossApplication.get720WScale(18));
		rv_iv = new LinearLayout.LayoutParams(BossApplication.get720WScale(15), BossApplication.get720WScale(15));
		// These margins of 5 are raw pixels, unlike the scaled dot sizes.
		rv_iv.setMargins(5, 0, 5, 0);
		rv_iv2.setMargins(5, 0, 5, 0);
		dots = new ImageView[7];
		// Requires ll to have at least seven children, each an ImageView; every dot starts enabled
		// at the normal size before the first is highlighted.
		for (int i = 0; i < 7; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setLayoutParams(rv_iv);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
		dots[currentIndex].setLayoutParams(rv_iv2);
	}

	/**
	 * 设置当前的引导页
	 */
	private void setCurrentDot(int position) {
		// Highlights the new dot before resetting the old one; e.g. moving from page 0 to 3
		// disables and enlarges dot 3, re-enables and shrinks dot 0, and sets currentIndex to 3.
		dots[position].setEnabled(false);
		dots[position].setLayoutParams(rv_iv2);
		dots[currentIndex].setEnabled(true);
		dots[currentIndex].setLayoutParams(rv_iv);
		currentIndex = position;
	}

	private void setBitMapDrawable(ImageView imageview, int drwableID) {
		// The picture is decoded through the phone utility's readBitMap and set as a bitmap rather
		// than as a resource id.
		Bitmap bitmap = BossApplication.getPhoneUtils().readBitMap(this, drwableID);
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * Sizes the page picture (720 by 837 with top margin 40) and the action button (200 by 80 with
	 * top margin 30) through get720WScale, editing their params in place; both casts require
	 * LinearLayout parents. Then sets the picture and the page's click handler.
	 */
	private void setmakemoney(View view, int drawableId, View.OnClickListener onclick) {
		ImageView iv_make_money = (ImageView) view.findViewById(R.id.iv_make_money);
		LinearLayout.LayoutParams rv_ivmake = (LinearLayout.LayoutParams) iv_make_money.getLayoutParams();
		rv_ivmake.width = BossApplication.get720WScale(720);
		rv_ivmake.height = BossApplication.get720WScale(837);
		rv_ivmake.topMargin = BossApplication.get720WScale(40);
		setBitMapDrawable(iv_make_money, drawableId);
		Button bt_make_money = (Button) view.findViewById(R.id.bt_make_money);
		LinearLayout.LayoutParams rv_btmake = (LinearLayout.LayoutParams) bt_make_money.getLayoutParams();
		rv_btmake.width = BossApplication.get720WScale(200);
		rv_btmake.height = BossApplication.get720WScale(80);
		rv_btmake.topMargin = BossApplication.get720WScale(30);
		bt_make_money.setOnClickListener(onclick);
	}

	@Override
	public String setTitle() {
		return "赚钱秘籍";
	}

	@SuppressWarnings("unused")
	private Drawable getThumbnail(String aVideoName) {
		Drawable ret = null;
		try {
			Class<R.raw> res = R.raw.class;
			Field field = res.getDeclaredField(aVideoName);
			int rawId = field.getInt(this);
			Uri videoURI = Uri.parse("android.resource://" + getPackageName() + "/" + rawId);
			ret = getThumbnail(videoURI);
		} catch (IllegalAccessException aE) {
			aE.printStackTrace();
		} catch (NoSuchFieldException aE) {
			aE.printStackTrace();
		}
		return ret;
	}

	private Drawable getThumbnail(Uri aVideoUri) {

		Drawable drawable = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(this, aVideoUri);
			Bitmap bitmap = retriever.getFrameAtTime(50000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			drawable = new BitmapDrawable(getResources(), bitmap);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_home_task_yi);
		}
		return drawable;
	}
}
