package com.jalvorix.ad.sdk.third.toutiao;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * 头条下载类广告的下载监听 (下载由头条 SDK 自己完成)
 */
public class ToutiaoDownloadListener implements TTAppDownloadListener {
}
