/*
 * Compound view for one photo slot in the high-price task flow, inflated from
 * input_hign_pick_photo. It has two frames sized alike: rv_defelt shows a bitmap decoded from a
 * local file path, and rv_success shows an image loaded from a URL through the shared image
 * loader. The label and name texts can be hidden, and both image views are exposed to callers.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.obvelia.common.model.net.NetImageOperator;
import com.obvelia.common.utils.Encodes;

public class InputHighPricePhoto extends RelativeLayout {


  private TextView txt_label;
    private TextView txt_name;

    private RelativeLayout rv_defelt;
    private ImageView iv_defelt;

    private RelativeLayout rv_success;
    private NetworkImageView iv_success;
    private Context context;

    public InputHighPricePhoto(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public InputHighPricePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.input_hign_pick_photo, this);


        txt_label = ((TextView) this.findViewById(R.id.txt_label));

        txt_name = ((TextView) this.findViewById(R.id.txt_name));

        rv_defelt = ((RelativeLayout) this.findViewById(R.id.rv_defelt));

        rv_success = ((RelativeLayout) this.findViewById(R.id.rv_success));

        iv_defelt = ((ImageView) this.findViewById(R.id.iv_defelt));

        iv_success = ((NetworkImageView) this.findViewById(R.id.iv_success));

        // Both frames get the same width and height; setIv_defelt later reads these params as the
        // target size for downsampling.
        rv_defelt.getLayoutParams().width=BossApplication.getPhoneUtils().get720WScale(293);
        rv_defelt.getLayoutParams().height=BossApplication.getPhoneUtils().get720WScale(480);
        rv_success.getLayoutParams().width=BossApplication.getPhoneUtils().get720WScale(293);
        rv_success.getLayoutParams().height=BossApplication.getPhoneUtils().get720WScale(480);
    }


    /**
     * The URL is passed through Encodes.encodeURIComponent before loading. The error and default
     * images are set before setImageUrl so they apply to this load.
     */
    public void setiv_success(String imageUrl){
        String encode = Encodes.encodeURIComponent(imageUrl);
        iv_success.setErrorImageResId(R.mipmap.high_price_sample_error_bg);
        iv_success.setDefaultImageResId(R.mipmap.high_price_sample_default_bg);
        iv_success.setImageUrl(encode, NetImageOperator.getInstance(context).getImageLoader());

    }
    /**
     * Decodes in two passes: the first reads only the image bounds, then inSampleSize doubles
     * while half the current sample still covers the frame. Example with a 2000 by 3000 file and a
     * 300 by 500 target: 2 gives 1000 by 1500 and 4 gives 500 by 750, both large enough, while 8
     * would give 250 wide, so 4 is used and a 500 by 750 bitmap is decoded. If either target size
     * is zero the loop is skipped and the file decodes at full size.
     */
    public void setIv_defelt(String path){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int reqW = rv_defelt.getLayoutParams().width;
            int reqH = rv_defelt.getLayoutParams().height;
            options.inSampleSize = 1;
            while (reqW > 0 && reqH > 0
                    && options.outWidth / (options.inSampleSize * 2) >= reqW
                    && options.outHeight / (options.inSampleSize * 2) >= reqH) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            iv_defelt.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * INVISIBLE hides the text but keeps its space, so the frames do not shift.
     */
    public void setlabel_gone(){
        txt_label.setVisibility(INVISIBLE);
    }

    public void setname_gone(){
        txt_name.setVisibility(INVISIBLE);
    }
    /**
     * The type argument is not used; the same view is returned for any value.
     */
    public ImageView getIv_success(int type){
        return iv_success;
    }
    public ImageView getIv_defelt(int type){
        return iv_defelt;
    }

}
