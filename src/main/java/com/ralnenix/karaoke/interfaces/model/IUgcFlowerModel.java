/*
 * Declares a flower entry with user, number, public flag and time string, filled by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IUgcFlowerModel extends IModel {

    public ICommunityUserModel getUser();

    public int getNumber();

    public boolean isPublic();

    public String getTime();

    public void parseJson(final IJson json);
}
