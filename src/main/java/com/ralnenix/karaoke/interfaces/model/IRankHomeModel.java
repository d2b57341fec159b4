/*
 * Declares a rank home entry with id, image, name and int type, child rows as string maps, and the
 * UGC and user models it shows.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;
import java.util.HashMap;

public interface IRankHomeModel extends IModel {
    public int getId();

    public String getImage();

    public String getName();

    public int getType();

    public ArrayList<HashMap<String, String>> getChildList();

    public ICommunityUgcModel getUgcModel();

    public ICommunityUserModel getUser();
}
