/*
 * Business result that adds an int friend-state code to the common fields.
 */
package com.ralnenix.karaoke.interfaces.business.base;

public interface IBaseFriendResult extends IBaseBusinessResult {
    int getFriendState();//0:非好友；1：好友；2：邀请；3：被邀请
}
