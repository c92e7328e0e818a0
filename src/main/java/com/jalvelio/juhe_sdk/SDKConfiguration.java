package com.jalvelio.juhe_sdk;

import android.content.Context;

/**
 * 聚合广告的配置: 横幅是否带关闭按钮
 */
public class SDKConfiguration {
    public enum BannerSwitcher {
        DEFAULT, CANCLOSED
    }

    private final Context context;
    private final BannerSwitcher bannerSwitcher;

    private SDKConfiguration(Builder b) {
        this.context = b.context;
        this.bannerSwitcher = b.bannerSwitcher;
    }

    public Context getContext() {
        return context;
    }

    public BannerSwitcher getBannerSwitcher() {
        return bannerSwitcher;
    }

    public static class Builder {
        private final Context context;
        private BannerSwitcher bannerSwitcher = BannerSwitcher.DEFAULT;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setBannerSwitcher(BannerSwitcher switcher) {
            this.bannerSwitcher = switcher;
            return this;
        }

        public SDKConfiguration build() {
            return new SDKConfiguration(this);
        }
    }
}
