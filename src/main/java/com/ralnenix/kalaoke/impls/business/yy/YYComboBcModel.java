package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYBaseModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;

import org.json.JSONObject;

/**
 * The "combo_bc" push: a gift sent again and again in a row. The field names follow the other gift
 * replies of the gateway (gift_type is the gift id, from_name the sender, gift_num the count).
 * The image is not in the push; the presenter sets it from the gift config.
 */
public class YYComboBcModel extends YYBaseModel implements IYYComboBcModel {
    private int giftId;
    private String senderName;
    private int giftNumber;
    private int comboCount;
    private int level;
    private String imageUrl;

    @Override
    public void parseJson(JSONObject json) {
        giftId = json.optInt("gift_type");
        senderName = json.optString("from_name");
        giftNumber = json.optInt("gift_num");
        comboCount = json.optInt("combo_count");
        level = json.optInt("level");
    }

    @Override
    public int getGiftId() {
        return giftId;
    }

    @Override
    public void setImage(String url) {
        imageUrl = url;
    }

    @Override
    public String getGiftImageUrl() {
        return imageUrl;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public int getGiftNumber() {
        return giftNumber;
    }

    @Override
    public int getComboCount() {
        return comboCount;
    }

    @Override
    public int getLevel() {
        return level;
    }
}
