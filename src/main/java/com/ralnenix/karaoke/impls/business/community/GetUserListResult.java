/*
 * Wraps a user-list reply. The constructor names CommunityUserModel as the entry class for
 * ModelListResult.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The users in "list".
 */
public class GetUserListResult extends ModelListResult<ICommunityUserModel> implements IGetUserListResult {

    public GetUserListResult() {
        super(CommunityUserModel.class);
    }

    @Override
    public ArrayList<ICommunityUserModel> getUsers() {
        return list;
    }
}
