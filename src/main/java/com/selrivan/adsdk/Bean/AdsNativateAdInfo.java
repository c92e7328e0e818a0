package com.selrivan.adsdk.Bean;

/** One native ad of the reply, handed to the app: the same materials, texts, pictures, landing page and trackers as a full-screen ad's reply. */
public class AdsNativateAdInfo extends AdReceiveInfo {
}
