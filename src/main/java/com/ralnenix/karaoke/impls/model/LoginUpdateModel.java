/*
 * Holds an update response made of a flag, a text and a url, filled by parseJson from whichever of
 * those keys are present. It is passed through a Parcel as int, text, url. That order differs from
 * the field declaration order, so CREATOR and writeToParcel must be changed together.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILoginUpdateModel;

public class LoginUpdateModel extends BaseModel implements ILoginUpdateModel, Parcelable {
    private int flag;
    private String url;
    private String text;

    public static final Creator<LoginUpdateModel> CREATOR = new Creator<LoginUpdateModel>() {
        @Override
        public LoginUpdateModel createFromParcel(Parcel source) {
            LoginUpdateModel model = new LoginUpdateModel();
            model.flag = source.readInt();
            model.text = source.readString();
            model.url = source.readString();
            return model;
        }

        @Override
        public LoginUpdateModel[] newArray(int size) {
            return new LoginUpdateModel[size];
        }
    };

    public LoginUpdateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Absent keys leave the current values in place; a fresh model given an empty object keeps
     * flag 0 and null strings.
     */
    @Override
    public void parseJson(IJson json) {
        if (json.has("flag")) {
            flag = json.getInt("flag");
        }
        if (json.has("text")) {
            text = json.getString("text");
        }
        if (json.has("url")) {
            url = json.getString("url");
        }
    }

    /**
     * The parameter named flag hides the field, so this.flag is needed to write the model's own
     * value instead of the parcel flags argument.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(this.flag);
        parcel.writeString(text);
        parcel.writeString(url);
    }
}
