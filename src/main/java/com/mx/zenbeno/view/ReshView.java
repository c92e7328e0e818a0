/*
 * Frame layout holding one inflated row that shows either a progress indicator while something
 * runs or an image when it does not. setStatus switches between the two, and setProgress feeds the
 * indicator.
 */
package com.mx.zenbeno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mx.zenbeno.R;

public class ReshView extends FrameLayout{

    private boolean later = false;
    private ProgressBar gifProgress;
    private ImageView noImage;

    private Context context;

    public ReshView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Passing true calls pause() before the flag is stored.
     */
    public void setLater(boolean later) {
        if (later) {
            pause();
        }
        this.later = later;
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated without a parent, so the row gets its own centred layout params before being
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.mxlib_reshview, null);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER;
        view.setLayoutParams(rowParams);
        noImage = (ImageView) view.findViewById(R.id.reshview_no);
        addView(view);
        gifProgress = (ProgressBar) view.findViewById(R.id.gif);
    }

    // 显示状态
    public void setStatus(boolean doing) {
        // Each branch acts only when the view it reveals is currently GONE, so repeating the same
        // status changes nothing: setStatus(true) twice swaps the views once.
        if (doing && gifProgress.getVisibility() == View.GONE) {
            gifProgress.setVisibility(VISIBLE);
            noImage.setVisibility(GONE);
        } else if (!doing && noImage.getVisibility() == View.GONE){
            gifProgress.setVisibility(GONE);
            noImage.setVisibility(VISIBLE);
        }
    }

    public void setProgress(int progress) {
        gifProgress.setProgress(progress);
    }

    /**
     * Only hides the progress indicator. The value passed is not used, and the image keeps its
     * visibility.
     */
    public void setImg(int progress) {
        gifProgress.setVisibility(GONE);
    }

    public void pause() {

    }

}
