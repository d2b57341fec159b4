/*
 * Declares the login reply: parseJson fills it, and each abstract getter has a matching setter, so
 * callers can read or replace any value after parsing. The user, switch, TV and update parts are
 * models of their own, and getUser is a second path to the same user.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.ILoginTvModel;
import com.ralnenix.karaoke.interfaces.model.ILoginUpdateModel;

/**
 * The login reply as the app keeps it: token, user, switches and device settings.
 */
public interface LoginModel {

    void parseJson(IJson json);

    int getAwardNum();

    int getBindingState();

    String getDownloadUrl();

    String getHost();

    int getMsgTime();

    int getResult();

    ILoginSwitchModel getSwitchModel();

    String getText();

    String getToken();

    ILoginTvModel getTvModel();

    ILoginUpdateModel getUpdateModel();

    /**
     * getUser delegates here, so an implementation that changes this also changes what getUser
     * returns.
     */
    ICommunityUserCompleteModel getUserModel();

    /** The callers' other name for the signed-in user. */
    default ICommunityUserCompleteModel getUser() { return getUserModel(); }

    String getUserSignUrl();

    String getUuid();

    /**
     * Gives an int, not a boolean; setFirstLogin takes the same int.
     */
    int isFirstLogin();

    boolean isLoaded();

    void setAwardNum(int awardNum);

    void setBindingState(int s);

    void setDownloadUrl(String s);

    void setFirstLogin(int login);

    void setHost(String h);

    void setLoaded(boolean loaded);

    void setMsgTime(int msgTime);

    void setResult(int result);

    void setSwitchModel(ILoginSwitchModel switchModel);

    void setText(String text);

    void setToken(String t);

    void setTvModel(ILoginTvModel tvModel);

    void setUpdateModel(ILoginUpdateModel updateModel);

    void setUserModel(ICommunityUserCompleteModel userModel);

    void setUserSignUrl(String userSignUrl);

    void setUuid(String uu);
}

