package com.ralnenix.karaoke.interfaces.model;

import java.util.List;

/**
 * A gift or gift pack as its preview shows it. Type 1 is a pack (its gifts in getGifts), type 2 a
 * single gift (getGift). The prices come as text.
 */
public interface IGiftInfo {

    int getType();

    String getName();

    String getDescription();

    String getSalesPrice();

    /** 4: price in one currency, 5: price in both (see getOriginalPriceSecond). */
    int getPriceType();

    String getOriginalPrice();

    String getOriginalPriceSecond();

    List<ILiveGiftModel> getGifts();

    ILiveGiftModel getGift();
}
