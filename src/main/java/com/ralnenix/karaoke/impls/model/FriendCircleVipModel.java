/*
 * Holds one row of a friend-circle supporter list: a user, contribution, flower and gift counts,
 * and display flags. FriendCircleModel fills rows through the setters, marks flower-style rows
 * with flowerIshow, and puts the flower total into showNumCount. parseJson offers a separate path
 * that reads the same counts and user from JSON, creating the user through the ModelFactory
 * singleton. Each key is applied only when present, and a null input changes nothing. All fields
 * are public, so they can also be changed without the setters.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleVipModel;

@SuppressLint("ParcelCreator")
public class FriendCircleVipModel extends BaseModel implements IFriendCircleVipModel {
    public ICommunityUserModel user;
    public int contributionNum;
    public int flowerNum;
    public int giftNum;
    public boolean flowerIshow;
    /**
     * Holds the count displayed on a flower row; FriendCircleModel sets it only for the flower row
     * it inserts.
     */
    public int showNumCount;
    public boolean isHasContribution;
    public boolean isHasContribution() {
        return isHasContribution;
    }

    public void setHasContribution(boolean isHasContribution) {
        this.isHasContribution = isHasContribution;
    }



    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public void setUser(ICommunityUserModel user) {
        this.user = user;
    }

    @Override
    public int getContributionNum() {
        return contributionNum;
    }

    @Override
    public void setContributionNum(int contributionNum) {
        this.contributionNum = contributionNum;
    }

    @Override
    public int getFlowerNum() {
        return flowerNum;
    }

    @Override
    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    @Override
    public boolean isFlowerIshow() {
        return flowerIshow;
    }

    @Override
    public void setFlowerIshow(boolean flowerIshow) {
        this.flowerIshow = flowerIshow;
    }
    public int getGiftNum(){
        return giftNum;
    }
    public int getShowNumCount(){
        return showNumCount;
    }
    public void setShowNumCount(int showNumCount){
        this.showNumCount=showNumCount;
    }

    @Override
    public void parseJson(IJson data) {
        // A null object returns early, so every field keeps its earlier value.
        if (data == null) return;
        if (data.has("user")) {
            user = ModelFactory.getInstance().createCommunityUserModel();
            user.parseJson(data.getJson("user"));
        }
        if (data.has("contributionNum")) {
            contributionNum = data.getInt("contributionNum");
        }
        if (data.has("flowerNum")) {
            flowerNum = data.getInt("flowerNum");
        }
        if (data.has("giftNum")) {
            giftNum = data.getInt("giftNum");
        }
    }
}
