/*
 * Represents a left message parsed from JSON: sender name, id and image, text and reply content,
 * creator, receiver and message ids, numeric type codes, and an optional nested "toview" object.
 * parseJson copies each key only when it is present, so absent keys leave ints at 0 and strings at
 * null. The nested ToviewEntity is created and parsed from within the outer parseJson and is
 * exposed through getToview.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILeaveWordModle;

public class LeaveWordModle extends BaseModel implements ILeaveWordModle {
    private String content;
    private int contenttype;
    private int creatorid;
    private int id;
    private int msgId;
    private int receiverid;
    private String res_content;
    private String sender;
    private int senderId;
    private String senderImg;
    private ToviewEntity toview;
    private int type;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing LeaveWordModle;
     * code outside this class needs an outer instance to construct one.
     */
    public class ToviewEntity extends BaseModel {
        private String content;
        /**
         * Here "type" is a string, unlike the outer model's int type.
         */
        private String type;

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void parseJson(IJson json) {
            // Each parsed value is also printed to standard output.
            if (json.has("content")) {
                this.content = json.getString("content");
                System.out.println("mode.content=" + this.content);
            }
            if (json.has("type")) {
                this.type = json.getString("type");
                System.out.println("mode.type=" + this.type);
            }
        }
    }

    public String getContent() {
        return this.content;
    }

    public int getContenttype() {
        return this.contenttype;
    }

    public int getCreatorid() {
        return this.creatorid;
    }

    public int getId() {
        return this.id;
    }

    public int getMsgId() {
        return this.msgId;
    }

    public int getReceiverid() {
        return this.receiverid;
    }

    public String getRes_content() {
        return this.res_content;
    }

    public String getSender() {
        return this.sender;
    }

    public int getSenderId() {
        return this.senderId;
    }

    public String getSenderImg() {
        return this.senderImg;
    }

    public ToviewEntity getToview() {
        return this.toview;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Only toview has a setter; every other field changes only through parseJson.
     */
    public void setToview(ToviewEntity toview) {
        this.toview = toview;
    }

    public void parseJson(IJson json) {
        if (json.has("content")) {
            this.content = json.getString("content");
        }
        if (json.has("sender")) {
            this.sender = json.getString("sender");
        }
        if (json.has("res_content")) {
            this.res_content = json.getString("res_content");
        }
        if (json.has("senderImg")) {
            this.senderImg = json.getString("senderImg");
        }
        if (json.has("id")) {
            this.id = json.getInt("id");
        }
        if (json.has("creatorid")) {
            this.creatorid = json.getInt("creatorid");
        }
        if (json.has("msgId")) {
            this.msgId = json.getInt("msgId");
        }
        if (json.has("senderId")) {
            this.senderId = json.getInt("senderId");
        }
        if (json.has("type")) {
            // The outer "type" is read as an int, while the nested toview's "type" is read as a
            // string.
            this.type = json.getInt("type");
        }
        if (json.has("contenttype")) {
            this.contenttype = json.getInt("contenttype");
        }
        if (json.has("receiverid")) {
            this.receiverid = json.getInt("receiverid");
        }
        if (json.has("toview")) {
            // A new entity replaces any earlier one, and the inner class is created against this
            // outer instance.
            this.toview = new ToviewEntity();
            this.toview.parseJson(json.getJson("toview"));
        }
    }
}
