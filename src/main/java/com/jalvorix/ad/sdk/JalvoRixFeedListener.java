package com.jalvorix.ad.sdk;

import java.util.List;

/**
 * 信息流广告拿到了
 */
public interface JalvoRixFeedListener extends AdBase.Listener {
    void onFeedLoad(List<JalvoRixNative> natives);
}
