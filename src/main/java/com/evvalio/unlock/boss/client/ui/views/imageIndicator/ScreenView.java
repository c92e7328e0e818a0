/*
 * A card-style compound view that inflates item_screen_view into itself, sizes every section and
 * child, and sends taps on the title bar, content image and two bottom buttons to one
 * ScreenClickedListener. Sizes come from passing design values through get720WScale and writing
 * the results into each child's existing layout params, all inside initView at construction.
 * Callers then fill the card with the setters, or take the content NetworkImageView or MediaView
 * to bind content themselves. The click handlers use screenClickedListener directly, so
 * setActionbarClickedListener must be called before the card can be tapped.
 */
package com.evvalio.unlock.boss.client.ui.views.imageIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.qq.e.ads.nativ.MediaView;
import com.obvelia.common.model.net.NetImageOperator;

public class ScreenView extends LinearLayout{

    private LinearLayout lv_screen;
    private RelativeLayout rl_title;
    private NetworkImageView im_title;
    private TextView tv_title;
    private ImageView im_angle;
    private RelativeLayout rl_content;
    private NetworkImageView im_content;
    private MediaView gdt_media_view;
    private TextView tv_content;
    private RelativeLayout rl_dibu;
    private TextView dibu_zuo;
    private TextView dibu_you;
    private LinearLayout lv_LinearTitle;
    private ImageView mm_flag_image;

