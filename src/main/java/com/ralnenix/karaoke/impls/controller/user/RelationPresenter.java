/*
 * Each public call starts one community business request and reports back only through the
 * Listener set last; with no listener set, replies are dropped. The three relation calls share
 * RelationListener, which toasts the server's text or error message and then passes the caller's
 * string on, so one page can tell which action finished. loadUserInfo instead turns the home page
 * reply into a CommunityUserModel, mapping its numeric status to a relation.
 */
package com.ralnenix.karaoke.impls.controller.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Changes the relation to another user through the community business: follows, unfollows and
 * takes a user off the blacklist, and loads the user's card from the home page data. Each call hands its type string back to the listener, with the
 * server's text as a toast.
 */
public class RelationPresenter {

    public interface Listener {
        void onToast(String message);

        void onUserLoaded(ICommunityUserModel user);

        void onRelationChanged(String type);

        void onRelationFailed(String type);
    }

    /**
     * Read when each reply arrives, not when the request starts, so changing it redirects replies
     * still in flight.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads the user's home page info (userinfo.action) and hands it on as a user model. */
    public void loadUserInfo(final int userId) {
        // userId is final so the reply handler can store it as the model's id; the page data does
        // not supply the id.
        BusinessProvider.getCommunityBusiness().getUserHomePage(userId, new IBusinessListener<IGetUserHomePageResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetUserHomePageResult result, Object tag) {
                IUserHomePageModel page = result.getPageInfo();
                // With no listener the reply is dropped before any model is built.
                if (listener == null) {
                    return;
                }
                // A reply without page data shows the server's text instead of a user.
                if (page == null) {
                    listener.onToast(result.getText());
                    return;
                }
                CommunityUserModel user = new CommunityUserModel();
                user.setId(userId);
                user.setTlId(page.getTlId());
                user.setName(page.getNickName());
                user.setImage(page.getHeadImage());
                user.setLevel(page.getLevel());
                user.setSexInt(page.getSex());
                user.setRelation(toRelation(page.getStatus()));
                listener.onUserLoaded(user);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null && error != null) {
                    listener.onToast(error.getErrorMessage());
                }
            }
        }, null);
    }

    /** The home page status uses the same relation codes as the user model's "status". */
    private static ICommunityUserModel.UserRelation toRelation(int status) {
        // Codes outside the five listed, such as 0 or 3, map to none; for example 6 maps to
        // followFans and 8 to black.
        switch (status) {
            case 1:
                return ICommunityUserModel.UserRelation.self;
            case 2:
                return ICommunityUserModel.UserRelation.follow;
            case 4:
                return ICommunityUserModel.UserRelation.fans;
            case 6:
                return ICommunityUserModel.UserRelation.followFans;
            case 8:
                return ICommunityUserModel.UserRelation.black;
            default:
                return ICommunityUserModel.UserRelation.none;
        }
    }

    /** Removes the user from the blacklist (deleteBlack.action). */
    public void cancelBlack(int userId, String type) {
        // Sends the request through the community business's disbandFamily call, and the caller's
        // type comes back with the reply.
        BusinessProvider.getCommunityBusiness().disbandFamily(userId, new RelationListener<IBaseBusinessResult>(type), null);
    }

    /** Stops following the user (deleteAttention.action). */
    public void followUser(int userId, String type) {
        // Uses the cancelAttention call; type comes back in onRelationChanged or onRelationFailed.
        BusinessProvider.getCommunityBusiness().cancelAttention(userId, new RelationListener<IBaseBusinessResult>(type), null);
    }

    /** Follows the user (addAttention.action). */
    public void updateRelation(int userId, String type) {
        // Uses getAttentionStatus. Its result type fits RelationListener because it is an
        // IBaseBusinessResult.
        BusinessProvider.getCommunityBusiness().getAttentionStatus(userId, new RelationListener<IGetAttentionStatusResult>(type), null);
    }

    /**
     * Holds only the type string; the outer listener is read when the reply arrives.
     */
    private class RelationListener<T extends IBaseBusinessResult> implements IBusinessListener<T> {
        private final String type;

        RelationListener(String type) {
            this.type = type;
        }

        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(T result, Object tag) {
            if (listener == null) {
                return;
            }
            // onRelationChanged is still called when the result is null, just without a toast.
            if (result != null) {
                listener.onToast(result.getText());
            }
            listener.onRelationChanged(type);
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (listener == null) {
                return;
            }
            // Likewise, a null error still ends in onRelationFailed.
            if (error != null) {
                listener.onToast(error.getErrorMessage());
            }
            listener.onRelationFailed(type);
        }
    }
}
