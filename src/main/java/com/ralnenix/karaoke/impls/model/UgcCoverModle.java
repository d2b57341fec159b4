/*
 * Holds one user-made work as parsed from a JSON object: title, cover image, description,
 * counters, string dates and links, plus nested user, song and chorus-song objects. parseJson
 * fills the fields from the server reply, and the getters and setters copy values in and out. Each
 * key is applied only when present, so parsing again into the same instance merges new values over
 * old ones instead of resetting them. An absent key keeps the field's previous value, which is
 * null or 0 on a fresh object.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUgcCoverModle;

public class UgcCoverModle extends BaseModel implements IUgcCoverModle {

    /**
     * Kept as the raw string from the "clientDate" key; nothing here parses or validates it as a
     * date.
     */
    private String clientDate;
    private int id;
    //作品名称，标题
    private String name;
    //作品封面图
    private String image;
    //作品描述
    private String content;
    /**
     * Numeric codes such as type, price, mark, size, pwd_type and istop are stored exactly as the
     * JSON ints; this class gives none of them a meaning or a range check.
     */
    private int type;
    //发布日期
    private String date;
    private int price;
    private int mark;
    private int size;
    private int pwd_type;
    private String icon;
    private String startRecord;
    private int istop;
    private String fromText;
    /**
     * Counters are copied as given and none is checked for zero or negative values, so a server
     * value of -1 comes through as -1.
     */
    private int playNum;
    private int downNum;
    private int flowerNum;
    private int up_type;
    /**
     * The three nested objects stay null until parseJson sees their keys, so callers must check
     * for null before reading, for example, getSong().getId().
     */
    private UserInfoModel user;
    private SongEntity song;
    private ChorusSongEntity chorusSong;
    /**
     * Duration is a string, not a number, so its unit and format are whatever the server sent.
     */
    private String duration;
    private String fromUrl;
    private String filterKey;
    private String shareurl;
    private int commentNum;
    /**
     * Has a getter but no setter, so it changes only through parseJson's "forwardNum" key.
     */
    private int forwardNum;

    public int getForwardNum() {
        return forwardNum;
    }

    public ChorusSongEntity getChorusSong() {
        return chorusSong;
    }

    public void setChorusSong(ChorusSongEntity chorusSong) {
        this.chorusSong = chorusSong;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public String getClientDate() {
        return clientDate;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public String getStartRecord() {
        return startRecord;
    }

    public void setStartRecord(String startRecord) {
        this.startRecord = startRecord;
    }

    public int getPwd_type() {
        return pwd_type;
    }

    public void setPwd_type(int pwd_type) {
        this.pwd_type = pwd_type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }

    public SongEntity getSong() {
        return song;
    }

    public void setSong(SongEntity song) {
        this.song = song;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;

    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }

    public int getUp_type() {
        return up_type;
    }

    public void setUp_type(int up_type) {
        this.up_type = up_type;
    }

    @Override
    public void parseJson(IJson json) {
        // Nested objects are rebuilt whenever their key is present: a new instance replaces the
        // old one and parses the sub-object, so a second parse that contains "user" discards the
        // earlier user entirely.
        if (json.has("user")) {
            user = new UserInfoModel();
            user.parseJson(json.getJson("user"));
        }
        if (json.has("song")) {
            // SongEntity is a non-static inner class, so a plain new works here only because this
            // instance method supplies the enclosing UgcCoverModle; code outside the class would
            // need outer.new SongEntity().
            song = new SongEntity();
            song.parseJson(json.getJson("song"));
        }
        if (json.has("chorusSong")) {
            chorusSong = new ChorusSongEntity();
            chorusSong.parseJson(json.getJson("chorusSong"));
        }
        // Each string assignment is guarded by has(), so a missing key leaves the field untouched
        // rather than setting it to null.
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("date")) {
            date = json.getString("date");
        }
        if (json.has("shareurl")) {
            shareurl = json.getString("shareurl");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("icon")) {
            icon = json.getString("icon");
        }
        if (json.has("startRecord")) {
            startRecord = json.getString("startRecord");
        }
        if (json.has("clientDate")) {
            clientDate = json.getString("clientDate");
        }
        if (json.has("fromText")) {
            fromText = json.getString("fromText");
        }

        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("content")) {
            content = json.getString("content");
        }
        if (json.has("duration")) {
            duration = json.getString("duration");
        }

        if (json.has("fromUrl")) {
            fromUrl = json.getString("fromUrl");
        }
        if (json.has("filterKey")) {
            filterKey = json.getString("filterKey");
        }
        // Integer fields follow the same rule: parsing {"playNum":5} into an object holding
        // playNum 9 and downNum 3 gives playNum 5, while downNum stays 3.
        if (json.has("istop")) {
            istop = json.getInt("istop");
        }
        if (json.has("playNum")) {
            playNum = json.getInt("playNum");
        }
        if (json.has("type")) {
            type = json.getInt("type");
        }
        if (json.has("downNum")) {
            downNum = json.getInt("downNum");
        }
        // The work's own id comes from the top-level "id" key, separate from the ids inside "song"
        // and "chorusSong".
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("pwd_type")) {
            pwd_type = json.getInt("pwd_type");
        }
        if (json.has("flowerNum")) {
            flowerNum = json.getInt("flowerNum");
        }
        if (json.has("flowerNum")) {
            flowerNum = json.getInt("flowerNum");
        }
        if (json.has("mark")) {
            mark = json.getInt("mark");
        }
        if (json.has("up_type")) {
            up_type = json.getInt("up_type");
        }
        if (json.has("size")) {
            size = json.getInt("size");
        }
        if (json.has("commentNum")) {
            commentNum = json.getInt("commentNum");
        }
        if (json.has("price")) {
            price = json.getInt("price");
        }
        if (json.has("forwardNum")) {
            forwardNum = json.getInt("forwardNum");
        }
    }

    /**
     * 关联的歌曲
     */
    public class SongEntity extends BaseModel {

        /**
         * SongEntity carries nothing but an id; getId returns 0 until parseJson reads an "id" key
         * or setId is called.
         */
        public int getId() {
            return id;
        }

        private int id;

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public void parseJson(IJson json) {
            // Any other keys in the "song" sub-object are ignored.
            if (json.has("id")) {
                id = json.getInt("id");
            }
        }
    }

    /**
     * Same shape as SongEntity but filled from the "chorusSong" sub-object; as a non-static inner
     * class, each instance also keeps a reference to the UgcCoverModle that created it.
     */
    public class ChorusSongEntity extends BaseModel {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public void parseJson(IJson json) {
            if (json.has("id")) {
                id = json.getInt("id");
            }
        }
    }
}
