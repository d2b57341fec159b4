/*
 * Declares one works list entry with the UGC model, forward id, sound tips text and IJson, an edit
 * tips int, and a top flag that can be written.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 *
 * 我的UGC
 */
public interface IWorksListModel extends IModel {

    public void setIsUgctop(boolean isUgctop);

    public boolean isUgcTop();

    public String getSoundTips();
    public IJson getSoundToView();
    public int getEditTips();

    public int getForwardId();
    public ICommunityUgcModel getUgcModel();

}
