/*
 * Holds what a TV login response supplies: several URLs, two fields with an ewm suffix, a poster,
 * an open token and a numeric openid. parseJson fills each field only when its key is present.
 * CREATOR and writeToParcel move all eight fields through a Parcel in one shared order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILoginTvModel;

public class LoginTvModel extends BaseModel implements ILoginTvModel, Parcelable {
    private String login_url, binding_url, down_ewm, kefu_ewm;
    private String openToken, poster;

    private int openid;
    private String home_url;
    /**
     * Rebuilds the model through the no-argument constructor and direct field assignment, reading
     * seven strings and then one int in the order writeToParcel writes them. A change to either
     * side must be made to both.
     */
    public static final Creator<LoginTvModel> CREATOR = new Creator<LoginTvModel>() {
        @Override
        public LoginTvModel createFromParcel(Parcel source) {
            LoginTvModel model = new LoginTvModel();
            model.login_url = source.readString();
            model.binding_url = source.readString();
            model.home_url = source.readString();
            model.kefu_ewm = source.readString();
            model.down_ewm = source.readString();
            model.poster = source.readString();
            model.openToken = source.readString();
            model.openid = source.readInt();
            return model;
        }

        @Override
        public LoginTvModel[] newArray(int size) {
            return new LoginTvModel[size];
        }
    };

    public LoginTvModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getOpenToken() {
        return openToken;
    }

    @Override
    public String getPoster() {
        return poster;
    }

    @Override
    public int getOpenid() {
        return openid;
    }

    @Override
    public String getDown_ewm() {
        return down_ewm;
    }

    @Override
    public String getKefu_ewm() {
        return kefu_ewm;
    }

    @Override
    public String getLogin_url() {
        return login_url;
    }

    @Override
    public String getBinding_url() {
        return binding_url;
    }

    @Override
    public String getHome_url() {
        return home_url;
    }

    @Override
    public void setLogin_url(String login_url) {
        this.login_url = login_url;
    }

    @Override
    public void setBinding_url(String binding_url) {
        this.binding_url = binding_url;
    }

    /**
     * The interface names this setter and its parameter with an n, yet it writes down_ewm, the
     * field getDown_ewm returns.
     */
    @Override
    public void setDown_ewn(String down_ewn) {
        this.down_ewm = down_ewn;
    }

    @Override
    public void setKefu_ewm(String kefu_ewn) {
        this.kefu_ewm = kefu_ewn;
    }

    @Override
    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    /**
     * Writes openToken, the value getOpenToken returns.
     */
    @Override
    public void setOpneToken(String token) {
        this.openToken = token;
    }

    @Override
    public void setPoster(String str) {
        this.poster = str;
    }

    @Override
    public void setOpenid(int openid) {
        this.openid = openid;
    }

    /**
     * Fields whose keys are absent keep their current values, so an empty object leaves a fresh
     * model with null strings and openid 0.
     */
    @Override
    public void parseJson(IJson json) {
        if (json.has("login_url")) {
            login_url = json.getString("login_url");
        }
        if (json.has("binding_url")) {
            binding_url = json.getString("binding_url");
        }
        if (json.has("home_url")) {
            home_url = json.getString("home_url");
        }
        if (json.has("kefu_ewm")) {
            kefu_ewm = json.getString("kefu_ewm");
        }
        if (json.has("down_ewm")) {
            down_ewm = json.getString("down_ewm");
        }
        if (json.has("poster")) {
            poster = json.getString("poster");
        }
        if (json.has("openToken")) {
            openToken = json.getString("openToken");
        }
        if (json.has("openid")) {
            openid = json.getInt("openid");
        }
    }

    /**
     * Order must match createFromParcel: login_url, binding_url, home_url, kefu_ewm, down_ewm,
     * poster, openToken, then openid.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(login_url);
        parcel.writeString(binding_url);
        parcel.writeString(home_url);
        parcel.writeString(kefu_ewm);
        parcel.writeString(down_ewm);
        parcel.writeString(poster);
        parcel.writeString(openToken);
        parcel.writeInt(openid);
    }
}
