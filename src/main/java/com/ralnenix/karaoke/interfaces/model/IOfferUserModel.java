/*
 * Extends the community user with a count, an authority id and JSON parsing; LiveUserType names
 * four roles, from normal to superManager.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IOfferUserModel extends ICommunityUserModel {
    public enum LiveUserType{
        normal, creator, manager, superManager
    }

    public int getNum();

    public int getAuthorityid();

    public void parseJson(IJson json);
}
