package com.evvalio.unlock.boss.client.ui.views.imageIndicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel: the added views in a pager, a row of dots marking the shown one. Once started it moves
 * to the next view every few seconds and wraps from the last to the first.
 */
public class ImageIndicatorView extends RelativeLayout {

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public interface OnItemChangeListener {
        void onPosition(int position, int count);
    }

    private static final long PLAY_INTERVAL = 3000;
    private static final int DOT_ON = 0xFFFFFFFF;
    private static final int DOT_OFF = 0x80FFFFFF;

    private final List<View> viewList = new ArrayList<View>();
    private final ViewPager viewPager;
    private final LinearLayout indicateLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener onItemClickListener;
    private OnItemChangeListener onItemChangeListener;
    private boolean playing;

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (viewList.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewList.size(), true);
            }
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public ImageIndicatorView(Context context) {
        this(context, null);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicateLayout = new LinearLayout(context);
        indicateLayout.setGravity(Gravity.CENTER);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.bottomMargin = dp(6);
        addView(indicateLayout, dotsParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
            }
        });
    }

    public void addViewItem(final View view) {
        final int position = viewList.size();
        viewList.add(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    /**
     * Puts the added views into the pager and draws one dot per view.
     */
    public void show() {
        indicateLayout.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(7), dp(7));
            p.leftMargin = p.rightMargin = dp(3);
            indicateLayout.addView(dot, p);
        }
        indicateLayout.setVisibility(viewList.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        refreshIndicator(viewPager.getCurrentItem());
    }

    public void start() {
        stop();
        playing = true;
        handler.postDelayed(playRunnable, PLAY_INTERVAL);
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(playRunnable);
    }

    private void refreshIndicator(int position) {
        for (int i = 0; i < indicateLayout.getChildCount(); i++) {
            ((GradientDrawable) indicateLayout.getChildAt(i).getBackground()).setColor(i == position ? DOT_ON : DOT_OFF);
        }
        if (onItemChangeListener != null && position < viewList.size()) {
            onItemChangeListener.onPosition(position, viewList.size());
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
