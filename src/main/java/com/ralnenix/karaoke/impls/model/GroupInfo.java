/*
 * Holds a discussion group model and a family info model with joinable and visible flags; every
 * member is a plain setter or getter, so both booleans stay false until set.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

public class GroupInfo {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    IDiscussGroupModel discussGroup;
    IFamilyAllInfoModel familyInfo;
    boolean joinable;
    boolean visible;

    public void setDiscussGroup(IDiscussGroupModel model){
        discussGroup = model;
    }
    public void setFamilyInfo(IFamilyAllInfoModel model){
        familyInfo = model;
    }
    public void setVisible(boolean isVisible){
        visible = isVisible;
    }
    public boolean isVisible(){
        return visible;
    }
    public IDiscussGroupModel getDiscussGroup() {
        return discussGroup;
    }
    public void setJoinable(boolean canJoin){
        joinable = canJoin;
    }

    public IFamilyAllInfoModel getFamilyInfo() {
        return familyInfo;
    }

    public boolean isJoinable() {
        return joinable;
    }
}
