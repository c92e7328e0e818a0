/*
 * A centered, fixed-size dialog that shows one of four states picked by show(int,int): points with
 * two buttons, one of two "no red packet" messages, or a larger points display. Dialog.show() runs
 * onCreate on first use, which finds the views, scales their sizes from design units, colors the
 * bottom text and wires the clicks. show therefore calls show() before touching any view in its
 * switch. Every click dismisses the dialog first and then forwards to the Callback method for that
 * view's id.
 */
package com.evvalio.unlock.boss.client.anniversary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public class OpenHongbaoDialog extends Dialog implements View.OnClickListener {


    /**
     * State codes for show(int,int); a value matching none of them shows the dialog with view
     * visibility left as it was.
     */
    public static final int DIALOG_NOMARL=100;
    public static final int DIALOG_NO_HONGBAO=101;
    public static final int DIALOG_CHAIWAN=102;
    public static final int DIALOG_YIJIAN=103;

    /**
     * Last points value displayed; written only in the DIALOG_NOMARL and DIALOG_YIJIAN states.
     */
    private int mJifen;

    private Activity mActivity;
    private Callback mCallback;
    private RelativeLayout mRl_content;
    private ImageView mIv_close;
    private LinearLayout mLinearLayout1,mLl_yijian;
    private TextView mTv_title;
    private TextView mTv_right;
    private TextView mTv_left;
    private RelativeLayout mLinearLayout2;
    private TextView mTv_jifen_key;
    private TextView mTv_jifen_value;
    private TextView mTv_bottom;
    private TextView mTv_yijian_key;
    private TextView mTv_yijian_value;


    public OpenHongbaoDialog(Context context, Callback callback) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; the Activity
        // feeds PhoneUtils in getTextSizi.
        this.mActivity = (Activity) context;
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_anniversary_open_hongbao);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width 540 and height 380 are design values scaled by fit; the transparent
        // ColorDrawable(0) lets only the layout's own background show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = fit(540);
        lp.height = fit(380);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);


        // findView must run first, since fitView, initView and initEvent all dereference the
        // fields it fills.
        findView();
        fitView();
        initView();
        initEvent();
    }

    private void initEvent() {
        mIv_close.setOnClickListener(this);
        mTv_left.setOnClickListener(this);
        mTv_right.setOnClickListener(this);
        mTv_bottom.setOnClickListener(this);
    }

    private void initView() {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder("做任务赢取更多奖励吧，查看更多活动进入");
        ForegroundColorSpan sp = new ForegroundColorSpan(Color.rgb(252, 139, 38));
        // The span covers indices 17 and 18 (end exclusive at 19), the last two characters of this
        // 19-character text; if the text gets shorter, setSpan throws IndexOutOfBoundsException.
        spBuilder.setSpan(sp, 17,19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTv_bottom.setText(spBuilder);
    }

    private void fitView() {
        mRl_content.getLayoutParams().height = fit(260);

        // These casts assume the close icon, the button row and both buttons sit directly inside
        // RelativeLayouts in the layout file.
        RelativeLayout.LayoutParams mIv_closeparams = (RelativeLayout.LayoutParams) mIv_close.getLayoutParams();
        mIv_closeparams.rightMargin = fit(15);
        mIv_closeparams.topMargin = fit(15);
        mIv_closeparams.width = fit(30);
        mIv_closeparams.height = fit(30);

        mTv_jifen_key.setTextSize(getTextSizi(80));

        mTv_jifen_value.setTextSize(getTextSizi(45));

        RelativeLayout.LayoutParams mLinearLayoutparams = (RelativeLayout.LayoutParams) mLinearLayout2.getLayoutParams();
        mLinearLayoutparams.leftMargin = fit(30);
        mLinearLayoutparams.rightMargin = fit(30);

        RelativeLayout.LayoutParams mTv_leftparams = (RelativeLayout.LayoutParams) mTv_left.getLayoutParams();
        mTv_leftparams.height = fit(75);
        mTv_leftparams.width = fit(230);

        mTv_left.setTextSize(getTextSizi(30));

        RelativeLayout.LayoutParams mTv_rightparams = (RelativeLayout.LayoutParams) mTv_right.getLayoutParams();
        mTv_rightparams.height = fit(75);
        mTv_rightparams.width = fit(230);

        mTv_right.setTextSize(getTextSizi(30));


        mTv_title.setTextSize(getTextSizi(40));

        mTv_yijian_key.setTextSize(getTextSizi(120));

        mTv_yijian_value.setTextSize(getTextSizi(65));

        mTv_bottom.setTextSize(getTextSizi(27));
    }

    private void findView() {
        mRl_content = (RelativeLayout) findViewById(R.id.rl_content);
        mIv_close = (ImageView) findViewById(R.id.iv_close);
        mLinearLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        mTv_jifen_key = (TextView) findViewById(R.id.tv_jifen_key);
        mTv_jifen_value = (TextView) findViewById(R.id.tv_jifen_value);
        mLinearLayout2 = (RelativeLayout) findViewById(R.id.rl_2);
        mTv_left = (TextView) findViewById(R.id.tv_left);
        mTv_right = (TextView) findViewById(R.id.tv_right);
        mTv_title = (TextView) findViewById(R.id.tv_titletitle);
        mLl_yijian = (LinearLayout) findViewById(R.id.ll_yijian);
        mTv_yijian_value = (TextView) findViewById(R.id.tv_yijian_value);
        mTv_yijian_key = (TextView) findViewById(R.id.tv_yijian_key);
        mTv_bottom = (TextView) findViewById(R.id.tv_bottom);

    }


    /**
     * Scales a design size with fit and converts the pixels to sp, because setTextSize(float)
     * reads its argument as sp.
     */
    private int getTextSizi(int i){
        return PhoneUtils.getInstance(mActivity).px2sp(fit(i));
    }


    private int fit(int i) {
        return BossApplication.get720WScale(i);
    }

    /**
     * If already visible, the dialog is dismissed and shown again; the first show() also triggers
     * onCreate, so the views exist before the switch sets them.
     */
    public void show(int jifen, int state) {
        if (isShowing()) {
            dismiss();
        }
        show();
        switch (state) {
            // Normal result: hides the title and the large-points block and shows the points row
            // and the button row.
            case DIALOG_NOMARL:
                mTv_title.setVisibility(View.GONE);
                mLl_yijian.setVisibility(View.GONE);

                mLinearLayout1.setVisibility(View.VISIBLE);
                mLinearLayout2.setVisibility(View.VISIBLE);

                mJifen = jifen;
                // Concatenating with "" makes a String, so setText(CharSequence) is used instead
                // of setText(int), which would treat the number as a resource id.
                mTv_jifen_key.setText("" + mJifen);
                break;
            // This and the next case share the same visibility and differ only in the message.
            case DIALOG_NO_HONGBAO:
                mTv_title.setVisibility(View.VISIBLE);
                mLl_yijian.setVisibility(View.GONE);

                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.GONE);
                mTv_title.setText("很抱歉，您没有获得红包！");
                break;
            case DIALOG_CHAIWAN:
                mTv_title.setVisibility(View.VISIBLE);
                mLl_yijian.setVisibility(View.GONE);
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.GONE);
                mTv_title.setText("很抱歉，您的红包已拆完！");
                break;
            // Shows the points in the large block, hiding the title and both rows, so no left or
            // right buttons appear.
            case DIALOG_YIJIAN:
                mTv_title.setVisibility(View.GONE);
                mLl_yijian.setVisibility(View.VISIBLE);
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.GONE);
                mJifen = jifen;
                mTv_yijian_key.setText("" + mJifen);
                break;
        }
    }




    @Override
    public void onClick(View v) {
        // The dialog is already dismissed when the callback runs; views with other ids only
        // dismiss it, and with a null Callback every click just dismisses.
        if (isShowing()) {
            dismiss();
        }
        if (mCallback != null) {
            switch (v.getId()){
                case R.id.tv_left:
                    mCallback.onClickLeft();
                    break;
                case R.id.tv_right:
                    mCallback.onClickRight();
                    break;
                case R.id.iv_close:
                    mCallback.onClose();
                    break;
                case R.id.tv_bottom:
                    mCallback.onClickBottom();
                    break;
            }
        }
    }

    /**
     * Refreshes the points only for DIALOG_NOMARL, reshowing without changing visibility; any
     * other state just dismisses the dialog.
     */
    private void refreshPage(int jifen, int state) {
        if (isShowing()) {
            dismiss();
        }
        switch (state) {
            case DIALOG_NOMARL:
                mJifen = jifen;
                show();
                mTv_jifen_key.setText("" + mJifen);
                break;
        }
    }

    /**
     * 回调接口
     */
    public interface Callback {

        /**
         * Fired after dismissal by tv_left; the next three map to tv_right, iv_close and tv_bottom
         * in the same way.
         */
        void onClickLeft();

        void onClickRight();

        void onClose();

        void onClickBottom();
    }

}
