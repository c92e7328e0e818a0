/*
 * A base view for one row with an icon, a label and an indicator bar, each subclass supplying its
 * own title, icon and click behaviour. The constructor inflates indicator_view, binds its
 * children, scales them, then calls the abstract methods. Because those calls happen inside the
 * constructor, they run before any subclass field initialisers. setPresed shows or hides the bar.
 */
package com.evvalio.unlock.boss.client.bossshopping.orderdetails;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 相同的布局 不同的图片和名称
 */
public abstract class RelativeIndicatorView extends RelativeLayout {

    private final LayoutInflater mInflater;
    Context mContext;
    private LinearLayout mLinearLayout;
    private ImageView mIv;
    private TextView mTv;
    private ImageView mIndicator;

    public RelativeIndicatorView(Context context) {
        super(context);
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with addView, so the child gets default params
        // from this RelativeLayout rather than those of its XML root.
        View v = mInflater.inflate(R.layout.indicator_view, null);
        addView(v);
        setBackgroundColor(0xffffffff);
        findView(v);
        // fitView must follow findView because it edits the bound views' params. The casts there
        // also require mIv and mTv to sit in a LinearLayout and mIndicator in a RelativeLayout.
        fitView();
        initView();
        /**
         * 控件点击监听事件
         * */
        setOnClickListener(setOnclick());

    }

    private void fitView() {

        LinearLayout.LayoutParams mIv_params = (LinearLayout.LayoutParams) mIv.getLayoutParams();
        mIv_params.width = fit(42);
        mIv_params.height = fit(42);
        mIv_params.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams mTv_params = (LinearLayout.LayoutParams) mTv.getLayoutParams();
        mTv_params.leftMargin = fit(5);
        mTv_params.gravity = Gravity.CENTER_VERTICAL ;
        RelativeLayout.LayoutParams mIndicator_params = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        // Only the bar's height is scaled; its width stays as the XML defines it.
        mIndicator_params.height = fit(6);


    }

    /**
     * 从布局文件中找出该控件对象
     */
    private void findView(View view) {
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        mIv = (ImageView) view.findViewById(R.id.iv);
        mTv = (TextView) view.findViewById(R.id.tv);
        mIndicator = (ImageView) view.findViewById(R.id.indicator);

    }

    /**
     * 设置资源
     */
    private void initView() {
        mTv.setTextSize(getTextSizi(36));
        mTv.setText(setTitle());
        mIv.setImageResource(setResourceId());
    }

    /**
     * 根据屏幕尺寸大小获取适应当前屏幕的尺寸
     */
    private int fit(int i) {
        return BossApplication.get720WScale(i);
    }

    /**
     * 根据屏幕尺寸大小获取适应当前屏幕的textSize
     */
    private int getTextSizi(int i) {
        // Scales the 720-based value to pixels, then converts it to sp, so 36 gives the label
        // size.
        return PhoneUtils.getInstance(mContext).px2sp(fit(i));
    }

    /**
     * 设置控件是否显示指示条
     */
    public void setPresed(boolean isPresed) {
        // GONE rather than INVISIBLE, so a hidden bar takes no space.
        if (isPresed) {
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(GONE);
        }
    }

    /**
     *设置标题
     */
    public abstract String setTitle();

    /**
     *设置图片
     */
    public abstract int setResourceId();

    /**
     *控件点击监听事件
     */
    public abstract OnClickListener setOnclick();

}
