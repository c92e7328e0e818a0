/*
 * A Dialog version of the share panel. It sizes its window and child views in units scaled by
 * ShareUtils.getWScale, wires the cancel icon to dismiss, and shows the share-all button only when
 * asked. It fills no grid and sets no share actions. The caller reaches the title, the share-all
 * view and the grid through the getters and adds adapters and listeners to them.
 */
package com.syvaza.allplatforms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvaza.R;
import com.syvaza.utils.ShareUtils;

public class AllPlatformsDialog extends Dialog {

    private RelativeLayout syvaza_dialog;
    private TextView syvaza_dialog_title;
    private TextView syvaza_dialog_shareall;
    private GridView syvaza_dialog_gridView;
    private ImageView syvaza_dialog_cancel;
    /**
     * Kept because ShareUtils.getWScale needs a Context for every size computed in onCreate.
     */
    private Context context;
    /**
     * Stays false with the two-argument constructor and is read only in onCreate.
     */
    private boolean canShowAll = false;

    public AllPlatformsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public AllPlatformsDialog(Context context, int theme, boolean canShowAll) {
        super(context, theme);
        this.context = context;
        this.canShowAll = canShowAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syvaza_dialog_layout);
        Window dialogWindow = this.getWindow();
        // The window, not the root layout, sets the dialog's size: 584 units wide, and 600 tall
        // with the share-all button or 500 without it.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ShareUtils.getWScale(context, 584);
        if (canShowAll) {
            lp.height = ShareUtils.getWScale(context, 600);
        } else {
            lp.height = ShareUtils.getWScale(context, 500);
        }
        dialogWindow.setAttributes(lp);
        syvaza_dialog = (RelativeLayout) findViewById(R.id.syvaza_dialog);
        syvaza_dialog_title = (TextView) findViewById(R.id.syvaza_dialog_title);
        syvaza_dialog_shareall = (TextView) findViewById(R.id.syvaza_dialog_shareall);
        syvaza_dialog_gridView = (GridView) findViewById(R.id.syvaza_dialog_gridView);
        syvaza_dialog_cancel = (ImageView) findViewById(R.id.syvaza_dialog_cancel);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ShareUtils.getWScale(context, 39), ShareUtils.getWScale(context, 39));
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        syvaza_dialog_cancel.setLayoutParams(cancelParams);

        syvaza_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RelativeLayout.LayoutParams gridViewpParams = new RelativeLayout.LayoutParams(ShareUtils.getWScale(context, 468), ShareUtils.getWScale(context, 365));
        gridViewpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gridViewpParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_title);
        syvaza_dialog_gridView.setLayoutParams(gridViewpParams);
        // When the share-all view is hidden it keeps its layout-file params, because GONE takes no
        // space.
        if (canShowAll) {
            RelativeLayout.LayoutParams shareAllParams = new RelativeLayout.LayoutParams(ShareUtils.getWScale(context, 383), ShareUtils.getWScale(context, 94));
            shareAllParams.addRule(RelativeLayout.BELOW, R.id.syvaza_dialog_gridView);
            shareAllParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shareAllParams.bottomMargin = ShareUtils.getWScale(context, 36);
            syvaza_dialog_shareall.setLayoutParams(shareAllParams);
            syvaza_dialog_shareall.setVisibility(View.VISIBLE);
        } else {
            syvaza_dialog_shareall.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null if called before the dialog has first been shown.
     */
    public TextView getSyvaza_dialog_title() {
        return syvaza_dialog_title;
    }

    public TextView getSyvaza_dialog_shareall() {
        return syvaza_dialog_shareall;
    }

    public GridView getSyvaza_dialog_gridView() {
        return syvaza_dialog_gridView;
    }

}
