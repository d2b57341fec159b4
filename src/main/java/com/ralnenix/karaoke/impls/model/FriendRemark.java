/*
 * Holds a remark note for a user id, filled from JSON or set directly through the setters.
 * parseJson assigns each field only when its key is present, so a missing key keeps the previous
 * or default value (0 or null).
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFriendRemark;

public class FriendRemark extends BaseModel implements IFriendRemark {
    private int userid;
    private String note;

    public int getUserid() {
        return userid;
    }

    public String getNote() {
        return note;
    }


    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void parseJson(IJson data) {

        if (data.has("userid")) {
            userid = data.getInt("userid");
        }
        if (data.has("note")) {
            note = data.getString("note");
        }
    }
}
