/*
 * Parses a forwarded friend-circle post: its id and text, plus the forwarded ugc, which is found
 * under the "ugc" key and parsed into a CommunityUgcModel created with the object.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleForwardInfoModel;

public class FriendCircleForwardInfoModel extends BaseModel implements IFriendCircleForwardInfoModel {

    int id;
    String text;

    ICommunityUgcModel ugc=new CommunityUgcModel();


    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ICommunityUgcModel getUgc() {
        return ugc;
    }



    @Override
    public void parseJson(IJson json) {
        id=json.getInt("id");
        text=json.getString("text");
        // The forwarded content is nested under "ugc", unlike the item model, which reads ugc
        // fields from the top level.
        IJson ugcJson=json.getJson("ugc");
        ugc.parseJson(ugcJson);
    }
}
