/*
 * Wraps the shielded-user reply. Its entries are CommunityUserModel, the same class the general
 * user list uses.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetShieldUserResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The shielded users in "list".
 */
public class ShieldUserResult extends ModelListResult<ICommunityUserModel> implements IGetShieldUserResult {

    public ShieldUserResult() {
        super(CommunityUserModel.class);
    }

    @Override
    public ArrayList<ICommunityUserModel> getShieldedUsers() {
        return list;
    }
}
