/*
 * Presents a red-packet dialog in two stages. After show(), onCreate sizes the window and views,
 * shows the first frame with the unopened tip, and routes taps on the image to the listener given
 * to the constructor. The owner then calls showOpenView with the amount; it plays the
 * IMAGE_RESOURCES frames through FasterAnimationsContainer. When the last frame is reached,
 * playback stops and animEnd shows the amount and the share button and points taps at the new
 * listener. The share button asks TpShareScheduling for its list and logs the callbacks.
 */
package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.controller.tpad.share.TpShareScheduling;
import com.evvalio.unlock.boss.logic.AvailLogic;
import com.evvalio.unlock.boss.utils.YmengLogUtils;
import com.obvelia.common.utils.PhoneUtils;

public class SignBonusDialog extends Dialog {

    private Context context;
    /**
     * Tap handler for the unopened state, attached to the image in onCreate; showOpenView supplies
     * a second listener for the opened state.
     */
    private View.OnClickListener listener;
    /**
     * Created in showOpenView and used by its frame and stop callbacks and by animEnd.
     */
    private FasterAnimationsContainer mFasterAnimationsContainer;
    private PhoneUtils phoneUtils;
    private static final int ANIMATION_INTERVAL = 200;
    private RelativeLayout bouns_rl;
    private ImageView bonus_img;
    /**
     * Frames of the opening animation, played in this order; the frame listener treats the last
     * index as the end.
     */
    private static final int[] IMAGE_RESOURCES = {
            R.drawable.icon_bonus_open_1,
            R.drawable.icon_bonus_open_2,
            R.drawable.icon_bonus_open_3,
            R.drawable.icon_bonus_open_4,
            R.drawable.icon_bonus_open_5,
            R.drawable.icon_bonus_open_6,
            R.drawable.icon_bonus_open_7,
            R.drawable.icon_bonus_open_8,
            R.drawable.icon_bonus_open_9,
            R.drawable.icon_bonus_open_10,
            R.drawable.icon_bonus_open_11,
            R.drawable.icon_bonus_open_12,
            R.drawable.icon_bonus_open_13
    };
    private TextView bonus_tip;
    private TextView bonus_price;
    private Button bonus_share;
    private TpShareScheduling tpShareScheduling;

    public SignBonusDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.syvaza_dialogtheme);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Dialog runs onCreate on the first show(), so every view field is null until then, and
     * showOpenView has to come after show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_bonus_dialog_layout);
        phoneUtils = BossApplication.getPhoneUtils();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is a scaled 615 by 633, and the image block below is set to 615 by 486 on the
        // same scale.
        lp.width = phoneUtils.get720WScale(615);
        lp.height = phoneUtils.get720WScale(633);
        dialogWindow.setAttributes(lp);
        tpShareScheduling = TpShareScheduling.getInstance(context);
        // Init runs here, while the dialog is built, because the share button's getlist call needs
        // it.
        tpShareScheduling.Init(context);
        bouns_rl = (RelativeLayout) findViewById(R.id.bouns_rl);
        bonus_img = (ImageView) findViewById(R.id.bonus_img);
        bonus_tip = (TextView) findViewById(R.id.bonus_tip);
        bonus_price = (TextView) findViewById(R.id.bonus_price);
        bonus_share = (Button) findViewById(R.id.bonus_share);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) bonus_img.getLayoutParams();
        imgParams.width = phoneUtils.get720WScale(615);
        imgParams.height = phoneUtils.get720WScale(486);
        bonus_img.setImageResource(R.drawable.icon_bonus_open_1);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) bouns_rl.getLayoutParams();
        rlParams.width = phoneUtils.get720WScale(615);
        rlParams.height = phoneUtils.get720WScale(486);
        bonus_tip.setTextSize(phoneUtils.getScaleTextSize(40));
        bonus_tip.setPadding(0, 0, 0, phoneUtils.get720WScale(40));
        bonus_tip.setText("拆红包");
        // The price stays empty until animEnd writes the amount.
        bonus_price.setText("");
        bonus_price.setTextSize(phoneUtils.getScaleTextSize(60));
        bonus_price.setPadding(0, 0, 0, phoneUtils.get720WScale(10));
        // Until showOpenView runs, only the image responds, and it calls the constructor's
        // listener.
        bonus_img.setOnClickListener(listener);

        bonus_share.setTextSize(BossApplication.getScaleTextSize(36));
        RelativeLayout.LayoutParams bonus_shareParams = (RelativeLayout.LayoutParams) bonus_share.getLayoutParams();
        bonus_shareParams.width = BossApplication.getPhoneUtils().get720WScale(374);
        bonus_shareParams.height = BossApplication.getPhoneUtils().get720WScale(85);
        bonus_shareParams.setMargins(0, BossApplication.getPhoneUtils().get720WScale(16), 0, 0);
        bonus_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    YmengLogUtils.sign_hongbao_share_click(BossApplication.getBossApplication());
                // Each tap requests the list again. The callback only logs the product name, once
                // for a completed share and once for a click.
                tpShareScheduling.getlist(4, context, new TpShareScheduling.SignBounsCallBack() {
                    @Override
                    public void OnSuccess(String productName) {
                        YmengLogUtils.sign_share_result(BossApplication.getBossApplication(),productName);
                    }

                    @Override
                    public void OnClick(String productName) {
                        YmengLogUtils.sign_share_content_click(BossApplication.getBossApplication(),productName);
                    }
                });
            }
        });


    }

    /**
     * gain is the amount, later formatted by AvailLogic.formatYuanAvailThree in animEnd. listener
     * takes over the taps once the packet is open. The tip is cleared so only the image shows
     * during playback.
     */
    public void showOpenView(final int gain, final View.OnClickListener listener) {
        bonus_tip.setText("");
        mFasterAnimationsContainer = FasterAnimationsContainer
                .getInstance(bonus_img);
        mFasterAnimationsContainer
                .setOnAnimationStoppedListener(new FasterAnimationsContainer.OnAnimationStoppedListener() {

                    @Override
                    public void onAnimationStopped() {
                        animEnd(gain, listener);
                    }
                });
        mFasterAnimationsContainer
                .setOnAnimationFrameChangedListener(new FasterAnimationsContainer.OnAnimationFrameChangedListener() {

                    @Override
                    public void onAnimationFrameChanged(int index) {
                        // With 13 frames the last index is 12, and stopping there ends playback on
                        // the final frame; the stopped listener set above is what calls animEnd.
                        if (index == IMAGE_RESOURCES.length - 1) {
                            mFasterAnimationsContainer.stop();
                        }
                    }
                });
        // Each frame is held for ANIMATION_INTERVAL, 200, so the sequence spans 13 × 200 = 2600 in
        // the container's time unit.
        mFasterAnimationsContainer
                .addAllFrames(IMAGE_RESOURCES, ANIMATION_INTERVAL);
        mFasterAnimationsContainer.start();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Switches the dialog to its opened state. The image, tip and price now send taps to the
     * listener from showOpenView instead of the constructor's.
     */
    private void animEnd(final int gain, final View.OnClickListener listener) {
        mFasterAnimationsContainer.stop();
        bonus_tip.setText("随手分享\n增加下次中大奖机会");
        bonus_price.setText(AvailLogic.formatYuanAvailThree(gain));
        bonus_img.setOnClickListener(listener);
        bonus_tip.setOnClickListener(listener);
        bonus_price.setOnClickListener(listener);
        bonus_share.setVisibility(View.VISIBLE);
    }
}
