/*
 * Shows an exit prompt over BossMainActivity. The top area loads a native ad through TP_GDTAdUtil,
 * and there are two buttons: one finishes the activity, and one "go to see" ad click. The ad
 * listener and clickAd share the ad and isShowAd fields. A click is passed to the ad object only
 * after onADLoaded has stored a non-empty result; otherwise the click opens clickUrl in a browser.
 * Either way, the dialog then dismisses. Showing the dialog and each ad click are logged through
 * YmengLogUtils. Sizes come from PhoneScreenAdpt scale factors applied to 720-wide or 480-wide
 * design values.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.activities.BossMainActivity;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.obvelia.ad.TP_GDTAdUtil;
import com.obvelia.common.utils.PhoneScreenAdpt;

import java.util.List;

public class showExitDialog extends Dialog {

    /**
     * Used both as the context for views and resources and as the activity that the close button
     * finishes.
     */
    private      BossMainActivity  mcontext;
    private      PhoneScreenAdpt   mPhoneScreenAdpt;
    /**
     * Set true only when onADLoaded receives a non-empty list. clickAd reads it to choose between
     * the ad and the browser fallback.
     */
    private      boolean           isShowAd    = false;
    /**
     * The first ad of the loaded list; it stays null until a load succeeds.
     */
    private      NativeADDataRef   ad;
    /**
     * Returned by the ad loader. The load callback uses it to put the ad's image into the ad_image
     * view.
     */
    private      AQuery            aq;
    private      ImageView         ad_image;

    private      static final      String TAG      = showExitDialog.class.getSimpleName();
    /**
     * The fallback destination that clickAd opens whenever no ad has loaded.
     */
    public       static final      String clickUrl = "http://www.appvendor.example/ums3-client2/app/dd/share";

    public showExitDialog(BossMainActivity context) {
        super(context, R.style.Theme_showdialog);
        mcontext = context;
        mPhoneScreenAdpt = PhoneScreenAdpt.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.showexitdialog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is set here; the height stays as the layout and window attributes give
        // it.
        lp.width = mPhoneScreenAdpt.getdialog_width();

        dialogWindow.setAttributes(lp);
        // When cancelable, the back key and outside touches also close the dialog.
        setCancelable(true);

        // 设置出现的动画
        dialogWindow.setWindowAnimations(R.style.dilog_Animation);

        RelativeLayout llimg = (RelativeLayout) (getWindow().findViewById(R.id.dialog_title_logo));

        // boss图片
        llimg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (480 * mPhoneScreenAdpt.getWScale(720))));

        // The ad load starts before the flag, corner icon and close area are added. Those views
        // are added to llimg later, so they draw above its earlier children.
        showAd(llimg);
        // boss icon
        RelativeLayout.LayoutParams lefttop_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lefttop_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lefttop_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams close_button_params = new RelativeLayout.LayoutParams((int) (50 * mPhoneScreenAdpt.getWScale(720)),
                (int) (50 * mPhoneScreenAdpt.getWScale(720)));    // 关闭
        close_button_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        close_button_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // A 70 by 29 marker pinned to the bottom-right corner of the ad area.
        final ImageView mm_flag_image = new ImageView(mcontext);

        RelativeLayout.LayoutParams imageparmas = new RelativeLayout.LayoutParams(
                BossApplication.getPhoneUtils().get720WScale(70), BossApplication.getPhoneUtils().get720WScale(29));
        imageparmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageparmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mm_flag_image.setLayoutParams(imageparmas);
        mm_flag_image.setImageResource(R.drawable.gdt_nativeflag);

        ImageView img = new ImageView(mcontext);

        // No image is set on this view; it serves as a transparent 50 by 50 touch target in the
        // top-right corner that dismisses the dialog.
        ImageView img_close = new ImageView(mcontext);

        img.setLayoutParams(lefttop_params);

        img_close.setLayoutParams(close_button_params);

        llimg.addView(mm_flag_image);

        // The corner icon drawable is rescaled by the 720-wide factor in both directions.
        img.setBackgroundDrawable(mPhoneScreenAdpt.getNewDrawable(R.drawable.exit_dialog_lefttop_icon,
                mPhoneScreenAdpt.getWScale(720), mPhoneScreenAdpt.getWScale(720)));

        llimg.addView(img);
        llimg.addView(img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btn_left  = (Button) (getWindow().findViewById(R.id.dialog_button_one));
        RelativeLayout btn_right = (RelativeLayout) (getWindow().findViewById(R.id.dialog_button_three));
        TextView btn_tv_right = (TextView) (getWindow().findViewById(R.id.dialog_tv_three));
        ImageView imageView = (ImageView) (getWindow().findViewById(R.id.dialog_button_two));
        // A 1 by 36 divider between the two buttons, in 480-wide design units.
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams((int) (1 * mPhoneScreenAdpt.getWScale(480)),
                (int) (36 * mPhoneScreenAdpt.getWScale(480)));// 屏幕宽度480

        imageparams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageparams);
        imageView.setVisibility(View.VISIBLE);

        // Both buttons share this 191 by 72 params object, so changing it resizes both.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (191 * mPhoneScreenAdpt.getWScale(480)),
                (int) (72 * mPhoneScreenAdpt.getWScale(480)));// 屏幕宽度480

        params.gravity = Gravity.CENTER;

        // Centres the "go to see" label inside its RelativeLayout button.
        RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rightparams.addRule(RelativeLayout.CENTER_IN_PARENT);

        btn_left.setLayoutParams(params);
        btn_right.setLayoutParams(params);
        btn_right.setGravity(Gravity.CENTER);

        btn_left.setBackgroundResource(R.drawable.dialog_bt_exit_color);
        btn_right.setBackgroundResource(R.drawable.dialog_bt_exit_color);
        btn_left.setText(mcontext.getString(R.string.close_app));

        btn_tv_right.setLayoutParams(rightparams);
        btn_tv_right.setText(mcontext.getString(R.string.go_to_see));

        btn_left.setTextColor(mcontext.getResources().getColor(R.color.exitbtn));
        btn_tv_right.setTextColor(mcontext.getResources().getColor(R.color.exitgosee));
        btn_left.setTextSize(mPhoneScreenAdpt.px2sp(40 * mPhoneScreenAdpt.getWScale(720)));
        btn_tv_right.setTextSize(mPhoneScreenAdpt.px2sp(40 * mPhoneScreenAdpt.getWScale(720)));
        // Finishes the host activity and then closes the dialog, so the app leaves that screen.
        btn_left.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mcontext.finish();
                dismiss();
            }
        });

        ad_image = (ImageView) (findViewById(R.id.ad_image));

        // The image and the right button run the same clickAd path but log different tags.
        ad_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                YmengLogUtils.click_ad(mcontext, "002");
                clickAd(view);
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                YmengLogUtils.click_ad(mcontext, "001");
                clickAd(view);
            }
        });

        // Logged each time onCreate runs, which is once per dialog instance shown.
        YmengLogUtils.ad_bounced(mcontext);
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses on back and then still passes the key to the default Dialog handling, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dismiss();

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by both ad entry points. It dismisses the dialog whether the ad or the browser
     * handled the click.
     */
    private void clickAd(View view) {

        if (ad != null && isShowAd) {
            ad.onClicked(view);
        } else {
            startBrower(mcontext, clickUrl);
        }
        dismiss();

    }

    /**
     * Resets isShowAd first, so clicks use the browser fallback until a load succeeds. Both onNoAD
     * and an empty result show the built-in image instead.
     */
    private void showAd(final ViewGroup ad_container) {
        isShowAd = false;
        aq = new TP_GDTAdUtil().loadGdtExitAd(mcontext, ad_container, new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(int errorCode) {
                isShowAd = false;
                ad_image.setImageResource(R.mipmap.exit_ad_boss_lock);
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> gdtNativeAdDataRefs) {
                if (gdtNativeAdDataRefs != null && gdtNativeAdDataRefs.size() > 0) {
                    ad_container.setBackgroundColor(mcontext.getResources().getColor(R.color.nav_dockbar_mask));
                    ad = gdtNativeAdDataRefs.get(0);
                    aq.id(R.id.ad_image).image(ad.getImgUrl(), false, true);
                    // Exposure is reported against the container right after the image is bound
                    // and before isShowAd turns true.
                    ad.onExposured(ad_container);
                    isShowAd = true;
                } else {
                    isShowAd = false;
                    ad_image.setImageResource(R.mipmap.exit_ad_boss_lock);
                }
            }

            // Errors after loading leave ad and isShowAd unchanged.
            @Override
            public void onADError(NativeADDataRef nativeADDataRef, int errorCode) {

            }

            @Override
            public void onADStatusChanged(NativeADDataRef gdtNativeAdDataRef) {

            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting the view intent from a non-activity context. Any
     * exception, such as no app able to handle the URL, is swallowed, so the click only dismisses
     * the dialog.
     */
    public void startBrower(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

}
