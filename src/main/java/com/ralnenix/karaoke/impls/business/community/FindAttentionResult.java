/*
 * Parses the find-users reply: the inherited parse reads the envelope and builds one
 * CommunityUserModel per "list" entry, which getFindUsers returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFindAttentionResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The users found to follow, in "list".
 */
public class FindAttentionResult extends ModelListResult<ICommunityUserModel> implements IGetFindAttentionResult {

    public FindAttentionResult() {
        super(CommunityUserModel.class);
    }

    @Override
    public ArrayList<ICommunityUserModel> getFindUsers() {
        // The inherited list itself, so a caller's edits show in this result.
        return list;
    }
}
