/*
 * Holds one red-package record in public fields and exposes them through the IRedPackageModel
 * getters. The fields can be assigned directly, and setMyReceivePrice is the only setter, so the
 * current user's received amount is the one value meant to change through the interface.
 */
package com.ralnenix.karaoke.interfaces.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Silences Android lint's check for a missing Parcelable CREATOR field on this class.
 */
@SuppressLint("ParcelCreator")
public class RedPackageModel extends BaseModel implements IRedPackageModel {

    public int id;
    public int type;
    public int sourceid;
    public int hbsource;
    public int status;
    public int price;
    public String exfiretime;
    public String message;
    public String msg;
    public int hbnum;
    public int receivehb;
    public int receiveprice;
    /**
     * This is the only field with a setter. It stays 0 until setMyReceivePrice is called.
     */
    public int myReceivePrice;
    public String icon;

    /**
     * getOwner returns this user.
     */
    public ICommunityUserModel userModel;
    public ICommunityUserModel receiveuser;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getExfireTime() {
        return exfiretime;
    }

    public String getExfiretime() {
        return exfiretime;
    }

    @Override
    public void parseJson(IJson json) {
    }

    @Override
    public int getNum() {
        return hbnum;
    }

    @Override
    public int getReceivedNum() {
        return receivehb;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getReceivedPrice() {
        return receiveprice;
    }

    @Override
    public int getMyReceivePrice() {
        return myReceivePrice;
    }

    @Override
    public void setMyReceivePrice(int myReceivePrice) {
        this.myReceivePrice = myReceivePrice;
    }

    @Override
    public ICommunityUserModel getOwner() {
        return userModel;
    }

    @Override
    public String getMsg() {
        return msg;
    }

}
