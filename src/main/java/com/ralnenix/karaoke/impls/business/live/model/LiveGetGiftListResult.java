/*
 * Parses a gift list reply: five counters (giftBoxNum, diamondNum, coinNum, boxNum, decorateNum)
 * are read when present, then each list element becomes a factory-made gift model appended to the
 * list. An element takes one of two shapes: a wrapper holding a gift object and an optional num,
 * or a bare gift object.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.util.ArrayList;

public class LiveGetGiftListResult extends BaseBusinessResult implements ILiveGetGiftListResult {


    ArrayList<ILiveGiftModel> list = new ArrayList<ILiveGiftModel>();
    int coinNum;
    int diamondNum;
    int giftBoxNum;
    int boxNum;
    int decorateNum;

    @Override
    public int getGiftBoxNum() {
        return giftBoxNum;
    }

    @Override
    public int getBoxNum() {
        return boxNum;
    }

    public int getDecorateNum() {
        return  decorateNum;
    }

    @Override
    public int getCoinNum() {
        return coinNum;
    }

    @Override
    public int getDiamondNum() {
        return diamondNum;
    }

    @Override
    public ArrayList<ILiveGiftModel> getList() {
        return list;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

        // giftBoxNum is read before the list loop because bare gift elements copy it into their
        // model.
        if (json.has("giftBoxNum")) giftBoxNum=json.getInt("giftBoxNum");
        if (json.has("diamondNum")) diamondNum=json.getInt("diamondNum");
        if (json.has("coinNum")) coinNum=json.getInt("coinNum");
        if (json.has("boxNum")) boxNum=json.getInt("boxNum");
        if (json.has("decorateNum")) decorateNum=json.getInt("decorateNum");
        if (json.has("list")) {
            IJson[] vec = json.getJsonArray("list");
            for (int i = 0; i < vec.length; i++) {
                // Wrapped form: an element such as {gift:{...}, num:3} parses the inner gift and
                // sets its num to 3; without num, setNum is not called.
                if (vec[i].has("gift")) {
                    ILiveGiftModel model = ModelFactory.getInstance().createLiveGiftModel();
                    model.parseJson(vec[i].getJson("gift"));
                    if (vec[i].has("num")) model.setNum(vec[i].getInt("num"));
                    list.add(model);
                } else {
                    // Bare form: the element itself is the gift, and it receives the reply-level
                    // giftBoxNum instead of a per-item num.
                    ILiveGiftModel model = ModelFactory.getInstance().createLiveGiftModel();
                    model.parseJson(vec[i]);
                    model.setGiftBoxNum(giftBoxNum);
                    list.add(model);
                }

            }
        }
    }
}
