/*
 * Builds the share dialog's view and sizes its parts to the screen width through
 * ShareUtils.getWScale, which scales from a 720-pixel-wide design. getInstance keeps one shared
 * instance, and on every call it rebinds that instance to the given context and recomputes the
 * dialog size. getDialogView then inflates a fresh layout, places the cancel icon, grid and
 * share-all text, and sends cancel clicks to the listener it was given. The grid and share-all
 * getters return views from the latest getDialogView call, so they are null before the first one.
 */
package com.syvaza.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaza.R;

public class AllPlatformsShareUtils {

	private Activity activity;

	private int dialogView_Width;
	private int dialogView_height;
	public int getDialogView_Width() {
		return dialogView_Width;
	}

	public int getDialogView_height() {
		return dialogView_height;
	}

	private static AllPlatformsShareUtils allPlatformsShareUtils = null;
	private RelativeLayout syvaza_dialog;
	private TextView syvaza_dialog_title;
	private TextView syvaza_dialog_shareall;

	public TextView getSyvaza_dialog_shareall() {
		return syvaza_dialog_shareall;
	}

	public GridView getSyvaza_dialog_gridView() {
		return syvaza_dialog_gridView;
	}

	private GridView syvaza_dialog_gridView;
	private ImageView syvaza_dialog_cancel;

	private AllPlatformsShareUtils() {

	}

	private void setContext(Context context) {
		// The context must be an Activity, since its layout inflater is used later; any other
		// Context throws ClassCastException here.
		activity = (Activity) context;
	}

	private void init() {
		// Both sizes are in 720-wide design units, so on a 1080-pixel-wide screen 584 becomes
		// 1080/720 × 584 = 876 pixels.
		dialogView_Width = ShareUtils.getWScale(activity, 584);
		dialogView_height = ShareUtils.getWScale(activity, 577);
	}

	public static AllPlatformsShareUtils getInstance(Context context) {
		
		if (allPlatformsShareUtils == null) {
			allPlatformsShareUtils = new AllPlatformsShareUtils();
		}

		// Every call overwrites the activity and sizes on the shared instance, so the most recent
		// caller's activity is the one all later getDialogView calls inflate with.
		allPlatformsShareUtils.setContext(context);
		allPlatformsShareUtils.init();
		return allPlatformsShareUtils;
	}

	private View dialogView;

	private cancelListen clickListen;

	/**
	 * Each call inflates a new view tree and replaces every view field and the stored listener, so
	 * the getters then refer to this newest dialog.
	 */
	public View getDialogView(cancelListen listen) {
		this.clickListen = listen;

		dialogView = activity.getLayoutInflater().inflate(
				R.layout.syvaza_dialog_layout, null);

		syvaza_dialog = (RelativeLayout) dialogView
				.findViewById(R.id.syvaza_dialog);

		syvaza_dialog_title = (TextView) dialogView
				.findViewById(R.id.syvaza_dialog_title);

		syvaza_dialog_shareall = (TextView) dialogView
				.findViewById(R.id.syvaza_dialog_shareall);

		syvaza_dialog_gridView = (GridView) dialogView
				.findViewById(R.id.syvaza_dialog_gridView);

		syvaza_dialog_cancel = (ImageView) dialogView
				.findViewById(R.id.syvaza_dialog_cancel);

		RelativeLayout.LayoutParams ctxButtonParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(activity, 39),
				ShareUtils.getWScale(activity, 39));
		// The cancel icon is a 39-unit square pinned to the top-right corner of the dialog layout.
		ctxButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ctxButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		syvaza_dialog_cancel.setLayoutParams(ctxButtonParams);

		syvaza_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener is read from the field when the click happens, so a view from an
				// earlier call reports to whichever listener the latest getDialogView call stored.
				clickListen.onCancelListen();
			}
		});

		RelativeLayout.LayoutParams gridViewpParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(activity, 468),
				ShareUtils.getWScale(activity, 365));
		gridViewpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The grid is 468 by 365 units, centred horizontally and placed under the title view.
		gridViewpParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_title);
		syvaza_dialog_gridView.setLayoutParams(gridViewpParams);

		RelativeLayout.LayoutParams shareAllParams = new RelativeLayout.LayoutParams(
				ShareUtils.getWScale(activity, 383),
				ShareUtils.getWScale(activity, 94));
		// The share-all text sits under the grid and keeps a 36-unit margin below it.
		shareAllParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_gridView);
		shareAllParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareAllParams.bottomMargin = ShareUtils.getWScale(activity, 36);
		syvaza_dialog_shareall.setLayoutParams(shareAllParams);

		return dialogView;
	}

	/**
	 * Called when the cancel icon in the dialog is tapped.
	 */
	public interface cancelListen {
		public void onCancelListen();
	}

}
