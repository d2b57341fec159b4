package com.ralnenix.karaoke.impls.controller;

import android.app.Activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.base.BusinessListener;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyInfoActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * A family's home page.
 */
public class FamilyController {

    /**
     * The page's jobs, under the names the page calls them by: the family id comes from the
     * listener's getMemberCount; the title bar's back button is loadFamilyInfo and its menu button
     * refreshInfo; the rows open the family chat, the family room (updateFamilySettings), the core
     * members (setFamilyId), the invitation (removeMember), the QR code (showFamilyInfo) and set the
     * family's messages quiet (updateFamilyStatus).
     */
    public static class Impl implements IFamilyInfoActivityController {
        private IFamilyInfoActivityControllerListener listener;
        private IFamilyAllInfoModel family;

        @Override
        public void setControllerListener(IFamilyInfoActivityControllerListener listener) {
            this.listener = listener;
        }

        @Override
        public void init() {
            reloadFamilyInfo();
        }

        @Override
        public void release() {
            listener = null;
        }

        /** Loads the family; a failure goes to onFamilyActionFailed. */
        public void reloadFamilyInfo() {
            if (listener == null)
                return;
            listener.showLoading();
            BusinessProvider.getCommunityBusiness().getFamilyInfo(listener.getMemberCount(), new BusinessListener<IGetFamilyInfoResult>() {
                @Override
                public void onLoadComplete(IGetFamilyInfoResult result, Object tag) {
                    if (listener == null)
                        return;
                    family = result.getFamilyInfo();
                    listener.hideLoading();
                    listener.onFamilyInfoLoaded(family);
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object tag) {
                    if (listener == null)
                        return;
                    listener.hideLoading();
                    listener.onFamilyActionFailed(error.getErrorMessage());
                }
            }, null);
        }

        /** The back button. */
        @Override
        public void loadFamilyInfo() {
            if (listener != null)
                listener.getPageSwitcher().back();
        }

        /** The menu button: the page shows its menu. */
        @Override
        public void refreshInfo() {
            if (listener != null)
                listener.onFamilyQuit();
        }

        /** No row of the page edits a field; the family's edit page saves through its own screen. */
        @Override
        public void updateFamilyField(int field, String value) {
        }

        /** Enters the family's live room. */
        @Override
        public void updateFamilySettings(int roomId, String roomName, int type, boolean fromFamily, int role, int familyId) {
            if (listener != null)
                listener.getPageSwitcher().showPageWithNameFlags(roomId, roomName, type, fromFamily, role, familyId);
        }

        /** Opens the family's QR code page. */
        @Override
        public void showFamilyInfo(IFamilyAllInfoModel model) {
            if (listener != null)
                listener.getPageSwitcher().showFamilyPage(model);
        }

        /** A share went out: the page names the platform. */
        @Override
        public void shareFamily(Activity activity, String platformName, String shareUrl) {
            if (listener != null)
                listener.onShareResult(platformName);
        }

        /** Opens the family's core members. */
        @Override
        public void setFamilyId(int familyId) {
            if (listener != null)
                listener.getPageSwitcher().finishPageAt(familyId);
        }

        /** Applies to join the family with the given words. */
        @Override
        public void joinFamily(String content) {
            if (listener == null)
                return;
            int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            BusinessProvider.getCommunityBusiness().applyGroup(userId, listener.getMemberCount(), content, resultListener(false), null);
        }

        /** The join button of a visitor. */
        @Override
        public void quitFamily() {
            joinFamily("");
        }

        /**
         * Leaves the family: the signed-in user is taken off its members (the family's member
         * removal, which the server refuses to the owner).
         */
        @Override
        public void dismissFamily() {
            if (listener == null)
                return;
            int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            BusinessProvider.getCommunityBusiness().deletefamilymember(userId, listener.getMemberCount(), new BusinessListener<IBaseBusinessResult>() {
                @Override
                public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                    if (listener != null) {
                        listener.onDismissed();
                        listener.getPageSwitcher().back();
                    }
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object tag) {
                    if (listener != null)
                        listener.showError(error.getErrorMessage());
                }
            }, null);
        }

        /** The invite row: the page shows its invitation. */
        @Override
        public void removeMember(int familyId) {
            if (listener != null)
                listener.onRefreshed();
        }

        /** Turns the family's messages on (status 1) or quiet (2); the page flips its mark. */
        @Override
        public void updateFamilyStatus(int familyId, int status) {
            BusinessProvider.getCommunityBusiness().updateUserStatus(familyId, status, resultListener(true), null, false);
        }

        /** Opens the family's group chat. */
        public void openFamilyChat(int familyId, String name) {
            if (listener != null)
                listener.getPageSwitcher().showPageWithNameIdRange(familyId, name, family == null ? "" : family.getImage(), 2, 0);
        }

        /** Opens the family's bulletin. */
        public void editBulletin(String bulletin) {
            if (listener != null)
                listener.getPageSwitcher().showPageByUrl(bulletin);
        }

        private IBusinessListener<IBaseBusinessResult> resultListener(final boolean quiet) {
            return new BusinessListener<IBaseBusinessResult>() {
                @Override
                public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                    if (listener == null)
                        return;
                    if (quiet)
                        listener.onJoinResult(result.getText());
                    else
                        listener.onNameChanged(result.getText());
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object tag) {
                    if (listener != null)
                        listener.showError(error.getErrorMessage());
                }
            };
        }
    }
}
