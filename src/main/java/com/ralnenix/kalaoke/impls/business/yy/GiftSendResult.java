package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;

import org.json.JSONObject;

public class GiftSendResult extends YYMessageBase implements com.ralnenix.kalaoke.interfaces.business.yy.IGiftSendResult {

    private String message = "";

    private IYYGiftModel giftModel;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        giftModel = new YYGiftModel();
        giftModel.parseJson(jsonObject);

        switch (getResultCode()) {
            case 0:
                message = "" + giftModel + "";
                break;
            case 1:
                message = "";
                break;
            case 2:
                message = "";
                break;
            case 3:
                message = "送礼物对象不在首麦";
                break;
            case 4:
                message = "送月票，但是对象不是歌手";
                break;
            case 5:
                message = "";
                break;
            case 6:
                message = "";
                break;
            case 7:
            case 8:
                message = "没有用到此错误码";
                break;
            case 9:
                message = "当天送礼物的数量超过限制";
                break;
            case 10:
                message = "操作过于频繁";
                break;
            case 11:
                message = "对象不足参数中";
                break;
            case 12:
                message = "";
                break;
            case 13:
                message = "投票已经结束";
                break;
            case 14:
                message = "";
                break;
            default:
                break;
        }

    }

    @Override
    public String getMessage() {
        return message;
    }
}
