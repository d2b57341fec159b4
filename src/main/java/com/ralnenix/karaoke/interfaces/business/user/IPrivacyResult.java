/*
 * Holds seven privacy ranges as integers on top of the base result; five have a getter and a
 * setter, while the download and show-gift ranges can only be read.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * The privacy settings.
 */
public interface IPrivacyResult extends IBaseBusinessResult {

    int getLetterRange();

    void setLetterRange(int letterRange);

    int getActivityInviteRange();

    void setActivityInviteRange(int activityInviteRange);

    int getCommentRange();

    void setCommentRange(int commentRange);

    int getDownRange();

    void setShowPointRange(int showPointRange);

    int getShowPointRange();

    void setRoomRange(int roomRange);

    int getRoomRange();

    int getShowGiftRange();
}
