/*
 * Result for getParticipantsUsers, carrying the users taking part in a UGC item as an ArrayList of
 * related-user models.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;

import java.util.ArrayList;

public interface IParticipantsUserResult extends IBaseBusinessResult {

    /**
     * 参与用户列表
     */
    ArrayList<IRelatedUserModel> getParticipants();
}
