/*
 * Parses one event record: a top-level "type" and a nested "content" object that carries an id,
 * counters, a date, a sender, an optional gift and the text body. Every key is guarded, so partial
 * JSON fills only the fields it names and leaves the rest at their defaults or previous values.
 * The getters return the stored values unchanged.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityDmModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

@SuppressLint("ParcelCreator")
public class CommunityDmModel extends BaseModel implements ICommunityDmModel {


    @Override
    public void parseJson(IJson json) {
        // A null argument returns at once and leaves every field as it was.
        if (json == null) {
            return;
        }
        if (json.has("type")) type = json.getInt("type");

        // The outer "content" is an object holding most fields. Its own inner "content" key is the
        // text body, stored in content2 and returned by getContent.
        if (json.has("content")) {
            IJson content = json.getJson("content");
            if (content.has("id")) id = content.getInt("id");
            if (content.has("contentType")) contentType = content.getInt("contentType");
            if (content.has("replayNum")) replayNum = content.getInt("replayNum");
            if (content.has("status")) status = content.getInt("status");

            if (content.has("user")) {
                // The user and gift models are created only when their keys are present, so
                // getUser and getGift return null on a fresh object whose JSON lacks them.
                user = new CommunityUserModel();
                user.parseJson(content.getJson("user"));
            }
            if (content.has("num")) num = content.getInt("num");
            if (content.has("date")) date = content.getString("date");
            if (content.has("isPublic")) isPublic = content.getInt("isPublic");
            if (content.has("gift")) {
                gift = new LiveGiftModel();
                gift.parseJson(content.getJson("gift"));
            }
            // When the inner "content" key is absent, content2 stays null on a fresh object, so
            // getContent returns null.
            if (content.has("content")) content2 = content.getString("content");
        }

    }

    int type;
    int id;
    int contentType;
    int replayNum;
    int status;
    ICommunityUserModel user;
    int num;
    String date;
    int isPublic;
    ILiveGiftModel gift;
    String content2;

    @Override
    public String getContent() {
        return content2;
    }

    public int getContentType() {
        return contentType;
    }

    @Override
    public ILiveGiftModel getGift() {
        return gift;
    }

    @Override
    public int getNum() {
        return num;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getReplayNum() {
        return replayNum;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }
}
