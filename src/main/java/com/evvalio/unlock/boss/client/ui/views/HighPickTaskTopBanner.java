/*
 * Builds a bar of five tappable columns (zhong_he, zui_re, jia_ge, nan_du, sai_xuan) that
 * highlights the tapped one, tracks a two-state icon for three of them, and reports the choice to
 * a HighPickTaskTopBannerListener. A tap first runs setTextPosition, which recolors the labels
 * and, through setImagePosition, flips the shared isZuiRe/isJiaGe/isNanDu flags. It then cancels
 * any pending message and posts a delayed one whose what equals the column tag. The Handler reads
 * the flags only when that message is delivered, so a burst of taps produces one callback. Tag 5
 * instead attaches a HighPickTaskTopBannerGridView inside highpick_task_click, whose own callbacks
 * close it again and either forward the picked list or fall back to tag 1.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;

import java.util.List;

public class HighPickTaskTopBanner extends LinearLayout implements View.OnClickListener {
    /**
     * Kept from the constructor for inflating the layout and for building a new
     * HighPickTaskTopBannerGridView each time message 5 is handled.
     */
    private Context context;
    /**
     * Holds what inflate returns with attachToRoot true, which is this banner itself, so each
     * findViewById in initView searches the inflated children.
     */
    private View view;
    // 综合
    private RelativeLayout zhong_he;
    // 最热
    private RelativeLayout zui_re;
    // 价格
    private RelativeLayout jia_ge;
    // 难度
    private RelativeLayout nan_du;
    // 赛选
    private RelativeLayout sai_xuan;

    // 价格
    private TextView jia_ge_text;
    // 综合
    private TextView zhong_he_text;
    // 赛选
    private TextView sai_xuan_text;
    // 最热
    private TextView zui_re_text;
    // 难度
    private TextView nan_du_text;

    // 最热图片
    private ImageView zui_re_image;
    //价格图片
    private ImageView jia_ge_image;
    //难度图片
    private ImageView nan_du_image;

    private boolean isZongHe = false;
    /**
     * True while the grid is attached inside highpick_task_click; every close path sets it back to
     * false.
     */
    private boolean isSaiXuan = false;
    /**
     * Icon state for the jia_ge, zui_re and nan_du columns, each 0 or 1; setImagePosition keeps at
     * most one of the three at 1, and the Handler reads them at delivery time to choose the Sheng
     * or Jiang callback.
     */
    private int isJiaGe = 0;
    private int isZuiRe = 0;
    private int isNanDu = 0;
    //高级赛选
    private HighPickTaskTopBannerGridView highPickTaskTopBannerGridView;
    /**
     * Container below highpick_task_top that hosts the grid while it is shown; it is also
     * clickable, and a tap on it closes the grid.
     */
    private RelativeLayout highpick_task_click;

    /**
     * Row holding the five columns; initDate sets its height, and the container's params always
     * place it BELOW this id.
     */
    private LinearLayout highpick_task_top;

    /**
     * Code-only constructor; like the XML one it inflates and wires everything at once, so the
     * banner is ready as soon as it is constructed.
     */
    public HighPickTaskTopBanner(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Replaces the given view's layout params with new WRAP_CONTENT RelativeLayout params placed
     * below highpick_task_top, discarding earlier params such as the MATCH_PARENT height set when
     * the grid opens.
     */
    public void updateView(View view) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.BELOW, R.id.highpick_task_top);
        view.setLayoutParams(rl);
    }

    public HighPickTaskTopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this LinearLayout; the lookups below depend on it and
        // would return null if run before this call.
        view = LayoutInflater.from(context).inflate(R.layout.highpick_task_topbanner_layout, this, true);
        zhong_he = (RelativeLayout) view.findViewById(R.id.zhong_he);
        zui_re = (RelativeLayout) view.findViewById(R.id.zui_re);
        jia_ge = (RelativeLayout) view.findViewById(R.id.jia_ge);
        nan_du = (RelativeLayout) view.findViewById(R.id.nan_du);
        sai_xuan = (RelativeLayout) view.findViewById(R.id.sai_xuan);
        jia_ge_text = (TextView) view.findViewById(R.id.jia_ge_text);
        zhong_he_text = (TextView) view.findViewById(R.id.zhong_he_text);
        sai_xuan_text = (TextView) view.findViewById(R.id.sai_xuan_text);
        zui_re_text = (TextView) view.findViewById(R.id.zui_re_text);
        nan_du_text = (TextView) view.findViewById(R.id.nan_du_text);
        zui_re_image = (ImageView) view.findViewById(R.id.zui_re_image);
        jia_ge_image = (ImageView) view.findViewById(R.id.jia_ge_image);
        nan_du_image = (ImageView) view.findViewById(R.id.nan_du_image);
        highpick_task_click = (RelativeLayout) view.findViewById(R.id.highpick_task_click);
        highpick_task_top = (LinearLayout) view.findViewById(R.id.highpick_task_top);

        // Listeners and sizes come only after every field above is assigned, because initDate
        // dereferences all of them.
        initDate();
    }

    private void initDate() {
        zhong_he.setOnClickListener(this);
        zui_re.setOnClickListener(this);
        jia_ge.setOnClickListener(this);
        nan_du.setOnClickListener(this);
        sai_xuan.setOnClickListener(this);
        highpick_task_click.setOnClickListener(this);

        // The cast requires highpick_task_top's parent in the inflated layout to be a
        // RelativeLayout; the params object is edited in place rather than reassigned.
        RelativeLayout.LayoutParams highPick_task_top_params = (RelativeLayout.LayoutParams) highpick_task_top.getLayoutParams();
        highPick_task_top_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height and the icon sizes below are scaled by BossApplication.getPhoneUtils(); all
        // five labels pass the same 30 to getScaleTextSize so they stay equal in size.
        highPick_task_top_params.height = BossApplication.getPhoneUtils().get720WScale(80);

        jia_ge_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));
        zhong_he_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));
        sai_xuan_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));
        zui_re_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));
        nan_du_text.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));

        // All three icons get the same scaled 18 by 31 box, so swapping between the normal, sheng
        // and jiang drawables keeps their size.
        RelativeLayout.LayoutParams zui_re_image_lp = (RelativeLayout.LayoutParams) zui_re_image.getLayoutParams();
        zui_re_image_lp.width = BossApplication.getPhoneUtils().get720WScale(18);
        zui_re_image_lp.height = BossApplication.getPhoneUtils().get720WScale(31);

        RelativeLayout.LayoutParams jia_ge_image_lp = (RelativeLayout.LayoutParams) jia_ge_image.getLayoutParams();
        jia_ge_image_lp.width = BossApplication.getPhoneUtils().get720WScale(18);
        jia_ge_image_lp.height = BossApplication.getPhoneUtils().get720WScale(31);

        RelativeLayout.LayoutParams nan_du_image_lp = (RelativeLayout.LayoutParams) nan_du_image.getLayoutParams();
        nan_du_image_lp.width = BossApplication.getPhoneUtils().get720WScale(18);
        nan_du_image_lp.height = BossApplication.getPhoneUtils().get720WScale(31);

        // Starts with zhong_he highlighted and all icons normal but posts no message, so no
        // listener callback fires during construction.
        setTextPosition(1);
    }

    //创建高级赛选视图
    public void setHighPickTaskTopBannerGridView() {
        // Builds a fresh grid and wires its two callbacks; Handler case 5 calls this on every
        // delivery, so the field always refers to the latest instance.
        highPickTaskTopBannerGridView = null;
        highPickTaskTopBannerGridView = new HighPickTaskTopBannerGridView(context);
        highPickTaskTopBannerGridView.setOnHighPickTaskTopBannerGridViewListener(new HighPickTaskTopBannerGridView.HighPickTaskTopBannerGridViewListener() {
            @Override
            public void OnItemList(List<String> list) {

                // The picked list is forwarded at once, without the Handler delay, and before the
                // grid is detached; the sai_xuan label stays highlighted.
                if (highPickTaskTopBannerListener != null) {
                    highPickTaskTopBannerListener.OnClickSaiXuan(list);
                }
                isSaiXuan = false;
                if (highpick_task_click.getChildCount() > 0) {
                    highpick_task_click.removeView(highPickTaskTopBannerGridView);
                    updateView(highpick_task_click);
                }
            }

            @Override
            public void OnNullList() {
                // An empty selection falls back exactly as a zhong_he tap does: reset highlight
                // and icons, cancel pending messages, and deliver OnClickZongHe after 500 ms.
                setTextPosition(1);
                removeAllHandler();
                handler.sendEmptyMessageDelayed(1, 500);
                isSaiXuan = false;
                if (highpick_task_click.getChildCount() > 0) {
                    highpick_task_click.removeView(highPickTaskTopBannerGridView);
                    updateView(highpick_task_click);
                }
            }
        });
    }

    /**
     * Registers the single receiver of events; a later call replaces it, and while it is null
     * every dispatch site skips the callback.
     */
    public void setHighPickTaskTopBannerListener(HighPickTaskTopBannerListener highPickTaskTopBannerListener) {
        this.highPickTaskTopBannerListener = highPickTaskTopBannerListener;
    }

    private HighPickTaskTopBannerListener highPickTaskTopBannerListener;

    //排序及赛选回调
    public interface HighPickTaskTopBannerListener {
        //综合排序
        void OnClickZongHe();

        //价格升
        void OnClickJiaGeSheng();

        //价格降
        void OnClickJiaGeJiang();

        //最热升
        void OnClickZuiReSheng();

        //最热降
        void OnClickZuiReJiang();

        //难度升
        void OnClickNanDuSheng();

        //难度降
        void OnClickNanDuJiang();

        //高级赛选
        void OnClickSaiXuan(List<String> list);
    }

    //设置控制TextView点击状态
    public void setTextPosition(int tag) {
        // Tags 1 to 5 match both the onClick cases and the Handler message codes; any other tag
        // changes nothing. Only tags 2, 3 and 4 touch icon state, and setTextColor runs before
        // setImagePosition in each of them.
        switch (tag) {
            case 1://综合
                setTextColor(zhong_he_text);
                break;
            case 5://赛选
                setTextColor(sai_xuan_text);
                break;
            case 2://最热
                setTextColor(zui_re_text);
                setImagePosition(zui_re_image);
                break;
            case 3://价格
                setTextColor(jia_ge_text);
                setImagePosition(jia_ge_image);
                break;
            case 4://难度
                setTextColor(nan_du_text);
                setImagePosition(nan_du_image);
                break;
        }
    }

    private void setTextColor(TextView textview) {
        // Each branch colors the chosen label bonus_left_bt_normal and the other four black,
        // clears isSaiXuan, and detaches the grid when the container has children, then restores
        // WRAP_CONTENT through updateView.
        if (textview.equals(zhong_he_text)) {//综合
            zhong_he_text.setTextColor(getResources().getColor(R.color.bonus_left_bt_normal));
            zui_re_text.setTextColor(getResources().getColor(R.color.black));
            jia_ge_text.setTextColor(getResources().getColor(R.color.black));
            nan_du_text.setTextColor(getResources().getColor(R.color.black));
            sai_xuan_text.setTextColor(getResources().getColor(R.color.black));
            isSaiXuan = false;
            if (highpick_task_click.getChildCount() > 0) {
                highpick_task_click.removeView(highPickTaskTopBannerGridView);
                updateView(highpick_task_click);
            }
            // Choosing zhong_he zeroes all three icon flags, so the next tap on any icon column
            // starts from its first state; the sai_xuan branch does the same.
            isJiaGe = 0;
            isNanDu = 0;
            isZuiRe = 0;

            zui_re_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            jia_ge_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            nan_du_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
        } else if (textview.equals(zui_re_text)) {//最热
            zhong_he_text.setTextColor(getResources().getColor(R.color.black));
            zui_re_text.setTextColor(getResources().getColor(R.color.bonus_left_bt_normal));
            jia_ge_text.setTextColor(getResources().getColor(R.color.black));
            nan_du_text.setTextColor(getResources().getColor(R.color.black));
            sai_xuan_text.setTextColor(getResources().getColor(R.color.black));
            // The icon columns leave the flags alone here because setTextPosition calls
            // setImagePosition right after, and that method updates them.
            isSaiXuan = false;
            if (highpick_task_click.getChildCount() > 0) {
                highpick_task_click.removeView(highPickTaskTopBannerGridView);
                updateView(highpick_task_click);
            }
        } else if (textview.equals(jia_ge_text)) {//价格
            zhong_he_text.setTextColor(getResources().getColor(R.color.black));
            zui_re_text.setTextColor(getResources().getColor(R.color.black));
            jia_ge_text.setTextColor(getResources().getColor(R.color.bonus_left_bt_normal));
            nan_du_text.setTextColor(getResources().getColor(R.color.black));
            sai_xuan_text.setTextColor(getResources().getColor(R.color.black));
            isSaiXuan = false;
            if (highpick_task_click.getChildCount() > 0) {
                highpick_task_click.removeView(highPickTaskTopBannerGridView);
                updateView(highpick_task_click);
            }
        } else if (textview.equals(nan_du_text)) {//难度
            zhong_he_text.setTextColor(getResources().getColor(R.color.black));
            zui_re_text.setTextColor(getResources().getColor(R.color.black));
            jia_ge_text.setTextColor(getResources().getColor(R.color.black));
            nan_du_text.setTextColor(getResources().getColor(R.color.bonus_left_bt_normal));
            sai_xuan_text.setTextColor(getResources().getColor(R.color.black));
            isSaiXuan = false;
            if (highpick_task_click.getChildCount() > 0) {
                highpick_task_click.removeView(highPickTaskTopBannerGridView);
                updateView(highpick_task_click);
            }
        } else if (textview.equals(sai_xuan_text)) {//赛选
            zhong_he_text.setTextColor(getResources().getColor(R.color.black));
            zui_re_text.setTextColor(getResources().getColor(R.color.black));
            jia_ge_text.setTextColor(getResources().getColor(R.color.black));
            nan_du_text.setTextColor(getResources().getColor(R.color.black));
            sai_xuan_text.setTextColor(getResources().getColor(R.color.bonus_left_bt_normal));
            // Clearing the flag here makes the later Handler case 5 take its add branch; if a grid
            // was already open it is detached now and a newly built one is attached when the
            // message arrives.
            isSaiXuan = false;
            if (highpick_task_click.getChildCount() > 0) {
                highpick_task_click.removeView(highPickTaskTopBannerGridView);
                updateView(highpick_task_click);
            }
            isJiaGe = 0;
            isNanDu = 0;
            isZuiRe = 0;

            zui_re_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            jia_ge_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            nan_du_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
        }
    }

    //设置图片显示状态
    private void setImagePosition(ImageView imageview) {
        // Each icon column toggles its own flag between 0 and 1 and zeroes the other two. Trace:
        // the first zui_re tap sets isZuiRe from 0 to 1 and shows sheng, the second sets it to 0
        // and shows jiang, the third shows sheng again; a jia_ge tap in between zeroes isZuiRe, so
        // zui_re restarts at sheng.
        if (imageview.equals(zui_re_image)) {
            if (isZuiRe == 0) {//升
                isZuiRe = 1;
                isJiaGe = 0;
                isNanDu = 0;

                zui_re_image.setImageResource(R.drawable.my_gaojia_sheng_jiantou);
                jia_ge_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                nan_du_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            } else {//降
                isZuiRe = 0;
                isJiaGe = 0;
                isNanDu = 0;

                zui_re_image.setImageResource(R.drawable.my_gaojia_jiang_jiantou);
                jia_ge_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                nan_du_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            }
        } else if (imageview.equals(jia_ge_image)) {
            if (isJiaGe == 0) {//升
                isJiaGe = 1;
                isZuiRe = 0;
                isNanDu = 0;

                zui_re_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                jia_ge_image.setImageResource(R.drawable.my_gaojia_sheng_jiantou);
                nan_du_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            } else {//降
                isJiaGe = 0;
                isZuiRe = 0;
                isNanDu = 0;

                zui_re_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                jia_ge_image.setImageResource(R.drawable.my_gaojia_jiang_jiantou);
                nan_du_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
            }
        } else if (imageview.equals(nan_du_image)) {
            // nan_du runs the other way: its first tap sets the flag to 1 and shows the jiang
            // icon, and Handler case 4 maps flag 1 to OnClickNanDuJiang, so the callback still
            // matches the icon shown.
            if (isNanDu == 0) {//降
                isNanDu = 1;
                isJiaGe = 0;
                isZuiRe = 0;

                zui_re_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                jia_ge_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                nan_du_image.setImageResource(R.drawable.my_gaojia_jiang_jiantou);
            } else {//升
                isNanDu = 0;
                isJiaGe = 0;
                isZuiRe = 0;

                zui_re_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                jia_ge_image.setImageResource(R.drawable.my_gaojia_normal_jiantou);
                nan_du_image.setImageResource(R.drawable.my_gaojia_sheng_jiantou);
            }
        }
    }

    //延迟分发点击回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that constructed the
            // banner, so these callbacks and view changes run on that thread. Message codes equal
            // the setTextPosition tags.
            switch (msg.what) {
                case 1://综合排序
                    if (highPickTaskTopBannerListener != null) {
                        highPickTaskTopBannerListener.OnClickZongHe();
                    }
                    break;
                case 2://最热
                    // isZuiRe is read when the message is delivered, after setImagePosition
                    // already toggled it at click time. So the first tap, which sets it to 1 and
                    // shows the up arrow, reaches OnClickZuiReSheng here.
                    if (isZuiRe == 0) {
                        if (highPickTaskTopBannerListener != null) {
                            highPickTaskTopBannerListener.OnClickZuiReJiang();
                        }
                    } else {
                        if (highPickTaskTopBannerListener != null) {
                            highPickTaskTopBannerListener.OnClickZuiReSheng();
                        }
                    }
                    break;
                case 3://价格
                    // As with the hot sort, this reads the flag after the click toggled it. A
                    // first tap leaves isJiaGe at 1 (up arrow) and calls OnClickJiaGeSheng.
                    if (isJiaGe == 0) {
                        if (highPickTaskTopBannerListener != null) {
                            highPickTaskTopBannerListener.OnClickJiaGeJiang();
                        }
                    } else {
                        if (highPickTaskTopBannerListener != null) {
                            highPickTaskTopBannerListener.OnClickJiaGeSheng();
                        }
                    }
                    break;
                case 4://难度
                    // Unlike cases 2 and 3 this tests for 1, matching the reversed nan_du order in
                    // setImagePosition.
                    if (isNanDu == 1) {
                        if (highPickTaskTopBannerListener != null) {
                            highPickTaskTopBannerListener.OnClickNanDuJiang();
                        }
                    } else {
                        if (highPickTaskTopBannerListener != null) {
                            highPickTaskTopBannerListener.OnClickNanDuSheng();
                        }
                    }
                    break;
                case 5://显示高级赛选
                    // Builds and wires a new grid before the flag test, so each delivery of
                    // message 5 works with a freshly created instance.
                    setHighPickTaskTopBannerGridView();
                    if (!isSaiXuan) {
                        isSaiXuan = true;

                        highpick_task_click.addView(highPickTaskTopBannerGridView);

                        // While the grid is open the container stretches to MATCH_PARENT height
                        // below the top row; updateView later shrinks it back to WRAP_CONTENT.
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rl.addRule(RelativeLayout.BELOW, R.id.highpick_task_top);
                        highpick_task_click.setLayoutParams(rl);
                    } else {
                        isSaiXuan = false;
                        highpick_task_click.removeView(highPickTaskTopBannerGridView);
                        updateView(highpick_task_click);
                    }
                    break;
            }
        }

    };

    /**
     * Each column applies its visual change at once, then cancels every pending message and posts
     * its own, 500 ms for the first four and 200 ms for sai_xuan, so only the last tap in a burst
     * reaches the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhong_he://综合
                setTextPosition(1);
                removeAllHandler();
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            case R.id.zui_re://最热
                setTextPosition(2);
                removeAllHandler();
                handler.sendEmptyMessageDelayed(2, 500);
                break;
            case R.id.jia_ge://价格
                setTextPosition(3);
                removeAllHandler();
                handler.sendEmptyMessageDelayed(3, 500);
                break;
            case R.id.nan_du://难度
                setTextPosition(4);
                removeAllHandler();
                handler.sendEmptyMessageDelayed(4, 500);
                break;
            case R.id.sai_xuan://赛选
                setTextPosition(5);
                removeAllHandler();
                handler.sendEmptyMessageDelayed(5, 200);
                break;
            case R.id.highpick_task_click://高级赛选
                // A tap on the container closes an open grid and falls back to tag 1 like
                // OnNullList; when the container has no children only the flag is cleared and no
                // callback follows.
                isSaiXuan = false;
                if (highpick_task_click.getChildCount() > 0) {
                    highpick_task_click.removeView(highPickTaskTopBannerGridView);
                    updateView(highpick_task_click);
                    setTextPosition(1);
                    removeAllHandler();
                    handler.sendEmptyMessageDelayed(1, 500);
                }
                break;
        }
    }

    /**
     * Cancels pending messages for all five codes, so a new tap replaces whatever an earlier one
     * scheduled. Example: two zui_re taps 300 ms apart flip isZuiRe from 0 to 1 and back to 0; the
     * first message is removed, the second arrives 500 ms after the second tap, reads 0 and calls
     * OnClickZuiReJiang, matching the jiang icon on screen.
     */
    public void removeAllHandler() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(5);
    }

}
