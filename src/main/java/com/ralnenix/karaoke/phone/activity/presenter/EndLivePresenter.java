/*
 * Fills the after-show page in two steps. First, loadData shows the audience count the page
 * already holds. Then it asks the business layer for the room's end-of-show data. When the reply
 * comes, the presenter writes the user header, the coin and diamond numbers, and the title and
 * labels for the host or viewer case into the page. Loading and failure callbacks do nothing, so
 * on failure the page keeps only the audience count.
 */
package com.ralnenix.karaoke.phone.activity.presenter;

import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetEndLiveResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.activity.view.EndLiveActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The page after a live show: reads the show's summary for the room and fills the page. Type 1 is
 * the host's summary (time on air, diamonds and coins received); any other type is a viewer's (songs
 * sung, diamonds and coins sent).
 */
public class EndLivePresenter {
    /**
     * The result type that picks the host's labels; any other value picks the viewer's.
     */
    private static final int HOST = 1;
    private final EndLiveActivity view;

    public EndLivePresenter(EndLiveActivity view) {
        this.view = view;
    }

    public void loadData() {
        // This number comes from the page's own field, not the reply, so it shows even when the
        // request fails.
        view.setAudienceNum(view.audienceCount);
        // The request is keyed by the page's roomId, and the tag passed last is null.
        BusinessProvider.getActivityDeleteBusiness().getEndLiveInfo(view.roomId, new IBusinessListener<IGetEndLiveResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetEndLiveResult result, Object tag) {
                // The reply can arrive after the page began closing; writing to it then is
                // skipped.
                if (view.isFinishing())
                    return;
                // When the reply has no user info, the model stays unparsed and the header shows
                // UserInfoModel's defaults.
                UserInfoModel user = new UserInfoModel();
                if (result.getUserInfo() != null)
                    user.parseJson(result.getUserInfo());
                view.loadBlurredBackground(user.getHeadImage());
                view.setNameText(user.getNickname());
                view.setNameAndPendant(user.getBadgeUrl(), user.getNickNameColor(), user.getHeadPendantUrl());
                view.setCoinNum(result.getCoinNum());
                view.setDiamondNum(result.getDiamondNum());
                // For example, type 1 takes the host branch and shows the live time as text, while
                // types 0 or 2 take the viewer branch and show the sing count.
                if (result.getType() == HOST) {
                    view.showEndLiveTitle();
                    view.setLiveTimeLabel();
                    // The live time goes into the same field that holds the song count for a
                    // viewer.
                    view.setMusicNum(result.getLiveTime());
                    view.setGetDiamondLabel();
                    view.setGetCoinLabel();
                } else {
                    view.showViewTitle();
                    view.setMusicLabel();
                    // The sing count is an int and becomes text here; getLiveTime already returns
                    // text.
                    view.setMusicNum(String.valueOf(result.getSingNum()));
                    view.setSendDiamondLabel();
                    view.setSendCoinLabel();
                }
            }

            // A failed request leaves the page as it was after loadData's first step.
            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        }, null);
    }

    public void onCloseClick() {
        view.exitPage();
    }
}