    /**
     * Holds the single receiver for all four click callbacks; setting a new one replaces the old
     * one, and it stays null until assigned.
     */
    public ScreenClickedListener screenClickedListener;
    private Context context;
    private View view;
    /**
     * Both constructors store the context before calling initView, because inflation and the
     * network-image setters rely on it.
     */
    public ScreenView(Context context){
        super(context);
        this.context = context;
        initView();
    }
    public ScreenView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }
    private void initView(){
        // Inflating with this as root and attachToRoot true adds the layout's views to this
        // LinearLayout and returns this, so view and this are the same object and every lookup
        // searches the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.item_screen_view, this, true);
        //整体view
        lv_screen = (LinearLayout) view.findViewById(R.id.lv_screen);
        //标题
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        //内容
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        //底部
        rl_dibu = (RelativeLayout) view.findViewById(R.id.rl_dibu);
        //标题icon
        im_title = (NetworkImageView) view.findViewById(R.id.im_title);
        //标题
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        //角支持
        im_angle = (ImageView) view.findViewById(R.id.im_angle);
        //内容icon
        im_content = (NetworkImageView) view.findViewById(R.id.im_content);
        //内容icon(广点通)
        gdt_media_view = (MediaView) view.findViewById(R.id.gdt_media_view);
        //内容文字
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        //文字内容左按钮
        dibu_zuo = (TextView) view.findViewById(R.id.dibu_zuo);
        //文字内容右按钮
        dibu_you = (TextView) view.findViewById(R.id.dibu_you);
        //标题正文视图
        lv_LinearTitle = (LinearLayout) view.findViewById(R.id.lv_LinearTitle);
        //底部右下角广告标记
        mm_flag_image = (ImageView) view.findViewById(R.id.mm_flag_image);

        //整体视图宽高
        LinearLayout.LayoutParams lv_screenparams = (LinearLayout.LayoutParams) lv_screen.getLayoutParams();
        // Each layout-params cast assumes the parent type declared in item_screen_view, and a
        // different parent type would throw ClassCastException here. The params are changed before
        // the view is first laid out, so the new sizes take effect without a layout request.
        lv_screenparams.width = BossApplication.getPhoneUtils().get720WScale(617);  //720P 617
        lv_screenparams.height = BossApplication.getPhoneUtils().get720WScale(418); //720P 418
        //标题视图宽高
        LinearLayout.LayoutParams rl_titleparams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
        rl_titleparams.width = BossApplication.getPhoneUtils().get720WScale(617);  //720P 617
        // The section heights add up to the card height, 61 + 274 + 83 = 418, and the four
        // sections share the 617 width, so the title, content and bottom bar stack to fill the
        // card exactly.
        rl_titleparams.height = BossApplication.getPhoneUtils().get720WScale(61); //720P 61
        //内容视图宽高
        LinearLayout.LayoutParams rl_contentparams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        rl_contentparams.width = BossApplication.getPhoneUtils().get720WScale(617);  //720P 617
        rl_contentparams.height = BossApplication.getPhoneUtils().get720WScale(274); //720P 274
        //底部视图宽高
        LinearLayout.LayoutParams rl_dibuparams = (LinearLayout.LayoutParams) rl_dibu.getLayoutParams();
        rl_dibuparams.width = BossApplication.getPhoneUtils().get720WScale(617);  //720P 617
        rl_dibuparams.height = BossApplication.getPhoneUtils().get720WScale(83); //720P 83
        //标题图标宽高
        RelativeLayout.LayoutParams im_titleparams = (RelativeLayout.LayoutParams) im_title.getLayoutParams();
        im_titleparams.width = BossApplication.getPhoneUtils().get720WScale(40);  //720P 40
        im_titleparams.height = BossApplication.getPhoneUtils().get720WScale(40); //720P 40
        im_titleparams.setMargins(BossApplication.getPhoneUtils().get720WScale(25), 0, 0, 0);
        // A tap anywhere in the title bar, icon or text, is sent to onTitleClick with the tapped
        // view.
        rl_title.setOnClickListener(new OnClickListener() { //标题容器点击事件
            @Override
            public void onClick(View v) {
                screenClickedListener.onTitleClick(v);
            }
        });
        //角标广告宽高
        RelativeLayout.LayoutParams mm_flag_imageparams = (RelativeLayout.LayoutParams) mm_flag_image.getLayoutParams();
        mm_flag_imageparams.width = BossApplication.getPhoneUtils().get720WScale(70);  //720P 70
        mm_flag_imageparams.height = BossApplication.getPhoneUtils().get720WScale(29); //720P 29
        mm_flag_imageparams.setMargins(0, 0, BossApplication.getPhoneUtils().get720WScale(25), 0);
        // Pinned to the bottom-right of its RelativeLayout parent, with only the right margin set,
        // so the marker sits in the corner inset by the scaled 25.
        mm_flag_imageparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mm_flag_imageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mm_flag_image.setImageResource(R.drawable.gdt_nativeflag);

        //角标支持宽高
        RelativeLayout.LayoutParams im_angleparams = (RelativeLayout.LayoutParams) im_angle.getLayoutParams();
        im_angleparams.width = BossApplication.getPhoneUtils().get720WScale(61);  //720P 61
        im_angleparams.height = BossApplication.getPhoneUtils().get720WScale(61); //720P 61
        //内容图标宽高
        RelativeLayout.LayoutParams im_contentparams = (RelativeLayout.LayoutParams) im_content.getLayoutParams();
        // The content image and the MediaView get the same 566 by 274 size, so either one fills
        // the 274-high content section at the same spot.
        im_contentparams.width = BossApplication.getPhoneUtils().get720WScale(566);  //720P 566
        im_contentparams.height = BossApplication.getPhoneUtils().get720WScale(274); //720P 274
        //图片内容
        im_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {   //图片内容点击
                screenClickedListener.onContentClick(v);
            }
        });
        //广点通图片内容
        RelativeLayout.LayoutParams gdt_media_viewparams = (RelativeLayout.LayoutParams) gdt_media_view.getLayoutParams();
        gdt_media_viewparams.width = BossApplication.getPhoneUtils().get720WScale(566);  //720P 566
        gdt_media_viewparams.height = BossApplication.getPhoneUtils().get720WScale(274); //720P 274
        //内容文字
        LinearLayout.LayoutParams tv_contentparams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
        tv_contentparams.leftMargin = BossApplication.getPhoneUtils().get720WScale(10);  //720P 10
        tv_contentparams.height = BossApplication.getPhoneUtils().get720WScale(37); //720P 37
        //标题正文视图
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) lv_LinearTitle.getLayoutParams();
        titleParams.width = BossApplication.getPhoneUtils().get720WScale(566);  //720P 566
        titleParams.height = BossApplication.getPhoneUtils().get720WScale(37); //720P 37
        //底部按钮
        dibu_zuo.setText("换一换");
        dibu_zuo.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(25));
        RelativeLayout.LayoutParams rl_dibu_zuoparams = (RelativeLayout.LayoutParams) dibu_zuo.getLayoutParams();
        rl_dibu_zuoparams.width = BossApplication.getPhoneUtils().get720WScale(170);  //720P 170
        rl_dibu_zuoparams.height = BossApplication.getPhoneUtils().get720WScale(44); //720P 44
        rl_dibu_zuoparams.leftMargin = BossApplication.get720WScale(25);
        dibu_you.setText("去看看");
        dibu_you.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(25));
        RelativeLayout.LayoutParams rl_dibu_youparams = (RelativeLayout.LayoutParams) dibu_you.getLayoutParams();
        rl_dibu_youparams.width = BossApplication.getPhoneUtils().get720WScale(170);  //720P 170
        rl_dibu_youparams.height = BossApplication.getPhoneUtils().get720WScale(44); //720P 44
        rl_dibu_youparams.rightMargin  = BossApplication.get720WScale(25);
        tv_content.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(25));
        tv_title.setTextSize(BossApplication.getPhoneUtils().getScaleTextSize(30));

        // The left button's callback receives no view, while the other three callbacks pass the
        // tapped view.
        dibu_zuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screenClickedListener.onHuanClicked();
            }
        });
        dibu_you.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screenClickedListener.onKanClicked(v);
            }
        });
    }
    /**
     * 传递点击监听接口
     */
    public void setActionbarClickedListener(ScreenClickedListener actionbarClickedListener){
        this.screenClickedListener = actionbarClickedListener;
    }

    //标题图标
    public void setIm_title(int image){
        // The int overloads set the background, not the image source, so an image loaded later by
        // URL is drawn on top of this resource.
        this.im_title.setBackgroundResource(image);
    }
    //标题网络图标
    public void setIm_title(String url, Context context){
        // Loads the image from the URL through the shared NetImageOperator image loader obtained
        // for the given context, rather than the context stored at construction.
        this.im_title.setImageUrl(url, NetImageOperator.getInstance(context).getImageLoader());
    }
    //标题文字
    public void setTv_title(String title){
        this.tv_title.setText(title);
    }
    //角标
    public void setIm_angle(int image){
        this.im_angle.setBackgroundResource(image);
    }
    //内容图片
    public void setIm_content(int image){
        this.im_content.setBackgroundResource(image);
    }

    //内容网络图片
    public void setIm_content(String url, Context context){
        this.im_content.setImageUrl(url, NetImageOperator.getInstance(context).getImageLoader());
    }
    //广点通广告标记
    public void setImageFlage(){
        // Only shows the marker; no method here hides it again.
        this.mm_flag_image.setVisibility(View.VISIBLE);
    }
    //内容图片控件
    public NetworkImageView getIm_content(){
        // Exposed so callers can bind content or listeners on the image view directly, bypassing
        // the setters.
        return this.im_content;
    }
    //广点通
    public MediaView getMediaView(){
        // Returns the MediaView that occupies the content area, for code that renders media into
        // it.
        return this.gdt_media_view;
    }

    //内容文字
    public void setTv_content(String content){
        this.tv_content.setText(content);
    }
    //底部文字内容右按钮
    public void setDibu_you(String text){
        this.dibu_you.setText(text);
    }

    /**
     * Callbacks for the four tappable areas: title bar, content image, left bottom button and
     * right bottom button, in that order.
     */
    public interface ScreenClickedListener{
        void onTitleClick(View v);
        void onContentClick(View v);
        void onHuanClicked();
        void onKanClicked(View v);
    }
}
