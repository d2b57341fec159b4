/*
 * Declares the family detail page controller and its listener. The controller is given a listener
 * and a family id, then loads or refreshes the info, edits single fields or the join settings,
 * shares, joins, quits, dismisses and manages members; the listener, also a loading provider,
 * receives loaded and updated models, the result of each action and failures, and answers whether
 * the user is owner or member and how many members there are.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import android.app.Activity;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IFamilyInfoActivityController extends IBaseController {

    interface IFamilyInfoActivityControllerListener extends ILoadingProvider {

        void onFamilyInfoLoaded(IFamilyAllInfoModel model);

        void onFamilyInfoUpdated(IFamilyAllInfoModel model);

        void onFamilyActionFailed(String message);

        IPageSwitcher getPageSwitcher();

        void onNameChanged(String name);

        void onFamilyQuit();

        void onJoinResult(String message);

        int getMemberCount();

        void onShareResult(String message);

        boolean isOwner();

        boolean isMember();

        void onRefreshed();

        void onDismissed();
    }

    void setControllerListener(IFamilyInfoActivityControllerListener listener);

    void loadFamilyInfo();

    void refreshInfo();

    /**
     * field is an int selector naming which family attribute the string value replaces.
     */
    void updateFamilyField(int field, String value);

    void updateFamilySettings(int joinMode, String answer, int price, boolean enabled, int autoExit, int autoPass);

    void showFamilyInfo(IFamilyAllInfoModel model);

    void shareFamily(Activity activity, String imageUrl, String shareUrl);

    void setFamilyId(int familyId);

    void joinFamily(String joinType);

    void quitFamily();

    void dismissFamily();

    void removeMember(int memberId);

    void updateFamilyStatus(int memberId, int status);
}
