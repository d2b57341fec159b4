/*
 * Drives a group chat's info page: it fetches the page, switches the mute setting, and leaves or
 * dissolves the group, each through the group-chat business with its own request tag. Answers go
 * to a DiscussView. Loading, quitting and dissolving each report success and failure through
 * separate view methods. Each callback reads the view when its answer arrives, so after release
 * clears it nothing is shown.
 */
package com.ralnenix.karaoke.phone.me.chat.presenter;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGetDisGroupHomePageResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.view.DiscussView;

/**
 * For a group chat's info page: loads the group's page, mutes or unmutes it, and leaves or
 * dissolves it. After release the answers still in flight are dropped.
 */
public class DiscussPresenter {
    private final Context context;
    /**
     * Cleared by release; every callback checks it before use.
     */
    private DiscussView view;

    public DiscussPresenter(Context context, DiscussView view) {
        this.context = context;
        this.view = view;
    }

    public void loadGroupInfo(int groupId) {
        BusinessProvider.getGroupChatBusiness().getGroupHomePage(groupId, new IBusinessListener<IGetDisGroupHomePageResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetDisGroupHomePageResult result, Object tag) {
                // Returning first drops a late answer after release, whether or not that answer
                // holds a page.
                if (view == null) {
                    return;
                }
                // A completed call can still lack a page. That case goes to the same failure
                // method as a transport error, with the server's text as the message, so the view
                // has one path for a missing page.
                if (result.getGroupHomePage() != null) {
                    view.onGroupInfoLoaded(result.getGroupHomePage());
                } else {
                    view.onGroupInfoFailed(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.onGroupInfoFailed(error.getErrorMessage());
                }
            }
        }, "groupHomePage", false);
    }

    /** value 1 lets the messages in, 2 mutes the group; it comes back with onShieldChanged. */
    public void setShield(int groupId, final int value) {
        // value is captured and handed back unchanged with onShieldChanged, so the view learns the
        // state it asked for, for example 2 after a mute, without reading it from the result.
        BusinessProvider.getGroupChatBusiness().setGroupAdmin(groupId, value, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    view.onShieldChanged(result.getText(), value);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    // On failure onShieldChanged is not called, so the view hears only the message
                    // and gets no new shield value.
                    view.showMessage(true, error.getErrorMessage());
                }
            }
        }, "shield", false);
    }

    public void quitGroup(int groupId) {
        BusinessProvider.getGroupChatBusiness().quitGroup(groupId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    // Only the result's text is passed on; the group id is not echoed back.
                    view.onQuitSuccess(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.onQuitFailed(error.getErrorMessage());
                }
            }
        }, "quitGroup", false);
    }

    public void dissolveGroup(int groupId) {
        BusinessProvider.getGroupChatBusiness().dismissGroup(groupId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    // Dissolving reports through its own pair of view methods, separate from
                    // quitting, though both take only a message.
                    view.onDissolveSuccess(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.onDissolveFailed(error.getErrorMessage());
                }
            }
        }, "dissolveGroup", false);
    }

    public void release() {
        view = null;
    }
}
