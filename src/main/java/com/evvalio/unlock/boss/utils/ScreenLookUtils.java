package com.evvalio.unlock.boss.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;
import com.ak.android.shell.AKAD;
import com.evvalio.unlock.boss.client.ui.views.imageIndicator.ScreenView;
import com.evvalio.unlock.boss.client.utils.log.GaoXinUtils;
import com.evvalio.unlock.boss.client.utils.log.LockAdLogUtils;
import com.evvalio.unlock.boss.logic.CustomAdLogic;
import com.evvalio.unlock.boss.obj.AdBeanConfig;
import com.evvalio.unlock.boss.obj.CustomAd;
import com.evvalio.unlock.boss.obj.PressClass;
import com.evvalio.unlock.boss.obj.PressKjClass;
import com.kuaiyou.adnative.AdViewNative;
import com.kuaiyou.interfaces.NativeAdCallBack;
import com.kuaiyou.obj.NativeAdBean;
import com.obvelia.ad.TP_GDTAdUtil;
import com.obvelia.ad.TP_KYYsUtil;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 锁屏中部的广告卡片 ({@link ScreenView}): 按广告商拉一条原生广告, 填入标题、图标、大图, 放进容器。
 * 卡片上的点击经 {@link Callback} 报给调用方: 换一换 oncallback, 去看看 onkanCallback, 标题 onTitle,
 * 大图 onContent (title 为 "OK" 表示点击已交给广告 SDK)。拉取失败时容器清空。
 */
public class ScreenLookUtils {
    /**
     * 高新新闻的地址 (与个人页的新闻位相同)
     */
    private static final String GX_URL = "http://2345api.dfshurufa.com/top/laobansuoping";
    private static final String OK = "OK";

    public interface Callback {
        void oncallback();

        void onkanCallback(String url, String title);

        void onTitle(String url, String title);

        void onContent(String url, String title);
    }

    /**
     * 一条广告被点击时交给广告 SDK 的动作
     */
    private interface AdClick {
        void click(View view);
    }

    /**
     * 填充卡片并放入容器; 换一换时调用 reload 重新拉取
     */
    private void show(ViewGroup container, ScreenView screenView, Activity context, String title, String iconUrl,
                      String imageUrl, final String url, final AdClick adClick, final Runnable reload, final Callback callback) {
        final String showTitle = title == null ? "" : title;
        screenView.setTv_title(showTitle);
        screenView.setTv_content(showTitle);
        if (iconUrl != null && iconUrl.length() > 0) {
            screenView.setIm_title(iconUrl, context);
        }
        if (imageUrl != null && imageUrl.length() > 0) {
            screenView.setIm_content(imageUrl, context);
        }
        if (adClick != null) {
            screenView.setImageFlage();
        }
        final String status = adClick != null ? OK : showTitle;
        screenView.setActionbarClickedListener(new ScreenView.ScreenClickedListener() {
            @Override
            public void onTitleClick(View v) {
                if (adClick != null) {
                    adClick.click(v);
                }
                callback.onTitle(url, showTitle);
            }

            @Override
            public void onContentClick(View v) {
                if (adClick != null) {
                    adClick.click(v);
                }
                callback.onContent(url, status);
            }

            @Override
            public void onHuanClicked() {
                callback.oncallback();
                reload.run();
            }

            @Override
            public void onKanClicked(View v) {
                if (adClick != null) {
                    adClick.click(v);
                }
                callback.onkanCallback(url, showTitle);
            }
        });
        if (screenView.getParent() == null) {
            container.removeAllViews();
            container.addView(screenView);
        }
    }

