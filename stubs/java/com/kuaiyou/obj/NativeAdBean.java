// Stand-in for the Kuaiyou (AdView) ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "kuaiyou"; not the vendor's code.
package com.kuaiyou.obj;

public class NativeAdBean {
    private final String adId;
    private final String title;
    private final String imageUrl;

    public NativeAdBean(String adId, String title, String imageUrl) {
        this.adId = adId;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }
}
