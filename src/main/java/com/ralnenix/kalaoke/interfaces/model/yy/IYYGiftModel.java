/*
 * Declares a sent gift as paired getters and setters covering who sent it to whom, which gift and
 * how many, its images, price and order id, and the room's two sids, plus a JSON parse that fills
 * it.
 */
package com.ralnenix.kalaoke.interfaces.model.yy;

import org.json.JSONObject;

/**
 * A gift sent in a YY room.
 */
public interface IYYGiftModel {

    int getGiftType();

    void setGiftType(int type);

    void setToUid(String uid);

    void parseJson(JSONObject jsonItem);

    int getGiftNum();

    void setGiftNum(int num);

    void setFromName(String name);

    String getToUid();

    void setToName(String name);

    String getFromName();

    void setGiftName(String name);

    String getToName();

    void setGiftUrl(String url);

    String getGiftName();

    void setGiftPic(String url);

    String getGiftUrl();

    String getGiftPic();

    String getPrice();

    void setPrice(String price);

    String getOrderId();

    void setOrderId(String orderId);

    String getTopSid();

    void setTopSid(String topSid);

    String getSubSid();

    void setSubSid(String subSid);
}
