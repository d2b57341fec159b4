/*
 * Describes a gift event. parseJson reads the gift type and count, both uids and names, toYyId and
 * the intimacy increase from JSON. The gift's name, picture, URL, price, order id, topSid and
 * subSid are set only through setters. toString builds a short caption that names the sender and
 * the receiver.
 */
package com.ralnenix.kalaoke.impls.model.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YYGiftModel extends YYBaseModel implements IYYGiftModel {

    private Map<String, String> extras = null;
    private int giftType;
    private int giftNum;
    private String fromUid;
    private String toUid;
    private String toYyId;
    private String fromName;
    private String toName;
    private String giftName;
    private String giftPic;
    private String giftUrl;
    private String intimacyAdd;
    private String price;
    private String orderId;
    private String topSid;
    private String subSid;

    public YYGiftModel() {
        extras = new HashMap<String, String>();
    }

    @Override
    public int getGiftType() {
        return giftType;
    }

    @Override
    public void setGiftType(int type) {
        giftType = type;
    }

    @Override
    public void setToUid(String uid) {
        toUid = uid;
    }

    /**
     * Each key is copied only when it is present and not JSON null, in the order shown. gift_type
     * and gift_num go through Integer.parseInt, and a non-numeric value there is caught, so every
     * later key is left unread. qin_mi_du_add is stored in intimacyAdd as text, without
     * conversion.
     */
    @Override
    public void parseJson(JSONObject jsonItem) {
        try {
            if (!jsonItem.isNull("gift_type")) {
                giftType = Integer.parseInt(jsonItem.getString("gift_type"));
            }

            if (!jsonItem.isNull("gift_num")) {
                giftNum = Integer.parseInt(jsonItem.getString("gift_num"));
            }

            if (!jsonItem.isNull("from_uid")) {
                fromUid = jsonItem.getString("from_uid");
            }

            if (!jsonItem.isNull("to_uid")) {
                toUid = jsonItem.getString("to_uid");
            }

            if (!jsonItem.isNull("to_name")) {
                toName = jsonItem.getString("to_name");
            }

            if (!jsonItem.isNull("from_name")) {
                fromName = jsonItem.getString("from_name");
            }

            if (!jsonItem.isNull("to_yy_id")) {
                toYyId = jsonItem.getString("to_yy_id");
            }

            if (!jsonItem.isNull("qin_mi_du_add")) {
                intimacyAdd = jsonItem.getString("qin_mi_du_add");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getGiftNum() {
        return giftNum;
    }

    @Override
    public void setGiftNum(int num) {
        giftNum = num;
    }

    @Override
    public void setFromName(String name) {
        fromName = name;
    }

    @Override
    public String getToUid() {
        return toUid;
    }

    @Override
    public void setToName(String name) {
        toName = name;
    }

    @Override
    public String getFromName() {
        return fromName;
    }

    @Override
    public void setGiftName(String name) {
        giftName = name;
    }

    @Override
    public String getToName() {
        return toName;
    }

    @Override
    public void setGiftUrl(String url) {
        giftUrl = url;
    }

    @Override
    public String getGiftName() {
        return giftName;
    }

    @Override
    public void setGiftPic(String url) {
        giftPic = url;
    }

    @Override
    public String getGiftUrl() {
        return giftUrl;
    }

    @Override
    public String getGiftPic() {
        return giftPic;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getTopSid() {
        return topSid;
    }

    @Override
    public void setTopSid(String topSid) {
        this.topSid = topSid;
    }

    @Override
    public String getSubSid() {
        return subSid;
    }

    @Override
    public void setSubSid(String subSid) {
        this.subSid = subSid;
    }


    /**
     * When fromName is null, the caption is a fixed word, then toName and a colon. Otherwise it is
     * fromName, a space and a fixed word, then toName and a colon, so fromName "A" and toName "B"
     * give "A 送给B:". A null toName prints as "null".
     */
    @Override
    public String toString() {
        return (fromName == null? "给" : fromName + " 送给") + toName + ":";
    }
}
