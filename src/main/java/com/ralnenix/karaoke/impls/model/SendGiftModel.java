/*
 * Holds one gift-sending event: wealth and count values, a description, the gift details, the id
 * and date of the related message, and the receiver's id and name. parseJson fills these from JSON
 * only for keys that are present, and does nothing on a null object. The nested gift is parsed
 * into the existing LiveGiftModel in place. The message id and date come from either a
 * user-message or a group-message block. Setters let callers fill the same fields without JSON.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;

public class SendGiftModel extends BaseModel implements ISendGiftModel {
    int wealth;
    int num;
    String des;
    /**
     * Starts as an empty LiveGiftModel so parseJson can fill it without a null check; after
     * setGiftModel, parseJson fills the new instance instead.
     */
    ILiveGiftModel giftModel = new LiveGiftModel();
    int msgId;
    String msgDate;

    private int receiverId;
    private String receiverName;

    @Override
    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    @Override
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public ILiveGiftModel getGiftModel() {
        return giftModel;
    }

    public void setGiftModel(ILiveGiftModel giftModel) {
        this.giftModel = giftModel;
    }

    public int getMsgId() {
        return msgId;
    }

    @Override
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsgDate() {
        return msgDate;
    }

    @Override
    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }


    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    @Override
    public void parseJson(IJson json) {
        // A null JSON object leaves every field as it was.
        if (json != null) {
            if (json.has("wealth")) {
                wealth = json.getInt("wealth");
            }
            if (json.has("num")) {
                num = json.getInt("num");
            }
            if (json.has("gift")) {
                IJson giftJson = json.getJson("gift");
                giftModel.parseJson(giftJson);
            }
            if (json.has("des")) {
                des = json.getString("des");
            }

            // The user-message block takes precedence: when both blocks are present,
            // groupMessageInfo is ignored, and either block writes the same msgId and msgDate
            // pair.
            if (json.has("userMessageInfo")) {
                IJson userMessageInfo = json.getJson("userMessageInfo");
                // Inner keys are checked too, so a block without a date key keeps the previous
                // msgDate.
                if (userMessageInfo.has("userMessageId")) {
                    msgId = userMessageInfo.getInt("userMessageId");
                }
                if (userMessageInfo.has("userMessageDate")) {
                    msgDate = userMessageInfo.getString("userMessageDate");
                }
            } else if (json.has("groupMessageInfo")) {
                IJson groupMessageInfo = json.getJson("groupMessageInfo");
                if (groupMessageInfo.has("groupMessageId")) {
                    msgId = groupMessageInfo.getInt("groupMessageId");
                }
                if (groupMessageInfo.has("groupMessageDate")) {
                    msgDate = groupMessageInfo.getString("groupMessageDate");
                }
            }
            // The receiver keys are read whether or not a message block was found.
            if (json.has("receiverId")) {
                receiverId = json.getInt("receiverId");
            }

            if (json.has("receiverName")) {
                receiverName = json.getString("receiverName");
            }
        }
    }
}
