/*
 * Gives each subclass screen a shared frame: onCreate sets top_base_layout, sizes and styles the
 * title bar, then asks the subclass for its title, body view and optional top view and stacks them
 * inside base_layout. The hooks setTitle, setChildView and setTopLayout run once, during onCreate,
 * after phoneUtils and the header views are ready, so subclasses may use getPhoneUtils and the
 * getters inside them. The remaining methods expose header parts for later changes such as a
 * refresh action, a custom back handler or another background.
 */
package com.evvalio.unlock.boss.client.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.obvelia.common.utils.PhoneUtils;

public abstract class TopBaseActivity extends FragmentActivity {
    private PhoneUtils phoneUtils;
    private RelativeLayout topLayout;
    private LinearLayout baseLayout;
    private ImageView base_back;
    public ImageView base_ref;
    private TextView base_tv, titleTextView;
    private TextView tv_base_back;
    private String title;
    private View childView;
    private Button btn_commit;

    /**
     * Read only once, in initView during onCreate, so setShowBack must be called before that to
     * change the initial visibility; afterwards setShowBackListen can still show the button.
     */
    private boolean showBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_base_layout);
        phoneUtils = PhoneUtils.getInstance(this);
        findView();
        initView();

        // The title is fetched before setChildView but applied to the header only after it.
        title = setTitle();

        childView = setChildView(getLayoutInflater());
        titleTextView.setText(title);

        // 设置布局为空时跳过
        View view = setTopLayout();
        // A top view replaces whatever base_layout already holds and the child is then appended
        // below it; with no top view the existing children stay and the child is added after them.
        if (view != null) {
            baseLayout.removeAllViews();
            baseLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The child is given MATCH_PARENT in both directions to fill the remaining space.
        if (childView != null) {
            baseLayout.addView(childView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Sizes all go through PhoneUtils.get720WScale: a bar height of 104, title text from 40 via
     * px2sp, a 90 by 90 back button on the left and a 129 by 90 refresh image on the right, both
     * centred vertically.
     */
    private void initView() {
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                phoneUtils.get720WScale(104));

        topLayout.setLayoutParams(topParams);
        topLayout.setBackgroundResource(R.color.orange_normal);

        titleTextView.setTextSize(phoneUtils.px2sp(phoneUtils
                .get720WScale(40)));

        RelativeLayout.LayoutParams base_backparams = new RelativeLayout.LayoutParams(
                phoneUtils.get720WScale(90),
                phoneUtils.get720WScale(90));
        base_backparams.addRule(RelativeLayout.CENTER_VERTICAL);
        base_backparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        base_back.setLayoutParams(base_backparams);
        if (showBack) {
            base_back.setVisibility(View.VISIBLE);
            base_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through ActivityUtils.finishActivity, the same call
                    // onBackPressed makes.
                    ActivityUtils.finishActivity(TopBaseActivity.this);
                }
            });
        } else {
            base_back.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams refParams = new RelativeLayout.LayoutParams(
                phoneUtils.get720WScale(129),
                phoneUtils.get720WScale(90));
        refParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refParams.addRule(RelativeLayout.CENTER_VERTICAL);
        base_ref.setLayoutParams(refParams);
    }

    /**
     * initView depends on topLayout, titleTextView, base_back and base_ref and onCreate on
     * baseLayout being found here, so an override must still assign them.
     */
    protected void findView() {
        baseLayout = (LinearLayout) findViewById(R.id.base_layout);
        topLayout = (RelativeLayout) findViewById(R.id.base_top);
        base_back = (ImageView) findViewById(R.id.base_back);
        base_ref = (ImageView) findViewById(R.id.base_ref);
        tv_base_back = (TextView) findViewById(R.id.tv_base_back);
        base_tv = (TextView) findViewById(R.id.base_reftv);
        titleTextView = (TextView) findViewById(R.id.base_title);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    /**
     * Attaches the listener and shows the refresh image; only valid after onCreate has found the
     * views.
     */
    public void setRefresh(View.OnClickListener onClickListener) {
        base_ref.setOnClickListener(onClickListener);
        base_ref.setVisibility(View.VISIBLE);
    }

    public PhoneUtils getPhoneUtils() {
        return phoneUtils;
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then ActivityUtils.finishActivity is called on
        // this activity.
        super.onBackPressed();
        ActivityUtils.finishActivity(TopBaseActivity.this);
    }

    // 设置上面的切换布局，默认为空
    public View setTopLayout() {
        // The default null keeps base_layout's own content; override it to place a view above the
        // child.
        return null;
    }

    // 设置是否显示返回按钮，默认为显示
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    // 设置子类布局
    public abstract View setChildView(LayoutInflater inflater);

    // 设置title
    public abstract String setTitle();

    /**
     * Shows the back button and replaces its listener, overriding both the showBack setting and
     * the default closing click.
     */
    public void setShowBackListen(View.OnClickListener listen) {
        base_back.setVisibility(View.VISIBLE);
        base_back.setOnClickListener(listen);
    }

    public ImageView getTopLeftView() {
        return base_back;
    }

    public ImageView getTopRightView() {
        return base_ref;
    }

    public TextView getTopRightText() {
        return base_tv;
    }

    public TextView getTv_base_back() {
        return tv_base_back;
    }

    //外部设置背景色
    public void setTopBackground(int resid) {
        topLayout.setBackgroundResource(resid);
    }

    public Button getBtn_commit() {
        return btn_commit;
    }

    /**
     * Swaps only the stored reference; the button in the layout is untouched.
     */
    public void setBtn_commit(Button btn_commit) {
        this.btn_commit = btn_commit;
    }

    public ImageView getBase_ref() {
        return base_ref;
    }

    /**
     * Swaps only the stored reference returned by the getters; the header image in the layout is
     * untouched.
     */
    public void setBase_ref(ImageView base_ref) {
        this.base_ref = base_ref;
    }


}
