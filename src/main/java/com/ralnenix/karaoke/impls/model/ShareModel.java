/*
 * Reads the content of one shared or payment message from a JSON object, one key per field, and
 * hands the values out unchanged through the IContentJson getters. The numeric keys (id, category,
 * type, page and the two activity ids) are read as ints. Everything else, money amounts and
 * payment values included, is kept as the text that was sent. The "toview" object is kept whole
 * for callers to follow. Each parse sets every field and so replaces the last one entirely, while
 * null input leaves the model as it was.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.im.IContentJson;

/**
 * The content of a shared card or payment message: what it shows and where it leads. Each field comes from the key of its own name.
 */
public class ShareModel extends BaseModel implements IContentJson {
    /**
     * Read from the all-lower-case key "toview", not "toView", so the JSON must use that spelling.
     */
    private IJson toView;
    private int id;
    private String name;
    private String image;
    private String url;
    private int category;
    private int type;
    private String info;
    private String title;
    private String subTitle;
    private String userName;
    private String nickName;
    private String headImg;
    /**
     * The timestamp and the payment values below it are kept as strings and never converted, so
     * their format is whatever was sent.
     */
    private String timestamp;
    private String noncestr;
    private String prepayid;
    private String partnerid;
    private String sign;
    private String downUrl;
    private String shareUrl;
    private String shareContentStr;
    private int activityId;
    private int activityUserId;
    private String activityName;
    /**
     * Money amounts stay text; a caller that needs a number must parse it and handle a value that
     * is not one.
     */
    private String userTotalCanExtedMoney;
    /**
     * Text, not a boolean; this class attaches no meaning to its value.
     */
    private String isDrawMoney;
    private String everyDayCanExtMoney;
    private String everyDayLeastExtMoney;
    private int page;
    private String tipText;
    private String tel;
    /**
     * Stored and returned as given; the field and key keep the underscore, so the getter is
     * getPass_word.
     */
    private String pass_word;
    private String orderStr;
    private String playUrl;
    private String packageValue;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        toView = json.getJson("toview");
        id = json.getInt("id");
        name = json.getString("name");
        image = json.getString("image");
        url = json.getString("url");
        category = json.getInt("category");
        type = json.getInt("type");
        info = json.getString("info");
        title = json.getString("title");
        subTitle = json.getString("subTitle");
        userName = json.getString("userName");
        nickName = json.getString("nickName");
        headImg = json.getString("headImg");
        timestamp = json.getString("timestamp");
        noncestr = json.getString("noncestr");
        prepayid = json.getString("prepayid");
        partnerid = json.getString("partnerid");
        sign = json.getString("sign");
        downUrl = json.getString("downUrl");
        shareUrl = json.getString("shareUrl");
        shareContentStr = json.getString("shareContentStr");
        activityId = json.getInt("activityId");
        activityUserId = json.getInt("activityUserId");
        activityName = json.getString("activityName");
        userTotalCanExtedMoney = json.getString("userTotalCanExtedMoney");
        isDrawMoney = json.getString("isDrawMoney");
        everyDayCanExtMoney = json.getString("everyDayCanExtMoney");
        everyDayLeastExtMoney = json.getString("everyDayLeastExtMoney");
        page = json.getInt("page");
        tipText = json.getString("tipText");
        tel = json.getString("tel");
        pass_word = json.getString("pass_word");
        orderStr = json.getString("orderStr");
        playUrl = json.getString("playUrl");
        packageValue = json.getString("packageValue");
    }

    /**
     * Returns the object read in parseJson itself, so callers read its keys directly.
     */
    @Override
    public IJson getToView() {
        return toView;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getHeadImg() {
        return headImg;
    }

    /**
     * A string, so callers comparing times must parse it themselves.
     */
    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String getNoncestr() {
        return noncestr;
    }

    @Override
    public String getPrepayid() {
        return prepayid;
    }

    @Override
    public String getPartnerid() {
        return partnerid;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getDownUrl() {
        return downUrl;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getShareContentStr() {
        return shareContentStr;
    }

    @Override
    public int getActivityId() {
        return activityId;
    }

    @Override
    public int getActivityUserId() {
        return activityUserId;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    /**
     * Returns the amount as it was written, with no rounding or currency handling.
     */
    @Override
    public String getUserTotalCanExtedMoney() {
        return userTotalCanExtedMoney;
    }

    @Override
    public String getIsDrawMoney() {
        return isDrawMoney;
    }

    @Override
    public String getEveryDayCanExtMoney() {
        return everyDayCanExtMoney;
    }

    @Override
    public String getEveryDayLeastExtMoney() {
        return everyDayLeastExtMoney;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public String getTipText() {
        return tipText;
    }

    @Override
    public String getTel() {
        return tel;
    }

    @Override
    public String getPass_word() {
        return pass_word;
    }

    @Override
    public String getOrderStr() {
        return orderStr;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Last of the payment values; like the others it is passed through unchanged.
     */
    @Override
    public String getPackageValue() {
        return packageValue;
    }
}

