package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

/**
 * One entry of a user's works list. The entry's JSON is the work itself, so the work is parsed
 * from it as a whole; the sound tips and edit tips are the work's own.
 */
public class WorksListModel extends BaseModel implements IWorksListModel {
    private CommunityUgcModel ugcModel = new CommunityUgcModel();
    private int forwardId;
    private boolean ugcTop;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        ugcModel.parseJson(json);
        forwardId = json.getInt("forwardId");
        ugcTop = json.getBoolean("isTop");
    }

    @Override
    public void setIsUgctop(boolean isUgctop) {
        this.ugcTop = isUgctop;
    }

    @Override
    public boolean isUgcTop() {
        return ugcTop;
    }

    @Override
    public String getSoundTips() {
        return ugcModel.getSoundTips();
    }

    @Override
    public IJson getSoundToView() {
        return ugcModel.getSoundToView();
    }

    @Override
    public int getEditTips() {
        return ugcModel.getEditTips();
    }

    @Override
    public int getForwardId() {
        return forwardId;
    }

    @Override
    public ICommunityUgcModel getUgcModel() {
        return ugcModel;
    }
}
