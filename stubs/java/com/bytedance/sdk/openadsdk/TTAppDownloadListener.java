package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's app-download progress listener. No ad, so no download.
 */
public interface TTAppDownloadListener {
}
