package com.jalvelio.adsdk.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvelio.adsdk.constant.Constant;
import com.jalvelio.adsdk.model.ADModel;
import com.jalvelio.adsdk.model.ADRequestModel;
import com.jalvelio.adsdk.model.Location;
import com.jalvelio.adsdk.model.MoModel;
import com.jalvelio.adsdk.utils.AsyncImageLoader;
import com.jalvelio.adsdk.utils.HttpUtils;
import com.jalvelio.adsdk.utils.JSONUtils;
import com.jalvelio.adsdk.utils.LogUtils;
import com.jalvelio.adsdk.utils.RequestParamUtils;
import com.jalvelio.adsdk.utils.StorageUtils;
import com.jalvelio.adsdk.view.AdManager;
import com.mx.zenbeno.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads banner ads into the pages of its AdBanner, turns to the next page every INTERVAL ms, and
 * reports each ad the first time its page is shown.
 */
class AdBannerManager extends AdManager implements HttpUtils.CallBack {
    /** how long a page stays before the next one */
    static final int INTERVAL = 5000;
    final AdBanner banner;
    /** one page per ad, the ad on its tag */
    final List<ImageView> pages = new ArrayList<>();
    /** user click location */
    Location location = new Location();
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable runnable = new BannerManagerRunnable(this);
    final View.OnClickListener clickListener;
    final View.OnTouchListener touchListener = new BannerTouchListener(this);

    AdBannerManager(Context mContext, AdBanner banner, String adverId) {
        super(mContext);
        this.banner = banner;
        this.adverId = adverId;
        imageLoader = new AsyncImageLoader(mContext);
        clickListener = new BannerAdClickListener(banner);
        banner.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        banner.viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
        banner.closeView.setOnClickListener(new BannerCloseClickListener(this));
    }

    @Override
    protected ADRequestModel getRequestModel() {
        if (requestModel == null) {
            requestModel = new ADRequestModel(mContext, adverId, getPid(), 1);
        }
        return requestModel;
    }

    /** load ad data; as the interstitial, no request after 10 failures */
    void loadAd() {
        if (!isLoad) {
            isLoad = true;
            if (requestFileCnt >= 10) {
                if (onAdListener != null)
                    onAdListener.onFailure("banner ad load fail");
            } else {
                Map<String, Object> params = RequestParamUtils.getParams(getRequestModel(), null, Constant.REQUEST_TYPE.INIT_AD, cnt);
                if (onAdListener != null)
                    onAdListener.onRequest();
                HttpUtils.doPostAsyn("http://ga.a.adserver.example/", params, this);
            }
        }
    }

    @Override
    public void onRequestComplete(String result) {
        isLoad = false;
        LogUtils.i("请求返回参数====" + result);
        if ("1".equals(result) || "2".equals(result) || "3".equals(result) || "4".equals(result)) {
            if (onAdListener != null)
                onAdListener.onFailure("error code " + result);
        } else if (TextUtils.isEmpty(result)) {
            // empty response: count the failure and retry
            requestFileCnt++;
            loadAd();
        } else {
            cnt++;
            responseModel = JSONUtils.getModelByJson(result);
            if (responseModel == null || responseModel.getAl() == null || responseModel.getAl().isEmpty()) {
                requestFileCnt++;
                if (onAdListener != null)
                    onAdListener.onFailure("banner ad is null");
                return;
            }
            boolean first = pages.isEmpty();
            for (ADModel adModel : responseModel.getAl()) {
                if (!TextUtils.isEmpty(adModel.getPi())) {
                    ImageView page = new ImageView(mContext);
                    page.setScaleType(ImageView.ScaleType.FIT_XY);
                    page.setTag(R.string.abc_action_bar_home_description, adModel);
                    page.setOnClickListener(clickListener);
                    page.setOnTouchListener(touchListener);
                    pages.add(page);
                    loadImage(adModel.getPi(), new BannerIconImageCallback(this, page, adModel.getPi()), 5);
                    // the logo goes on the banner when the ad's page is shown
                    if (imageLoader.getDrawableFromCache(adModel.getAlogo()) == null)
                        loadImage(adModel.getAlogo(), new BannerCacheImageCallback(this, adModel.getAlogo()), 1);
                }
            }
            banner.viewPager.getAdapter().notifyDataSetChanged();
            if (first && !pages.isEmpty()) {
                showPage(0);
                handler.postDelayed(runnable, INTERVAL);
            }
            if (onAdListener != null)
                onAdListener.onSuccess();
        }
    }

    private void loadImage(String url, AsyncImageLoader.ViewCallback callback, int tries) {
        if (!TextUtils.isEmpty(url)) {
            AsyncImageLoader.Item item = imageLoader.new Item();
            item.localPath = StorageUtils.getCacheDirectory(mContext).getPath() + url.substring(url.lastIndexOf("/"));
            item.webPath = url;
            item.webPath2 = url;
            item.viewCallback = callback;
            imageLoader.loadDrawable(item, tries);
        }
    }

    /** the page at position is shown: its logo goes on the banner, and the ad is reported once */
    void showPage(int position) {
        ADModel adModel = (ADModel) pages.get(position).getTag(R.string.abc_action_bar_home_description);
        banner.iconView.setImageDrawable(imageLoader.getDrawableFromCache(adModel.getAlogo()));
        if (!adModel.isShow()) {
            adModel.setShow(true);
            HttpUtils.doGetAsyn("http://s.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), adModel,
                    Constant.REQUEST_TYPE.SHOW_REPORT_AD, responseModel.getT()), null);
            if (adModel.getMo() != null) {
                for (MoModel moModel : adModel.getMo()) {
                    if (!TextUtils.isEmpty(moModel.getS())) {
                        HttpUtils.doGetAsyn(moModel.getS(), null, null);
                    }
                }
            }
            if (onAdListener != null)
                onAdListener.onShow();
        }
    }
}
