/*
 * Holds a user's balances, namely coins, bought and awarded flowers, and diamonds, filled from
 * JSON and adjustable locally through the setters.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;

public class UserAmountModel extends BaseModel implements IUserAmountModel {

    /**
     * 金币
     */
    private int coin;
    /**
     * 购买的花朵数
     */
    private int buyFlowerNum;
    /**
     * 奖励的花朵数
     */
    private int awardFlowerNum;
    /**
     * 钻石
     */
    private int diamond;

    @Override public int getCoin() {
        return coin;
    }

    /**
     * Setters change only this copy; nothing here sends the new value anywhere.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getBuyFlowerNum() {
        return buyFlowerNum;
    }

    public void setBuyFlowerNum(int buyFlowerNum) {
        this.buyFlowerNum = buyFlowerNum;
    }

    @Override public int getAwardFlowerNum() {
        return awardFlowerNum;
    }

    public void setAwardFlowerNum(int awardFlowerNum) {
        this.awardFlowerNum = awardFlowerNum;
    }

    @Override public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    @Override
    public void parseJson(IJson json) {
        // All four keys are read without has() checks, so one parse replaces every balance at
        // once; the two flower counts stay separate and are never summed here.
        this.coin = json.getInt("coin");
        this.buyFlowerNum = json.getInt("buyFlowerNum");
        this.awardFlowerNum = json.getInt("awardFlowerNum");
        this.diamond = json.getInt("diamond");
    }
}
