/*
 * Adapts the com.qq.e ad SDK to the platform interface for banner, interstitial, splash and native
 * feed ads, through one shared instance. Each get method builds the SDK object from the platform's
 * getPid() and getId(). It wires an SDK listener that forwards events to the caller's AdsListener
 * or cache listener and sends click and show reports through ReportUtil, keyed by
 * platform.getAid(). Banner and interstitial objects stay in fields so removeBannerView and
 * onDestory can tear them down, while splash and feed loaders are not kept. translate wraps feed
 * results as ModelFeedGDT.
 */
package com.cn.valderel.manager.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.cn.valderel.manager.Platform;
import com.cn.valderel.manager.ReportUtil;
import com.cn.valderel.manager.SDKBannerManager;
import com.cn.valderel.manager.SDKFeedManager;
import com.cn.valderel.manager.SDKIntManager;
import com.cn.valderel.manager.SDKSplashManager;
import com.cn.valderel.manager.feedmodels.FeedModelSuper;
import com.cn.valderel.manager.interf.AdsListener;
import com.cn.valderel.manager.interf.PlatformExecuteInterface;
import com.cn.valderel.manager.interf.Translate2ModelFeed;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.tools.DisplayUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.ArrayList;
import java.util.List;

public class PlatformGDT extends PlatformExecuteInterface implements Translate2ModelFeed<NativeADDataRef> {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way in, so every caller shares the banner and interstitial fields.
     */
    private static PlatformGDT instance = new PlatformGDT();
    /**
     * Holds only the most recent banner. A second getBanner replaces this reference, and
     * removeBannerView and onDestory act on the newest one.
     */
    BannerView bannerView;

    /**
     * Kept between getInt calls and reused while non-null. It is set back to null on close or
     * destroy so that the next getInt builds a fresh one.
     */
    InterstitialAD interstitialAd;

    /**
     * Records the aid of an interstitial that was loaded without being shown at once.
     */
    String lastAid = "";

    List<Object> cachedObjects = null;

    private PlatformGDT() {
    }

    public static PlatformGDT getInstance() {
        return instance;
    }


    /**
     * Creates and attaches the banner before loadAD, so the view is already in the layout when the
     * SDK fills it. Any failure, including a context that is not an Activity, leaves through
     * rethrowUnchecked as the original exception with no throws clause.
     */
    @Override
    public void getBanner(Platform platform, SDKBannerManager managerBanner) {
        try {
            Activity activity = (Activity) managerBanner.context;
            bannerView = new BannerView(activity, ADSize.BANNER, platform.getPid(), platform.getId());
            // Passes 30 as the SDK's refresh setting.
            bannerView.setRefresh(30);
            if (managerBanner.listener != null) {
                managerBanner.listener.onAdRequest("");
            }
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(int errorCode) {
                    // The error text is the code with "gdt" appended, so code 5 becomes "5gdt".
                    // The manager then receives the failed platform through doErrorPlatform.
                    if (managerBanner.listener != null) {
                        managerBanner.listener.onAdFailed(errorCode + "gdt");
                    }
                    managerBanner.doErrorPlatform(platform);
                }

                @Override
                public void onADReceiv() {
                    if (managerBanner.listener != null) {
                        managerBanner.listener.onAdReady(null, "gdt");
                    }
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    // A click is reported only when DisplayUtil finds the banner not covered,
                    // while the listener hears of every click.
                    if (!DisplayUtil.isViewCovered(bannerView)) {
                        ReportUtil.StartReport(ReportUtil.type_c, platform.getAid(), managerBanner.ad);
                    }
                    if (managerBanner.listener != null) {
                        managerBanner.listener.onAdClick();
                    }
                }


                @Override
                public void onADClosed() {
                    super.onADClosed();
                    if (managerBanner.listener != null) {
                        managerBanner.listener.onAdClose("");
                    }
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    // Every exposure is reported, with no coverage check.
                    ReportUtil.StartReport(ReportUtil.type_s, platform.getAid(), managerBanner.ad);
                    if (managerBanner.listener != null) {
                        managerBanner.listener.onAdShow("onADOpenOverlay");
                    }
                }
            }); // 设置广告监听器

