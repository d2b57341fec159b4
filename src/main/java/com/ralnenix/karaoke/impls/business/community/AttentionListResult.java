/*
 * Parses a followed-users or fans reply: the inherited parse reads the envelope and builds one
 * CommunityUserModel per "list" entry, which getUsers returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionOrFansListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The followed users or fans in "list".
 */
public class AttentionListResult extends ModelListResult<ICommunityUserModel> implements IGetAttentionOrFansListResult {

    public AttentionListResult() {
        super(CommunityUserModel.class);
    }

    @Override
    public ArrayList<ICommunityUserModel> getUsers() {
        // Returns the inherited list itself rather than a copy.
        return list;
    }
}
