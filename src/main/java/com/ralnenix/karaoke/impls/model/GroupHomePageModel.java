/*
 * Builds a group's home-page view from JSON: a member list, where each entry of "disGroupList"
 * becomes a DiscussMemberModel with an optional nested community user, plus a group count, name,
 * remark name, and manager and shield flags. Values come in through parseJson or the setters and
 * leave through plain getters. The flags are kept as ints rather than booleans.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;
import com.ralnenix.karaoke.interfaces.model.IGroupHomePageModel;

import java.util.ArrayList;

public class GroupHomePageModel extends BaseModel implements IGroupHomePageModel {
    private int disGroupNum;
    private int isManager;
    private int isShield;
    private ArrayList<IDiscussMemberModel> membLists;
    private String name;
    private String remarkname;

    public int getDisGroupNum() {
        return this.disGroupNum;
    }

    public int getIsManager() {
        return this.isManager;
    }

    public int getIsShield() {
        return this.isShield;
    }

    public ArrayList<IDiscussMemberModel> getMembLists() {
        return this.membLists;
    }

    public String getName() {
        return this.name;
    }

    public String getRemarkname() {
        return this.remarkname;
    }

    public void setDisGroupNum(int disGroupNum) {
        this.disGroupNum = disGroupNum;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public void setMembLists(ArrayList<IDiscussMemberModel> membLists) {
        this.membLists = membLists;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public void parseJson(IJson json) {
        // Every field, including the group-level ones after the loop, is read only inside this
        // block, so a payload without "disGroupList" leaves the model untouched.
        if (json.has("disGroupList")) {
            // A fresh list replaces any earlier one, so parsing twice does not append members to
            // the old list.
            this.membLists = new ArrayList<>();
            IJson[] jsons = json.getJsonArray("disGroupList");
            for (int i = 0; i < jsons.length; i++) {
                IDiscussMemberModel model = new DiscussMemberModel();
                if (jsons[i].has("user")) {
                    ICommunityUserModel userModel = new CommunityUserModel();
                    userModel.parseJson(jsons[i].getJson("user"));
                    model.setUser(userModel);
                }
                if (jsons[i].has("remarkname")) {
                    model.setRemarkName(jsons[i].getString("remarkname"));
                }
                // The payload key is spelled "isManger" here and for the group-level flag below,
                // while the setter it feeds is setIsManager.
                if (jsons[i].has("isManger")) {
                    model.setIsManager(jsons[i].getInt("isManger"));
                }
                if (jsons[i].has("isShield")) {
                    model.setIsShield(jsons[i].getInt("isShield"));
                }
                // Each entry is added even if none of its keys is present, giving a member with
                // default values; the list order follows the JSON array.
                this.membLists.add(model);
            }
            if (json.has("disGroupNum")) {
                this.disGroupNum = json.getInt("disGroupNum");
            }
            if (json.has("name")) {
                this.name = json.getString("name");
            }
            if (json.has("isShield")) {
                this.isShield = json.getInt("isShield");
            }
            if (json.has("isManger")) {
                this.isManager = json.getInt("isManger");
            }
            if (json.has("remarkname")) {
                this.remarkname = json.getString("remarkname");
            }
        }
    }
}
