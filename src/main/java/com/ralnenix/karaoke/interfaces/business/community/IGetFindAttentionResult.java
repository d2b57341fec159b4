/*
 * Result type that getFindAttentionList delivers. getFindUsers returns ICommunityUserModel items,
 * the same model the fans lists use.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGetFindAttentionResult  extends IBaseBusinessResult{

    ArrayList<ICommunityUserModel> getFindUsers();
}