            // With no container given, the banner goes onto the activity's content: through
            // addContentView when layout params exist, otherwise through addView on the
            // android.R.id.content group.
            if (managerBanner.viewGroup == null) {
                try {
                    if (managerBanner.params != null) {
                        activity.addContentView(bannerView, managerBanner.params);
                    } else {
                        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Replaces the cause with a fixed message, and the outer catch passes this on
                    // unchanged.
                    throw new Exception("context can not translate activity");
                }
            } else {
                if (managerBanner.params != null) {
                    managerBanner.viewGroup.addView(bannerView, managerBanner.params);
                } else {
                    managerBanner.viewGroup.addView(bannerView);
                }
            }
            bannerView.loadAD(); // 加载广告
        } catch (Exception e) {
            // The throw keyword only satisfies the compiler, because rethrowUnchecked throws by
            // itself.
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public void removeBannerView() {
        // Removes only the banner from its parent. A failure is only
        // logged, and the banner is destroyed anyway.
        if (bannerView != null) {
            try {
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                parent.removeView(bannerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes a second call, such as the one from onDestory, do nothing.
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * The SDK listener is bound only when a new InterstitialAD is made. While one exists, the
     * listener, flags and platform from that first call keep receiving its events, and later calls
     * only load again. loadAD runs on every call.
     */
    @Override
    public void getInt(Platform platform, Context context, final AdsListener listener, final boolean isPreCache, final boolean showOnReceive) {
        Activity activityGDT = (Activity) context;
        if (listener != null) {
            listener.onAdRequest("");
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAD(activityGDT, platform.getPid(), platform.getId());
            interstitialAd.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onNoAD(int errorCode) {
                    if (listener != null) {
                        listener.onAdFailed("");
                    }
                    // Reports the failed platform to the interstitial manager singleton, not to
                    // the caller.
                    SDKIntManager.getInstance().doErrorPlatform(platform);

                }

                @Override
                public void onADReceive() {
                    if (listener != null) {
                        listener.onAdReady(null, "");
                    }
                    //展示广告
                    if (showOnReceive && interstitialAd != null) {
                        if (!isIntShowing) {
                            interstitialAd.show();
                        }
                        isIntShowing = true;
                    } else {
                        // A preloaded ad (showOnReceive false) only has its aid remembered in
                        // lastAid.
                        if (!showOnReceive) {
                            lastAid = platform.getAid();
                        }
                    }
                }

                @Override
                public void onADClosed() {
                    super.onADClosed();
                    isIntShowing = false;
                    if (listener != null) {
                        listener.onAdClose("");
                    }
                    // Dropping the object makes the next getInt build and bind a new interstitial.
                    interstitialAd = null;//可以重复展示
                }

                @Override
                public void onADClicked() {
                    super.onADClicked();
                    // Click and exposure reports both use the request held by SDKIntManager, not
                    // one passed in.
                    ReportUtil.StartReport(ReportUtil.type_c, platform.getAid(), SDKIntManager.getInstance().ad);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onADExposure() {
                    super.onADExposure();
                    ReportUtil.StartReport(ReportUtil.type_s, platform.getAid(), SDKIntManager.getInstance().ad);
                }
            });
        }
        interstitialAd.loadAD();
    }


    @Override
    public void getSplash(Context context, ViewGroup viewGroup, final AdsListener listener, final Platform platform, boolean closable) {
        Activity activityGDT = (Activity) context;
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onNoAD(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed(errorCode + "");
                }
                // Failure goes to the splash manager singleton through doErrorPlatform.
                SDKSplashManager.getInstance().doErrorPlatform(platform);
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onAdShow("");
                }
            }

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    listener.onAdClose("");
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
                // Before reporting, the splash manager's request has its id reset to this
                // platform's aid. The click is reported only when DisplayUtil finds the container
                // not covered.
                if (platform != null) {
                    SDKSplashManager.getInstance().ad.resetId(platform.getAid());
                }
                if (!DisplayUtil.isViewCovered(viewGroup)) {
                    ReportUtil.StartReport(ReportUtil.type_c, platform.getAid(), SDKSplashManager.getInstance().ad);
                }
            }
        };
        if (listener != null) {
            listener.onAdRequest("");
        }
        new SplashAD(activityGDT, viewGroup, platform.getPid(), platform.getId(), adListener);
    }

    @Override
    public void getFeed(Context activity, final Platform platform, final SDKFeedManager feedManager) {
        NativeAD.NativeAdListener listener = new NativeAD.NativeAdListener() {

            @Override
            public void onADLoaded(List<NativeADDataRef> response) {
                // A null or empty list counts as a failure whose message is
                // String.valueOf(response), so "null" or "[]".
                if (response != null && response.size() > 0) {
                    if (feedManager.adsCacheListener != null) {
                        // Each loaded item becomes a ModelFeedGDT bound to this platform's aid,
                        // the manager's ads listener and its request.
                        List<FeedModelSuper> fmodels = translate(response, platform.getAid(), feedManager.getOnAdsListener(), feedManager.ad);
                        feedManager.adsCacheListener.onCacheSuccess(fmodels);
                    }
                } else {
                    if (feedManager.adsCacheListener != null) {
                        feedManager.adsCacheListener.onCacheFail(String.valueOf(response));
                    }
                }
            }

            @Override
            public void onNoAD(int errorCode) {
                if (feedManager.adsCacheListener != null) {
                    feedManager.adsCacheListener.onCacheFail(errorCode + "");
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {
            }

            @Override
            public void onADError(NativeADDataRef ad, int errorCode) {
                if (feedManager.adsCacheListener != null) {
                    // The failure text is the item's toString with the error code appended.
                    feedManager.adsCacheListener.onCacheFail(ad.toString() + errorCode);
                }
            }

        };
        NativeAD nad = new NativeAD(activity, platform.getPid(), platform.getId(), listener);
        // Passes 10 as the number of ads asked for in one load.
        nad.loadAD(10);
    }

    @Override
    public void onDestory() {
        if (interstitialAd != null) {
            interstitialAd.destory();
            interstitialAd = null;
        }
        if (bannerView != null) {
            removeBannerView();
            bannerView = null;
        }

    }


    @Override
    public List<FeedModelSuper> translate(List<NativeADDataRef> list, String slotid, AdsListener listener, AD_REQUEST ad) {
        int count = list.size();
        List<FeedModelSuper> fmodels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FeedModelSuper fm = new ModelFeedGDT();
            fm.setObj(list.get(i), slotid, ad, listener);
            fmodels.add(fm);
        }
        return fmodels;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and here it is erased, so the cast
        // performs no check and the original checked exception propagates as is. The
        // RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }

}
