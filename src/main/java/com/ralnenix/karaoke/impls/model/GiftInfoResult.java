/*
 * Parses a gift-preview reply on top of BaseBusinessResult's own fields. It keeps the scalar
 * fields, the pack's gift list and an optional single gift for readers of IGiftInfo.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftInfo;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a gift's preview: its kind, name, description and prices, and the gifts of a pack in
 * "list" or the single gift in "gift".
 */
public class GiftInfoResult extends BaseBusinessResult implements IGiftInfo {

    private int type;
    /**
     * The strings start empty so their getters return text, not null, before any parse.
     */
    private String name = "";
    private String description = "";
    private String salesPrice = "";
    private int priceType;
    private String originalPrice = "";
    private String originalPriceSecond = "";
    /**
     * The list object never changes; parseJson hands it to ModelListResult.parseList with
     * LiveGiftModel as the item class.
     */
    private final List<ILiveGiftModel> gifts = new ArrayList<ILiveGiftModel>();
    private ILiveGiftModel gift;

    @Override
    public void parseJson(IJson json) {
        // The base class parses first. json is then read without a null check, so a null reply
        // must not reach this method.
        super.parseJson(json);
        type = json.getInt("type");
        name = json.getString("name");
        description = json.getString("description");
        salesPrice = json.getString("salesPrice");
        priceType = json.getInt("priceType");
        originalPrice = json.getString("originalPrice");
        originalPriceSecond = json.getString("originalPriceSecond");
        // With RequestParams, a missing "list" gives an empty array rather than null, so parseList
        // receives no items.
        ModelListResult.parseList(json.getJsonArray("list"), LiveGiftModel.class, gifts);
        IJson giftJson = json.getJson("gift");
        // gift stays null when "gift" is absent or not an object, so callers of getGift must check
        // for null.
        if (giftJson != null) {
            gift = new LiveGiftModel();
            gift.parseJson(giftJson);
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getSalesPrice() {
        return salesPrice;
    }

    @Override
    public int getPriceType() {
        return priceType;
    }

    @Override
    public String getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public String getOriginalPriceSecond() {
        return originalPriceSecond;
    }

    @Override
    public List<ILiveGiftModel> getGifts() {
        return gifts;
    }

    @Override
    public ILiveGiftModel getGift() {
        return gift;
    }
}
