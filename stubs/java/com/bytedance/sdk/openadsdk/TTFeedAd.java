package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for a ByteDance feed ad (see TTNativeAd).
 */
public interface TTFeedAd extends TTNativeAd {
}
