/*
 * Shows ads through the Baidu mobads SDK inside the container inherited from BaseAdLoader. The ad
 * forms are a splash ad, a banner view for the sign-in and save-media slots, and a native
 * large-picture item for recycler lists. Each show method clears the container before placing its
 * view. Most SDK events are forwarded to the AdListener as show, click, close, dismiss or failure,
 * tagged with a place id and an AdType name. The native item's close button ends in destroy, which
 * calls a() on any banner or splash object still held and then runs the base teardown.
 */
package com.brabevel.adloader.bd;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.mobads.a_2;
import com.baidu.mobads.e_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brabevel.adloader.R;
import com.brabevel.adloader.adinterface.AdListener;
import com.brabevel.adloader.AdType;
import com.brabevel.adloader.BaseAdLoader;
import com.brabevel.adloader.DeviceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BdAdLoaderImpl extends BaseAdLoader {

    /**
     * Current banner view; getBannerAd calls a() on it before replacing it, and destroy does the
     * same.
     */
    AdView baiduAdView;
    /**
     * Splash ad created by showSplashAd; it is also handed to the listener as the payload of the
     * dismissal.
     */
    SplashAd mSplashAd;


    public BdAdLoaderImpl(Context mContext, RelativeLayout mContainer, AdListener adListener) {
        super(mContext, mContainer, adListener);
    }

    /**
     * Requests native ads for placeid and, on load, places the response at postion into the
     * container, or the first one when the list is shorter. For example, with three responses
     * postion 2 picks the third and postion 5 falls back to the first. Failures reach the listener
     * only as the fixed text onNativeFail, without the SDK's error code.
     */
    private void getBaiduNative(final String placeid, final int postion, final String adType) {
        BaiduNative baidu = new BaiduNative(mContext, placeid,
                new BaiduNative.BaiduNativeNetworkListener() {

                    @Override
                    public void onNativeFail(NativeErrorCode arg0) {
                        if (adListener != null) {
                            adListener.onAdFailed("onNativeFail");
                        }
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> arg0) {
                        // An empty response list produces no callback at all, neither show nor
                        // failure.
                        if (arg0.size() > 0) {
                            NativeResponse ad = arg0.get(0);
                            if(arg0.size()>postion) {
                                ad = arg0.get(postion);
                            }

                            View view1 = updateRecyView(ad);
                            if (view1 != null) {
                                adListener.onAdShow(placeid,adType);
                                // Row height is calculatedH(1.5f) plus 30 pixels of padding, or 45
                                // on devices DeviceUtils reports as tablets.
                                int paddingV = 30;

                                if(DeviceUtils.isTablet(mContext)){
                                    paddingV = 45;
                                }
                                int h = calculatedH(1.5f) + paddingV;
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, h
                                );
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                // Old content is removed so only this ad occupies the container,
                                // and the chosen response is kept as the container's tag.
                                container.removeAllViews();
                                container.addView(view1, params);
                                container.setTag(ad);
                            }
                        }
                    }

                });

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(2)
                .build();
        // Results of this request arrive through the network listener above.
        baidu.makeRequest(requestParameters);
    }

    @Override
    public void destroy() {
        if (baiduAdView != null) {
            baiduAdView.a();
        }
        if (mSplashAd != null) {
            mSplashAd.a();
        }
        super.destroy();
    }


    /**
     * Builds a banner AdView for adPlaceId, sized windowW wide and calculatedH(a, b) high, and
     * adds it to adLayout. The root view starts GONE and becomes visible only in onAdShow, so a
     * banner that fails leaves nothing visible in the container.
     */
    public void getBannerAd(String adPlaceId, int a, int b,final String adType) {
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);

        super.initAdContainer();
        int h = calculatedH(a, b);
        Log.e(TAG, "calculatedH" + h);

        // Only one banner reference is kept, so the previous one gets a() called before a new
        // AdView replaces it.
        if (baiduAdView != null) {
            baiduAdView.a();
        }
        baiduAdView = new AdView(mContext, adPlaceId);

        baiduAdView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject arg0) {
                adRootView.setVisibility(View.VISIBLE);
                if (adListener != null) {

                    // The SDK's JSON payload supplies the reported id; if it has no id key,
                    // getString throws and the requested adPlaceId is reported instead.
                    try {
                        adListener.onAdShow(arg0.getString("id"),adType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adListener.onAdShow(adPlaceId,adType);
                    }
                }


            }

            @Override
            public void onAdReady(AdView arg0) {
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.w(TAG, "baidu hengfu onAdFailed");
                if (adListener != null) {
                    adListener.onAdFailed(arg0);
                }
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                if (adListener != null) {
                    // The close event passes the place id string as the adData argument, not an ad
                    // object.
                    adListener.onAdClose(container,adPlaceId);
                }
            }

            @Override
            public void onAdClick(JSONObject arg0) {
                Log.w(TAG, "baidu hengfu onAdClick");
                if (adListener != null) {
                    // Same id fallback as in onAdShow.
                    try {
                        adListener.onAdClick(arg0.getString("id"),adType);
                    } catch (JSONException e) {
                        adListener.onAdClick(adPlaceId,adType);
                        e.printStackTrace();
                    }
                }
            }
        });
        // Clearing first also detaches adRootView if an earlier call added it; addView rejects a
        // view that still has a parent.
        container.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                windowW, h
        );
        adLayout.addView(baiduAdView, params);

        adRootView.setVisibility(View.GONE);
        container.addView(adRootView);
    }

    @Override
    public void initLoader(String appId, String placeId) {
        super.initLoader(appId, placeId);
        e_2.a(mContext.getApplicationContext());
        a_2.a(true);
    }

    @Override
    public void showRecyleViewAd(int postion) {
        getBaiduNative(placeId, postion, AdType.RECY.getName());
    }

    @Override
    public void showSaveMediaAd() {
        getBannerAd(placeId, 3, 2,AdType.SAVEMEDIA.getName());
    }

    @Override
    public void showSignInAd() {
        getBannerAd(placeId, 20, 3,AdType.SINGIN.getName());
    }

    /**
     * Creates the splash ad directly in the container; the SplashAd constructor receives the
     * listener, and no separate load call is made here. If container is null, nothing is created
     * and no listener callback fires.
     */
    @Override
    public void showSplashAd() {

        SplashAdListener splashLpListener2 = new SplashAdListener() {

            @Override
            public void onAdDismissed() {
                if (adListener != null) {
                    // The dismissal hands over the container and the SplashAd object itself.
                    adListener.onAdDismissed(container, mSplashAd);
                }
            }

            @Override
            public void onAdPresent() {
                if (adListener != null) {
                    adListener.onAdShow(placeId, AdType.SPLASH.getName());
                }
            }

            /**
             * 广告被点击时触发
             */
            @Override
            public void onAdClick() {
                if (adListener != null) {

                    adListener.onAdClick(placeId,AdType.SPLASH.getName());
                }
            }

            @Override
            public void onAdFailed(String arg0) {
                if (adListener != null) {
                    // The failure text gets a fixed prefix before the SDK message.
                    adListener.onAdFailed("百度 onAdFailed:" + arg0);
                }
            }
        };
        if(container != null){
            container.removeAllViews();

            mSplashAd = new SplashAd(mContext, container, splashLpListener2, placeId, true);
        }
    }


    /**
     * Inflates the large-picture item for one NativeResponse, fills in the title and description,
     * and wires the close button. The image loads asynchronously, so the returned view can be
     * shown before its picture arrives. Inflating with a null parent drops the layout's root
     * parameters, which is why getBaiduNative supplies its own LayoutParams.
     */
    public View updateRecyView(final NativeResponse nrAd) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);


        View contentView = layoutInflater.inflate(R.layout.bd_listitem_ad_large_pic, null);


        TextView adLoaderClose = (TextView) contentView.findViewById(R.id.ad_loader_close);
        TextView adTitle = (TextView) contentView.findViewById(R.id.tv_listitem_ad_title);
        TextView adDesc = (TextView) contentView.findViewById(R.id.tv_listitem_ad_desc);
        ImageView mLargeImage = (ImageView) contentView.findViewById(R.id.iv_listitem_image);

        adTitle.setText(nrAd.getTitle());
        adDesc.setText(nrAd.getDesc());

        DeviceUtils.isTablet(mContext);

        adLoaderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the container's click handler first, so the removed ad no longer
                // forwards clicks. It then notifies the listener with the NativeResponse and tears
                // down the whole loader through destroy.
                container.setOnClickListener(null);
                adListener.onAdClose(container, nrAd);
                destroy();
            }
        });


// bitmap
        String url = nrAd.getImageUrl();
        // Impression recording and the click handler are set up only when the ad has an image URL.
        // An ad without one is still shown, but records no impression and handles no clicks here.
        if (url != null && !url.isEmpty()) {
            // RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of transparency;
            // images are cached both in memory and on disk.
            DisplayImageOptions op = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().loadImage(url, op, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed download hides the image view so no empty frame remains in the
                    // item.
                    mLargeImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    mLargeImage.setVisibility(View.VISIBLE);
                    mLargeImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // 展现SDK，使用以下两个函数替代点击容器函数
            nrAd.recordImpression(container);
            // Clicks anywhere on the container go to the SDK's handleClick and are then reported
            // to the listener as a RECY click.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nrAd.handleClick(view);
                    adListener.onAdClick(placeId, AdType.RECY.getName());
                }
            });
        }


        return contentView;
    }

}
