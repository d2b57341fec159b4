/*
 * Loads ads through the ad SDK's TTAdNative, places them in the container supplied by the base
 * loader, and reports failures, shows, clicks, closes and dismissals to the AdListener. initLoader
 * must run first because it creates mTTAdNative, which every load path uses. Splash ads replace
 * the container's children with the SDK splash view. Banners are wrapped in the base class's ad
 * layout at a height derived from a width-to-height pair. Feed ads are inflated into one of three
 * layouts chosen by image mode, bound through bindData, then added to the container. placeId is
 * shared state: the banner and feed loads overwrite it, and later callbacks report whatever value
 * it then holds.
 */
package com.brabevel.adloader.wm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brabevel.adloader.R;
import com.brabevel.adloader.adinterface.AdListener;
import com.brabevel.adloader.AdType;
import com.brabevel.adloader.BaseAdLoader;
import com.brabevel.adloader.DeviceUtils;
import com.brabevel.adloader.AdQueryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * File Describe 穿山甲
 **/

public class WmAdLoaderImpl extends BaseAdLoader {

    /**
     * Created in initLoader and null until then, so a show method called earlier fails when it
     * dereferences this.
     */
    private TTAdNative mTTAdNative;
    private double imageWidth;
    private double imageHeight;
    /**
     * Replaced with a new adapter on each getTTAdView call; getGroupAdView reads it to fetch the
     * three group images, so it must be set before that method runs.
     */
    private AdQueryAdapter mAQuery;
    /**
     * Passed to loadSplashAd as the time limit for the splash request.
     */
    private static final int AD_TIME_OUT = 6000;
    private Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    public WmAdLoaderImpl(Context context, RelativeLayout container, AdListener adListener) {
        super(context,container,adListener);
    }

    @Override
    public void initLoader(String appId, String placeId) {
        // The base call runs first; then the shared manager for this appId requests permissions
        // and creates the native ad loader bound to mContext.
        super.initLoader(appId, placeId);
        TTAdManagerHolder.getInstance(mContext, appId).requestPermissionIfNecessary(mContext);
        mTTAdNative = TTAdManagerHolder.getInstance(mContext, appId).createAdNative(mContext);
    }

    @Override
    public void showRecyleViewAd(int width) {
        // Loads one feed ad for placeId; getTTAdView then sizes it from recyRateWH.
        getTTAdNative(placeId, AdType.RECY.getName());
    }

    @Override
    public void showSaveMediaAd() {
        // 600 by 400 is both the accepted image size and the ratio that calculatedH turns into the
        // banner's height.
        loadBannerAd(placeId, 600, 400, AdType.SAVEMEDIA.getName());
    }

    @Override
    public void showSignInAd() {
        loadBannerAd(placeId, 600, 90, AdType.SINGIN.getName());
    }

    @Override
    public void showSplashAd() {
        loadSplashAd(placeId);
    }

    @Override
    public void destroy() {
    }

