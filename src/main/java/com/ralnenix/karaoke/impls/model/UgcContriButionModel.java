/*
 * Reads one contribution entry from a JSON reply into fields and hands them back through getters.
 * parseJson copies the counts, the text and the public flag directly. It builds the gift and the
 * user as nested models only when their keys are present. It adds the vipList entries into the
 * list the model already holds. The top and expanded flags are never read from JSON; only their
 * setters change them.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

import java.util.ArrayList;

/**
 * One contribution to a work: who gave it, the gift or flowers, and whether it is shown publicly.
 * The entry's "vipList" holds the work's top supporters.
 */
public class UgcContriButionModel extends BaseModel implements IUgcContriButionModel {
    private int flowerNum;
    private int contributionNum;
    private int num;
    private int type;
    private String text;
    private boolean isPublic;
    private boolean top;
    private boolean expanded;
    private ILiveGiftModel gift;
    private ICommunityUserModel user;
    /**
     * Starts empty so parseJson has a list to add the vipList entries into; setVipList replaces
     * the list rather than filling it.
     */
    private ArrayList<IUgcVipModel> vipList = new ArrayList<IUgcVipModel>();

    @Override
    public void parseJson(IJson json) {
        // A null entry leaves every field at the value it already had.
        if (json == null) {
            return;
        }
        flowerNum = json.getInt("flowerNum");
        contributionNum = json.getInt("contributionNum");
        num = json.getInt("num");
        type = json.getInt("type");
        text = json.getString("text");
        // The flag comes as a number: only 1 counts as public, so 0, 2 or any other value reads as
        // not public.
        isPublic = json.getInt("isPublic") == 1;
        // When the key is absent, gift keeps its previous value, which is null on a fresh model,
        // so getGift may return null; the same holds for user below.
        if (json.has("gift")) {
            gift = new LiveGiftModel();
            gift.parseJson(json.getJson("gift"));
        }
        if (json.has("user")) {
            user = ModelFactory.getInstance().createCommunityUserModel();
            user.parseJson(json.getJson("user"));
        }
        // Passes UgcVipModel.class as the kind of element to build, and this model's own list as
        // the target.
        ModelListResult.parseList(json.getJsonArray("vipList"), UgcVipModel.class, vipList);
    }

    @Override
    public int getFlowerNum() {
        return flowerNum;
    }

    @Override
    public int getContributionNum() {
        return contributionNum;
    }

    @Override
    public int getNum() {
        return num;
    }

    @Override
    public ILiveGiftModel getGift() {
        return gift;
    }

    @Override
    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public ArrayList<IUgcVipModel> getVipList() {
        return vipList;
    }

    @Override
    public void setVipList(ArrayList<IUgcVipModel> list) {
        this.vipList = list;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
