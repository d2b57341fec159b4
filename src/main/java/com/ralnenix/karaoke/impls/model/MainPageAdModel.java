/*
 * Acts as a home-page list row that hosts a third-party ad in a RelativeLayout created for the
 * given Context, instead of carrying parsed data. showAd looks up the ad configuration for the
 * row's position and starts an AdLoaderDispatcher into that container. Its listener records
 * whether the ad showed. When the user closes the ad, the listener marks the position closed in
 * AdConfig, closes the holder, removes this row from the adapter and destroys the loader. The
 * list-model methods it must implement return null or 0, while getType and getShowType mark it as
 * a third-party advert row.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdListener;
import com.ralnenix.karaoke.impls.ui.widget.MainPageAdHolder;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleVipModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.phone.homerecyclerview.RecyclerListAdapter;
import com.brabevel.adloader.AdComment;
import com.brabevel.adloader.AdLoaderDispatcher;
import com.brabevel.adloader.AdType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 首页广告model
 */

@SuppressLint("ParcelCreator")
public class MainPageAdModel extends BaseModel implements INewMainPageModel {
    /**
     * Loader for the current ad; each showAd call that proceeds replaces it, destroying the old
     * one first, and the close callback destroys it too.
     */
    AdLoaderDispatcher mAdLoader;
    /**
     * Set by onAdShow and cleared by onAdFailed; while true, showAd returns at once, so a row
     * already showing an ad is not reloaded when rebound.
     */
    public boolean showSuccess = false;
    /**
     * Set once the close callback has removed this row from the adapter.
     */
    public boolean isClose = false;
    public static final int TIRD_AD_IDENTY_SHOWTYEPE = 126;
    public Context mContext;
    /**
     * Position used by showAd and the close callback; it defaults to 0, so setAdPostion must be
     * called before showAd.
     */
    private int adPostion;

    private RelativeLayout adContainer;

    /**
     * The container is created once here, so the same view receives the ad across repeated showAd
     * calls.
     */
    public MainPageAdModel(Context context) {
        mContext = context;
        adContainer = new RelativeLayout(mContext);

    }

    public RelativeLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public void parseJson(IJson json) {
    }

    /**
     * Ad rows carry no child data, so these list accessors return null and callers must handle
     * that.
     */
    @Override
    public ArrayList<IModel> getList() {
        return null;
    }

    @Override
    public String getTodayRankImage() {
        return null;
    }


    public void getAdChannel() {
    }

    @Override
    public INewMainPageModel.MainPageType getType() {
        return MainPageType.THIRD_ADVERT;
    }

    @Override
    public int getShowType() {
        return TIRD_AD_IDENTY_SHOWTYEPE;
    }


    public void showAd(final MainPageAdHolder curholder, final RecyclerListAdapter adapter) {
        if(!showSuccess) {
            TlkgAdListener listener = new TlkgAdListener() {
                @Override
                public void onAdShow(String source, String adId) {
                    showSuccess = true;
                    super.onAdShow(source, adId);
                }

                @Override
                public void onAdClick(String source, String adId) {
                    super.onAdClick(source, adId);
                }

                // Order of teardown: AdConfig records the closed position, the holder hides the
                // ad, this model leaves the adapter, then the loader is released.
                @Override
                public void onAdClose(ViewGroup source, Object adId) {
                    AdConfig.getAdConfig().setInfoStreamAdClose(getAdPostion());
                    curholder.closeAd();
                    adapter.removeItem(MainPageAdModel.this);
                    isClose = true;
                    if (mAdLoader != null) {
                        mAdLoader.destroy();
                    }
                }

                @Override
                public void onAdDismissed(ViewGroup source, Object adId) {
                }

                @Override
                public void onAdFailed(String msg) {
                    showSuccess=false;
                }
            };

            // Any earlier loader is destroyed before a new one replaces the field, so a load that
            // failed and left showSuccess false can be retried cleanly.
            if (mAdLoader != null) {
                mAdLoader.destroy();
            }
            mAdLoader = new AdLoaderDispatcher(mContext, listener);
            // The lookup index is one less than adPostion. With adPostion 3, getAdComment is asked
            // for index 2, and that same 2 is written into the config's adPosition.
            int id = getAdPostion()-1;

            int identyPostion = id;
            AdComment adConfig = AdConfig.getAdConfig().getAdComment( AdType.RECY,identyPostion);
            // If no config exists for that index, nothing is shown and showSuccess stays false, so
            // a later call tries again.
            if (adConfig != null) {
                adConfig.adPosition=id;

                mAdLoader.showAd(adConfig, adContainer);

            }
        }
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public ArrayList<HashMap<String, String>> getChildList() {
        return null;
    }

    @Override
    public ArrayList<IFriendCircleVipModel> getVipLists() {
        return null;
    }

    public int getAdPostion() {
        return adPostion;
    }

    public void setAdPostion(int adPostion) {
        this.adPostion = adPostion;
    }
}
