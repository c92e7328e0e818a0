/*
 * Builds a dialog fragment that shows the user's avatar, their invite code and a QR code encoding
 * a share URL followed by that code. onCreateView sizes every view in 720-wide design units and
 * generates the QR bitmap. onResume reapplies the window styling: transparent, centred, animated,
 * 600 units wide and not cancelable. The bitmap is held in a field from creation until onDismiss
 * clears it from the view and recycles it. The static createQRImage turns a ZXing bit matrix into
 * an opaque black-and-white bitmap.
 */
package com.evvalio.unlock.boss.client.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.ui.views.FilletNetImageView;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvelia.common.model.net.NetImageOperator;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Hashtable;

public class MyQRDialogFragment extends DialogFragment {
    private LinearLayout lv_root;
    private RelativeLayout rv_top;
    private TextView tv_title;
    private TextView tv_title_second;
    private ImageButton image_btn_close;
    private FilletNetImageView image_head;
    private ImageView iv_qr;
    /**
     * Owned by this fragment: it is created in onCreateView and recycled in onDismiss, so it must
     * not be handed to other views.
     */
    private Bitmap qr_bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, and the
        // DialogFragment sets that content from the view returned here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = inflater.inflate(R.layout.dialog_my_qr, container);
        mView.setPadding(BossApplication.get720WScale(7), 0, BossApplication.get720WScale(7), BossApplication.get720WScale(60));
        image_head = (FilletNetImageView) mView.findViewById(R.id.image_head);
        image_head.setDefaultImageResId(R.mipmap.icon_man);
        image_head.setErrorImageResId(R.mipmap.icon_man);
        RelativeLayout.LayoutParams image_head_layoutParams = new RelativeLayout.LayoutParams(BossApplication.get720WScale(150), BossApplication.get720WScale(150));
        image_head_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        image_head.setLayoutParams(image_head_layoutParams);
        // Half of the 150-unit avatar side, which is 75 units before scaling.
        image_head.setRectAdius(BossApplication.get720WScale(150 / 2));
        image_head.setImageUrl(UserLogic.getInstance(getActivity()).getUserFromLocal().getIconUrl(), NetImageOperator.getInstance(getActivity()).getImageLoader());
        lv_root = (LinearLayout) mView.findViewById(R.id.lv_root);
        RelativeLayout.LayoutParams lv_root_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The card is pushed down by half the avatar height, 75 units, leaving room for the avatar
        // above it.
        lv_root_layoutParams.topMargin = BossApplication.get720WScale(150 / 2);
        lv_root.setLayoutParams(lv_root_layoutParams);
        rv_top = (RelativeLayout) mView.findViewById(R.id.rv_top);

        LinearLayout.LayoutParams layoutParams_rv_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_rv_top.topMargin = BossApplication.get720WScale(16);
        layoutParams_rv_top.bottomMargin = BossApplication.get720WScale(10);
        layoutParams_rv_top.leftMargin = BossApplication.get720WScale(16);
        rv_top.setLayoutParams(layoutParams_rv_top);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText("我的邀请码: " + UserLogic.getInstance(getActivity()).getTianHao());

        tv_title.setTextSize(BossApplication.getScaleTextSize(36));
        // 150 * 16 / 30 is integer arithmetic: 2400 / 30 gives 80 units of top padding before
        // scaling.
        tv_title.setPadding(0, BossApplication.get720WScale(150 * 16 / 30), 0, 0);
        tv_title_second = (TextView) mView.findViewById(R.id.tv_title_second);
        tv_title_second.setPadding(0, BossApplication.get720WScale(16), 0, 0);
        tv_title_second.setTextSize(BossApplication.getScaleTextSize(36));
        image_btn_close = (ImageButton) mView.findViewById(R.id.image_btn_close);
        image_btn_close.setImageResource(R.drawable.ic_dialog_close);
        image_btn_close.setPadding(BossApplication.get720WScale(8), 0, BossApplication.get720WScale(8), 0);
        RelativeLayout.LayoutParams layoutParams_image_btn_close = new RelativeLayout.LayoutParams(BossApplication.get720WScale(47), BossApplication.get720WScale(30));
        layoutParams_image_btn_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        image_btn_close.setLayoutParams(layoutParams_image_btn_close);
        image_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        iv_qr = (ImageView) mView.findViewById(R.id.iv_qr);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(BossApplication.get720WScale(500), BossApplication.get720WScale(500));
        qrParams.gravity = Gravity.CENTER_HORIZONTAL;
        qrParams.topMargin = BossApplication.get720WScale(16);
        qrParams.bottomMargin = BossApplication.get720WScale(32);
        iv_qr.setLayoutParams(qrParams);
        // The QR text is the URL prefix with the user's code appended. It is rendered at the same
        // 500-unit square as iv_qr's layout, so no scaling is needed. A null result, from empty
        // text or an encoding failure, leaves the image view blank.
        qr_bitmap = createQRImage(getShare_url_invite_fromUM() + UserLogic.getInstance(getActivity()).getTianHao(),
                BossApplication.get720WScale(500),
                BossApplication.get720WScale(500));
        if (qr_bitmap != null) {
            iv_qr.setImageBitmap(qr_bitmap);
        }
        return mView;
    }

    /**
     * When the remote config key qr_code has a value, that value is used as a prefix, followed by
     * the current time in milliseconds and a fixed share path that ends in account=. Otherwise the
     * string resource is formatted with the same timestamp. The caller appends the account code
     * directly after the result, and the timestamp makes the URL differ on each call.
     */
    public String getShare_url_invite_fromUM() {
        String qr_code = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "qr_code");
        if (qr_code != null) {
            return qr_code + String.valueOf(System.currentTimeMillis()) + "/lbsp/share?account=";
        } else {
            return getString(R.string.share_url_invite, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the back key cannot cancel the dialog; the close button's
        // dismiss() is the way out.
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow(); // 得到对话框
        window.setBackgroundDrawable(new ColorDrawable(0)); // 透明背景
        window.setGravity(Gravity.CENTER); // 设置对话框的位置,居中
        window.setWindowAnimations(R.style.dilog_Animation); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        // The width is fixed at 600 units and the height wraps the content, so the card's height
        // comes from the views sized in onCreateView.
        lp.width = BossApplication.get720WScale(600); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        window.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The bitmap is detached from the view before it is recycled so the view never draws a
        // recycled bitmap.
        if (iv_qr != null)
            iv_qr.setImageBitmap(null);
        if (qr_bitmap != null)
            qr_bitmap.recycle();
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @return 二维码图片，地址为空或生成失败时返回null
     */

    public static Bitmap createQRImage(String url, final int width,
                                final int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The hints make ZXing read the text as UTF-8, so Chinese text encodes correctly.
            // ZXing scales the matrix to the requested width and height, so each (x, y) maps to
            // one output pixel.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // The array is row-major with index y * width + x; at a width of 500, pixel (3, 2) is
            // stored at index 1003.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white, so the
                        // image has no transparency.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // A stride equal to width packs the rows with no gaps, matching the index formula used
            // above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught, and after it the method falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
