package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 * What the screens and businesses read from a CommunityHomeModel.
 */
public interface ICommunityHomeModel extends IModel {

    enum CommunityHomeItemType {
        ac, att, charm, sf, wealth
    }

    int getId();

    CommunityHomeItemType getItemType();

    ArrayList<IModel> getList();

    String getName();
}
