// Stand-in for the ByteDance (Pangle/Toutiao) ad SDK: serves one plain placeholder ad, or no-fill when the system
// property stubs.ads.nofill names "bytedance"; not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

public class TTAdManager {
    private static final int NO_FILL = 20001;
    String appId;
    String name;

    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
                StubAds.post(new Runnable() {
                    @Override
                    public void run() {
                        if (StubAds.noFill("bytedance")) {
                            listener.onError(NO_FILL, "no fill");
                        } else {
                            listener.onBannerAdLoad(new Banner(context, slot));
                        }
                    }
                });
            }

            @Override
            public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
                StubAds.post(new Runnable() {
                    @Override
                    public void run() {
                        if (StubAds.noFill("bytedance")) {
                            listener.onError(NO_FILL, "no fill");
                            return;
                        }
                        List<TTFeedAd> list = new ArrayList<TTFeedAd>();
                        list.add(new TTFeedAd() {
                            public String getTitle() {
                                return StubAds.title("bytedance", slot.codeId);
                            }

                            public String getDescription() {
                                return getTitle();
                            }

                            public int getInteractionType() {
                                return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
                            }
                        });
                        listener.onFeedAdLoad(list);
                    }
                });
            }
        };
    }

    static class Banner implements TTBannerAd {
        final View view;
        AdInteractionListener listener;

        Banner(Context context, AdSlot slot) {
            view = StubAds.placeholder(context, StubAds.title("bytedance", slot.codeId));
            StubAds.onClick(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked(view, getInteractionType());
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(view, getInteractionType());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        public View getBannerView() {
            return view;
        }

        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        }

        public void setBannerInteractionListener(AdInteractionListener l) {
            listener = l;
        }

        public void setDownloadListener(TTAppDownloadListener l) {
        }
    }
}
