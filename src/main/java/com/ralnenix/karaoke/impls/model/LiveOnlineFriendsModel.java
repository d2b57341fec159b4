/*
 * Pairs an online friend's user profile with the room they are in; both models come from
 * ModelFactory when this object is built. parseJson hands the "user" and "roominfo" sub-objects to
 * those two models. A tag slot lets callers attach any object of their own.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

public class LiveOnlineFriendsModel extends BaseModel implements ILiveOnlineFriendsModel {

    ICommunityUserModel user = ModelFactory.getInstance().createCommunityUserModel();
    ILiveRoomModel room = ModelFactory.getInstance().createLiveRoomModel();

    @Override
    public void parseJson(IJson json) {
        user.parseJson(json.getJson("user"));
        room.parseJson(json.getJson("roominfo"));
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public ILiveRoomModel getRoomInfo() {
        return room;
    }

    /**
     * This is an opaque slot for caller data, which this class only stores and returns.
     */
    Object tag;

    @Override
    public void setTag(Object object) {
        tag = object;
    }

    @Override
    public Object getTag() {
        return tag;
    }

}
