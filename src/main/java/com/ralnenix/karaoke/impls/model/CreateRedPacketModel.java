/*
 * Plain holder for red-packet values, each reached through a getter and setter pair. parseJson
 * leaves every field unchanged, so values arrive only through the setters. getId and setId are the
 * only accessors not marked as interface overrides.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICreateRedPacketModel;

public class CreateRedPacketModel extends BaseModel implements ICreateRedPacketModel{

    int hbSource;
    int id;
    String message;
    int number;
    int price;
    int sourceId;
    int userId;
    int userStatus;

    @Override
    public int getHbSource() {
        return hbSource;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getNumber() {
        return number;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public int getUserStatus() {
        return userStatus;
    }

    /**
     * Reads nothing from json, so calling it leaves every field as it was.
     */
    @Override
    public void parseJson(IJson json) {
    }

    @Override
    public void setHbSource(int hbSource) {
        this.hbSource = hbSource;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