    /**
     * Requests a splash sized for a 1080 by 1920 portrait screen; an error, a timeout and a null
     * ad each end in onAdFailed with a different message.
     */
    private void loadSplashAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int i, String errMsg) {
                if(adListener != null) {
                    adListener.onAdFailed("头条onError code:" + i + ",message" + errMsg);
                }
            }

            @Override
            @MainThread
            public void onTimeout() {
                if(adListener != null) {
                    adListener.onAdFailed("头条onTimeout");
                }
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                if(ad == null) {
                    if(adListener != null) {
                        adListener.onAdFailed("头条ad == null");
                    }
                    return;
                }

                View adView = ad.getSplashView();
                // Without a container the ad is neither shown nor given an interaction listener,
                // so no show, click or dismiss events are reported for it.
                if(container != null) {
                    // Clearing first keeps the splash view as the container's only child.
                    container.removeAllViews();
                    container.addView(adView);

                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            if(adListener != null) {
                                adListener.onAdClick(placeId, AdType.SPLASH.getName());
                            }
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            if(adListener != null) {
                                adListener.onAdShow(placeId, AdType.SPLASH.getName());
                            }
                        }

                        // Skipping and the countdown ending both report onAdDismissed with the
                        // same container and ad, so the listener cannot tell them apart.
                        @Override
                        public void onAdSkip() {
                            if(adListener != null) {
                                adListener.onAdDismissed(container, ad);
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if(adListener != null) {
                                adListener.onAdDismissed(container, ad);
                            }
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Unlike the splash path, this records codeId as placeId, and its callbacks report the
     * captured codeId and adType.
     */
    private void loadBannerAd(final String codeId , final int rateW , final int rateH, final String adType) {
        this.placeId = codeId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(rateW, rateH)
                .build();

        mTTAdNative.loadBannerAd(adSlot , new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String msg) {
                if(adListener != null)
                    adListener.onAdFailed("onTimeout");
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or a null banner view returns without calling onAdFailed, so the
                // listener hears nothing in those cases.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                // onAdShow is reported here on load and again from the interaction listener
                // whenever the SDK reports a show.
                if(adListener != null) {
                    adListener.onAdShow(codeId, adType);
                }
                container.removeAllViews();
                // Called after clearing the container and before adLayout and adRootView are used
                // below.
                initAdContainer();
                int calculatedH = calculatedH(rateW, rateH);
                // Example: showSaveMediaAd passes 600 and 400, so the height is calculatedH(600,
                // 400) and the width is windowW; the same params object sizes both the banner and
                // the root view.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowW, calculatedH);
                adLayout.addView(bannerView, params);
                container.addView(adRootView, params);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if(adListener != null) {
                            adListener.onAdClick(codeId, adType);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if(adListener != null) {
                            adListener.onAdShow(codeId, adType);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests exactly one feed ad with a 690 by 388 accepted image size; only the first ad in the
     * result is shown.
     */
    private void getTTAdNative(String placeId,final String adType) {
        this.placeId = placeId;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(1)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if(adListener != null) {
                    adListener.onAdFailed("onError");
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list is reported as a failure, whereas the banner path returns
                // silently on a missing ad.
                if (ads == null || ads.isEmpty()) {
                    if(adListener != null) {
                        adListener.onAdFailed("ads isEmpty");
                    }
                    return;
                }
                getTTAdView(ads.get(0),adType);
            }
        });
    }

    /**
     * Any image mode other than the ones listed below leaves adView null, so nothing is added, no
     * tag is set and bindData never reports a show.
     */
    public void getTTAdView(final TTFeedAd ad, String adType) {
        // A fresh adapter is created before getGroupAdView, which depends on it.
        mAQuery = new AdQueryAdapter(mContext);
        View adView = null;
        // 图片模式：2、3 大图，4 组图，5 视频
        if (ad.getImageMode() == 2 || ad.getImageMode() == 3) {
            adView = getLargeAdView(ad, adType);
        } else if (ad.getImageMode() == 4) {
            adView = getGroupAdView(null, null, ad, adType);
        } else if(ad.getImageMode() == 5){
            adView = getVideoView(null, null, ad, adType);
        }

        if(adView != null) {
            // Extra height added to the scaled image: 45 on large screens and 30 otherwise, the
            // same padding used when the large image later finishes loading.
            int padding = 0;
            if(DeviceUtils.isLargeScreen(mContext)) {
                padding = 45;
            } else {
                padding = 30;
            }
            // Example: on a screen that is not large, the height is calculatedH(recyRateWH) plus
            // 30; the view spans the container's full width and is centred in it.
            int calculatedH = calculatedH(recyRateWH) + padding;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calculatedH);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(adView, params);
            // The container's tag holds the feed ad, so code holding the view can reach the ad.
            container.setTag(ad);
        }
    }

    //大图模式
    private View getLargeAdView(@NonNull TTFeedAd ad, final String adType) {
        // Inflated without a parent, so the root's own layout parameters give way to the ones
        // getTTAdView passes to addView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_listitem_ad_large_pic, null, false);
        final LargeAdViewHolder adViewHolder = new LargeAdViewHolder();
        adViewHolder.ad_loader_close = (TextView) convertView.findViewById(R.id.ad_loader_close);
        adViewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
        adViewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
        adViewHolder.mLargeImage = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
        convertView.setTag(adViewHolder);
        // Text, click registration and onAdShow are bound before the image arrives, so the ad is
        // reported as shown even if the image later fails.
        bindData(convertView, adViewHolder, ad, adType);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                // RGB_565 uses half the memory per pixel of ARGB_8888 but drops alpha; results are
                // cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisk(true)
                        .build();
                // The image loads asynchronously, and the listener applies the bitmap and sizes by
                // hand instead of binding it to a view.
                ImageLoader.getInstance().loadImage(image.getImageUrl(), options, new ImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the image is hidden, and the container keeps the height set
                        // in getTTAdView.
                        adViewHolder.mLargeImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        adViewHolder.mLargeImage.setVisibility(View.VISIBLE);
                        adViewHolder.mLargeImage.setImageBitmap(loadedImage);
                        float imgW = (float)loadedImage.getWidth();
                        float imgH = (float)loadedImage.getHeight();
                        // Example: a 1280 by 720 image gives a rate of about 1.78, and both the
                        // image height and the container height are recomputed from that rate.
                        float imgWHRate = imgW / imgH; // 宽高比
                        ViewGroup.LayoutParams adParams = container.getLayoutParams();
                        ViewGroup.LayoutParams imgParams = adViewHolder.mLargeImage.getLayoutParams();
                        // 根据宽高比调节图片尺寸
                        imgParams.height = calculatedH(imgWHRate);
                        adViewHolder.mLargeImage.setLayoutParams(imgParams);
                        // 修改广告容器高度
                        int padding = 0;
                        if(DeviceUtils.isLargeScreen(mContext)) {
                            padding = 45;
                        } else {
                            padding = 30;
                        }
                        // The container height becomes the new image height plus the same padding,
                        // so it follows the real image ratio rather than recyRateWH.
                        adParams.height = calculatedH(imgWHRate) + padding;
                        container.setLayoutParams(adParams);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }
        }
        if(DeviceUtils.isLargeScreen(mContext)) {

        } else {

        }
        return convertView;
    }

    //组图模式
    private View getGroupAdView(View convertView, ViewGroup c, @NonNull TTFeedAd ad, final String adType) {
        // A new view is always inflated; the incoming convertView is overwritten, and c serves
        // only as the inflater's parent for layout parameters.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_listitem_ad_group_pic, c, false);
        GroupAdViewHolder adViewHolder = new GroupAdViewHolder();
        adViewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
        adViewHolder.ad_loader_close = (TextView) convertView.findViewById(R.id.ad_loader_close);
        adViewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
        adViewHolder.mGroupImage1 = (ImageView) convertView.findViewById(R.id.iv_listitem_image1);
        adViewHolder.mGroupImage2 = (ImageView) convertView.findViewById(R.id.iv_listitem_image2);
        adViewHolder.mGroupImage3 = (ImageView) convertView.findViewById(R.id.iv_listitem_image3);
        convertView.setTag(adViewHolder);

        bindData(convertView, adViewHolder, ad, adType);

        // All three images must be present: with fewer than three, no image loads and only the
        // title and description show. Each image is still checked on its own, so one invalid entry
        // leaves only that slot empty.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                mAQuery.id(adViewHolder.mGroupImage1).image(image1.getImageUrl());
            }

            if (image2 != null && image2.isValid()) {
                mAQuery.id(adViewHolder.mGroupImage2).image(image2.getImageUrl());
            }

            if (image3 != null && image3.isValid()) {
                mAQuery.id(adViewHolder.mGroupImage3).image(image3.getImageUrl());
            }

        }
        if(DeviceUtils.isLargeScreen(mContext)) {

        } else {

        }
        return convertView;
    }

    /**
     * Reuses the holder from the view's tag when a convertView is given; getTTAdView passes null,
     * so a new layout is inflated each time.
     */
    private View getVideoView(View convertView, ViewGroup c, @NonNull TTFeedAd ad, final String adType) {
        VideoAdViewHolder adViewHolder = null;
        // Any exception is printed, and the view built so far, or null, is returned; getTTAdView
        // skips a null view.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_listitem_ad_large_video, c, false);
                adViewHolder = new VideoAdViewHolder();
                adViewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
                adViewHolder.ad_loader_close = (TextView) convertView.findViewById(R.id.ad_loader_close);
                adViewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
                adViewHolder.mDescription = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
                adViewHolder.videoView = (FrameLayout)convertView.findViewById(R.id.iv_listitem_video);
                convertView.setTag(adViewHolder);
            } else {
                adViewHolder = (VideoAdViewHolder) convertView.getTag();
            }
            if(DeviceUtils.isLargeScreen(mContext)) {

            } else {

            }
            bindData(convertView, adViewHolder, ad, adType);
            if(ad != null && adViewHolder.videoView != null) {
                View view = ad.getAdView();
                // The SDK's video view is attached only when it has no parent, because an Android
                // view may belong to a single parent and addView throws otherwise.
                if (view != null && view.getParent() == null) {
                    adViewHolder.videoView.removeAllViews();
                    adViewHolder.videoView.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Shared by the large, group and video builders: it reports onAdShow under the placeId field,
     * registers the whole item for clicks, fills the common holder fields and wires the close
     * button.
     */
    private void bindData(final View convertView, final AdViewHolder adViewHolder, final TTFeedAd ad, final String adType) {
        if(adListener != null && convertView != null) {
            adListener.onAdShow(placeId, adType);
        }
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(convertView);
        ArrayList<View> creativeViewList = new ArrayList<>();
        // The whole item is the only click view and the creative list is empty; both click
        // callbacks report onAdClick in the same way.
        ad.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd nativeAd) {
                if(ad != null && adListener != null) {
                    adListener.onAdClick(placeId, adType);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                if(ad != null && adListener != null) {
                    adListener.onAdClick(placeId, adType);
                }
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
            }
        });
        adViewHolder.mTitle.setText(ad.getTitle());
        adViewHolder.mDescription.setText(ad.getDescription());
        // A tap reports onAdClose and then calls destroy() only when a listener is set; with no
        // listener the tap does nothing here.
        adViewHolder.ad_loader_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(adListener != null) {
                    adListener.onAdClose(container, ad);
                    destroy();
                }
            }
        });

        //可选元素数据 ----图片，视频等
        TTImage image = ad.getIcon();
        if (image != null && image.isValid())
        {
        }
        int interactionType = ad.getInteractionType();

        // 交互类型为4时传入 Activity
        if(interactionType == 4) {
            // When mContext is not an Activity, no Activity is passed, and the ad gets no Activity
            // for downloads.
            if(mContext instanceof Activity) {
                ad.setActivityForDownloadApp((Activity) mContext);
            }
        }
    }

    /**
     * Adds the single image that the asynchronous load in getLargeAdView fills and resizes.
     */
    private static class LargeAdViewHolder extends AdViewHolder {
        ImageView mLargeImage;
    }

    /**
     * Holds the frame into which getVideoView places the SDK's own video view.
     */
    private static class VideoAdViewHolder extends AdViewHolder {
        FrameLayout videoView;
    }

    private static class GroupAdViewHolder extends AdViewHolder {
        ImageView mGroupImage1;
        ImageView mGroupImage2;
        ImageView mGroupImage3;
    }

    private static class SmallAdViewHolder extends AdViewHolder {
        ImageView mSmallImage;
    }

    /**
     * Fields common to every layout and filled by bindData; each subclass adds the media view its
     * layout needs.
     */
    private static class AdViewHolder {
        TextView ad_loader_close;
        TextView mTitle;
        TextView mDescription;
    }
}
