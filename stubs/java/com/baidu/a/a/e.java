// Stand-in for the Baidu ad SDK (com.baidu.mobads / mobad): serves one plain placeholder ad, or no-fill when the
// system property stubs.ads.nofill names "baidu"; not the vendor's code.
// e is the name the obfuscated SDK build gives its native ad: a(view) records the impression, b(view) the click.
package com.baidu.a.a;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

import stubs.ads.StubAds;

public class e implements NativeResponse {
    private final String adPlaceId;
    private boolean impressed;
    private int clicks;

    public e(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return StubAds.title("baidu", adPlaceId);
    }

    public String getDesc() {
        return getTitle();
    }

    public String getIconUrl() {
        return StubAds.imageUrl();
    }

    public String getImageUrl() {
        return StubAds.imageUrl();
    }

    public boolean isDownloadApp() {
        return false;
    }

    public void recordImpression(View view) {
        impressed = true;
    }

    public void handleClick(View view) {
        clicks++;
    }

    public void a(View view) {
        recordImpression(view);
    }

    public void b(View view) {
        handleClick(view);
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
