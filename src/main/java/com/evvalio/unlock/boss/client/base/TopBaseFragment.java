/*
 * Fragment version of the shared frame: onCreateView inflates top_base_layout, sizes the title bar
 * and refresh image, then asks the subclass for its title and body view and adds the body to
 * base_layout. The subclass hooks run after phoneUtils and the header views are set, so
 * getPhoneUtils and the getters work inside setChildView. Unlike the activity frame there is no
 * top-view hook, and the back button gets no size, visibility or click handling here.
 */
package com.evvalio.unlock.boss.client.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.obvelia.common.utils.PhoneUtils;

public abstract class TopBaseFragment extends Fragment {

    private PhoneUtils phoneUtils;

    private RelativeLayout topLayout;
    private LinearLayout baseLayout;
    private TextView titleTextView;
    private String title;
    private View childView;
    /**
     * Kept from onCreateView for subclasses through getInflater; null before the view is created.
     */
    private LayoutInflater inflater;
    private ImageView base_ref, base_back;
    private TextView base_tvf, tv_base_back;

    public RelativeLayout getTopLayout() {
        return topLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        phoneUtils = PhoneUtils.getInstance(getActivity());
        this.inflater = inflater;
        // Inflated with no parent; the fragment system attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.top_base_layout, null);
        findView(view);
        initView();

        title = setTitle();
        childView = setChildView(inflater);
        // The title text is set only after setChildView returns.
        titleTextView.setText(title);
        if (childView != null) {
            baseLayout.addView(childView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    // 设置子类布局
    public abstract View setChildView(LayoutInflater inflater);

    // 设置title
    public abstract String setTitle();

    /**
     * Sizes come from get720WScale: 104 for the bar height, 40 converted with px2sp for the title,
     * and 129 by 90 for the refresh image aligned right and centred vertically.
     */
    private void initView() {
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get720WScale(104));

        topLayout.setLayoutParams(topParams);
        topLayout.setBackgroundResource(R.color.orange_normal);

        titleTextView.setTextSize(phoneUtils.px2sp(phoneUtils
                .get720WScale(40)));

        RelativeLayout.LayoutParams refParams = new RelativeLayout.LayoutParams(
                phoneUtils.get720WScale(129),
                phoneUtils.get720WScale(90));
        refParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refParams.addRule(RelativeLayout.CENTER_VERTICAL);
        base_ref.setLayoutParams(refParams);
    }

    private void findView(View view) {
        base_back = (ImageView) view.findViewById(R.id.base_back);
        baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        topLayout = (RelativeLayout) view.findViewById(R.id.base_top);
        titleTextView = (TextView) view.findViewById(R.id.base_title);
        base_ref = (ImageView) view.findViewById(R.id.base_ref);
        base_tvf = (TextView) view.findViewById(R.id.base_reftv);
        tv_base_back = (TextView) view.findViewById(R.id.tv_base_back);
    }

    public PhoneUtils getPhoneUtils() {
        return phoneUtils;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setRefresh(View.OnClickListener onClickListener) {
        // Guarded so a call before onCreateView, while base_ref is still null, is ignored.
        if (base_ref != null) {
            base_ref.setVisibility(View.VISIBLE);
            base_ref.setOnClickListener(onClickListener);
        }
    }

    public ImageView getBase_back() {
        return base_back;
    }

    public ImageView getRight_Image() {
        return base_ref;
    }

    public TextView getRight_Textview() {
        return base_tvf;
    }

    public TextView getTv_base_back() {
        return tv_base_back;
    }

    /**
     * Replaces only the stored reference that getTv_base_back returns; the layout is unchanged.
     */
    public void setTv_base_back(TextView tv_base_back) {
        this.tv_base_back = tv_base_back;
    }
}
