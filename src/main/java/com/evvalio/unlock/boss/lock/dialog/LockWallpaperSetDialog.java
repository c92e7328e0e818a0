/*
 * Shows the wallpaper picker as a standalone Dialog: onCreate inflates the layout, sizes the
 * window and the grid using screen-width ratios from getWScale, and wires the cancel icon and the
 * grid back to this object. The static scaling helpers are also used by LockwallpaperAdapter to
 * size its cells. The Context given to the constructor must be an Activity, because the adapter
 * casts it to one when inflating cells.
 */
package com.evvalio.unlock.boss.lock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.boss.R;

public class LockWallpaperSetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private TextView lockwallpaperset_dialog_title;
	private ImageView syvaza_dialog_cancel;
	private GridView lockwallpaper_set_gridView;
	/**
	 * Set once in the constructor and applied to the title view in onCreate.
	 */
	private String TitleText = "";
	private Context context;
	private Integer[] wallpaper_icons = { R.drawable.c1, R.drawable.c2,
			R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6 };

	public LockWallpaperSetDialog(Context context, int theme, String title)
	{
		super(context, theme);
		this.context=context;
		TitleText = title;
	}
	
	
	/**
	 * Fills a new DisplayMetrics from the default display on every call, so each getWScale call
	 * queries the WindowManager again.
	 */
	private static DisplayMetrics getPhoneScreen(Context context)
	{
		DisplayMetrics MetricsInstance = new DisplayMetrics();
		WindowManager WMInstance = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WMInstance.getDefaultDisplay().getMetrics(MetricsInstance);
		return MetricsInstance;
	}

	/**
	 * Scales a size given for a 720-pixel-wide screen to the current width and truncates the
	 * result: on a 1080-wide screen the ratio is 1.5, so 600 becomes 900 and 20 becomes 30; on a
	 * 480-wide screen 600 becomes 400.
	 */
	public static int getWScale(Context context, int w)
	{
		int widthPhone = getPhoneScreen(context).widthPixels;// 得到屏幕宽度
		float mscale_width = (float) widthPhone / 720;// 算出屏幕宽度与参考宽度（720）的比例
		return (int) (w * mscale_width);// 根据比例缩放
	}
	
	/**
	 * 适配480分辨率
	 */
	public static int getWScale480(Context context, int w) {
		int widthPhone = getPhoneScreen(context).widthPixels;// 得到屏幕宽度
		float mscale_width = (float) widthPhone / 480;// 算出屏幕宽度与参考宽度（480）的比例
		return (int) (w * mscale_width);// 根据比例缩放
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lock_wallpaper_set);  //对话框对应layout
		// The window attributes are changed after setContentView, sizing the dialog window to 600
		// by 530 reference units, and the flags request full-screen layout while it shows.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = getWScale(context,600); // 宽度
		lp.height = getWScale(context,530); // 高度
		dialogWindow.setAttributes(lp);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		lockwallpaperset_dialog_title = (TextView)this.findViewById(R.id.lockwallpaperset_dialog_title);
		syvaza_dialog_cancel = (ImageView)this.findViewById(R.id.lockwallpaperset_dialog_cancel);
		lockwallpaper_set_gridView = (GridView)this.findViewById(R.id.lockwallpaperset_dialog_gridView);
		lockwallpaperset_dialog_title.setText(TitleText);

		syvaza_dialog_cancel.setOnClickListener(this);

		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
				getWScale(context, 570), getWScale(context, 450));
		gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gridParams.addRule(RelativeLayout.BELOW,
				R.id.lockwallpaperset_dialog_title);
		lockwallpaper_set_gridView.setLayoutParams(gridParams);
		lockwallpaper_set_gridView.setPadding(10, 10, 10, 10);
		lockwallpaper_set_gridView.setVerticalSpacing(getWScale(context, 20));
		lockwallpaper_set_gridView.setHorizontalSpacing(getWScale(context, 20));
		lockwallpaper_set_gridView.setAdapter(new LockwallpaperAdapter(
				context, wallpaper_icons));
		// Swallowing ACTION_MOVE keeps the grid from scrolling, while taps still reach
		// onItemClick.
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
	 * Both getters return null until onCreate has run, since the views are looked up there.
	 */
	public TextView getSyvaza_dialog_title() {
		return lockwallpaperset_dialog_title;
	}
	
	public GridView getSyvaza_dialog_gridView() {
		return lockwallpaper_set_gridView;
	}
	/**
	 * Only the cancel icon is handled; other ids are ignored.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.lockwallpaperset_dialog_cancel:
				dismiss();
				break;
		}
	}

	/**
	 * Shows the tapped position only; no wallpaper is applied.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(context, "当前点击的位置是 ： " + position, Toast.LENGTH_LONG)
				.show();

	}
}