    private void noAd(final Activity context, final ViewGroup container) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
            }
        });
    }

    /**
     * 广点通原生广告
     */
    public void setScreenGTDADBean(final String adId, final Activity context, final ScreenView screenView,
                                   final ViewGroup container, final Callback callback) {
        NativeAD nativeAD = new NativeAD(context, TP_GDTAdUtil.APPId, adId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                if (adList == null || adList.size() == 0) {
                    noAd(context, container);
                    return;
                }
                final NativeADDataRef ad = adList.get(new Random().nextInt(adList.size()));
                show(container, screenView, context, ad.getTitle(), ad.getIconUrl(), ad.getImgUrl(), "", new AdClick() {
                    @Override
                    public void click(View view) {
                        ad.onClicked(view);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        setScreenGTDADBean(adId, context, screenView, container, callback);
                    }
                }, callback);
                ad.onExposured(screenView);
            }

            @Override
            public void onNoAD(int eCode) {
                noAd(context, container);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {
            }

            @Override
            public void onADError(NativeADDataRef ad, int error) {
            }
        });
        nativeAD.loadAD(1);
    }

    /**
     * 广点通原生视频广告 (卡片上显示其封面)
     */
    public void setScreenGTDVideoBean(final String adId, final Activity context, final ScreenView screenView,
                                      final ViewGroup container, final Callback callback) {
        NativeMediaAD mediaAD = new NativeMediaAD(context, TP_GDTAdUtil.APPId, adId, new NativeMediaAD.NativeMediaADListener() {
            @Override
            public void onADLoaded(List<NativeMediaADData> list) {
                if (list == null || list.size() == 0) {
                    noAd(context, container);
                    return;
                }
                final NativeMediaADData ad = list.get(0);
                show(container, screenView, context, ad.getTitle(), ad.getIconUrl(), ad.getImgUrl(), "", new AdClick() {
                    @Override
                    public void click(View view) {
                        ad.onClicked(view);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        setScreenGTDVideoBean(adId, context, screenView, container, callback);
                    }
                }, callback);
                ad.onExposured(screenView);
            }

            @Override
            public void onNoAD(int error) {
                noAd(context, container);
            }

            @Override
            public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
            }

            @Override
            public void onADError(NativeMediaADData nativeMediaADData, int i) {
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData ad) {
            }

            @Override
            public void onADExposure(NativeMediaADData nativeMediaADData) {
            }

            @Override
            public void onADClicked(NativeMediaADData nativeMediaADData) {
            }
        });
        mediaAD.loadAD(1);
    }

    /**
     * 360 原生广告; 内容为 JSON (title, logo, contentimg)
     */
    public void setScreenSLLADBean(final Activity context, final String adId, final ScreenView screenView,
                                   final ViewGroup container, final Callback callback) {
        AKAD.initSdk(context, false, false);
        NativeAdLoader loader = AKAD.getNativeAdLoader(context, adId, new NativeAdLoaderListener() {
            @Override
            public void onAdLoadSuccess(ArrayList<NativeAd> arrayList) {
                if (arrayList == null || arrayList.size() == 0) {
                    noAd(context, container);
                    return;
                }
                final NativeAd ad = arrayList.get(new Random().nextInt(arrayList.size()));
                JSONObject content = ad.getContent();
                String title = content == null ? "" : content.optString("title");
                String icon = content == null ? "" : content.optString("logo");
                String image = content == null ? "" : content.optString("contentimg");
                show(container, screenView, context, title, icon, image, "", new AdClick() {
                    @Override
                    public void click(View view) {
                        ad.onAdClick(context, view);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        setScreenSLLADBean(context, adId, screenView, container, callback);
                    }
                }, callback);
                ad.onAdShowed(screenView);
            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                noAd(context, container);
            }
        });
        if (loader != null) {
            loader.loadAds();
        }
    }

    /**
     * 玉米广告: 构建里没有它的原生广告 SDK, 无广告可填, 容器清空
     */
    public void setScreenYMIAd(String adId, Activity context, ScreenView screenView, ViewGroup container, Callback callback) {
        noAd(context, container);
    }

    /**
     * 快友原生广告
     */
    public void setScreenKYYSBean(final Activity context, final String adId, final ScreenView screenView,
                                  final ViewGroup container, final Callback callback) {
        final AdViewNative[] holder = new AdViewNative[1];
        holder[0] = new AdViewNative(context, TP_KYYsUtil.SDKKEY, adId, new NativeAdCallBack() {
            @Override
            public void onNativeAdReceived(List list) {
                if (list == null || list.size() == 0) {
                    noAd(context, container);
                    return;
                }
                final NativeAdBean bean = (NativeAdBean) list.get(0);
                show(container, screenView, context, bean.getTitle(), bean.getIconUrl(), bean.getImageUrl(), "", new AdClick() {
                    @Override
                    public void click(View view) {
                        holder[0].reportClick(bean.getAdId());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        setScreenKYYSBean(context, adId, screenView, container, callback);
                    }
                }, callback);
                holder[0].reportImpression(bean.getAdId());
            }

            @Override
            public void onNativeAdReceiveFailed(String errString) {
                noAd(context, container);
            }

            @Override
            public void onDownloadStatusChange(int i) {
            }
        });
        holder[0].requestAd();
    }

    /**
     * 高新新闻: 随机一条, 点击交给调用方打开其网页
     */
    public void setScreenGXADBean(final Activity context, final ScreenView screenView, final ViewGroup container,
                                  final Callback callback) {
        new GaoXinUtils().getJsonnew(GX_URL, new GaoXinUtils.Callback() {
            @Override
            public void onFinish(String response) {
            }

            @Override
            public void onFinishGx(final List<PressClass> response) {
                if (response == null || response.size() == 0) {
                    noAd(context, container);
                    return;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PressClass press = response.get(new Random().nextInt(response.size()));
                        show(container, screenView, context, press.getTitle(), null, press.getThumbnail_pic_s(), press.getUrl(),
                                null, new Runnable() {
                                    @Override
                                    public void run() {
                                        setScreenGXADBean(context, screenView, container, callback);
                                    }
                                }, callback);
                    }
                });
            }

            @Override
            public void onFinishKj(List<PressKjClass> response) {
            }

            @Override
            public void onError(String e) {
                noAd(context, container);
            }
        });
    }

    /**
     * 自家广告: 在线参数 customAd 里 adId 与广告位配置相同的一条; 显示与点击都记入锁屏广告日志
     */
    public void setScreenBosslockerad(final AdBeanConfig adbean, final Activity context, final ScreenView screenView,
                                      final ViewGroup container, final Callback callback,
                                      final ADRateUtils.BosslogCallback bosslogCallback) {
        CustomAd customAd = null;
        List<CustomAd> ads = CustomAdLogic.getInstance().getcustomAd(context);
        if (ads != null) {
            for (CustomAd ad : ads) {
                if (ad.getAdId() != null && ad.getAdId().equals(adbean.getAd_id())) {
                    customAd = ad;
                }
            }
        }
        if (customAd == null) {
            noAd(context, container);
            return;
        }
        LockAdLogUtils.getInstance(context).writeToLocalLogFile(BossLockLogUtils.getInstance(context)
                .saveBossLogInfo("show", "bosslocker", adbean.getAd_id(), "", System.currentTimeMillis()));
        final String url = customAd.getUrl() == null ? "" : customAd.getUrl();
        show(container, screenView, context, "", null, customAd.getPicture(), url, null, new Runnable() {
            @Override
            public void run() {
                setScreenBosslockerad(adbean, context, screenView, container, callback, bosslogCallback);
            }
        }, new Callback() {
            @Override
            public void oncallback() {
                callback.oncallback();
            }

            @Override
            public void onkanCallback(String url, String title) {
                callback.onkanCallback(url, title);
                report("enter", url);
            }

            @Override
            public void onTitle(String url, String title) {
                callback.onTitle(url, title);
                report("title", url);
            }

            @Override
            public void onContent(String url, String title) {
                callback.onContent(url, title);
                report("picture", url);
            }

            private void report(String action, String url) {
                if (bosslogCallback != null) {
                    bosslogCallback.oncallback(BossLockLogUtils.getInstance(context).saveBossLogInfo("click", "bosslocker",
                            adbean.getAd_id(), action, System.currentTimeMillis()), url, "", OK);
                }
            }
        });
    }
}
