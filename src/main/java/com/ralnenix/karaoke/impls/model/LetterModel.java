/*
 * Models one entry in a message list, filled by parseJson from JSON that may describe a sender, a
 * group or a business notice. Several keys feed the same field, so the order of the steps decides
 * the result: rawType, content, name and image can each be overwritten by a later block. Nested
 * sender and group objects are parsed into their own models, and their name, image and decoration
 * fields are copied up for direct use. parseJson never sets the checked, edit and family flags or
 * the update time; these change only through the setters.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IGroupMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;

import java.util.Arrays;

public class LetterModel extends BaseModel implements ILetterModel {
    String badgeUrl;
    private int chatid;
    private int chattype;
    private String content;
    private int disturbStatus;
    private IGroupMessageModel group;
    private String groupMember;
    private String groupRoomToView;
    private int groupStatus;
    String headPendantUrl;
    private int id;
    private String img;
    private String name;
    String nickNameColor;
    private int rawType;
    private ICommunityUserModel senduser;
    private String specified_users;
    private String time;
    private String toview;
    int unread;
    private long updataTime;
    /**
     * These three flags default to false and are not read from JSON.
     */
    boolean isChecked = false;
    boolean isEdit = false;
    boolean isFamily =false;
    /**
     * This starts as an empty string rather than null; parseJson replaces it with the sender
     * object's text when "senduser" is present.
     */
    String sendStr = "";
    private String attestUrl;//认证按钮

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getRawType() {
        return this.rawType;
    }

    public void setRawType(int rawType) {
        this.rawType = rawType;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean ischecked) {
        this.isChecked = ischecked;
    }

    public boolean isEdit() {
        return this.isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public int getChatType() {
        return this.chattype;
    }

    public void setChatType(int chattype) {
        this.chattype = chattype;
    }

    public String getToview() {
        return this.toview;
    }

    public void setToView(String toview) {
        this.toview = toview;
    }

    public IGroupMessageModel getGroup() {
        return this.group;
    }

    public void setGroup(IGroupMessageModel group) {
        this.group = group;
    }

    public int getDisturbStatus() {
        return this.disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public int getGroupStatus() {
        return this.groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getChatId() {
        return this.chatid;
    }

    public void setChatId(int chatid) {
        this.chatid = chatid;
    }

    public ICommunityUserModel getSenduser() {
        return this.senduser;
    }

    public void setSenduser(ICommunityUserModel communityuser) {
        this.senduser = communityuser;
    }

    public String getGroupMember() {
        return this.groupMember;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    public long getUpdateTime() {
        return this.updataTime;
    }

    public void setUpdateTime(long updataTime) {
        this.updataTime = updataTime;
    }

    public void setSendStr(String string){
        this.sendStr = string;
    }

    public String getSendStr(){
        return sendStr;
    }

    public boolean isFamily() {
        return this.isFamily;
    }

    public void setIsFamily(boolean isFamily) {
        this.isFamily = isFamily;
    }

    public String getNickNameColor() {
        return nickNameColor;
    }

    public void setNickNameColor(String nickNameColor) {
        this.nickNameColor = nickNameColor;
    }

    public String getHeadPendantUrl() {
        return headPendantUrl;
    }

    public void setHeadPendantUrl(String headPendantUrl) {
        this.headPendantUrl = headPendantUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getSpecified_users() {
        return specified_users;
    }

    public void setSpecified_users(String specified_users) {
        this.specified_users = specified_users;
    }
    public void parseJson(IJson json) {
        IJson object;
        if (json.has("content")) {
            this.content = json.getString("content");
        }
        if (json.has("time")) {
            this.time = json.getString("time");
        }
        if (json.has("id")) {
            // An id longer than three characters that starts with "OFF" is read as text, and the
            // characters from index 8 onward are parsed as the id; for example "OFFabcde57" gives
            // 57. Any other id is read as a plain int.
            if (json.getString("id").length() > 3) {
                if ("OFF".equals(json.getString("id").substring(0, 3))) {
                    this.id = Integer.parseInt(json.getString("id").substring(8));
                } else {
                    this.id = json.getInt("id");
                }
            } else {
                this.id = json.getInt("id");
            }
        }
        if (json.has("chattype")) {
            this.chattype = json.getInt("chattype");
        }
        if (json.has("chatid")) {
            this.chatid = json.getInt("chatid");
        }
        // rawType is assigned in up to three places: "rawType", then "type", then "bisType" below,
        // and the last key present wins. With rawType 1 and type 2, the result is 2.
        if (json.has("rawType")) {
            this.rawType = json.getInt("rawType");
        }
        if (json.has("type")) {
            this.rawType = json.getInt("type");
        }
        if (json.has("senduser")) {
            // Keeps the sender object's text form in sendStr, alongside the parsed model built
            // next.
            this.sendStr = json.getJson("senduser").toString();
            object = json.getJson("senduser");
            this.senduser = new CommunityUserModel();
            this.senduser.parseJson(object);
            // Copies the sender's display fields into this model, so a reader gets the name,
            // avatar, badge, head pendant, nickname color and attest url without going through
            // senduser.
            if (this.senduser != null) {
                this.attestUrl = this.senduser.getAttestUrl();
                this.name = this.senduser.getName();
                this.img = this.senduser.getImage();
                this.badgeUrl = this.senduser.getBadgeUrl();
                this.headPendantUrl = this.senduser.getHeadPendantUrl();
                this.nickNameColor = this.senduser.getNickNameColor();
            }
        }
        if (json.has("group")) {
            this.group = new GroupMessageModel();
            this.group.parseJson(json.getJson("group"));
            // A group's image and name override the sender's only when they are non-empty, so an
            // empty group name keeps the name taken from the sender.
            if (!(this.group.getImage() == null || this.group.getImage().isEmpty())) {
                this.img = this.group.getImage();
            }
            if (!(this.group.getName() == null || this.group.getName().isEmpty())) {
                this.name = this.group.getName();
            }
        }
        if (json.has("toview")) {
            this.toview = json.getString("toview");
        }
        // A "bisType" entry replaces rawType and, when "bisContent" is also present, replaces the
        // content read at the top.
        if (json.has("bisType")) {
            this.rawType = json.getInt("bisType");
            if (json.has("bisContent")) {
                this.content = json.getString("bisContent");
            }
        }
        // Stored as the JSON's string form rather than as a parsed model.
        if (json.has("groupmember")) {
            this.groupMember = json.getJson("groupmember").toString();
        }
        if (json.has("specified_users")) {
            // Arrays.toString joins each element's toString inside brackets, for example "[a, b]"
            // for two elements.
            this.specified_users = Arrays.toString(json.getJsonArray("specified_users"));
        }
    }

    public String getAttestUrl() {
        return this.attestUrl;
    }

    public void setAttestUrl(String attestUrl) {
        this.attestUrl = attestUrl;
    }
}
