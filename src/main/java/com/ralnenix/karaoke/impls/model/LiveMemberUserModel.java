/*
 * Adds grade and selection fields to a community user, and parsing delegates entirely to
 * CommunityUserModel.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class LiveMemberUserModel extends CommunityUserModel {

    public float grade;

    public boolean isSelected;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
    }
}
