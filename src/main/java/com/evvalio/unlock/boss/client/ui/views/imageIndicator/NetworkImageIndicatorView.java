package com.evvalio.unlock.boss.client.ui.views.imageIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvelia.common.model.net.NetImageOperator;

import java.util.List;

/**
 * Carousel of images fetched from URLs, one page per URL.
 */
public class NetworkImageIndicatorView extends ImageIndicatorView {

    public NetworkImageIndicatorView(Context context) {
        super(context);
    }

    public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupLayoutByImageUrl(List<String> urlList) {
        if (urlList == null) {
            throw new NullPointerException();
        }
        for (String url : urlList) {
            NetworkImageView pageItem = new NetworkImageView(getContext());
            pageItem.setScaleType(ImageView.ScaleType.FIT_XY);
            pageItem.setImageUrl(url, NetImageOperator.getInstance(getContext()).getImageLoader());
            addViewItem(pageItem);
        }
    }
}
