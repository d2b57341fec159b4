/*
 * Declares how a profile edit screen and its controller talk. The setters collect field values and
 * submitInfo sends them. Results come back through the IMyInfoControlListener given to
 * setInfoListener, which also takes loading calls from ILoadingProvider and supplies the page
 * switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.HashMap;

public interface IMyInfoController extends IBaseController {
    void setInfoListener(IMyInfoControlListener listener);

    void refreshInfo();

    /** Loads the user's profile and TV bindings again, for the listener to show. */
    void loadInfo();

    void submitInfo();

    void updateAvatar(String accountId, String hUid);

    void clearInfo();

    void setNickName(String s);

    void setLocation(String province, String city);

    void setSignature(String s);

    void setGender(int gender);

    /**
     * Year and mouth are separate ints, and the listener's onDateSet reports the same pair as year
     * and month.
     */
    void setBirthday2(int year, int mouth);

    void setAge(int item1);

    void setEmail(String s);

    void setPhone(String s);

    void setUserField(int field, String value);

    /**
     * Returns a String-to-String map, the same type the listener's showInfoMap takes.
     */
    HashMap<String, String> buildInfoParams(String s, String s1);

    void showDatePicker();

    interface IMyInfoControlListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();

        void onInfoLoaded();

        void onInfoError(String errorMsg);

        void showUserInfo(IUserInfoModel userInfo);

        void showFieldValue(String fieldType, String value);

        void onGenderSet(int s);

        void onDateSet(int year, int month);

        void onFieldError(int errorCode);

        void showMessage(String message);

        void onInfoSaved(int statusCode, int resultCode, String description, String message, String action);

        void setAvatarUrl(String accountId);

        void showInfoMap(HashMap<String, String> buildInfoParams);
    }
}
