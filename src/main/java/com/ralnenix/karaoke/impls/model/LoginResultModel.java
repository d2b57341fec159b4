/*
 * Parses a login response into scalar fields and nested update, tv, user and advert models, then
 * serves them through the getters and setters declared by LoginModel. parseJson reads only keys
 * that are present, so values from setters or an earlier parse survive when a key is absent. The
 * user model exists from construction and is filled in place, while update, tv and advert models
 * are rebuilt on each parse that carries their key. The loaded flag and switch model are never
 * touched by parsing and come only from their setters.
 */
package com.ralnenix.karaoke.impls.model;

import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.ILoginTvModel;
import com.ralnenix.karaoke.interfaces.model.ILoginUpdateModel;

import java.util.ArrayList;

public class LoginResultModel implements LoginModel {
    private int result;// 服务器返回结果
    private String text;
    private int msgTime;
    private int awardNum;
    private String userSignUrl;
    private String host;
    private String token;
    private String uuid;
    private int firstLogin;
    private String downloadUrl;
    /**
     * Starts at -1 and keeps that value unless the response has "bindingState" or setBindingState
     * is called.
     */
    private int bindingState = -1;

    private ILoginUpdateModel updateModel;
    private ILoginTvModel tvModel;
    /**
     * Created eagerly through ModelFactory, so getUserModel returns a model before any parse
     * unless setUserModel replaces it with null.
     */
    private ICommunityUserCompleteModel userModel = ModelFactory.getInstance().createCommunityUserCompleteModel();
    private ArrayList<IAdModel> adList;
    private boolean loaded;
    private ILoginSwitchModel switchModel;

    @Override
    public void parseJson(IJson json) {
        if (json.has("result"))
            result = json.getInt("result");
        if (json.has("text"))
            text = json.getString("text");
        // The response key is "getmsgTime", not "msgTime".
        if (json.has("getmsgTime"))
            msgTime = json.getInt("getmsgTime");
        if (json.has("awardnum")) {
            awardNum = json.getInt("awardnum");
            // Logs the award count at verbose level on each parse that carries it.
            Log.v("awardnum", "awardnum----------------" + awardNum);
        }
        if (json.has("userSignUrl"))
            userSignUrl = json.getString("userSignUrl");
        // Kept as an int; isFirstLogin hands back the raw number, not a boolean.
        if (json.has("isFirst"))
            firstLogin = json.getInt("isFirst");
        if (json.has("token"))
            token = json.getString("token");
        if (json.has("uuid"))
            uuid = json.getString("uuid");
        if (json.has("downurl"))
            downloadUrl = json.getString("downurl");
        if (json.has("bindingState"))
            bindingState = json.getInt("bindingState");
        if (json.has("host"))
            host = json.getString("host");

        if (json.has("update")) {
            IJson updateJson = json.getJson("update");
            // A fresh LoginUpdateModel replaces any earlier one, including one given through
            // setUpdateModel.
            updateModel = new LoginUpdateModel();
            updateModel.parseJson(updateJson);
        }
        if (json.has("tv")) {
            IJson tvJson = json.getJson("tv");
            tvModel = new LoginTvModel();
            tvModel.parseJson(tvJson);
        }
        if (json.has("user")) {
            IJson userJson = json.getJson("user");
            // Parsed into the existing user model rather than a new one, so a model supplied
            // through setUserModel receives this data.
            userModel.parseJson(userJson);
        }
        if (json.has("adverts")) {
            IJson[] adListJson = json.getJsonArray("adverts");
            // A null or empty array leaves adList as it was, which is null if no earlier parse
            // found ads; a non-empty array replaces it with a new list in array order, e.g. two
            // entries give a two-element list.
            if (adListJson != null && adListJson.length > 0) {
                adList = new ArrayList<IAdModel>();
                for (int i = 0; i < adListJson.length; i++) {
                    IJson adJson = adListJson[i];
                    IAdModel adModel = new AdModel();
                    adModel.parseJson(adJson);
                    adList.add(adModel);
                }
            }
        }
    }

    @Override
    public ICommunityUserCompleteModel getUserModel() {
        return userModel;
    }

    @Override
    public void setFirstLogin(int login) {
        this.firstLogin = login;
    }

    @Override
    public void setUserModel(ICommunityUserCompleteModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void setSwitchModel(ILoginSwitchModel switchModel) {
        this.switchModel = switchModel;
    }

    @Override
    public void setTvModel(ILoginTvModel tvModel) {
        this.tvModel = tvModel;
    }

    @Override
    public void setUpdateModel(ILoginUpdateModel updateModel) {
        this.updateModel = updateModel;
    }

    @Override
    public void setUuid(String uu) {
        this.uuid = uu;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public String getUuid() {
        // Returns "" for both null and empty uuid, so callers never get null here.
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        return uuid;
    }

    @Override
    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    @Override
    public void setDownloadUrl(String s) {
        downloadUrl = s;
    }

    @Override
    public int isFirstLogin() {
        return firstLogin;
    }

    @Override
    public void setBindingState(int s) {
        bindingState = s;
    }

    @Override
    public void setHost(String h) {
        host = h;
    }

    @Override
    public ILoginTvModel getTvModel() {
        return tvModel;
    }

    @Override
    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    @Override
    public void setToken(String t) {
        token = t;
    }

    @Override
    public int getBindingState() {
        return bindingState;
    }

    @Override
    public void setUserSignUrl(String userSignUrl) {
        this.userSignUrl = userSignUrl;
    }

    @Override
    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public int getMsgTime() {
        return msgTime;
    }

    @Override
    public ILoginUpdateModel getUpdateModel() {
        return updateModel;
    }

    @Override
    public ILoginSwitchModel getSwitchModel() {
        return switchModel;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public String getUserSignUrl() {
        return userSignUrl;
    }

    @Override
    public int getAwardNum() {
        return awardNum;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public String getText() {
        return text;
    }


}
