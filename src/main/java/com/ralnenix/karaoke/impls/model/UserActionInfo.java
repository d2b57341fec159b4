package com.ralnenix.karaoke.impls.model;

/**
 * A room member's card as the live room shows it: who, their relation to me (status) and the
 * song (flag) the follow or block action refers to.
 */
public class UserActionInfo extends BaseModel {
    public int userId;
    public String nickname;
    /** 0 or 4: not followed, 2 or 6: followed, 8: may be blocked. */
    public int status;
    public int flag;
}
