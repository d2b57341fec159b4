/*
 * The card asks for the user's data with loadUserInfo. Its reply fills the dialog and stores the
 * parsed user in userInfo, which the chat, fans list, home page and manage actions read
 * afterwards. followStatus is set from the same reply and decides whether toggleFollow follows or
 * unfollows; a successful toggle resets it to 1 or 0. startPrivateTalk, startChat and openFansList
 * do nothing before a user is loaded, while openHomePage needs loadUserInfo to have succeeded.
 */
package com.ralnenix.karaoke.phone.activity.presenter;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetUserDataResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.phone.activity.view.UserInfoDialog;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.newlives.NewLiveRoomActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import android.app.Activity;

/**
 * The user card of a live room: reads the user's data in the room and fills the card, and carries
 * out the card's actions (manage, follow, chat, home page, report). The follow state is the
 * reply's status: 0 not followed, 1 followed, 2 both ways, 3 on the black list. Managing is offered
 * to the room's owner (role 1) and its managers (role 2), on anyone but themselves; the owner's own
 * card's 管理 opens the room's managers (ManagerActivity).
 */
public class UserInfoPresenter {
    /**
     * The reply's status arrives as these numbers, except that a black-list flag of 1 overrides it
     * with BLACKLISTED.
     */
    private static final int NOT_FOLLOWED = 0;
    private static final int FOLLOWED = 1;
    private static final int MUTUAL = 2;
    private static final int BLACKLISTED = 3;

    private final UserInfoDialog view;
    private UserInfoContract.UserLoadedListener listener;
    public UserInfoModel userInfo;
    /**
     * Starts as not followed, so toggleFollow before any reply sends a follow.
     */
    private int followStatus = NOT_FOLLOWED;

    public UserInfoPresenter(UserInfoDialog view, ILiveRoomEnterModel enterModel) {
        this.view = view;
    }

    public void setUserLoadedListener(UserInfoContract.UserLoadedListener listener) {
        this.listener = listener;
    }

    public void start() {
        // && binds tighter than ||, so role 1 sees the manage entry on every card, its own
        // included, while role 2 sees it only on others' cards; any other role hides it.
        if (view.role == 1 || view.role == 2 && view.userId != view.selfId)
            view.showManage();
        else
            view.hideManage();
    }

    public void loadUserInfo(int userId, int roomId) {
        BusinessProvider.getActivityDeleteBusiness().getUserData(userId, roomId, new IBusinessListener<IGetUserDataResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetUserDataResult result, Object tag) {
                // A fresh model for each reply. When the reply has no user info, its fields keep
                // their defaults and the card is filled from those.
                UserInfoModel user = new UserInfoModel();
                if (result.getUserInfo() != null)
                    user.parseJson(result.getUserInfo());
                userInfo = user;
                view.loadHeadImage(user.getHeadImage());
                view.setNickname(user.getNickname());
                view.setNameIcon(user.getBadgeUrl(), user.getNickNameColor());
                view.setPendant(user.getHeadPendantUrl());
                view.setConstellation(user.getConstellations(), user.getSex());
                view.setLevel(String.valueOf(user.getLevel()));
                view.setFansNum(user.getFansNum());
                view.setAttentionNum(user.getAttentionNum());
                view.toggleLocationVisible(result.getPosition());
                // A black-list flag of 1 wins over the status: status 2 with isBlack 1 shows the
                // black-listed state and stores 3.
                showFollow(result.getIsBlack() == 1 ? BLACKLISTED : result.getStatus());
                if (listener != null)
                    listener.onUserLoaded(user);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        }, null);
    }

    private void showFollow(int status) {
        // Stored before the view changes so toggleFollow reads the shown state; any value other
        // than 1, 2 or 3 shows as not followed.
        followStatus = status;
        if (status == BLACKLISTED)
            view.setBlacklisted();
        else if (status == MUTUAL)
            view.setMutualFollow();
        else if (status == FOLLOWED)
            view.setFollowed();
        else
            view.setUnfollowed();
    }

    public void openManage() {
        // On one's own card this opens the room's managers; on another's it passes userInfo to the
        // attention list, and userInfo is still null before the load finishes.
        if (view.userId == view.selfId)
            view.openManager();
        else
            view.showAttentionList(userInfo);
    }

    public void openFansList() {
        if (userInfo != null)
            view.showFansList(userInfo);
    }

    public void onBack() {
        view.dismiss();
    }

    public void onAvatarClick() {
        view.showHeadImage();
    }

    public void report() {
        view.showOfferPanel();
    }

    public void openHomePage() {
        // "wo" when the card is the logged-in user's, "ta_pt" otherwise; userInfo is read without
        // a null check.
        String kind = userInfo.getId() == LoginManager.getInstance().getUserId() ? "wo" : "ta_pt";
        new ActivityPageSwitcher(view.activity).showPageWithThreeStrings(userInfo.getId(), userInfo.getNickname(), kind, "live_room");
    }

    /** A private talk (the room card's 悄悄话) opens the room's private chat with the user. */
    public void startPrivateTalk() {
        if (userInfo == null)
            return;
        // Closes the card before switching to the chat; the cast requires the dialog's activity to
        // be the live room.
        view.dismiss();
        ((NewLiveRoomActivity) view.activity).showPrivateChat(userInfo.getId(), userInfo.getNickname());
    }

    public void startChat(Activity activity) {
        if (userInfo == null)
            return;
        view.dismiss();
        // Opens the page through the activity passed in, not the dialog's own, with 0 as the last
        // argument.
        new ActivityPageSwitcher(activity).showPageWithNameIdCount(userInfo.getId(), userInfo.getNickname(), userInfo.getHeadImage(), 0);
    }

    /** Follows the user, or stops following one that is followed. */
    public void toggleFollow() {
        // Both 1 and 2 count as followed, so states 0 and 3 send a follow and the others send an
        // unfollow.
        final boolean follow = followStatus != FOLLOWED && followStatus != MUTUAL;
        IBusinessListener answer = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // The state is set without reading the reply, so a mutual follow that is cancelled
                // and then followed again shows as 1, not 2.
                showFollow(follow ? FOLLOWED : NOT_FOLLOWED);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        };
        // Uses the dialog's userId, so this works before userInfo has loaded.
        if (follow)
            KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().follow(view.userId, answer, null);
        else
            KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().cancelFollow(view.userId, answer, null);
    }
}
